/*
 * Collects a star rating and a text review for one store and submits them. The send button asks
 * EvaluationStorePresenter to submit. The getters expose the rating, the trimmed text and the two
 * ids taken from the launching intent. setEvaluationStoreComplete closes the screen with
 * RESULT_CODE. showClass supplies the "id" and "storeId" extras that onInitParams reads.
 */
package com.prinelia.kuaizhi.model_store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_store.presenter.EvaluationStorePresenter;
import com.prinelia.kuaizhi.model_store.view.IEvaluationStoreView;
import com.prinelia.kuaizhi.utils.BaseParamActivity;

/**
 * 用户评论
 */

public class EvaluationStoreActivity extends BaseParamActivity implements IEvaluationStoreView {

    private EvaluationStorePresenter mPresenter;

    protected RatingBar evaluationRatingBar;

    protected EditText evaluationContent;

    protected Button evaluationSend;

    protected void onEvaluationSend(){
        mPresenter.setEvaluationStore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        setTitle("我要评价");
        mPresenter = new EvaluationStorePresenter(this);

        evaluationRatingBar = (RatingBar) findViewById(R.id.evaluationRatingBar);
        evaluationContent = (EditText) findViewById(R.id.evaluationContent);
        evaluationSend = (Button) findViewById(R.id.evaluationSend);
        evaluationSend.setOnClickListener(v -> onEvaluationSend());
        // The listener writes each reported rating straight back onto the bar.
        evaluationRatingBar.setOnRatingBarChangeListener((RatingBar ratingBar, float rating, boolean fromUser) -> {
            ratingBar.setRating(rating);
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public static void showClass(Activity paramActivity, long id, long storeId){
        Intent intent = new Intent(paramActivity, EvaluationStoreActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("storeId", storeId);
        paramActivity.startActivity(intent);
    }

    //------------------获取界面的传递数据------------------------
    private long id;
    private long storeId;
    @Override
    protected void onInitParams(Bundle extraBundle) {
        id = extraBundle.getLong("id", -1);
        storeId = extraBundle.getLong("storeId", -1);
        // A missing extra only triggers a toast; the activity stays open and -1 stays in place.
        if (id == -1 || storeId == -1){
            toast("数据穿越啦，请返回重新打开！");
        }
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    //------------------获取界面的数据------------------------
    @Override
    public String getEvaluationContent() {
        return evaluationContent.getText().toString().trim();
    }

    @Override
    public String getStoreId() {
        // A missing id is not mapped to an empty string here, so it yields "-1".
        return String.valueOf(storeId);
    }

    @Override
    public String getJhId() {
        return String.valueOf(id);
    }

    @Override
    public int getEvaluationRate() {
        // The float rating is truncated toward zero, so 3.5 stars is sent as 3.
        return (int) evaluationRatingBar.getRating();
    }

    //----------------------处理返回数据-------------------------
    public final static int RESULT_CODE = 999;
    @Override
    public void setEvaluationStoreComplete(String msg) {
        toast(msg);
        // setResult comes before finish so the code is delivered as the activity closes.
        setResult(RESULT_CODE);
        finish();
    }
}
