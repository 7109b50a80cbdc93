/*
 * Feeds company rows to an AdapterView using the view-holder pattern. getView inflates
 * item_company_home only when no recycled view is offered, caches its child views in a
 * HomeViewHolder stored as the view's tag, and then binds the CompanyEntity at that position. The
 * bound fields and rules match the item_job adapters: name, location, rebate icon, store count,
 * salary fallback, recruiting badge and a Glide-loaded logo. getItem returns the entity at a
 * position, and getCount returns the vector's size.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.holder.HomeViewHolder;
import com.prinelia.kuaizhi.model.CompanyEntity;

import java.util.Vector;

public class HomeAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty vector with the caller's. getCount, getItem and getView
     * all index into it, so changes to it must be followed by notifying the adapter.
     */
    private Vector<CompanyEntity> companyEntities = new Vector<>();
    private Context context;

    public HomeAdapter(Context context, Vector<CompanyEntity> companyEntities) {
        super();
        this.context = context;
        this.companyEntities = companyEntities;
    }

    @Override
    public int getCount() {
        return companyEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return companyEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeViewHolder holder;
        // Every findViewById lookup happens once per inflated row. Recycled rows take the cached
        // holder from the tag, so that tag must always hold a HomeViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_company_home, parent, false);
            holder = new HomeViewHolder();

            holder.companyLogo = (ImageView) convertView.findViewById(R.id.item_job_logo);
            holder.companyStatus = (ImageView) convertView.findViewById(R.id.item_job_status_img);
            holder.companyName = (TextView) convertView.findViewById(R.id.item_job_company);
            holder.companyCount = (TextView) convertView.findViewById(R.id.item_job_count);
            holder.companyAddress = (TextView) convertView.findViewById(R.id.item_job_address);
            holder.companyGender = (ImageView) convertView.findViewById(R.id.item_job_gender);
            holder.companyWage = (TextView) convertView.findViewById(R.id.item_job_wage);
            holder.companyWageTag = (TextView) convertView.findViewById(R.id.item_job_wage_tag);
            holder.companyCost = (ImageView) convertView.findViewById(R.id.item_job_cost);
            holder.companyStatusTxt = (TextView) convertView.findViewById(R.id.item_job_status);
            convertView.setTag(holder);
        } else {
            holder = (HomeViewHolder) convertView.getTag();
        }

        final CompanyEntity companyEntity = companyEntities.get(position);

        holder.companyName.setText(companyEntity.getCompanyAbbName());
        // City and region are joined by a single space.
        holder.companyAddress.setText(companyEntity.getCity() + " " + companyEntity.getRegion());

        // With no rebate the icon is set to GONE, so its space collapses.
        if (companyEntity.isRebate()) {
            holder.companyCost.setVisibility(View.VISIBLE);
        } else {
            holder.companyCost.setVisibility(View.GONE);
        }

        holder.companyCount.setText(companyEntity.getStoreCount() + "家职介可选");

        // An empty salary shows the negotiable label and makes the tag INVISIBLE, which keeps the
        // layout width unchanged.
        if (companyEntity.getSalary().equals("")) {
            holder.companyWage.setText("面议");
            holder.companyWageTag.setVisibility(View.INVISIBLE);
        } else {
            holder.companyWage.setText(companyEntity.getSalary());
            holder.companyWageTag.setVisibility(View.VISIBLE);
        }

        // Recruiting companies get a red badge with gender text (0 all, 1 men, other values
        // women). Companies not recruiting get a grey badge with the stopped text.
        if (companyEntity.getIsRecruit()) {
            holder.companyStatusTxt.setBackgroundResource(R.drawable.round_rectangle_red);
            if (companyEntity.getGender() == 0) {
                holder.companyStatusTxt.setText(R.string.gender_all);
            } else if (companyEntity.getGender() == 1) {
                holder.companyStatusTxt.setText(R.string.gender_man);
            } else {
                holder.companyStatusTxt.setText(R.string.gender_women);
            }
        } else {
            holder.companyStatusTxt.setBackgroundResource(R.drawable.round_part_rectangle_grey);
            holder.companyStatusTxt.setText(R.string.gender_stop);
        }

        // Loading into a recycled ImageView replaces its earlier Glide request, so a fast scroll
        // doesn't leave another company's logo in the row.
        Glide.with(context).load(companyEntity.getCompanyLogo()).placeholder(R.drawable.loading_logo_01).crossFade().into(holder.companyLogo);

        return convertView;
    }
}
