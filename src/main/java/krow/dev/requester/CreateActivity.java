/*
 * Opens one CreateFragment filled from a saved request. newIntent builds the same extras that
 * ResponseActivity.newIntent builds and points the intent at this class, and onCreate gives those
 * extras to the fragment as its arguments, only on a fresh start.
 */
package krow.dev.requester;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.util.HashMap;

import krow.dev.requester.fragment.CreateFragment;

/**
 * Reopens a saved request in CreateFragment, which reads the extras as its arguments.
 */
public class CreateActivity extends AppCompatActivity {
  /**
   * The extras are those of ResponseActivity, under the keys that CreateFragment reads.
   */
  public static Intent newIntent(Context context, String url, String method, HashMap<String, String> headers,
                                 HashMap<String, String> parameters) {
    // setClass changes only the target component, so the extras stay exactly as
    // ResponseActivity.newIntent put them.
    return ResponseActivity.newIntent(context, url, method, headers, parameters)
        .setClass(context, CreateActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowTitleEnabled(false);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // The fragment manager restores the fragment itself after a configuration change.
    if (savedInstanceState == null) {
      CreateFragment fragment = new CreateFragment();
      // getExtras gives null for an intent with no extras, and the fragment then has no arguments.
      fragment.setArguments(getIntent().getExtras());
      getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }
  }

  @Override
  public boolean onSupportNavigateUp() {
    // finish ends this screen before the superclass handles Up, so the toolbar arrow always leaves
    // this activity.
    finish();
    return super.onSupportNavigateUp();
  }
}
