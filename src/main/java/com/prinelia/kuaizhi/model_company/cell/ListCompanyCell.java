/*
 * Fills one company row of item_company from the cell's mDetail record: label tags, store count
 * with region, name, rebate and direct badges, salary with its unit tag, a recruiting status by
 * gender, and the logo. bindView looks up and caches the child views, and bindData writes into
 * those cached views, so it relies on bindView having run first.
 */
package com.prinelia.kuaizhi.model_company.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.App;
import com.prinelia.library.widget.repeater.DataCell;
import com.prinelia.library.widget.tagview.TagGroup;

public class ListCompanyCell extends DataCell {

    private ImageView companyLogo;
    private TextView companyName;
    private TextView companyCount;
    private TextView companyAddress;
    private TextView companyWage;
    private TextView companyWageTag;
    private ImageView companyCost;
    private ImageView companyDirect;
    private TextView companyStatusTxt;
    private TagGroup mTagView;
    private LinearLayout mLayoutLabel;

    @Override
    public int getCellViewLayoutID() {
        return R.layout.item_company;
    }

    public void bindView() {
        companyLogo = (ImageView) findViewById(R.id.item_job_logo);
        companyName = (TextView) findViewById(R.id.item_job_company);
        companyCount = (TextView) findViewById(R.id.item_job_count);
        companyAddress = (TextView) findViewById(R.id.item_job_address);
        companyWage = (TextView) findViewById(R.id.item_job_wage);
        companyWageTag = (TextView) findViewById(R.id.item_job_wage_tag);
        companyCost = (ImageView) findViewById(R.id.item_job_cost);
        companyStatusTxt = (TextView) findViewById(R.id.item_job_status);
        mTagView = (TagGroup) findViewById(R.id.tag_group_large);
        mLayoutLabel = (LinearLayout) findViewById(R.id.mLayoutLabel);
        companyDirect = (ImageView) findViewById(R.id.item_job_direct);
    }

    public void bindData() {
        // Tags show only for two or more comma-separated labels: "a,b" splits into 2 and shows the
        // group, while a single label gives 1 and hides the whole row.
        String[] array = mDetail.getString("label").split(",");
        if (array.length > 1) {
            mLayoutLabel.setVisibility(View.VISIBLE);
            mTagView.setTags(array);
        } else {
            mLayoutLabel.setVisibility(View.GONE);
        }
        // Joins the store count, a fixed Chinese phrase and the region into one address line, e.g.
        // 3 becomes "3" followed by the phrase and then the region.
        String companyString = mDetail.getInt("storeCount") + "家职介可选  " + mDetail.getString("region");
        companyName.setText(mDetail.getString("companyAbbName"));
        companyAddress.setText(companyString);

        if (mDetail.getBool("isRebate") == true) {
            companyCost.setVisibility(View.VISIBLE);
        } else {
            companyCost.setVisibility(View.GONE);
        }

        if (mDetail.getBool("isDirectAction") == true) {
            companyDirect.setVisibility(View.VISIBLE);
        } else {
            companyDirect.setVisibility(View.GONE);
        }

        companyWage.setText(mDetail.getString("salary"));
        // Values shorter than three characters hide the unit tag with INVISIBLE, which keeps its
        // space in the layout; "4500" has length 4 and shows the tag.
        if (mDetail.getString("salary").length() < 3) {
            companyWageTag.setVisibility(View.INVISIBLE);
        } else {
            companyWageTag.setVisibility(View.VISIBLE);
        }

        // A recruiting company gets a red badge whose text follows gender: 0 all, 1 men, and any
        // other value women.
        if (mDetail.getBool("isRecruit") == true) {
            companyStatusTxt.setBackgroundResource(R.drawable.round_rectangle_red);
            if (mDetail.getInt("gender") == 0) {
                companyStatusTxt.setText(R.string.gender_all);
            } else if (mDetail.getInt("gender") == 1) {
                companyStatusTxt.setText(R.string.gender_man);
            } else {
                companyStatusTxt.setText(R.string.gender_women);
            }
        } else if(mDetail.containsKey("isRecruit")) {
            companyStatusTxt.setBackgroundResource(R.drawable.round_part_rectangle_grey);
            companyStatusTxt.setText(R.string.gender_stop);
        }

        // Loads the logo through Glide with the application context, showing a placeholder until
        // the image arrives and then cross-fading it in.
        Glide.with(App.getAppContext()).load(mDetail.getString("companyLogo")).placeholder(R.drawable.loading_logo_01).crossFade().into(companyLogo);
    }
}
