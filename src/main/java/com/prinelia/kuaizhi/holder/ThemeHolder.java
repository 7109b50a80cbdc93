/*
 * Caches a color view and a name text view of one theme row, found by id once in the constructor.
 */
package com.prinelia.kuaizhi.holder;

import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

public class ThemeHolder extends RecyclerView.ViewHolder {
    public View itemThemeColor;
    public TextView item_theme_name;

    public ThemeHolder(View itemView) {
        super(itemView);
        itemThemeColor=(View)itemView.findViewById(R.id.item_theme_color);
        item_theme_name=(TextView) itemView.findViewById(R.id.item_theme_name);
    }
}
