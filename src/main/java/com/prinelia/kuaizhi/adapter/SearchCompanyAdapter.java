/*
 * Fills a BaseAdapter-backed list with one row per CompanyEntity from the Vector passed in,
 * recycling item_job views through a FocusCompanyHolder kept in each view's tag. getCount reads
 * the size of that same Vector on every call, so changes the caller makes to it appear once the
 * list is told to refresh. Each bound row shows the short company name, city and region, store
 * count, a rebate badge, the salary or a fixed text, a recruiting status with a gender label, and
 * a logo loaded by Glide. Row clicks go to the CheckStoreAdapter.OnItemClickListener with the row
 * position.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.holder.FocusCompanyHolder;
import com.prinelia.kuaizhi.model.CompanyEntity;

import java.util.Vector;

public class SearchCompanyAdapter extends BaseAdapter {
    private Context context;
    private Vector<CompanyEntity> companyEntities = new Vector<>();
    private CheckStoreAdapter.OnItemClickListener onItemClickListener;

    public SearchCompanyAdapter(Context context, Vector<CompanyEntity> companyEntities, CheckStoreAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        // The caller's Vector is kept by reference, replacing the empty one from the field
        // initializer; passing null makes getCount throw.
        this.companyEntities = companyEntities;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return companyEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FocusCompanyHolder focusCompanyHolder;
        // A null convertView means a new inflate with its holder stored as the tag; otherwise the
        // tag's holder is reused. A reused row still carries the last entity's values, so every
        // condition below sets its view on both branches.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_job, parent, false);
            focusCompanyHolder = new FocusCompanyHolder(convertView);
            convertView.setTag(focusCompanyHolder);
        } else {
            focusCompanyHolder = (FocusCompanyHolder) convertView.getTag();
        }
        CompanyEntity companyEntity = companyEntities.get(position);
        focusCompanyHolder.companyName.setText(companyEntity.getCompanyAbbName());
        // City and region are joined by one space, e.g. city "A" and region "B" show "A B".
        focusCompanyHolder.companyAddress.setText(companyEntity.getCity() + " " + companyEntity.getRegion());
        focusCompanyHolder.companyCount.setText(companyEntity.getStoreCount() + "家职介可选");
        // The rebate badge uses GONE, so its space collapses when hidden.
        if (companyEntity.isRebate()) {
            focusCompanyHolder.companyCost.setVisibility(View.VISIBLE);
        } else {
            focusCompanyHolder.companyCost.setVisibility(View.GONE);
        }
        // getSalary must not return null, or equals throws. An empty salary shows a fixed text and
        // hides the wage tag with INVISIBLE, which keeps its space so the row layout does not
        // shift.
        if (companyEntity.getSalary().equals("")) {
            focusCompanyHolder.companyWage.setText("面议");
            focusCompanyHolder.companyWageTag.setVisibility(View.INVISIBLE);
        } else {
            focusCompanyHolder.companyWage.setText(companyEntity.getSalary());
            focusCompanyHolder.companyWageTag.setVisibility(View.VISIBLE);
        }
        // Gender is only read for recruiting entries: 0 selects gender_all, 1 selects gender_man,
        // and any other value, negatives included, selects gender_women. Non-recruiting entries
        // get the grey background and gender_stop.
        if (companyEntity.getIsRecruit()) {
            focusCompanyHolder.companyStatusTxt.setBackgroundResource(R.drawable.round_rectangle_red);
            if (companyEntity.getGender() == 0) {
                focusCompanyHolder.companyStatusTxt.setText(R.string.gender_all);
            } else if (companyEntity.getGender() == 1) {
                focusCompanyHolder.companyStatusTxt.setText(R.string.gender_man);
            } else {
                focusCompanyHolder.companyStatusTxt.setText(R.string.gender_women);
            }
        } else {
            focusCompanyHolder.companyStatusTxt.setBackgroundResource(R.drawable.round_part_rectangle_grey);
            focusCompanyHolder.companyStatusTxt.setText(R.string.gender_stop);
        }
        Glide.with(context)
                .load(companyEntity.getCompanyLogo())
                .placeholder(R.drawable.loading_logo_02)
                .crossFade()
                .into(focusCompanyHolder.companyLogo);

        // A new listener is set on each bind, capturing the final position, so a recycled row
        // reports the position it was last bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
        return convertView;
    }
}
