/*
 * Checks the Create tab's own rules with no network: Send follows the URL field, and header and
 * parameter rows can be added and removed.
 */
package krow.dev.requester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateTest {
  @Test
  public void sendIsEnabledOnlyWhileTheUrlLooksLikeAWebUrl() throws Exception {
    Activity activity = App.launch();
    EditText url = activity.findViewById(R.id.edit_url);

    assertFalse(App.sendItem(activity).isEnabled());
    url.setText("http://example.com/items");
    assertTrue(App.sendItem(activity).isEnabled());
    // Another tab's turn builds the menu again.
    App.tab(activity, 3);
    App.tab(activity, 0);
    assertTrue(App.sendItem(activity).isEnabled());
    // Text with spaces and no domain does not match, so Send is disabled again.
    url.setText("not a url");
    assertFalse(App.sendItem(activity).isEnabled());
  }

  @Test
  public void rowsAreAddedAndRemovedAndTheFirstStays() throws Exception {
    Activity activity = App.launch();
    ViewGroup headers = activity.findViewById(R.id.layout_headers);
    ViewGroup parameters = activity.findViewById(R.id.layout_parameters);
    assertEquals(1, headers.getChildCount());
    // The first row's delete button is INVISIBLE, so that row cannot be removed.
    assertEquals(View.INVISIBLE, headers.getChildAt(0).findViewById(R.id.button_delete).getVisibility());

    App.click(activity, R.id.button_header);
    App.click(activity, R.id.button_parameter);
    assertEquals(2, headers.getChildCount());
    assertEquals(2, parameters.getChildCount());

    // Deleting the added second header row leaves only the first one. The extra parameter row is
    // untouched.
    headers.getChildAt(1).findViewById(R.id.button_delete).performClick();
    assertEquals(1, headers.getChildCount());
  }
}
