/*
 * Allow button of a LimitDialog: dispatches the values that the limit dialog read from its
 * arguments, not from any edit fields, with the Allow action.
 */
package com.mirotra.view.rules2;

import android.content.DialogInterface;

import com.mirotra.dal.rule.RuleAction;

class AllowClickListener implements DialogInterface.OnClickListener {

  final LimitDialog owner;

  AllowClickListener(LimitDialog owner) {

    this.owner = owner;
  }

  public void onClick(DialogInterface dialog, int which) {
    RuleDialog dlg = owner;
    dlg.dispatchResult(RuleAction.Allow, dlg.itemId, dlg.packageName, dlg.title, dlg.message, dlg.historySave, dlg.delay);
  }
}
