/*
 * Test helpers that drive the app through Robolectric. Every screen is built from an intent:
 * launch uses the package's launcher intent, and next uses the last intent the app started, so the
 * tests move between screens only as the app does. Robolectric runs posted work only when the main
 * looper is idled, so each UI helper idles afterwards. waitUntil keeps idling while OkHttp and the
 * realm-writer thread finish.
 */
package krow.dev.requester;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app as a user does: it starts from the manifest's launcher and follows each screen
 * that the app itself starts.
 */
final class App {
  private App() {
  }

  static Activity launch() throws Exception {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    return start(launch);
  }

  /**
   * Starts the screen that the app asked for last, as the system would.
   */
  static Activity next() throws Exception {
    // getNextStartedActivity removes the intent it returns, so each started screen is used once.
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    if (intent == null) throw new AssertionError("no screen was started");
    return start(intent);
  }

  private static Activity start(Intent intent) throws Exception {
    // The activity class is loaded by name from the intent's component. A class that is not an
    // Activity fails in asSubclass.
    Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup runs create, start, postCreate, resume and visible, so the screen is fully shown
    // before it is returned.
    Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
    idle();
    return activity;
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Runs the main thread until the condition holds, while OkHttp and the Realm writer work.
   */
  static void waitUntil(Callable<Boolean> condition) throws Exception {
    // Background work gets a 10 second deadline. Each pass idles first, so callbacks posted from
    // other threads run before the condition is checked, then sleeps 20 ms.
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      idle();
      if (condition.call()) return;
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      Thread.sleep(20);
    }
  }

  static MenuItem sendItem(Activity activity) {
    // Idling first lets a pending menu rebuild run before the item is read.
    idle();
    return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_request);
  }

  /**
   * Taps Send and opens the response screen that it starts.
   */
  static Activity send(Activity activity) throws Exception {
    // performIdentifierAction returns false for a disabled item. A disabled Send therefore fails
    // at once instead of waiting for a screen that never starts.
    if (!((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_request, 0)) {
      throw new AssertionError("Send is disabled");
    }
    return next();
  }

  /**
   * Fills the Create tab: URL, method, one header and the given parameters, plus a parameter row
   * with an empty key, which is left out.
   */
  static void compose(Activity activity, String url, int method, String header, String... parameters) {
    ((EditText) activity.findViewById(R.id.edit_url)).setText(url);
    ((Spinner) activity.findViewById(R.id.spinner_method)).setSelection(method);
    // The header always goes in the first row, with the value "abc", which the tests later check
    // on the wire.
    fill((ViewGroup) activity.findViewById(R.id.layout_headers), 0, header, "abc");
    ViewGroup rows = activity.findViewById(R.id.layout_parameters);
    // Parameters come as key and value pairs: ("q", "1") gives one row. An odd trailing string is
    // ignored.
    int count = parameters.length / 2;
    for (int i = 0; i < count; i++) {
      // The first parameter row already exists, so rows are added only from the second pair on.
      if (i > 0) App.click(activity, R.id.button_parameter);
      fill(rows, i, parameters[2 * i], parameters[2 * i + 1]);
    }
    App.click(activity, R.id.button_parameter);
    fill(rows, count, "", "x");
  }

  private static void fill(ViewGroup rows, int index, String key, String value) {
    ((EditText) rows.getChildAt(index).findViewById(R.id.edit_key)).setText(key);
    ((EditText) rows.getChildAt(index).findViewById(R.id.edit_value)).setText(value);
  }

  /**
   * The URL of a path on the test server, by its loopback address, which Patterns.WEB_URL takes.
   */
  static String url(MockWebServer server, String path) {
    return "http://127.0.0.1:" + server.getPort() + path;
  }

  static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    idle();
  }

  /**
   * The view of the main screen's tab at the given position, after switching to it.
   */
  static View tab(Activity main, int position) {
    ViewPager pager = main.findViewById(R.id.viewpager);
    // Selecting the page and idling makes the pager create its fragment before it is looked up by
    // tag.
    pager.setCurrentItem(position);
    idle();
    // FragmentPagerAdapter tags each page by the pager's id and the page's position.
    return ((AppCompatActivity) main).getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
  }

  static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /**
   * Types into the input dialog that is showing and confirms.
   */
  static void answer(String input) {
    // This reads the most recently shown dialog, so call it right after the step that opened the
    // input dialog.
    MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
    dialog.getInputEditText().setText(input);
    dialog.getActionButton(DialogAction.POSITIVE).performClick();
    idle();
  }

  /**
   * Picks an entry of the list dialog that is showing.
   */
  static void choose(int which) {
    MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
    // Calls the dialog's list callback directly with a throwaway view, as a tap on that row would,
    // passing the row's text.
    dialog.onItemSelected(dialog, new View(dialog.getContext()), which, dialog.getItems().get(which), false);
    idle();
  }
}
