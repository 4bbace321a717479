/*
 * Stand-in for Realm, part of the in-memory Realm in stubs/: Realm's Android library needs native
 * code that does not load on this JVM. It keeps objects in memory, in the store of the default
 * configuration, and has only the members the app calls. Transactions run one at a time on a
 * background thread; a failing transaction is not rolled back.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Realm {
    private static RealmConfiguration defaultConfiguration;
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "realm-writer");
            thread.setDaemon(true);
            return thread;
        }
    });

    final RealmConfiguration configuration;
    /**
     * The thread that opened this Realm, where its live results are refreshed; null without a
     * Looper.
     */
    private final Handler handler;
    private final List<RealmResults<?>> results = new ArrayList<>();
    boolean closed;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.handler = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
        synchronized (configuration) {
            configuration.realms.add(this);
        }
    }

    /**
     * Nothing to set up for a store in memory.
     */
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Builds a new Realm on every call, unlike Realm, which hands out one reference-counted
     * instance per thread.
     */
    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration first");
        }
        return new Realm(defaultConfiguration);
    }

    public void close() {
        synchronized (configuration) {
            closed = true;
            configuration.realms.remove(this);
        }
    }

    /**
     * Adds the object at once with no transaction check, unlike Realm, which throws outside a
     * write transaction.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        E object = newObject(clazz);
        synchronized (configuration) {
            configuration.table(clazz).add(object);
        }
        return object;
    }

    /**
     * Refuses a key that a stored object of the class already has, as Realm does.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKey) {
        // Also works without an open transaction, which Realm requires.
        synchronized (configuration) {
            Field field = primaryKeyField(clazz);
            for (RealmModel row : configuration.table(clazz)) {
                if (primaryKey.equals(RealmQuery.read(row, field.getName()))) {
                    throw new IllegalArgumentException("Primary key value already exists: " + primaryKey);
                }
            }
            E object = newObject(clazz);
            try {
                field.set(object, primaryKey);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            configuration.table(clazz).add(object);
            return object;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Runs the transaction on the writer thread with a Realm of its own, then refreshes the live
     * results of every open Realm on its own thread, and last calls back on this Realm's thread.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        // This method returns nothing, whereas Realm returns a RealmAsyncTask that can cancel the
        // transaction.
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                Throwable failure = null;
                Realm realm = new Realm(configuration);
                try {
                    synchronized (configuration) {
                        transaction.execute(realm);
                    }
                } catch (Throwable e) {
                    failure = e;
                } finally {
                    realm.close();
                }
                notifyRealms();
                final Throwable error = failure;
                // On a thread without a Looper the callbacks are skipped silently, whereas Realm
                // refuses async callbacks on such a thread.
                if (handler != null && (error == null ? onSuccess != null : onError != null)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (error == null) {
                                onSuccess.onSuccess();
                            } else {
                                onError.onError(error);
                            }
                        }
                    });
                }
            }
        });
    }

    void addResults(RealmResults<?> live) {
        results.add(live);
    }

    private void notifyRealms() {
        List<Realm> realms;
        synchronized (configuration) {
            realms = new ArrayList<>(configuration.realms);
        }
        for (final Realm realm : realms) {
            if (realm.handler == null) continue;
            realm.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (realm.closed) return;
                    for (RealmResults<?> live : new ArrayList<>(realm.results)) {
                        live.refresh();
                    }
                }
            });
        }
    }

    private static <E> E newObject(Class<E> clazz) {
        try {
            return clazz.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no primary key");
    }
}
