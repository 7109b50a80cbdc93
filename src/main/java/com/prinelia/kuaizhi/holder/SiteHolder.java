/*
 * Caches a row's site name, distance and map text views, each found by id once when the holder is
 * built.
 */
package com.prinelia.kuaizhi.holder;

import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

public class SiteHolder extends RecyclerView.ViewHolder {
    public TextView mSiteName;
    public TextView mDistance;
    public TextView mMapShow;

    public SiteHolder(View itemView) {
        super(itemView);
        mSiteName=(TextView)itemView.findViewById(R.id.mSiteName);
        // The mDistance id also appears in other holders, but each lookup searches only this row.
        mDistance=(TextView)itemView.findViewById(R.id.mDistance);
        mMapShow=(TextView)itemView.findViewById(R.id.mMapShow);
    }
}
