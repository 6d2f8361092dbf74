/*
 * The main screen: a ViewPager of rule and history pages tied to a bottom navigation bar, plus an
 * action-bar switch that turns filtering on and off. The selected page is kept in stats;
 * selectRuleCategory, applyDecision and onActivityResult write it, and refreshUi pushes it to the
 * bar, the pager and each Refreshable fragment. Resume and new intents pass queue intents to the
 * presenter, and resume also runs the rate, conflict and notification-access checks.
 */
package com.mirotra.view.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.notic.pro.R;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.model.PageType;
import com.mirotra.model.log.AppLog;
import com.mirotra.model.service.NotificationInterceptor;
import com.mirotra.model.update.ConflictChecker;
import com.mirotra.model.update.UpdateChecker;
import com.mirotra.model.update.UpdateDialog;
import com.mirotra.model.update.UpdateListener;
import com.mirotra.model.update.UpdatePrefs;
import com.mirotra.view.addapp.AddRuleForAppActivity;
import com.mirotra.view.rate.RateDialog;
import com.mirotra.view.rules.Refreshable;
import com.mirotra.view.rules2.AddRuleFromQueueDialog;
import com.mirotra.view.rules2.RulesActivity;
import com.mirotra.view.settings.SettingsActivity;
import com.mirotra.view.welcome.WelcomeActivity;

import java.util.List;
import java.util.Locale;

public abstract class MainActivityBase extends RulesActivity implements UpdateListener {

    private ViewPager pager;
    BottomNavigationView bottomNav;
    private UpdatePrefs updatePrefs;

    private BottomNavigationView.OnNavigationItemSelectedListener bottomNavListener = new BottomNavListener(this);
    private NotificationPermissionHelper permissionHelper = new NotificationPermissionHelper();

    /**
     * Stores the page first, because refreshUi reads it back from stats to move both the bar and
     * the pager.
     */
    static void selectRuleCategory(MainActivityBase activity, PageType pageType) {
        activity.stats.setPageType(pageType);
        activity.refreshUi();
    }

    /**
     * Saves the flag, then stops the interceptor when disabled or starts it when enabled;
     * exceptions propagate to FilterSwitchListener, which logs them.
     */
    static void setFilterEnabled(MainActivityBase activity, boolean enabled) {
        activity.stats.setEnabled(enabled);
        if (!enabled) {
            NotificationInterceptor.stop(activity);
        } else {
            NotificationInterceptor.start(activity);
        }
    }

    /**
     * Returns while a queue dialog is already attached under the tag RuleQueueManager gives it, so
     * a second copy is not stacked; otherwise commitQueue runs when the presenter opens no dialog
     * for the intent.
     */
    private void handleIntent(Intent intent) {
        boolean dialogShowing = getSupportFragmentManager()
                .findFragmentByTag(AddRuleFromQueueDialog.class.getSimpleName()) != null;
        if (dialogShowing) {
            return;
        }
        boolean showingQueue = this.getPresenter().handleQueueIntent(intent, this);
        if (!showingQueue)
            this.commitQueue();
    }

