/*
 * Two completion callbacks, each receiving a DataResult, for coin and bank queries.
 */
package com.prinelia.kuaizhi.model_user.view;

import com.prinelia.library.data.model.DataResult;

public interface ICoinView {

    void getUserCoinsComplete(DataResult entity);

    void getOpenBanksComplete(DataResult entity);
}
