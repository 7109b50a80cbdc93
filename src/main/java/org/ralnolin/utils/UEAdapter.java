/*
 * List adapter that serves count, items and ids from a list given to its constructor; subclasses
 * only write getView.
 */
package org.ralnolin.utils;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：条目来自构造时传入的列表，子类只写 getView
 */
public abstract class UEAdapter extends BaseAdapter {

    protected List<?> mList;

    public UEAdapter(List<?> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }
}
