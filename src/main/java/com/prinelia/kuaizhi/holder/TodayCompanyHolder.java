/*
 * Caches the image and five text views of one company row, each found once by id in the
 * constructor and exposed as public fields.
 */
package com.prinelia.kuaizhi.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

public class TodayCompanyHolder extends RecyclerView.ViewHolder {

    public ImageView itemTodayCompanyImage;
    public TextView itemTodayCompanyNameCpp;
    public TextView itemTodayCompanyAddress;
    public TextView itemTodayCompanyDetail;
    public TextView itemTodayCompanyTime;
    public TextView itemTodayCompanyName;

    public TodayCompanyHolder(View itemView) {
        super(itemView);

        itemTodayCompanyImage = (ImageView)itemView.findViewById(R.id.itemTodayCompanyImage);
        // This view and itemTodayCompanyName have separate ids, so each must exist in the layout
        // or its field stays null.
        itemTodayCompanyNameCpp = (TextView)itemView.findViewById(R.id.itemTodayCompanyNameCpp);
        itemTodayCompanyAddress = (TextView)itemView.findViewById(R.id.itemTodayCompanyAddress);
        itemTodayCompanyDetail = (TextView)itemView.findViewById(R.id.itemTodayCompanyDetail);
        itemTodayCompanyTime = (TextView)itemView.findViewById(R.id.itemTodayCompanyTime);
        itemTodayCompanyName = (TextView)itemView.findViewById(R.id.itemTodayCompanyName);
    }
}
