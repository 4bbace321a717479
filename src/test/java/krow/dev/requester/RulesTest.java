/*
 * Checks three helpers directly, without screens: PrimaryKeyFactory's seeding, RequestFactory's
 * handling of a URL without a scheme, and the elapsed-time text from Utils.getTime.
 */
package krow.dev.requester;

import static org.junit.Assert.assertEquals;

import io.realm.Realm;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import krow.dev.requester.model.FavoriteModel;
import krow.dev.requester.model.HistoryModel;
import krow.dev.requester.net.RequestFactory;
import krow.dev.requester.util.PrimaryKeyFactory;
import krow.dev.requester.util.Utils;

/**
 * The rules the screens rest on: keys, request building and elapsed times.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
  @Test
  public void keysContinueFromTheHighestStoredId() {
    Realm realm = Realm.getDefaultInstance();
    // The ids are stored out of order to show that the seed is the highest id, 7, not the one
    // written last.
    realm.createObject(HistoryModel.class, 7L);
    realm.createObject(HistoryModel.class, 3L);
    PrimaryKeyFactory.get().initialize(realm);

    assertEquals(8, PrimaryKeyFactory.get().nextKey(HistoryModel.class));
    assertEquals(9, PrimaryKeyFactory.get().nextKey(HistoryModel.class));
    // FavoriteModel has no rows, so its counter starts at 0 and the first key is 1.
    assertEquals(1, PrimaryKeyFactory.get().nextKey(FavoriteModel.class));
  }

  @Test
  public void aUrlWithoutSchemeIsSentOverHttp() {
    HashMap<String, String> none = new HashMap<>();
    assertEquals("http://example.com/items",
        RequestFactory.create("example.com/items", "GET", none, none).url().toString());
  }

  @Test
  public void elapsedTimeIsShownInItsLargestWholeUnit() {
    // Ten days shows as 1w: whole weeks come before days, and the remainder is dropped.
    assertEquals("1w", Utils.getTime(10 * 24 * 3600 * 1000L));
    assertEquals("3d", Utils.getTime(3 * 24 * 3600 * 1000L));
    assertEquals("1h", Utils.getTime(90 * 60 * 1000L));
    // Anything under a minute rounds down to 0m.
    assertEquals("0m", Utils.getTime(59 * 1000L));
  }
}
