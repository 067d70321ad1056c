/*
 * Click handler that only dismisses the dialog passed in at construction; it stores the fragment
 * but does not read it.
 */
package com.obdazo.fragment;

import android.app.Dialog;
import android.view.View;

class FootlineDialogDismissListener implements View.OnClickListener {
	final FootlineMainFragment fragment;
	private final Dialog dialog;

	FootlineDialogDismissListener(FootlineMainFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
