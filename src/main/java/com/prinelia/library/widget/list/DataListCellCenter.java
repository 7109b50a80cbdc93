/*
 * Chooses the DataCell class for each DataListView row type. A provider set through
 * setDefaultCellProvider is asked first, by state. A null answer, or no provider at all, falls
 * back to one of the built-in text cells. These cells build one padded, centred TextView in code
 * and show a fixed text, the list's message or the item's string form.
 */
package com.prinelia.library.widget.list;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinelia.library.widget.repeater.DataCell;

/**
 * 全局的列表状态 cell. The provider's classes win; a state it leaves null gets the plain text
 * cell below.
 */
public class DataListCellCenter {
    /**
     * Static, so one provider applies to every list in the process.
     */
    private static DataListDefaultCellProvider sDefaultCellProvider;

    public static void setDefaultCellProvider(DataListDefaultCellProvider provider) {
        sDefaultCellProvider = provider;
    }

    static Class<?> getCellClass(int state) {
        // Read once into a local, so the whole lookup uses a single provider.
        DataListDefaultCellProvider p = sDefaultCellProvider;
        Class<?> cellClass = null;
        if (p != null) {
            switch (state) {
                case DataListView.STATE_LOADING:
                    cellClass = p.getDefaultLoadingCellClass();
                    break;
                case DataListView.STATE_MORE:
                    cellClass = p.getDefaultMoreCellClass();
                    break;
                case DataListView.STATE_ERROR:
                    cellClass = p.getDefaultErrorCellClass();
                    break;
                case DataListView.STATE_EMPTY:
                    cellClass = p.getDefaultEmptyCellClass();
                    break;
                case DataListView.STATE_NETWORK:
                    cellClass = p.getDefaultNetworkCellClass();
                    break;
                // Any other state, STATE_DATA included, asks the provider for its data cell class.
                default:
                    cellClass = p.getDefaultDataCellClass();
            }
        }
        if (cellClass != null) {
            return cellClass;
        }
        // Loading and more share LoadingCell, and error and empty share MessageCell.
        switch (state) {
            case DataListView.STATE_LOADING:
            case DataListView.STATE_MORE:
                return LoadingCell.class;
            case DataListView.STATE_ERROR:
            case DataListView.STATE_EMPTY:
                return MessageCell.class;
            case DataListView.STATE_NETWORK:
                return NetworkCell.class;
            default:
                return ItemCell.class;
        }
    }

    /**
     * 内置 cell: one centred line of text, built in code.
     */
    public static abstract class TextCell extends DataCell {
        private TextView mText;

        @Override
        public int getCellViewLayoutID() {
            // Returns no layout id; this class builds its view in onCreateCellView.
            return 0;
        }

        @Override
        protected View onCreateCellView(LayoutInflater inflater, ViewGroup parent) {
            mText = new TextView(parent.getContext());
            // 16 dp of padding on every side, for example 32 px at density 2.
            int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            mText.setPadding(padding, padding, padding, padding);
            mText.setGravity(Gravity.CENTER);
            return mText;
        }

        @Override
        public void bindView() {
        }

        @Override
        public void bindData() {
            // The text is set on every bind, so a reused cell shows the current state's text.
            mText.setText(getText());
        }

        protected abstract String getText();
    }

    public static class LoadingCell extends TextCell {
        @Override
        protected String getText() {
            return "正在加载...";
        }
    }

    public static class MessageCell extends TextCell {
        @Override
        protected String getText() {
            // Shows the message the list last received, which is empty when the loader returned
            // null.
            return mAdapter.getDataList().message;
        }
    }

    public static class NetworkCell extends TextCell {
        @Override
        protected String getText() {
            return "网络不可用";
        }
    }

    public static class ItemCell extends TextCell {
        @Override
        protected String getText() {
            // String.valueOf shows "null" when no item is bound.
            return String.valueOf(mDetail);
        }
    }
}
