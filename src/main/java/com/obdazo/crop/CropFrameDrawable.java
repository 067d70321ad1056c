/*
 * Draws the crop frame as a thin rectangle with thick L-shaped marks at its four corners.
 * setBounds widens the given rectangle by cornerInset on every side, and draw shrinks the bounds
 * back by the same amount. As a result the thin border lands exactly on the rectangle passed in,
 * while the bounds also cover a margin around it.
 */
package com.obdazo.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CropFrameDrawable extends Drawable{
	
	/**
	 *  Size of the corner handles, in pixels.
	 */
	public static int cornerLength = 80;

	private Paint borderPaint;
	
	private Paint cornerPaint;
	
	private final String tag = "FloatWindow";

	/**
	 * Extra length on one stroke of each corner mark; it is half the 8-pixel corner stroke, so the
	 * two strokes meet at the corner without a gap.
	 */
	private final float tickLength = 4;
	
	/**
	 * Half of cornerLength, fixed when the drawable is built; later changes to cornerLength do not
	 * move it.
	 */
	private int cornerInset;
	
	public CropFrameDrawable(Context context) {
		borderPaint = new Paint();
		cornerPaint = new Paint();
		
		borderPaint.setARGB(100, 60, 60, 60);
		borderPaint.setStrokeWidth(1);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
	
		cornerPaint.setARGB(100, 60, 60, 60);
		cornerPaint.setStrokeWidth(8);
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setAntiAlias(true);
		cornerPaint.setStyle(Paint.Style.STROKE);
		
		cornerInset = cornerLength / 2;
	}
	
	/**
	 * Returns the whole cornerLength, so hit zones built from it reach cornerInset beyond and
	 * cornerInset within each frame corner.
	 */
	public int getCornerWidth() {
        return cornerLength;
	}
	
	public int getCornerHeight() {
        return cornerLength;
    }

	@Override
	public void draw(Canvas canvas) {
		int x = getBounds().left;
		int y = getBounds().top;
		int right = getBounds().right;
		int bottom = getBounds().bottom;
		
	    // With the default cornerLength 80 and a crop rectangle set at (100,100)-(500,500), the
	    // bounds are (60,60)-(540,540) and this rectangle is the crop rectangle again.
	    Rect rect = new Rect(x + cornerInset, y + cornerInset, right - cornerInset, bottom - cornerInset);
	    
	    // Each corner mark is two strokes running from the corner inward to cornerLength from the
	    // bounds edge, 40 pixels each at the default size.
	    canvas.drawRect(rect, borderPaint);
	    //top left
	    canvas.drawLine(x +cornerInset - tickLength,y +cornerInset , x + cornerLength, y + cornerInset, cornerPaint);
	    canvas.drawLine(x +cornerInset ,y +cornerInset , x + cornerInset, y + cornerLength, cornerPaint);
	    
	    //top right
	    canvas.drawLine(right - cornerLength,y +cornerInset , right -cornerInset, y + cornerInset, cornerPaint);
	    canvas.drawLine(right -cornerInset ,y +cornerInset- tickLength , right -cornerInset, y + cornerLength, cornerPaint);
	    
	    //bottom left
	    canvas.drawLine(x +cornerInset  - tickLength,bottom -cornerInset , x + cornerLength, bottom - cornerInset, cornerPaint);
	    canvas.drawLine(x +cornerInset ,bottom -cornerInset , x + cornerInset, bottom - cornerLength, cornerPaint);
	    //bottom right
	    canvas.drawLine(right - cornerLength,bottom -cornerInset , right -cornerInset, bottom - cornerInset, cornerPaint);
	    canvas.drawLine(right -cornerInset ,bottom -cornerLength , right -cornerInset, bottom - cornerInset+ tickLength, cornerPaint);
	}

	/**
	 * Alpha and colour filters are ignored; the paints keep the colours set in the constructor.
	 */
	@Override
	public void setAlpha(int alpha) {
	
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
        
	}

	@Override
	public int getOpacity() {
	    return PixelFormat.UNKNOWN;
	}
	
	@Override
	public void setBounds(Rect bounds) {
		// Only this Rect overload widens the bounds; the view passes its crop rectangle here, and
		// draw relies on the widening to put the border back on that rectangle.
		super.setBounds(new Rect(bounds.left - cornerInset, bounds.top - cornerInset, bounds.right + cornerInset, bounds.bottom + cornerInset));
	}
}
