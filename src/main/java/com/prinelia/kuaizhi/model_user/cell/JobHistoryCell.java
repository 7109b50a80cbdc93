/*
 * Shows one job application row from mDetail: company, store, time, logo, rebate text, a dial
 * button and a button that depends on the application status. The phone button dials directly for
 * a single number and otherwise offers a picker built in the shared phonesVector. For status 10 or
 * 20 the button calls DealWithJobs, which asks for confirmation, then sends code 90 or 80 through
 * UserModel.JobCancel and reloads the adapter on success. Status 80 without an evaluation opens
 * EvaluationStoreActivity.
 */
package com.prinelia.kuaizhi.model_user.cell;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.dialog.SimpleDialog;
import com.prinelia.kuaizhi.model_store.activity.DetailStoreActivity;
import com.prinelia.kuaizhi.model_store.activity.EvaluationStoreActivity;
import com.prinelia.kuaizhi.model_user.model.UserModel;
import com.prinelia.kuaizhi.ui.AlertDialog;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.widget.repeater.DataCell;
import com.umeng.analytics.MobclickAgent;

import java.util.Vector;

public class JobHistoryCell extends DataCell {
    //主cell
    protected TextView historyCost, historyCompanyName, historyStoreName, historyStoreStatus, historyCompanyTime;
    protected Button historyStorePhone, historyCompanyButton;
    protected ImageView historyCompanyLogo;
    protected RelativeLayout historyCostLayout, historyStoreLayout;
    /**
     * Reused on every multi-number click; it is cleared before each fill so numbers from an
     * earlier click don't pile up.
     */
    protected Vector<SimpleDialog.SimpleValue> phonesVector = new Vector<>();

    @Override
    public int getCellViewLayoutID() {
        return R.layout.item_mine;
    }

    @Override
    public void bindView() {
        historyCost = (TextView) findViewById(R.id.historCost);
        historyStorePhone = (Button) findViewById(R.id.historyStorePhone);
        historyStoreName = (TextView) findViewById(R.id.historyStoreName);
        historyStoreStatus = (TextView) findViewById(R.id.historyStoreStatus);
        historyCompanyName = (TextView) findViewById(R.id.historyCompanyName);
        historyCompanyTime = (TextView) findViewById(R.id.historyCompanyTime);
        historyCompanyButton = (Button) findViewById(R.id.historyCompanyButton);
        historyCompanyLogo = (ImageView) findViewById(R.id.historyCompanyLogo);
        historyCostLayout = (RelativeLayout) findViewById(R.id.historCostLayout);
        historyStoreLayout = (RelativeLayout) findViewById(R.id.historyStoreLayout);

    }

