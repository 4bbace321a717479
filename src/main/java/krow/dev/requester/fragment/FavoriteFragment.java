/*
 * Lists saved favorites from Realm in ascending id order through an asynchronous query whose live
 * results back the adapter. A tap converts the favorite's KeyValue lists to HashMaps and opens
 * CreateActivity prefilled with it. A long press offers editing the alias or removing the entry.
 * Both changes run as asynchronous transactions that look the favorite up again by id, and the
 * live results then refresh the list. The fragment's Realm is opened in onCreate and closed in
 * onDestroy.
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
import io.realm.RealmResults;
import io.realm.Sort;

import krow.dev.requester.CreateActivity;
import krow.dev.requester.R;
import krow.dev.requester.model.FavoriteModel;
import krow.dev.requester.util.RealmUtil;
import krow.dev.requester.view.FavoriteListAdapter;

public class FavoriteFragment extends Fragment implements AdapterView.OnItemClickListener,
    AdapterView.OnItemLongClickListener {

  private ListView listView;
  private Realm realm;
  private RealmResults<FavoriteModel> results;

  public FavoriteFragment() {
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    realm = Realm.getDefaultInstance();
    results = realm.where(FavoriteModel.class).findAllAsync().sort("id", Sort.ASCENDING);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_favorite, container, false);
    listView = (ListView) view.findViewById(R.id.list_intent);
    listView.setOnItemClickListener(this);
    listView.setOnItemLongClickListener(this);
    listView.setEmptyView(view.findViewById(R.id.layout_empty));
    listView.setAdapter(new FavoriteListAdapter(getActivity(), results));
    ViewCompat.setNestedScrollingEnabled(listView, true);
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    realm.close();
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    execute(results.get(position));
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
    showEditDialog(position);
    return true;
  }

  private void execute(FavoriteModel favorite) {
    // The Realm lists become plain HashMaps because the intent needs serializable values, not
    // managed Realm objects.
    Intent intent = CreateActivity.newIntent(getContext(), favorite.getUrl(), favorite.getMethod(),
        RealmUtil.toHashMap(favorite.getHeaders()), RealmUtil.toHashMap(favorite.getParameters()));
    startActivity(intent);
  }

  private void showEditDialog(int position) {
    // The id and alias are read from this managed object on the UI thread. Only those plain values
    // reach the transactions, which run on another thread.
    final FavoriteModel favorite = results.get(position);
    new MaterialDialog.Builder(getActivity())
        .items(R.array.edit_favorite)
        .itemsCallback(new MaterialDialog.ListCallback() {
          @Override
          public void onSelection(MaterialDialog dialog, View view, int which, CharSequence string) {
            switch (which) {
              // Choice 0 edits the alias and choice 1 removes the entry, following positions 0 and
              // 1 of R.array.edit_favorite.
              case 0:
                editAlias(favorite.getId(), favorite.getAlias());
                break;
              case 1:
                remove(favorite.getId());
                break;
            }
          }
        })
        .show();
  }

  private void editAlias(final long id, String alias) {
    new MaterialDialog.Builder(getActivity())
        .title(R.string.label_alias)
        .inputType(InputType.TYPE_TEXT_VARIATION_URI)
        .input(null, alias, true, new MaterialDialog.InputCallback() {
          @Override
          public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
            updateAlias(id, input.toString());
          }
        })
        .positiveText(R.string.text_ok)
        .show();
  }

  private void updateAlias(final long id, final String alias) {
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        // The favorite is looked up again by id inside the transaction, because objects from the
        // UI thread's Realm cannot be used on the background transaction thread.
        FavoriteModel favorite = realm.where(FavoriteModel.class).equalTo("id", id).findFirst();
        favorite.setAlias(alias);
      }
    }, null, null);
  }

  private void remove(final long id) {
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        // Ids are primary keys, so the query matches at most one row, and deleteFirstFromRealm
        // removes it.
        realm.where(FavoriteModel.class).equalTo("id", id).findAll().deleteFirstFromRealm();
      }
    }, null, null);
  }
}
