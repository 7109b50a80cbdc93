/*
 * Validates a store review entered in the view and, if it passes, submits it through
 * StoreModel.setEvaluationStore. The checks run in a fixed order, and only the first failure is
 * shown as a toast, in which case nothing is sent. On success, the response message is handed to
 * the view.
 */
package com.prinelia.kuaizhi.model_store.presenter;

import com.prinelia.kuaizhi.model_store.model.StoreModel;
import com.prinelia.kuaizhi.model_store.view.IEvaluationStoreView;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

public class EvaluationStorePresenter {

    private IEvaluationStoreView mEvaluationStoreView;

    private StoreModel mStoreModel;

    public EvaluationStorePresenter(IEvaluationStoreView evaluationStoreView) {
        mEvaluationStoreView = evaluationStoreView;

        mStoreModel = new StoreModel();
    }

    public void setEvaluationStore(){
        String evaluationContent = mEvaluationStoreView.getEvaluationContent();
        int evaluationRate = mEvaluationStoreView.getEvaluationRate();

        String storeId = mEvaluationStoreView.getStoreId();
        String jhId = mEvaluationStoreView.getJhId();

        // The checks run in this order: empty content, content over 120 characters, rate 0, then
        // storeId or jhId equal to "-1". For 130 characters with rate 0, only the length toast
        // appears.
        if (evaluationContent.equals("")){
            mEvaluationStoreView.showToast("请输入评价内容哦亲！");
        }else if (evaluationContent.length() > 120){
            mEvaluationStoreView.showToast("回复评论不能超过120个字哦");
        }else if (evaluationRate == 0){
            mEvaluationStoreView.showToast("记得评价哦亲！");
        }else if (storeId.equals("-1") || jhId.equals("-1")){
            mEvaluationStoreView.showToast("数据穿越啦，请返回重新打开！");
        }else {

            HttpParams params = new HttpParams();
            params.put("storeId", storeId);
            params.put("content", evaluationContent);
            // The integer rate is sent as text, so 4 becomes "4". StoreModel later moves storeId
            // from the map into the URL.
            params.put("score", String.valueOf(evaluationRate));
            params.put("jhId", jhId);

            mStoreModel.setEvaluationStore(params, new OnHttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    mEvaluationStoreView.setEvaluationStoreComplete(((DataResult) result).message);
                }
            });
        }
    }

}
