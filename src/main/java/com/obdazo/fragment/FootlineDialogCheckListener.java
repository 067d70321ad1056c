/*
 * Click handler that copies the checkbox state into the fragment's satellite-map flag, asks the
 * fragment to reapply its colors, then closes the dialog.
 */
package com.obdazo.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

class FootlineDialogCheckListener implements View.OnClickListener {
	final FootlineMainFragment fragment;
	private final CheckBox checkBox;
	private final Dialog dialog;

	FootlineDialogCheckListener(FootlineMainFragment fragment,
			CheckBox checkBox, Dialog dialog) {
		this.fragment = fragment;
		this.checkBox = checkBox;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Read when the click happens, not when the listener was built, and set before
		// applyColorSettings runs.
		fragment.useSatelliteMap = checkBox.isChecked();
		
		fragment.applyColorSettings();
		dialog.dismiss();
	}
}
