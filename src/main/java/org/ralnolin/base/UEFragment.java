/*
 * Base fragment that inflates the layout named by the subclass's UELayout and binds its UEID
 * fields with UEInjector. It then calls initializeFinish and returns the inflated root; the click
 * listener and startActivity both use the host activity.
 */
package org.ralnolin.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：载入 @UELayout 布局，绑定 @UEID 控件，然后调用 initializeFinish()
 */
public class UEFragment extends Fragment implements View.OnClickListener {

    protected Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before inject, which resolves id names through this activity.
        activity = getActivity();
        View root = inflater.inflate(UEInjector.layoutOf(getClass()), container, false);
        // Fields are searched below UEFragment only, and views are looked up in the new root, not
        // the activity.
        UEInjector.inject(this, UEFragment.class, activity, root, this);
        initializeFinish();
        return root;
    }

    /** 控件绑定完成 */
    protected void initializeFinish() {
    }

    @Override
    public void onClick(View v) {
    }

    /** 打开页面，finish 为 true 时关闭所在页面 */
    public void startActivity(Class<?> cls, boolean finish) {
        startActivity(new Intent(activity, cls));
        // Closes the host activity, not just this fragment.
        if (finish) activity.finish();
    }
}
