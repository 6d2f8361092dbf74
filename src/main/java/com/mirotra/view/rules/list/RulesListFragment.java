/*
 * Base screen for a filtered list of notification rules: subclasses supply loadRules, and the
 * fragment builds a RuleListAdapter from it, wires the info links and chooses between the rule
 * list and an info panel. onCreate has to run before onCreateView, since it creates the rule
 * store, permission helper and settings that loadRules, updateVisibility and the link listeners
 * use. refresh and removeRule reload rules from the store, while the adapter removes deleted rows
 * on its own.
 */
package com.mirotra.view.rules.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.notic.pro.R;
import com.mirotra.dal.RuleManager;
import com.mirotra.dal.rule.RuleEntry;
import com.mirotra.model.mode.AppSettings;
import com.mirotra.model.mode.NotificationMode;
import com.mirotra.view.LinkHighlighter;
import com.mirotra.view.main.NotificationPermissionHelper;
import com.mirotra.view.purchase.PurchasePrefs;
import com.mirotra.view.rules.Refreshable;

import java.util.List;

public abstract class RulesListFragment extends Fragment
        implements Refreshable, RuleActionsHost
{
    /**
     * Null until onCreateView; refresh checks it.
     */
    private RuleListAdapter adapter;
    private AppSettings appSettings;
    NotificationPermissionHelper permissionHelper;
    private PurchasePrefs purchasePrefs;
    /**
     * Created in onCreate; subclasses query it in loadRules.
     */
    RuleManager ruleStore;

    private TextView demoVideoButton;
    private TextView enablePermissionButton;
    private View infoLayout;
    private TextView infoText1;
    private TextView infoText2;
    private LinearLayout permissionInfoLayout;
    private LinearLayout rulesContentView;
    private LinearLayout rulesInfoLayout;
    private TextView buyProButton;

    /**
     * Tune visibility based on plenty requirements
     */
    private void updateVisibility(List rulesList)
    {
        // A null permissionHelper means onCreate has not run yet, and a null infoLayout that
        // onCreateView has not, so nothing is updated.
        if (permissionHelper == null || infoLayout == null)
            return;
        // Checked on every call, so a later refresh reflects a permission granted in the meantime.
        boolean isPermissionGranted =
                NotificationPermissionHelper.isNotificationListenerEnabled(getContext());

        int rulesCount = rulesList.size();

        // The empty-list hint shows only with zero rules, and infoText1 hides when the
        // notification mode is None.
        rulesInfoLayout.setVisibility(rulesCount > 0 ? View.GONE : View.VISIBLE);
        infoText1.setVisibility(appSettings.getNotificationMode() == NotificationMode.None? View.GONE: View.VISIBLE);

        permissionInfoLayout.setVisibility(isPermissionGranted ? View.GONE : View.VISIBLE);

        // Permission granted with 3 rules hides infoLayout, shows the list and hides buyProButton;
        // a missing permission or 0 rules shows infoLayout and hides the list, leaving
        // buyProButton as it was.
        boolean textViewInDisplay = (!isPermissionGranted) || rulesCount == 0;

        infoLayout.setVisibility(textViewInDisplay ? View.VISIBLE : View.GONE);
        if (textViewInDisplay) {
            rulesContentView.setVisibility(View.GONE);
        } else {
            rulesContentView.setVisibility(View.VISIBLE);
            buyProButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These must exist before onCreateView, which calls loadRules and updateVisibility.
        this.ruleStore = new RuleManager(getContext());
        this.permissionHelper = new NotificationPermissionHelper();
        this.purchasePrefs = new PurchasePrefs(getContext());
        this.appSettings = new AppSettings(getContext());
    }

    public void removeRule(RuleEntry entry) {
        this.ruleStore.deleteRule(entry);

        // Reloaded only to check for emptiness; the adapter drops the row itself after this
        // returns, so visibility changes here only when the last rule is gone.
        List rulesList = loadRules();
        if (rulesList.size() == 0) {
            updateVisibility(rulesList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_notification_rules_list, container, false);

        rulesContentView = layout.findViewById(R.id.rulesContent);
        buyProButton = layout.findViewById(R.id.buyPro);

        RecyclerView recyclerView = layout.findViewById(R.id.list);

        infoLayout = layout.findViewById(R.id.infoLayout);

        permissionInfoLayout = layout.findViewById(R.id.enablePermissionInfo);
        rulesInfoLayout = layout.findViewById(R.id.rulesInfo);
        infoText1 = layout.findViewById(R.id.textViewInfo1);

        infoText2 = layout.findViewById(R.id.textViewInfo2);

        enablePermissionButton = layout.findViewById(R.id.textViewEnablePermission2);
        demoVideoButton = layout.findViewById(R.id.demoVideo);

        Context context = layout.getContext();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The same list feeds the adapter and the first visibility pass, so both agree on the
        // count.
        List rulesList = loadRules();
        this.adapter = new RuleListAdapter(rulesList, context, this);
        recyclerView.setAdapter(this.adapter);

        updateVisibility(rulesList);

        String videoUrl = getString(R.string.demo_video_url);

        LinkHighlighter.highlightLinks(infoText2);
        infoText2.setOnClickListener(new AddRuleClickListener(this));

        // An empty demo_video_url string hides the demo button instead of opening an empty link.
        if (videoUrl.length() == 0) {
            demoVideoButton.setVisibility(View.GONE);
        } else {
            LinkHighlighter.highlightLinks(demoVideoButton);
            demoVideoButton.setOnClickListener(new VisitUrlClickListener(this, videoUrl));
        }

        LinkHighlighter.highlightLinks(enablePermissionButton);
        enablePermissionButton.setOnClickListener(new OpenRulesClickListener(this));

        return layout;
    }

    @Override
    public void refresh()
    {
        // Reloads from the store each time; visibility is updated even before the adapter exists,
        // because updateVisibility guards its own nulls.
        List rulesList = loadRules();
        updateVisibility(rulesList);
        // refresh can run before onCreateView, while the adapter and views are still null; in that case
        // nothing is updated.
        if (adapter != null)
            this.adapter.updateRules(rulesList);
    }

    /**
     * Called at view creation, on refresh and after a delete; its list goes to buildAppsResult,
     * which copies the kept rules into a new list.
     */
    protected abstract List loadRules();

}
