/*
 * Binds one menu row of a company detail screen. The library inflates the annotated layout and
 * fills the two annotated views. onSetValues then shows an icon chosen by the item's integer
 * "code" and sets the item's "caption" text.
 */
package com.prinelia.kuaizhi.model_company.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.library.adapter.ItemViewHolder;
import com.prinelia.library.adapter.PositionInfo;
import com.prinelia.library.adapter.annotations.LayoutId;
import com.prinelia.library.adapter.annotations.ViewId;
import com.prinelia.library.data.model.DataItem;

import io.simi.widget.ImageRoundView;

@LayoutId(R.layout.item_company_menu)
public class DetailMenuHolder extends ItemViewHolder<DataItem> {
    @ViewId(R.id.item_home_image)
    public ImageRoundView imageView;
    @ViewId(R.id.item_home_name)
    public TextView nameView;

    public DetailMenuHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onSetValues(DataItem item, PositionInfo positionInfo) {
        switch (item.getInt("code")) {
            case 1:
                imageView.setImageResource(R.drawable.company_tip_money);
                break;
            case 2:
                imageView.setImageResource(R.drawable.company_tip_eat);
                break;
            case 3:
                imageView.setImageResource(R.drawable.company_tip_sleep);
                break;
            case 4:
                imageView.setImageResource(R.drawable.company_tip_bus);
                break;
            case 5:
                imageView.setImageResource(R.drawable.company_tip_nono);
                break;
            case 6:
                imageView.setImageResource(R.drawable.company_tip_time);
                break;
            case 7:
                imageView.setImageResource(R.drawable.company_tip_eva);
                break;

        }
        // The caption is set whether or not the code matched a case.
        nameView.setText(item.getString("caption"));
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        imageView.setLayoutParams(rp);
    }
}
