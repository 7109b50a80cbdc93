/*
 * A RecyclerView version of the store check list. onCreateViewHolder inflates item_check_store
 * into a CheckStoreViewHolder, and onBindViewHolder fills it from the StoreEntity at that position
 * of a vector shared with the caller. Each bind loads the logo through Glide, builds a male and
 * female rebate line, sets the check, forward and already-applied controls according to a mode
 * flag, and draws a five-star score with an optional half star. setModel changes the mode and
 * rebinds all rows.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.holder.CheckStoreViewHolder;
import com.prinelia.kuaizhi.model.StoreEntity;
import com.prinelia.kuaizhi.utils.EKZMethod;

import io.simi.graphics.ImageLoader;
import io.simi.widget.RecyclerView;

import java.util.Vector;

public class CheckStoreListAdapter extends RecyclerView.Adapter<CheckStoreViewHolder> {
    private Vector<StoreEntity> storeEntities = new Vector<>();
    private Context context;
    private ImageLoader imageLoader;
    private boolean model;

    public CheckStoreListAdapter(Context context, Vector<StoreEntity> storeEntities, boolean model) {
        this.context = context;
        this.storeEntities = storeEntities;
        imageLoader = ImageLoader.getInstance(context);
        this.model = model;
    }

    @Override
    public CheckStoreViewHolder onCreateViewHolder(ViewGroup parent) {
        return new CheckStoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_check_store, parent, false));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(CheckStoreViewHolder holder, int position) {
        final StoreEntity model = storeEntities.get(position);

        // A fixed suffix is appended to the photo URL before loading. Glide center-crops the
        // image, shows the loading placeholder until it arrives, cross-fades it in, and replaces
        // any earlier request on a reused view.
        Glide.with(context).load(model.getStorePhoto() + "-app.list.150.150").centerCrop()
                .placeholder(R.drawable.loading_logo_02).crossFade().into(holder.logoImageView);

        // The rebate line is hidden when both amounts are 0; otherwise only the nonzero amounts
        // are listed. For example, male 0 and female 200 shows only the female text with 200, and
        // two nonzero amounts show male then female on one line.
        if (model.getRebateMale() == 0 && model.getRebateFemale() == 0) {
            holder.iteStoreCostLayout.setVisibility(View.GONE);
        } else {
            holder.iteStoreCostLayout.setVisibility(View.VISIBLE);
            if (model.getRebateMale() == 0) {
                holder.itemStoreCost.setText("女  返费" + model.getRebateFemale() + "元");
            } else if (model.getRebateFemale() == 0) {
                holder.itemStoreCost.setText("男  返费" + model.getRebateMale() + "元");
            } else {
                holder.itemStoreCost.setText("男  返费" + model.getRebateMale() + "元" + "    女  返费" + model.getRebateFemale() + "元");
            }

        }

        // Mode true hides forward and always shows the check box, with the already marker VISIBLE
        // for applied stores and INVISIBLE (space kept) otherwise. Mode false hides the check box,
        // shows forward, and toggles the already marker the same way.
        if (this.model) {
            holder.itemStoreCheck.setVisibility(View.GONE);
            holder.itemStoreForward.setVisibility(View.GONE);
            if (model.isApply()) {
                holder.itemStoreCheckAlready.setVisibility(View.VISIBLE);
                holder.itemStoreCheck.setVisibility(View.VISIBLE);
            } else {
                holder.itemStoreCheckAlready.setVisibility(View.INVISIBLE);
                holder.itemStoreCheck.setVisibility(View.VISIBLE);
            }
        } else {
            if (model.isApply()) {
                holder.itemStoreCheck.setVisibility(View.GONE);
                holder.itemStoreForward.setVisibility(View.VISIBLE);
                holder.itemStoreCheckAlready.setVisibility(View.VISIBLE);
            } else {
                holder.itemStoreCheck.setVisibility(View.GONE);
                holder.itemStoreForward.setVisibility(View.VISIBLE);
                holder.itemStoreCheckAlready.setVisibility(View.INVISIBLE);
            }
        }
        // The checked state is reset from the entity on each bind, so a reused holder carries
        // nothing over from its previous row.
        if (model.isCheck()) {
            holder.itemStoreCheck.setChecked(true);
        } else {
            holder.itemStoreCheck.setChecked(false);
        }
        holder.nickNameTextView.setText(model.getStoreName());

        int i;

        for (i = 0; i < 5; i++) {
            if (i < model.getScore()) {
                holder.itemStars[i].setImageResource(R.drawable.rating_on);
            } else {
                holder.itemStars[i].setImageResource(R.drawable.rating_off);
            }
        }
        // The digits split the same way as in CheckStoreAdapter: 2.5 gives score 2 and leesScore
        // 5, so star 2 becomes the half star after the loop has lit stars 0 to 2.
        int score = (int) model.getScore();
        int leesScore = (int) (model.getScore() * 10) % 10;

        for (i = 0; i < 5; i++) {
            if (i < model.getScore()) {
                holder.itemStars[i].setImageResource(R.drawable.rating_on);
            } else {
                holder.itemStars[i].setImageResource(R.drawable.rating_off);
            }
        }
        // a fractional score shows a half star after the full ones
        if (leesScore > 0) {
            // Scores are expected to be at most 5, since a fractional score of 5 or more would
            // index past the fifth star.
            holder.itemStars[score].setImageResource(R.drawable.rating_ban);
        }

        holder.addressTextView.setText(model.getAddress());

        holder.itemStoreDistance.setText(EKZMethod.ConvertDistance(model.getDistance()));

    }

    @Override
    public int getItemCount() {
        return storeEntities.size();
    }

    /**
     * Changes the mode and notifies the adapter, so every bound row runs onBindViewHolder again.
     */
    public void setModel(boolean model) {
        this.model = model;
        this.notifyDataSetChanged();
    }
}
