/*
 * Binds a Vector of icon-and-title items to rows inflated from item_home_menu. Each holder looks
 * up its round image and name views once at creation. onBindViewHolder fills them from the model
 * at that position and sets the image's top margin by position. The Vector passed in is kept by
 * reference, so counts and binds read whatever it holds at that moment.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.utils.Unit;
import io.simi.widget.ImageRoundView;
import io.simi.widget.RecyclerView;

import java.util.Vector;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.HomeMenuViewHolder> {

    private Vector<HomeMenuModel> data = new Vector<>();
    private Context context;

    public HomeMenuAdapter(Context context, Vector<HomeMenuModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public HomeMenuViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it; the list attaches the row itself.
        return new HomeMenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_menu, parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(HomeMenuViewHolder holder, int position) {
        HomeMenuModel model = data.get(position);
        holder.nameView.setText(model.title);
        holder.imageView.setImageResource(model.iconResId);

        // The cast needs the image's parent in item_home_menu to be a RelativeLayout. Positions 0
        // to 3 get a 24dp top margin and every later position 8dp, while left, right and bottom
        // margins are kept. Both branches set the margin because a holder bound at position 1 may
        // be reused at position 6 and must not keep 24dp.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        if (position >= 4) {
            params.setMargins(params.leftMargin, Unit.dp2px(context, 8), params.rightMargin, params.bottomMargin);
        } else {
            params.setMargins(params.leftMargin, Unit.dp2px(context, 24), params.rightMargin, params.bottomMargin);
        }
        holder.imageView.setLayoutParams(params);
    }

    class HomeMenuViewHolder extends RecyclerView.ViewHolder {

        public ImageRoundView imageView;
        public TextView nameView;

        public HomeMenuViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageRoundView) itemView.findViewById(R.id.item_home_image);
            nameView = (TextView) itemView.findViewById(R.id.item_home_name);
        }
    }

    /**
     * Holds one menu entry: a drawable resource id for the icon and its title text.
     */
    public static class HomeMenuModel {
        public HomeMenuModel(int iconResId, String title) {
            this.iconResId = iconResId;
            this.title = title;
        }

        public int iconResId;
        public String title;
    }
}
