/*
 * Caches the user, rating bar, time, content and reply views of one store comment row, found once
 * by id in the constructor.
 */
package com.prinelia.kuaizhi.holder;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

public class StoreCommentHolder extends RecyclerView.ViewHolder {

    public TextView storeCommentUser;//评论用户
    public RatingBar storeCommentRatingBar;//评分
    public TextView storeCommentTime;//评论时间
    public TextView storeCommentContent;//评论内容
    public TextView storeCommentReply;//用户回复

    public StoreCommentHolder(View itemView) {
        super(itemView);
        storeCommentUser = (TextView)itemView.findViewById(R.id.storeCommentUser);
        // A RatingBar holds a float rating rather than text, so the view at this id must be a
        // RatingBar or construction throws ClassCastException.
        storeCommentRatingBar=(RatingBar)itemView.findViewById(R.id.storeCommentRatingBar);
        storeCommentTime=(TextView)itemView.findViewById(R.id.storeCommentTime);
        storeCommentContent = (TextView)itemView.findViewById(R.id.storeCommentContent);
        storeCommentReply = (TextView)itemView.findViewById(R.id.storeCommentReply);
    }
}
