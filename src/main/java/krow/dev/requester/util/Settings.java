/*
 * Reads and writes app preferences in one private SharedPreferences file: the sort order for
 * history and for favorites, stored by Sort enum name, and three timeout values stored as longs.
 * get() builds a single instance from the application context, so holding it does not keep an
 * activity alive, and callers can follow changes through the register and unregister methods.
 */
package krow.dev.requester.util;

import android.content.Context;
import android.content.SharedPreferences;

import io.realm.Sort;

public class Settings {
    private static final String NAME_SETTING = "default_setting";
    private static final String KEY_HISTORY_ORDER = "key_history_order";
    private static final String KEY_FAVORITE_ORDER = "key_favorite_order";
    private static final String KEY_CONNECTION_TIMEOUT = "key_connection_timeout";
    private static final String KEY_READ_TIMEOUT = "key_read_timeout";
    private static final String KEY_WRITE_TIMEOUT = "key_write_timeout";
    /**
     * Shared default for all three timeouts when nothing has been saved.
     */
    private static final long DEFAULT_TIMEOUT = 2500;

    private SharedPreferences preferences;
    private static Settings instance = null;

    public static Settings get(Context context) {
        if (null == instance) {
            synchronized (Settings.class) {
                if (null == instance) instance = new Settings(context.getApplicationContext());
            }
        }
        return instance;
    }

    private Settings(Context context) {
        preferences = context.getSharedPreferences(NAME_SETTING, Context.MODE_PRIVATE);
    }

    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public void setHistoryOrder(Sort sort) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_HISTORY_ORDER, sort.name());
        // apply() writes to disk in the background and returns at once, while the in-memory value
        // is updated right away, so a read just after already sees it.
        editor.apply();
    }

    public Sort getHistoryOrder() {
        // Defaults to DESCENDING; a stored string that is not a Sort constant name makes valueOf
        // throw IllegalArgumentException.
        return Sort.valueOf(preferences.getString(KEY_HISTORY_ORDER, Sort.DESCENDING.name()));
    }

    public void setFovoriteOrder(Sort sort) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_FAVORITE_ORDER, sort.name());
        editor.apply();
    }

    public Sort getFavoriteOrder() {
        // Unlike history, favorites default to ASCENDING when unset.
        return Sort.valueOf(preferences.getString(KEY_FAVORITE_ORDER, Sort.ASCENDING.name()));
    }

    public void setConnectionTimeout(long timeout) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_CONNECTION_TIMEOUT, timeout);
        editor.apply();
    }

    public long getConnectionTimeout() {
        // Returns 2500 until setConnectionTimeout has stored a value; the read and write timeouts
        // behave the same way under their own keys.
        return preferences.getLong(KEY_CONNECTION_TIMEOUT, DEFAULT_TIMEOUT);
    }

    public void setReadTimeout(long timeout) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_READ_TIMEOUT, timeout);
        editor.apply();
    }

    public long getReadTimeout() {
        return preferences.getLong(KEY_READ_TIMEOUT, DEFAULT_TIMEOUT);
    }

    public void setWriteTimeout(long timeout) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_WRITE_TIMEOUT, timeout);
        editor.apply();
    }

    public long getWriteTimeout() {
        return preferences.getLong(KEY_WRITE_TIMEOUT, DEFAULT_TIMEOUT);
    }
}
