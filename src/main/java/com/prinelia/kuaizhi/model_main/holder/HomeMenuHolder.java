/*
 * Fills one home-menu cell with a name and a drawable from the item, then sets the icon's top
 * margin from the cell's position. Cells at positions 0 to 3 get 24dp and the rest get 8dp. The
 * left, right and bottom margins stay unchanged.
 */
package com.prinelia.kuaizhi.model_main.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.library.adapter.ItemViewHolder;
import com.prinelia.library.adapter.PositionInfo;
import com.prinelia.library.adapter.annotations.LayoutId;
import com.prinelia.library.adapter.annotations.ViewId;
import com.prinelia.library.data.model.DataItem;

import io.simi.utils.Unit;
import io.simi.widget.ImageRoundView;

@LayoutId(R.layout.item_home_menu)
public class HomeMenuHolder extends ItemViewHolder<DataItem> {

    @ViewId(R.id.item_home_name)
    public TextView nameView;

    @ViewId(R.id.item_home_image)
    public ImageRoundView imageView;

    public HomeMenuHolder(View v) {
        super(v);
    }

    @Override
    public void onSetValues(DataItem item, PositionInfo positionInfo) {
        nameView.setText(item.getString("name"));
        // The item's image value is used directly as a drawable resource id, so it must hold an
        // int resource.
        imageView.setImageResource(item.getInt("image"));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Both branches set the top margin on every bind, so a recycled cell never keeps the other
        // spacing. The image's layout params must be RelativeLayout ones, or the cast throws.
        if (positionInfo.getPosition() >= 4) {
            layoutParams.setMargins(layoutParams.leftMargin, Unit.dp2px(getContext(), 8.0F), layoutParams.rightMargin, layoutParams.bottomMargin);
        } else {
            layoutParams.setMargins(layoutParams.leftMargin, Unit.dp2px(getContext(), 24.0F), layoutParams.rightMargin, layoutParams.bottomMargin);
        }
        // The params are assigned again so the view lays itself out with the new margin.
        imageView.setLayoutParams(layoutParams);
    }
}
