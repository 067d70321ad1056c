/*
 * On a long press, starts dragging the pressed text image and hides the original while it is
 * dragged. The clock view gets a shadow scaled to scaleFactor percent; the other views get a
 * full-size shadow.
 */
package com.obdazo.fragment;

import android.content.ClipData;
import android.view.View;

import com.app.resources.Ids;

class LongPressDragListener implements View.OnLongClickListener {
    final FootprintMainFragment fragment;

    LongPressDragListener(FootprintMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        FootprintDragShadowBuilder shadowBuilder = null;
        if (view.getId() == Ids.when) {
            shadowBuilder = new FootprintDragShadowBuilder(fragment,
                    view, fragment.scaleFactor * 1f / 100f);
        } else {
            shadowBuilder = new FootprintDragShadowBuilder(fragment, view, 1f);
        }

        // The view itself is passed as the drag's local state, and the empty clip data carries
        // nothing. Returning true consumes the long press.
        view.startDrag(ClipData.newPlainText("", ""), shadowBuilder,
                view, 0);
        view.setVisibility(View.INVISIBLE);
        return true;
    }

}
