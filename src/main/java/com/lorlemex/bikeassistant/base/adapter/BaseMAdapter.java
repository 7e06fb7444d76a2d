/*
 * Adapts an ArrayList to a ListView: getView inflates the row layout only when no recycled view is
 * given, stores the subclass's holder in the view tag and reads it back on reuse, then calls
 * setView with the item at that position. Subclasses supply the layout id, the holder and the
 * binding; an optional ripple background is applied once per inflated row.
 */
package com.lorlemex.bikeassistant.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.holder.ViewHolder;
import com.lorlemex.bikeassistant.util.NullUtil;

import java.util.ArrayList;

/**
 * 自用ListView的BaseAdapter
 */
public abstract class BaseMAdapter<T> extends BaseAdapter {
    /**
     * The initializer is replaced by the constructor argument; getCount and getItem fall back to 0
     * and null when NullUtil reports the list as absent.
     */
    private ArrayList<T> list = new ArrayList<T>();
    protected LayoutInflater mInflater;
    protected Context context;

    public BaseMAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        // The caller's list is stored by reference, so changes to it show up in this adapter.
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return NullUtil.isNotNull(list) ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return NullUtil.isNotNull(list) ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {

        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(getContentViewId(), parent, false);
            holder = getHolder(convertView);
            convertView.setTag(holder);
            // Set only on fresh inflation because recycled rows keep their background; setRippleBg
            // returning 0 selects public_ripple_item_bg.
            if (isSetRippleBg()) {
                if(setRippleBg()!=0)
                    convertView.setBackgroundResource(setRippleBg());
                else
                    convertView.setBackgroundResource(R.drawable.public_ripple_item_bg);
            }
        }
        // Runs on both paths so recycled rows are rebound to their new position.
        setView(holder, position, getListItem(position));
        return convertView;
    }

    /**
     * 布局 id
     */
    protected abstract int getContentViewId();

    /**
     * 获取holder实例
     */
    protected abstract ViewHolder getHolder(View root);

    /**
     * Called for every row shown, with the holder cast from the row's tag.
     */
    protected abstract void setView(ViewHolder holder, int position, T item);

    public boolean isSetRippleBg() {
        return true;
    }

    public int setRippleBg(){
        return 0;
    }

    public T getListItem(int position) {
        return list.get(position);
    }

    public ArrayList<T> getList() {
        return list;
    }

}
