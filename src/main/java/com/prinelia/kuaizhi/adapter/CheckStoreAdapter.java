/*
 * Binds a caller-supplied vector of StoreEntity records to rows of an AdapterView, inflating
 * item_check_store only when no recycled view is offered and keeping its CheckStoreViewHolder in
 * the view's tag. Each row shows the store photo loaded asynchronously through ImageLoader, the
 * name, the address, a five-star score with an optional half star, and a formatted distance. A
 * boolean mode flag, set in the constructor or through setModel, decides which check, forward and
 * already-applied controls appear, and changing it redraws every row.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.holder.CheckStoreViewHolder;
import com.prinelia.kuaizhi.model.StoreEntity;
import com.prinelia.kuaizhi.utils.EKZMethod;

import io.simi.graphics.ImageLoader;

import java.util.Vector;

public class CheckStoreAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty vector with the caller's own, so getCount and getView
     * read the caller's current contents.
     */
    private Vector<StoreEntity> storeEntities = new Vector<>();
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Display mode. True hides the forward control and marks applied stores; false shows the
     * forward control on every row.
     */
    private boolean model;

    public CheckStoreAdapter(Context context, Vector<StoreEntity> storeEntities, boolean model) {
        this.context = context;
        this.storeEntities = storeEntities;
        imageLoader = ImageLoader.getInstance(context);
        this.model = model;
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

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckStoreViewHolder holder;
        // A row is inflated and given a holder only when no recycled view is offered; a recycled
        // row reuses the holder kept in its tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_store, parent, false);
            holder = new CheckStoreViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CheckStoreViewHolder) convertView.getTag();
        }

        final StoreEntity model = storeEntities.get(position);

        // The image view is tagged with the URL it should show, so the async callback below can
        // tell whether the row has since been rebound to another store.
        holder.logoImageView.setTag(model.getStorePhoto());
        // An empty photo URL falls back to a bundled drawable and starts no network load.
        if (model.getStorePhoto().equals("")) {
            holder.logoImageView.setImageResource(R.drawable.img);
        } else {
            imageLoader.loadBitmapByHttp(null, model.getStorePhoto(),
                    new io.simi.graphics.ImageLoader.OnImageLoadListener() {
                        @Override
                        public void onImageLoadCompleted(View v, Bitmap bitmap, String url) {
                            // The bitmap is applied only if the view's tag still matches this
                            // store's URL, so a recycled row that was rebound in the meantime
                            // keeps its own image.
                            if (model.getStorePhoto().equals(holder.logoImageView.getTag())) {
                                holder.logoImageView.setImageBitmap(bitmap);
                            }
                        }
                    });
        }

        // Mode true hides forward; an applied store shows the already marker with the check box
        // kept INVISIBLE (space reserved), otherwise the check box shows. Mode false removes the
        // marker, shows forward, and shows the check box only for applied stores.
        if (this.model) {
            holder.itemStoreCheck.setVisibility(View.GONE);
            holder.itemStoreForward.setVisibility(View.GONE);
            if (model.isApply()) {
                holder.itemStoreCheckAlready.setVisibility(View.VISIBLE);
                holder.itemStoreCheck.setVisibility(View.INVISIBLE);
            } else {
                holder.itemStoreCheckAlready.setVisibility(View.INVISIBLE);
                holder.itemStoreCheck.setVisibility(View.VISIBLE);
            }
        } else {
            if (model.isApply()) {
                holder.itemStoreCheck.setVisibility(View.VISIBLE);
                holder.itemStoreForward.setVisibility(View.VISIBLE);
                holder.itemStoreCheckAlready.setVisibility(View.GONE);
            } else {
                holder.itemStoreCheck.setVisibility(View.GONE);
                holder.itemStoreForward.setVisibility(View.VISIBLE);
                holder.itemStoreCheckAlready.setVisibility(View.GONE);
            }
        }
        // The checked state is set from the entity on every bind, so a recycled check box never
        // keeps the previous row's state.
        if (model.isCheck()) {
            holder.itemStoreCheck.setChecked(true);
        } else {
            holder.itemStoreCheck.setChecked(false);
        }
        holder.nickNameTextView.setText(model.getStoreName());

        int i;

        // Star i is lit when i is below the score: for 3.2, stars 0 to 3 light up because 3 < 3.2.
        for (i = 0; i < 5; i++) {
            if (i < model.getScore()) {
                holder.itemStars[i].setImageResource(R.drawable.rating_on);
            } else {
                holder.itemStars[i].setImageResource(R.drawable.rating_off);
            }
        }
        // score is the whole part and leesScore the first decimal digit. For 4.5, score is 4 and
        // leesScore is 45 % 10 = 5. For 3.05, (int) 30.5 is 30, so leesScore is 0 and no half star
        // is drawn.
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
            // For 4.5, the loop has already lit star 4 (4 < 4.5), and this line replaces it with
            // the half-star image. Scores are expected to be at most 5, since a fractional score
            // of 5 or more would index past the fifth star.
            holder.itemStars[score].setImageResource(R.drawable.rating_ban);
        }


        holder.addressTextView.setText(model.getAddress());

        holder.itemStoreDistance.setText(EKZMethod.ConvertDistance(model.getDistance()));

        return convertView;
    }

    /**
     * Switches the display mode and notifies the adapter, so every visible row runs through
     * getView again with the new branch.
     */
    public void setModel(boolean model) {
        this.model = model;
        this.notifyDataSetChanged();
    }


    /**
     * Callback that receives the position of a row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
