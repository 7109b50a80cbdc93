/*
 * Lists companies from a caller-supplied vector of CompanyEntity, inflating item_job into a
 * FocusCompanyHolder for each row. onBindViewHolder fills in the name, city and region, the count
 * of available stores, a rebate icon, the salary and a recruiting status badge, then loads the
 * logo through Glide. FocusCompanyAdapter binds the same fields into the same layout, with a
 * different logo placeholder.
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

public class FindCompanyAdapter extends RecyclerView.Adapter<FocusCompanyHolder> {
    private Vector<CompanyEntity> companyEntities = new Vector<>();
    private Context context;

    public FindCompanyAdapter(Context context, Vector<CompanyEntity> companyEntities) {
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
        // City and region are joined with one space, e.g. city A and region B give "A B".
        String mCompanyAddress = companyEntity.getCity() + " " + companyEntity.getRegion();
        holder.companyAddress.setText(mCompanyAddress);

        String mCompanyCount = companyEntity.getStoreCount() + "家职介可选";
        holder.companyCount.setText(mCompanyCount);

        // With no rebate the icon is GONE rather than INVISIBLE, so the row closes up its space.
        if (companyEntity.isRebate()) {
            holder.companyCost.setVisibility(View.VISIBLE);
        } else {
            holder.companyCost.setVisibility(View.GONE);
        }

        // An empty salary shows the negotiable label and makes the salary tag INVISIBLE, which
        // keeps its space so the row does not shift.
        if (companyEntity.getSalary().equals("")) {
            holder.companyWage.setText("面议");
            holder.companyWageTag.setVisibility(View.INVISIBLE);
        } else {
            holder.companyWage.setText(companyEntity.getSalary());
            holder.companyWageTag.setVisibility(View.VISIBLE);
        }

        // While recruiting, the badge is red and its text follows the gender code: 0 means all, 1
        // means men, and any other value means women. When not recruiting, the badge is grey with
        // the stopped text, whatever the gender.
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

        // Glide shows loading_logo_02 until the logo arrives and replaces the earlier request when
        // the holder is reused.
        Glide.with(context).load(companyEntity.getCompanyLogo()).placeholder(R.drawable.loading_logo_02).crossFade().into(holder.companyLogo);
    }

    @Override
    public int getItemCount() {
        return companyEntities.size();
    }
}
