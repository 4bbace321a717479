/*
 * Base ListView adapter over a Realm ordered collection that refreshes itself when the data
 * changes: registering a DataSetObserver attaches a change listener that calls
 * notifyDataSetChanged, and unregistering detaches it. Subclasses supply getView and use context,
 * inflater and adapterData; a null collection shows as an empty list.
 */
package krow.dev.requester.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import io.realm.OrderedRealmCollection;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;

public abstract class RealmAdapter<T extends RealmModel> extends BaseAdapter {
    @NonNull
    protected Context context;
    @Nullable
    protected OrderedRealmCollection<T> adapterData;
    protected LayoutInflater inflater;
    /**
     * One shared listener instance, so removeChangeListener detaches exactly what
     * addChangeListener attached.
     */
    private RealmChangeListener listener;

    public RealmAdapter(@NonNull Context context, @Nullable OrderedRealmCollection<T> data) {
        this.context = context;
        this.adapterData = data;
        this.inflater = LayoutInflater.from(context);
        this.listener = new RealmChangeListener() {
            @Override
            public void onChange(Object element) {
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // Skipped when the data is null or no longer valid, for example after its Realm is closed,
        // so no listener is attached to dead data.
        if (isDataValid()) {
            addListener(adapterData);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        if (isDataValid()) {
            removeListener(adapterData);
        }
    }

    private void addListener(@NonNull OrderedRealmCollection<T> data) {
        // Only RealmResults take a listener here; any other collection, such as a RealmList,
        // throws IllegalArgumentException as soon as an observer registers.
        if (data instanceof RealmResults) {
            RealmResults<T> results = (RealmResults<T>) data;
            results.addChangeListener(listener);
        } else {
            throw new IllegalArgumentException("RealmCollection not supported: " + data.getClass());
        }
    }

    private void removeListener(@NonNull OrderedRealmCollection<T> data) {
        if (data instanceof RealmResults) {
            RealmResults<T> results = (RealmResults<T>) data;
            results.removeChangeListener(listener);
        } else {
            throw new IllegalArgumentException("RealmCollection not supported: " + data.getClass());
        }
    }

    @Override
    public int getCount() {
        return adapterData == null
                ? 0
                : adapterData.size();
    }

    @Nullable
    @Override
    public T getItem(int position) {
        return adapterData == null
                ? null
                : adapterData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isDataValid() {
        return adapterData != null && adapterData.isValid();
    }
}
