/*
 * Block button of the rule dialog: passes the owner to handleSave, which either saves with Block
 * or opens a LimitDialog.
 */
package com.mirotra.view.rules2;

import android.content.DialogInterface;

class BlockListener implements DialogInterface.OnClickListener {

  final RuleDialog owner;

  BlockListener(RuleDialog owner) {

    this.owner = owner;
  }

  public void onClick(DialogInterface dialog, int which) {
    RuleDialog.handleSave(owner);
  }
}
