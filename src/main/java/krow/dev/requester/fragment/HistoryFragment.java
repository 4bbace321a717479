/*
 * Lists saved request history from Realm, highest id first, and lets the user replay, rename,
 * delete or favorite an entry. One Realm instance is opened in onCreate and closed in onDestroy.
 * It backs the async-loaded results that the list adapter and both click handlers share, so a list
 * position indexes results directly. A tap passes the entry's URL, method, headers and parameters
 * to CreateActivity. A long press opens a menu whose actions each run in an asynchronous Realm
 * transaction that finds or creates records by id.
 */
package krow.dev.requester.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Map;

import krow.dev.requester.CreateActivity;
import krow.dev.requester.R;
import krow.dev.requester.model.FavoriteModel;
import krow.dev.requester.model.HistoryModel;
import krow.dev.requester.model.KeyValue;
import krow.dev.requester.util.PrimaryKeyFactory;
import krow.dev.requester.util.RealmUtil;
import krow.dev.requester.view.HistoryListAdapter;

public class HistoryFragment extends Fragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Owned by this fragment: opened in onCreate and closed in onDestroy, so results and the
     * adapter must not be touched after onDestroy.
     */
    private Realm realm;
    private ListView listView;
    private RealmResults<HistoryModel> results;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        // findAllAsync returns at once and fills in later; sorting by id descending puts the
        // highest id at position 0, the order both the adapter and the click handlers rely on.
        results = realm.where(HistoryModel.class)
                .findAllAsync()
                .sort("id", Sort.DESCENDING);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        listView = (ListView) view.findViewById(R.id.list_intent);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setEmptyView(view.findViewById(R.id.layout_empty));
        // The adapter gets the same results object the handlers read, so clicked positions match
        // entries in results.
        listView.setAdapter(new HistoryListAdapter(getActivity(), results));
        ViewCompat.setNestedScrollingEnabled(listView, true);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closed here rather than when the view goes away, because results was queried once in
        // onCreate and must outlive a recreated view.
        realm.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HistoryModel history = results.get(position);
        execute(history);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showEditDialog(position);
        // Returning true consumes the long press so the ordinary item click does not also fire.
        return true;
    }

    private void execute(HistoryModel history) {
        // Headers and parameters are copied out of their Realm lists into HashMaps for the intent.
        Intent intent = CreateActivity.newIntent(
                getContext(),
                history.getUrl(),
                history.getMethod(),
                RealmUtil.toHashMap(history.getHeaders()),
                RealmUtil.toHashMap(history.getParameters()));

        startActivity(intent);
    }

    private void showEditDialog(int position) {
        // The menu actions use this entry's id, so they target the record by primary key rather
        // than by list position.
        final HistoryModel history = results.get(position);

        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .items(R.array.edit_history)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Indices follow the item order in R.array.edit_history: 0 renames, 1
                        // deletes, 2 copies into favorites; any other index does nothing.
                        switch (which) {
                            case 0:
                                editAlias(history.getId(), history.getAlias());
                                break;
                            case 1:
                                remove(history.getId());
                                break;
                            case 2:
                                favorite(
                                        history.getUrl(),
                                        history.getMethod(),
                                        history.getHeaders(),
                                        history.getParameters(),
                                        history.getAlias());
                                break;
                        }
                    }
                })
                .build();
        dialog.show();
    }

    private void editAlias(final long id, String alias) {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_alias)
                .inputType(InputType.TYPE_TEXT_VARIATION_URI)
                .input(null, alias, true, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        updateAlias(id, input.toString());
                    }
                })
                .positiveText(R.string.text_ok)
                .build();

        dialog.show();
    }

    private void updateAlias(final long id, final String alias) {
        // Runs on a background thread with its own Realm, so the record is looked up again by id
        // instead of reusing this thread's object; no success or error callback is attached.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                HistoryModel history = realm.where(HistoryModel.class)
                        .equalTo("id", id)
                        .findFirst();

                history.setAlias(alias);
            }
        }, null, null);
    }

    private void remove(final long id) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only the first match is deleted; if no record has this id, the results are empty
                // and nothing is removed.
                realm.where(HistoryModel.class)
                        .equalTo("id", id)
                        .findAll()
                        .deleteFirstFromRealm();
            }
        }, null, null);
    }

    private void favorite(final String url,
                          final String method,
                          final RealmList<KeyValue> headers,
                          final RealmList<KeyValue> parameters,
                          final String alias) {

        // Converted here, before the transaction, because the RealmLists belong to this thread's
        // Realm while the async transaction runs on another thread; plain maps can cross over.
        final Map<String, String> newHeaders = RealmUtil.toHashMap(headers);
        final Map<String, String> newParameters = RealmUtil.toHashMap(parameters);

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // createObject with a key value requires FavoriteModel to have a primary key,
                // which is taken from PrimaryKeyFactory inside the transaction.
                long nextKey = PrimaryKeyFactory.get().nextKey(FavoriteModel.class);

                FavoriteModel favorite = realm.createObject(FavoriteModel.class, nextKey);
                favorite.setUrl(url);
                favorite.setMethod(method);
                // The lists are rebuilt from the maps using the transaction's own Realm.
                favorite.setHeaders(RealmUtil.toRealmList(realm, newHeaders));
                favorite.setParameters(RealmUtil.toRealmList(realm, newParameters));
                favorite.setAlias(alias);
                // Creation time in milliseconds since the epoch.
                favorite.setTime(System.currentTimeMillis());
            }
        }, null, null);
    }
}
