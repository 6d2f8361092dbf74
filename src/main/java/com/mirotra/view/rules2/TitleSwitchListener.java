/*
 * Enables or disables the owner's title field to match the title switch, so switching it off makes
 * textOf return an empty title.
 */
package com.mirotra.view.rules2;

import android.widget.CompoundButton;

class TitleSwitchListener implements CompoundButton.OnCheckedChangeListener {

  final RuleDialog owner;

  TitleSwitchListener(RuleDialog owner) {

    this.owner = owner;
  }

  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    owner.titleText.setEnabled(isChecked);
  }
}
