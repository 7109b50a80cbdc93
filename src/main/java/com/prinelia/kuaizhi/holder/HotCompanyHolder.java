/*
 * Caches the name text view and logo image view of one row, found by id once in the constructor.
 */
package com.prinelia.kuaizhi.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

public class HotCompanyHolder extends RecyclerView.ViewHolder {

    public TextView itemHotCompanyName;
    public ImageView itemHotCompanyLogo;

    public HotCompanyHolder(View itemView) {
        super(itemView);
        // The two lookups are independent, so their order does not matter.
        itemHotCompanyName = (TextView)itemView.findViewById(R.id.itemHotCompanyName);
        itemHotCompanyLogo = (ImageView)itemView.findViewById(R.id.itemHotCompanyLogo);
    }
}
