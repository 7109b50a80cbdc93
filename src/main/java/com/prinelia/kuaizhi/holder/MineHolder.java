/*
 * Caches ten views of one history row: text views, a logo, two buttons and two layouts, each found
 * by id once when the holder is built. The two RelativeLayout fields hold whole groups of the row,
 * so a visibility change on one of them applies to every view it contains.
 */
package com.prinelia.kuaizhi.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

public class MineHolder extends RecyclerView.ViewHolder {
    public TextView historyStoreName;
    public TextView historyStoreStatus;
    public ImageView historyCompanyLogo;
    public TextView historyCompanyName;
    public TextView historyCompanyTime;
    public Button historyCompanyButton;
    public Button historyStorePhone;
    public RelativeLayout historyStoreLayout;
    public RelativeLayout historCostLayout;
    public TextView  historCost;

    public MineHolder(View itemView) {
        super(itemView);
        historyStoreName = (TextView)itemView.findViewById(R.id.historyStoreName);
        historyStoreStatus = (TextView)itemView.findViewById(R.id.historyStoreStatus);
        historyCompanyLogo = (ImageView)itemView.findViewById(R.id.historyCompanyLogo);
        historyCompanyName = (TextView)itemView.findViewById(R.id.historyCompanyName);
        historyCompanyTime = (TextView)itemView.findViewById(R.id.historyCompanyTime);
        // Both buttons are cast to android.widget.Button, so a layout that uses another view type
        // at these ids throws ClassCastException here.
        historyCompanyButton = (Button)itemView.findViewById(R.id.historyCompanyButton);
        historyStorePhone = (Button)itemView.findViewById(R.id.historyStorePhone);
        historyStoreLayout=(RelativeLayout)itemView.findViewById(R.id.historyStoreLayout);
        historCostLayout=(RelativeLayout)itemView.findViewById(R.id.historCostLayout);
        historCost=(TextView)itemView.findViewById(R.id.historCost);
    }
}
