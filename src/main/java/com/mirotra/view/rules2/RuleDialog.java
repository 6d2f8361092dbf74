/*
 * Builds the shared rule dialog. onCreate reads the arguments set by the static factories, and
 * onCreateDialog inflates the form and binds it. The Allow, Block and Cancel buttons route through
 * saveWithResult, handleSave and onCancelClicked. Results go to the host activity as a
 * RulesOperator, with the call chosen by the subclass's getOperation, and stored items come from
 * the host as a RulesProvider. Title and message fields can be switched off, and are then sent as
 * empty strings.
 */
package com.mirotra.view.rules2;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentActivity;

import com.notic.pro.R;
import com.mirotra.dal.rule.RuleAction;
import com.mirotra.model.log.AppLog;
import com.mirotra.view.apps.AppInfoProvider;
import com.mirotra.view.purchase.PurchasePrefs;

/**
 * Base class for Rule-editing dialog to be shared between activities and fragments.
 */
public abstract class RuleDialog extends androidx.fragment.app.DialogFragment {

    private PurchasePrefs ruleHelper;
    private AppInfoProvider appInfoHelper;

    /**
     * Stored item id; -1 when the arguments carry none.
     */
    protected long itemId;

    protected EditText titleText;
    protected EditText messageText;
    protected Switch titleSwitch;
    protected Switch messageSwitch;
    protected CheckBox saveToHistoryBox;
    protected CheckBox delayBox;
    protected EditText delayText;
    protected boolean historySave;
    protected long delay;
    protected String packageName;
    protected String title;
    protected String message;

    /**
     * When shouldBlockSave is true, the current fields are saved as Block. Otherwise a LimitDialog
     * is shown carrying the current field values, the history flag and the delay already converted
     * to milliseconds. An empty package name picks the social message, and any other package picks
     * the free-version message.
     */
    static void handleSave(RuleDialog dlg) {
            if (dlg.shouldBlockSave()) {
                dlg.saveWithResult(RuleAction.Block);
            } else {
                long id = dlg.itemId;
                String pkg = dlg.packageName;

                String packageName = dlg.packageName;
                boolean hasLimits = packageName.length() == 0;

                LimitDialog limitDlg = hasLimits?
                        LimitDialog.newSocialDialog(id, dlg.getOperation(), pkg, dlg.textOf(dlg.titleText),  dlg.textOf(dlg.messageText), dlg.saveToHistoryBox.isChecked(), dlg.delayMillis()) :
                        LimitDialog.newFreeVersionDialog(id, dlg.getOperation(), pkg, dlg.textOf(dlg.titleText),  dlg.textOf(dlg.messageText), dlg.saveToHistoryBox.isChecked(), dlg.delayMillis());

                limitDlg.show(dlg.getParentFragmentManager(), LimitDialog.class.getName());
            }
    }

    /**
     * Converts the delay field from minutes to milliseconds; for example "5" gives 5 * 60 * 1000 =
     * 300000. An unchecked delay box, or text that does not parse as a long, gives 0.
     */
    private long delayMillis() {
        if (!delayBox.isChecked())
            return 0;

        long value;
        try {
            value = Long.parseLong(delayText.getText().toString());
        } catch (NumberFormatException e) {
            value = 0;
        }

        return 60 * 1000 * value;
    }

    /**
     * Starts from an empty bundle; putArguments fills it.
     */
    protected static RuleDialog withArguments(RuleDialog dlg, long item_id, String pkg, String title, String message, boolean historySave, long delay) {
        Bundle args = new Bundle();
        return putArguments(dlg, args, item_id, pkg, title, message, historySave, delay);
    }

    /**
     * Writes the keys that readArguments reads back and attaches the bundle with setArguments, so
     * the values survive when the fragment is recreated.
     */
    protected static RuleDialog putArguments(RuleDialog dlg, Bundle args, long item_id, String pkg, String title, String message, boolean historySave, long delay) {
        args.putLong("item_id", item_id);

        args.putString("package", pkg);
        args.putString("title", title);
        args.putString("message", message);
        args.putBoolean("history_save", historySave);
        args.putLong("delay", delay);

        dlg.setArguments(args);

        return dlg;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These are the values loaded from the arguments in onCreate, which runs before
        // onCreateDialog.
        String pkg = packageName;
        String title = this.title;
        String message = this.message;
        boolean history_save = historySave;
        long delay = this.delay;

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.add_rule);

        FragmentActivity activity = getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent, because the AlertDialog hosts the view through setView.
        View v = inflater.inflate(R.layout.add_rule_dialog, null);

        bindViews(v, pkg, title, message, history_save, delay);

        builder.setView(v);

        builder.setNeutralButton(android.R.string.cancel, new CancelListener(this));
        builder.setNegativeButton(R.string.title_block, new BlockListener(this));
        builder.setPositiveButton(R.string.title_allow, new AllowListener(this));

        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helpers are created before onCreateDialog, where bindViews uses appInfoHelper for
        // the app icon and label.
        Context ctx = requireContext();
        appInfoHelper = new AppInfoProvider(ctx);

        ruleHelper = new PurchasePrefs(ctx);

        Bundle args = getArguments();
        // Every dialog must be built through a factory that sets arguments; without them there is
        // nothing to show or save.
        if (args == null)
            throw new RuntimeException("Empty arguments, can't do operations with rule");

