/*
 * Implemented by a screen that can show and hide a loading indicator.
 */
package com.prinelia.library.view;

public interface ILoadingView {
    void showLoading();

    void dismissLoading();
}
