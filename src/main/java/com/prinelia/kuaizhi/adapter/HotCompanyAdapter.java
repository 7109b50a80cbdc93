/*
 * Shows hot companies as logo-and-short-name items in an io.simi RecyclerView, inflating
 * item_home_hot_company for each holder and filling it from the Vector handed to the constructor.
 * Glide loads each logo centre-cropped, with a placeholder until the image arrives.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.holder.HotCompanyHolder;
import com.prinelia.kuaizhi.model.HotCompanyEntity;

import io.simi.widget.RecyclerView;

import java.util.Vector;

/**
 * RecyclerView适配器： 热门公司
 */
public class HotCompanyAdapter extends RecyclerView.Adapter<HotCompanyHolder> {
    private Context context;
    /**
     * The constructor swaps this for the caller's Vector, so item count and binding follow that
     * list.
     */
    private Vector<HotCompanyEntity> companyEntities = new Vector<>();

    public HotCompanyAdapter(Context context, Vector<HotCompanyEntity> companyEntities) {
        this.context = context;
        this.companyEntities = companyEntities;
    }

    @Override
    public HotCompanyHolder onCreateViewHolder(ViewGroup viewGroup) {
        //实例化HotCompanyHolder
        return new HotCompanyHolder(LayoutInflater.from(context).inflate(R.layout.item_home_hot_company, viewGroup, false));
    }

    /**
     * Reads entry i by index, which stays in range only while i is below the size getItemCount
     * reported.
     */
    @Override
    public void onBindViewHolder(HotCompanyHolder hotCompanyHolder, int i) {
        //进行数据赋值
        HotCompanyEntity data = companyEntities.get(i);   //取出HotCompanyEntity
        //公司Logo赋值
        Glide.with(context).load(data.getMmHotCompanyLogo()).centerCrop().placeholder(R.drawable.loading_logo_02).crossFade().into(hotCompanyHolder.itemHotCompanyLogo);
        //公司名字赋值
        hotCompanyHolder.itemHotCompanyName.setText(data.getmHotCompanyAbbName());
    }

    @Override
    public int getItemCount() {
        return companyEntities.size();
    }

}
