/*
 * Renders one store row in the plain store list with logo, name, region and distance, rating, hire
 * count and popularity. bindView caches the six views in fields, and bindData, which reads them,
 * fills each from mDetail, so bindView must run first.
 */
package com.prinelia.kuaizhi.model_store.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.App;
import com.prinelia.kuaizhi.utils.EKZMethod;
import com.prinelia.library.widget.repeater.DataCell;

public class ListStoreCell extends DataCell {

    private ImageView logoImageView;
    private TextView nameTextView;
    private TextView itemStoreDistance;
    private TextView itemStoreHot;
    private TextView itemStoreSuccess;
    private TextView item_store_rate;

    @Override
    public int getCellViewLayoutID() {
        return R.layout.item_store;
    }

    @Override
    public void bindView() {
        logoImageView = (ImageView) findViewById(R.id.item_store_logo);
        nameTextView = (TextView) findViewById(R.id.item_store_name);
        itemStoreHot = (TextView) findViewById(R.id.item_store_hot);
        itemStoreSuccess = (TextView) findViewById(R.id.item_store_success);
        itemStoreDistance = (TextView) findViewById(R.id.item_store_distance);
        item_store_rate = (TextView) findViewById(R.id.item_store_rate);
    }

    @Override
    public void bindData() {

        // Same URL suffix and placeholder as the checkable store row but without centerCrop, so
        // the image view's own scale type applies.
        Glide.with(App.getAppContext())
                .load(mDetail.getString("logo") + "-app.list.150.150")
                .placeholder(R.drawable.loading_logo_02)
                .crossFade()
                .into(logoImageView);

        // Made visible on every bind before its text is built.
        itemStoreDistance.setVisibility(View.VISIBLE);
        String mStrDistance = mDetail.getString("region");

        // The region shows alone when distance is empty; otherwise two spaces and the converted
        // distance follow it.
        if (!"".equals(mDetail.getString("distance"))) {
            mStrDistance = mStrDistance + "  " + EKZMethod.ConvertDistance(mDetail.getString("distance"));
        }
        itemStoreDistance.setText(mStrDistance);

        // Concatenating an empty string turns the converted score into its default string form.
        item_store_rate.setText(EKZMethod.ConvertScore(mDetail.getDouble("score")) + "");

        String mStrStoreName = mDetail.getString("storeName");
        // Longer names keep nine characters and gain "...", as in the checkable store row.
        if (mStrStoreName.length() > 9)
            mStrStoreName = mStrStoreName.substring(0, 9) + "...";
        nameTextView.setText(mStrStoreName);

        // The sv count is placed inside the success sentence.
        itemStoreSuccess.setText("已经有" + String.valueOf(mDetail.getInt("sv")) + "人成功入职");
        // A negative pv shows as 0; zero and above show unchanged.
        itemStoreHot.setText("人气值" + (mDetail.getLong("pv") >= 0 ? mDetail.getLong("pv") : 0) + "点");
    }


}
