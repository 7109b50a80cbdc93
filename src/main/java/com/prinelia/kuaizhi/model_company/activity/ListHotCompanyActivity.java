/*
 * Shows a paged list of hot companies under a fixed title and opens a company's detail screen when
 * a row is tapped. Each page comes from ListHotCompanyPresenter, which is built with this activity
 * as its view.
 */
package com.prinelia.kuaizhi.model_company.activity;

import android.content.Intent;
import android.os.Bundle;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_company.cell.ListHotCompanyCell;
import com.prinelia.kuaizhi.model_company.presenter.ListHotCompanyPresenter;
import com.prinelia.kuaizhi.model_company.view.IListHotCompanyView;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.widget.list.DataListView;
import com.prinelia.library.widget.repeater.DataAdapter;

/**
 * 企业列表 hot
 */
public class ListHotCompanyActivity extends BaseActivity implements IListHotCompanyView{

    private ListHotCompanyPresenter mPresenter;

    protected DataListView mListViewHotCompany;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_today_company);
        setTitle(getStrings(R.string.company_hot_title_name));
        mPresenter = new ListHotCompanyPresenter(this);
        initView();
    }

    /**
     * Called from onCreate after the presenter exists, since the data loader set here calls it.
     */
    private void initView(){
        this.mListViewHotCompany = (DataListView) findViewById(R.id.todayCompanyList);
        mListViewHotCompany.setDataCellClass(ListHotCompanyCell.class);
        // The loader passes page size before page number to the presenter, the reverse of the
        // widget's order.
        mListViewHotCompany.setDataLoader((DataAdapter<DataResult> adapter, int toPage, int pageSize) -> {
            return mPresenter.getHotCompanyList(pageSize, toPage);
        }, true);
        mListViewHotCompany.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped row's "id" and "companyName" are passed to the detail screen.
            DataItem item = mListViewHotCompany.getDataItem(position);
            DetailCompanyActivity.showClass(this, item.getLong("id"), item.getString("companyName"));
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent to a running instance only reloads the list; its contents are ignored here.
        mListViewHotCompany.refreshData();
    }
}
