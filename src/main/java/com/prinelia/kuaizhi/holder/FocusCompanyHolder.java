/*
 * Caches eleven child views of one company row and exposes them as public fields for the code that
 * fills the row. The fields use company prefixes while the ids use item_job prefixes, so the
 * lookups below are the only link between each field and its view.
 */
package com.prinelia.kuaizhi.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

public class FocusCompanyHolder extends RecyclerView.ViewHolder {
    public ImageView companyLogo;//机构logo
    public ImageView companyStatus;//公司状态
    public TextView companyName;//公司名称
    public TextView companyCount;//工作人数
    public TextView companyAddress;//机构地址
    public ImageView companyGender;//机构性别
    public TextView companyWage;//工资
    public ImageView companyBusCount;//班车
    public TextView companyWageTag;//工资标签
    public ImageView companyCost;//招聘费用
    public TextView companyStatusTxt;//招聘状况

    public FocusCompanyHolder(View itemView) {
        super(itemView);

        companyLogo=(ImageView)itemView.findViewById(R.id.item_job_logo);//logo
        companyStatus=(ImageView)itemView.findViewById(R.id.item_job_status_img);//status_img
        companyName=(TextView)itemView.findViewById(R.id.item_job_company);//company
        companyCount=(TextView)itemView.findViewById(R.id.item_job_count);//count
        companyAddress=(TextView)itemView.findViewById(R.id.item_job_address);//address
        companyGender=(ImageView)itemView.findViewById(R.id.item_job_gender);//gender
        companyWage=(TextView)itemView.findViewById(R.id.item_job_wage);//wage
        // Cast to ImageView despite the Count in the field name, so the view with id item_job_bus
        // must be an image view or construction throws ClassCastException.
        companyBusCount=(ImageView)itemView.findViewById(R.id.item_job_bus);//bus
        companyWageTag=(TextView)itemView.findViewById(R.id.item_job_wage_tag);//wage_tag
        companyCost=(ImageView)itemView.findViewById(R.id.item_job_cost);
        companyStatusTxt=(TextView)itemView.findViewById(R.id.item_job_status);

    }
}
