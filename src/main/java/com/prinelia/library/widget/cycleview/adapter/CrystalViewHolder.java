package com.prinelia.library.widget.cycleview.adapter;

import android.content.Context;
import android.view.View;

/**
 * One page of a CrystalCycleView: createView builds its view, updateUI shows the page's data.
 */
public interface CrystalViewHolder<T> {
    View createView(Context context);

    void updateUI(Context context, int position, T data);
}
