/*
 * Turns each list element into one ViewPager page: instantiateItem inflates the subclass layout,
 * stores the subclass holder in the view's tag, fills it through setView and adds it to the
 * container. The page view itself is the key object the pager tracks, so isViewFromObject compares
 * identities and destroyItem just removes that view.
 */
package com.lorlemex.bikeassistant.base.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlemex.bikeassistant.base.holder.ViewHolder;
import com.lorlemex.bikeassistant.util.NullUtil;

import java.util.ArrayList;

/**
 * 自用ViewPager的PagerAdapter，写法同 BaseMAdapter：每页一个布局、一个holder。
 */
public abstract class BaseMPageAdapter<T> extends PagerAdapter {
    /**
     * The empty initial list is replaced by the constructor argument, so it may be null
     * afterwards.
     */
    private ArrayList<T> list = new ArrayList<T>();
    protected LayoutInflater mInflater;
    protected Context context;

    /**
     * The given list is stored by reference, not copied. A null list counts as empty.
     */
    public BaseMPageAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return NullUtil.isNotNull(list) ? list.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, because the view is added to the container explicitly below
        // and returned as the page key.
        View view = mInflater.inflate(getContentViewId(), container, false);
        ViewHolder holder = getHolder(view);
        view.setTag(holder);
        setView(holder, position, getListItem(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 布局 id
     */
    protected abstract int getContentViewId();

    /**
     * 获取holder实例
     */
    protected abstract ViewHolder getHolder(View root);

    protected abstract void setView(ViewHolder holder, int position, T item);

    public T getListItem(int position) {
        // Positions come from the pager and stay below getCount.
        return list.get(position);
    }

    public ArrayList<T> getList() {
        // Returns the stored list itself; after changing it, notifyDataSetChanged is needed for
        // the pager to recount pages.
        return list;
    }
}
