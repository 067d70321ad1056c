package com.obdazo.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the crop frame: a thin border along the crop rect and thick L-shaped marks at its corners.
 * Its bounds are the crop rect grown by cornerInset on every side.
 */
public class CropFrameDrawable extends Drawable{
	
	/**
	 *  Size of the corner handles, in pixels.
	 */
	public static int cornerLength = 80;

	private Paint borderPaint;
	
	private Paint cornerPaint;
	
	private final String tag = "FloatWindow";

	private final float tickLength = 4;
	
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
		
		// Half the handle size, so handles and marks are centred on the crop rect's corners.
		cornerInset = cornerLength / 2;
	}
	
	public int getCornerWidth() {
        return cornerLength;
	}
	
	public int getCornerHeight() {
        return cornerLength;
    }

	@Override
	public void draw(Canvas canvas) {
		int x = (int) getBounds().left;
		int y = (int) getBounds().top;
		int width = (int) getBounds().right;
		int height = (int) getBounds().bottom;
		
	    // Insetting the grown bounds gives back the crop rect.
	    Rect rect = new Rect(x + cornerInset, y + cornerInset, width - cornerInset, height - cornerInset);
	    
	    canvas.drawRect(rect, borderPaint);
	    //top left
	    canvas.drawLine(x +cornerInset - tickLength,y +cornerInset , x + cornerLength, y + cornerInset, cornerPaint);
	    canvas.drawLine(x +cornerInset ,y +cornerInset , x + cornerInset, y + cornerLength, cornerPaint);
	    
	    //top right
	    canvas.drawLine(width - cornerLength,y +cornerInset , width -cornerInset, y + cornerInset, cornerPaint);
	    canvas.drawLine(width -cornerInset ,y +cornerInset- tickLength , width -cornerInset, y + cornerLength, cornerPaint);
	    
	    //bottom left
	    canvas.drawLine(x +cornerInset  - tickLength,height -cornerInset , x + cornerLength, height - cornerInset, cornerPaint);
	    canvas.drawLine(x +cornerInset ,height -cornerInset , x + cornerInset, height - cornerLength, cornerPaint);
	    //bottom right
	    canvas.drawLine(width - cornerLength,height -cornerInset , width -cornerInset, height - cornerInset, cornerPaint);
	    canvas.drawLine(width -cornerInset ,height -cornerLength , width -cornerInset, height - cornerInset+ tickLength, cornerPaint);
	}

	@Override
	public void setAlpha(int arg0) {
	
	}

	@Override
	public void setColorFilter(ColorFilter arg0) {
        
	}

	@Override
	public int getOpacity() {
	    return 0;
	}
	
	@Override
	public void setBounds(Rect bounds) {
		// Callers pass the crop rect itself; growing it lets the hit areas and marks reach outside
		// the rect.
		super.setBounds(new Rect(bounds.left - cornerInset, bounds.top - cornerInset, bounds.right + cornerInset, bounds.bottom + cornerInset));
	}
}
