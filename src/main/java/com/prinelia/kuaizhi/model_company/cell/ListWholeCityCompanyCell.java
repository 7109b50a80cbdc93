/*
 * Binds a company's short name and a gender icon into item_hot_company, caching both views in
 * bindView before bindData fills them from mDetail.
 */
package com.prinelia.kuaizhi.model_company.cell;

import android.widget.ImageView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.library.widget.repeater.DataCell;

public class ListWholeCityCompanyCell extends DataCell {
    TextView itemHotCompanyName;
    ImageView itemHotCompanyRemark;
    @Override
    public int getCellViewLayoutID() {
        return R.layout.item_hot_company;
    }

    @Override
    public void bindView() {
        itemHotCompanyName = (TextView) findViewById(R.id.itemHotCompanyName);
        itemHotCompanyRemark = (ImageView) findViewById(R.id.itemHotCompanyRemark);
    }

    @Override
    public void bindData() {
        itemHotCompanyName.setText(mDetail.getString("companyAbbName"));
        // gender 0 shows the all icon, 1 the men icon, and any other value the gender_nv icon.
        if (mDetail.getInt("gender") == 0) {
            itemHotCompanyRemark.setBackgroundResource(R.drawable.gender_all);
        } else if (mDetail.getInt("gender") == 1) {
            itemHotCompanyRemark.setBackgroundResource(R.drawable.gender_man);
        } else {
            itemHotCompanyRemark.setBackgroundResource(R.drawable.gender_nv);
        }
    }
}
