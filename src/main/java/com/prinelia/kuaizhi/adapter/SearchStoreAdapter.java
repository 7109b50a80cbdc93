/*
 * Fills a BaseAdapter-backed list with one row per StoreEntity, recycling item_store views through
 * a StoreViewHolder kept in each view's tag. Each row shows a Glide-loaded store photo, the region
 * with an optional converted distance, score, display name, success count and a popularity figure.
 * Row clicks are passed to the CheckStoreAdapter.OnItemClickListener with the row position, and
 * the row count follows the size of the Vector passed in.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.holder.StoreViewHolder;
import com.prinelia.kuaizhi.model.StoreEntity;
import com.prinelia.kuaizhi.utils.EKZMethod;

import io.simi.graphics.ImageLoader;

import java.util.Vector;

public class SearchStoreAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;
    private Vector<StoreEntity> storeEntities = new Vector<>();
    private CheckStoreAdapter.OnItemClickListener onItemClickListener;

    public SearchStoreAdapter(Context context, Vector<StoreEntity> models, CheckStoreAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.storeEntities = models;
        this.imageLoader = ImageLoader.getInstance(context);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return storeEntities.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        StoreViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store, parent, false);
            holder = new StoreViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StoreViewHolder) convertView.getTag();
        }
        StoreEntity model = storeEntities.get(position);
        Glide.with(context)
                .load(model.getStorePhoto())
                .placeholder(R.drawable.loading_logo_02)
                .crossFade()
                .into(holder.logoImageView);
        // getDistance must not be null. An empty distance shows the region alone; otherwise the
        // region, one space, then the text from EKZMethod.ConvertDistance.
        if (model.getDistance().equals("")) {
            holder.itemStoreDistance.setText(model.getRegion());
        } else {
            holder.itemStoreDistance.setText(model.getRegion() + " " + EKZMethod.ConvertDistance(model.getDistance()));
        }

        // Appending "" hands setText a CharSequence; a bare int would select the overload that
        // treats it as a resource id.
        holder.item_store_rate.setText(model.getScore() + "");
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the full store name.
        holder.nickNameTextView.setText(android.text.TextUtils.isEmpty(model.getStoreAbbName()) ? model.getStoreName() : model.getStoreAbbName());
        holder.itemStoreSuccess.setText("已经有" + String.valueOf(model.getSuccess()) + "人成功入职");
        holder.nameTextView.setText(model.getStoreName());
        // Negative popularity values are shown as 0, e.g. -5 displays 0, while 12 displays 12.
        holder.itemStoreHot.setText("人气值" + (model.getHot() >= 0 ? model.getHot() : 0) + "点");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
        return convertView;
    }
}
