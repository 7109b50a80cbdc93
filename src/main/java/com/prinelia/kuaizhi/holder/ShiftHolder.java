/*
 * Caches a row's name and distance text views, a text view named mImageButton, a layout view and a
 * nested RecyclerView, each found by id once in the constructor.
 */
package com.prinelia.kuaizhi.holder;

import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

public class ShiftHolder extends RecyclerView.ViewHolder {
    public TextView mBsName;
    public TextView mDistance;
    public TextView mImageButton;
    public View item_shift_more_layout;
    public RecyclerView item_shift_more_list;

    public ShiftHolder(View itemView) {
        super(itemView);
        mBsName=(TextView)itemView.findViewById(R.id.mBsName);
        mDistance=(TextView)itemView.findViewById(R.id.mDistance);
        mImageButton=(TextView)itemView.findViewById(R.id.mImageButton);
        item_shift_more_list=(RecyclerView)itemView.findViewById(R.id.item_shift_more_list);
        // Left uncast because the field is a plain View, so any view type at this id is accepted.
        item_shift_more_layout=itemView.findViewById(R.id.item_shift_more_layout);
    }
}
