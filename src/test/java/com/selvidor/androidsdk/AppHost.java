/*
 * The start: Robolectric stands for the device, and this class does the device's part and no more.
 * It starts the platform server stand-in (HCApplication is started by the runner), then runs the
 * steps of -Dhost.steps, separated by ';', and after each prints the topmost window's texts, new
 * toasts and the app's log lines. Run: mvn -q test -Dtest=AppHost -Dhost.steps="start:demo;wait"
 */
package com.selvidor.androidsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.androidsdk.demo.DemoActivity;
import com.selvidor.wallet.WalletPayService;
import com.unity3d.player.AnnouncementActivity;
import com.unity3d.player.DgsdkUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric runs this as a single JUnit test, so the steps below run inside the simulated
 * device; native graphics mode lets shot draw the window into a bitmap through the native graphics
 * backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /**
     * The one application that every step uses for its content resolver, package manager,
     * resources and shadow (toasts and started activities).
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The screen built by the last start step; until one runs it is null, so topWindow can fall
     * back only to null and the js step cannot find its WebView.
     */
    private Activity activity;
    /**
     * How many log lines and toasts report has already printed; report prints only entries past
     * these indexes and moves them on, so each step shows only what is new. For example, with 4
     * logs printed and 7 now held, it prints entries 4 to 6 and leaves the count at 7.
     */
    private int logsShown;
    private int toastsShown;

    @Test
    public void run() throws Exception {
        TestSupport.server();
        // A device has an Android id; Robolectric's has none until it is set.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c8e1a9b3d4c70");
        // The device has the wallet app: its package installed, its pay action bound to the stand-in
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = WalletPayService.PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(wallet);
        // Robolectric resolves a bind request for this exact intent (action plus package) to the
        // given component and connects it to this WalletPayService object; installing the package
        // first makes the package manager report the wallet app as present.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(WalletPayService.ACTION).setPackage(WalletPayService.PACKAGE),
                new ComponentName(WalletPayService.PACKAGE, WalletPayService.class.getName()), new WalletPayService());
        // Without the property the run is "start:demo;wait". Blank entries are skipped, so
        // "start:demo;;wait" runs two steps.
        for (String step : System.getProperty("host.steps", "start:demo;wait").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("\n== " + step);
            // A failing step is printed and the loop goes on to the next one. A reflective call's
            // InvocationTargetException is unwrapped so the printout shows what the called method
            // threw.
            try {
                perform(step);
            } catch (InvocationTargetException e) {
                System.out.println("!! " + e.getCause());
            } catch (Exception | AssertionError e) {
                System.out.println("!! " + e);
            }
            // A wait step has already settled for its own length, so it adds 0 here; every other
            // step settles with 300.
            TestSupport.settle(step.startsWith("wait") ? 0 : 300);
            // Reports even after a failed step, since the failure may still have opened a window,
            // shown a toast or logged.
            report();
        }
    }

    private void perform(String step) throws Exception {
        // Only the first colon splits verb from argument: "item:lv:3" gives verb "item" and
        // argument "lv:3", and "back" gives verb "back" with an empty argument.
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (verb) {
            case "start":
                start(arg);
                break;
            case "tap":
                find(arg).performClick();
                break;
            case "item":
                // The position follows the last colon and the view id comes before it: "item:lv:3"
                // clicks position 3 of the list with id lv.
                item(arg.substring(0, arg.lastIndexOf(':')), Integer.parseInt(arg.substring(arg.lastIndexOf(':') + 1)));
                break;
            case "type":
                // The field name ends at the first '=' and everything after it is the text, so the
                // text may contain '=' but the name may not. For example, "type:name=a=b" puts
                // "a=b" into the field with id name.
                String text = arg.substring(arg.indexOf('=') + 1);
                // "mail:<address>" types the code the stand-in last mailed to that address
                if (text.startsWith("mail:")) {
                    text = TestSupport.server().lastCode(text.substring(5));
                }
                ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(text);
                break;
            case "back":
                // Both halves of the key press go to the topmost window's root view, so an open
                // dialog receives Back rather than the activity under it.
                View root = topWindow();
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                // With no argument, a wait settles with 1500.
                TestSupport.settle(arg.isEmpty() ? 1500 : Long.parseLong(arg));
                break;
            case "shot":
                shot(arg);
                break;
            case "unity":
                unity(arg);
                break;
            case "js":
                // The WebView is looked up in the started activity, not the topmost window. The
                // argument names a public method with no parameters on the object registered as
                // the "android" JavaScript interface.
                WebView web = activity.findViewById(id("wv_announcement"));
                Object bridge = shadowOf(web).getJavascriptInterface("android");
                bridge.getClass().getMethod(arg).invoke(bridge);
                break;
            case "stub":
                // "stub:key=value" sets one server setting, e.g. "stub:fail=log/report"; the key
                // ends at the first '='.
                TestSupport.server().set(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private void start(String what) {
        switch (what) {
            case "demo":
                // setup() takes the activity through create, start and resume and makes it
                // visible, so its views are laid out before the next step.
                activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
                break;
            case "announcement":
                activity = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
                break;
            case "unity":
                // A plain empty activity is made current and published in
                // UnityPlayer.currentActivity for code that reads that static field.
                activity = Robolectric.buildActivity(Activity.class).setup().get();
                UnityPlayer.currentActivity = activity;
                break;
            default:
                throw new IllegalArgumentException("unknown screen " + what);
        }
    }

    /** Calls a DgsdkUtil method as a game's script would; a second string argument follows a ','. */
    private void unity(String call) throws Exception {
        // The split is at the first '=': "login" calls login with an empty argument, and "pay=a,b"
        // passes "a,b".
        String name = call.contains("=") ? call.substring(0, call.indexOf('=')) : call;
        String arg = call.contains("=") ? call.substring(call.indexOf('=') + 1) : "";
        DgsdkUtil util = DgsdkUtil.getInstance();
        // getMethods also lists inherited public methods. The first one with a matching name is
        // called, so overloads are not told apart.
        for (Method m : DgsdkUtil.class.getMethods()) {
            if (!m.getName().equals(name)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            Object[] args = new Object[types.length];
            // The split limit keeps any extra commas in the last part: for two string parameters,
            // "a,b,c" gives "a" and "b,c". A limit of at least 1 keeps the split usable for
            // methods with no parameters.
            String[] parts = arg.split(",", Math.max(1, types.length));
            for (int i = 0; i < types.length; i++) {
                // Activity parameters get the current activity. A method with a single parameter
                // gets the whole argument unsplit, and any parameter that runs out of parts gets
                // "".
                args[i] = types[i] == Activity.class ? activity : (types.length == 1 ? arg : parts.length > i ? parts[i] : "");
            }
            m.invoke(util, args);
            return;
        }
        throw new IllegalArgumentException("DgsdkUtil has no " + name);
    }

    private void item(String idName, int n) {
        View list = find(idName);
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            // The row is made fresh from the adapter, so the listener receives a row view, the
            // position and the adapter's id for it, just as a real tap would give.
            View row = adapterView.getAdapter().getView(n, null, adapterView);
            adapterView.performItemClick(row, n, adapterView.getAdapter().getItemId(n));
        } else {
            // A RecyclerView has holders only for laid-out positions; for a position off screen
            // the holder is null and the step fails with a printed exception.
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
            holder.itemView.performClick();
        }
    }

    private int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // Ids are looked up in the app's package first and then among the framework's ids; a name
        // found in neither gives 0.
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    private View find(String idName) {
        // Only the topmost window is searched, so while a dialog is open the activity's views
        // beneath it are not found.
        View view = topWindow().findViewById(id(idName));
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " in the topmost window");
        }
        return view;
    }

    /** The last shown window the window manager holds: a dialog over the activity included. */
    @SuppressWarnings("unchecked")
    private View topWindow() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            // The list of window root views is copied before it is scanned, so windows added or
            // removed while the loop runs cannot disturb it. Scanning from the end returns the
            // most recently added window that is shown.
            List<View> views = new ArrayList<>((List<View>) field.get(instance));
            for (int i = views.size() - 1; i >= 0; i--) {
                if (views.get(i).isShown()) {
                    return views.get(i);
                }
            }
        } catch (ReflectiveOperationException e) {
            System.out.println("!! " + e);
        }
        // Reached when reflection fails or no window is shown: the activity's decor view, or null
        // before any start step.
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    private void report() {
        View top = topWindow();
        if (top != null) {
            System.out.println("-- window " + top.getContext().getClass().getSimpleName());
            printTexts(top);
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            Toast toast = toasts.get(toastsShown);
            System.out.print("-- toast:");
            if (toast.getView() != null) {
                // A toast's view is never shown here, so printTexts would skip it: ToastUtil's text
                TextView text = toast.getView().findViewById(id("hc_toast_text"));
                System.out.println(" " + (text != null ? text.getText() : ""));
            } else {
                System.out.println(" " + ShadowToast.getTextOfLatestToast());
            }
        }
        Intent started;
        // getNextStartedActivity removes each intent it returns, so every started activity is
        // printed once.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("-- started " + started);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            System.out.println("   log " + item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
        }
    }

    private void printTexts(View view) {
        // isShown is false for a hidden view and for every view under a hidden ancestor, so the
        // whole subtree is skipped at once.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint; a check box says whether it is ticked.
            CharSequence shown = text.getText().length() > 0 ? text.getText()
                    : text instanceof EditText && text.getHint() != null ? "(hint) " + text.getHint() : "";
            // Views without an id are labelled "-".
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
            // Fields are printed even when both empty and without a hint, so every input on the
            // screen is listed.
            if (shown.length() > 0 || text instanceof EditText) {
                System.out.println("   [" + name + "] " + shown + (view instanceof CompoundButton && ((CompoundButton) view).isChecked() ? " (ticked)" : ""));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void shot(String name) {
        try {
            View top = topWindow();
            // The sizes are kept at least 1 because createBitmap rejects a zero width or height,
            // which a window that has not been laid out reports.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()), Bitmap.Config.ARGB_8888);
            top.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and a picture with the same name
            // replaces the earlier one.
            File file = new File("target/host/" + name + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("-- picture " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("-- this machine can't draw the window: " + e);
        }
    }
}
