/*
 * Renders a job list of companies through a BaseAdapter using the holder pattern. getView inflates
 * item_job2 and caches its widgets only when no recycled view is offered. It then fills the name,
 * address, bus count, rebate line, gender text, wage and logo for the position. ImageLoader
 * fetches the logo over HTTP, and the URL stored as the logo view's tag lets a late callback see
 * whether the view has since been reused for another row.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model.CompanyEntity;

import io.simi.graphics.Image;
import io.simi.graphics.ImageLoader;
import io.simi.widget.ImageRoundView;

import java.util.Vector;

/**
 * BaseAdapter适配器： 职位列表
 */
public class Job2Adapter extends BaseAdapter {

    private Context context;
    private Vector<CompanyEntity> companyEntities = new Vector<>();

    public Job2Adapter(Context context, Vector<CompanyEntity> companyEntities) {
        this.context = context;
        this.companyEntities = companyEntities;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        //取出CompanyEntity
        CompanyEntity companyEntity = companyEntities.get(position);
        if (convertView == null) {
            //加载View视图
            convertView = LayoutInflater.from(context).inflate(R.layout.item_job2, parent, false);
            //实例化ViewHolder
            holder = new ViewHolder();
            //公司Logo
            holder.companyLogo = (ImageRoundView) convertView.findViewById(R.id.item_job_logo);
            //公司名字
            holder.companyName = (TextView) convertView.findViewById(R.id.item_job_company);
            //公司地址
            holder.companyAddress = (TextView) convertView.findViewById(R.id.item_job_address);
            //公司状态
            holder.companyStatus = (TextView) convertView.findViewById(R.id.item_job_status);
            //公司薪资
            holder.companyWage = (TextView) convertView.findViewById(R.id.item_job_wage);
            //薪资单位
            holder.companyWageTag = (TextView) convertView.findViewById(R.id.item_job_wage_tag);
            //班车信息
            holder.companyBus = (TextView) convertView.findViewById(R.id.item_job_bus);
            //返费布局
            holder.companyCostLayout = (RelativeLayout) convertView.findViewById(R.id.item_job_cost_layout);
            //返利信息
            holder.companyCost = (TextView) convertView.findViewById(R.id.item_job_cost);
            // The container of the rebate layout; its gravity switches between left and right
            // depending on whether a rebate is shown.
            holder.companyCostLayoutContent = (LinearLayout) convertView.findViewById(R.id.layout_content);

            //将对应holder存储到convertView中
            convertView.setTag(holder);
        } else {
            //直接取出holder进行赋值
            holder = (ViewHolder) convertView.getTag();
        }

        //widget赋值
        holder.companyName.setText(companyEntity.getCompanyAbbName());
        //公司地址
        String mCompanyAddress = companyEntity.getCity() + " " + companyEntity.getRegion();
        // Built by concatenation with one space between the parts, so a null city or region shows
        // up as the word null.
        holder.companyAddress.setText(mCompanyAddress);
        //班车信息
        if (companyEntity.getCarCount() == 0) {
            // A count of 0 shows the no-bus text; any other value, e.g. 3, shows as "3辆班车".
            holder.companyBus.setText("暂无班车");
        } else {
            holder.companyBus.setText(companyEntity.getCarCount() + "辆班车");
        }
        //返利信息
        if(companyEntity.getRebateToMale()==0&&companyEntity.getRebateToFemale()==0) {
            //既说明男女返利都为0，则隐藏
            holder.companyCostLayout.setVisibility(View.GONE);
            //布局靠左显示
            holder.companyCostLayoutContent.setGravity(Gravity.LEFT);
        }else{
            //只要有一个不为0，则显示
            holder.companyCostLayout.setVisibility(View.VISIBLE);
            //布局靠右显示
            holder.companyCostLayoutContent.setGravity(Gravity.RIGHT);
            //两种情况都同时存在，各自显示，一个存在显示一个
            if(companyEntity.getRebateToMale()==0){
                // Reached only when at least one rebate is non-zero. Male 0 and female 300 give
                // only the female text, female 0 gives only the male one, and e.g. 200 and 300
                // give both amounts on one line.
                holder.companyCost.setText("女  返费" + companyEntity.getRebateToFemale() + "元");
            } else if(companyEntity.getRebateToFemale()==0){
                holder.companyCost.setText("男  返费" + companyEntity.getRebateToMale() + "元");
            } else{
                holder.companyCost.setText("男  返费" + companyEntity.getRebateToMale() + "元    女  返费" + companyEntity.getRebateToFemale() + "元");
            }
        }

        //状态
        if (companyEntity.getGender() == 0) {
            // Gender 0 shows gender_all, 1 shows gender_man, and any other value shows
            // gender_women.
            holder.companyStatus.setText(R.string.gender_all);
        } else if (companyEntity.getGender() == 1) {
            holder.companyStatus.setText(R.string.gender_man);
        } else {
            holder.companyStatus.setText(R.string.gender_women);
        }

        //薪水
        if (companyEntity.getSalary().equals("")) {
            // Only an empty string counts as no salary, and the wage tag turns INVISIBLE so it
            // keeps its space. A null salary would throw on equals.
            holder.companyWage.setText("面议");
            holder.companyWageTag.setVisibility(View.INVISIBLE);
        } else {
            holder.companyWage.setText(companyEntity.getSalary());
            holder.companyWageTag.setVisibility(View.VISIBLE);
        }
        //Logo
        if (TextUtils.isEmpty(companyEntity.getCompanyLogo()) || companyEntity.getCompanyLogo().equals("null")) {
            // An empty, null or literal "null" URL shows the default image, and clearing the tag
            // makes any pending load for this view drop its result.
            holder.companyLogo.setTag(null);
            holder.companyLogo.setImageResource(R.drawable.img);
        } else {
            // The callback later compares against this tag, which is why the URL is set before
            // loading starts.
            holder.companyLogo.setTag(companyEntity.getCompanyLogo());
            final ViewHolder logoHolder = holder;
            ImageLoader.getInstance(context).loadBitmapByHttp(holder.companyLogo, companyEntity.getCompanyLogo(), new ImageLoader.OnImageLoadListener() {
                @Override
                public void onImageLoadCompleted(View view, Bitmap bitmap, String tag) {
                    // If the row was reused or cleared since the request, the stored tag no longer
                    // equals the callback's tag and the bitmap is dropped, so a late image is not
                    // drawn on another row's logo.
                    Object currentTag = logoHolder.companyLogo.getTag();
                    if (currentTag == null || !currentTag.toString().equals(tag)) {
                        return;
                    }
                    // A failed load falls back to the default image; a successful one is first
                    // redrawn with a 4.0 corner radius.
                    if (bitmap == null) {
                        logoHolder.companyLogo.setImageResource(R.drawable.img);
                    } else {
                        logoHolder.companyLogo.setImageBitmap(new Image(bitmap).transformRadius(4.0F).toBitmap());
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Widget references cached in each row's tag, so recycled rows skip the findViewById calls.
     */
    class ViewHolder {
        //公司Logo
        private ImageRoundView companyLogo;
        //公司名字
        private TextView companyName;
        //公司地址
        private TextView companyAddress;
        //公司状态
        private TextView companyStatus;
        //公司薪资
        private TextView companyWage;
        //薪资单位
        private TextView companyWageTag;
        //班车信息
        private TextView companyBus;
        //返费布局
        private RelativeLayout companyCostLayout;
        //返费信息
        private TextView companyCost;
        //返费所在的内容布局
        private LinearLayout companyCostLayoutContent;
    }

}
