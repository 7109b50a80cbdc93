/*
 * Binds a caller-supplied list of company entries into recycled job-list rows. onCreateViewHolder
 * inflates a row, and ViewHolder looks up its child views once. onBindViewHolder then fills those
 * views from the entry at the given position. The constructor keeps the caller's Vector itself, so
 * later changes to it show up in getItemCount and in later binds. Logos load asynchronously, and
 * the URL is stored as the logo view's tag so that a load finishing after the row was rebound to
 * another entry is ignored.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model.CompanyEntity;

import io.simi.graphics.Image;
import io.simi.graphics.ImageLoader;
import io.simi.widget.ImageRoundView;
import io.simi.widget.RecyclerView;

import java.util.Vector;

/**
 * 职位列表
 */
public class Job3Adapter extends RecyclerView.Adapter<Job3Adapter.ViewHolder> {

	private Vector<CompanyEntity> companyEntities = new Vector<CompanyEntity>();
	private Context context;

	public Job3Adapter(Context context, Vector<CompanyEntity> companyEntities) {
		this.context = context;
		// The list is held by reference, not copied; the empty Vector from the field initializer
		// is replaced here.
		this.companyEntities = companyEntities;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {
		// attachToRoot is false because the RecyclerView adds the row to the parent itself.
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_job2, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final CompanyEntity companyEntity = companyEntities.get(position);
		holder.companyName.setText(companyEntity.getCompanyAbbName());
		// City and region are joined by one space, e.g. city "A" and region "B" give "A B".
		holder.companyAddress.setText(companyEntity.getCity() + " " + companyEntity.getRegion());

		// A zero count shows a fixed placeholder text; otherwise the count is followed by a
		// suffix, e.g. 3 becomes "3班车".
		if (companyEntity.getCarCount() == 0) {
			holder.companyBus.setText("暂无班车");
		} else {
			holder.companyBus.setText(companyEntity.getCarCount() + "班车");
		}


		// Both branches set visibility and gravity, because holders are reused and a row hidden
		// for one entry must be reset for the next.
		if (companyEntity.getRebateToMale() == 0 && companyEntity.getRebateToFemale() == 0) {
			holder.companyCostLayout.setVisibility(View.GONE);
			holder.companyCostLayoutContent.setGravity(Gravity.LEFT);
		} else {

			holder.companyCostLayout.setVisibility(View.VISIBLE);
			holder.companyCostLayoutContent.setGravity(Gravity.RIGHT);
			// Only the nonzero side is labelled, e.g. male 0 and female 200 give "女  返费200元"; when
			// both are nonzero, both parts are shown.
			if (companyEntity.getRebateToMale() == 0L) {
				holder.companyCost.setText("女  返费" + companyEntity.getRebateToFemale() + "元");
			} else if (companyEntity.getRebateToFemale() == 0) {
				holder.companyCost.setText("男  返费" + companyEntity.getRebateToMale() + "元");
			} else {
				holder.companyCost.setText("男  返费" + companyEntity.getRebateToMale() + "元   女  返费" + companyEntity.getRebateToFemale() + "元");
			}
		}

		// Gender code 0 maps to the all-genders string and 1 to the male string; any other value
		// falls through to the female string.
		if (companyEntity.getGender() == 0) {
			holder.companyStatus.setText(R.string.gender_all);
		} else if (companyEntity.getGender() == 1) {
			holder.companyStatus.setText(R.string.gender_man);
		} else {
			holder.companyStatus.setText(R.string.gender_women);
		}

		// An empty salary shows a fixed text, and the tag is set to INVISIBLE rather than GONE, so
		// it still takes its space in the layout.
		if (companyEntity.getSalary().equals("")) {
			holder.companyWage.setText("面议");
			holder.companyWageTag.setVisibility(View.INVISIBLE);
		} else {
			holder.companyWage.setText("" + companyEntity.getSalary());
			holder.companyWageTag.setVisibility(View.VISIBLE);
		}
		// A logo is requested only when the field is non-empty and is not the literal text "null".
		if (!TextUtils.isEmpty(companyEntity.getCompanyLogo()) &&
				!companyEntity.getCompanyLogo().equals("null")
				) {

			// The tag is set before the request so the callback can check that this row still
			// wants this URL.
			holder.companyLogo.setTag(companyEntity.getCompanyLogo());
			ImageLoader.getInstance(context)
					.loadBitmapByHttp(holder.companyLogo, companyEntity.getCompanyLogo(), new ImageLoader.OnImageLoadListener() {
						@Override
						public void onImageLoadCompleted(View v, Bitmap bitmap, String requestUrl) {
							Object tag = holder.companyLogo.getTag();
							// A cleared or different tag means the holder was rebound before the
							// load finished, so the bitmap belongs to another entry and is
							// dropped.
							if (tag == null || !tag.toString().equals(requestUrl)) {
								return;
							}
							if (bitmap == null) {
								// A failed load shows the default drawable.
								holder.companyLogo.setImageResource(R.drawable.img);
							} else {
								if (holder.companyLogo.getTag().toString().equals(requestUrl)) {
									// The loaded bitmap is redrawn with a 4-pixel corner radius
									// before display.
									holder.companyLogo.setImageBitmap(new Image(bitmap)
											.transformRadius(4.0F)
											.toBitmap());
								}
							}
						}
					});
		} else {
			// Clearing the tag makes any load still pending for this holder's previous URL fail
			// the check in the callback.
			holder.companyLogo.setTag(null);
			holder.companyLogo.setImageResource(R.drawable.img);

		}
	}


	@Override
	public int getItemCount() {
		return companyEntities.size();
	}

	/**
	 * Holds the row's child views so each bind only sets values, with no lookups.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {

		private ImageRoundView companyLogo;
		private TextView companyName;
		private TextView companyAddress;
		private TextView companyStatus;
		private TextView companyWage;
		private TextView companyWageTag;
		private TextView companyBus;
		private RelativeLayout companyCostLayout;
		private TextView companyCost;
		private LinearLayout companyCostLayoutContent;

		public ViewHolder(View itemView) {
			super(itemView);
			companyLogo = (ImageRoundView) itemView.findViewById(R.id.item_job_logo);
			companyName = (TextView) itemView.findViewById(R.id.item_job_company);
			companyAddress = (TextView) itemView.findViewById(R.id.item_job_address);
			companyStatus = (TextView) itemView.findViewById(R.id.item_job_status);
			companyWage = (TextView) itemView.findViewById(R.id.item_job_wage);
			companyWageTag = (TextView) itemView.findViewById(R.id.item_job_wage_tag);
			companyBus = (TextView) itemView.findViewById(R.id.item_job_bus);
			companyCostLayout = (RelativeLayout) itemView.findViewById(R.id.item_job_cost_layout);
			companyCost = (TextView) itemView.findViewById(R.id.item_job_cost);
			companyCostLayoutContent = (LinearLayout) itemView.findViewById(R.id.layout_content);
		}
	}
}
