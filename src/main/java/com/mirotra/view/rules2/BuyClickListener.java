/*
 * Buy button of a LimitDialog: the hosting activity must implement PurchaseCallback, and its
 * onNoSkuAvailable is called; any other host, or no host at all, raises a RuntimeException.
 */
package com.mirotra.view.rules2;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.mirotra.view.purchase.PurchaseCallback;

class BuyClickListener implements DialogInterface.OnClickListener {

  final LimitDialog owner;

  BuyClickListener(LimitDialog owner) {

    this.owner = owner;
  }

  public void onClick(DialogInterface dialog, int which) {
    FragmentActivity activity = owner.getActivity();
    if (!(activity instanceof PurchaseCallback))
      throw new RuntimeException("This dialog can be used only from IBuyingSubject activity");

    PurchaseCallback presenter = (PurchaseCallback) activity;
    presenter.onNoSkuAvailable();


  }
}
