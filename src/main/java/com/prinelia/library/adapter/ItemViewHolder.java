/*
 * Row holder base: create builds and wires a subclass by reflection, and bind records each new
 * item before handing it to the subclass.
 */
package com.prinelia.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinelia.library.adapter.annotations.LayoutId;
import com.prinelia.library.adapter.annotations.ViewId;

import java.lang.reflect.Field;

/**
 * 列表项的 holder. EasyAdapter and EasyRecyclerAdapter build subclasses through their (View)
 * constructor from the @LayoutId layout, set the @ViewId fields, then call onSetListeners once
 * and onSetValues on every bind.
 */
public abstract class ItemViewHolder<T> {
    private final View mView;
    private T mItem;
    private Object mListener;

    public ItemViewHolder(View view) {
        mView = view;
    }

    public abstract void onSetValues(T item, PositionInfo positionInfo);

    public void onSetListeners() {
    }

    public T getItem() {
        return mItem;
    }

    /**
     * The listener given to the adapter if it is an instance of type, else null.
     */
    public <L> L getListener(Class<L> type) {
        // Gives null instead of throwing when no listener was set or it has another type, so
        // subclasses can test for optional callbacks.
        return type.isInstance(mListener) ? type.cast(mListener) : null;
    }

    public Context getContext() {
        return mView.getContext();
    }

    public View getView() {
        return mView;
    }

    void bind(T item, int position) {
        // Stored before onSetValues so getItem already returns the new item inside that call.
        mItem = item;
        onSetValues(item, new PositionInfo(position));
    }

    @SuppressWarnings("unchecked")
    static <T> ItemViewHolder<T> create(Class<? extends ItemViewHolder> holderClass, Context context, ViewGroup parent, Object listener) {
        // A class without @LayoutId fails here on the null annotation; the view is not attached,
        // leaving that to the list.
        View view = LayoutInflater.from(context).inflate(holderClass.getAnnotation(LayoutId.class).value(), parent, false);
        ItemViewHolder<T> holder;
        try {
            // The (View) constructor must exist and be reachable, or the reflective exception is
            // rethrown below.
            holder = holderClass.getDeclaredConstructor(View.class).newInstance(view);
            // Walks up to ItemViewHolder so @ViewId fields in intermediate base classes are filled
            // too; an id absent from the layout leaves its field null.
            for (Class<?> c = holderClass; c != ItemViewHolder.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    ViewId viewId = field.getAnnotation(ViewId.class);
                    if (viewId != null) {
                        field.setAccessible(true);
                        field.set(holder, view.findViewById(viewId.value()));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Set before onSetListeners so getListener works inside it.
        holder.mListener = listener;
        holder.onSetListeners();
        return holder;
    }
}
