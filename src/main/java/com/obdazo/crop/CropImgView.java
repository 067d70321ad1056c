/*
 * Shows a bitmap centred in the view under a dimmed overlay with a clear crop rectangle, and lets
 * the user reshape that rectangle and zoom the picture by touch. setImage installs a bitmap and
 * marks the layout stale; onDraw then calls updateBounds, which centres the image and, only while
 * cropRect is empty, sizes and centres the crop rectangle before handing it to the frame drawable.
 * One-finger gestures pick a handle on ACTION_DOWN, resize or move cropRect on each ACTION_MOVE
 * and push it back inside the view on ACTION_UP. Two-finger pinches rescale the first bitmap
 * between 0.3 and 1, and getCroppedImage cuts the rectangle from the drawn image.
 */
package com.obdazo.crop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdazo.application.ImageUtils;
import com.obdazo.logging.LogUtil;

public class CropImgView extends View {
	private final String tag = "CropImgView";
	
	private float touchDownX = 0;
	private float touchDownY = 0;
	
	private final int topLeft = 1;
	private final int topRight = 2;
	private final int bottomLeft = 3;
	private final int bottomRight = 4;
	private final int center = 5;
	private final int outside = 6;
	private final int none = 7;
	
	/**
	 * Handle chosen at the last ACTION_DOWN and read by dragCropRect on every move.
	 */
	private int touchMode = none;
	
	/**
	 * True only when the last touch-down fell inside cropRect itself; a touch in the frame's outer
	 * margin counts as center but does not move the rectangle.
	 */
	private boolean canMove = true;
	
	private Context context;
	
	private Rect cropRect = new Rect();
    private CropFrameDrawable cropFrame;
    
    private Drawable image;
    /**
     * First bitmap passed to setImage; every pinch rescale starts from it, so repeated zooms do
     * not compound on already scaled pixels.
     */
    private Bitmap sourceBitmap = null;
    
    /**
     * Current zoom factor applied to sourceBitmap, kept within 0.3 to 1 by pinch handling.
     */
    private float photoScale = 1;
    
    /**
     * Finger spacing, in pixels, at the last pinch step; each move compares against it and then
     * replaces it, so scale changes are incremental.
     */
    private float startDistance = 100;
    private float endDistance;
    
    private Rect imageRect = new Rect();
    /**
     * Set by setImage; while true, the next updateBounds recomputes the image position.
     */
    private boolean needsLayout = true;
    private Rect displayRect = new Rect();
    
    private int imageHeight, imageWidth;
    
    /**
     * Minimum change in finger spacing, in pixels, before a pinch rescales.
     */
    private final int touchSlop = 5;
    
    private boolean isFirstBitmap = true;
    
    private float rotationDegrees = 0;

	public CropImgView(Context context) {
		super(context);
		initialize(context);
	}
	
