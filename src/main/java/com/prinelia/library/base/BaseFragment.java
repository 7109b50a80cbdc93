/*
 * Fragment base whose data loading goes through loadData, which runs onLoadData only once a view
 * exists; becoming the visible page also triggers it.
 */
package com.prinelia.library.base;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

/**
 * Fragment 基类：视图创建后通过 loadData() 触发 onLoadData()
 */
public abstract class BaseFragment extends Fragment {

    protected Handler mLoadHandler = new Handler(Looper.getMainLooper());

    protected abstract void onLoadData();

    /**
     * 视图已存在时加载数据，可重复调用
     */
    protected void loadData() {
        // setUserVisibleHint can arrive before onCreateView, when there is no view to fill yet, so
        // the call is dropped then.
        if (getView() != null) {
            onLoadData();
        }
    }

    /**
     * 翻到这一页时重新加载（ViewPager 中的页）
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadData();
        }
    }

    /**
     * 通过 Application Context 读取，attach 之前（构造函数中）也可调用
     */
    public String getStrings(int resId) {
        return BaseApp.getAppContext().getResources().getString(resId);
    }
}
