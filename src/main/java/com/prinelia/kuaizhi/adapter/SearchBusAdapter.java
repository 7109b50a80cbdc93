/*
 * Lists shuttle-bus shifts in a list widget. getView recycles rows through a NearBusHolder kept in
 * the view's tag, then fills in the shift, station, company, time and distance. It also sets two
 * click targets: the company area opens DetailCompanyActivity, and the map area opens
 * BaiduMapActivity at the shift's coordinates. The Vector given to the constructor is used
 * directly as the data source.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.activity.BaiduMapActivity;
import com.prinelia.kuaizhi.model_company.activity.DetailCompanyActivity;
import com.prinelia.kuaizhi.holder.NearBusHolder;
import com.prinelia.kuaizhi.model.ShiftEntity;
import com.prinelia.kuaizhi.utils.EKZMethod;

import java.util.Vector;

public class SearchBusAdapter extends BaseAdapter {

	// 班车路线
	private Vector<ShiftEntity> shiftEntities = new Vector<ShiftEntity>();
	private Context context;


	public SearchBusAdapter(Context context, Vector<ShiftEntity> shiftEntities) {
		// Stored by reference, so the caller's later changes to the Vector are what getCount and
		// getView read.
		this.shiftEntities = shiftEntities;
		this.context = context;
	}

	@Override
	public int getCount() {
		return shiftEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NearBusHolder nearBusHolder;
		// A new row builds its NearBusHolder once and stores it as the tag; recycled rows read it
		// back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_nearbus, parent, false);
			nearBusHolder = new NearBusHolder(convertView);
			convertView.setTag(nearBusHolder);
		} else {
			nearBusHolder = (NearBusHolder) convertView.getTag();
		}

		// Final so the click listeners below capture this position's entity.
		final ShiftEntity mEntity = shiftEntities.get(position);
		nearBusHolder.mShiftName.setText(mEntity.getShiftName() + "\n" + mEntity.getSiteName() + "站");
		nearBusHolder.mCompany.setText(mEntity.getCompany());

		// Set again on each bind so a recycled row opens the company of its current shift, passing
		// both its id and name.
		nearBusHolder.itemNearBusCompany.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent storeListIntent = new Intent(context, DetailCompanyActivity.class);
				storeListIntent.putExtra("CompanyID", mEntity.getCompanyId());
				storeListIntent.putExtra("CompanyName", mEntity.getCompany());
				context.startActivity(storeListIntent);
			}
		});

		nearBusHolder.mViaTime.setText(mEntity.getDate());

		// An empty distance explicitly clears the text so a recycled row does not keep the
		// previous shift's value.
		if (TextUtils.isEmpty(mEntity.getDistance())) {
			nearBusHolder.mDistance.setText("");
		} else {
			// The raw distance passes through EKZMethod.ConvertDistance and gets a fixed prefix.
			nearBusHolder.mDistance.setText("距离约" + EKZMethod.ConvertDistance(mEntity.getDistance()));
		}
		nearBusHolder.itemNearBusMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shift's latitude and longitude go to the map screen as separate extras.
				Intent intentMap = new Intent(context, BaiduMapActivity.class);
				intentMap.putExtra("latitude", mEntity.getLatitude());
				intentMap.putExtra("longitude", mEntity.getLongitude());
				context.startActivity(intentMap);
			}
		});


		return convertView;
	}
}
