/*
 * Shows a company logo and short name in a hot-company cell on the home screen and reports taps on
 * the logo. The logo URL from companyLogo is loaded with Glide, center-cropped, with a placeholder
 * shown until it arrives and a cross-fade after. The name text comes from companyAbbName.
 */
package com.prinelia.kuaizhi.model_main.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.App;
import com.prinelia.library.adapter.ItemViewHolder;
import com.prinelia.library.adapter.PositionInfo;
import com.prinelia.library.adapter.annotations.LayoutId;
import com.prinelia.library.adapter.annotations.ViewId;
import com.prinelia.library.data.model.DataItem;

@LayoutId(R.layout.item_home_hot_company)
public class HotCompanyHolder extends ItemViewHolder<DataItem> {

    @ViewId(R.id.itemHotCompanyLogo)
    public ImageView itemHotCompanyLogo;
    @ViewId(R.id.itemHotCompanyName)
    public TextView itemHotCompanyName;

    public HotCompanyHolder(View v) {
        super(v);
    }

    @Override
    public void onSetValues(DataItem item, PositionInfo positionInfo) {
        // Glide is given the application context, so this load follows the application's lifecycle
        // rather than any one activity's.
        Glide.with(App.getAppContext())
                .load(item.getString("companyLogo"))
                .centerCrop()
                .placeholder(R.drawable.loading_logo_02)
                .crossFade()
                .into(itemHotCompanyLogo);
        itemHotCompanyName.setText(item.getString("companyAbbName"));
    }

    @Override
    public void onSetListeners() {
        // Only the logo takes clicks, not the name. The listener is fetched at click time, and
        // when none is registered the tap does nothing.
        itemHotCompanyLogo.setOnClickListener(v -> {
            OnItemClickListener listener = getListener(OnItemClickListener.class);
            if (listener != null) {
                listener.onItemClicked(getItem());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClicked(DataItem dataItem);
    }
}
