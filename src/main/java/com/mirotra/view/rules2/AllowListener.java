/*
 * Allow button of the rule dialog: saves the current field values with the Allow action through
 * saveWithResult.
 */
package com.mirotra.view.rules2;

import android.content.DialogInterface;

import com.mirotra.dal.rule.RuleAction;

class AllowListener implements DialogInterface.OnClickListener {

  final RuleDialog owner;

  AllowListener(RuleDialog owner) {

    this.owner = owner;
  }

  public void onClick(DialogInterface dialog, int which) {

    owner.saveWithResult(RuleAction.Allow);
  }
}
