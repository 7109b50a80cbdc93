/*
 * Binds a company record into cell_item_store_company: name, salary with its unit label, a gender
 * status badge, the region as address, and the logo. Views are cached in bindView and filled in
 * bindData from mDetail.
 */
package com.prinelia.kuaizhi.model_company.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.App;
import com.prinelia.library.widget.repeater.DataCell;

public class ListStoreCompanyCell extends DataCell {
    private TextView mTextCompanyName;
    private TextView mTextCompanySalary;
    private TextView mTextCompanySalaryUnit;
    private TextView mTextCompanyAddress;
    private ImageView mImageViewCompanyLogo;
    private TextView mTextViewCompanyStatus;

    @Override
    public int getCellViewLayoutID() {
        return R.layout.cell_item_store_company;
    }

    public void bindView(){
        mImageViewCompanyLogo = (ImageView) findViewById(R.id.mImageViewCompanyLogo);
        mTextViewCompanyStatus = (TextView) findViewById(R.id.mTextViewCompanyStatus);
        mTextCompanyName = (TextView) findViewById(R.id.mTextCompanyName);
        mTextCompanySalary = (TextView) findViewById(R.id.mTextCompanySalary);
        mTextCompanySalaryUnit = (TextView) findViewById(R.id.mTextCompanySalaryUnit);
        mTextCompanyAddress = (TextView) findViewById(R.id.mTextCompanyAddress);
    }


    public void bindData(){

        mTextCompanyName.setText(mDetail.getString("companyAbbName"));
        mTextCompanySalary.setText(mDetail.getString("salary"));

        // A salary shorter than three characters hides the unit label with INVISIBLE so its space
        // stays; "4500" has four and shows it.
        if (mDetail.getString("salary").length() < 3) {
            mTextCompanySalaryUnit.setVisibility(View.INVISIBLE);
        } else {
            mTextCompanySalaryUnit.setVisibility(View.VISIBLE);
        }

        // The badge is always red here because the recruiting state is not read; only gender picks
        // the text (0 all, 1 men, otherwise women).
        mTextViewCompanyStatus.setBackgroundResource(R.drawable.round_rectangle_red);
        if (mDetail.getInt("gender") == 0) {
            mTextViewCompanyStatus.setText(R.string.gender_all);
        } else if (mDetail.getInt("gender") == 1) {
            mTextViewCompanyStatus.setText(R.string.gender_man);
        } else {
            mTextViewCompanyStatus.setText(R.string.gender_women);
        }

        // The address line shows only the region, without the store count that the other company
        // cells put in front of it.
        mTextCompanyAddress.setText(mDetail.getString("region"));

        // Glide loads the logo with the application context, showing a placeholder until it
        // cross-fades in.
        Glide.with(App.getAppContext()).load(mDetail.getString("companyLogo")).placeholder(R.drawable.loading_logo_01).crossFade().into(mImageViewCompanyLogo);
    }

}
