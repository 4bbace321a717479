/*
 * End-to-end checks of sending a request. Each test composes a request on the Create tab and sends
 * it to a local MockWebServer. It then checks what the server recorded and what the response
 * screen shows. On success the screen has three text tabs: summary, request and response. A
 * refused connection instead shows an error in the empty layout and hides the tabs.
 */
package krow.dev.requester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import krow.dev.requester.fragment.RequestFragment;
import krow.dev.requester.fragment.ResponseFragment;
import krow.dev.requester.fragment.SummaryFragment;

@RunWith(RobolectricTestRunner.class)
public class ResponseTest {
  private final MockWebServer server = new MockWebServer();

  @Before
  public void startServer() throws Exception {
    server.start();
  }

  @After
  public void stopServer() throws Exception {
    server.shutdown();
  }

  private String url(String path) {
    return App.url(server, path);
  }

  private static String tab(Activity activity, Class<? extends Fragment> type) {
    for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
      // The tab is found by fragment type, not by position. Only fragments the pager has created
      // are found.
      if (type.isInstance(fragment)) return App.text(fragment.getView(), R.id.text_content);
    }
    throw new AssertionError("no tab " + type.getSimpleName());
  }

  private static Activity openTabs(final Activity response) throws Exception {
    // Waits until the pager is visible, the state the screen reaches after a successful call.
    App.waitUntil(() -> response.findViewById(R.id.viewpager).getVisibility() == View.VISIBLE);
    ((ViewPager) response.findViewById(R.id.viewpager)).setCurrentItem(2);
    App.idle();
    return response;
  }

  @Test
  public void getSendsHeaderAndQueryAndShowsTheThreeTabs() throws Exception {
    server.enqueue(new MockResponse().setBody("hello").addHeader("X-Reply", "yes"));
    Activity main = App.launch();
    App.compose(main, url("/items"), 0, "X-Token", "q", "1");
    Activity response = openTabs(App.send(main));

    RecordedRequest recorded = server.takeRequest();
    assertEquals("GET", recorded.getMethod());
    // For a GET the parameters go into the query string: ("q", "1") becomes ?q=1.
    assertEquals("/items?q=1", recorded.getPath());
    assertEquals("abc", recorded.getHeader("X-Token"));
    // The User-Agent sent is the JVM's http.agent property.
    assertEquals(System.getProperty("http.agent"), recorded.getHeader("User-Agent"));

    String summary = tab(response, SummaryFragment.class);
    assertTrue(summary, summary.contains(url("/items?q=1")) && summary.contains("GET") && summary.contains("200 OK"));
    String request = tab(response, RequestFragment.class);
    // The request tab starts with a request line whose path has no query, and then lists the
    // headers that were sent.
    assertTrue(request, request.startsWith("GET /items HTTP/1.1") && request.contains("X-Token: abc")
        && request.contains("User-Agent: " + System.getProperty("http.agent")));
    String body = tab(response, ResponseFragment.class);
    // The response tab puts the status line first and the body last, as ResponseFragment builds
    // it.
    assertTrue(body, body.startsWith("HTTP/1.1 200 OK") && body.contains("X-Reply: yes") && body.endsWith("hello"));
  }

  @Test
  public void postSendsTheParametersAsAForm() throws Exception {
    server.enqueue(new MockResponse().setResponseCode(201));
    Activity main = App.launch();
    App.compose(main, url("/items"), 1, "X-Token", "a", "1", "b", "2");
    Activity response = openTabs(App.send(main));

    RecordedRequest recorded = server.takeRequest();
    assertEquals("POST", recorded.getMethod());
    assertEquals("/items", recorded.getPath());
    String form = recorded.getBody().readUtf8();
    // The form fields come from a HashMap, whose order is not fixed, so either order is accepted.
    assertTrue(form, form.equals("a=1&b=2") || form.equals("b=2&a=1"));
    assertTrue(tab(response, SummaryFragment.class).contains("201"));
    // The request tab ends with the form body.
    assertTrue(tab(response, RequestFragment.class).endsWith(form));
  }

  @Test
  public void aRefusedConnectionShowsTheErrorAndNoTabs() throws Exception {
    String url = url("/items");
    // The URL and port are taken first. Shutting the server down then makes the connection be
    // refused.
    server.shutdown();
    Activity main = App.launch();
    // No parameter pairs are given, but compose still adds its empty-key row.
    App.compose(main, url, 0, "X-Token");
    final Activity response = App.send(main);

    App.waitUntil(() -> response.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
    // The empty-state text carries the error message, which must not be empty.
    assertFalse(App.text(response.getWindow().getDecorView(), R.id.text_empty).isEmpty());
    assertEquals(View.GONE, response.findViewById(R.id.tabs).getVisibility());
    assertEquals(View.GONE, response.findViewById(R.id.viewpager).getVisibility());

    ((Toolbar) response.findViewById(R.id.toolbar)).getChildAt(0).performClick();
    assertTrue(response.isFinishing());
  }
}
