/*
 * A process-wide singleton maps each model class to an AtomicLong that is seeded from the Realm.
 * initialize must run before nextKey. Running it again reseeds from what is stored, so keys that
 * were handed out but never stored can be handed out again.
 */
package krow.dev.requester.util;

import io.realm.Realm;
import io.realm.RealmModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import krow.dev.requester.model.FavoriteModel;
import krow.dev.requester.model.HistoryModel;

/**
 * Hands out primary keys for the keyed models. Keys continue from the highest id stored when
 * initialize ran, and nextKey is safe to call from any thread.
 */
public class PrimaryKeyFactory {
  private static final String KEY_FIELD = "id";
  private static final PrimaryKeyFactory instance = new PrimaryKeyFactory();

  private final Map<Class<? extends RealmModel>, AtomicLong> keys = new ConcurrentHashMap<>();

  private PrimaryKeyFactory() {
  }

  public static PrimaryKeyFactory get() {
    return instance;
  }

  /**
   * Reads the highest stored id of each keyed model. A model with nothing stored starts from 0.
   */
  public void initialize(Realm realm) {
    initialize(realm, HistoryModel.class);
    initialize(realm, FavoriteModel.class);
  }

  private void initialize(Realm realm, Class<? extends RealmModel> clazz) {
    Number max = realm.where(clazz).max(KEY_FIELD);
    // Example: stored ids 7 and 3 give a max of 7, so the first nextKey returns 8. An empty table
    // gives null, and the first key is 1.
    keys.put(clazz, new AtomicLong(max == null ? 0 : max.longValue()));
  }

  public long nextKey(Class<? extends RealmModel> clazz) {
    AtomicLong key = keys.get(clazz);
    // Only HistoryModel and FavoriteModel are seeded, so any other class, or any call before
    // initialize, fails here.
    if (key == null) {
      throw new IllegalStateException("No keys for " + clazz.getName() + ": call initialize first");
    }
    return key.incrementAndGet();
  }
}
