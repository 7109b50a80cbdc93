/*
 * Renders a compact company tile from item_today_company with a gender icon, a detail line, the
 * short name and a photo. bindView caches the four views and bindData fills them from mDetail.
 */
package com.prinelia.kuaizhi.model_company.cell;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.widget.repeater.DataCell;

public class ListHotCompanyCell extends DataCell {
    private ImageView itemTodayCompanyImage;
    private TextView itemTodayCompanyNameCpp;
    private TextView itemTodayCompanyDetail;
    private ImageView mImageItemTodayCompanyGender;
    @Override
    public int getCellViewLayoutID() {
        return R.layout.item_today_company;
    }

    @Override
    public void bindView() {
        itemTodayCompanyImage = (ImageView) findViewById(R.id.itemTodayCompanyImage);
        itemTodayCompanyNameCpp = (TextView) findViewById(R.id.itemTodayCompanyNameCpp);
        itemTodayCompanyDetail = (TextView) findViewById(R.id.itemTodayCompanyDetail);
        mImageItemTodayCompanyGender = (ImageView) findViewById(R.id.itemTodayCompanyGender);
    }

    @Override
    public void bindData()  {
        DataItem item = mDetail;
        int gender = item.getInt("gender");

        // gender 0 picks the all icon, 1 the men icon, and every other value, negative ones
        // included, the women icon.
        if ( gender == 0) {
            mImageItemTodayCompanyGender.setBackgroundResource(R.drawable.icon_hot_gender_all);
        } else if (gender == 1) {
            mImageItemTodayCompanyGender.setBackgroundResource(R.drawable.icon_hot_gender_man);
        } else {
            mImageItemTodayCompanyGender.setBackgroundResource(R.drawable.icon_hot_gender_women);
        }
        // The detail line is salary and address joined by a middle dot, e.g. "4500" and an address
        // X give "4500 · X".
        String companyStr = item.getString("salary") + " · " + item.getString("address");
        itemTodayCompanyDetail.setText(companyStr);
        itemTodayCompanyNameCpp.setText(item.getString("companyAbbName"));
        // Unlike the other company cells, the photo loads with the cell's own context,
        // center-cropped and without a placeholder.
        Glide.with(getContext()).load(item.getString("companyPhoto")).centerCrop().crossFade().into(itemTodayCompanyImage);
    }
}
