/*
 * Binds StoreEntity rows into item_store views for an io.simi RecyclerView, showing region, score,
 * display name, success count and popularity. Unlike the other store adapters, it loads photos
 * itself through the io.simi ImageLoader and uses each view's tag to match late results to the
 * right row. The region line is always visible and never includes a distance.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.holder.StoreViewHolder;
import com.prinelia.kuaizhi.model.StoreEntity;

import io.simi.graphics.ImageLoader;
import io.simi.widget.RecyclerView;

import java.util.Vector;

public class StoreAttentionAdapter extends RecyclerView.Adapter<StoreViewHolder> {
    private Context context;
    private ImageLoader imageLoader;
    private Vector<StoreEntity> storeEntities = new Vector<>();

    public StoreAttentionAdapter(Context context, Vector<StoreEntity> models) {
        this.context = context;
        this.storeEntities = models;
        this.imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new StoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_store, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final StoreViewHolder holder, int position) {
        StoreEntity model = storeEntities.get(position);
        // An empty photo shows a fixed drawable. Otherwise the photo URL with the same suffix is
        // fetched over HTTP, and the callback writes into the holder only if its tag still holds
        // that URL.
        if (model.getStorePhoto().equals("")) {
            // Clearing the tag makes any pending callback from an earlier URL fail its match, so a
            // late bitmap cannot cover the fixed drawable.
            holder.logoImageView.setTag(null);
            holder.logoImageView.setImageResource(R.drawable.img);
        } else {
            final String photoUrl = model.getStorePhoto() + "-app.list.150.150";
            holder.logoImageView.setTag(photoUrl);
            // Clears the previous row's bitmap so it is not shown while the new one loads.
            holder.logoImageView.setImageDrawable(null);
            imageLoader.loadBitmapByHttp(null, photoUrl, new ImageLoader.OnImageLoadListener() {
                @Override
                public void onImageLoadCompleted(View view, Bitmap bitmap, String tag) {
                    // If a holder is bound to store A, then recycled to store B before A's load
                    // finishes, the tag now holds B's URL, so A's callback is dropped. equals
                    // against a null tag is false.
                    if (photoUrl.equals(holder.logoImageView.getTag())) {
                        holder.logoImageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
        // Visibility is set back to VISIBLE because StoreAdapter sets GONE on the same holder
        // type.
        holder.itemStoreDistance.setVisibility(View.VISIBLE);
        holder.itemStoreDistance.setText(model.getRegion());
        holder.item_store_rate.setText(model.getScore() + "");
        holder.nickNameTextView.setText(android.text.TextUtils.isEmpty(model.getStoreAbbName()) ? model.getStoreName() : model.getStoreAbbName());
        holder.itemStoreSuccess.setText("已经有" + String.valueOf(model.getSuccess()) + "人成功入职");
        holder.nameTextView.setText(model.getStoreName());
        holder.itemStoreHot.setText("人气值" + (model.getHot() >= 0 ? model.getHot() : 0) + "点");
    }

    @Override
    public int getItemCount() {
        return storeEntities.size();
    }
}