	public CropImgView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    initialize(context);
	}
	
	public CropImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
    }
	
	/**
	 * Needs at least two pointers; only the multi-pointer branch of onTouchEvent calls it.
	 */
	private float getPointerDistance(MotionEvent event) {
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt((x * x) + (y * y));
	}
	
	/**
	 * Corners are tested before the body, so a touch in a corner zone resizes. Each zone is
	 * cornerLength square from the widened frame bounds; with the default 80 and a crop corner at
	 * (100,100), the top-left zone spans 60 to 139 on both axes.
	 */
	private int getTouchHandle(int x, int y) {
		if (cropFrame.getBounds().left <= x && x < cropFrame.getBounds().left + cropFrame.getCornerWidth() 
				&& cropFrame.getBounds().top <= y && y < cropFrame.getBounds().top + cropFrame.getCornerHeight()) {
			return topLeft;
		} else if (cropFrame.getBounds().right - cropFrame.getCornerWidth() <= x && x < cropFrame.getBounds().right 
				&& cropFrame.getBounds().top <= y && y < cropFrame.getBounds().top + cropFrame.getCornerHeight()){
			return topRight;
		} else if (cropFrame.getBounds().left <= x && x < cropFrame.getBounds().left + cropFrame.getCornerWidth() 
				&& cropFrame.getBounds().bottom - cropFrame.getCornerHeight() <= y && y < cropFrame.getBounds().bottom){
			return bottomLeft;
		} else if (cropFrame.getBounds().right - cropFrame.getCornerWidth() <= x && x < cropFrame.getBounds().right 
				&& cropFrame.getBounds().bottom - cropFrame.getCornerHeight() <= y && y < cropFrame.getBounds().bottom){
			return bottomRight;
		} else if (cropFrame.getBounds().contains(x, y)) {
			return center;
		} else {
			return outside;
		}
	}
	
	/**
	 * Moves cropRect back within the view's own size, collecting the new left and top and shifting
	 * once at the end. A side longer than the view shrinks the rectangle to a square of that view
	 * dimension at the start of that axis. For a 1080-wide view and a rectangle from 300 to 1200,
	 * left becomes 1080 - 900 = 180.
	 */
	private void clampCropRect() {
        boolean isClamp = false;
        int left = cropRect.left;
        int top = cropRect.top;
        if (cropRect.left < 0) {
        	isClamp = true;
        	if (cropRect.width() > getRight() - getLeft()) {
        		cropRect.right = 0 + (getRight() - getLeft());
        		cropRect.bottom = cropRect.top + (cropRect.right - 0);
        		cropRect.set(0, cropRect.top, cropRect.right, cropRect.bottom);
        	}
        	left = 0;
        }
        if (cropRect.top < 0) {
        	isClamp = true;
        	if (cropRect.height() > getBottom() - getTop()) {
        		cropRect.bottom = 0 + (getBottom() - getTop());
        		cropRect.right = cropRect.left + (cropRect.bottom - 0);
        		cropRect.set(cropRect.left, 0, cropRect.right, cropRect.bottom);
        	}
        	top = 0;
        }
        if (cropRect.right > getRight() - getLeft()) {
        	isClamp = true;
        	left = getRight() - getLeft() - cropRect.width();
        	if (cropRect.width() > getRight() - getLeft()) {
        		cropRect.right = 0 + (getRight() - getLeft());
        		cropRect.bottom = cropRect.top + (cropRect.right - 0);
        		cropRect.set(0, cropRect.top, cropRect.right, cropRect.bottom);
        		left = 0;
        	}
        }
        if (cropRect.bottom > getBottom() - getTop()) {
        	isClamp = true;
        	top = getBottom() - getTop() - cropRect.height();
        	if (cropRect.height() > getBottom() - getTop()) {
        		cropRect.bottom = 0 + (getBottom() - getTop());
        		cropRect.right = cropRect.left + (cropRect.bottom - 0);
        		cropRect.set(cropRect.left, 0, cropRect.right, cropRect.bottom);
        		top = 0;
        	}
        }
        cropRect.offsetTo(left, top);
        // Redraws only when a side was out of range.
        if (isClamp) {
        	invalidate();
        }
    }
	
	private void initialize(Context context) {
		this.context = context;
        
        try {
            // From API 11 the view renders in a software layer; an exception from setLayerType is
            // printed and the view keeps its default layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

		cropFrame = new CropFrameDrawable(context);
    }
	
	/**
	 * Eighty percent of the screen height, less 126 dp and the status bar height, in pixels.
	 */
	public static float getAvailableHeight(Activity activity) {
        return ImageUtils.screenHeight(activity)*0.8f-ImageUtils.dpToPx(activity, 126f)-
				ImageUtils.statusBarHeight(activity);
    }
	
	public static float getAvailableWidth(Activity activity) {
		float availableHeight = getAvailableHeight(activity);
		float screenWidth = ImageUtils.screenWidth(activity.getWindowManager());
		float screenHeight = ImageUtils.screenHeight(activity);
		
        // Scales the screen width by the same factor as the height, keeping the screen's aspect; a
        // 1080 by 1920 screen with 1200 px available height gives 675.
        return screenWidth*availableHeight/screenHeight;
    }
	
	private void updateBounds() {
		if (needsLayout) {
    		// Runs once per setImage, from onDraw; the image keeps its aspect and is centred, no
    		// wider than the view.
    		float imageRatio = (float) image.getIntrinsicWidth() / (float) image.getIntrinsicHeight();

    		float intrinsicWidthDP = image.getIntrinsicWidth();
    		// Multiplies the intrinsic width by display density, then caps it at the view width.
    		float intrinsicWidthPX = intrinsicWidthDP * context.getResources().getDisplayMetrics().density;
    		
    		int displayWidth = Math.min(getWidth(), (int) (intrinsicWidthPX + 0.5f));
    		int displayHeight = (int) (displayWidth / imageRatio);
    		
    		int left = (getWidth() - displayWidth) / 2;
    		int top = (getHeight() - displayHeight) / 2;
    		int right = left + displayWidth;
    		int bottom = top + displayHeight;
    		
    		displayRect.set(left, top, right, bottom);
    		imageRect.set(displayRect);
    		
    		LogUtil.info(tag, "Image left = " + left + ", top = " + top+", right = " + right + ", bottom = " + bottom);
    		
    		// The crop rectangle is sized only on the first layout; later images keep the user's
    		// rectangle, so the dimensions passed to setImage then have no effect.
    		if (cropRect.isEmpty()) {
    			// Initialize the crop rectangle
    			int adjustedWindowWidth = ImageUtils.dpToPx(context, imageWidth);
    			int adjustedWindowHeight = ImageUtils.dpToPx(context, imageHeight);
    			
    			// Shrink the crop window to fit in the view
    			if (adjustedWindowWidth > getWidth()) {
    				adjustedWindowWidth = getWidth();
    				adjustedWindowHeight = (adjustedWindowWidth * imageHeight) / imageWidth;
    			}
    			if (adjustedWindowHeight > getHeight()) {
    				adjustedWindowHeight = getHeight();
    				adjustedWindowWidth = (adjustedWindowHeight * imageWidth) / imageHeight;
    			}
    			
    			LogUtil.info(tag, "adjustedWindowWidth: "+adjustedWindowWidth+", adjustedWindowHeight: "+adjustedWindowHeight+", getWidth(): "+getWidth()+", getHeight(): "+getHeight());
    			
    			int x = (getWidth() - adjustedWindowWidth) / 2;
    			int y = (getHeight() - adjustedWindowHeight) / 2;
		        
                cropRect.set(x, y, x + adjustedWindowWidth, y + adjustedWindowHeight);
	        }
    		LogUtil.info(tag, "mCropWindowRect.set TOP: "+cropRect.top+", BOTTOM: "+cropRect.bottom+", LEFT: "+cropRect.left+", RIGHT: "+cropRect.right);
    		needsLayout = false;
    	}
		// Bounds are reapplied on every draw so the frame follows cropRect as it is dragged; the
		// frame widens them by its inset.
		image.setBounds(imageRect);
		cropFrame.setBounds(cropRect);
	}
	
	/**
	 * Corner drags move both sides of that corner by the same amount, so width and height change
	 * together.
	 */
	private void dragCropRect(int diffX, int diffY) {
		if (diffX != 0 || diffY != 0) {
			Rect oldRect = new Rect(cropRect);
			switch (touchMode) {
			case topLeft:
				// Averages the two deltas; dx 10 and dy 6 move left and top in by 8.
				int diffWidth = (diffX + diffY) / 2;
	    		cropRect.set(cropRect.left + diffWidth, cropRect.top + diffWidth, cropRect.right, cropRect.bottom);
				break;
			case topRight:
				// The top-right and bottom-left corners only resize when the drag runs along their
				// diagonal, with x and y of opposite sign; any other move leaves them unchanged.
				if (diffX < 0 && diffY > 0) {
					diffWidth = (-diffX + diffY) / 2;
					cropRect.set(cropRect.left, cropRect.top + diffWidth, cropRect.right - diffWidth, cropRect.bottom);
				} else if (diffX > 0 && diffY < 0) {
					diffWidth = (diffX - diffY) / 2;
		    		cropRect.set(cropRect.left, cropRect.top - diffWidth, cropRect.right + diffWidth, cropRect.bottom);
				}
				break;
			case bottomLeft:
				if (diffX < 0 && diffY > 0) {
					diffWidth = (-diffX + diffY) / 2;
		    		cropRect.set(cropRect.left - diffWidth, cropRect.top, cropRect.right, cropRect.bottom + diffWidth);
				} else if (diffX > 0 && diffY < 0) {
					diffWidth = (diffX - diffY) / 2;
					cropRect.set(cropRect.left + diffWidth, cropRect.top, cropRect.right, cropRect.bottom - diffWidth);
				}
				break;
			case bottomRight:
				diffWidth = (diffX + diffY) / 2;
	    		cropRect.set(cropRect.left, cropRect.top, cropRect.right + diffWidth, cropRect.bottom + diffWidth);
				break;
			case center:
				if (canMove)
					cropRect.offset(diffX, diffY);
				break;
			case outside:
				break;
			default:
				break;
			}
			// A resize that would leave the rectangle narrower than cornerLength is undone from
			// the copy; otherwise sort restores left <= right and top <= bottom.
			if (cropRect.right - cropRect.left < CropFrameDrawable.cornerLength && touchMode != center) {
				LogUtil.info(tag, "too small");
				cropRect = oldRect;
			} else {
				cropRect.sort();
				invalidate();
			}
		}
	}
	
	public Bitmap getScaledBitmap(float degrees) {
		// Stored so later pinch rescales keep this rotation; the returned bitmap is not installed
		// in the view.
		rotationDegrees = degrees;
		return ImageUtils.scaleRotateBitmap(sourceBitmap, photoScale, photoScale, rotationDegrees);
	}
	
	public void setImage(Bitmap bitmap,int widthDP, int heightDP) {
		if(bitmap != null) {
			// Keep the first bitmap as the unscaled source
			if ( this.isFirstBitmap ) {
				this.isFirstBitmap = false;
				this.sourceBitmap = bitmap;
			}
			// Null bitmaps are ignored. The dimensions are in dp and only size the crop rectangle
			// when none exists yet.
			this.image = new BitmapDrawable(getResources(), bitmap);
			imageWidth = widthDP;
			imageHeight = heightDP;
			needsLayout = true;
			invalidate();
		}
	}
	
	public Bitmap getCroppedImage() {
		Bitmap cropped = null;
		if (image == null) { return null; }
		// Renders the image at its view position into a view-sized RGB_565 bitmap, so crop
		// coordinates map straight onto its pixels.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		image.draw(canvas);
		Matrix m = new Matrix();
		
		// imageRect is set as a copy of displayRect in updateBounds, so after layout this ratio is
		// 1.
		float rate = (float) displayRect.width() / (float) imageRect.width();
		LogUtil.info(tag, "Rate = " + rate);
		
		m.postScale(rate, rate);
		
		// Negative origins and oversized sides are cut to the view; createBitmap still needs x +
		// width and y + height within the view, which clampCropRect establishes on finger lift.
		int x = cropRect.left >= 0 ? cropRect.left : 0;
        int y = cropRect.top >= 0 ? cropRect.top : 0;
		int width = cropRect.width() <= getWidth() ? cropRect.width() : getWidth();
		int height = cropRect.height() <= getHeight() ? cropRect.height() : getHeight();
		
		LogUtil.info(tag, "x = "+x+", y = "+y+", width = "+width+", height = "+height+", mCropWindowRect.left = "+cropRect.left+", mCropWindowRect.top = "+cropRect.top+
										", mCropWindowRect.width() = "+cropRect.width()+", getWidth() = "+getWidth()+", mCropWindowRect.height() = "+cropRect.height()+
										", getHeight() = "+getHeight());
		
		cropped = Bitmap.createBitmap(bitmap, x, y, width, height, m, true);
		// The view-sized copy is freed once the crop is taken; the caller owns the result.
		bitmap.recycle();
		return cropped;
	}
	
	public Drawable getImage() {
		return image;
	}
	
	public float getPhotoScaler() {
		return photoScale;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn before an image with non-zero size is set.
		if (image == null || image.getIntrinsicWidth() == 0 || image.getIntrinsicHeight() == 0) { return; }
		
		updateBounds();
		
		image.draw(canvas);
		
		// Draw overlay
        canvas.save();
        // Dims everything outside cropRect with translucent black; save and restore remove the
        // clip so the frame is drawn in full.
        canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#b8000000"));
        canvas.restore();
        
		cropFrame.draw(canvas);
		LogUtil.info(tag, "mCropWindowRect TOP: "+cropRect.top+", BOTTOM: "+cropRect.bottom+", LEFT: "+cropRect.left+", RIGHT: "+cropRect.right);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Two or more fingers pinch the image; the crop rectangle is not reshaped then.
		if (event.getPointerCount() > 1) {
			LogUtil.info(tag, "[more]event.getAction() = "+event.getAction());
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startDistance = getPointerDistance(event);
				LogUtil.info(tag, "ACTION_POINTER_DOWN, mStartDistance = " + startDistance);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The remaining finger drags nothing until it is put down again.
				touchMode = none;
				break;
			case MotionEvent.ACTION_MOVE:
				endDistance = getPointerDistance(event);
				float diffDistance = Math.abs(endDistance - startDistance);
				// Rescales only when the spacing moved more than touchSlop; from 200 to 220 pixels
				// the ratio is 1.1, turning a scale of 0.8 into 0.88.
				if (diffDistance > touchSlop) {
					float diffScale = endDistance / startDistance;
					if ( sourceBitmap != null ) {
						this.photoScale = photoScale * diffScale;
						if ( this.photoScale < 0.3 ) {
							this.photoScale = 0.3f;
						} else {
							if ( this.photoScale > 1) {
								this.photoScale = 1f;
							}
						}
						LogUtil.info(tag, "diffDistance: "+diffDistance+", mBitmapSrc dimension: "+sourceBitmap.getWidth()+" x "+sourceBitmap.getHeight()+", mScale = "+photoScale);
						Bitmap targetBitmap = ImageUtils.scaleRotateBitmap ( sourceBitmap, this.photoScale, this.photoScale,  rotationDegrees);
						needsLayout = true ;
						// Reinstalls the rescaled bitmap, which keeps sourceBitmap and, since
						// cropRect is already set, the crop rectangle.
						this.setImage(targetBitmap, ImageUtils.pxToDp(context, cropRect.width()), ImageUtils.pxToDp(context, cropRect.height()));
					}
					
					startDistance = endDistance;
				}
				LogUtil.info(tag, "ACTION_MOVE, mEndDistance = " + endDistance + ", mStartDistance = " + startDistance);
				break;
			}
		} else {
			// Single-finger actions are matched unmasked.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = event.getX();
				touchDownY = event.getY();
				
				touchMode = getTouchHandle((int) touchDownX, (int) touchDownY);
				canMove = cropRect.contains((int) event.getX(), (int) event.getY());
				break;
			case MotionEvent.ACTION_UP:
				
				// Pulls a rectangle dragged off the view back in once the finger lifts.
				clampCropRect();
				
				break;
			case MotionEvent.ACTION_MOVE:
				// Deltas since the previous event, not since touch-down, because the reference
				// point moves with each step.
				int diffX = (int) (event.getX() - touchDownX);
				int diffY = (int) (event.getY() - touchDownY);
				
				touchDownX = event.getX();
				touchDownY = event.getY();
				
				dragCropRect(diffX, diffY);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				touchMode = none;
				break;
			}
		}
		
		// Consumes every event so the view receives the rest of each gesture.
		return true;
	}
}
