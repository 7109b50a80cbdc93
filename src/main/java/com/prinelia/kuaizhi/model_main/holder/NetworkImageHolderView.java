/*
 * Supplies carousel pages: createView builds one ImageView per holder, and updateUI loads the
 * given image URL into that view, center-cropped.
 */
package com.prinelia.kuaizhi.model_main.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.App;
import com.prinelia.library.widget.cycleview.adapter.CrystalViewHolder;

/**
 * Home banner page: one image loaded from its URL.
 */
public class NetworkImageHolderView implements CrystalViewHolder<String> {
    /**
     * Set by createView and used by every updateUI call, so createView must run first.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, String data) {
        // With the application context, Glide ties the request to the app's lifecycle, not an
        // activity's; the placeholder shows until the image arrives.
        Glide.with(App.getAppContext())
                .load(data)
                .centerCrop()
                .placeholder(R.drawable.loading_logo_01)
                .crossFade()
                .into(imageView);
    }
}
