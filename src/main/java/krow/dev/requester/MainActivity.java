/*
 * Builds the launcher screen. Four tab fragments are registered on a TabPagerAdapter, the adapter
 * feeds a ViewPager, and the TabLayout takes its tabs and selection from that pager.
 */
package krow.dev.requester;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import krow.dev.requester.fragment.CreateFragment;
import krow.dev.requester.fragment.FavoriteFragment;
import krow.dev.requester.fragment.HistoryFragment;
import krow.dev.requester.fragment.SettingsFragment;
import krow.dev.requester.view.TabPagerAdapter;

/**
 * The launcher: the tabs Create, History, Favorite and Settings.
 */
public class MainActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

    TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), getApplicationContext());
    // The order of addTab fixes the pager positions 0 to 3, which the tests use as HISTORY,
    // FAVORITE and SETTINGS. No tab gets arguments.
    adapter.addTab(R.string.tab_create, CreateFragment.class, null);
    adapter.addTab(R.string.tab_history, HistoryFragment.class, null);
    adapter.addTab(R.string.tab_favorite, FavoriteFragment.class, null);
    adapter.addTab(R.string.tab_settings, SettingsFragment.class, null);

    ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
    viewPager.setAdapter(adapter);

    TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
    // The TabLayout creates one tab per adapter page and uses the adapter's titles.
    tabLayout.setupWithViewPager(viewPager);
  }
}