    @Override
    public void bindData() {

        //打电话
        historyStorePhone.setOnClickListener(view -> {
            // With no number, a snackbar is shown; its empty action just gives it a close button.
            if (mDetail.getString("tel").equals("")) {
                Snackbar snackbar = Snackbar.make(historyStorePhone, "该门店暂无支持的电话哦!", Snackbar.LENGTH_SHORT);
                snackbar.setAction("关闭", view1 -> {
                });
                snackbar.show();
            } else {
                // tel is comma-separated; a single number dials the whole string, while "123,456"
                // builds a picker with codes "0" and "1".
                String[] phones = mDetail.getString("tel").split(",");
                if (phones.length == 1) {
                    MobclickAgent.onEvent(getContext(), "call_phone_event");
                    Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mDetail.getString("tel")));
                    // Starting an activity from a context that is not an Activity requires
                    // NEW_TASK, so the flag keeps the dial working whatever context the cell has.
                    intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intentPhone);
                } else {
                    phonesVector.clear();
                    for (int i = 0; i < phones.length; i++) {
                        phonesVector.add(new SimpleDialog.SimpleValue(String.valueOf(i), phones[i]));
                    }
                    SimpleDialog dialog = new SimpleDialog(getContext(), "选择拨打电话", phonesVector, true, (code, value) -> {
                        MobclickAgent.onEvent(getContext(), "call_phone_event");
                        // The value chosen in the dialog is dialled in the same way as a single
                        // number.
                        Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
                        intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intentPhone);
                    });
                    dialog.show();
                }
            }
        });

        historyCompanyTime.setText(mDetail.getString("createTime"));
        historyStoreLayout.setOnClickListener(view -> {
            // The cast requires the cell's context to be an Activity.
            DetailStoreActivity.showClass((Activity) getContext(), mDetail.getLong("storeId"));
        });
        long rebateToMale = mDetail.getLong("rebateToMale");
        long rebateToFemale = mDetail.getLong("rebateToFemale");

        // Both rebates zero hides the row; male 50 and female 0 gives "男返费50元", and both non-zero
        // are joined with two spaces.
        if (rebateToMale == 0 && rebateToFemale == 0) {
            historyCostLayout.setVisibility(View.GONE);
        } else {
            historyCostLayout.setVisibility(View.VISIBLE);
            String mHistoryCost;
            if (rebateToMale == 0) {
                mHistoryCost = "女返费" + rebateToFemale + "元";
            } else if (rebateToFemale == 0) {
                mHistoryCost = "男返费" + rebateToMale + "元";
            } else {
                mHistoryCost = "男返费" + rebateToMale + "元" + "  " + "女返费" + rebateToFemale + "元";
            }
            historyCost.setText(mHistoryCost);
        }
        historyCompanyName.setText(mDetail.getString("company"));
        historyStoreName.setText(mDetail.getString("store"));
        Glide.with(getContext()).load(mDetail.getString("logo")).centerCrop().placeholder(R.drawable.img).crossFade().into(historyCompanyLogo);

        // Status 10 offers cancel (sends code 90), 20 offers confirm entry (sends 80), 90 shows
        // failure, 80 shows evaluated or an evaluate link; any other status leaves the button's
        // text and listener untouched.
        switch (mDetail.getInt("status")) {
            case 10:
                historyCompanyButton.setText("取消申请");
                historyCompanyButton.setBackgroundResource(R.drawable.btn_red_soild);
                historyCompanyButton.setTextColor(getContext().getResources().getColor(R.color.RED_500));
                historyCompanyButton.setOnClickListener(view -> DealWithJobs(String.valueOf(mDetail.getLong("jhId")), "90"));
                break;
            case 20:
                historyCompanyButton.setText("确认入职");
                historyCompanyButton.setBackgroundResource(R.drawable.btn_orange_soild);
                historyCompanyButton.setTextColor(getContext().getResources().getColor(R.color.ORANGE_500));
                historyCompanyButton.setOnClickListener(view -> DealWithJobs(String.valueOf(mDetail.getLong("jhId")), "80"));
                break;
            case 90:
                //求职失败
                historyCompanyButton.setText("求职失败");
                // Clearing the listener keeps a failed application from triggering a cancel or
                // confirm action the button already had.
                historyCompanyButton.setOnClickListener(null);
                break;
            case 80:
                //已入职
                //判断是否已经评论
                if (mDetail.getBool("isEvaluate")) {
                    historyCompanyButton.setText("已经评论");
                    historyCompanyButton.setOnClickListener(null);
                } else {
                    historyCompanyButton.setBackgroundResource(R.drawable.btn_orange_soild);
                    historyCompanyButton.setTextColor(getContext().getResources().getColor(R.color.ORANGE_500));
                    historyCompanyButton.setText("评价门店");
                    historyCompanyButton.setOnClickListener(view -> EvaluationStoreActivity.showClass((Activity) getContext(), mDetail.getLong("jhId"), mDetail.getLong("storeId")));
                }
                break;
        }
    }

    /**
     * ids is the row's jhId, sent as scId; code "90" means give up the application and "80" means
     * confirm entry, and the title is chosen from it.
     */
    private void DealWithJobs(String ids, String code) {
        AlertDialog dialog = new AlertDialog(getContext());
        if (code.equals("90")) {
            dialog.setTitle("你想要放弃这份职位申请吗？");
        } else if (code.equals("80")) {
            dialog.setTitle("你想要确定入职吗？");
        }
        dialog.setCancelButton("取消");
        dialog.setActionTitleColor(Color.RED);
        dialog.setActionButton("确定",view -> {
            UserModel mUserModel = new UserModel();
            HttpParams params = new HttpParams();
            params.put("scId", ids);
            params.put("code", code);
            // On success (no error and status 0) the whole list reloads, so this row rebinds with
            // its new status; the dialog closes after any response, including errors.
            mUserModel.JobCancel(params, o -> {
                DataResult entity = (DataResult) o;
                if (!entity.hasError) {
                    if (entity.status == 0) {
                        mAdapter.refreshData();
                    }
                }
                dialog.dismiss();
            });
        });
        dialog.show();
    }

}
