/*
 * Completion callbacks for member refresh, logout and country loading; the first two deliver plain
 * strings rather than a DataResult.
 */
package com.prinelia.kuaizhi.model_main.view;

import com.prinelia.library.data.model.DataResult;

/**
 * 主页面View
 */

public interface IMainView {

    void refreshMemberComplete(String studentModels);

    void logoutComplete(String result);

    void getCountriesComplete(DataResult result);
}
