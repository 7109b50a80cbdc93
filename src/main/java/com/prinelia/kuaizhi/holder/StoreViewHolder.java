/*
 * Caches the logo image and eight text views of one store row, each found by id once when the
 * holder is built, for binding code to fill through the public fields.
 */
package com.prinelia.kuaizhi.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

public class StoreViewHolder extends RecyclerView.ViewHolder {
    public ImageView logoImageView;
    public TextView nickNameTextView;//店铺昵称
    public TextView nameTextView;//店铺名称
    public TextView addressTextView;//店铺地址
    public TextView itemStoreHot;//热门标签
    public TextView itemStoreSuccess;//成功标签
    public TextView itemStoreComment;//评论
    public TextView itemStoreDistance;
    /**
     * Unlike the five star images in the check-store holder, the rating here is a single TextView.
     */
    public TextView item_store_rate;//评分


    public StoreViewHolder(View itemView) {
        super(itemView);
        logoImageView = (ImageView)itemView.findViewById(R.id.item_store_logo);
        // The ids for logo, nick name, address and distance also appear in the check-store holder;
        // each lookup searches only its own row, so the two layouts can share them.
        nickNameTextView = (TextView)itemView.findViewById(R.id.item_store_nick_name);
        nameTextView = (TextView)itemView.findViewById(R.id.item_store_name);
        addressTextView = (TextView)itemView.findViewById(R.id.item_store_address);
        itemStoreHot = (TextView)itemView.findViewById(R.id.item_store_hot);//热门
        itemStoreSuccess = (TextView)itemView.findViewById(R.id.item_store_success);
        itemStoreComment = (TextView)itemView.findViewById(R.id.item_store_comment);
        itemStoreDistance = (TextView)itemView.findViewById(R.id.item_store_distance);
        item_store_rate = (TextView)itemView.findViewById(R.id.item_store_rate);
    }
}
