/*
 * Caches six child views of one list row, each found once by resource id when the holder is built,
 * in public fields that code binding the row can write to directly.
 */
package com.prinelia.kuaizhi.holder;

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
     * Each lookup searches only this row's own views, and an id missing from the row layout leaves
     * its field null; the casts to View on the three line fields cannot fail.
     */
    public BaiDuViewHolder(View itemView) {
        super(itemView);
        itemStatusImg=(ImageView)itemView.findViewById(R.id.item_status_img);
        itemStatusMessage=(TextView)itemView.findViewById(R.id.item_status_message);
        itemStatusTime=(TextView)itemView.findViewById(R.id.item_status_time);
        itemStatusLine=(View)itemView.findViewById(R.id.item_status_line);
        itemStatusLineDown=(View)itemView.findViewById(R.id.item_status_line_down);
        itemStatusLineUp=(View)itemView.findViewById(R.id.item_status_line_up);
    }
}
