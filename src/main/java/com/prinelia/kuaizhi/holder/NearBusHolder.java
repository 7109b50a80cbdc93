/*
 * Caches six text views of one nearby-bus row, found once by id in the constructor.
 */
package com.prinelia.kuaizhi.holder;

import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

public class NearBusHolder extends RecyclerView.ViewHolder {

    public TextView mShiftName;
    public TextView mCompany;
    public TextView mViaTime;
    public TextView mDistance;
    public TextView itemNearBusMap;
    public TextView itemNearBusCompany;

    public NearBusHolder(View itemView) {
        super(itemView);

        mShiftName = (TextView) itemView.findViewById(R.id.mShiftName);
        mCompany = (TextView) itemView.findViewById(R.id.mCompany);
        mViaTime = (TextView) itemView.findViewById(R.id.mViaTime);
        mDistance = (TextView) itemView.findViewById(R.id.mDistance);
        // The last two fields use snake_case ids while the first four use ids equal to their field
        // names; each id must exist in this row's layout or its field stays null.
        itemNearBusMap = (TextView) itemView.findViewById(R.id.item_nearbus_map);
        itemNearBusCompany=(TextView)itemView.findViewById(R.id.item_nearbus_company);
    }
}
