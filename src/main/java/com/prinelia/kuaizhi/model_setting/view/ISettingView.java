/*
 * Settings screen contract: one callback receiving the logout outcome as text.
 */
package com.prinelia.kuaizhi.model_setting.view;

/**
 * 修改页面的接口
 */
public interface ISettingView {
    void logoutComplete(String msg);
}
