/*
 * Turns Realm query results of favorites into list rows showing the URL, an optional alias and the
 * elapsed time. Rows are recycled: a row is inflated only when the list passes none, and its child
 * views are cached in a holder stored as the row's tag.
 */
package krow.dev.requester.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import io.realm.RealmResults;

import krow.dev.requester.R;
import krow.dev.requester.model.FavoriteModel;
import krow.dev.requester.util.RealmAdapter;
import krow.dev.requester.util.Utils;

public class FavoriteListAdapter extends RealmAdapter<FavoriteModel> implements ListAdapter {
  public FavoriteListAdapter(Context context, RealmResults<FavoriteModel> realmResults) {
    super(context, realmResults);
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    FavoriteModel item = adapterData.get(i);

    if (view == null) {
      view = inflater.inflate(R.layout.item_request, viewGroup, false);
      view.setTag(new ViewHolder(view));
    }

    final String alias = Utils.getAlias(item.getAlias());

    final ViewHolder holder = (ViewHolder) view.getTag();
    holder.name.setText(item.getUrl());
    holder.alias.setText(alias);
    // A null alias from Utils.getAlias hides the alias field and collapses its space.
    holder.alias.setVisibility(alias == null ? View.GONE : View.VISIBLE);
    // The elapsed time is now minus the stored time, so now 65000 and a stored time of 5000 give
    // 60000 ms for Utils.getTime.
    holder.time.setText(Utils.getTime(System.currentTimeMillis() - item.getTime()));

    return view;
  }

  private static class ViewHolder {
    TextView name;
    TextView alias;
    TextView time;

    public ViewHolder(View view) {
      name = (TextView) view.findViewById(R.id.text_name);
      alias = (TextView) view.findViewById(R.id.text_alias);
      time = (TextView) view.findViewById(R.id.text_time);
    }
  }
}
