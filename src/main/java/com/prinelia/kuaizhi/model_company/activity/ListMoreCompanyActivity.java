/*
 * Lists the companies of one store, named by the storeId and storeName extras, and opens a
 * store-company detail screen for a tapped row. showClass puts both extras, onInitParams reads
 * them, and getStoreId exposes the id as text to the ListMoreCompanyPresenter built with this
 * activity.
 */
package com.prinelia.kuaizhi.model_company.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_company.cell.ListStoreCompanyCell;
import com.prinelia.kuaizhi.model_company.presenter.ListMoreCompanyPresenter;
import com.prinelia.kuaizhi.model_company.view.IListMoreCompanyView;
import com.prinelia.kuaizhi.utils.BaseParamActivity;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.widget.list.DataListView;

public class ListMoreCompanyActivity extends BaseParamActivity implements IListMoreCompanyView {

    private ListMoreCompanyPresenter mPresenter;

    protected DataListView mListViewMoreCompany;

    private long storeId;
    private String storeName;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_company);
        // Uses storeName from onInitParams; if that has not run during super.onCreate, the field
        // is still null here.
        setTitle(storeName);

        mPresenter = new ListMoreCompanyPresenter(this);

        mListViewMoreCompany = (DataListView) findViewById(R.id.moreCompanyListView);
        mListViewMoreCompany.setDataCellClass(ListStoreCompanyCell.class);
        // Page size goes first and page number second, as the presenter takes them.
        mListViewMoreCompany.setDataLoader((adapter, toPage, pageSize) -> mPresenter.getMoreCompanyList(pageSize, toPage), true);
        mListViewMoreCompany.setOnItemClickListener((parent, view, position, id) -> {
            DataItem item = mListViewMoreCompany.getDataItem(position);
            // Rows here carry the company under "companyId", unlike the other lists' "id", and
            // storeId is passed along with it.
            DetailStoreCompanyActivity.showClass(this, item.getLong("companyId"), item.getString("companyName"), storeId);
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        mListViewMoreCompany.refreshData();
    }

    /**
     * Puts storeId and storeName under the same keys onInitParams reads.
     */
    public static void showClass(Activity paramActivity, String storeName, long storeId) {
        Intent localIntent = new Intent(paramActivity, ListMoreCompanyActivity.class);
        localIntent.putExtra("storeId", storeId);
        localIntent.putExtra("storeName", storeName);
        paramActivity.startActivity(localIntent);
    }

    @Override
    protected void onInitParams(Bundle param) {
        // Missing extras fall back to -1 for the id and an empty name.
        this.storeId = param.getLong("storeId", -1);
        this.storeName = param.getString("storeName", "");
    }

    @Override
    public String getStoreId() {
        // Returned as text, so a missing id becomes "-1".
        return String.valueOf(this.storeId);
    }

}
