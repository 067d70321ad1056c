/*
 * Drives the crop screen in Robolectric, started with the "uri or bitmap" extra that the footprint
 * screen uses. setUp writes a 400x200 JPEG, and each test opens the screen on it. Most tests then
 * draw once so the photo and crop window get laid out. The tests cover rotation buttons together
 * with the OK result and saved crop, touch handling after two fingers, cancel, and a file that
 * will not decode. The crop is written to the path of AppConstants.croppedPhotoUri, and setUp
 * deletes it first.
 */
package com.obdazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.app.resources.Ids;
import com.obdazo.application.AppConstants;
import com.obdazo.application.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the crop screen, started as the footprint screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    /**
     * The source photo sits in the app's external files directory and is rewritten before every
     * test.
     */
    private final File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.jpg");
    /**
     * The output file is the one the crop screen writes on OK. The tests read it back from the
     * same path.
     */
    private final File cropped = new File(AppConstants.croppedPhotoUri.getPath());

    @Before
    public void setUp() throws Exception {
        new File(AppConstants.appDir).mkdirs();
        cropped.delete();
        FileOutputStream out = new FileOutputStream(photo);
        // The 400x200 size is landscape, so any portrait result has to come from EXIF or from the
        // rotation buttons.
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    private CropActivity open() {
        // The extra holds a file uri, and setup() runs the activity through resume, loading the
        // image into cropView.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("uri or bitmap", Uri.fromFile(photo));
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    /** Draws the screen as a frame would, which lays out the photo and the crop window. */
    private static void draw(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static boolean portrait(CropActivity crop) {
        // Orientation is judged from the drawable's intrinsic size, which a rotation swaps.
        Drawable image = crop.cropView.getImage();
        return image.getIntrinsicHeight() > image.getIntrinsicWidth();
    }

    @Test
    public void uprightPhotoRotationsAddUpAndOkWritesCrop() throws Exception {
        ExifInterface exif = new ExifInterface(photo.getPath());
        // EXIF orientation 6 asks for a quarter turn, so the 400x200 image is shown portrait, as
        // the assertion below checks.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        CropActivity crop = open();
        assertTrue(portrait(crop));

        // Each click adds 90 to the static degrees field: two clicks give 180, which keeps the
        // portrait shape. The counterclockwise click below takes it back to 90, a quarter turn
        // from the EXIF-upright image, so the image becomes landscape.
        crop.findViewById(Ids.clockwise).performClick();
        crop.findViewById(Ids.clockwise).performClick();
        assertEquals(180, CropActivity.degrees);
        assertTrue(portrait(crop));
        crop.findViewById(Ids.counterclockwise).performClick();
        assertEquals(90, CropActivity.degrees);
        assertFalse(portrait(crop));

        // Drawing lays out the crop window; OK is pressed only after that.
        draw(crop);
        crop.findViewById(Ids.ok_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(cropped.getPath());
        // The saved crop is a 250 dp square whatever the photo's shape, with dp converted by
        // ImageUtils.dpToPx.
        assertEquals(ImageUtils.dpToPx(crop, 250), saved.getWidth());
        assertEquals(ImageUtils.dpToPx(crop, 250), saved.getHeight());
    }

    /** A touch with one pointer per x, y pair; the action's pointer index is the last pointer. */
    private static MotionEvent touch(int action, float... xy) {
        // Each x, y pair becomes one pointer with the id of its index. For example,
        // ACTION_POINTER_DOWN with four numbers makes two pointers, and the action's pointer index
        // is 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action | ((count - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void fingerLeftAfterAPinchDoesNotMoveTheCropWindow() {
        CropActivity crop = open();
        draw(crop);
        // cropRect is private, so it is read by reflection. It is copied because the view may
        // change the same Rect object in place.
        Rect window = ReflectionHelpers.getField(crop.cropView, "cropRect");
        Rect before = new Rect(window);
        float x = before.exactCenterX(), y = before.exactCenterY();
        crop.cropView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        // A second finger goes down 100 px to the right of the first.
        crop.cropView.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, x, y, x + 100, y));
        // Both fingers slide 60 px to the left, keeping their distance, so nothing zooms.
        crop.cropView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 60, y, x + 40, y));
        // The right-hand finger lifts, leaving only the left one, which then moves 2 px further
        // left.
        crop.cropView.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, x - 60, y, x + 40, y));
        crop.cropView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 62, y));
        // The window must still equal its first bounds.
        assertEquals(before, ReflectionHelpers.getField(crop.cropView, "cropRect"));
    }

    @Test
    public void cancelEndsWithoutCrop() {
        CropActivity crop = open();
        draw(crop);
        // Cancel must finish the screen with RESULT_CANCELED, and the crop file that setUp deleted
        // must still be absent.
        crop.findViewById(Ids.cancel_button).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertFalse(cropped.exists());
    }

    @Test
    public void photoThatDoesNotDecodeShowsToast() throws Exception {
        // With invalid image data refused, Robolectric's BitmapFactory returns null for the text
        // bytes written below.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        FileOutputStream out = new FileOutputStream(photo);
        out.write("not a photo".getBytes());
        out.close();
        CropActivity crop = open();
        // The main looper is run so that anything the screen posted when it failed to load has
        // executed.
        ShadowLooper.idleMainLooper();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertEquals("invalid photo", ShadowToast.getTextOfLatestToast());
    }
}
