/*
 * Shows the user's own comments as a paged list drawn by MineCommentCell, with pages loaded by
 * CommentPresenter, which receives this activity as its ICommentView.
 */
package com.prinelia.kuaizhi.model_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_user.cell.MineCommentCell;
import com.prinelia.kuaizhi.model_user.presenter.CommentPresenter;
import com.prinelia.kuaizhi.model_user.view.ICommentView;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.library.widget.list.DataListView;

public class CommentActivity extends BaseActivity implements ICommentView {
    protected DataListView mCommentListView;
    private CommentPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        setTitle("我的评论");

        mPresenter = new CommentPresenter(this);
        mCommentListView = (DataListView) findViewById(R.id.mCommentListView);
        mCommentListView.setDataCellClass(MineCommentCell.class);
        // The list calls this for each page; the lambda passes pageSize first and pageAt second to
        // getCommentList.
        mCommentListView.setDataLoader((adapter, pageAt, pageSize) -> mPresenter.getCommentList(pageSize, pageAt), true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Bringing the activity back to the front reloads the list through the same loader.
        mCommentListView.refreshData();
    }

    /**
     * 条目的点击事件回调函数
     */
    public interface OnRecyclerItemClickListener {
        public void onClick(View v, int position);
    }
}
