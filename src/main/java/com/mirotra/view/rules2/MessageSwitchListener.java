/*
 * Enables or disables the owner's message field to match the message switch; a disabled field
 * reads back as an empty string through textOf.
 */
package com.mirotra.view.rules2;

import android.widget.CompoundButton;

class MessageSwitchListener implements CompoundButton.OnCheckedChangeListener {

  final RuleDialog owner;

  MessageSwitchListener(RuleDialog owner) {

    this.owner = owner;
  }

  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    owner.messageText.setEnabled(isChecked);
  }
}
