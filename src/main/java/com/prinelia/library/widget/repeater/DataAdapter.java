package com.prinelia.library.widget.repeater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;

/**
 * DataListView 的 adapter, 也是每个 DataCell 的 mAdapter.
 */
public abstract class DataAdapter<T> extends BaseAdapter {
    private boolean mTag;

    public abstract T getDataList();

    public abstract void refreshData();

    public boolean isTag() {
        return mTag;
    }

    public void setTag(boolean tag) {
        mTag = tag;
    }

    /**
     * Returns the row of cellClass for detail. A convertView holding a cell of the same class is
     * reused; otherwise the cell is created through its no-arg constructor, its view inflated
     * with the parent's context and bindView called once. bindData runs on every call.
     */
    @SuppressWarnings("unchecked")
    protected View getCellView(Class<?> cellClass, DataItem detail, View convertView, ViewGroup parent) {
        DataCell cell = convertView == null ? null : (DataCell) convertView.getTag();
        if (cell == null || cell.getClass() != cellClass) {
            try {
                cell = (DataCell) cellClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            Context context = parent.getContext();
            cell.mContext = context;
            cell.mCellView = cell.onCreateCellView(LayoutInflater.from(context), parent);
            cell.mCellView.setTag(cell);
            cell.bindView();
        }
        cell.mDetail = detail;
        cell.mAdapter = (DataAdapter<DataResult>) this;
        cell.bindData();
        return cell.mCellView;
    }
}
