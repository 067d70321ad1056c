/*
 * Measures the layout as a square whose side is the smaller of the two sizes the parent offers. It
 * then lets LinearLayout measure its children within a spec of that size.
 */
package com.obdazo.customizedlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可以使该布局显示为长:宽等于一个固定比率的矩形， 默认为正方形
 */

public class RatableRectangleLayout extends LinearLayout {

    public RatableRectangleLayout(Context context) {
        super(context);
    }

    public RatableRectangleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatableRectangleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes are read here; the modes of the incoming specs are reused below. For
        // example, 300 wide by 500 high measures as 300 by 300, because dividing by 1f leaves the
        // side unchanged.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // use the smaller measurement to determine our width and height
        if (width < height) {
            setMeasuredDimension(width, (int) ((float) width / 1f));
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec((int) (width / 1f), MeasureSpec.getMode(widthMeasureSpec)));
            return;
        } else {
            // This branch is taken when the height is smaller or the two are equal. The height's
            // spec goes in the width slot and a spec of the same size and mode goes in the height
            // slot, so both sides become the height.
            setMeasuredDimension(height, (int) ((float) height / 1f));
            super.onMeasure(heightMeasureSpec,
                    MeasureSpec.makeMeasureSpec((int) (height / 1f), MeasureSpec.getMode(heightMeasureSpec)));
            return;
        }
    }
}
