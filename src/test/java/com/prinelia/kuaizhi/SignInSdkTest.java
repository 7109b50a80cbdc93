/*
 * Exercises the one-tap sign-in helper AuthnHelper, whose getAccessTokenOnDisplay takes an app id,
 * a key and a callback; every JSONObject passed to that callback is collected in a list. The first
 * test checks that the helper's launch resolves to AuthActivity, that no result arrives until the
 * user backs out, and that the result then carries error code 102121. The second reaches the
 * WebView of the web dialog and drives its client by hand. A volume key on the progress dialog
 * must not end the sign-in, and a redirect with no query gives error code 102199.
 */
package com.prinelia.kuaizhi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinelia.kuaizhi.model_main.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import mail139.umcsdk.activity.AuthActivity;
import mail139.umcsdk.auth.AuthnHelper;
import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class SignInSdkTest {
    /** One-tap sign-in opens AuthActivity; the stand-in SDK gets no token, so it falls back to the web dialog, which the user leaves. */
    @Test
    public void oneTapOpensAuthActivityAndFallsBack() throws Exception {
        Host h = new Host();
        h.start();
        List<JSONObject> results = new ArrayList<>();
        // The callback is results::add, so results.size() counts the callbacks.
        AuthnHelper.init(h.top()).getAccessTokenOnDisplay("appid", "appkey", results::add);
        Application app = RuntimeEnvironment.getApplication();
        // declared in the manifest: the started intent resolves to it
        assertEquals(AuthActivity.class.getName(),
                app.getPackageManager().resolveActivity(shadowOf(app).peekNextStartedActivity(), 0).activityInfo.name);
        h.settle();
        assertEquals(MainActivity.class, h.top().getClass());
        assertEquals(0, results.size());
        // Backing out leaves the sign-in, and exactly one result arrives.
        h.back();
        h.settle();
        assertEquals(1, results.size());
        assertEquals("102121", results.get(0).getString("errorcode"));
    }

    /** In the web dialog a volume key while the page loads leaves the sign-in open; a redirect without a query reports a failure. */
    @Test
    public void webDialogKeyAndBareRedirect() throws Exception {
        Host h = new Host();
        h.start();
        List<JSONObject> results = new ArrayList<>();
        AuthnHelper.init(h.top()).getAccessTokenOnDisplay("appid", "appkey", results::add);
        h.settle();
        Dialog auth = ShadowDialog.getLatestDialog();
        // The WebView is the first child of the first child of the dialog's content view, so this
        // depends on that nesting.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // onPageStarted is called by hand to show the loading dialog, which becomes the latest
        // dialog.
        client.onPageStarted(web, "http://auth.example/", null);
        Dialog progress = ShadowDialog.getLatestDialog();
        // A full volume press, down and then up, must leave the sign-in open with no result.
        progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        h.settle();
        assertEquals(0, results.size());
        client.shouldOverrideUrlLoading(web, "http://dev.example/");
        h.settle();
        assertEquals(1, results.size());
        assertEquals("102199", results.get(0).getString("errorcode"));
    }
}
