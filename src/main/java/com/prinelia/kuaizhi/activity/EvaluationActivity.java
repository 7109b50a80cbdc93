/*
 * Lets the user post a review. An id and a store id arrive as intent extras, and the send button
 * checks the star rating and the text before POSTing them to the store-evaluation endpoint for
 * that store. The isLoading flag is set when the request starts and cleared when it finishes,
 * which blocks a second submission while one is in flight. A successful post sets RESULT_CODE as
 * the result and closes the screen.
 */
package com.prinelia.kuaizhi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;

public class EvaluationActivity extends BaseActivity {
    private RatingBar evaluationRatingBar;
    private EditText evaluationContent;
    private Button evaluationSend;
    /**
     * id is sent as "jhId" and storeId is passed to the client with the evaluation URL; onCreate
     * overwrites both from the intent, so an absent extra leaves them null rather than "".
     */
    private String id="";
    private String storeId="";
    private boolean isLoading=false;
    /**
     * Result code reported to the caller after a successful post; no data intent is attached.
     */
    public static final int RESULT_CODE=999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        setTitle("我要评价");
        ResolveHelper.newInstance(this);
        //获得intent携带的id
        id = getIntent().getStringExtra("id");
        storeId=getIntent().getStringExtra("storeId");
        evaluationRatingBar= (RatingBar) findViewById(R.id.evaluationRatingBar);
        evaluationContent= (EditText) findViewById(R.id.evaluationContent);
        evaluationSend= (Button) findViewById(R.id.evaluationSend);
        evaluationSend.setOnClickListener(btnOnclick);
        evaluationRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Sets the rating the bar has just reported, so the value stays the same.
                ratingBar.setRating(rating);
            }
        });
    }
    private View.OnClickListener btnOnclick=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            evaluation();
        }
    };

    /**
     * 发送评论
     */
    private void evaluation(){
        // The empty check uses the trimmed text, which is what is sent. Content may be at most
        // 120 characters, and a rating of 0 is
        // rejected.
        if(evaluationContent.getText().toString().trim().equals("")){
            ResolveHelper.onFailed("请输入评价内容哦亲！");
            return;
        }
        // getRating returns a float; exactly 0 is treated as no stars chosen.
        if(evaluationRatingBar.getRating()==0){
            ResolveHelper.onFailed("记得评价哦亲！");
            return;
        }
        // This limit is measured on the untrimmed text.
        if(evaluationContent.getText().toString().length()>120){
            ResolveHelper.onFailed("回复评论不能超过120个字哦！");
            return;
        }
        // While a request is in flight, further taps return without any message.
        if(isLoading){

            return;
        }
        HttpParams params=new HttpParams();
        params.put("content", evaluationContent.getText().toString().trim());
        // The float rating is cast to int, so a half-star value of 3.5 is sent as 3.
        params.put("score", (int) evaluationRatingBar.getRating());
        params.put("jhId", id);
        EKZClient.newTask(HTTP.POST, EKZClient.URL.STORE_EVALUATION,storeId,params, new OnHttpResponseListener() {
            @Override
            public void onStart() {
                // The flag is set in onStart, so it guards from the moment the client reports that
                // the request has begun.
                isLoading=true;
            }

            @Override
            public void onSuccess(String httpResult) {
                ResolveHelper.onResolve(httpResult, new OnResolveListener() {
                    @Override
                    public void success(String successMessage) {
                        ResolveHelper.onSuccess("评论成功!");
                        setResult(RESULT_CODE);
                        finish();
                    }

                    @Override
                    public void failed(String failedMessage) {
                        // A failed result shows a generic failure message, while error shows
                        // nothing.
                        ResolveHelper.onFailed("评论失败!");
                    }

                    @Override
                    public void error(String errorMessage) {

                    }
                });
            }

            @Override
            public void onFailure(Exception exception) {
                ResolveHelper.onResolveConnect(EKZClient.URL.STORE_EVALUATION, exception.toString(), new OnConnectListener() {
                    @Override
                    public void connect() {
                        Log.v("==LoginManager==","connect success");
                    }

                    @Override
                    public void error(String errorMessage) {
                        ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                    }
                });
            }

            @Override
            public void onFinish() {
                // Clearing the flag here lets the send button submit again after the request ends.
                isLoading=false;
            }
        });
    }
}
