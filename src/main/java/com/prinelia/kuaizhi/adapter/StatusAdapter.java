/*
 * Shows a list of status entries as rows from item_status, held in BaiDuViewHolder. Each entry is
 * a String array read as message then time, so every array needs at least two elements. Position 0
 * is drawn in red with the status_current image, and the other rows are grey with status_offline.
 * The three line views are shown or hidden by the row's place in the list. refresh swaps in a new
 * list and redraws every row.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.holder.BaiDuViewHolder;

import io.simi.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter<BaiDuViewHolder> {

    private Context context;
    private List<String[]> data = new ArrayList<>();

    public StatusAdapter(Context context, List<String[]> datas) {
        this.data = datas;
        this.context = context;
    }

    @Override
    public BaiDuViewHolder onCreateViewHolder(ViewGroup parent) {
        return new BaiDuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_status, parent, false));
    }

    @Override
    public void onBindViewHolder(BaiDuViewHolder holder, int position) {
        String[] data = this.data.get(position);
        holder.itemStatusMessage.setText(data[0]);
        holder.itemStatusMessage.setTextColor(position == 0 ? Color.RED : Color.GRAY);
        holder.itemStatusTime.setText(data[1]);
        holder.itemStatusTime.setTextColor(position == 0 ? Color.RED : Color.GRAY);

        if (position == 0) {
            holder.itemStatusLine.setVisibility(View.INVISIBLE);
        } else {
            holder.itemStatusLine.setVisibility(View.VISIBLE);
        }

        // With three entries, row 0 hides lineUp and shows lineDown, row 1 shows both, and row 2
        // shows lineUp and hides lineDown. A single entry shows lineUp and hides lineDown. Every
        // branch sets visibility explicitly because recycled holders keep their last values.
        if (this.data.size() > 1) {
            holder.itemStatusLineUp.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        } else {
            holder.itemStatusLineUp.setVisibility(View.VISIBLE);
        }

        if (this.data.size() > 1) {
            holder.itemStatusLineDown.setVisibility(position == this.data.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        } else {
            holder.itemStatusLineDown.setVisibility(View.INVISIBLE);
        }

        holder.itemStatusImg.setImageResource((position == 0) ? R.drawable.status_current : R.drawable.status_offline);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void refresh(List<String[]> datas) {
        this.data = datas;
        notifyDataSetChanged();
    }
}
