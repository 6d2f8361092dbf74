package com.mirotra.view.addapp;

import androidx.appcompat.widget.SearchView;

/**
 * b filters the list on every call and a does nothing; both return false.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
  final AddRuleForAppActivity activity;

  SearchQueryListener(AddRuleForAppActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean a(String query) {
    return false;
  }

  @Override
  public boolean b(String query) {
    AddRuleForAppActivity.filterAdapter(this.activity, query);
    return false;
  }
}
