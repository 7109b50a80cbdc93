/*
 * Binds one company row: it shows the "companyAbbName" string and picks a background for the
 * remark image from the item's "gender" integer.
 */
package com.prinelia.kuaizhi.model_company.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.library.adapter.ItemViewHolder;
import com.prinelia.library.adapter.PositionInfo;
import com.prinelia.library.adapter.annotations.LayoutId;
import com.prinelia.library.adapter.annotations.ViewId;
import com.prinelia.library.data.model.DataItem;

@LayoutId(R.layout.item_hot_company)
public class ListWholeCityCompanyHolder extends ItemViewHolder<DataItem>{
    @ViewId(R.id.itemHotCompanyName)
    TextView itemHotCompanyName;
    @ViewId(R.id.itemHotCompanyRemark)
    ImageView itemHotCompanyRemark;

    public ListWholeCityCompanyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onSetValues(DataItem item, PositionInfo positionInfo) {
        itemHotCompanyName.setText(item.getString("companyAbbName"));

        // Gender 0 selects gender_all and 1 selects gender_man. Every other value, such as 2 or
        // -1, falls to the last branch and selects gender_nv, so a background is always set for
        // every row.
        if (item.getInt("gender") == 0) {
            itemHotCompanyRemark.setBackgroundResource(R.drawable.gender_all);
        } else if (item.getInt("gender") == 1) {
            itemHotCompanyRemark.setBackgroundResource(R.drawable.gender_man);
        } else {
            itemHotCompanyRemark.setBackgroundResource(R.drawable.gender_nv);
        }
    }
}
