/*
 * Screen for picking an app to create a rule for. Every resume attaches a fresh AppListAdapter,
 * which shows a loading indicator until its background load calls showAppList. Each change of the
 * search text goes through filterAdapter to the adapter. When a rule is added, the parent class
 * saves it, the matching page type is stored in PurchasePrefs and the screen closes.
 */
package com.mirotra.view.addapp;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.notic.pro.R;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.model.PageType;
import com.mirotra.model.log.AppLog;
import com.mirotra.view.purchase.PurchasePrefs;
import com.mirotra.view.rules2.RulesActivity;

public class AddRuleForAppActivity extends RulesActivity {
   private LinearLayout loadingInfo;
   private PurchasePrefs purchasePrefs;
   private AppListAdapter adapter;
   private RecyclerView appList;

   /**
    * Called by SearchQueryListener on every text change. Before the first onResume there is no
    * adapter, so the query is ignored.
    */
   static void filterAdapter(AddRuleForAppActivity activity, String query) {
      AppListAdapter adapter = activity.adapter;
      if(adapter != null) {
         adapter.applyQuery(query);
      }

   }

   public void showLoading() {
      this.appList.setVisibility(View.GONE);
      this.loadingInfo.setVisibility(View.VISIBLE);
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_add_rule_for_app);
      this.purchasePrefs = new PurchasePrefs(this);
      this.appList = this.findViewById(R.id.list);
      this.loadingInfo = this.findViewById(R.id.appLoadingInfo);
   }

   public boolean onCreateOptionsMenu(Menu menu) {
      AppLog.logEmpty();
      this.getMenuInflater().inflate(R.menu.search_menu, menu);
      MenuItem searchItem = menu.findItem(R.id.menu_search);
      // Returning false keeps the menu from being shown when the search item or its SearchView is
      // missing.
      if(searchItem == null) {
         return false;
      } else {
         SearchView searchView = (SearchView)searchItem.getActionView();
         if(searchView == null) {
            return false;
         } else {
            searchView.setOnQueryTextListener(new SearchQueryListener(this));
            return super.onCreateOptionsMenu(menu);
         }
      }
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      // Selecting the search item is reported as handled without further action; every other item
      // goes to the parent.
      return item.getItemId() != R.id.menu_search?super.onOptionsItemSelected(item):true;
   }

   protected void onResume() {
      super.onResume();
      // The layout manager and the adapter are rebuilt on every resume, so the app list is
      // reloaded each time the screen comes back to the foreground.
      this.appList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
      AppListAdapter newAdapter = new AppListAdapter(this, this.getSupportFragmentManager());
      this.adapter = newAdapter;
      this.appList.setAdapter(newAdapter);
   }

   public void showAppList() {
      this.appList.setVisibility(View.VISIBLE);
      this.loadingInfo.setVisibility(View.GONE);
   }

   public void addRule(String packageName, String title, String text, RuleAction action, boolean enabled, long time) {
      super.addRule(packageName, title, text, action, enabled, time);
      // Block maps to Block; every other action maps to Allow.
      PageType type = action == RuleAction.Block ? PageType.Block : PageType.Allow;
      // The page type is stored after the parent has saved the rule and before the screen
      // finishes.
      this.purchasePrefs.setPageType(type);
      this.finish();
   }
}
