package com.mirotra.view.addapp;

import androidx.appcompat.widget.SearchView;

/**
 * onQueryTextChange filters the list on every call and onQueryTextSubmit does nothing; both
 * return false.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
  final AddRuleForAppActivity activity;

  SearchQueryListener(AddRuleForAppActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    return false;
  }

  @Override
  public boolean onQueryTextChange(String query) {
    AddRuleForAppActivity.filterAdapter(this.activity, query);
    return false;
  }
}
