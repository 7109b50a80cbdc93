/*
 * Tells the data list which cell class to use for each list state. Only the empty and network
 * states get cells here, from DefaultEmptyCell and DefaultNetworkCell, and every other state
 * returns null.
 */
package com.prinelia.kuaizhi.cell;

import com.prinelia.library.widget.list.DataListDefaultCellProvider;

public class DefaultCellProvider implements DataListDefaultCellProvider {
    @Override
    public Class<?> getDefaultErrorCellClass() {
        return null;
    }

    @Override
    public Class<?> getDefaultEmptyCellClass() {
        return DefaultEmptyCell.class;
    }

    @Override
    public Class<?> getDefaultLoadingCellClass() {
        return null;
    }

    @Override
    public Class<?> getDefaultMoreCellClass() {
        return null;
    }

    @Override
    public Class<?> getDefaultDataCellClass() {
        return null;
    }

    @Override
    public Class<?> getDefaultNetworkCellClass() {
        return DefaultNetworkCell.class;
    }
}
