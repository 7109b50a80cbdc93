package com.prinelia.kuaizhi.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder with no lookup. Every field is null until the code that inflates the row assigns
 * it.
 */
public class HomeViewHolder {
    public ImageView companyLogo;//机构logo
    public ImageView companyStatus;//公司状态
    public TextView companyName;//公司名称
    public TextView  companyCount;//工作人数
    public TextView companyAddress;//机构地址
    public ImageView companyGender;//机构性别
    public TextView companyWage;//工资
    public TextView companyWageTag;//工资标签
    public ImageView companyCost;//招聘费用
    public TextView companyStatusTxt;//招聘状况
}
