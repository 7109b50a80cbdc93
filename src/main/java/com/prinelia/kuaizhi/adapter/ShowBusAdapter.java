/*
 * Lists bus shift stops for an io.simi RecyclerView, one row per ShiftEntity, showing shift and
 * stop name, company, pass time and an optional distance. Two row actions start activities from
 * the entity's data: the company link opens DetailCompanyActivity with CompanyID and CompanyName
 * extras, and the map link opens BaiduMapActivity with latitude and longitude extras. When
 * isFromCompany is true the company link is hidden.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.activity.BaiduMapActivity;
import com.prinelia.kuaizhi.model_company.activity.DetailCompanyActivity;
import com.prinelia.kuaizhi.holder.NearBusHolder;
import com.prinelia.kuaizhi.model.ShiftEntity;
import com.prinelia.kuaizhi.utils.EKZMethod;

import io.simi.widget.RecyclerView;

import java.util.Vector;

public class ShowBusAdapter extends RecyclerView.Adapter<NearBusHolder> {
    private Context mContext;
    private Vector<ShiftEntity> shiftEntities = new Vector<>();
    private boolean isFromCompany;

    public ShowBusAdapter(Context mContext, Vector<ShiftEntity> shiftEntities, boolean isFromCompany) {
        this.shiftEntities = shiftEntities;
        this.mContext = mContext;
        this.isFromCompany = isFromCompany;
    }

    @Override
    public NearBusHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new NearBusHolder(LayoutInflater.from(mContext).inflate(R.layout.item_nearbus, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(NearBusHolder nearBusHolder, int position) {
        final ShiftEntity mEntity = shiftEntities.get(position);
        // The shift name and site name go on two lines, with a fixed suffix after the site name.
        nearBusHolder.mShiftName.setText(mEntity.getShiftName() + "\n" + mEntity.getSiteName() + "站");
        nearBusHolder.mCompany.setText(mEntity.getCompany());
        if (isFromCompany) {
            nearBusHolder.itemNearBusCompany.setVisibility(View.GONE);
        } else {
            nearBusHolder.itemNearBusCompany.setVisibility(View.VISIBLE);
        }
        // The listener is attached even when the link is GONE; a GONE view takes no clicks, so it
        // only fires when isFromCompany is false.
        nearBusHolder.itemNearBusCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be able to start activities; a non-Activity context needs
                // FLAG_ACTIVITY_NEW_TASK, which is not set here.
                Intent intent = new Intent(mContext, DetailCompanyActivity.class);
                intent.putExtra("CompanyID", mEntity.getCompanyId());
                intent.putExtra("CompanyName", mEntity.getCompany());
                mContext.startActivity(intent);
            }
        });
        nearBusHolder.mViaTime.setText(mEntity.getDate());
        // isEmpty covers both null and "". Setting "" clears a distance left over from the row's
        // previous binding.
        if (android.text.TextUtils.isEmpty(mEntity.getDistance())) {
            nearBusHolder.mDistance.setText("");
        } else {
            nearBusHolder.mDistance.setText("距离约" + EKZMethod.ConvertDistance(mEntity.getDistance()));
        }
        nearBusHolder.itemNearBusMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BaiduMapActivity.class);
                intent.putExtra("latitude", mEntity.getLatitude());
                intent.putExtra("longitude", mEntity.getLongitude());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shiftEntities.size();
    }
}
