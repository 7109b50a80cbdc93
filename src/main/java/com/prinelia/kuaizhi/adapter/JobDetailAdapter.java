/*
 * Feeds a list widget with job detail rows, each showing time, description and salary. getView
 * reuses the convertView it is given and the ViewHolder stored in that view's tag, so inflation
 * and findViewById happen only for new rows. The Vector passed to the constructor is used directly
 * by getCount, getItemId and getView.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model.JobDetailEntity;

import java.util.Vector;

/**
 * 职位明细列表
 */
public class JobDetailAdapter extends BaseAdapter {

	private Vector<JobDetailEntity> jobDetailEntities = new Vector<>();
	private Context context;

	public JobDetailAdapter(Context context, Vector<JobDetailEntity> jobDetailEntities) {
		this.context = context;
		// Stored by reference, so entries the caller adds appear on the next layout pass.
		this.jobDetailEntities = jobDetailEntities;
	}

	@Override
	public int getCount() {
		return jobDetailEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the entity's own id, not from the position.
		return jobDetailEntities.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JobDetailEntity jobDetailEntity = jobDetailEntities.get(position);
		ViewHolder holder = null;
		// A new row is inflated and its holder is stored as the tag; a recycled row gets its
		// holder back from that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jobs_detail, parent, false);
			holder = new ViewHolder();
			holder.itemJobsTime = (TextView) convertView.findViewById(R.id.itemJobsTime);
			holder.itemJobsDescription = (TextView) convertView.findViewById(R.id.itemJobsDescription);
			holder.itemJobsSalary = (TextView) convertView.findViewById(R.id.itemJobsSalary);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Concatenating with an empty string turns the job time into a String before it is set.
		holder.itemJobsTime.setText("" + jobDetailEntity.getJobTime());
		holder.itemJobsDescription.setText(jobDetailEntity.getDescription());
		holder.itemJobsSalary.setText(jobDetailEntity.getSalary());
		return convertView;
	}

	public class ViewHolder {
		public TextView itemJobsTime;
		public TextView itemJobsDescription;
		public TextView itemJobsSalary;
	}
}
