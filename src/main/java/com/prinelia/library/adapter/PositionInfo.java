package com.prinelia.library.adapter;

/**
 * The adapter position of the item being bound.
 */
public class PositionInfo {
    private final int mPosition;

    PositionInfo(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
