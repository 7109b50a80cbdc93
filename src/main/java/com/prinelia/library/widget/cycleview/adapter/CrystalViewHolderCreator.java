package com.prinelia.library.widget.cycleview.adapter;

/**
 * Creates the CrystalViewHolder of one CrystalCycleView page.
 */
public interface CrystalViewHolderCreator<H> {
    H createHolder();
}
