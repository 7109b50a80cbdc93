/*
 * Shows each SiteEntity in a RecyclerView with its name, a distance line whose number is coloured
 * red, and a map button that opens BaiduMapActivity at the site's coordinates. The distance line
 * is built as HTML markup and turned into styled text by Html.fromHtml.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.activity.BaiduMapActivity;
import com.prinelia.kuaizhi.holder.SiteHolder;
import com.prinelia.kuaizhi.model.SiteEntity;
import com.prinelia.kuaizhi.utils.EKZMethod;

import java.util.Vector;

public class SiteAdapter extends RecyclerView.Adapter<SiteHolder> {
    private Context mContext;
    private Vector<SiteEntity> siteEntities = new Vector<>();

    public SiteAdapter(Context context, Vector<SiteEntity> siteEntities) {
        mContext = context;
        this.siteEntities = siteEntities;
    }

    @Override
    public SiteHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SiteHolder(LayoutInflater.from(mContext).inflate(R.layout.item_site, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SiteHolder siteHolder, int position) {
        final SiteEntity siteEntity = siteEntities.get(position);
        String distance = "";
        // The distance is always passed to EKZMethod.ConvertDistance with no empty check, unlike
        // ShowBusAdapter, and only the converted value sits inside the red font tag.
        distance += "当前位置距离站点约 " + "<font color=red>" + EKZMethod.ConvertDistance(siteEntity.getDistance()) + "</font>";
        siteHolder.mDistance.setText(Html.fromHtml(distance));
        siteHolder.mSiteName.setText(siteEntity.getSiteName());
        siteHolder.mMapShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BaiduMapActivity.class);
                // Coordinates use the same latitude and longitude extra keys as ShowBusAdapter.
                intent.putExtra("latitude", siteEntity.getLatitude());
                intent.putExtra("longitude", siteEntity.getLongitude());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return siteEntities.size();
    }
}
