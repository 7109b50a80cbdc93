// The start harness: runs the app under Robolectric (its host here) against the in-JVM stand-in server,
// follows every activity it starts, prints each screen and writes a PNG of it, and takes typed steps.
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.prinelia.library.http.UnifyHttpClient;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {
    private static StubServer sServer;
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    private final List<Integer> mRequestCodes = new ArrayList<>();
    private int mShot;
    private Activity mOutside;
    private int mOutsideCode;
    /** The last intent that left the app (a picker, the cropper, a share sheet, the dialer). */
    public Intent mOutsideIntent;
    private Bitmap mFrame;
    public boolean mPrint;

    /** The start command: java ... org.junit.runner.JUnitCore stubhost.Host, steps from -Dsteps=FILE or standard input. */
    @Test
    public void run() throws Exception {
        mPrint = true;
        start();
        String file = System.getProperty("steps", "");
        BufferedReader in = new BufferedReader(new InputStreamReader(file.isEmpty() ? System.in : new FileInputStream(file), "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                step(line);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
    }

    /** Starts a fresh stand-in server (seed state) and points the app at it. */
    public static String server() {
        if (sServer != null) sServer.stop();
        {
            try {
                sServer = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("kuaizhi.server", "http://127.0.0.1:" + sServer.getPort());
        }
        return System.getProperty("kuaizhi.server");
    }

    /** Starts the manifest's launcher and settles. */
    public Activity start() {
        server();
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
        return top();
    }

    public Activity top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
    }

    public void step(String line) {
        String[] p = line.split(" ", 3);
        switch (p[0]) {
            case "tap": tap(line.substring(4)); break;
            case "type": type(p[1], p.length > 2 ? p[2] : ""); break;
            case "item": item(p[1], Integer.parseInt(p[2])); break;
            case "back": back(); break;
            case "wait": shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(p[1]))); break;
            case "push": push(p[1], p.length > 2 ? p[2] : ""); break;
            case "background": background(); break;
            case "foreground": foreground(); break;
            default: throw new IllegalArgumentException("steps: tap, type, item, back, wait, push, background, foreground");
        }
        settle();
    }

    /**
     * Clicks through performClick() rather than touch events, unlike a finger on a device, so an
     * OnTouchListener or onTouchEvent override on the view never sees the tap; only click and
     * item-click listeners run.
     */
    public void tap(String what) {
        View v = find(what);
        if (v == null) throw new IllegalStateException("no view " + what);
        android.graphics.Rect r = new android.graphics.Rect();
        v.getGlobalVisibleRect(r);
        View c = v.isClickable() ? v : hit(v, r.centerX(), r.centerY());
        if (c != null) v = c;
        c = v;
        while (c != null && !c.isClickable() && c.getParent() instanceof View) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (c.getParent() instanceof RecyclerView) break;
            c = (View) c.getParent();
        }
        (c != null && c.isClickable() ? c : v).performClick();
    }

    /** As a finger at (x, y) on a container: its clickable descendant there (a banner's current page). */
    private static View hit(View v, int x, int y) {
        if (!(v instanceof ViewGroup)) return null;
        ViewGroup g = (ViewGroup) v;
        android.graphics.Rect r = new android.graphics.Rect();
        for (int i = g.getChildCount() - 1; i >= 0; i--) {
            View ch = g.getChildAt(i);
            if (!ch.isShown() || !ch.getGlobalVisibleRect(r) || !r.contains(x, y)) continue;
            View h = ch.isClickable() ? ch : hit(ch, x, y);
            if (h != null) return h;
        }
        return null;
    }

    /** Types into a text field, or sets a rating bar's stars. */
    public void type(String id, String text) {
        // Sets the text straight into the field. Unlike typing on a device, no focus moves, no
        // keyboard shows and no editor action fires, though text watchers still see the change.
        View v = find(id);
        if (v instanceof android.widget.RatingBar) {
            ((android.widget.RatingBar) v).setRating(Float.parseFloat(text));
            return;
        }
        if (!(v instanceof TextView)) throw new IllegalStateException("no text field " + id);
        ((TextView) v).setText(text);
    }

    public void item(String id, int n) {
        View v = find(id);
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            View child = list.getChildAt(n - list.getFirstVisiblePosition());
            list.performItemClick(child, n, list.getItemIdAtPosition(n));
        } else if (v instanceof RecyclerView) {
            RecyclerView.ViewHolder h = ((RecyclerView) v).findViewHolderForAdapterPosition(n);
            if (h == null) throw new IllegalStateException("no item " + n);
            h.itemView.performClick();
        } else {
            throw new IllegalStateException("no list " + id);
        }
    }

    /** A tap on a push notification that carries one extra, as the push service hands it to the app. */
    public void push(String key, String value) {
        UMessage message = new UMessage();
        message.extra = java.util.Collections.singletonMap(key, value);
        Application app = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, message);
    }

    public void back() {
        View[] roots = roots();
        Activity top = top();
        if (roots.length > 0 && top != null && roots[roots.length - 1] != top.getWindow().getDecorView()) {
            roots[roots.length - 1].dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            roots[roots.length - 1].dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (top != null) {
            // as the back key on a device: onKeyDown may take it, else onBackPressed runs
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        }
    }

    /** The home key: the top activity pauses and stops, so the app is in the background. */
    public void background() {
        // Unlike the home key on a device, no onSaveInstanceState call comes before the stop.
        mStack.get(mStack.size() - 1).pause().stop();
    }

    /** Back from the recent apps: the top activity restarts and resumes. */
    public void foreground() {
        mStack.get(mStack.size() - 1).restart().resume();
    }

    /** Runs the looper and the requests until nothing moves, following the activities started. */
    public void settle() {
        // Each loop moves the main looper's clock on by 100 ms, so a settle spans at least 1 s of
        // looper time (10 quiet loops). Any handler posted with a shorter delay therefore runs
        // within one step, however little real time passed.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 10 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame();
            if (follow() || !UnifyHttpClient.isIdle()) quiet = 0; else quiet++;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (mPrint) print();
    }

    /** A device's frame: the host draws no windows, so scroll animations that move on in draw (a drawer opening) would stand still. */
    private void frame() {
        Activity a = top();
        View d = a == null ? null : a.getWindow().getDecorView();
        if (d == null || d.getWidth() == 0 || d.getHeight() == 0) return;
        if (mFrame == null || mFrame.getWidth() != d.getWidth() || mFrame.getHeight() != d.getHeight())
            mFrame = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(mFrame));
    }

    private boolean follow() {
        boolean moved = false;
        List<Intent> started = new ArrayList<>();
        List<Integer> codes = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            ShadowActivity.IntentForResult r = top() == null ? null : shadowOf(top()).getNextStartedActivityForResult();
            started.add(0, i);
            codes.add(0, r == null ? -1 : r.requestCode);
        }
        for (int k = 0; k < started.size(); k++) {
            open(started.get(k), codes.get(k));
            moved = true;
        }
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Activity a = mStack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                close(i);
                moved = true;
            }
        }
        return moved;
    }

    private void open(Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName c = intent.getComponent();
        if (c == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            // A device would start the other app and pause and stop the caller; here nothing
            // starts, and the caller stays resumed until answer() hands it a result.
            if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
                System.out.println("-> outside the app: " + intent);
                mOutside = top();
                mOutsideIntent = intent;
                mOutsideCode = requestCode;
                return;
            }
            c = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        try {
            Class<? extends Activity> cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
            for (int i = 0; i < mStack.size(); i++) {
                // Only singleTask reuses an instance here. A device also reuses singleInstance
                // activities and a singleTop one already on top, and it honours intent flags such
                // as FLAG_ACTIVITY_CLEAR_TOP; this stack ignores all of these.
                if (mStack.get(i).get().getClass() == cls && isSingleTask(cls)) {
                    while (mStack.size() > i + 1) {
                        mStack.get(mStack.size() - 1).get().finish();
                        close(mStack.size() - 1);
                    }
                    mStack.get(i).newIntent(intent);
                    return;
                }
            }
            // as on a device: the one below pauses, the new one comes up, then the one below stops
            ActivityController<? extends Activity> below = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
            if (below != null) below.pause();
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(cls, intent);
            mStack.add(ctl);
            mRequestCodes.add(requestCode);
            ctl.setup();
            if (below != null) below.stop();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the last intent that left the app, as the system app would, with a result. */
    public void answer(int resultCode, Intent data) {
        shadowOf(mOutside).callOnActivityResult(mOutsideCode, resultCode, data);
        settle();
    }

    private boolean isSingleTask(Class<?> cls) {
        try {
            android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), cls), 0);
            return info.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (Exception e) {
            return false;
        }
    }

    private void close(int i) {
        ActivityController<? extends Activity> ctl = mStack.remove(i);
        int code = mRequestCodes.remove(i);
        Activity a = ctl.get();
        boolean wasTop = i == mStack.size();
        if (!a.isDestroyed() && wasTop) ctl.pause();
        if (wasTop && !mStack.isEmpty()) {
            ActivityController<? extends Activity> below = mStack.get(mStack.size() - 1);
            if (code >= 0) {
                ShadowActivity sa = shadowOf(a);
                // The result reaches the activity below before its restart, whereas a device calls
                // onActivityResult after onRestart and onStart, just before onResume.
                shadowOf(below.get()).callOnActivityResult(code, sa.getResultCode(), sa.getResultIntent());
            }
            if (!below.get().isFinishing()) below.restart().resume();
        }
        if (!a.isDestroyed()) (wasTop ? ctl.stop() : ctl).destroy();
    }

    /** The windows on screen: the top activity's and the dialogs and popups, not those of the activities below it. */
    private View[] roots() {
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        List<View> below = new ArrayList<>();
        for (int i = 0; i < mStack.size() - 1; i++) below.add(mStack.get(i).get().getWindow().getDecorView());
        List<View> out = new ArrayList<>();
        for (String name : g.getViewRootNames()) {
            View v = g.getRootView(name);
            if (v != null && v.isShown() && !below.contains(v)) out.add(v);
        }
        return out.toArray(new View[0]);
    }

    /** A view by id name, content description or visible text, topmost window first. */
    public View find(String what) {
        View[] r = roots();
        for (int i = r.length - 1; i >= 0; i--) {
            View v = find(r[i], what, false, false);
            if (v == null) v = find(r[i], what, true, true);
            if (v == null) v = find(r[i], what, true, false);
            if (v != null) return v;
        }
        return null;
    }

    /** By id name or content description (an icon button's only name) first, then by text (on something a finger can tap, first). */
    private static View find(View v, String what, boolean byText, boolean tappable) {
        if (!v.isShown()) return null;
        if (!byText && (what.equals(idName(v)) || what.contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription()))) return v;
        if (byText && v instanceof TextView && what.equals(((TextView) v).getText().toString()) && (!tappable || tappable(v))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), what, byText, tappable);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static boolean tappable(View v) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.getParent() instanceof AdapterView) return true;
        }
        return false;
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID) return "";
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }

    /** The texts on screen, topmost window last, one "id: text" a line. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("== ").append(a == null ? "(no activity)" : a.getClass().getName()).append('\n');
        for (View r : roots()) texts(r, sb);
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) sb.append("toast: ").append(toast).append('\n');
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString();
            if (s.isEmpty() && v instanceof EditText && t.getHint() != null) s = "[" + t.getHint() + "]";
            if (!s.isEmpty()) sb.append(idName(v)).append(": ").append(s.replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }

    public void print() {
        Activity a = top();
        if (a == null) {
            System.out.print(screen());
            return;
        }
        View root = a.getWindow().getDecorView();
        // The top window is measured and laid out at a fixed 480 by 800 pixels for the picture,
        // not at the emulated display's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bm = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        for (View r : roots()) {
            android.graphics.Rect at = new android.graphics.Rect(0, 0, 480, 800);
            if (r != root && r.getLayoutParams() instanceof android.view.WindowManager.LayoutParams) {
                // a dialog or popup window: sized and placed by its own layout params, the screen dimmed behind it
                android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) r.getLayoutParams();
                r.measure(View.MeasureSpec.makeMeasureSpec(480, lp.width == -1 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(800, lp.height == -1 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
                r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
                android.view.Gravity.apply(lp.gravity == 0 ? android.view.Gravity.CENTER : lp.gravity, r.getMeasuredWidth(), r.getMeasuredHeight(),
                        new android.graphics.Rect(0, 0, 480, 800), lp.x, lp.y, at);
                if ((lp.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor((int) (lp.dimAmount * 255) << 24);
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            r.draw(canvas);
            canvas.restore();
        }
        System.out.print(screen()); // after the layout pass, so a list that has just opened shows its rows
        File f = new File("target/screens/" + (++mShot) + "-" + a.getClass().getSimpleName() + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (Exception e) {
            System.out.println("! png: " + e);
        }
        System.out.println("(" + f + ")");
    }
}
