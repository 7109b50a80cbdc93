/*
 * Fills rows of a home-screen menu list from a Vector of HomeMenuDynamicModel for an io.simi
 * RecyclerView. onCreateViewHolder inflates item_home_dynamic_menu, and the holder looks up its
 * name, content, image and three divider views once. onBindViewHolder styles each row by its
 * position, sets its texts and loads its icon through Glide. It then lets a model's own colour
 * override the positional one. Models come either from a drawable id with a title and content, or
 * from a JSON object.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView适配器： 首页动态菜单
 */
public class HomeDynamicMenuAdapter extends RecyclerView.Adapter<HomeDynamicMenuAdapter.HomeDynamicMenuViewHolder> {
    private Context context;
    /**
     * The constructor replaces this with its argument, so the adapter reads the caller's own
     * Vector rather than a copy. Later changes to that Vector show on the next bind, and passing
     * null makes getItemCount throw.
     */
    private Vector<HomeMenuDynamicModel> data = new Vector<>();
    /**
     * Opaque ARGB name colours (alpha byte 0xff), picked by row position in onBindViewHolder.
     */
    private static final int BLUE = 0xff03a9f4;
    private static final int ORANGE = 0xffff9800;
    private static final int GREEN = 0xffadd468;
    private static final int GREEN_10 = 0xff48cfad;

    public HomeDynamicMenuAdapter(Context context, Vector<HomeMenuDynamicModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public HomeDynamicMenuViewHolder onCreateViewHolder(ViewGroup parent) {
        // 实例化HomeDynamicMenuViewHolder
        return new HomeDynamicMenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_dynamic_menu, parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(HomeDynamicMenuViewHolder holder, int position) {
        // 进行数据赋值
        HomeMenuDynamicModel data = this.data.get(position);   // 取出HomeMenuDynamicModel
        // Positions 0 to 3 each get their own name colour. All four show the bottom divider and
        // hide the top one, and only 0 and 2 show the right divider. The default case sets only
        // the colour and does not touch divider visibility.
        switch (position) {
            case 0:
                holder.mHomeDynamicName.setTextColor(BLUE);
                holder.mHomeDynamicLineRight.setVisibility(View.VISIBLE);
                holder.mHomeDynamicLineBottom.setVisibility(View.VISIBLE);
                holder.mHomeDynamicLineTop.setVisibility(View.GONE);
                break;
            case 1:
                holder.mHomeDynamicName.setTextColor(ORANGE);
                holder.mHomeDynamicLineRight.setVisibility(View.GONE);
                holder.mHomeDynamicLineBottom.setVisibility(View.VISIBLE);
                holder.mHomeDynamicLineTop.setVisibility(View.GONE);
                break;
            case 2:
                holder.mHomeDynamicName.setTextColor(GREEN);
                holder.mHomeDynamicLineRight.setVisibility(View.VISIBLE);
                holder.mHomeDynamicLineBottom.setVisibility(View.VISIBLE);
                holder.mHomeDynamicLineTop.setVisibility(View.GONE);
                break;
            case 3:
                holder.mHomeDynamicName.setTextColor(GREEN_10);
                holder.mHomeDynamicLineRight.setVisibility(View.GONE);
                holder.mHomeDynamicLineBottom.setVisibility(View.VISIBLE);
                holder.mHomeDynamicLineTop.setVisibility(View.GONE);
                break;
            default:
                holder.mHomeDynamicName.setTextColor(BLUE);
                break;
        }
        holder.mHomeDynamicContent.setText(data.content);
        // The image comes from the icon URL, or from iconResId when no URL is set. The placeholder
        // shows until Glide finishes loading.
        if (data.icon != null) {
            Glide.with(context).load(data.icon).placeholder(R.drawable.loading_logo_01).crossFade().into(holder.mHomeDynamicImage);
        } else {
            Glide.with(context).load(data.iconResId).placeholder(R.drawable.loading_logo_01).crossFade().into(holder.mHomeDynamicImage);
        }
        holder.mHomeDynamicName.setText(data.title);
        // This runs after the switch, so a model's colour, when present, is the one left on the
        // name. Only models built from JSON carry a colour. Color.parseColor needs a string it
        // accepts, such as "#03a9f4", or it throws.
        if (data.color != null) {
            holder.mHomeDynamicName.setTextColor(Color.parseColor(data.color));
        }
    }

    /**
     * Row data set by one of two constructors: the drawable-id one leaves icon, url and color
     * null, while the JSON one leaves iconResId at 0. url is not read anywhere in this adapter.
     */
    public static class HomeMenuDynamicModel {
        public String title;
        public String content;
        public int iconResId;
        public String icon;
        public String url;
        public String color;

        public HomeMenuDynamicModel(int iconResId, String title, String content) {
            this.iconResId = iconResId;
            this.title = title;
            this.content = content;
        }

        /**
         * getString throws JSONException when a key is missing, so a JSON model needs all five
         * keys: img, name, content, url and color. Because img is read this way, icon is never
         * null here and onBindViewHolder takes the URL branch.
         */
        public HomeMenuDynamicModel(JSONObject obj) throws JSONException {
            this.icon = obj.getString("img");
            this.title = obj.getString("name");
            this.content = obj.getString("content");
            this.url = obj.getString("url");
            this.color = obj.getString("color");
        }
    }


    /**
     * RecyclerView.ViewHolder：首页动态菜单
     */
    class HomeDynamicMenuViewHolder extends RecyclerView.ViewHolder {
        public TextView mHomeDynamicName;
        public TextView mHomeDynamicContent;
        public ImageView mHomeDynamicImage;
        public View mHomeDynamicLineTop;
        public View mHomeDynamicLineBottom;
        public View mHomeDynamicLineRight;

        /**
         * Looks each child up once per holder so binding can reuse the references. The casts need
         * the layout's views to be a TextView and an ImageView.
         */
        public HomeDynamicMenuViewHolder(View itemView) {
            super(itemView);
            mHomeDynamicName = (TextView) itemView.findViewById(R.id.mHomeDynamicName);
            mHomeDynamicContent = (TextView) itemView.findViewById(R.id.mHomeDynamicContent);
            mHomeDynamicImage = (ImageView) itemView.findViewById(R.id.mHomeDynamicImage);

            // The dividers are kept as plain Views because only their visibility changes.
            mHomeDynamicLineTop = itemView.findViewById(R.id.mHomeDynamicLineTop);
            mHomeDynamicLineBottom = itemView.findViewById(R.id.mHomeDynamicLineBottom);
            mHomeDynamicLineRight = itemView.findViewById(R.id.mHomeDynamicLineRight);
        }
    }

}
