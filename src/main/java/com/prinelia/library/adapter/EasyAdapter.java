/*
 * Adapts a list to a BaseAdapter by delegating each row to an ItemViewHolder. getView creates a
 * holder through ItemViewHolder.create the first time a row view is needed, stores it in the
 * view's tag, and on reuse takes it back from the tag and binds the new item.
 */
package com.prinelia.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter over a list, one ItemViewHolder of holderClass per row. The list is used as given,
 * not copied.
 */
public class EasyAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final Class<? extends ItemViewHolder> mHolderClass;
    private final List<T> mItems;
    private final Object mListener;

    public EasyAdapter(Context context, Class<? extends ItemViewHolder> holderClass, List<T> items) {
        this(context, holderClass, items, null);
    }

    public EasyAdapter(Context context, Class<? extends ItemViewHolder> holderClass, List<T> items, Object listener) {
        mContext = context;
        mHolderClass = holderClass;
        mItems = items;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder<T> holder;
        if (convertView == null) {
            holder = ItemViewHolder.create(mHolderClass, mContext, parent, mListener);
            // The tag is the only link from a recycled view back to its holder; the else branch
            // relies on every convertView carrying one.
            holder.getView().setTag(holder);
        } else {
            holder = (ItemViewHolder<T>) convertView.getTag();
        }
        holder.bind(getItem(position), position);
        return holder.getView();
    }
}
