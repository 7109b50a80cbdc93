/*
 * Binds a RecyclerView of ShiftEntity rows, each showing the shift name and a button whose label
 * follows the entity's isTag flag. When isTag is set, the row shows a nested list of the shift's
 * sites drawn by ShiftAdapter's companion ShiftMoreAdapter. The expanded state lives on each
 * ShiftEntity, not in the adapter, so toggling it means changing the entity and rebinding the row.
 * The nested list is given a fixed height from its site count so all of its rows fit inside the
 * outer row.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.holder.ShiftHolder;
import com.prinelia.kuaizhi.model.LatLngEntity;
import com.prinelia.kuaizhi.model.ShiftEntity;
import com.prinelia.kuaizhi.model.SiteEntity;

import io.simi.utils.Unit;

import java.util.List;
import java.util.Vector;

public class ShiftAdapter extends RecyclerView.Adapter<ShiftHolder> {
    private Context mContext;
    private Vector<LatLngEntity> mLatLngEntities = new Vector<>();
    private Vector<ShiftEntity> shiftEntities = new Vector<>();

    public ShiftAdapter(Context mContext, Vector<ShiftEntity> shiftEntities) {
        this.shiftEntities = shiftEntities;
        this.mContext = mContext;
    }

    @Override
    public ShiftHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ShiftHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shift, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ShiftHolder shiftHolder, int position) {
        final ShiftEntity shiftEntity = shiftEntities.get(position);
        shiftHolder.mBsName.setText(shiftEntity.getShiftName());
        shiftHolder.mDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Every expanded bind creates a fresh ShiftMoreAdapter over the entity's site Vector, so
        // the nested list always reflects the current sites.
        if (shiftEntity.isTag()) {
            shiftHolder.item_shift_more_layout.setVisibility(View.VISIBLE);
            shiftHolder.mImageButton.setText("点击收回");
            shiftHolder.item_shift_more_list.setAdapter(new ShiftMoreAdapter(mContext, shiftEntity.getmSiteEntities()));
            // Keeps the nested list from taking focus.
            shiftHolder.item_shift_more_list.setFocusable(false);
            // The cast requires the nested list's parent to be a RelativeLayout; any other parent
            // throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shiftHolder.item_shift_more_list.getLayoutParams();
            // Height is 60 per site, passed through Unit.dp2px, e.g. 3 sites gives dp2px(180).
            params.height = Unit.dp2px(mContext, shiftEntity.getmSiteEntities().size() * 60);
            shiftHolder.item_shift_more_list.setLayoutParams(params);
        } else {
            shiftHolder.mImageButton.setText("显示详情");
            // The collapsed branch leaves the nested list's adapter in place; hiding the layout
            // with GONE is enough and frees its space.
            shiftHolder.item_shift_more_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return shiftEntities.size();
    }

    private void ConvertToLatLon(List<SiteEntity> mList) {
        for (int i = 0; i < mList.size(); i++) {
            LatLngEntity entity = new LatLngEntity();
            entity.setmLatitude(mList.get(i).getLatitude());
            entity.setmLongitude(mList.get(i).getLongitude());
            entity.setmSiteName(mList.get(i).getSiteName());
            entity.setDate(mList.get(i).getDate());
            mLatLngEntities.add(entity);
        }
    }
}
