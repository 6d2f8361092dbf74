/*
 * Dialog fragment that shows an update message and handles its buttons. OK opens the update url in
 * a viewer and returns the check interval to one day. Cancel stretches the interval to four days
 * through UpdatePrefs. The fragment arguments must carry update_message and update_url.
 */
package com.mirotra.model.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class UpdateDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private UpdatePrefs versionPrefs;

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		this.versionPrefs = new UpdatePrefs(getActivity());
		return new AlertDialog.Builder(getActivity())
				       .setMessage(getArguments().getString("update_message"))
				       .setPositiveButton(android.R.string.ok, this)
				       .setNegativeButton(android.R.string.cancel, this)
				       .create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String url = getArguments().getString("update_url");
			// With a null or empty url, OK does nothing and leaves the interval unchanged.
			if (url != null && !url.equals("")) {
				this.versionPrefs.resetFrequency();
				Context ctx = getActivity();
				try {
					ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(ctx, String.format("Failed to visit url %s. Maybe you don't have browser for it", url), Toast.LENGTH_LONG).show();
				}
				return;
			}

		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			this.versionPrefs.setFrequencyFourDays();
		}
	}
}
