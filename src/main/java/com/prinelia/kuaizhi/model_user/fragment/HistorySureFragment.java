/*
 * Lists history jobs page by page in JobHistoryCell rows, fetched through a HistoryJobPresenter
 * that takes this fragment as its IHistoryJobView. It reports status 20 and evaluate flag -1, the
 * only values that set it apart from the two other history fragments sharing this layout. Creation
 * order matters: onCreateView builds the list and presenter, and only after that can onLoadData
 * install the loader or refresh.
 */
package com.prinelia.kuaizhi.model_user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_user.cell.JobHistoryCell;
import com.prinelia.kuaizhi.model_user.presenter.HistoryJobPresenter;
import com.prinelia.kuaizhi.model_user.view.IHistoryJobView;
import com.prinelia.library.base.BaseFragment;
import com.prinelia.library.widget.list.DataListView;

/**
 * 预约中 排班
 */
public class HistorySureFragment extends BaseFragment implements IHistoryJobView {

    protected DataListView mineListView;

    /*=======================  Presenter相关  =======================*/
    private HistoryJobPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_arrange, container, false);
        mPresenter = new HistoryJobPresenter(this);

        mineListView = (DataListView) mRootView.findViewById(R.id.mineListView);
        mineListView.setDataCellClass(JobHistoryCell.class);

        return mRootView;
    }

    @Override
    protected void onLoadData() {

        // A null getDataLoader marks the first load. Installing the loader only then keeps repeat
        // loads to a plain refresh.
        if (mineListView.getDataLoader() == null) {
            // pageSize goes to the presenter before pageAt, the reverse of the lambda's parameter
            // order.
            mineListView.setDataLoader((adapter, pageAt, pageSize) -> mPresenter.getHistoryJobList(pageSize, pageAt), true);
        } else {
            mineListView.refreshData();
        }
    }


    /**
     * A public refresh for callers outside the load cycle. It needs mineListView to be set, so
     * call it only after onCreateView.
     */
    public void refreshData() {
        mineListView.refreshData();
    }


    @Override
    public int getStatus() {
        return 20;
    }

    @Override
    public int getIsEvaluate() {
        return -1;
    }


    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }


}
