/*
 * Draws the sites of one shift as a vertical timeline in a RecyclerView, each row showing a site
 * name and time with connector lines above and below. ShiftAdapter creates one for each expanded
 * shift, and line visibility depends only on the row's position and the list size.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.holder.ShiftMoreHolder;
import com.prinelia.kuaizhi.model.SiteEntity;

import java.util.Vector;

public class ShiftMoreAdapter extends RecyclerView.Adapter<ShiftMoreHolder> {
    private Context mContext;
    private Vector<SiteEntity> siteEntities = new Vector<>();

    public ShiftMoreAdapter(Context context, Vector<SiteEntity> siteEntities) {
        mContext = context;
        this.siteEntities = siteEntities;
    }

    @Override
    public ShiftMoreHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ShiftMoreHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shift_more, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ShiftMoreHolder shiftMoreHolder, int position) {
        SiteEntity siteEntity = siteEntities.get(position);
        shiftMoreHolder.SiteMoreName.setText(siteEntity.getSiteName());
        shiftMoreHolder.SiteMoreTime.setText(siteEntity.getDate());

        // The first row hides its upper line with INVISIBLE, keeping the space so the text aligns
        // with the other rows.
        if (position == 0) {
            shiftMoreHolder.Line.setVisibility(View.INVISIBLE);
        } else {
            shiftMoreHolder.Line.setVisibility(View.VISIBLE);
        }

        // With 3 sites, row 0 shows only the lower line, row 1 both, row 2 only the upper; a
        // single site shows neither.
        if (siteEntities.size() > 1) {
            shiftMoreHolder.LineDown.setVisibility(position == siteEntities.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        } else {
            shiftMoreHolder.LineDown.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return siteEntities.size();
    }
}
