/*
 * Reads ids and a flag from an ICompanyFromStoreView and builds an HttpParams map. It then calls
 * the asynchronous CompanyModel methods and hands each DataResult to the matching view callback.
 */
package com.prinelia.kuaizhi.model_company.presenter;

import com.prinelia.kuaizhi.model_company.model.CompanyModel;
import com.prinelia.kuaizhi.model_company.view.ICompanyFromStoreView;
import com.prinelia.kuaizhi.utils.HttpParams;

/**
 * 从门店企业列表进去的企业详情页的 Presenter
 */
public class DetailCompanyFromStorePresenter {
    private ICompanyFromStoreView mCompanyFromStoreView;
    private CompanyModel mCompanyModel;

    public DetailCompanyFromStorePresenter(ICompanyFromStoreView companyFromStoreView) {
        this.mCompanyFromStoreView = companyFromStoreView;
        mCompanyModel = new CompanyModel();
    }

    public void getCompanyDetail() {
        String companyId = mCompanyFromStoreView.getCompanyId();
        String storeId = mCompanyFromStoreView.getStoreId();
        HttpParams params = new HttpParams();
        // CompanyModel moves companyId into the URL path, so storeId is the only one of these two
        // ids sent as a request parameter.
        params.put("companyId", companyId);
        params.put("storeId", storeId);
        mCompanyModel.getCompanyDetail(params, entity -> {
            mCompanyFromStoreView.getCompanyDetailComplete(entity);
        });
    }

    /**
     * 报名单个或多个企业或门店
     */
    public void applyCompany() {
        String companyIds = mCompanyFromStoreView.getCompanyIds();
        HttpParams params = new HttpParams();
        params.put("scIds", companyIds);
        // The view receives the full DataResult, not just its message.
        mCompanyModel.applyCompany(params, entity -> {
            mCompanyFromStoreView.getApplyCompanyComplete(entity);
        });
    }

    /**
     * 关注与取消关注企业
     */
    public void attentionCompany() {
        boolean isAttention = mCompanyFromStoreView.getIsAttention();
        String companyId = mCompanyFromStoreView.getCompanyId();
        HttpParams params = new HttpParams();
        params.put("companyId", companyId);
        // The view's flag becomes "type": true sends "1" and false sends "0".
        if (isAttention) {
            params.put("type", "1");
        } else {
            params.put("type", "0");
        }
        mCompanyModel.attentionCompany(params, entity -> {
            mCompanyFromStoreView.attentionCompanyComplete(entity);
        });
    }
}
