/*
 * Stand-in for Realm's results, part of the in-memory Realm in stubs/: Realm's Android library
 * needs native code that does not load on this JVM. The results hold a snapshot of their query,
 * which their Realm refreshes on its own thread after each transaction before calling the change
 * listeners, so an adapter always hears of a change in size.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private List<E> rows;

    RealmResults(Realm realm, RealmQuery<E> query, String sortField, Sort sortOrder) {
        this.realm = realm;
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.rows = query.select(sortField, sortOrder);
        realm.addResults(this);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(realm, query, fieldName, sortOrder);
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    @Override
    public boolean isValid() {
        return !realm.closed;
    }

    /**
     * Deletes the first object of the results from the store; false when there is none.
     */
    public boolean deleteFirstFromRealm() {
        // No open transaction is needed here, while Realm throws IllegalStateException for a
        // delete outside one.
        if (rows.isEmpty()) return false;
        E first = rows.remove(0);
        synchronized (realm.configuration) {
            realm.configuration.table(first.getClass()).remove(first);
        }
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // A null listener is stored here, whereas Realm throws IllegalArgumentException for it.
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    void refresh() {
        rows = query.select(sortField, sortOrder);
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }
}
