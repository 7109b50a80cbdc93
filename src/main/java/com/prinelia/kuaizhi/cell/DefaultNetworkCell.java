/*
 * Cell that only supplies the cell_default_network layout; both binding hooks do nothing, so the
 * layout shows as inflated.
 */
package com.prinelia.kuaizhi.cell;

import com.prinelia.kuaizhi.R;
import com.prinelia.library.widget.repeater.DataCell;

public class DefaultNetworkCell extends DataCell {
    @Override
    public int getCellViewLayoutID() {
        return R.layout.cell_default_network;
    }

    @Override
    public void bindView() {

    }

    @Override
    public void bindData() {

    }
}
