/*
 * Renders one store row in a checkable store list, filling cached views from the row's data map
 * mDetail. bindView looks up each child view once and stores it in a field, and bindData reads
 * those fields, so bindView must run before bindData. bindData shows the logo, the rebate amounts,
 * either a check box or a forward arrow depending on mAdapter.isTag(), the applied marker, a
 * shortened name, a five-star rating with an optional half star, the address and the converted
 * distance.
 */
package com.prinelia.kuaizhi.model_store.cell;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.EKZMethod;
import com.prinelia.library.widget.repeater.DataCell;

public class ListCheckStoreCell extends DataCell {

    private ImageView logoImageView;
    private TextView nickNameTextView;
    private TextView addressTextView;
    private TextView itemStoreDistance;
    private ImageView itemStoreCheckAlready;
    private CheckBox itemStoreCheck;
    private ImageView itemStoreForward;
    private RelativeLayout iteStoreCostLayout;
    private TextView itemStoreCost;
    /**
     * Five star images, indexed by star position so the rating code can light them by comparing
     * the index with the score.
     */
    private ImageView itemStars[];

    @Override
    public int getCellViewLayoutID() {
        return R.layout.item_check_store;
    }

    @Override
    public void bindView() {
        logoImageView = (ImageView) findViewById(R.id.item_store_logo);
        nickNameTextView = (TextView) findViewById(R.id.item_store_nick_name);
        addressTextView = (TextView) findViewById(R.id.item_store_address);
        itemStoreDistance = (TextView) findViewById(R.id.item_store_distance);
        itemStoreCheckAlready = (ImageView) findViewById(R.id.item_store_check_already);
        itemStoreCheck = (CheckBox) findViewById(R.id.item_store_check);
        itemStoreForward = (ImageView) findViewById(R.id.item_store_forward);
        iteStoreCostLayout = (RelativeLayout) findViewById(R.id.item_store_cost_layout);
        itemStoreCost = (TextView) findViewById(R.id.item_store_cost);
        // Filled in the order of the IDs named Zero through Four, so itemStars[j] is star j of
        // that sequence.
        itemStars = new ImageView[]{(ImageView) findViewById(R.id.mRatingZero),
                (ImageView) findViewById(R.id.mRatingOne),
                (ImageView) findViewById(R.id.mRatingTwo),
                (ImageView) findViewById(R.id.mRatingThree),
                (ImageView) findViewById(R.id.mRatingFour)};
    }

    @Override
    public void bindData() {
        // The suffix is appended to the stored logo URL before loading, and the placeholder
        // drawable shows until the image arrives.
        Glide.with(getContext())
                .load(mDetail.getString("logo") + "-app.list.150.150")
                .centerCrop()
                .placeholder(R.drawable.loading_logo_02)
                .crossFade()
                .into(logoImageView);

        // The cost row hides only when both rebates are zero; otherwise the text lists whichever
        // rebates are non-zero, e.g. male 0 and female 30 gives only the female label with 30, and
        // both non-zero joins the two parts.
        if ((mDetail.getLong("rebateMale") == 0) && (mDetail.getLong("rebatefemale") == 0)) {
            iteStoreCostLayout.setVisibility(View.GONE);
        } else {
            iteStoreCostLayout.setVisibility(View.VISIBLE);
            String mStrTemp = "";
            if (mDetail.getLong("rebateMale") == 0) {
                mStrTemp = "女  返费" + mDetail.getLong("rebatefemale") + "元";
            } else if (mDetail.getLong("rebatefemale") == 0) {
                mStrTemp = "男  返费" + mDetail.getLong("rebateMale") + "元";
            } else {
                mStrTemp = "男  返费" + mDetail.getLong("rebateMale") + "元    女  返费" + mDetail.getLong("rebatefemale") + "元";
            }
            itemStoreCost.setText(mStrTemp);
        }

        // Any isApply value of 1 or more counts as applied.
        boolean isApply = mDetail.getInt("isApply") >= 1 ? true : false;

        // With isTag() true the row is in selection mode: the forward arrow is INVISIBLE but keeps
        // its space, and an applied store shows the already-applied marker in place of the check
        // box.
        if (mAdapter.isTag()) {
            itemStoreForward.setVisibility(View.INVISIBLE);
            if (isApply) {
                itemStoreCheck.setVisibility(View.INVISIBLE);
                itemStoreCheckAlready.setVisibility(View.VISIBLE);
            } else {
                itemStoreCheck.setVisibility(View.VISIBLE);
                itemStoreCheckAlready.setVisibility(View.INVISIBLE);
            }
        } else {
            // Outside selection mode the check box is GONE, freeing its space, and the forward
            // arrow shows, while the applied marker still follows isApply.
            itemStoreCheck.setVisibility(View.GONE);
            itemStoreForward.setVisibility(View.VISIBLE);
            if (isApply) {
                itemStoreCheckAlready.setVisibility(View.VISIBLE);
            } else {
                itemStoreCheckAlready.setVisibility(View.INVISIBLE);
            }
        }

        // The checked state is set on every bind, even when the box is hidden, so the box never
        // keeps a state from an earlier bind.
        boolean isCheck = mDetail.getBool("isCheck");
        if (isCheck) {
            itemStoreCheck.setChecked(true);
        } else {
            itemStoreCheck.setChecked(false);
        }

        String mStrStoreName = mDetail.getString("storeName");
        // Names longer than nine characters keep their first nine plus an ellipsis, e.g. a
        // 12-character name shows 9 characters then "...".
        if (mStrStoreName.length() > 9)
            mStrStoreName = mStrStoreName.substring(0, 9) + "...";
        nickNameTextView.setText(mStrStoreName);

        // Stars are lit by comparing each index with the converted score: for 3.5, j = 0..3
        // satisfy j < 3.5, so four stars are on and the fifth is off.
        double score = EKZMethod.ConvertScore(mDetail.getDouble("score"));
        for (int j = 0; j < 5; j++) {
            if (j < score) {
                itemStars[j].setImageResource(R.drawable.rating_on);
            } else {
                itemStars[j].setImageResource(R.drawable.rating_off);
            }
        }

        // starCount is the whole part and newScore the first decimal digit: 3.5 gives 3 and 5.
        int starCount = (int) score;
        int newScore = (int) (score * 10) % 10;

        for (int j = 0; j < 5; j++) {
            if (j < score) {
                itemStars[j].setImageResource(R.drawable.rating_on);
            } else {
                itemStars[j].setImageResource(R.drawable.rating_off);
            }
        }

        // a fractional score shows a half star after the full ones
        if (newScore > 0) {
            // For 3.5 this swaps star index 3, which the loop lit, for the half-star image,
            // leaving three full stars and a half.
            itemStars[starCount].setImageResource(R.drawable.rating_ban);
        }

        addressTextView.setText(mDetail.getString("address"));
        // The distance text comes from the juli field through ConvertDistance.
        itemStoreDistance.setText(EKZMethod.ConvertDistance(mDetail.getString("juli")));
    }
}
