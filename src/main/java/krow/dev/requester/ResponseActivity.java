/*
 * Sends one HTTP request described by intent extras and shows the outcome in three tabs. newIntent
 * packs the URL, method, headers and parameters. onPostCreate then calls request, which builds an
 * OkHttp client with timeouts from Settings and two interceptors. It enqueues the call, and its
 * callbacks write the response into the shared DataStore before hopping back through a Handler to
 * build the tab pager or show the error text. A progress dialog blocks the screen while the call
 * is pending, and onDestroy cancels the call and clears DataStore.
 */
package krow.dev.requester;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import krow.dev.requester.fragment.RequestFragment;
import krow.dev.requester.fragment.ResponseFragment;
import krow.dev.requester.fragment.SummaryFragment;
import krow.dev.requester.model.DataStore;
import krow.dev.requester.net.RequestFactory;
import krow.dev.requester.util.Settings;
import krow.dev.requester.view.TabPagerAdapter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ResponseActivity extends AppCompatActivity {
  private static final String KEY_URL = "KEY_URL";
  private static final String KEY_METHOD = "KEY_METHOD";
  private static final String KEY_HEADERS = "KEY_HEADERS";
  private static final String KEY_PARAMETERS = "KEY_PARAMETERS";

  /**
   * Shared by all instances; OkHttp callbacks arrive on a worker thread, so every view update is
   * posted through this handler.
   */
  private static Handler handler = new Handler();
  private MaterialDialog dialog;
  private ViewPager viewPager;
  private TabLayout tabLayout;
  private View emptyView;
  private TextView errorView;

  private Call call;

  /**
   * 起動用のIntentを取得
   */
  public static Intent newIntent(Context context, String url, String method, HashMap<String, String> headers,
                                 HashMap<String, String> parameters) {
    Intent intent = new Intent(context, ResponseActivity.class);
    intent.putExtra(KEY_URL, url);
    intent.putExtra(KEY_METHOD, method);
    intent.putExtra(KEY_HEADERS, headers);
    intent.putExtra(KEY_PARAMETERS, parameters);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_response);
    setupToolbar();
    setupView();
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // The request starts only after onCreate has found every view, because both callbacks touch
    // those fields.
    request();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onDestroy() {
    // The call is null only if request returned early because there was no intent.
    if (call != null) call.cancel();
    DataStore.clear();
    super.onDestroy();
  }

  @Override
  public boolean onSupportNavigateUp() {
    finish();
    return super.onSupportNavigateUp();
  }

  private void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowTitleEnabled(false); // ActionBar title off
      getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Back menu on
      getSupportActionBar().setDisplayShowHomeEnabled(true); // Home menu on
    }
  }

  private void setupView() {
    viewPager = (ViewPager) findViewById(R.id.viewpager);
    // With a limit of 1, one page on each side of the current tab stays alive, so all three tabs
    // survive a swipe from the middle one.
    viewPager.setOffscreenPageLimit(1);

    tabLayout = (TabLayout) findViewById(R.id.tabs);
    tabLayout.setTabTextColors(Color.BLACK, Color.BLACK); // タブの文字の色
    tabLayout.setSelectedTabIndicatorColor(Color.BLACK); // インジケータの色
    tabLayout.setupWithViewPager(viewPager);

    emptyView = findViewById(R.id.layout_empty);
    errorView = (TextView) findViewById(R.id.text_empty);
  }

  private void request() {
    Intent intent = getIntent();
    if (intent == null) return;

    // The dialog appears only once an intent is present, so an early return never leaves a spinner
    // up.
    showDialog();

    String url = intent.getStringExtra(KEY_URL);
    String method = intent.getStringExtra(KEY_METHOD);
    HashMap<String, String> headers = (HashMap<String, String>) intent.getSerializableExtra(KEY_HEADERS);
    HashMap<String, String> parameters = (HashMap<String, String>) intent.getSerializableExtra(KEY_PARAMETERS);

    Settings settings = Settings.get(getApplicationContext());
    // All three timeouts are read as milliseconds; for example, a setting of 10000 gives a
    // 10-second connect limit.
    OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(settings.getConnectionTimeout(), TimeUnit.MILLISECONDS)
        .readTimeout(settings.getReadTimeout(), TimeUnit.MILLISECONDS)
        .writeTimeout(settings.getWriteTimeout(), TimeUnit.MILLISECONDS)
        .addInterceptor(new UserAgentInterceptor(System.getProperty("http.agent")))
        .addNetworkInterceptor(new Interceptor() {
          @Override
          public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            DataStore.get().setRequestHeader(request.headers());
            return chain.proceed(request);
          }
        })
        .build();

    call = client.newCall(RequestFactory.create(url, method, headers, parameters));
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, final IOException e) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            hideDialog();
            error(e.getMessage());
          }
        });
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // The body is read in full here, on the worker thread, because an OkHttp body can be
        // consumed once; the string is stored before the UI is told to bind.
        DataStore.get().setResponse(response);
        DataStore.get().setResponseBody(response.body().string());
        handler.post(new Runnable() {
          @Override
          public void run() {
            hideDialog();
            bind();
          }
        });
      }
    });
  }

  private void bind() {
    emptyView.setVisibility(View.GONE);
    tabLayout.setVisibility(View.VISIBLE);
    viewPager.setVisibility(View.VISIBLE);

    // The tabs are created only after DataStore holds the response, so the fragments added here
    // can read it when they first build.
    TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), getApplicationContext());
    adapter.addTab(R.string.tab_summary, SummaryFragment.class, null);
    adapter.addTab(R.string.tab_request, RequestFragment.class, null);
    adapter.addTab(R.string.tab_response, ResponseFragment.class, null);
    viewPager.setAdapter(adapter);
  }

  /**
   * Only the empty view and its message change; the tab layout and pager keep their visibility
   * from before.
   */
  private void error(String error) {
    emptyView.setVisibility(View.VISIBLE);
    errorView.setText(error);
  }

  private void showDialog() {
    // Any earlier dialog is dismissed first, so a repeated call never leaves an unreferenced
    // dialog on screen.
    hideDialog();
    dialog = new MaterialDialog.Builder(ResponseActivity.this)
        .content(R.string.text_wait)
        .cancelable(false)
        .progress(true, 0)
        .show();
  }

  private void hideDialog() {
    if (dialog != null) dialog.dismiss();
  }

  /**
   * Sets User-Agent with header(), which replaces any existing value, so a User-Agent typed by the
   * user is overwritten by the system agent string.
   */
  private static class UserAgentInterceptor implements Interceptor {
    private final String userAgent;

    UserAgentInterceptor(String userAgent) {
      this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
      Request originRequest = chain.request();
      Request requestWithUserAgent = originRequest.newBuilder()
          .header("User-Agent", userAgent)
          .build();
      return chain.proceed(requestWithUserAgent);
    }
  }
}
