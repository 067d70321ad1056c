/*
 * Draws one straight green line, 3 pixels wide, between two points fixed at construction, on top
 * of whatever the ImageView itself renders. There are no setters, so a different line needs a new
 * view.
 */
package com.obdazo.customizedlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.obdazo.logging.LogUtil;

public class LineView extends ImageView {
    private final static String TAG = LineView.class.getName();

    public LineView(Context context, float startX, float startY, float stopX, float stopY) {
        super(context);
        this.startX = startX;
        this.startY = startY;
        this.stopX = stopX;
        this.stopY = stopY;
        paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setColor(Color.GREEN);
    }

    private float startX, startY, stopX, stopY;
    private Paint paint;

    @Override
    protected void onDraw(Canvas canvas) {
        // The image content is drawn first so that the line lands on top of it. The coordinates
        // are in this view's own pixel space.
        super.onDraw(canvas);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
        LogUtil.info(TAG, "draw Line");
    }
}
