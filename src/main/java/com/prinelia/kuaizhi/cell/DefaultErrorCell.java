/*
 * Cell that inflates cell_default_error. bindView finds the text view, and bindData then shows the
 * data list's message in it, so bindView must come first.
 */
package com.prinelia.kuaizhi.cell;

import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.library.widget.repeater.DataCell;

public class DefaultErrorCell extends DataCell {
    @Override
    public int getCellViewLayoutID() {
        return R.layout.cell_default_error;
    }

    private TextView mTextEmpty;

    @Override
    public void bindView() {
        mTextEmpty = (TextView) findViewById(R.id.mTextEmpty);
    }

    @Override
    public void bindData() {
        String message=mAdapter.getDataList().message;

        // Messages of one character or fewer leave the view's text as laid out.
        if(message.length()>1) {
            mTextEmpty.setText(message);
        }
    }

}
