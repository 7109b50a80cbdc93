/*
 * Binds a caller-supplied vector of CompanyEntity into item_job rows through FocusCompanyHolder,
 * the same layout and holder that FindCompanyAdapter uses. Each bind sets the name, city and
 * region, rebate icon, store count, salary with a negotiable fallback, and a recruiting badge
 * whose text depends on gender. It then loads the logo through Glide with loading_logo_01 as the
 * placeholder.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.holder.FocusCompanyHolder;
import com.prinelia.kuaizhi.model.CompanyEntity;

import io.simi.widget.RecyclerView;

import java.util.Vector;

public class FocusCompanyAdapter extends RecyclerView.Adapter<FocusCompanyHolder> {
    private Vector<CompanyEntity> companyEntities = new Vector<>();
    private Context context;

    public FocusCompanyAdapter(Context context, Vector<CompanyEntity> companyEntities) {
        this.context = context;
        this.companyEntities = companyEntities;
    }

    @Override
    public FocusCompanyHolder onCreateViewHolder(ViewGroup parent) {
        return new FocusCompanyHolder(
                LayoutInflater.from(context).inflate(R.layout.item_job, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(FocusCompanyHolder holder, int position) {
        final CompanyEntity companyEntity = companyEntities.get(position);
        holder.companyName.setText(companyEntity.getCompanyAbbName());
        // A single space separates city and region.
        holder.companyAddress.setText(companyEntity.getCity() + " " + companyEntity.getRegion());
        // GONE removes the rebate icon's space entirely when the company offers no rebate.
        if (companyEntity.isRebate()) {
            holder.companyCost.setVisibility(View.VISIBLE);
        } else {
            holder.companyCost.setVisibility(View.GONE);
        }

        holder.companyCount.setText(companyEntity.getStoreCount() + "家职介可选");

        // An empty salary falls back to the negotiable label, and the tag stays INVISIBLE so the
        // salary area keeps its width.
        if (companyEntity.getSalary().equals("")) {
            holder.companyWage.setText("面议");
            holder.companyWageTag.setVisibility(View.INVISIBLE);
        } else {
            holder.companyWage.setText(companyEntity.getSalary());
            holder.companyWageTag.setVisibility(View.VISIBLE);
        }
        // Recruiting companies get the red badge, labelled by gender code (0 all, 1 men, anything
        // else women). Others get the grey stopped badge regardless of gender.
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

        // The placeholder stays until Glide finishes loading, then the logo cross-fades in.
        Glide.with(context).load(companyEntity.getCompanyLogo()).placeholder(R.drawable.loading_logo_01).crossFade().into(holder.companyLogo);
    }

    @Override
    public int getItemCount() {
        return companyEntities.size();
    }
}
