/*
 * Shows Realm results of history entries as list rows with URL, optional alias and elapsed time. A
 * recycled row reuses the holder kept in its tag, and a fresh row is inflated and given a new
 * holder only when none is passed in.
 */
package krow.dev.requester.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import io.realm.RealmResults;

import krow.dev.requester.R;
import krow.dev.requester.model.HistoryModel;
import krow.dev.requester.util.RealmAdapter;
import krow.dev.requester.util.Utils;

public class HistoryListAdapter extends RealmAdapter<HistoryModel> implements ListAdapter {
  public HistoryListAdapter(Context context, RealmResults<HistoryModel> realmResults) {
    super(context, realmResults);
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    HistoryModel item = adapterData.get(i);

    if (view == null) {
      view = inflater.inflate(R.layout.item_request, viewGroup, false);
      view.setTag(new ViewHolder(view));
    }

    final String alias = Utils.getAlias(item.getAlias());

    final ViewHolder holder = (ViewHolder) view.getTag();
    holder.name.setText(item.getUrl());
    holder.alias.setText(alias);
    // When Utils.getAlias returns null, the alias field is removed from layout (GONE) instead of
    // showing empty text.
    holder.alias.setVisibility(alias == null ? View.GONE : View.VISIBLE);
    // For example, a current time of 10000 and an item time of 4000 pass 6000 ms to Utils.getTime.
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
