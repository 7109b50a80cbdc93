/*
 * Shows the user's coin history as a paged list, with each row drawn by CoinHistoryCell and pages
 * fetched through CoinHistoryPresenter.
 */
package com.prinelia.kuaizhi.model_user.activity;

import android.content.Intent;
import android.os.Bundle;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_user.cell.CoinHistoryCell;
import com.prinelia.kuaizhi.model_user.presenter.CoinHistoryPresenter;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.library.widget.list.DataListView;

public class CoinHistoryActivity extends BaseActivity {
    protected DataListView mListCoinHistory;

    private CoinHistoryPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_history);
        setTitle("K币历史");

        mPresenter = new CoinHistoryPresenter();

        mListCoinHistory = (DataListView) findViewById(R.id.coinHistoryListView);

        mListCoinHistory.setDataCellClass(CoinHistoryCell.class);
        // The list calls this loader whenever it needs a page, passing the page index and page
        // size straight to the presenter.
        mListCoinHistory.setDataLoader((adapter, pageAt, pageSize) -> mPresenter.getCoinHistoryList(pageAt, pageSize), true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads through the same loader instead of rebuilding the screen.
        mListCoinHistory.refreshData();
    }
}
