/*
 * Search screen with a free-text box and a list of past queries. Past queries are kept by EKZData
 * as one string joined by "-". showSearchHistory splits that string into models for the adapter.
 * search() appends a non-empty query only if the split history lacks it, then opens
 * SearchResultActivity. Tapping a history row opens results for that entry, and the clear link
 * wipes both the stored string and the in-memory list.
 */
package com.prinelia.kuaizhi.model_main.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZData;

import io.simi.widget.RecyclerView;

import java.util.Arrays;
import java.util.Vector;

public class SearchActivity
        extends BaseActivity {
    protected EditText mEditContent;
    protected ImageView mBtnSearch;
    protected LinearLayout mBtnBack;
    protected TextView mTextHistoryClear;
    protected RecyclerView mListHistory;

    /**
     * In-memory copy of the history, read by the adapter and the item click handler; it is filled
     * only by showSearchHistory.
     */
    private Vector<SearchHistoryModel> models = new Vector<>();
    private SearchHistoryAdapter adapter = new SearchHistoryAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        initView();
    }

    private void initView() {
        mEditContent = findViewById(R.id.searchEdit);
        mBtnSearch = findViewById(R.id.searchButton);
        mBtnBack = findViewById(R.id.back);
        mTextHistoryClear = findViewById(R.id.searchHistoryClear);
        mListHistory = findViewById(R.id.searchHistoryList);

        mListHistory.setLayoutManager(new LinearLayoutManager(this));
        mListHistory.setAdapter(adapter);

        mBtnBack.setOnClickListener(view -> finish());
        mBtnSearch.setOnClickListener(view -> search());
        // Storage, list and link are cleared together, so the link stays hidden until history is
        // shown again.
        mTextHistoryClear.setOnClickListener(view -> {
            EKZData.clearHistorySearch(this);
            models.clear();
            adapter.notifyDataSetChanged();
            mTextHistoryClear.setVisibility(View.INVISIBLE);
        });
        mListHistory.setOnItemClickListener((view, position) ->
                SearchResultActivity.showClass(SearchActivity.this, models.get(position).value));
        mEditContent.setOnEditorActionListener((v, actionId, event) -> {
            // Soft-keyboard actions can arrive with a null event, hence the null check. Either the
            // send action or an Enter key starts a search and consumes the event.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search();
                return true;
            }
            return false;
        });

        // This is the only call, so queries added while the screen is open appear only when it is
        // created again.
        showSearchHistory();
    }

    private void search() {
        // An empty box does nothing: no history entry is written and no results screen opens.
        if (mEditContent.getText().length() < 1)
            return;

        String searchString = mEditContent.getText().toString();
        // The duplicate check splits the stored string the same way showSearchHistory does; with
        // history "a-b", the query "b" is not appended again.
        if (!Arrays.asList(EKZData.getHistorySearch(this).split("-")).contains(searchString))
            EKZData.appendHistorySearch(this, searchString);
        SearchResultActivity.showClass(SearchActivity.this, searchString);
    }

    class SearchHistoryModel {
        public String key;
        public String value;

        /**
         * key and value hold the same query; the row shows key and a tap searches with value.
         */
        public SearchHistoryModel(String key) {
            this.key = key;
            this.value = key;
        }
    }

    private void showSearchHistory() {
        models.clear();
        String history = EKZData.getHistorySearch(this);
        // With no stored history, models stays empty and the clear link's visibility is left as it
        // is.
        if (history.length() == 0)
            return;
        // For example, "tea-coffee" yields two rows, "tea" and "coffee".
        String historys[] = history.split("-");
        for (String v : historys)
            models.add(new SearchHistoryModel(v));
        if (models.size() > 0)
            mTextHistoryClear.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView valueView;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            valueView = (TextView) itemView.findViewById(R.id.item_bus_history_value);
        }
    }

    class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryViewHolder> {
        @Override
        public SearchHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup) {
            return new SearchHistoryViewHolder(
                    LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_bus_history, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(SearchHistoryViewHolder viewHolder, int position) {
            // Rows are bound by position to models, so the list must be notified whenever models
            // changes.
            viewHolder.valueView.setText(models.get(position).key);

        }

        @Override
        public int getItemCount() {
            return models.size();
        }
    }
}
