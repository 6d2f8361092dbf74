/*
 * Cancel button of the rule dialog: delegates to the owner's onCancelClicked, which each subclass
 * defines.
 */
package com.mirotra.view.rules2;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

  final RuleDialog owner;

  CancelListener(RuleDialog owner) {

    this.owner = owner;
  }

  public void onClick(DialogInterface dialog, int which) {
    owner.onCancelClicked();
  }
}
