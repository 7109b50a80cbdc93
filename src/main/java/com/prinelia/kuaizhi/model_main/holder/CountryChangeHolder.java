/*
 * Shows one zone name in a grid cell of the country-change dialog and reports taps on that name.
 * onSetValues writes the item's zoneName string into the text view. The click handler set in
 * onSetListeners passes the bound item to a CountryChangeHolderListener.
 */
package com.prinelia.kuaizhi.model_main.holder;

import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.library.adapter.ItemViewHolder;
import com.prinelia.library.adapter.PositionInfo;
import com.prinelia.library.adapter.annotations.LayoutId;
import com.prinelia.library.adapter.annotations.ViewId;
import com.prinelia.library.data.model.DataItem;

@LayoutId(R.layout.dialog_country_change_grid_item)
public class CountryChangeHolder extends ItemViewHolder<DataItem> {

    @ViewId(R.id.mItemAreaText)
    TextView mItemAreaText;

    public CountryChangeHolder(View v) {
        super(v);
    }

    @Override
    public void onSetValues(DataItem item, PositionInfo positionInfo) {
        mItemAreaText.setText(item.getString("zoneName"));
    }

    @Override
    public void onSetListeners() {
        // The listener is fetched on every tap rather than cached, so it can be registered after
        // binding; a null result makes the tap do nothing.
        mItemAreaText.setOnClickListener(v -> {
            CountryChangeHolderListener listener = getListener(CountryChangeHolderListener.class);
            if (listener != null) {
                listener.onItemClicked(getItem());
            }
        });
    }

    public interface CountryChangeHolderListener {
        void onItemClicked(DataItem dataItem);
    }

}
