/*
 * Backs a grid of companies with a BaseAdapter, where each cell shows a company's short name and a
 * gender drawable. getView follows the holder pattern: only when no recycled view is offered does
 * it inflate item_hot_company and cache the looked-up widgets in the view's tag. It then refills
 * those widgets for the requested position.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.holder.AllCompanyHolder;
import com.prinelia.kuaizhi.model.CompanyEntity;

import java.util.Vector;

/**
 * BaseAdapter适配器： 热门公司网格
 */
public class HotCompanyGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor argument; getCount and getView both read that same Vector.
     */
    private Vector<CompanyEntity> companyEntities = new Vector<>();

    public HotCompanyGridAdapter(Context context, Vector<CompanyEntity> companyEntities) {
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
        // A recycled convertView must carry the AllCompanyHolder this method stored in its tag, or
        // the cast below fails.
        AllCompanyHolder holder;
        //判断convertView是否存在，如果不存在对其进行初始化
        if (convertView == null) {
            //加载View视图
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_company, parent, false);
            //实例化AllCompanyHolder
            holder = new AllCompanyHolder();
            //公司名字
            holder.itemHotCompanyName = (TextView) convertView.findViewById(R.id.itemHotCompanyName);
            //公司性别
            holder.itemHotCompanyRemark = (ImageView) convertView.findViewById(R.id.itemHotCompanyRemark);

            //将对应holder存储到convertView中
            convertView.setTag(holder);
        } else {
            //直接取出holder进行赋值
            holder = (AllCompanyHolder) convertView.getTag();
        }

        //取出CompanyEntity
        CompanyEntity companyEntity = companyEntities.get(position);

        //进行赋值
        holder.itemHotCompanyName.setText(companyEntity.getCompanyAbbName());
        // Gender 0 maps to gender_all and 1 to gender_man; every other value, negative ones
        // included, falls through to gender_nv.
        if (companyEntity.getGender() == 0) {
            holder.itemHotCompanyRemark.setBackgroundResource(R.drawable.gender_all);
        } else if (companyEntity.getGender() == 1) {
            holder.itemHotCompanyRemark.setBackgroundResource(R.drawable.gender_man);
        } else {
            holder.itemHotCompanyRemark.setBackgroundResource(R.drawable.gender_nv);
        }

        // Returning the view that was just filled lets the grid hand it back later as convertView.
        return convertView;
    }

}
