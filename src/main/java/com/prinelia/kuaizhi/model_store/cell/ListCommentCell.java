/*
 * Renders one comment row: bindView caches the avatar, name, time, content, rating and reply
 * views, and bindData, which uses those fields, fills them from mDetail. A non-empty store reply
 * is shown after a label whose first five characters are colored, and an empty reply hides the
 * whole reply block. The avatar loads through Glide with the application context and a default
 * head placeholder.
 */
package com.prinelia.kuaizhi.model_store.cell;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

public class ListCommentCell extends DataCell {

    protected CircleImageView imageView;
    protected TextView name;
    protected TextView time;
    protected TextView content;
    protected RatingBar score;
    protected TextView reply;
    protected LinearLayout replyLayout;

    @Override
    public int getCellViewLayoutID() {
        return R.layout.item_comment_job;
    }

    @Override
    public void bindView() {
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
        // The check is equals against the empty string, so the reply block appears for any
        // non-empty storeContent, whitespace included.
        if (!mDetail.getString("storeContent").equals("")) {
            replyLayout.setVisibility(View.VISIBLE);
            reply.setText("门店回复: " + mDetail.getString("storeContent"));
            // The text is set first and then copied into a SpannableStringBuilder so a color span
            // can cover part of it.
            SpannableStringBuilder builder = new SpannableStringBuilder(reply.getText().toString());
            ForegroundColorSpan mBlueSpan = new ForegroundColorSpan(content.getResources().getColor(R.color.BLUE_LIGHT1));
            // The range 0 to 5 covers exactly the four-character label and its colon, leaving the
            // following space and the reply in the default color.
            builder.setSpan(mBlueSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            reply.setText(builder);
        } else {
            replyLayout.setVisibility(View.GONE);
        }

        // An integer score is passed to the bar, so a fractional rating never shows here.
        score.setRating(mDetail.getInt("score"));

        // Using the application context ties the image load to the app's lifecycle rather than to
        // a screen.
        Glide.with(BaseApp.getAppContext())
                .load(mDetail.getString("headUrl"))
                .centerCrop()
                .placeholder(R.drawable.ekz_head)
                .crossFade()
                .into(imageView);
    }
}
