/*
 * Copies the position chosen in a color spinner into one of three color index fields of the given
 * fragment, picking the field by the spinner's view id. Selections from any other spinner are
 * ignored.
 */
package com.obdazo.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.app.resources.Ids;

class ColorSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FootlineMainFragment fragment;

    ColorSpinnerListener(FootlineMainFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == Ids.frame_color) {
            fragment.frameColor = position;
        } else if (parent.getId() == Ids.line_color) {
            fragment.lineColor = position;
        } else if (parent.getId() == Ids.style_color) {
            fragment.styleColor = position;
        }
    }

    /**
     * Clearing the selection leaves the stored indexes unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
