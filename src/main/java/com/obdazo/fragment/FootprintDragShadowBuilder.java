/*
 * Drag shadow that draws the view scaled by a fixed factor and sizes itself to match.
 */
package com.obdazo.fragment;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

class FootprintDragShadowBuilder extends View.DragShadowBuilder {
	final FootprintMainFragment fragment;
	private View view;
	private float scale;

	public FootprintDragShadowBuilder(FootprintMainFragment fragment, View view, float scale) {
		super(view);
		this.fragment = fragment;
		this.view = view;
		this.scale = scale;
	}

	@Override
	public void onDrawShadow(Canvas canvas) {
		canvas.scale(scale, scale);
		view.draw(canvas);
	}

	@Override
	public void onProvideShadowMetrics(Point size, Point touch) {
		// For example, a 200x100 view at scale 0.5 gives a 100x50 shadow.
		size.x = (int) (view.getWidth() * scale);
		size.y = (int) (view.getHeight() * scale);
		// The touch point is the scaled bottom-right corner, so the shadow sits up and to the left
		// of the finger.
		touch.x = (int) (view.getWidth() * scale);
		touch.y = (int) (view.getHeight() * scale);
	}
}
