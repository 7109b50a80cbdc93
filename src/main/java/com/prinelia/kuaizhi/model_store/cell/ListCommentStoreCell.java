/*
 * Renders one comment row in the store comment layout, binding the same view IDs and fields as the
 * job comment cell. bindView caches the views and bindData fills them from mDetail, so bindView
 * must come first. The store reply appears as plain text with no label or color span, and the
 * reply block is hidden when storeContent is empty.
 */
package com.prinelia.kuaizhi.model_store.cell;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.ui.CircleImageView;
import com.prinelia.kuaizhi.utils.EKZMethod;
import com.prinelia.library.base.BaseApp;
import com.prinelia.library.widget.repeater.DataCell;

public class ListCommentStoreCell extends DataCell {

    protected CircleImageView imageView;
    protected TextView name;
    protected TextView time;
    protected TextView content;
    protected RatingBar score;
    protected TextView reply;
    protected LinearLayout replyLayout;

    @Override
    public int getCellViewLayoutID() {
        return R.layout.item_comment_store;
    }

    @Override
    public void bindView() {
        // These item_comment_job_* IDs are looked up inside the item_comment_store layout, so that
        // layout must define each of them.
        imageView = (CircleImageView) findViewById(R.id.item_comment_job_icon);
        name = (TextView) findViewById(R.id.item_comment_job_from);
        time = (TextView) findViewById(R.id.item_comment_job_time);
        content = (TextView) findViewById(R.id.item_comment_job_content);
        score = (RatingBar) findViewById(R.id.item_comment_job_score);
        reply = (TextView) findViewById(R.id.item_comment_job_reply);
        replyLayout = (LinearLayout) findViewById(R.id.item_comment_job_reply_layout);
    }

    @Override
    public void bindData() {
        time.setText(EKZMethod.formatTime(mDetail.getString("createTime")));
        content.setText(mDetail.getString("content"));
        name.setText(mDetail.getString("username"));
        // Only an exactly empty storeContent hides the reply block; any other text is shown as
        // given.
        if (!mDetail.getString("storeContent").equals("")) {
            replyLayout.setVisibility(View.VISIBLE);
            reply.setText(mDetail.getString("storeContent"));
        } else {
            replyLayout.setVisibility(View.GONE);
        }

        // The whole-number score goes straight onto the rating bar.
        score.setRating(mDetail.getInt("score"));

        // The avatar is requested with the application context and shows the default head image
        // until it loads.
        Glide.with(BaseApp.getAppContext())
                .load(mDetail.getString("headUrl"))
                .centerCrop()
                .placeholder(R.drawable.ekz_head)
                .crossFade()
                .into(imageView);

    }
}
