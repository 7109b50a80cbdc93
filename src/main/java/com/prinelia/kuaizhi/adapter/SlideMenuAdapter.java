/*
 * Binds a Vector of icon-and-title items to rows inflated from item_slide_menu. Each holder finds
 * its views once at creation, and onBindViewHolder sets the title and icon of the model at each
 * position. The caller's Vector is kept by reference and is read on every count and bind.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

import java.util.Vector;

public class SlideMenuAdapter extends RecyclerView.Adapter<SlideMenuAdapter.SlideMenuViewHolder> {

    private Vector<SlideMenuModel> data = new Vector<>();
    private Context context;

    public SlideMenuAdapter(Context context, Vector<SlideMenuModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public SlideMenuViewHolder onCreateViewHolder(ViewGroup parent) {
        return new SlideMenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_slide_menu, parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(SlideMenuViewHolder holder, int position) {
        SlideMenuModel model = data.get(position);
        holder.nameView.setText(model.title);
        holder.imageView.setImageResource(model.iconResId);
    }

    class SlideMenuViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout layoutView;
        public ImageView imageView;
        public TextView nameView;

        public SlideMenuViewHolder(View itemView) {
            super(itemView);
            // Views are looked up by the ids item_slide, item_home_image and item_home_name, so
            // item_slide_menu must declare them; a missing id leaves its field null.
            layoutView = (RelativeLayout) itemView.findViewById(R.id.item_slide);
            imageView = (ImageView) itemView.findViewById(R.id.item_home_image);
            nameView = (TextView) itemView.findViewById(R.id.item_home_name);
        }
    }

    /**
     * Holds one entry: a drawable resource id for the icon and the title text.
     */
    public static class SlideMenuModel {
        public SlideMenuModel(int iconResId, String title) {
            this.iconResId = iconResId;
            this.title = title;
        }

        public int iconResId;
        public String title;
    }
}
