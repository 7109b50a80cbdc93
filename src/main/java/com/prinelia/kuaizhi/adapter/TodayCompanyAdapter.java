/*
 * Binds TodayCompanyEntity items to item_today_company rows in an io.simi RecyclerView. For each
 * position it sets the address, the two name fields and the time text. It builds a detail line
 * from the salary and a gender label, then has Glide load the company photo into the row image,
 * showing a placeholder drawable until the load finishes.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.holder.TodayCompanyHolder;
import com.prinelia.kuaizhi.model.TodayCompanyEntity;

import io.simi.widget.RecyclerView;

import java.util.Vector;

public class TodayCompanyAdapter extends RecyclerView.Adapter<TodayCompanyHolder> {

    private Context context;
    private Vector<TodayCompanyEntity> models = new Vector<>();

    public TodayCompanyAdapter(Context context, Vector<TodayCompanyEntity> models) {
        this.context = context;
        // The Vector is held by reference, not copied, so the adapter always reads the caller's
        // current contents.
        this.models = models;
    }

    @Override
    public TodayCompanyHolder onCreateViewHolder(ViewGroup parent) {
        return new TodayCompanyHolder(LayoutInflater.from(context).inflate(R.layout.item_today_company, parent, false));
    }

    @Override
    public void onBindViewHolder(TodayCompanyHolder holder, int position) {
        TodayCompanyEntity todayCompanyEntity = models.get(position);
        holder.itemTodayCompanyAddress.setText(todayCompanyEntity.getCompanyAddress());
        // The gender code maps to a string resource: 0 gives gender_all and 1 gives gender_man.
        // Any other value, 2 or a negative alike, falls through to gender_women.
        String gender="";
        if (todayCompanyEntity.getCompanyGender()==0){
            gender=context.getResources().getString(R.string.gender_all);
        }else if(todayCompanyEntity.getCompanyGender()==1){
            gender=context.getResources().getString(R.string.gender_man);
        }else{
            gender=context.getResources().getString(R.string.gender_women);
        }
        // Salary and gender label are joined by four spaces. For example, salary "3000" with code
        // 0 gives "3000", four spaces, then the gender_all string.
        String detail = todayCompanyEntity.getCompanySalary() + "    " + gender;
        holder.itemTodayCompanyDetail.setText(detail);
        holder.itemTodayCompanyNameCpp.setText(todayCompanyEntity.getCompanyNameCpp());
        holder.itemTodayCompanyName.setText(todayCompanyEntity.getCompanyName());
        holder.itemTodayCompanyTime.setText(todayCompanyEntity.getCompanyTime());

        // Glide is tied to the adapter's context, centre-crops the photo to fill the ImageView and
        // cross-fades in from the company_test_01 placeholder.
        Glide.with(context)
                .load(todayCompanyEntity.getCompanyPhoto())
                .centerCrop()
                .placeholder(R.drawable.company_test_01)
                .crossFade()
                .into(holder.itemTodayCompanyImage);

    }

    @Override
    public int getItemCount() {
        return models.size();
    }



}
