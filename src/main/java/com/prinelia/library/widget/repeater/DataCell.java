package com.prinelia.library.widget.repeater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;

/**
 * 列表的一行. 由 DataAdapter 通过无参构造器创建, bindView 调用一次, 之后每行设置 mDetail 和 mAdapter 再调用 bindData.
 */
public abstract class DataCell {
    protected DataItem mDetail;
    protected DataAdapter<DataResult> mAdapter;
    Context mContext;
    View mCellView;

    public abstract int getCellViewLayoutID();

    public abstract void bindView();

    public abstract void bindData();

    /**
     * 生成 cell 的视图, 默认 inflate getCellViewLayoutID().
     */
    protected View onCreateCellView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(getCellViewLayoutID(), parent, false);
    }

    public View findViewById(int id) {
        return mCellView.findViewById(id);
    }

    /**
     * The context of the list that shows this cell, i.e. its Activity.
     */
    public Context getContext() {
        return mContext;
    }
}
