/*
 * Checks what launching gives: the main screen's four tabs in order, and the crash handling that
 * the app installs at start.
 */
package krow.dev.requester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start from its launcher; `mvn test -Dtest=StartTest` starts it as a user opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void theLauncherShowsTheFourTabs() throws Exception {
    Activity activity = App.launch();
    TabLayout tabs = activity.findViewById(R.id.tabs);
    assertEquals(4, tabs.getTabCount());
    String[] titles = {"Create", "History", "Favorite", "Settings"};
    for (int i = 0; i < titles.length; i++) {
      assertEquals(titles[i], tabs.getTabAt(i).getText());
    }
  }

  @Test
  public void theStartInstallsCrashSupport() throws Exception {
    App.launch();
    // The crash library replaces the default uncaught-exception handler, so the handler's class
    // must come from that library's package.
    assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName()
        .startsWith("cat.ereza.customactivityoncrash"));
    // After a crash the app restarts, error details are hidden, and no error screen is shown while
    // the app is in the background.
    assertTrue(CustomActivityOnCrash.isEnableAppRestart());
    assertFalse(CustomActivityOnCrash.isShowErrorDetails());
    assertFalse(CustomActivityOnCrash.isLaunchErrorActivityWhenInBackground());
  }
}
