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
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.Callable;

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
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    if (intent == null) throw new AssertionError("no screen was started");
    return start(intent);
  }

  private static Activity start(Intent intent) throws Exception {
    Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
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
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      idle();
      if (condition.call()) return;
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      Thread.sleep(20);
    }
  }

  static MenuItem sendItem(Activity activity) {
    idle();
    return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_request);
  }

  /**
   * Taps Send and opens the response screen that it starts.
   */
  static Activity send(Activity activity) throws Exception {
    if (!((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_request, 0)) {
      throw new AssertionError("Send is disabled");
    }
    return next();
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
    dialog.onItemSelected(dialog, new View(dialog.getContext()), which, dialog.getItems().get(which), false);
    idle();
  }
}
