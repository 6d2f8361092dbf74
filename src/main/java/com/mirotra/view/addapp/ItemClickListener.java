/*
 * Forwards a row click to openAppDetails, using the holder's adapter position at the moment of the
 * click.
 */
package com.mirotra.view.addapp;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
  final AppViewHolder holder;

  ItemClickListener(AppViewHolder holder) {
    this.holder = holder;
  }

  public void onClick(View view) {
    int position = this.holder.getAdapterPosition();
    AppListAdapter.openAppDetails(this.holder.adapter, position);
  }
}
