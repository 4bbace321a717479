/*
 * Form for composing a request: a URL field, a method spinner, and header and parameter input rows
 * managed by AttributeSetViewWrapper. An optional arguments bundle, keyed like ResponseActivity's
 * extras, prefills the form. Otherwise one blank row is added to each wrapper. The send menu item
 * is enabled only while the URL text contains a web-URL match. Tapping send reads the views,
 * starts ResponseActivity, then writes a HistoryModel in an asynchronous Realm transaction on the
 * Realm opened in onCreate and closed in onDestroy.
 */
package krow.dev.requester.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import io.realm.Realm;

import java.util.HashMap;

import krow.dev.requester.R;
import krow.dev.requester.ResponseActivity;
import krow.dev.requester.model.HistoryModel;
import krow.dev.requester.util.PrimaryKeyFactory;
import krow.dev.requester.util.RealmUtil;
import krow.dev.requester.view.AttributeSetViewWrapper;

/**
 * リクエスト情報を新規作成するフラグメント
 */
public class CreateFragment extends Fragment implements View.OnClickListener {

  private Realm realm;
  private AttributeSetViewWrapper headerWrapper;
  private AttributeSetViewWrapper parameterWrapper;
  private EditText urlView;
  private Spinner methodView;
  /**
   * Tracks the URL from the arguments and later from typing, so the menu's state can be recomputed
   * whenever the options menu is built.
   */
  private String url;

  /**
   * Null until onCreateOptionsMenu runs; setRequestMenuEnabled ignores calls before then.
   */
  private MenuItem requestMenu;

  public CreateFragment() {
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    realm = Realm.getDefaultInstance();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_create, container, false);

    view.findViewById(R.id.button_header).setOnClickListener(this);
    view.findViewById(R.id.button_parameter).setOnClickListener(this);

    urlView = (EditText) view.findViewById(R.id.edit_url);
    urlView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // find() accepts any substring that looks like a URL, so partly typed text can already
        // enable sending. The field keeps the text for a menu that is built again later.
        url = s.toString();
        setRequestMenuEnabled(Patterns.WEB_URL.matcher(s).find());
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });

    ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_method,
        getResources().getStringArray(R.array.array_method));
    methodView = (AppCompatSpinner) view.findViewById(R.id.spinner_method);
    methodView.setAdapter(adapter);

    headerWrapper = new AttributeSetViewWrapper((ViewGroup) view.findViewById(R.id.layout_headers));
    parameterWrapper = new AttributeSetViewWrapper((ViewGroup) view.findViewById(R.id.layout_parameters));

    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Bundle bundle = getArguments();
    if (bundle != null) {
      url = bundle.getString("KEY_URL");
      String method = bundle.getString("KEY_METHOD");
      HashMap<String, String> headers = (HashMap<String, String>) bundle.getSerializable("KEY_HEADERS");
      HashMap<String, String> parameters = (HashMap<String, String>) bundle.getSerializable("KEY_PARAMETERS");

      // The match ignores case and falls back to position 0. For example, "post" selects an entry
      // "POST", while a null or unknown method keeps the first entry, since equalsIgnoreCase(null)
      // is false.
      int defPosition = 0;
      String[] methods = getResources().getStringArray(R.array.array_method);
      for (int i = 0; i < methods.length; i++) {
        String m = methods[i];
        if (m.equalsIgnoreCase(method)) {
          defPosition = i;
          break;
        }
      }

      // An empty URL leaves the field blank and the menu state to onCreateOptionsMenu; a non-empty
      // one puts the cursor at the end.
      if (!TextUtils.isEmpty(url)) {
        urlView.setText(url);
        urlView.setSelection(url.length());
        setRequestMenuEnabled(Patterns.WEB_URL.matcher(url).find());
      }
      methodView.setSelection(defPosition);
      headerWrapper.addInputBox(headers);
      parameterWrapper.addInputBox(parameters);

    } else {
      // Without arguments each section starts with one input row; the false argument differs from
      // the true passed by the add buttons.
      headerWrapper.addInputBox(false);
      parameterWrapper.addInputBox(false);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    realm.close();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_create, menu);

    requestMenu = menu.findItem(R.id.action_request);
    // An empty URL disables sending without running the matcher.
    if (TextUtils.isEmpty(url)) {
      setRequestMenuEnabled(false);
    } else {
      setRequestMenuEnabled(Patterns.WEB_URL.matcher(url).find());
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handle;

    if (item.getItemId() == R.id.action_request) {
      request();
      handle = true;
    } else {
      handle = super.onOptionsItemSelected(item);
    }

    return handle;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.button_header:
        headerWrapper.addInputBox(true);
        break;

      case R.id.button_parameter:
        parameterWrapper.addInputBox(true);
        break;
    }
  }

  private void setRequestMenuEnabled(boolean isEnabled) {
    if (requestMenu == null) return;

    if (isEnabled) {
      requestMenu.setEnabled(true);
      requestMenu.setIcon(R.drawable.ic_send_enable_24dp);
    } else {
      requestMenu.setEnabled(false);
      requestMenu.setIcon(R.drawable.ic_send_disable_24dp);
    }
  }

  private void request() {
    // Values come straight from the views at send time, not from the url field, so the request
    // matches what is on screen.
    String url = urlView.getText().toString();
    String method = methodView.getSelectedItem().toString();
    HashMap<String, String> headers = headerWrapper.getAttributeSet();
    HashMap<String, String> parameters = parameterWrapper.getAttributeSet();

    Intent intent = ResponseActivity.newIntent(getContext(), url, method, headers, parameters);
    startActivity(intent);

    // History is written after the activity starts and asynchronously, so saving never delays
    // opening the response screen.
    addToHistory(url, method, headers, parameters);
  }

  private void addToHistory(final String url, final String method, final HashMap<String, String> headers,
                            final HashMap<String, String> parameters) {
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        // The key comes from the PrimaryKeyFactory that BaseApplication initializes at startup;
        // the alias is left unset for history entries.
        HistoryModel history = realm.createObject(HistoryModel.class, PrimaryKeyFactory.get().nextKey(HistoryModel.class));
        history.setUrl(url);
        history.setMethod(method);
        history.setHeaders(RealmUtil.toRealmList(realm, headers));
        history.setParameters(RealmUtil.toRealmList(realm, parameters));
        history.setTime(System.currentTimeMillis());
      }
    }, null, null);
  }

}
