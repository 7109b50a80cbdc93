/*
 * Shows a member's payroll for a bound job number and lets the member bind or rebind that number.
 * initializeFinish reads the Member extra and closes the screen if it is missing. It then either
 * shows a hint to bind or fetches the payroll at once. getMyPayroll fills the shared vector with
 * label/value pairs and sets the title, and PayrollAdapter renders that vector. Binding runs
 * bindMyJobNumber's 30-day check, then a text dialog, then pushBindRequest, which updates member
 * and fetches again. Leaving by the back button or the back key returns the possibly changed
 * member as the activity result.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model.Member;
import com.prinelia.kuaizhi.utils.KitKatActivity;
import com.prinelia.kuaizhi.utils.KuaiZhiClient;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;
import java.util.Vector;

import org.ralnolin.annotation.UEAnnotation;
import org.ralnolin.http.UEHttpListener;
import org.ralnolin.http.UEHttpParams;
import org.ralnolin.ui.UIAlertnateTextDialog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工资条界面
 *
 */
@UEAnnotation.UELayout(R.layout.activity_payroll)
public class PayrollActivity extends KitKatActivity {

    @UEAnnotation.UEID
    TextView mActionBarTitle;

    @UEAnnotation.UEOnClick
    @UEAnnotation.UEID
    ImageView mActionBarBack;

    @UEAnnotation.UEID
    TextView payrollTitle;

    /**
     * Shows the bound number. A tap on it or on payrollHint starts rebinding.
     */
    @UEAnnotation.UEID
    @UEAnnotation.UEOnClick
    TextView payrollNumber;

    @UEAnnotation.UEOnClick
    @UEAnnotation.UEID
    TextView payrollHint;

    @UEAnnotation.UEID
    RecyclerView payrollView;

    /**
     * Reads vector directly, so it must be notified after vector changes.
     */
    private PayrollAdapter adapter;


    /**
     * Rows written by the payroll response and read by the adapter. Each row comes from split(":",
     * 2), so it holds a label and a value.
     */
    private Vector<String[]> vector = new Vector<String[]>();

    /**
     * Returned to the caller on exit, so a job number changed here reaches the previous screen.
     */
    public Member member;

