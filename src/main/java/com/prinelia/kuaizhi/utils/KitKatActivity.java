package com.prinelia.kuaizhi.utils;

import org.ralnolin.base.UEActivity;

/**
 * 旧版页面的基类（UEActivity：@UELayout 布局、@UEID 控件绑定、initializeFinish）
 */
public class KitKatActivity extends UEActivity {
}
