/*
 * Backs a fragment pager with a list of tabs registered through addTab. Each tab holds a title
 * string resource, a fragment class and an argument bundle. The pager reads the count, titles and
 * fragments by position from that list.
 */
package krow.dev.requester.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
  private Context context;

  private List<Section> sections = new ArrayList<>();

  public TabPagerAdapter(FragmentManager fm, Context context) {
    super(fm);

    this.context = context;
  }

  public void addTab(@StringRes int title, Class fragment, Bundle bundle) {
    sections.add(new Section(title, fragment, bundle));
  }

  @Override
  public int getCount() {
    return sections.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return context.getString(sections.get(position).title);
  }

  @Override
  public Fragment getItem(int position) {
    final Section section = sections.get(position);
    // A new fragment is created from the class name on each request, and it receives the tab's
    // same bundle object as its arguments.
    final Fragment fragment = Fragment.instantiate(context, section.fragment.getName());
    fragment.setArguments(section.bundle);

    return fragment;
  }

  private static class Section {
    int title;
    Class fragment;
    Bundle bundle;

    Section(int title, Class fragment, Bundle bundle) {
      this.title = title;
      this.fragment = fragment;
      this.bundle = bundle;
    }
  }
}
