/*
 * Serves a company detail screen by reading ids, location and flags from an ICompanyDetailView. It
 * calls StoreModel for the paged store list and CompanyModel for the detail, apply and follow
 * requests. The store list is fetched synchronously and returned, while the other three requests
 * deliver their results through view callbacks.
 */
package com.prinelia.kuaizhi.model_company.presenter;

import com.prinelia.kuaizhi.model_company.model.CompanyModel;
import com.prinelia.kuaizhi.model_company.view.ICompanyDetailView;
import com.prinelia.kuaizhi.model_store.model.StoreModel;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;

/**
 * 从企业列表点进去的 企业详情的 Presenter
 */
public class DetailCompanyPresenter {
    private ICompanyDetailView mCompanyDetailView;
    private StoreModel mStoreModel;
    private CompanyModel mCompanyModel;

    public DetailCompanyPresenter(ICompanyDetailView companyDetailView) {
        this.mCompanyDetailView = companyDetailView;
        mStoreModel = new StoreModel();
        mCompanyModel = new CompanyModel();
    }

    /**
     * 获取公司的门店列表数据
     */
    public DataResult getStoreListFromCompany(int size, int page) {
        String companyId = mCompanyDetailView.getCompanyId();
        String latitude = mCompanyDetailView.getLatitude();
        String longitude = mCompanyDetailView.getLongitude();
        String type = mCompanyDetailView.getType();
        String count = String.valueOf(size);
        // The view pages from 1 and the request pages from 0, so page 3 is sent as "2". The size
        // parameter goes out under the key "count".
        String page_ = String.valueOf(page - 1);
        HttpParams params = new HttpParams();
        params.put("companyId", companyId);
        params.put("type", type);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("count", count);
        params.put("page", page_);

        // Blocks until the list returns. Before returning it, the jhCount in its detailinfo is
        // pushed to the view, so each page load also updates that count.
        DataResult dataResult = mStoreModel.getStoreListFromCompany(params);
        mCompanyDetailView.setjhCount(dataResult.detailinfo.getInt("jhCount"));
        return dataResult;
    }

    /**
     * 获取 企业的详情
     */
    public void getCompanyDetail() {
        String companyId = mCompanyDetailView.getCompanyId();
        HttpParams params = new HttpParams();
        params.put("companyId", companyId);
        mCompanyModel.getCompanyDetail(params, entity -> {
            mCompanyDetailView.getCompanyDetailComplete(entity);
        });
    }

    /**
     * 报名单个或多个企业或门店
     */
    public void applyCompany() {
        String companyIds = mCompanyDetailView.getCompanyIds();
        HttpParams params = new HttpParams();
        params.put("scIds", companyIds);
        mCompanyModel.applyCompany(params, entity -> {
            // Only the response message string reaches the view, unlike the store-entry presenter,
            // which passes the whole result.
            mCompanyDetailView.getApplyCompanyComplete(entity.message);
        });
    }

    /**
     * 关注与取消关注企业
     */
    public void attentionCompany() {
        boolean isAttention = mCompanyDetailView.getIsAttention();
        String companyId = mCompanyDetailView.getCompanyId();
        HttpParams params = new HttpParams();
        params.put("companyId", companyId);
        // true sends type "1" and false sends "0".
        if (isAttention) {
            params.put("type", "1");
        } else {
            params.put("type", "0");
        }
        mCompanyModel.attentionCompany(params, entity -> {
            mCompanyDetailView.attentionCompanyComplete(entity);
        });
    }

}
