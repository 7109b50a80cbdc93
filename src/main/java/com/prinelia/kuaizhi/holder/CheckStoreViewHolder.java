/*
 * Caches the child views of one store row: a logo, text fields, a check box, images, two layouts
 * and five star images. Each is found by resource id once in the constructor, and binding code
 * reads and writes these public fields directly with no further lookups.
 */
package com.prinelia.kuaizhi.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

public class CheckStoreViewHolder extends RecyclerView.ViewHolder {
    public ImageView logoImageView;
    public TextView nickNameTextView;//店铺标签
    public TextView addressTextView;//店铺地址
    public TextView itemStoreDistance;//签到距离
    public ImageView itemStoreCheckAlready;//已签到
    public CheckBox itemStoreCheck;//签到按钮
    public ImageView itemStoreForward;//导航
    public TextView itemStoreCost;//费用备注
    /**
     * Allocated with five empty slots before the constructor body runs; the constructor fills slot
     * i with the star whose id names position i, so index 0 holds mRatingZero and index 4 holds
     * mRatingFour.
     */
    public ImageView[] itemStars = new ImageView[5];
    public LinearLayout scoreLayout;
    public RelativeLayout iteStoreCostLayout;//费用备注整体布局

    public CheckStoreViewHolder(View itemView) {
        super(itemView);

        logoImageView = (ImageView) itemView.findViewById(R.id.item_store_logo);
        nickNameTextView = (TextView) itemView.findViewById(R.id.item_store_nick_name);
        scoreLayout = (LinearLayout) itemView.findViewById(R.id.item_store_score);
        addressTextView = (TextView) itemView.findViewById(R.id.item_store_address);
        itemStoreDistance = (TextView) itemView.findViewById(R.id.item_store_distance);
        itemStoreCheckAlready = (ImageView) itemView.findViewById(R.id.item_store_check_already);
        itemStoreCheck = (CheckBox) itemView.findViewById(R.id.item_store_check);
        itemStoreForward = (ImageView) itemView.findViewById(R.id.item_store_forward);
        iteStoreCostLayout = (RelativeLayout) itemView.findViewById(R.id.item_store_cost_layout);
        itemStoreCost = (TextView) itemView.findViewById(R.id.item_store_cost);

        // Each cast happens at lookup, so a star id that is not an ImageView fails here with
        // ClassCastException rather than later, while a missing id leaves that slot null.
        itemStars[0] = (ImageView) itemView.findViewById(R.id.mRatingZero);
        itemStars[1] = (ImageView) itemView.findViewById(R.id.mRatingOne);
        itemStars[2] = (ImageView) itemView.findViewById(R.id.mRatingTwo);
        itemStars[3] = (ImageView) itemView.findViewById(R.id.mRatingThree);
        itemStars[4] = (ImageView) itemView.findViewById(R.id.mRatingFour);

    }
}
