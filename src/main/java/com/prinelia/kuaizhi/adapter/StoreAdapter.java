/*
 * Binds StoreEntity rows for an io.simi RecyclerView using the same item_store layout and
 * StoreViewHolder as SearchStoreAdapter, but with no click handling. Photos load through Glide
 * from the store photo URL with a fixed size suffix appended. The isLocal flag, set in the
 * constructor and changeable through setIsLocal, decides whether the region and distance line
 * appears. A change only affects rows bound after it, so the list must be refreshed to see it.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.holder.StoreViewHolder;
import com.prinelia.kuaizhi.model.StoreEntity;
import com.prinelia.kuaizhi.utils.EKZMethod;

import io.simi.widget.RecyclerView;

import java.util.Vector;

public class StoreAdapter extends RecyclerView.Adapter<StoreViewHolder> {
    private Context context;
    private Vector<StoreEntity> storeEntities = new Vector<>();
    private boolean isLocal;

    public StoreAdapter(Context context, Vector<StoreEntity> models, boolean isLocal) {
        this.context = context;
        this.storeEntities = models;
        this.isLocal = isLocal;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new StoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_store, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final StoreViewHolder holder, int position) {
        StoreEntity model = storeEntities.get(position);
        // The suffix is appended to the stored photo URL, e.g. "u" loads "u-app.list.150.150".
        Glide.with(context)
                .load(model.getStorePhoto() + "-app.list.150.150")
                .placeholder(R.drawable.loading_logo_02)
                .crossFade()
                .into(holder.logoImageView);
        // Both branches set visibility, so a recycled row hidden earlier reappears when isLocal is
        // true. Local rows show the region, then two spaces and the converted distance when one is
        // present.
        if (isLocal) {
            holder.itemStoreDistance.setVisibility(View.VISIBLE);
            if (model.getDistance().equals("")) {
                holder.itemStoreDistance.setText(model.getRegion());
            } else {
                holder.itemStoreDistance.setText(model.getRegion() + "  " + EKZMethod.ConvertDistance(model.getDistance()));
            }
        } else {
            holder.itemStoreDistance.setVisibility(View.GONE);
        }
        holder.item_store_rate.setText(model.getScore() + "");
        holder.nickNameTextView.setText(android.text.TextUtils.isEmpty(model.getStoreAbbName()) ? model.getStoreName() : model.getStoreAbbName());
        holder.itemStoreSuccess.setText("已经有" + String.valueOf(model.getSuccess()) + "人成功入职");
        holder.nameTextView.setText(model.getStoreName());
        // Negative popularity values are shown as 0.
        holder.itemStoreHot.setText("人气值" + (model.getHot() >= 0 ? model.getHot() : 0) + "点");
    }

    @Override
    public int getItemCount() {
        return storeEntities.size();
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }
}
