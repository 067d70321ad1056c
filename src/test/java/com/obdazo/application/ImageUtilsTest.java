package com.obdazo.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals("20230506", ImageUtils.formatDateCompact("2023-05-06 07:08:09"));
        assertEquals("070809", ImageUtils.formatTimeCompact("2023-05-06 07:08:09"));
        assertEquals("2023-05-06 07:08:09", ImageUtils.formatDateTime("20230506070809"));
        assertEquals("", ImageUtils.formatDateTime("2023050607080"));
        assertEquals("", ImageUtils.formatDateCompact("2023-05-06"));
        assertEquals(AppConstants.locardsDir + "LCD20230506_070809.png",
                ImageUtils.buildLcdFileNameSimple("2023-05-06 07:08:09"));
        assertTrue(ImageUtils.currentTimestamp().matches("\\d{8}_\\d{6}"));
    }

    @Test
    public void exifCoordinateForms() {
        assertEquals("40/1,26/1,46/1", ImageUtils.toExifCoordinate(-40.446111));
        assertEquals(40.446111, ImageUtils.parseExifCoordinate("40/1,26/1,46/1", "photo location latitude"), 1e-4);
        assertEquals(0.0, ImageUtils.parseExifCoordinate("40/1", "photo location latitude"), 0);
        assertEquals("13/1", ImageUtils.altitudeToExif(-12.6));
        assertEquals(123.45, ImageUtils.parseRatio("12345/100"), 1e-4);
        assertEquals(0.0, ImageUtils.parseRatio("12"), 0);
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
        place.put("photo location attitude", -12.6);
        ImageUtils.writeLocationExif(context, Uri.fromFile(photo), place);

        String[] exif = ImageUtils.readExifInfo(photo.getPath());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(photo.lastModified())), exif[0]);
        assertEquals(-33.8569, Double.parseDouble(exif[1]), 1e-3);
        assertEquals(-70.6483, Double.parseDouble(exif[2]), 1e-3);
        assertEquals(-13.0, Double.parseDouble(exif[3]), 0);
    }
}
