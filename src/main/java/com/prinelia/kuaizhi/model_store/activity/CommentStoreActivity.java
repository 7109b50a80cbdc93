/*
 * Shows one store's comments as a paged list. onCreate wires a DataListView whose loader asks
 * ListCommentPresenter for each page. showClass starts the screen, putting the id under the
 * "storeId" extra that onInitParams reads and getStoreId exposes through the view contract. A
 * later intent only reloads the list.
 */
package com.prinelia.kuaizhi.model_store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_store.cell.ListCommentCell;
import com.prinelia.kuaizhi.model_store.presenter.ListCommentPresenter;
import com.prinelia.kuaizhi.model_store.view.IListCommentView;
import com.prinelia.kuaizhi.utils.BaseParamActivity;
import com.prinelia.library.widget.list.DataListView;

/**
 * 某一店铺的评论列表
 */
public class CommentStoreActivity extends BaseParamActivity implements IListCommentView {

    private ListCommentPresenter mPresenter;

    protected DataListView mStoreCommentListView;

    //---------------------初始化页面数据-----------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_job);
        setTitle("评论详情");
        mPresenter = new ListCommentPresenter(this);

        mStoreCommentListView = (DataListView) findViewById(R.id.mStoreCommentListView);
        mStoreCommentListView.setDataCellClass(ListCommentCell.class);
        // Each page request passes pageSize as the first argument and pageAt as the second.
        mStoreCommentListView.setDataLoader((adapter, pageAt, pageSize) ->
                mPresenter.getStoreCommentList(pageSize, pageAt), true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the list from the presenter when the running activity receives another intent.
        mStoreCommentListView.refreshData();
    }

    public static void showClass(Activity paramActivity, long id){
        Intent intent = new Intent(paramActivity, CommentStoreActivity.class);
        intent.putExtra("storeId", id);
        paramActivity.startActivity(intent);
    }

    //---------------------获取页面传来的数据----------------------------
    private long storeId;
    @Override
    protected void onInitParams(Bundle extraBundle) {
        // -1 marks a missing extra.
        storeId = extraBundle.getLong("storeId", -1);
    }

    @Override
    public String getStoreId() {
        // A missing id (-1) becomes an empty string rather than "-1"; an id of 42 gives "42".
        return (storeId == -1) ? "" : String.valueOf(storeId);
    }

    //----------------------和信息交互的接口----------------------------
    @Override
    public void showToast(String msg) {
        toast(msg);
    }
}
