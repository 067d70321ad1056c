/*
 * Drag listener that accepts four pairs of dragged view and target and tracks whether the drag has
 * left the drop area. On a drop inside the area it lays the view out at bounds the fragment
 * computes; outside the area it shows the view again where it was. The dragged view travels as the
 * event's local state.
 */
package com.obdazo.fragment;

import android.view.DragEvent;
import android.view.View;

import com.app.resources.Ids;

class FootprintDragListener implements View.OnDragListener {
	final FootprintMainFragment fragment;
	// true while the dragged view is outside its drop area
	private boolean outsideDropArea;

	FootprintDragListener(FootprintMainFragment fragment) {
		this.fragment = fragment;
		this.outsideDropArea = false;
	}

	@Override
	public boolean onDrag(View targetView, DragEvent event) {
		boolean handle = false;

		// The local state must be a View: null makes getId throw, and another type fails the cast.
		View draggedView = (View) event.getLocalState();
		// when may drop only on its own layout; what, who and where only on the photo area. Any
		// other pair returns false.
		if ((draggedView.getId() == Ids.when && targetView.getId() == Ids.when_layout)
				|| (draggedView.getId() == Ids.what && targetView.getId() == Ids.photo_area)
				|| (draggedView.getId() == Ids.who && targetView.getId() == Ids.photo_area)
				|| (draggedView.getId() == Ids.where && targetView.getId() == Ids.photo_area)) {
			handle = true;
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_ENTERED:
				this.outsideDropArea = false;
				break;
			// A drag that ends outside the area shows the view again and returns false.
			case DragEvent.ACTION_DRAG_ENDED:
				if (outsideDropArea) {
					draggedView.invalidate();
					draggedView.setVisibility(View.VISIBLE);
					return false;
				}
				break;
			// Recomputed on each move, so coming back inside clears the flag.
			case DragEvent.ACTION_DRAG_LOCATION:
				if (fragment.isDragOutside(draggedView, event)) {
					outsideDropArea = true;
				} else {
					outsideDropArea = false;
				}
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				this.outsideDropArea = true;
				break;
			case DragEvent.ACTION_DROP:
				if (outsideDropArea) {
					draggedView.invalidate();
					draggedView.setVisibility(View.VISIBLE);
					return false;
				} else {
					// The array holds left, top, right and bottom in that order, as layout
					// expects.
					int[] bounds = fragment.computeDropBounds(draggedView, event);
					draggedView.layout(bounds[0], bounds[1], bounds[2], bounds[3]);
				}
				draggedView.invalidate();
				draggedView.setVisibility(View.VISIBLE);
				handle = true;
				break;
			default:
				break;
			}
		}
		return handle;
	}
}
