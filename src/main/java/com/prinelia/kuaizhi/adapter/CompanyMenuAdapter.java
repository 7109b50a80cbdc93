/*
 * Renders a menu of title and icon entries using HomeMenuAdapter's HomeMenuModel, inflating
 * item_company_menu into the nested HomeMenuViewHolder. Each bind sets the title text and the icon
 * drawable resource from the model at that position.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.graphics.ImageLoader;
import io.simi.widget.ImageRoundView;
import io.simi.widget.RecyclerView;

import java.util.Vector;

public class CompanyMenuAdapter extends RecyclerView.Adapter<CompanyMenuAdapter.HomeMenuViewHolder> {
    private ImageLoader mLoader;
    /**
     * The constructor replaces this empty vector with the caller's, and getItemCount follows its
     * size.
     */
    private Vector<HomeMenuAdapter.HomeMenuModel> data = new Vector<>();

    private Context context;

    public CompanyMenuAdapter(Context context, Vector<HomeMenuAdapter.HomeMenuModel> data) {
        this.context = context;

        mLoader = ImageLoader.getInstance(context);
        this.data = data;
    }


    @Override
    public HomeMenuViewHolder onCreateViewHolder(ViewGroup parent) {
        return new HomeMenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_company_menu, parent, false));

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(HomeMenuViewHolder Holder, int position) {
        HomeMenuAdapter.HomeMenuModel model = data.get(position);
        Holder.nameView.setText(model.title);
        Holder.imageView.setImageResource(model.iconResId);
        // The cast requires the icon's parent in item_company_menu to be a RelativeLayout, or
        // binding throws ClassCastException. The same params object is then assigned back to the
        // view.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) Holder.imageView.getLayoutParams();
        Holder.imageView.setLayoutParams(lp);
    }


    /**
     * Looks up the icon and name views once per inflated row, so binding does no view searches.
     */
    class HomeMenuViewHolder extends RecyclerView.ViewHolder {
        public ImageRoundView imageView;
        public TextView nameView;

        public HomeMenuViewHolder(final View itemView) {
            super(itemView);
            imageView = (ImageRoundView) itemView.findViewById(R.id.item_home_image);
            nameView = (TextView) itemView.findViewById(R.id.item_home_name);
        }
    }


}
