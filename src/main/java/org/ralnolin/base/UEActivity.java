/*
 * Base activity that sets its content from the subclass's UELayout, then fills UEID fields
 * declared between the subclass and this class. After that it calls initializeFinish, so
 * subclasses can use the bound views there.
 */
package org.ralnolin.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * 页面基类：载入 @UELayout 布局，绑定 @UEID 控件，然后调用 initializeFinish()
 */
public class UEActivity extends AppCompatActivity implements View.OnClickListener {

    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // layoutOf returns 0 when the class has no UELayout.
        setContentView(UEInjector.layoutOf(getClass()));
        // The activity is the context for id lookup, the decor view is the search root, and the
        // activity is the click listener.
        UEInjector.inject(this, UEActivity.class, this, getWindow().getDecorView(), this);
        initializeFinish();
    }

    /** 控件绑定完成 */
    protected void initializeFinish() {
    }

    @Override
    public void onClick(View v) {
    }

    /** 打开页面，finish 为 true 时关闭当前页面 */
    public void startActivity(Class<?> cls, boolean finish) {
        startActivity(new Intent(this, cls));
        // Finishing happens after the new activity has been started.
        if (finish) finish();
    }
}
