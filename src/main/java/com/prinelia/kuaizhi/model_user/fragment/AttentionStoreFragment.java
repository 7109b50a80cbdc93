/*
 * Lists the stores the user follows, page by page, and opens a store's detail screen with the
 * tapped row's id. onCreateView must run first, because it creates the presenter and the list that
 * onLoadData and refreshData use. The first load installs a loader that requests each page from
 * AttentionPresenter, and later loads refresh it. onResume calls loadData on every resume.
 */
package com.prinelia.kuaizhi.model_user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_store.activity.DetailStoreActivity;
import com.prinelia.kuaizhi.model_store.cell.ListStoreCell;
import com.prinelia.kuaizhi.model_user.presenter.AttentionPresenter;
import com.prinelia.library.base.BaseFragment;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.widget.list.DataListView;

public class AttentionStoreFragment extends BaseFragment{

    protected DataListView mAttentionStoreListView;
    protected AttentionPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_attention_store, container, false);
        mPresenter = new AttentionPresenter();
        mAttentionStoreListView = (DataListView) mRootView.findViewById(R.id.mAttentionStoreListView);
        mAttentionStoreListView.setDataCellClass(ListStoreCell.class);
        mAttentionStoreListView.setOnItemClickListener((parent, view, position, id) -> {
            // Only the row's id field is passed to the store detail screen.
            DataItem dataItem = mAttentionStoreListView.getDataItem(position);
            DetailStoreActivity.showClass(getActivity(), dataItem.getLong("id"));
        });
        return mRootView;
    }


    @Override
    protected void onLoadData() {
        // Installs the loader only while none is set, and refreshes the existing one on every
        // later load. The loader passes pageNum, then page, to the presenter.
        if(mAttentionStoreListView.getDataLoader() == null){
            mAttentionStoreListView.setDataLoader((listView, page, pageNum) ->
                    mPresenter.getAttentionStoreList(pageNum, page), true);
        }else {
            mAttentionStoreListView.refreshData();
        }
    }

    /**
     * Usable only after onCreateView, since the list field is null before that.
     */
    public void refreshData() {
        mAttentionStoreListView.refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }
}
