/*
 * Dialog button listener that ignores its activity argument and does nothing on click.
 */
package com.mirotra.view;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
  NoOpClickListener(DozeAwareActivity activity) {
  }

  public void onClick(DialogInterface dialog, int which) {
  }
}
