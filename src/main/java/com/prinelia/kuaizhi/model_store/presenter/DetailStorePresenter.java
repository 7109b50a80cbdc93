/*
 * Presenter for a store detail screen that shows short previews of the store's comments and
 * companies. It reads the store id and the attention flag from the view, builds HttpParams and
 * calls StoreModel or CompanyModel. Detail and attention results arrive through callbacks. The two
 * preview lists are returned directly after the view's count and layout visibility have been set.
 */
package com.prinelia.kuaizhi.model_store.presenter;

import android.view.View;

import com.prinelia.kuaizhi.model_company.model.CompanyModel;
import com.prinelia.kuaizhi.model_store.model.StoreModel;
import com.prinelia.kuaizhi.model_store.view.IDetailStoreView;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

public class DetailStorePresenter {

    private IDetailStoreView mDetailStoreView;

    private StoreModel mStoreModel;
    private CompanyModel mCompanyModel;

    public DetailStorePresenter(IDetailStoreView detailStoreView) {
        mDetailStoreView = detailStoreView;

        mStoreModel = new StoreModel();
        mCompanyModel = new CompanyModel();
    }

    public void getDetailStore(){
        String storeId = mDetailStoreView.getStoreId();
        HttpParams params = new HttpParams();
        params.put("storeId", storeId);

        mStoreModel.getDetailStore(params, new OnHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                mDetailStoreView.getDetailStoreComplete((DataResult) result);
            }
        });
    }

    /**
     * Page 0 with size 3 forms a preview. With 5 comments, setCommentCount receives 5, the layout
     * is visible and the returned totalcount is 3. With 0 comments, the layout is hidden.
     */
    public DataResult getStoreCommentList(){

        String storeId = mDetailStoreView.getStoreId();
        HttpParams params = new HttpParams();
        params.put("storeId", storeId);
        params.put("size", "3");
        params.put("page", "0");

        DataResult result = mStoreModel.getStoreCommentList(params);
        mDetailStoreView.setCommentCount(result.totalcount);

        if (result.totalcount == 0){
            mDetailStoreView.setCommentLayoutVisible(View.GONE);
        }else if (result.totalcount > 3) {
            result.totalcount = 3;
            mDetailStoreView.setCommentLayoutVisible(View.VISIBLE);
        }else {
            mDetailStoreView.setCommentLayoutVisible(View.VISIBLE);
        }

        return result;
    }

    /**
     * Uses the same preview rule for companies: the full count goes to setCompanyCount, then
     * totalcount is capped at 3 in the returned result. The company layout is hidden only when the
     * count is exactly 0.
     */
    public DataResult getStoreCompanyList(){

        String storeId = mDetailStoreView.getStoreId();
        HttpParams params = new HttpParams();
        params.put("storeId", storeId);
        params.put("size", "3");
        params.put("page", "0");

        DataResult result  = mCompanyModel.getStoreCompanyList(params);
        mDetailStoreView.setCompanyCount(result.totalcount);

        if (result.totalcount == 0){
            mDetailStoreView.setCompanyLayoutVisible(View.GONE);
        }else if (result.totalcount > 3) {
            result.totalcount = 3;
            mDetailStoreView.setCompanyLayoutVisible(View.VISIBLE);
        }else {
            mDetailStoreView.setCompanyLayoutVisible(View.VISIBLE);
        }

        return result;
    }

    /**
     * type is "1" when the view reports isAttention true, otherwise "0". Only the response message
     * is passed back.
     */
    public void attentionStore(){

        boolean isAttention = mDetailStoreView.getIsAttention();
        String storeId = mDetailStoreView.getStoreId();
        HttpParams params = new HttpParams();
        params.put("storeId", storeId);

        if (isAttention){
            params.put("type", "1");
        }else {
            params.put("type","0");
        }

        mStoreModel.attentionStore(params, new OnHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                mDetailStoreView.attentionStoreComplete(((DataResult) result).message);
            }
        });
    }



}