    @Override
    protected void onFirstShowChecked(boolean firstShow, long firstShowTime) {
        super.onFirstShowChecked(firstShow, firstShowTime);
        if (firstShow) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
        } else {
            // Check for updates only when due and the activity is in the foreground
            boolean skip = !this.updatePrefs.isCheckDue() || isInBackground();
            if (!skip) {
                try {
                    new Thread(new UpdateChecker(this, this, Locale.getDefault().getLanguage(), this)).start();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void saveUpdateOffer(String updateMessage, String url) {
        this.updatePrefs.markChecked();
        this.stats.setPendingUpdateMessage(updateMessage);
        this.stats.setPendingUpdateUrl(url);
        refreshUi();
    }

    /**
     * Returns early in the background, leaving the pending offer in stats. Otherwise the dialog
     * appears only when the check is due and the lower-cased message doesn't contain "pro", so
     * "New Pro features" is skipped. The pending message and url are cleared in both cases.
     */
    public void showUpdateOffer(String updateMessage, String url) {
        if (isInBackground()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        boolean showOffer = !updateMessage.toLowerCase().contains("pro") && updatePrefs.isCheckDue();
        if (showOffer) {
            UpdateDialog messageDialog = new UpdateDialog();
            Bundle args = new Bundle();
            args.putString("update_message", updateMessage);
            args.putString("update_url", url);
            messageDialog.setArguments(args);
            try {
                // markChecked runs only after show succeeds; if show throws IllegalStateException,
                // as it does once state is saved, the error is logged and the check stays due.
                messageDialog.show(fragmentManager, "offer_update");
                updatePrefs.markChecked();
            } catch (IllegalStateException ise) {
                AppLog.logException(ise);
                ise.printStackTrace();
            }
        }
        stats.setPendingUpdateMessage("");
        stats.setPendingUpdateUrl("");
        refreshUi();
    }

    @Override
    public void addFromQueue(long queueId, String pkg, String title, String message, RuleAction action, boolean historySave, long blockTimeout) {
        super.addFromQueue(queueId, pkg, title, message, action, historySave, blockTimeout);
        applyDecision(action);
    }

    @Override
    public void editRule(long id, String pkg, String title, String message, RuleAction action, boolean historySave, long blockTimeout) {
        super.editRule(id, pkg, title, message, action, historySave, blockTimeout);
        applyDecision(action);
    }

    /**
     * Allow goes to the Allow page and Block to the Block page; any other action keeps the current
     * page. Every path refreshes the UI.
     */
    private void applyDecision(RuleAction action) {
        PageType sectionForAction = action == RuleAction.Allow ? PageType.Allow : action == RuleAction.Block ? PageType.Block : stats.getPageType();
        stats.setPageType(sectionForAction);
        refreshUi();
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // 777 is the request code onOptionsItemSelected uses for AddRuleForAppActivity; on its
        // return the stored page is written back unchanged and refreshUi reloads the fragments.
        if (777 == reqCode) {
            PageType sectionToSelect = stats.getPageType();
            stats.setPageType(sectionToSelect);
            refreshUi();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);

        this.bottomNav = findViewById(R.id.navigation);
        bottomNav.setOnNavigationItemSelectedListener(bottomNavListener);
        // Pages are keyed by PageType value, the same index refreshUi uses for the bar's menu
        // items, so menu order and pager order must match.
        RulePagerAdapter pagerAdapter = new RulePagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.fragmentContainer);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new PagerPageListener(this));

        updatePrefs = new UpdatePrefs(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem filterEnableItem = menu.findItem(R.id.enable_filter);
        View filterEnabledView = filterEnableItem.getActionView();
        Switch swEnable = filterEnabledView.findViewById(R.id.switchView);

        boolean enableFilter = stats.isEnabled();
        // The saved state is applied before the listener is attached, so this setChecked doesn't
        // call setFilterEnabled.
        swEnable.setChecked(enableFilter);

        //enable filter
        swEnable.setOnCheckedChangeListener(new FilterSwitchListener(this));

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        stats.updateLastRun();

        int id = item.getItemId();

        if (id == R.id.menu_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            this.startActivity(intent);
            return true;
        } else if (id == R.id.menu_add) {
            Intent intent = new Intent(this, AddRuleForAppActivity.class);
            // Started for result with 777, which onActivityResult checks for; this branch then
            // falls through to super rather than returning true.
            startActivityForResult(intent, 777);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The pages are refreshed from stored state before any queue dialog is opened over them.
        refreshUi();

        this.handleIntent(getIntent());

        // Called on every resume; show itself decides whether anything appears.
        RateDialog rateDlg = new RateDialog(this);
        rateDlg.show();

        // The conflict dialog is offered only once no import is pending, and notification access
        // is checked only while filtering is enabled.
        if (!stats.needsImport()) {
            new ConflictChecker(this).showConflictDialog();
        }

        if (!stats.isEnabled()) {
            return;
        }

        permissionHelper.ensurePermission(this);
    }

    /**
     * Uses the stored page's integer value as both the menu index and the pager position, so a
     * value of 1 selects the second item and page. Each attached Refreshable fragment then
     * reloads, with failures logged per fragment so one bad page doesn't stop the rest.
     */
    private void refreshUi() {
        PageType pageType = stats.getPageType();
        bottomNav.getMenu().getItem(pageType.getValue()).setChecked(true);
        pager.setCurrentItem(pageType.getValue());

        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> allFragments = fm.getFragments();
        for (Fragment fragment : allFragments) {
            if (fragment == null || !(fragment instanceof Refreshable))
                continue;

            try {
                Refreshable refreshable = (Refreshable) fragment;
                refreshable.refresh();
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    @Override
    public void addRule(String pkg, String title, String message, RuleAction action, boolean historySave, long blockTimeout) {
        // Unlike addFromQueue and editRule, this goes straight to the presenter rather than
        // through the parent's addRule, then switches to the page for the action.
        super.getPresenter().addRule(pkg, title, message, action, historySave, blockTimeout);
        applyDecision(action);
    }
}