    @Override
    protected void initializeFinish() {
        super.initializeFinish();
        mActionBarTitle.setText("工资条");
        member = (Member) getIntent().getSerializableExtra("member");
        // A missing extra shows an error and closes the screen before any view is set up.
        if (member == null) {
            ResolveHelper.onError("数据出错，请重新打开此页面");
            this.finish();
            return;
        }
        // With no job number, only the hint is shown and no payroll request is made.
        if (TextUtils.isEmpty(member.getJobNum())) {
            payrollHint.setVisibility(View.VISIBLE);
            payrollNumber.setVisibility(View.GONE);
        } else {
            getMyPayroll();
            payrollNumber.setText("当前绑定工号：" + member.getJobNum() + " （点击重新绑定）");
            payrollHint.setVisibility(View.GONE);
            payrollNumber.setVisibility(View.VISIBLE);
        }
        adapter = new PayrollAdapter();
        payrollView.setLayoutManager(new LinearLayoutManager(this));
        payrollView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mActionBarBack:
                Intent intent = new Intent();
                // The result carries member so the caller receives any newly bound job number.
                intent.putExtra("member", member);
                this.setResult(0x3A98, intent);
                finish();
                break;
            // Both views fall through to the same rebinding flow.
            case R.id.payrollNumber:
            case R.id.payrollHint:
                bindMyJobNumber();
                break;
        }
    }

    /**
     * 获取当前用户的工资条信息
     */
    private void getMyPayroll() {
        // The request needs no parameters. The reply goes through ResolveHelper, which calls
        // success, failed or error.
        KuaiZhiClient.get(32, null, new UEHttpListener() {
            @Override
            protected void onSuccess(String s) {
                ResolveHelper.onResolve(s, new OnResolveListener() {
                    @Override
                    public void success(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            JSONArray array = object.getJSONArray("list");
                            // Clearing first means a refetch after rebinding replaces the old rows
                            // instead of appending to them.
                            vector.clear();
                            for (int i = 0; i < array.length(); i++) {
                                // Newlines are removed first. An entry with a colon becomes a row
                                // split at its first colon, e.g. "基本工资:3000" gives ["基本工资", "3000"].
                                // An entry with no colon becomes the title, and the last such
                                // entry wins.
                                String payroll = array.getString(i).replace("\n", "");
                                if (payroll.contains(":")){
                                    vector.add(payroll.split(":", 2));
                                }else {
                                    payrollTitle.setText(payroll.trim());
                                    payrollTitle.setVisibility(View.VISIBLE);
                                }
                            }
                            // A single notify after the loop redraws all rows at once.
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            // On a parse error the vector may be partly filled, but the adapter is
                            // not notified.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(String s) {
                    }

                    @Override
                    public void error(String s) {
                    }
                });
            }

            @Override
            protected void onFailure(Throwable throwable) {
            }
        });
    }

    /**
     * 绑定工号，每30天仅能绑定一次
     */
    private void bindMyJobNumber() {
        // Whole days since the last bind, truncated by integer division. For example, 29.9 days
        // gives 29, so the message says 1 day remains.
        long time = (System.currentTimeMillis() - member.getBindTime()) / 86400000;
        if (time < 30) {
            // Blocks rebinding within 30 days and shows how many days are left.
            ResolveHelper.onFailed("您的工号还需" + (30 - time) + "天才可以再次重新绑定");
            return;
        }
        UIAlertnateTextDialog alertDialog = new UIAlertnateTextDialog(activity, new UIAlertnateTextDialog.onInputCompletedListener() {
            @Override
            public void onInputCompleted(CharSequence input) {
                // The entered text goes straight to the bind request. The dialog's check is the
                // only validation on it.
                pushBindRequest(input.toString());
            }
        });
        alertDialog.setTitleColor(0xFFF3456D);
        alertDialog.setTitle("请输入工号(每30天仅能绑定一次)");
        alertDialog.setBackgroundColor(0xFFF8F8F8);
        alertDialog.setAllowNull(false);
        alertDialog.show();
    }

    /**
     * 推送绑定请求
     *
     * @param text 工号
     */
    private void pushBindRequest(final String text) {
        UEHttpParams params = new UEHttpParams();
        // The number is uppercased with the Chinese locale, for example "ab12" becomes "AB12". The
        // same form is stored on success.
        params.put("jobNum", text.toString().toUpperCase(Locale.CHINESE));
        KuaiZhiClient.post(31, params, new UEHttpListener() {
            @Override
            protected void onSuccess(String s) {
                ResolveHelper.onResolve(s, new OnResolveListener() {
                    @Override
                    public void success(String s) {
                        // member changes only after the server accepts the bind. A failed bind
                        // leaves the old number shown.
                        member.setJobNum(text.toUpperCase(Locale.CHINESE));
                        getMyPayroll();
                        payrollNumber.setText("当前绑定工号：" + member.getJobNum() + " （点击重新绑定）");
                        payrollHint.setVisibility(View.GONE);
                        payrollNumber.setVisibility(View.VISIBLE);
                    }

                    // Failed and error replies are ignored, so the dialog input is simply lost.
                    @Override
                    public void failed(String s) {

                    }

                    @Override
                    public void error(String s) {

                    }
                });
            }

            @Override
            protected void onFailure(Throwable throwable) {
            }
        });
    }

    class PayrollAdapter extends RecyclerView.Adapter<PayrollViewHoler> {

        @Override
        public int getItemCount() {
            // The count follows vector, so adding rows alone does not redraw without a notify.
            return vector.size();
        }

        @Override
        public void onBindViewHolder(PayrollViewHoler holer, int position) {
            // The catch below skips a row silently if binding it throws.
            String[] payroll = vector.get(position);
            try {
                // A value such as "奖金:" splits into two elements, because a split limit keeps
                // trailing empty strings. payroll[1] is then empty, so content is cleared.
                holer.title.setText(payroll[0]);
                holer.content.setText(payroll[1]);
            } catch (Exception e) {

            }
        }

        @Override
        public PayrollViewHoler onCreateViewHolder(ViewGroup viewGroup, int statusCode) {
            // Inflated with the parent only for layout params and not attached. RecyclerView
            // attaches it itself.
            return new PayrollViewHoler(LayoutInflater.from(activity).inflate(R.layout.item_payroll, viewGroup, false));
        }
    }


    /**
     * Caches the label and value TextViews so each bind avoids a findViewById call.
     */
    class PayrollViewHoler extends RecyclerView.ViewHolder {

        protected TextView title;
        protected TextView content;

        public PayrollViewHoler(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_payroll_title);
            content = (TextView) itemView.findViewById(R.id.item_payroll_content);
        }
    }


    /**
     * The back key sets the same result as the back button before the event goes on to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.putExtra("member", member);
                this.setResult(0x3A98, intent);
                finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so that the analytics session covers the visible time.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
