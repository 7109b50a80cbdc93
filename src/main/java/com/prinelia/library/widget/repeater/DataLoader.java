package com.prinelia.library.widget.repeater;

/**
 * 列表数据加载器. DataListView 在后台线程中调用, pageAt 从 1 开始.
 */
public interface DataLoader<T> {
    T fetchData(DataAdapter<T> adapter, int pageAt, int pageSize);
}
