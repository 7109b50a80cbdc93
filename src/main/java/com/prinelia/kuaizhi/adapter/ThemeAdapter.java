/*
 * Fills an io.simi RecyclerView with one item_theme row per ColorEntity. Each row paints a swatch
 * in the entity's color and shows the entity's name in that same color.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.holder.ThemeHolder;
import com.prinelia.kuaizhi.model.ColorEntity;

import io.simi.widget.RecyclerView;

import java.util.Vector;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeHolder> {

    private Context context;
    private Vector<ColorEntity> colorEntities = new Vector<>();
    private TextView text;
    private View view;

    public ThemeAdapter(Context context, Vector<ColorEntity> colorEntities) {
        this.context = context;
        this.colorEntities = colorEntities;
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent) {
        return new ThemeHolder(LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(final ThemeHolder holder, final int i) {
        ColorEntity colorEntity = colorEntities.get(i);
        // colorEntity.color serves as a resource id twice: as a background resource here and,
        // through getColor, as a text color below. It must therefore name a color resource that
        // both calls accept.
        holder.itemThemeColor.setBackgroundResource(colorEntity.color);
        holder.item_theme_name.setText(colorEntity.name);
        holder.item_theme_name.setTextColor(context.getResources().getColor(colorEntity.color));
    }

    @Override
    public int getItemCount() {
        // Reads the caller's Vector directly, so the item count follows any later change to it.
        return colorEntities.size();
    }



}
