package com.prinelia.library.widget.list;

/**
 * Supplies the DataCell classes of the list states. A null class leaves the library's own cell.
 */
public interface DataListDefaultCellProvider {
    Class<?> getDefaultErrorCellClass();

    Class<?> getDefaultEmptyCellClass();

    Class<?> getDefaultLoadingCellClass();

    Class<?> getDefaultMoreCellClass();

    Class<?> getDefaultDataCellClass();

    Class<?> getDefaultNetworkCellClass();
}
