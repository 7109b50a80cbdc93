/*
 * Caches the time, description and salary text views of one job row, each found once by id in the
 * constructor and kept in public fields.
 */
package com.prinelia.kuaizhi.holder;

import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

public class JobDetailHolder extends RecyclerView.ViewHolder {
    public TextView itemJobsTime;
    public TextView itemJobsDescription;
    public TextView itemJobsSalary;

    public JobDetailHolder(View itemView) {
        super(itemView);
        itemJobsTime = (TextView)itemView.findViewById(R.id.itemJobsTime);
        itemJobsDescription = (TextView)itemView.findViewById(R.id.itemJobsDescription);
        itemJobsSalary = (TextView)itemView.findViewById(R.id.itemJobsSalary);
    }
}
