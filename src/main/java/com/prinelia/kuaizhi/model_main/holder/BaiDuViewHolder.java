/*
 * Caches the six child views of one status row, an image, message text, time text and three line
 * views, so an adapter can fill the row without looking them up again on each bind.
 */
package com.prinelia.kuaizhi.model_main.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

public class BaiDuViewHolder extends RecyclerView.ViewHolder {
    public ImageView itemStatusImg;
    public TextView itemStatusMessage;
    public TextView itemStatusTime;
    public View itemStatusLine;
    public View itemStatusLineDown;
    public View itemStatusLineUp;

    /**
     * Each field is resolved by id from itemView; an id missing from the inflated layout leaves
     * that field null, and a view of another type makes its cast throw.
     */
    public BaiDuViewHolder(View itemView) {
        super(itemView);
        this.itemStatusImg = (ImageView) itemView.findViewById(R.id.item_status_img);
        this.itemStatusMessage = (TextView) itemView.findViewById(R.id.item_status_message);
        this.itemStatusTime = (TextView) itemView.findViewById(R.id.item_status_time);
        this.itemStatusLine = itemView.findViewById(R.id.item_status_line);
        this.itemStatusLineDown = itemView.findViewById(R.id.item_status_line_down);
        this.itemStatusLineUp = itemView.findViewById(R.id.item_status_line_up);
    }
}
