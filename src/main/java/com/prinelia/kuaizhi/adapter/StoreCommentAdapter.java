/*
 * Binds a Vector of CommentEntity items to rows of a BaseAdapter list, one inflated
 * item_store_comment layout per row. getView reuses recycled rows through a StoreCommentHolder
 * kept in each row's tag. It then fills in the user, content, formatted time and rating score from
 * the entity at that position, plus a reply line shown only when reply text exists.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.holder.StoreCommentHolder;
import com.prinelia.kuaizhi.model.CommentEntity;
import com.prinelia.kuaizhi.utils.EKZMethod;

import java.util.Vector;

public class StoreCommentAdapter extends BaseAdapter {

    private Context context;
    private Vector<CommentEntity> commentEntities = new Vector<>();

    public StoreCommentAdapter(Context context, Vector<CommentEntity> models) {
        this.context = context;
        // The caller's Vector is kept by reference, so later changes to it show up on the next
        // getCount or getView call. Nothing here calls notifyDataSetChanged, so the caller must do
        // that.
        this.commentEntities = models;
    }

    @Override
    public int getCount() {
        return commentEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        StoreCommentHolder holder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // holder stored as the tag. Otherwise the tag set during that first inflation is read
        // back, which holds because every row passes through this branch once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_comment, viewGroup, false);
            holder = new StoreCommentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StoreCommentHolder) convertView.getTag();
        }
        CommentEntity commentEntity = commentEntities.get(position);
        holder.storeCommentUser.setText(commentEntity.getUser());
        holder.storeCommentContent.setText(commentEntity.getContent());
        holder.storeCommentTime.setText(EKZMethod.formatTime(commentEntity.getTime()));
        holder.storeCommentRatingBar.setRating(commentEntity.getScore());
        // TextUtils.isEmpty treats both null and "" as no reply. Visibility is set on both
        // branches because a recycled row may still carry the previous row's state, e.g. a visible
        // reply from another comment.
        if (TextUtils.isEmpty(commentEntity.getReply())) {
            holder.storeCommentReply.setVisibility(View.GONE);
        } else {
            holder.storeCommentReply.setVisibility(View.VISIBLE);
            // The reply text is shown after a fixed label prefix.
            holder.storeCommentReply.setText("[职介回复]:  " + commentEntity.getReply());
        }
        return convertView;
    }
}
