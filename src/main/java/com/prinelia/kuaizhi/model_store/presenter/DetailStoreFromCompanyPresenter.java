/*
 * Presenter for a store detail screen that also lets the user apply to companies. Each action
 * reads ids and flags from the view and builds an HttpParams map, which must be a HashMap<String,
 * String> subtype since StoreModel accepts it. It then calls a StoreModel or CompanyModel method.
 * Detail, attention and apply results come back through callbacks that call the view.
 * getStoreCommentList returns its result directly after updating the view.
 */
package com.prinelia.kuaizhi.model_store.presenter;

import android.view.View;

import com.prinelia.kuaizhi.model_company.model.CompanyModel;
import com.prinelia.kuaizhi.model_store.model.StoreModel;
import com.prinelia.kuaizhi.model_store.view.IDetailStoreFromCompanyView;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

public class DetailStoreFromCompanyPresenter {

    private IDetailStoreFromCompanyView mDetailStoreFromCompanyView;

    private StoreModel mStoreModel;
    private CompanyModel mCompanyModel;

    public DetailStoreFromCompanyPresenter(IDetailStoreFromCompanyView detailStoreFromCompanyView) {
        mDetailStoreFromCompanyView = detailStoreFromCompanyView;

        mStoreModel = new StoreModel();
        mCompanyModel = new CompanyModel();
    }

    public void getDetailStore(){
        String storeId = mDetailStoreFromCompanyView.getStoreId();
        HttpParams params = new HttpParams();
        params.put("storeId", storeId);

        mStoreModel.getDetailStore(params, new OnHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                mDetailStoreFromCompanyView.getDetailStoreComplete((DataResult) result);
            }
        });
    }

    /**
     * Fetches page 0 with size 3 as a comment preview. The view receives the full totalcount
     * first, and then the returned result's totalcount is capped at 3. For 7 comments, the view
     * shows 7, the layout is visible and the caller sees 3. A count of 0 hides the layout, and any
     * other value, including a negative one, leaves it visible.
     */
    public DataResult getStoreCommentList(){

        String storeId = mDetailStoreFromCompanyView.getStoreId();
        HttpParams params = new HttpParams();
        params.put("storeId", storeId);
        params.put("size", "3");
        params.put("page", "0");

        DataResult result = mStoreModel.getStoreCommentList(params);
        // This must run before the cap below, or the view would show 3 instead of the real total.
        mDetailStoreFromCompanyView.setCommentCount(result.totalcount);

        if (result.totalcount == 0){
            mDetailStoreFromCompanyView.setCommentLayoutVisible(View.GONE);
        }else if (result.totalcount > 3) {
            result.totalcount = 3;
            mDetailStoreFromCompanyView.setCommentLayoutVisible(View.VISIBLE);
        }else {
            mDetailStoreFromCompanyView.setCommentLayoutVisible(View.VISIBLE);
        }

        return result;
    }

    public void attentionStore(){

        boolean isAttention = mDetailStoreFromCompanyView.getIsAttention();
        String storeId = mDetailStoreFromCompanyView.getStoreId();
        HttpParams params = new HttpParams();
        params.put("storeId", storeId);

        // type is "1" when the view reports isAttention true and "0" otherwise. StoreModel moves
        // storeId into the URL, so type is sent as a parameter.
        if (isAttention){
            params.put("type", "1");
        }else {
            params.put("type","0");
        }

        mStoreModel.attentionStore(params, new OnHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // Only the message field of the response reaches the view.
                mDetailStoreFromCompanyView.attentionStoreComplete(((DataResult) result).message);
            }
        });
    }


    /**
     * The view's id string is sent unchanged under the scIds key, so any joining of several ids
     * has to be done by the view.
     */
    public void applyCompany(){
        String companyIds = mDetailStoreFromCompanyView.getCompanyIds();
        HttpParams params = new HttpParams();
        params.put("scIds", companyIds);

        mCompanyModel.applyCompany(params, new OnHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                mDetailStoreFromCompanyView.getApplyCompanyComplete((DataResult) result);
            }
        });
    }

}
