/*
 * Spinner listener that stores the selected position as the color index for whichever of five
 * spinners fired. The indexes go into static FootprintMainFragment fields that every instance
 * shares. Nothing is saved here; FootprintSettingsOkCancelListener writes these fields to
 * preferences on OK.
 */
package com.obdazo.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.app.resources.Ids;

class FootprintColorSpinnerListener implements AdapterView.OnItemSelectedListener {
	final FootprintMainFragment fragment;

	FootprintColorSpinnerListener(FootprintMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id) {
        // A spinner with any other id leaves all five fields unchanged.
        if (Ids.color_where == parent.getId()) {
        		FootprintMainFragment.whereColor = position;
        } else if (Ids.color_when == parent.getId()) {
        		FootprintMainFragment.whenColor = position;
        } else if (Ids.color_who == parent.getId()) {
        		FootprintMainFragment.whoColor = position;
        } else if (Ids.color_what == parent.getId()) {
        		FootprintMainFragment.whatColor = position;
        } else if (Ids.color_frame == parent.getId()) {
        		FootprintMainFragment.frameColor = position;
        }
    }

    /**
     * Losing the selection keeps the last stored indexes.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }	
}
