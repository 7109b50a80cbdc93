/*
 * Caches the three line views, an image and two text views of one row, found by id once in the
 * constructor.
 */
package com.prinelia.kuaizhi.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

public class ShiftMoreHolder extends RecyclerView.ViewHolder {
    public View LineUp;
    public View LineDown;
    public View Line;
    public ImageView SiteMoreImg;
    public TextView SiteMoreName;
    public TextView SiteMoreTime;

    public ShiftMoreHolder(View itemView) {
        super(itemView);
        // The View casts on the three line fields cannot fail for any view found; only the image
        // and text lookups below can throw ClassCastException.
        LineUp=(View)itemView.findViewById(R.id.item_sitemore_line_up);
        LineDown=(View)itemView.findViewById(R.id.item_sitemore_line_down);
        Line=(View)itemView.findViewById(R.id.item_sitemore_line);
        SiteMoreImg=(ImageView)itemView.findViewById(R.id.item_sitemore_img);
        SiteMoreName=(TextView)itemView.findViewById(R.id.item_sitemore_name);
        SiteMoreTime=(TextView)itemView.findViewById(R.id.item_sitemore_time);
    }
}
