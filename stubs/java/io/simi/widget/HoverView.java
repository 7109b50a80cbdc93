// Stand-in for the io.simi Android library (not served by any registry): a list under a title view, with a
// hover view that scrolls with the list and then sticks to the top.
package io.simi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class HoverView extends FrameLayout {

    private final ListView mListView;
    private final View mPlaceholder;
    private View mHoverView;

    public HoverView(Context context) {
        this(context, null);
    }

    public HoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        mPlaceholder = new View(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                placeHover();
            }
        });
    }

    /**
     * 列表头部，随列表滚走
     */
    public void setTitleView(View view) {
        mListView.addHeaderView(view, null, false);
    }

    /**
     * 悬停视图：在列表中占位，滚到顶部后停住
     */
    public void setHoverView(View view) {
        mHoverView = view;
        mListView.addHeaderView(mPlaceholder, null, false);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        view.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (mPlaceholder.getLayoutParams() != null && mPlaceholder.getLayoutParams().height != b - t) {
                    mPlaceholder.getLayoutParams().height = b - t;
                    mPlaceholder.requestLayout();
                }
                placeHover();
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    private void placeHover() {
        if (mHoverView == null) {
            return;
        }
        boolean placeholderShown = mPlaceholder.getParent() == mListView;
        mHoverView.setTranslationY(placeholderShown ? Math.max(0, mPlaceholder.getTop()) : 0);
    }
}
