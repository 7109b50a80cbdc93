/*
 * A ListView that loads pages of DataResult items through a DataLoader and shows one extra state
 * row after the items. refreshData bumps a load id and asks for page 1. loadPage checks
 * connectivity before handing the loader to the shared pool. onLoaded applies a result only while
 * its id is still current. The adapter reads mDataList and mState, so every change to either is
 * followed by notifyDataSetChanged.
 */
package com.prinelia.library.widget.list;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.UnifyHttpClient;
import com.prinelia.library.widget.repeater.DataAdapter;
import com.prinelia.library.widget.repeater.DataCell;
import com.prinelia.library.widget.repeater.DataLoader;

/**
 * 分页列表. The DataLoader runs on UnifyHttpClient's executor with a 1-based pageAt; its result
 * is appended on the main thread. Reaching the end loads the next page while fewer than
 * totalcount items are loaded and the last page was full. Loading, more, error, empty and
 * network states show the cells of DataListCellCenter.
 */
public class DataListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * The states double as view types; CellAdapter reports 6 types, so every state must stay
     * within 0–5.
     */
    static final int STATE_DATA = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_MORE = 2;
    static final int STATE_ERROR = 3;
    static final int STATE_EMPTY = 4;
    static final int STATE_NETWORK = 5;
    /**
     * Also the size of a full page, which decides whether more pages may exist.
     */
    private static final int PAGE_SIZE = 10;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The one object that every page is appended to; the adapter and the cells read it.
     */
    private final DataResult mDataList = new DataResult();
    private final CellAdapter mAdapter = new CellAdapter();
    private Class<?> mDataCellClass;
    private DataLoader<DataResult> mDataLoader;
    private OnRefreshedListener mOnRefreshedListener;
    private boolean mEnableAutoHeight;
    /**
     * Set while a page request is in flight or queued, so that onScroll does not start another.
     */
    private boolean mLoading;
    private boolean mHasMore;
    /**
     * The last page that was added successfully; a scroll load asks for mPageAt + 1.
     */
    private int mPageAt;
    // 每次刷新加一, 旧的加载结果被丢弃
    private int mLoadId;
    private int mState = STATE_DATA;

    /**
     * Raw-typed forms of the listeners, so that explicitly typed raw lambdas compile.
     */
    public interface OnRefreshedListener {
        void onRefreshed(DataAdapter adapter);
    }

    public interface RawDataLoader extends DataLoader<DataResult> {
        @Override
        DataResult fetchData(DataAdapter adapter, int pageAt, int pageSize);
    }

    public interface OnItemClickListener extends AdapterView.OnItemClickListener {
        @Override
        void onItemClick(AdapterView parent, View view, int position, long id);
    }

    public DataListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(mAdapter);
        setOnScrollListener(this);
    }

    public void setDataCellClass(Class<? extends DataCell> cellClass) {
        mDataCellClass = cellClass;
    }

    public void setDataLoader(DataLoader<DataResult> loader, boolean autoLoad) {
        mDataLoader = loader;
        if (autoLoad) {
            refreshData();
        }
    }

    public void setDataLoader(RawDataLoader loader, boolean autoLoad) {
        // The cast selects the generic overload, so both forms behave the same.
        setDataLoader((DataLoader<DataResult>) loader, autoLoad);
    }

    public DataLoader<DataResult> getDataLoader() {
        return mDataLoader;
    }

    public void setOnRefreshedListener(OnRefreshedListener listener) {
        mOnRefreshedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Takes the raw-typed interface, which still becomes ListView's item click listener.
        super.setOnItemClickListener(listener);
    }

    public void setEnableAutoHeight(boolean enable) {
        mEnableAutoHeight = enable;
        // onMeasure reads the flag, so a new layout pass applies it.
        requestLayout();
    }

    public DataResult getDataList() {
        return mDataList;
    }

    public DataItem getDataItem(int position) {
        return mDataList.getItem(position);
    }

    /**
     * 从第一页重新加载. The items shown stay until page 1 arrives and replaces them.
     */
    public void refreshData() {
        if (mDataLoader == null) {
            return;
        }
        // Any result of an earlier request now has a stale id and is dropped.
        mLoadId++;
        // Blocks scroll loads until page 1 sets this again.
        mHasMore = false;
        // An empty list shows the loading row; otherwise the old items stay with no extra row.
        mState = mDataList.getItemsCount() == 0 ? STATE_LOADING : STATE_DATA;
        mAdapter.notifyDataSetChanged();
        loadPage(1);
    }

    private void loadPage(final int pageAt) {
        NetworkInfo info = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Without a connection no request is made: the network row appears after any items, and
        // the refresh listener still fires.
        if (info == null || !info.isConnected()) {
            mLoading = false;
            mState = STATE_NETWORK;
            mAdapter.notifyDataSetChanged();
            if (mOnRefreshedListener != null) {
                mOnRefreshedListener.onRefreshed(mAdapter);
            }
            return;
        }
        mLoading = true;
        // The id and loader are captured, so a later refresh or setDataLoader does not change what
        // this request calls or where its result goes.
        final int loadId = mLoadId;
        final DataLoader<DataResult> loader = mDataLoader;
        UnifyHttpClient.getExecutor().execute(() -> {
            // Runs on a pool thread, so the loader may block; it is given the adapter to use.
            DataResult result = loader.fetchData(mAdapter, pageAt, PAGE_SIZE);
            // Posted back so that the list and the adapter only change on the main thread.
            mHandler.post(() -> onLoaded(loadId, pageAt, result));
        });
    }

    private void onLoaded(int loadId, int pageAt, DataResult result) {
        if (loadId != mLoadId) {
            // A result from before the latest refresh is dropped, and mLoading is left as the
            // newer request set it.
            return;
        }
        mLoading = false;
        if (result == null) {
            result = new DataResult();
            result.hasError = true;
            // A null result is treated as an error with an empty message.
            result.message = "";
        }
        if (pageAt == 1) {
            // Page 1 replaces the items only when it arrives, even if it failed, so a failed
            // refresh leaves an empty list with the error row.
            mDataList.clear();
        }
        // Status, message and totalcount always follow the latest page, so the cells show its
        // message.
        mDataList.status = result.status;
        mDataList.message = result.message;
        mDataList.hasError = result.hasError;
        mDataList.totalcount = result.totalcount;
        // A nonzero status counts as an error even when hasError is false.
        if (result.hasError || result.status != 0) {
            mHasMore = false;
            mState = STATE_ERROR;
        } else {
            int count = result.getItemsCount();
            for (int i = 0; i < count; i++) {
                mDataList.addItem(result.getItem(i));
            }
            // Only a successful page moves the page number forward.
            mPageAt = pageAt;
            // With totalcount 25, pages of 10, 10 and 5 items give true, true and false. A short
            // page, or a totalcount of 0, stops paging.
            mHasMore = count >= PAGE_SIZE && mDataList.getItemsCount() < result.totalcount;
            // A successful page 1 with no items shows the empty row.
            mState = mDataList.getItemsCount() == 0 ? STATE_EMPTY : STATE_DATA;
        }
        mAdapter.notifyDataSetChanged();
        if (mOnRefreshedListener != null) {
            mOnRefreshedListener.onRefreshed(mAdapter);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row is visible, at most once per load, because mLoading is set
        // immediately.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && mHasMore && !mLoading && mState == STATE_DATA) {
            // 布局中不改 adapter, 下一页在主线程的下一轮开始
            mLoading = true;
            final int loadId = mLoadId;
            mHandler.post(() -> {
                // A refresh in between changes the id, and this stale load is skipped.
                if (loadId == mLoadId) {
                    // The more row shows at the end while the next page loads.
                    mState = STATE_MORE;
                    mAdapter.notifyDataSetChanged();
                    loadPage(mPageAt + 1);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by 2 to fit
        // in the rest.
        if (mEnableAutoHeight) {
            // 在 ScrollView 中展开全部行
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class CellAdapter extends DataAdapter<DataResult> {
        @Override
        public DataResult getDataList() {
            return mDataList;
        }

        @Override
        public void refreshData() {
            DataListView.this.refreshData();
        }

        @Override
        public int getCount() {
            // One extra row for every state except STATE_DATA.
            return mDataList.getItemsCount() + (mState == STATE_DATA ? 0 : 1);
        }

        @Override
        public Object getItem(int position) {
            // The state row has no item, so its cell gets null.
            return position < mDataList.getItemsCount() ? mDataList.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // One view type for each state constant, 0 to 5.
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            return position < mDataList.getItemsCount() ? STATE_DATA : mState;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only item rows are clickable; the state row is not.
            return position < mDataList.getItemsCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            // Item rows use the class from setDataCellClass when it is set. State rows, and data
            // rows with no class set, take theirs from DataListCellCenter.
            Class<?> cellClass = type == STATE_DATA && mDataCellClass != null ? mDataCellClass : DataListCellCenter.getCellClass(type);
            return getCellView(cellClass, (DataItem) getItem(position), convertView, parent);
        }
    }
}
