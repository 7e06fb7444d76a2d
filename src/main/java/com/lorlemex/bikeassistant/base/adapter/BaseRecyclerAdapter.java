/*
 * Holds the items of a RecyclerView and lets subclasses supply only the row layout, the holder
 * type and how one item fills its holder. Each bind attaches click and long-click handlers that
 * forward the bound position to listeners that may be set at any time, then calls setView. The
 * mutating methods change the list and then notify the RecyclerView, mostly with a full refresh.
 */
package com.lorlemex.bikeassistant.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.holder.RecyclerViewHolder;
import com.lorlemex.bikeassistant.base.listener.OnItemClickListener;
import com.lorlemex.bikeassistant.base.listener.OnItemLongClickListener;

import java.util.ArrayList;

/**
 * 自用RecyclerView的Adapter
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * Never null: both the initializer and setList guarantee a list.
     */
    private ArrayList<T> list = new ArrayList<>();
    protected Context context;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * The context may be null; rows are inflated with the parent's context.
     */
    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * 布局 id
     */
    protected abstract int getContentViewId();

    /**
     * 获取holder实例
     */
    protected abstract RecyclerViewHolder getHolder(View itemView);

    protected abstract void setView(RecyclerViewHolder holder, int position, T data);

    public boolean isSetRippleBg() {
        return true;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getContentViewId(), parent, false);
        // The ripple drawable replaces any background the layout's root declares; subclasses
        // return false to keep it.
        if (isSetRippleBg()) {
            itemView.setBackgroundResource(R.drawable.public_ripple_item_bg);
        }
        return getHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        // The position is this adapter's own, also when a header wraps it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(v, position);
                    // Returning true consumes the long press; without a listener, false reports it
                    // as not handled.
                    return true;
                }
                return false;
            }
        });
        // After the row listeners, so a listener setView puts on the row's own root view stays.
        setView(holder, position, getListItem(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public T getListItem(int position) {
        return list.get(position);
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void addList(ArrayList<T> more) {
        // more must not be null; every row is rebound, so captured positions are refreshed.
        list.addAll(more);
        notifyDataSetChanged();
    }

    /**
     * Appends without redrawing the rows already shown (staggered grids).
     */
    public void loadList(ArrayList<T> more) {
        // Example: with 10 items and 5 more, rows 10 to 14 are reported as inserted, and rows 0 to
        // 9 keep positions that remain correct because nothing shifts.
        int start = list.size();
        list.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    public void addStart(T item) {
        // A full refresh is needed because every existing row's captured position moves up by one.
        list.add(0, item);
        notifyDataSetChanged();
    }

    public void set(int position, T item) {
        list.set(position, item);
        // Only this row is rebound, since no other position changes.
        notifyItemChanged(position);
    }

    public void remove(int position) {
        // With T as Integer, remove(5) still picks this index overload.
        list.remove(position);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes the first equal item; if none matches nothing is removed, but rows are still
        // refreshed.
        list.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
