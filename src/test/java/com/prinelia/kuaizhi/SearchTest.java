/*
 * Exercises search from the main screen's search entry. The first test checks that an empty query
 * is refused, that a word fills the store and company result lists, that a store row and the
 * company "more" link open their screens, and that a word with no hits shows the empty layout. The
 * history tests check that the words searched survive a new Host, that a repeated word is listed
 * once, that clearing empties the list and hides the clear button, and that a word contained in
 * another is kept as its own entry.
 */
package com.prinelia.kuaizhi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prinelia.kuaizhi.model_company.activity.ListCompanyActivity;
import com.prinelia.kuaizhi.model_main.activity.SearchActivity;
import com.prinelia.kuaizhi.model_main.activity.SearchResultActivity;
import com.prinelia.kuaizhi.model_store.activity.DetailStoreActivity;
import com.prinelia.library.widget.list.DataListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Returns the value for key from row 0 of the DataListView with this id, the row that ranks
     * first for the query.
     */
    private static String first(Activity a, int listId, String key) {
        return ((DataListView) a.findViewById(listId)).getDataItem(0).getString(key);
    }

    @Test
    public void searchByWord() {
        Host h = new Host();
        h.start();
        h.step("tap MainSearch");
        h.step("tap searchButton");          // an empty query is refused
        assertEquals(SearchActivity.class, h.top().getClass());
        h.step("type searchEdit 新吴");
        h.step("tap searchButton");
        Activity result = h.top();
        assertEquals("新吴区安心职介所", first(result, R.id.aboutStoreList, "storeName"));
        assertEquals("无锡瑞晟电子科技有限公司", first(result, R.id.aboutCompanyList, "companyName"));
        // With matches, the empty-result layout is gone.
        assertEquals(View.GONE, result.findViewById(R.id.mFindResultNullLayout).getVisibility());
        h.step("item aboutStoreList 0");
        assertEquals(DetailStoreActivity.class, h.top().getClass());
        h.step("back");
        h.step("tap aboutCompanyMoreLayout");
        assertEquals(ListCompanyActivity.class, h.top().getClass());
        h.step("back");
        // The first back leaves the company list and the second leaves the result screen, so the
        // next type step goes to searchEdit on the search screen.
        h.step("back");
        h.step("type searchEdit 火星");
        h.step("tap searchButton");
        result = h.top();
        // A word with no hits shows the empty layout and hides both result sections.
        assertEquals(View.VISIBLE, result.findViewById(R.id.mFindResultNullLayout).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.aboutStoreLayout).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.aboutCompanyLayout).getVisibility());
    }

    @Test
    public void historySurvivesRestartAndClears() {
        Host h = new Host();
        h.start();
        h.step("tap MainSearch");
        for (String word : new String[]{"新吴", "远达", "新吴"}) {
            h.step("type searchEdit " + word);
            h.step("tap searchButton");
            h.step("back");
        }
        // A new Host starts the app again, so the history counted below must have been stored
        // persistently.
        h = new Host();
        h.start();
        h.step("tap MainSearch");
        RecyclerView history = (RecyclerView) h.top().findViewById(R.id.searchHistoryList);
        // Three searches with one word repeated leave 2 entries, because a repeated word is not
        // added twice. In this order, row 1 is the second word searched.
        assertEquals(2, history.getAdapter().getItemCount());
        h.step("item searchHistoryList 1");
        assertEquals(SearchResultActivity.class, h.top().getClass());
        assertEquals("无锡远达机械制造有限公司", first(h.top(), R.id.aboutCompanyList, "companyName"));
        h.step("back");
        h.step("tap searchHistoryClear");
        // Clearing empties the same adapter in place.
        assertEquals(0, history.getAdapter().getItemCount());
        h.step("back");
        h.step("tap MainSearch");
        // Reopened with an empty history, the clear button is INVISIBLE and the list has no rows.
        assertEquals(View.INVISIBLE, h.top().findViewById(R.id.searchHistoryClear).getVisibility());
        assertEquals(0, ((RecyclerView) h.top().findViewById(R.id.searchHistoryList)).getAdapter().getItemCount());
    }

    @Test
    public void historyKeepsAWordWithinAnother() {
        Host h = new Host();
        h.start();
        h.step("tap MainSearch");
        // Searching "新吴区" and then "新吴" leaves 2 entries, so a word contained in an earlier one is
        // not treated as a duplicate.
        for (String word : new String[]{"新吴区", "新吴"}) {
            h.step("type searchEdit " + word);
            h.step("tap searchButton");
            h.step("back");
        }
        h.step("back");
        h.step("tap MainSearch");
        assertEquals(2, ((RecyclerView) h.top().findViewById(R.id.searchHistoryList)).getAdapter().getItemCount());
    }
}
