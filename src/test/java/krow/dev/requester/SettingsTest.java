/*
 * Checks the Settings tab: the default timeout and version texts, a read timeout picked from a
 * list that then makes a slow request fail, and the licenses dialog with its notices page.
 */
package krow.dev.requester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  private static final int SETTINGS = 3;

  @Test
  public void aPickedTimeoutIsShownStoredAndUsedByTheNextRequest() throws Exception {
    Activity main = App.launch();
    View settings = App.tab(main, SETTINGS);
    assertEquals("2500 ms", App.text(settings, R.id.text_connection_timeout));
    assertEquals("2500 ms", App.text(settings, R.id.text_write_timeout));
    assertEquals("Version 1.0 (3)", App.text(settings, R.id.text_version));

    settings.findViewById(R.id.layout_read_timeout).performClick();
    App.idle();
    // Entry 0 of the read-timeout list is 1000 ms, and the tab shows it at once.
    App.choose(0);
    assertEquals("1000 ms", App.text(settings, R.id.text_read_timeout));

    MockWebServer server = new MockWebServer();
    // The server waits 2 seconds before sending headers, longer than the 1000 ms read timeout. The
    // request fails only if the picked value is in use.
    server.enqueue(new MockResponse().setHeadersDelay(2, TimeUnit.SECONDS));
    server.start();
    try {
      App.tab(main, 0);
      App.compose(main, App.url(server, "/slow"), 0, "X-Token");
      final Activity response = App.send(main);
      App.waitUntil(() -> response.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
      String error = App.text(response.getWindow().getDecorView(), R.id.text_empty);
      // Either text is accepted as the timeout's error message.
      assertTrue(error, error.matches("timeout|Read timed out"));
    } finally {
      server.shutdown();
    }
  }

  @Test
  public void licensesShowTheNotices() throws Exception {
    Activity main = App.launch();
    App.tab(main, SETTINGS).findViewById(R.id.layout_license).performClick();
    App.idle();

    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    WebView notices = webView(dialog.getWindow().getDecorView());
    // Robolectric records the HTML passed to loadDataWithBaseURL, which must name OkHttp among the
    // notices.
    assertTrue(shadowOf(notices).getLastLoadDataWithBaseURL().data.contains("OkHttp"));
  }

  /**
   * Searches the view tree depth first and returns the first WebView it finds, or null if there is
   * none.
   */
  private static WebView webView(View view) {
    if (view instanceof WebView) return (WebView) view;
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      WebView found = webView(((ViewGroup) view).getChildAt(i));
      if (found != null) return found;
    }
    return null;
  }
}
