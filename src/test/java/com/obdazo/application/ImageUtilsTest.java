/*
 * Checks ImageUtils rules that the footprint screens rely on. These cover conversions between the
 * dash and compact date forms, the card file name, and EXIF coordinate and ratio strings. They
 * also cover the content-uri path fallback, the status bar height and a location write-then-read
 * on a real JPEG. Gallery is a stub provider whose static cursor each loop pass swaps.
 */
package com.obdazo.application;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 16 (part): the date, EXIF and file name rules of ImageUtils that the footprint jobs use. */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    @Test
    public void dateFormsAndFileNames() {
        // "2023-05-06 07:08:09" splits into the compact date 20230506 and the compact time 070809.
        // The 14-digit form converts back to the dash form.
        assertEquals("20230506", ImageUtils.formatDateCompact("2023-05-06 07:08:09"));
        assertEquals("070809", ImageUtils.formatTimeCompact("2023-05-06 07:08:09"));
        assertEquals("2023-05-06 07:08:09", ImageUtils.formatDateTime("20230506070809"));
        // Thirteen digits, one short, give an empty string, and so does a date without a time.
        assertEquals("", ImageUtils.formatDateTime("2023050607080"));
        assertEquals("", ImageUtils.formatDateCompact("2023-05-06"));
        // The card file name is locardsDir + "LCD" + compact date + "_" + compact time + ".png".
        assertEquals(AppConstants.locardsDir + "LCD20230506_070809.png",
                ImageUtils.buildLcdFileNameSimple("2023-05-06 07:08:09"));
        assertTrue(ImageUtils.currentTimestamp().matches("\\d{8}_\\d{6}"));
    }

    @Test
    public void exifCoordinateForms() {
        // The sign is dropped: 0.446111 × 60 = 26.77 gives 26 minutes, and 0.77 × 60 gives about
        // 46 seconds.
        assertEquals("40/1,26/1,46/1", ImageUtils.toExifCoordinate(-40.446111));
        // Parsing reverses that: 40 + 26/60 + 46/3600 ≈ 40.4461. Fewer than three parts give 0.
        assertEquals(40.446111, ImageUtils.parseExifCoordinate("40/1,26/1,46/1", "photo location latitude"), 1e-4);
        assertEquals(0.0, ImageUtils.parseExifCoordinate("40/1", "photo location latitude"), 0);
        // Altitude keeps only its magnitude, rounded to a whole number: -12.6 becomes 13/1.
        assertEquals("13/1", ImageUtils.altitudeToExif(-12.6));
        // A ratio divides its two parts (12345/100 = 123.45). Text without a slash gives 0.
        assertEquals(123.45, ImageUtils.parseRatio("12345/100"), 1e-4);
        assertEquals(0.0, ImageUtils.parseRatio("12"), 0);
    }

    /** A gallery whose rows hand back no file path. */
    public static class Gallery extends ContentProvider {
        /**
         * The static cursor lets each loop pass choose what query returns.
         */
        static MatrixCursor rows;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return rows; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void realPathFallsBackToTheUriPathWithoutAPathRow() {
        // The stub is registered under the authority "gallery", which the uri below names.
        Robolectric.buildContentProvider(Gallery.class).create("gallery");
        Uri uri = Uri.parse("content://gallery/DCIM/a.jpg");
        MatrixCursor noColumn = new MatrixCursor(new String[] {"_id"});
        noColumn.addRow(new Object[] {5});
        // The first cursor has a _data column but no rows, and the second has a row without _data.
        // Both must fall back to the uri's path and leave the cursor closed.
        for (MatrixCursor rows : new MatrixCursor[] {new MatrixCursor(new String[] {"_data"}), noColumn}) {
            Gallery.rows = rows;
            assertEquals("/DCIM/a.jpg", ImageUtils.getRealPathFromUri(RuntimeEnvironment.getApplication(), uri));
            assertTrue(rows.isClosed());
        }
    }

    /** The status bar's height in pixels, on a screen of density 2. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void statusBarHeightIsItsPixelSize() {
        Context context = RuntimeEnvironment.getApplication();
        // The expected height is the platform's status_bar_height dimension, so the check holds at
        // any density.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertEquals(context.getResources().getDimensionPixelSize(id), ImageUtils.statusBarHeight(context));
    }

    /** South, west and below sea level come back signed; a photo without a date takes its file's. */
    @Test
    public void locationExifRoundTrip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getExternalFilesDir(null), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Map<String, Double> place = new HashMap<String, Double>();
        place.put("photo location latitude", -33.8569);
        place.put("photo location longitude", -70.6483);
        // The altitude is read from the key "photo location attitude", spelled as here.
        place.put("photo location attitude", -12.6);
        ImageUtils.writeLocationExif(context, Uri.fromFile(photo), place);

        String[] exif = ImageUtils.readExifInfo(photo.getPath());
        // No DateTime tag is written, so the first field falls back to the file's last-modified
        // time in the dash format.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(photo.lastModified())), exif[0]);
        assertEquals(-33.8569, Double.parseDouble(exif[1]), 1e-3);
        assertEquals(-70.6483, Double.parseDouble(exif[2]), 1e-3);
        // The altitude was stored as 13/1, so it reads back as exactly -13 with the
        // below-sea-level sign restored.
        assertEquals(-13.0, Double.parseDouble(exif[3]), 0);
    }
}