        readArguments(args);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // For an AppCompatDialog, the no-title request goes through its delegate. STYLE_NO_INPUT
        // also makes the window neither focusable nor touchable before falling through to the
        // no-title case. Other dialog types use the DialogFragment default.
        if (dialog instanceof AppCompatDialog) {
            AppCompatDialog appCompatDialog = (AppCompatDialog) dialog;
            switch (style) {
                case STYLE_NO_INPUT:
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // fall through
                case STYLE_NO_TITLE:
                case STYLE_NO_FRAME:
                    appCompatDialog.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
                    break;
            }
        } else {
            super.setupDialog(dialog, style);
        }
    }

    /**
     * Returns true, so by default handleSave saves with Block.
     */
    protected boolean shouldBlockSave() {
        return true;
    }

    /**
     * Collects the current form state: disabled text fields read as empty, and delayMillis
     * converts the delay to milliseconds.
     */
    protected void saveWithResult(RuleAction action) {
        long itemId = this.itemId;
        String pkg = this.packageName;
        String title = textOf(titleText);
        String message = textOf(messageText);
        boolean historySave = saveToHistoryBox.isChecked();
        long delay = delayMillis();

        dispatchResult(action, itemId, pkg, title, message, historySave, delay);
    }

    /**
     * The host activity must implement RulesOperator, or this throws; getOperation then selects
     * addRule, addFromQueue or editRule, and only addRule is called without the item id.
     */
    protected void dispatchResult(RuleAction action, long itemId, String packageName, String title, String message, boolean historySave, long delay) {
        AppLog.logStackTrace();

        FragmentActivity activity = getActivity();

        if (!(activity instanceof RulesOperator))
            throw new RuntimeException("This dialog can be used only from RulesOperator activity");

        RulesOperator operator = (RulesOperator) activity;

        switch(getOperation()) {

            case AddRule:
                operator.addRule(packageName, title, message, action, historySave, delay);
                break;

            case AddRuleFromQueue:
                operator.addFromQueue(itemId, packageName, title, message, action, historySave, delay);
                break;

            case EditRule:
                operator.editRule(itemId, packageName, title, message, action, historySave, delay);
                break;
        }
    }

    String textOf(EditText textbox) {

        // A field switched off by its switch yields an empty string, whatever text it still holds.
        return !textbox.isEnabled() ? "" : textbox.getText().toString();
    }

    /**
     * Returns null when the fragment is not attached, and throws when the host does not implement
     * RulesProvider.
     */
    protected RulesProvider getProvider() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return null;

        if (!(activity instanceof RulesProvider))
            throw new RuntimeException("This dialog can be used only from RulesProvider activity");

        RulesProvider provider = (RulesProvider) activity;

        return provider;
    }

    protected abstract RuleOperation getOperation();

    protected abstract void onCancelClicked();

    /**
     * Binds Dialog views to the provided values
     */
    protected void bindViews(View root, String pkg, String title, String message, boolean historySave, long delay) {
        // For a named package, the icon and label come from appInfoHelper using the package's
        // ApplicationInfo.
        final ImageView appIcon = root.findViewById(R.id.appIcon);
        final TextView appName = root.findViewById(R.id.appName);

        if (pkg == null || pkg.length() == 0) {
            // No package: show the "all apps" item
            appIcon.setVisibility(View.GONE);
            appName.setText(R.string.all_apps_item);
        } else {

            ApplicationInfo app = appInfoHelper.findApplicationInfo(pkg);

            appIcon.setVisibility(View.VISIBLE);
            appIcon.setImageDrawable(appInfoHelper.getAppIcon(app));

            appName.setText(appInfoHelper.getAppLabel(app, pkg));
        }

        titleText = root.findViewById(R.id.editTextTitle);
        messageText = root.findViewById(R.id.editTextMessage);

        titleSwitch = root.findViewById(R.id.switchTitle);
        // The switch listeners keep each text field's enabled state in step with its switch.
        titleSwitch.setOnCheckedChangeListener(new TitleSwitchListener(this));

        messageSwitch = root.findViewById(R.id.switchMessage);
        messageSwitch.setOnCheckedChangeListener(new MessageSwitchListener(this));

        titleText.setText(title);
        messageText.setText(message);

        saveToHistoryBox = root.findViewById(R.id.checkBoxSaveToHistory);
        saveToHistoryBox.setChecked(historySave);

        delayBox = root.findViewById(R.id.checkBoxDelay);
        // Checked only for a positive delay; the text shows the value that delayMillis reads as
        // minutes when saving.
        delayBox.setChecked(this.delay > 0);

        delayText = root.findViewById(R.id.editTextDelay);
        delayText.setText("" + delay);
    }

    /**
     * Enables a field, and checks its switch, only when its initial text is non-empty, so an empty
     * title or message starts switched off and is sent as empty.
     */
    protected void updateEnabledState(String title, String message) {
        titleText.setEnabled(title.length() > 0);
        titleSwitch.setChecked(titleText.isEnabled());

        messageText.setEnabled(message.length() > 0);
        messageSwitch.setChecked(messageText.isEnabled());
    }

    /**
     * Missing keys fall back to id -1, an empty title, message and package, history saving on and
     * no delay.
     */
    protected void readArguments(Bundle args) {
        itemId = args.getLong("item_id", -1);
        title = args.getString("title", "");
        message = args.getString("message", "");
        packageName = args.getString("package", "");
        historySave = args.getBoolean("history_save", true);
        delay = args.getLong("delay", 0);
    }

}
