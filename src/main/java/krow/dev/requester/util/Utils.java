/*
 * Stateless helpers for Android UI and formatting: theme and screen measurement, showing and
 * hiding the soft keyboard, on-screen view bounds, short elapsed-time labels, alias prefixing,
 * clipboard copy and spacer views. The Activity overloads of the keyboard helpers post their work
 * to the UI thread and then call the Context overloads, which make the InputMethodManager call.
 */
package krow.dev.requester.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import java.util.concurrent.TimeUnit;

import krow.dev.requester.R;

public class Utils {
    public static boolean isAndroid5() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getToolbarHeight(Context context) {
        int[] attrs = new int[]{ R.attr.actionBarSize };
        // Resolves actionBarSize from the current theme in pixels; if the theme lacks it,
        // getDimension returns the default 0.
        TypedArray values = context.getTheme().obtainStyledAttributes(attrs);
        int size = (int) values.getDimension(0, 0);
        // The TypedArray must be recycled after use so the framework can reuse it.
        values.recycle();
        return size;
    }

    public static void showSoftKeyboard(final Activity activity, final View view) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the application context to reach the input method service; the view takes
                // focus inside the Context overload before showing.
                Utils.showSoftKeyboard(activity.getApplicationContext(), view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public static void showSoftKeyboard(Context context, View view, int flag) {
        // The view takes focus first, since the input method shows for a focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, flag, null);
    }

    public static void hideSoftKeyboard(final Activity activity, final View view) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.hideSoftKeyboard(activity.getApplicationContext(), view.getWindowToken());
            }
        });
    }

    public static void hideSoftKeyboard(Context context, IBinder token) {
        // Flag 0 hides with no extra conditions.
        hideSoftKeyboard(context, token, 0);
    }

    public static void hideSoftKeyboard(Context context, IBinder token, int flag) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, flag);
    }

    public static int[] getDeviceSize(Context context) {
        int[] size = new int[2];
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int deviceWidth;
        int deviceHeigth;
        // Display.getSize exists from API 13; older devices fall back to the deprecated getWidth
        // and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            windowManager.getDefaultDisplay().getSize(point);
            deviceWidth = point.x;
            deviceHeigth = point.y;
        } else {
            Display d = windowManager.getDefaultDisplay();
            deviceWidth = d.getWidth();
            deviceHeigth = d.getHeight();
        }
        // The result is always [shorter side, longer side] whatever the orientation: a landscape
        // 1920x1080 display gives [1080, 1920]; a square one takes the else branch with equal
        // values.
        if (deviceHeigth > deviceWidth) {
            size[0] = deviceWidth;
            size[1] = deviceHeigth;
        } else {
            size[0] = deviceHeigth;
            size[1] = deviceWidth;
        }

        return size;
    }

    /**
     * So getDeviceWidth is the shorter side and getDeviceHeight the longer one, not the current
     * orientation's width and height.
     */
    public static int getDeviceWidth(Context context) {
        return getDeviceSize(context)[0];
    }

    public static int getDeviceHeight(Context context) {
        return getDeviceSize(context)[1];
    }

    public static Rect getRectOnScreen(View view) {
        Rect rect = new Rect();
        try {
            int[] location = new int[2];
            // If this throws, the empty catch leaves the returned rect at all zeros.
            view.getLocationOnScreen(location);
            rect.set(
                    location[0], location[1],
                    location[0] + view.getWidth(),
                    location[1] + view.getHeight());
        } catch (Exception e) {
        }
        return rect;
    }

    public static String getTime(long time) {
        long day = TimeUnit.MILLISECONDS.toDays(time);
        String value;

        // time is a duration in milliseconds shown in the largest whole unit: 20 days gives "2w"
        // (20/7 truncated), 3 days "3d", 5.5 hours "5h", 90 seconds "1m", and anything under a
        // minute "0m".
        if (day > 6) {
            value = String.valueOf(day / 7) + "w";
        } else if (day > 0) {
            value = String.valueOf(day) + "d";
        } else {
            long hour = TimeUnit.MILLISECONDS.toHours(time);
            if (hour > 0) {
                value = String.valueOf(hour) + "h";
            } else {
                long minute = TimeUnit.MILLISECONDS.toMinutes(time);
                value = String.valueOf(minute) + "m";
            }
        }

        return value;
    }

    public static String getAlias(String alias) {
        // Returns null for null or empty input, else prefixes "@": "home" becomes "@home".
        return TextUtils.isEmpty(alias) ? null : "@" + alias;
    }

    public static void copyToClipboard(Context context, String string) {
        // Below API 11 only the older android.text.ClipboardManager exists; newer devices get a
        // plain-text ClipData labelled with the package name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context.
                    getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(string);
        } else {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context.
                    getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(
                    context.getPackageName(), string);
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    /**
     * Makes a full-width view dp tall. For example, 8 on a 2.0 density screen gives a 16 px tall
     * view. AbsListView params let it sit in a ListView.
     */
    public static View makeDummyView(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // applyDimension returns a float that the cast truncates: 8 dp at 1.33 density is 10.64,
        // giving 10 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, px);
        View view = new View(context);
        view.setLayoutParams(params);

        return view;
    }
}
