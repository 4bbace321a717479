/*
 * Each test starts from two requests sent through the Create tab to a local server: a GET to
 * /first, then a POST to /second. Both carry header X-Token and one parameter. The app writes them
 * to history asynchronously, so list waits on the adapter count before reading anything. A long
 * press opens a list dialog whose entries are picked by position: 0 edits the alias, 1 deletes,
 * and in History 2 adds the request to favorites.
 */
package krow.dev.requester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The History and Favorite tabs, filled by requests sent from the Create tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
  private static final int HISTORY = 1;
  private static final int FAVORITE = 2;

  private final MockWebServer server = new MockWebServer();
  private Activity main;

  @Before
  public void sendTwoRequests() throws Exception {
    server.start();
    server.enqueue(new MockResponse());
    server.enqueue(new MockResponse());
    main = App.launch();
    // Method index 0 is GET and 1 is POST, as the reopened requests confirm below.
    App.compose(main, url("/first"), 0, "X-Token", "q", "1");
    App.send(main);
    App.compose(main, url("/second"), 1, "X-Token", "a", "2");
    App.send(main);
  }

  @After
  public void stopServer() throws Exception {
    server.shutdown();
  }

  private String url(String path) {
    return App.url(server, path);
  }

  private ListView list(int tab, final int count) throws Exception {
    final ListView list = App.tab(main, tab).findViewById(R.id.list_intent);
    // Waiting on the count covers the Realm write on the writer thread and the later refresh of
    // live results on the main thread.
    App.waitUntil(() -> list.getAdapter().getCount() == count);
    return list;
  }

  private static String row(ListView list, int position, int id) {
    // Builds the row view fresh from the adapter, so its text can be read without a layout pass.
    return App.text(list.getAdapter().getView(position, null, list), id);
  }

  private static void longPress(ListView list, int position) {
    // Calls the registered long-press listener directly, with the position also used as the id.
    list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    App.idle();
  }

  @Test
  public void historyListsNewestFirstAndATapReopensTheRequest() throws Exception {
    ListView history = list(HISTORY, 2);
    assertEquals(url("/second"), row(history, 0, R.id.text_name));
    assertEquals(url("/first"), row(history, 1, R.id.text_name));
    // The newest request was sent moments ago, so its elapsed time rounds down to 0 minutes.
    assertEquals("0m", row(history, 0, R.id.text_time));

    history.performItemClick(null, 0, 0);
    Activity create = App.next();
    assertEquals(url("/second"), ((EditText) create.findViewById(R.id.edit_url)).getText().toString());
    assertEquals("POST", ((Spinner) create.findViewById(R.id.spinner_method)).getSelectedItem());
    View header = ((ViewGroup) create.findViewById(R.id.layout_headers)).getChildAt(0);
    assertEquals("X-Token", App.text(header, R.id.edit_key));
    assertEquals("abc", App.text(header, R.id.edit_value));
    ViewGroup parameters = create.findViewById(R.id.layout_parameters);
    // Only one parameter row comes back: the empty-key row that compose added was not stored.
    assertEquals(1, parameters.getChildCount());
    assertEquals("a", App.text(parameters.getChildAt(0), R.id.edit_key));
    // The reopened URL is valid, so Send is enabled without any typing.
    assertTrue(App.sendItem(create).isEnabled());
  }

  @Test
  public void historyLongPressEditsTheAliasDeletesAndAddsToFavorites() throws Exception {
    ListView history = list(HISTORY, 2);
    longPress(history, 0);
    App.choose(0);
    App.answer("mine");
    App.waitUntil(() -> "@mine".equals(row(history, 0, R.id.text_alias)));

    longPress(history, 0);
    // Entry 2 adds /second, which now has its alias, to favorites. Then /first, at position 1, is
    // deleted.
    App.choose(2);
    longPress(history, 1);
    App.choose(1);
    list(HISTORY, 1);
    assertEquals(url("/second"), row(history, 0, R.id.text_name));

    ListView favorite = list(FAVORITE, 1);
    assertEquals(url("/second"), row(favorite, 0, R.id.text_name));
    // The favorite keeps the alias that was set in history before it was added.
    assertEquals("@mine", row(favorite, 0, R.id.text_alias));
  }

  @Test
  public void favoritesListOldestFirstReopenAndEditOnLongPress() throws Exception {
    ListView history = list(HISTORY, 2);
    // /first, at position 1, is added before /second, so it is the older favorite and lists first.
    longPress(history, 1);
    App.choose(2);
    longPress(history, 0);
    App.choose(2);

    ListView favorite = list(FAVORITE, 2);
    assertEquals(url("/first"), row(favorite, 0, R.id.text_name));
    longPress(favorite, 0);
    App.choose(0);
    App.answer("old");
    App.waitUntil(() -> "@old".equals(row(favorite, 0, R.id.text_alias)));
    longPress(favorite, 1);
    // Deleting /second leaves /first, and a tap reopens it as a GET.
    App.choose(1);
    list(FAVORITE, 1);

    favorite.performItemClick(null, 0, 0);
    Activity create = App.next();
    assertEquals(url("/first"), ((EditText) create.findViewById(R.id.edit_url)).getText().toString());
    assertEquals("GET", ((Spinner) create.findViewById(R.id.spinner_method)).getSelectedItem());
  }
}
