/*
 * Callbacks a city-choosing screen gets when member refresh and open-city list loading finish.
 */
package com.prinelia.kuaizhi.model_main.view;

import com.prinelia.library.data.model.DataResult;

public interface IChooseCityView {

    void refreshMemberComplete(String member_id);

    void getOpenCityListComplete(DataResult result);
}
