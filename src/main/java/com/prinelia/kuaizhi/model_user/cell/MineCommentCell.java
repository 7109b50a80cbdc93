/*
 * Shows one of the user's own comments as a list row and lets the user delete it. bindView must
 * run before bindData, because bindData writes into the views that bindView looks up in
 * item_comment. bindData reads the row's mDetail record for the time, text, score, store name and
 * store reply. The delete action asks for confirmation, sends the comment id to
 * StoreModel.deleteComment, shows a toast with the outcome and asks mAdapter to reload the list.
 */
package com.prinelia.kuaizhi.model_user.cell;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_store.model.StoreModel;
import com.prinelia.kuaizhi.ui.AlertDialog;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.util.ToastUtil;
import com.prinelia.library.widget.repeater.DataCell;

public class MineCommentCell extends DataCell {

    protected TextView time;
    protected TextView content;
    protected TextView delete;
    protected TextView reply;
    protected TextView store;
    protected RatingBar score;
    protected LinearLayout replyLayout;

    @Override
    public int getCellViewLayoutID() {
        return R.layout.item_comment;
    }

    @Override
    public void bindView() {
        time = (TextView) findViewById(R.id.item_comment_time);
        content = (TextView) findViewById(R.id.item_comment_content);
        delete = (TextView) findViewById(R.id.item_comment_delete);
        reply = (TextView) findViewById(R.id.item_comment_reply);
        store = (TextView) findViewById(R.id.item_comment_store);
        score = (RatingBar) findViewById(R.id.item_comment_score);
        replyLayout = (LinearLayout) findViewById(R.id.item_comment_reply_layout);
    }

    @Override
    public void bindData() {
        time.setText(mDetail.getString("createTime"));
        content.setText(mDetail.getString("content"));
        // The score is read as an integer, so the bar only ever shows whole stars.
        score.setRating(mDetail.getInt("score"));
        store.setText(mDetail.getString("storeName"));
        // The store reply appears only when storeContent is non-empty. Otherwise the whole reply
        // row is set to GONE, so it takes no space.
        if(!mDetail.getString("storeContent").equals("")){
            replyLayout.setVisibility(View.VISIBLE);
            reply.setText("门店回复: " + mDetail.getString("storeContent"));

            // Colours characters 0 to 4 of the reply text, which are the label and its colon. The
            // following space and the reply body keep the default colour. The end index 5 matches
            // the label's length and must change if the label changes.
            SpannableStringBuilder builder = new SpannableStringBuilder(reply.getText().toString());
            ForegroundColorSpan mBlueSpan = new ForegroundColorSpan(content.getResources().getColor(R.color.BLUE_LIGHT1));
            builder.setSpan(mBlueSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            reply.setText(builder);
        }else{
            replyLayout.setVisibility(View.GONE);
        }

        delete.setOnClickListener(v -> {
                    final AlertDialog dialog = new AlertDialog(getContext());
                    dialog.setTitle("确定删除这条评论吗");
                    dialog.setActionTitleColor(0xFFF3456D);
                    dialog.setActionButton("删除", v1 -> {
                        // The id is read from mDetail when the user confirms, so it belongs to
                        // whatever record the cell is bound to at that moment.
                        deleteCommentById(mDetail.getLong("jCommentId"));
                        dialog.dismiss();
                    });
                    dialog.show();
                }
        );
    }

    private void deleteCommentById(long id) {
        HttpParams params = new HttpParams();
        params.put("commentId", String.valueOf(id));
        StoreModel mStoreModel = new StoreModel();
        mStoreModel.deleteComment(params, result -> {
            DataResult dataResult = (DataResult) result;
            if(!dataResult.hasError){
                ToastUtil.showShort(getContext(), "删除成功");
            }else{
                ToastUtil.showShort(getContext(), "删除失败");
            }
            // Reloads the list after both success and failure, so the rows match the server either
            // way.
            mAdapter.refreshData();
        });
    }
}
