/*
 * Same pattern as EasyAdapter for RecyclerView: onCreateViewHolder builds an ItemViewHolder
 * through ItemViewHolder.create and wraps it, and onBindViewHolder passes the item at that
 * position to its bind method. viewType is ignored, so every row uses the one holder class.
 */
package com.prinelia.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list, one ItemViewHolder of holderClass per row.
 */
public class EasyRecyclerAdapter<T> extends RecyclerView.Adapter<EasyRecyclerAdapter.RecyclerViewHolder> {
    private final Context mContext;
    private final Class<? extends ItemViewHolder> mHolderClass;
    private final List<T> mItems;
    private final Object mListener;

    public EasyRecyclerAdapter(Context context, Class<? extends ItemViewHolder> holderClass, List<T> items) {
        this(context, holderClass, items, null);
    }

    public EasyRecyclerAdapter(Context context, Class<? extends ItemViewHolder> holderClass, List<T> items, Object listener) {
        mContext = context;
        mHolderClass = holderClass;
        // The list is kept by reference; changes to it show up only after the usual notify calls.
        mItems = items;
        mListener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(ItemViewHolder.create(mHolderClass, mContext, parent, mListener));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        holder.mItemViewHolder.bind(mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Needed because RecyclerView only accepts RecyclerView.ViewHolder subclasses; it carries the
     * ItemViewHolder so binding can reach it.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        final ItemViewHolder mItemViewHolder;

        RecyclerViewHolder(ItemViewHolder itemViewHolder) {
            super(itemViewHolder.getView());
            mItemViewHolder = itemViewHolder;
        }
    }
}
