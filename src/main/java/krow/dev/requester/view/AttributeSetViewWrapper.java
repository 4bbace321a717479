/*
 * Builds and reads an editable list of key/value rows inside a given container. Rows are inflated
 * from one layout and appended to the container, and each row's delete button removes that row.
 * getAttributeSet walks every child of the container, so the container must hold only these rows.
 */
package krow.dev.requester.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import krow.dev.requester.R;

public class AttributeSetViewWrapper {
  private LayoutInflater inflater;
  private ViewGroup root;

  public AttributeSetViewWrapper(ViewGroup root) {
    inflater = LayoutInflater.from(root.getContext());
    this.root = root;
  }

  /**
   * The delete button is made INVISIBLE rather than GONE so it keeps its space. Inflating without
   * attaching, then adding by hand, lets the method return the row itself.
   */
  public View addInputBox(boolean isDeletable) {
    final View view = inflater.inflate(R.layout.layout_attribute, root, false);

    final View delete = view.findViewById(R.id.button_delete);
    delete.setVisibility(isDeletable ? View.VISIBLE : View.INVISIBLE);
    delete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        root.removeView(view);
      }
    });

    root.addView(view);

    return view;
  }

  public void addInputBox(Map<String, String> map) {
    // Null or empty input still yields one blank, non-deletable row.
    if (map == null || map.isEmpty()) {
      addInputBox(false);
    } else {
      boolean isFirst = true;

      // Only the first row is fixed, and rows follow the map's key iteration order.
      for (final String key : map.keySet()) {
        final View view = addInputBox(!isFirst);

        final EditText keyView = (EditText) view.findViewById(R.id.edit_key);
        keyView.setText(key);

        final EditText valueView = (EditText) view.findViewById(R.id.edit_value);
        valueView.setText(map.get(key));

        isFirst = false;
      }
    }
  }

  public HashMap<String, String> getAttributeSet() {
    final HashMap<String, String> map = new HashMap<>();

    final int count = root.getChildCount();
    for (int i = 0; i < count; ++i) {
      final View view = root.getChildAt(i);

      final EditText keyView = (EditText) view.findViewById(R.id.edit_key);
      final EditText valueView = (EditText) view.findViewById(R.id.edit_value);

      putKeyValue(map, keyView.getText().toString(), valueView.getText().toString());
    }

    return map;
  }

  /**
   * Rows with an empty key are skipped, and a repeated key keeps the later row's value.
   */
  private static void putKeyValue(Map<String, String> map, String key, String value) {
    if (!TextUtils.isEmpty(key)) {
      map.put(key, value);
    }
  }
}
