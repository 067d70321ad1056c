/*
 * Click handler that closes the dialog it was built with; it holds the fragment reference but does
 * not read it.
 */
package com.obdazo.fragment;

import android.app.Dialog;
import android.view.View;

class FootlineDialogCancelListener implements View.OnClickListener {
	final FootlineMainFragment fragment;
	private final Dialog dialog;
	FootlineDialogCancelListener(FootlineMainFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
