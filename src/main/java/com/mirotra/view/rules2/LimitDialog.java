/*
 * Shows a message dialog, with the text chosen by string resource, that carries a pending rule's
 * values in its arguments and offers Cancel, Buy and Allow. The static factories store the
 * operation name and message id alongside the usual rule arguments. readArguments restores them,
 * and Allow dispatches the stored values unchanged.
 */
package com.mirotra.view.rules2;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.notic.pro.R;

public class LimitDialog extends QueueRuleDialog {

    private RuleOperation operation;

    private int messageResId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setMessage(messageResId);

        // With a null listener, Cancel only dismisses the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setNeutralButton(R.string.social_button_buy,
                new BuyClickListener(this));
        builder.setPositiveButton(R.string.title_allow,
                new AllowClickListener(this));

        return builder.create();
    }

    @Override
    protected RuleOperation getOperation() {
        return operation;
    }

    protected static LimitDialog newFreeVersionDialog(long item_id, RuleOperation op, String pkg, String title, String message, boolean historySave, long delay) {
        return newDialogWithMessage(item_id, op, pkg, title, message, historySave, delay, R.string.free_version_rules_limitation);
    }

    /**
     * Puts the operation name and message id into a fresh bundle, then putArguments adds the rule
     * values and attaches the bundle to the dialog.
     */
    private static LimitDialog newDialogWithMessage(long item_id, RuleOperation op, String pkg, String title, String message, boolean historySave, long delay, int messageResId) {
        Bundle args = new Bundle();

        args.putLong("item_id", item_id);

        args.putString("operation", op.name());
        args.putInt("dialog_message", messageResId);

        LimitDialog dialog = new LimitDialog();
        putArguments(dialog, args, item_id, pkg, title, message, historySave, delay);
        return dialog;
    }

    protected static LimitDialog newSocialDialog(long item_id, RuleOperation op, String pkg, String title, String message, boolean historySave, long delay) {
        return newDialogWithMessage(item_id, op, pkg, title, message, historySave, delay, R.string.social_message_buy_end);
    }

    @Override
    protected void readArguments(Bundle args) {

        // Set before calling super, because QueueRuleDialog.readArguments calls getOperation to
        // decide which item to load. Missing keys fall back to AddRule and the free-version
        // message; an unknown name makes valueOf throw IllegalArgumentException.
        operation = RuleOperation.valueOf(RuleOperation.class, args.getString("operation", RuleOperation.AddRule.name()));
        messageResId = args.getInt("dialog_message", R.string.free_version_rules_limitation);

        super.readArguments(args);
    }
}
