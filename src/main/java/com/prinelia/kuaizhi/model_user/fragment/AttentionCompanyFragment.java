/*
 * Shows the companies the user follows as a paged list, and opens a company's detail page when a
 * row is tapped. onCreateView builds the list with ListCompanyCell rows and creates the
 * AttentionPresenter, so it must run before onLoadData or refreshData. onLoadData installs a
 * loader that asks the presenter for each page, and later loads only refresh the list. onResume
 * calls loadData every time the fragment resumes.
 */
package com.prinelia.kuaizhi.model_user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_company.activity.DetailCompanyActivity;
import com.prinelia.kuaizhi.model_company.cell.ListCompanyCell;
import com.prinelia.kuaizhi.model_user.presenter.AttentionPresenter;
import com.prinelia.library.base.BaseFragment;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.widget.list.DataListView;

/**
 * 关注公司
 */
public class AttentionCompanyFragment extends BaseFragment{

    private AttentionPresenter mPresenter;  // 关注请求
    protected DataListView mAttentionCompanyListView;   // 关注公司列表

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle saveInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_attention_job, container, false);
        // 初始化关注请求
        mPresenter = new AttentionPresenter();
        mAttentionCompanyListView = (DataListView) mRootView.findViewById(R.id.mAttentionCompanyListView);
        // 设置关注公司DataCell
        mAttentionCompanyListView.setDataCellClass(ListCompanyCell.class);
        // 设置关注公司列表点击事件
        mAttentionCompanyListView.setOnItemClickListener((parent, view, position, id) -> {
            // The item is looked up by position in the list's own loaded data. Its id and
            // companyName fields are passed on to the detail screen.
            DataItem dataItem = mAttentionCompanyListView.getDataItem(position);
            DetailCompanyActivity.showClass(getActivity(), dataItem.getLong("id"), dataItem.getString("companyName"));
        });
        return mRootView;
    }


    @Override
    protected void onLoadData() {
        // The loader is set only on the first load. Later calls find it already present and just
        // refresh, so a second loader is never installed. The presenter receives pageNum first and
        // page second.
        if(mAttentionCompanyListView.getDataLoader() == null){
            mAttentionCompanyListView.setDataLoader((listView, page, pageNum) ->
                    mPresenter.getAttentionCompanyList(pageNum, page), true);
        }else {
            mAttentionCompanyListView.refreshData();
        }
    }


    public void refreshData() {
        // Can be called from outside the fragment, but only after onCreateView has assigned the
        // list.
        mAttentionCompanyListView.refreshData();
    }


    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }
}
