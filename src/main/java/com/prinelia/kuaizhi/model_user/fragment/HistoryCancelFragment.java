/*
 * Shows the user's job history in a paged list of JobHistoryCell rows, using the same setup as
 * HistoryArrangeFragment. HistoryJobPresenter is built with this fragment as its IHistoryJobView,
 * through which getStatus returns 90 and getIsEvaluate returns -1. onCreateView must run before
 * loading. The first load installs the loader, later loads refresh it, and onResume calls loadData
 * each time the fragment resumes.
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

public class HistoryCancelFragment extends BaseFragment implements IHistoryJobView {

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


    public void refreshData() {
        mineListView.refreshData();
    }


    @Override
    protected void onLoadData() {
        // The loader is installed once. Every later call only refreshes the list, with the
        // presenter receiving pageNum before page.
        if(mineListView.getDataLoader() == null){
            mineListView.setDataLoader((listView, page, pageNum) ->
                    mPresenter.getHistoryJobList(pageNum, page), true);
        }else {
            mineListView.refreshData();
        }
    }

    @Override
    public int getStatus() {
        // Returns 90 where HistoryArrangeFragment returns 10. Both fragments return -1 from
        // getIsEvaluate.
        return 90;
    }
    @Override
    public int getIsEvaluate() {
        return -1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only defers to the base class, so visibility changes add no loading of their own here.
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the list, so it is fetched again whenever the fragment comes back to
        // the foreground.
        loadData();
    }
}
