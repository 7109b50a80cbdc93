/*
 * Takes a typed term or an earlier one and opens SearchResultActivity with it and searchType ALL.
 * EKZData keeps the history as one string joined by "-". showSearchHistory splits it into models
 * for the adapter, search() appends new terms, and the clear action empties both the stored string
 * and the list. The list is built only from initView, so terms added here show only after
 * showSearchHistory runs again.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class SearchActivity extends BaseActivity implements View.OnClickListener{
    private EditText searchEdit;
    private ImageView searchButton;
    private TextView searchHistoryClear;
    private RecyclerView searchHistoryList;
    private LinearLayout back;

    /**
     * Backing list for the adapter; row clicks read the term at the same position.
     */
    private Vector<SearchHistoryModel> models = new Vector<>();
    private SearchHistoryAdapter adapter = new SearchHistoryAdapter();

    /**
     * Search type sent with every query started from this screen.
     */
    public static final  int ALL = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView(){
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchButton = (ImageView) findViewById(R.id.searchButton);
        back = (LinearLayout) findViewById(R.id.back);
        searchHistoryClear = (TextView) findViewById(R.id.searchHistoryClear);
        searchHistoryList = (RecyclerView) findViewById(R.id.searchHistoryList);
        searchHistoryList.setLayoutManager(new LinearLayoutManager(this));
        searchHistoryList.setAdapter(adapter);
        searchHistoryList.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SearchActivity.this,SearchResultActivity.class);
                // A history row sends its value field as the term, while the row shows key; the
                // two are equal for every model built here.
                intent.putExtra("searchString",models.get(position).value);
                intent.putExtra("searchType",ALL);
                startActivity(intent);
            }
        });

        back.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchHistoryClear.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs on editor action id 4 or on an Enter key event, and returning true
                // marks the action as handled.
                if (actionId == 4 || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        showSearchHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.searchButton:
                search();
                break;
            case R.id.searchHistoryClear:
                // Clears the stored history first, then the rows. The clear button becomes
                // INVISIBLE, so it keeps its space, and it returns only when showSearchHistory
                // finds entries.
                EKZData.clearHistorySearch(SearchActivity.this);
                models.clear();
                adapter.notifyDataSetChanged();
                searchHistoryClear.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void search() {
        // Empty input does nothing; at least one character is needed to record and send a term.
        if(searchEdit.getText().length() >= 1){
            String searchString = searchEdit.getText().toString();
            // contains is checked against the stored entries split on "-", so only a term equal to
            // an earlier entry is not appended. For example, "app" is still stored after "apple".
            if(!Arrays.asList(EKZData.getHistorySearch(SearchActivity.this).split("-")).contains(searchString)) {
                EKZData.appendHistorySearch(SearchActivity.this, searchString);
            }
            Intent intent = new Intent(SearchActivity.this,SearchResultActivity.class);
            intent.putExtra("searchString",searchString);
            intent.putExtra("searchType",ALL);
            startActivity(intent);
        }
    }

    private void showSearchHistory() {
        models.clear();
        String history = EKZData.getHistorySearch(this);
        Log.e("history", "" + history.length());
        // This check is needed because splitting an empty string gives one empty element, which
        // would show as a blank row.
        if (history.length() != 0) {
            String[] historyArray = history.split("-");
            for (String model : historyArray) {
                models.add(new SearchHistoryModel(model));
            }
            // A stored string made only of separators, such as "--", splits into no elements, so
            // the clear button stays hidden even though history is not empty.
            if (models.size() > 0) {
                searchHistoryClear.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * key is the text shown in a row and value the term sent on click. Only the one-argument
     * constructor is used here, so both hold the same string.
     */
    class SearchHistoryModel {
        public String key;
        public String value;
        public SearchHistoryModel(String value){
            this.key = value;
            this.value = value;
        }
        public SearchHistoryModel(String key,String value){
            this.key = key;
            this.value = value;
        }
    }


    /**
     * Binds each model's key into an item_bus_history row. The count follows models, so every
     * change to models is followed by notifyDataSetChanged.
     */
    class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryViewHolder>{
        @Override
        public SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent) {
            return new SearchHistoryViewHolder(LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_bus_history,parent,false));
        }
        @Override
        public void onBindViewHolder(SearchHistoryViewHolder holder, int position) {
            holder.valueView.setText(models.get(position).key);
        }

        @Override
        public int getItemCount() {
            return models.size();
        }
    }

    /**
     * Keeps the row's text view so that binding does not look it up again each time.
     */
    class SearchHistoryViewHolder extends RecyclerView.ViewHolder{

        public TextView valueView;


        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            valueView = (TextView) itemView.findViewById(R.id.item_bus_history_value);
        }
    }
}
