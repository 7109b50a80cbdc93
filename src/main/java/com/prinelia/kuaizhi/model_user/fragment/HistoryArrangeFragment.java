/*
 * Shows the user's job history in a paged list of JobHistoryCell rows. The presenter is built with
 * this fragment as its IHistoryJobView, the interface that exposes getStatus and getIsEvaluate.
 * This class differs from HistoryCancelFragment only in returning 10 rather than 90 from
 * getStatus.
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

public class HistoryArrangeFragment extends BaseFragment implements IHistoryJobView {

    protected DataListView mineListView;
    protected HistoryJobPresenter mPresenter;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle saveInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_arrange, container, false);
        mPresenter = new HistoryJobPresenter(this);
        mineListView = (DataListView) mRootView.findViewById(R.id.mineListView);
        mineListView.setDataCellClass(JobHistoryCell.class);
        return mRootView;
    }


    @Override
    protected void onLoadData() {
        // The first load creates the page loader and later loads refresh it, so repeated resumes
        // never stack loaders.
        if(mineListView.getDataLoader() == null){
            mineListView.setDataLoader((listView, page, pageNum) ->
                    mPresenter.getHistoryJobList(pageNum, page), true);
        }else {
            mineListView.refreshData();
        }
    }

    public void refreshData() {
        mineListView.refreshData();
    }

    @Override
    public int getStatus() {
        return 10;
    }
    @Override
    public int getIsEvaluate() {
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading is driven by every resume, not by visibility changes.
        loadData();
    }
}
