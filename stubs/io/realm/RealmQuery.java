/*
 * Stand-in for Realm's query, part of the in-memory Realm in stubs/: Realm's Android library needs
 * native code that does not load on this JVM. Fields are read by name from the model class.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * An unknown field name is only found when the query runs and reads the field, not here as in
     * Realm.
     */
    public RealmQuery<E> equalTo(String fieldName, Long value) {
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    public E findFirst() {
        List<E> rows = select(null, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this, null, null);
    }

    /**
     * The stand-in runs the query at once; the results stay live as with findAll.
     */
    public RealmResults<E> findAllAsync() {
        // Realm's async results start empty and fill in later, while these hold their rows on
        // return.
        return findAll();
    }

    /**
     * The largest value of the field among the matching objects, or null when none match.
     */
    public Number max(String fieldName) {
        Number max = null;
        for (E row : select(null, null)) {
            Number value = (Number) read(row, fieldName);
            if (max == null || value.doubleValue() > max.doubleValue()) max = value;
        }
        return max;
    }

    List<E> select(final String sortField, final Sort sortOrder) {
        List<E> rows = new ArrayList<>();
        synchronized (realm.configuration) {
            for (RealmModel row : realm.configuration.table(clazz)) {
                if (matches(row)) rows.add(clazz.cast(row));
            }
        }
        if (sortField != null) {
            Collections.sort(rows, new Comparator<E>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(E a, E b) {
                    int order = ((Comparable<Object>) read(a, sortField)).compareTo(read(b, sortField));
                    return sortOrder == Sort.DESCENDING ? -order : order;
                }
            });
        }
        return rows;
    }

    private boolean matches(RealmModel row) {
        for (int i = 0; i < fields.size(); i++) {
            if (!values.get(i).equals(read(row, fields.get(i)))) return false;
        }
        return true;
    }

    static Object read(Object row, String fieldName) {
        try {
            Field field = row.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + row.getClass().getName(), e);
        }
    }
}
