/*
 * Runs the footprint screen end to end in Robolectric, with stubs for the geocoder, the media
 * scanner and font metrics. setUp clears the China flag and the geocoder singletons and runs
 * AsyncTasks inline before it builds the screen. A photo comes from the camera (takePhoto) or the
 * gallery (selectPhoto). cropAndLoad then answers the address lookup, runs the real crop screen
 * through crop and checks the card and the map. Later tests cover the share tab, an unreadable
 * crop, the China map path, the edit dialog and missing camera or gallery apps.
 */
package com.obdazo.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;

import com.app.resources.Ids;
import com.obdazo.activity.CropActivity;
import com.obdazo.activity.FootprintActivity;
import com.obdazo.application.AppConstants;
import com.obdazo.geocode.AddressService;
import com.obdazo.geocode.BaiduGeocoder;
import com.obdazo.geocode.GoogleGeocoder;
import com.obdazo.interfaces.locate.LocationTracker;
import com.obdazo.tracking.SettingsStore;
import com.baidu.mapapi.SDKInitializer;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 11: the footprint screen and its share tab, with the crop screen run for real. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FootprintScreenTest.PlaceGeocoder.class, FootprintScreenTest.MediaScanner.class,
        FootprintScreenTest.FontPaint.class})
public class FootprintScreenTest {
    // The card's place text is sub-locality.locality@admin-area.country, built from the stub
    // geocoder's fields.
    static final String PARIS = "Louvre.Paris@Ile-de-France.France";
    static final String SHANGHAI = "黄浦区.上海市@上海市.China";

    /** Android's geocoder: Paris north of latitude 40, Shanghai south of it. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Only the latitude decides the answer: 48.86 from takePhoto gives Paris, and 31.24
            // from selectPhoto gives Shanghai.
            boolean paris = latitude > 40;
            Address address = new Address(Locale.US);
            address.setCountryName(paris ? "France" : "China");
            address.setAdminArea(paris ? "Ile-de-France" : "上海市");
            address.setLocality(paris ? "Paris" : "上海市");
            address.setSubLocality(paris ? "Louvre" : "黄浦区");
            return Collections.singletonList(address);
        }
    }

    /** The media store that Android hands a camera's file uri to; here the file stays a file. */
    @Implements(MediaStore.class)
    public static class MediaScanner {
        @Implementation
        protected static Uri scanFile(ContentResolver resolver, File file) {
            return Uri.fromFile(file);
        }
    }

    /** Robolectric's legacy graphics measure no font height; this font is as tall as its size. */
    @Implements(Paint.class)
    public static class FontPaint extends ShadowPaint {
        @RealObject
        private Paint paint;

        @Implementation
        protected float getFontMetrics(Paint.FontMetrics metrics) {
            metrics.top = metrics.ascent = -0.8f * paint.getTextSize();
            metrics.bottom = metrics.descent = 0.2f * paint.getTextSize();
            return paint.getTextSize();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    // Both fields are replaced in baiduCardShowsItsPhotosPlace, which builds a second screen.
    private FootprintActivity activity;
    private FootprintMainFragment card;

    @Before
    public void setUp() {
        // The folder for saved cards must exist before save and share writes into it.
        new File(AppConstants.locardsDir).mkdirs();
        // A fresh process outside China (a fix stored by an earlier test may have set the flag),
        // whose geocoder is not the singleton of an earlier test, made with that test's context.
        SettingsStore.getInstance(app).putBoolean("application preference", "china", false);
        ReflectionHelpers.setStaticField(GoogleGeocoder.class, "instance", null);
        ReflectionHelpers.setStaticField(BaiduGeocoder.class, "instance", null);
        // The card reads the place name (FootprintGeocodeTask) at once, as the crop is handed back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The proxy action must resolve to FootprintActivity, as the assertion checks, before the
        // screen is built.
        Intent intent = new Intent("android.intent.action.FootprintProxy").setPackage(app.getPackageName());
        assertEquals(FootprintActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        activity = Robolectric.buildActivity(FootprintActivity.class, intent).setup().get();
        // The card fragment is looked up by its id in the activity's fragment manager.
        card = (FootprintMainFragment) activity.getFragmentManager().findFragmentById(Ids.footprint_main_fragment);
    }

    private static void writeJpeg(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    private IntentForResult takePhoto() {
        SettingsStore settings = SettingsStore.getInstance(app);
        // The camera path takes its place from these stored last valid values.
        settings.putFloat("application preference", "last valid latitude", 48.86f);
        settings.putFloat("application preference", "last valid longitude", 2.35f);
        settings.putFloat("application preference", "last valid altitude", 31f);
        activity.findViewById(Ids.take_photo).performClick();
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The take-photo button must start ACTION_IMAGE_CAPTURE for a result. The caller hands the
        // result back.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        return camera;
    }

    private static void assertExifAt(File photo, Location place) throws Exception {
        // getLatLong fills the latitude then the longitude and returns false if the file has no
        // GPS tags.
        float[] latLng = new float[2];
        assertTrue(new ExifInterface(photo.getPath()).getLatLong(latLng));
        assertEquals(place.getLatitude(), latLng[0], 1e-3);
        assertEquals(place.getLongitude(), latLng[1], 1e-3);
    }

    /** A gallery photo whose EXIF puts it in Shanghai. */
    private void selectPhoto() throws Exception {
        File photo = new File(app.getExternalFilesDir(null), "picked.jpg");
        writeJpeg(photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute("DateTime", "2023:05:06 07:08:09");
        // 31°14'24" is 31 + 14/60 + 24/3600 = 31.24, and 121°28'12" comes to 121.47 below, the
        // values cropAndLoad expects.
        exif.setAttribute("GPSLatitude", "31/1,14/1,24/1");
        exif.setAttribute("GPSLatitudeRef", "N");
        exif.setAttribute("GPSLongitude", "121/1,28/1,12/1");
        exif.setAttribute("GPSLongitudeRef", "E");
        exif.setAttribute("GPSAltitude", "12/1");
        exif.saveAttributes();
        activity.findViewById(Ids.select_photo).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick result carries the file uri as its data, as a gallery would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Runs the crop screen the activity started and hands its answer back. */
    private void crop(IntentForResult request) {
        // The crop screen runs with exactly the intent the footprint screen sent. The 320x470 draw
        // lays it out before OK.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, request.intent).setup().get();
        crop.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        crop.findViewById(Ids.ok_button).performClick();
        // The crop's result code and intent are forwarded to the footprint screen, and the looper
        // is then run so it loads the card.
        shadowOf(activity).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Lets the geocoder answer while the crop screen is open, then crops and checks the card. */
    private void cropAndLoad(double latitude, double longitude, String place) throws Exception {
        // The crop request is taken first, before the lookup, because the address is looked up
        // while the crop screen is open.
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ShadowLooper.idleMainLooper();
        Intent lookup;
        // Other services may have been started first, so they are skipped until an AddressService
        // intent is found. Running out of intents fails the test.
        do {
            lookup = shadowOf(app).getNextStartedService();
            assertNotNull("no address lookup", lookup);
        } while (!AddressService.class.getName().equals(lookup.getComponent().getClassName()));
        Location asked = lookup.getParcelableExtra("KEY_LOCATION");
        assertEquals(latitude, asked.getLatitude(), 1e-3);
        assertEquals(longitude, asked.getLongitude(), 1e-3);
        // onHandleIntent is called directly on this thread, so the answer is ready before the crop
        // comes back.
        ReflectionHelpers.callInstanceMethod(Robolectric.setupService(AddressService.class), "onHandleIntent",
                ClassParameter.from(Intent.class, lookup));
        ShadowLooper.idleMainLooper();
        crop(request);

        assertEquals(place, card.locationText);
        assertEquals(latitude, card.latitude, 1e-3);
        assertEquals(longitude, card.longitude, 1e-3);
        Bitmap photo = ((BitmapDrawable) ((ImageView) activity.findViewById(Ids.photo)).getDrawable()).getBitmap();
        // The card shows the saved crop itself, so the widths must match.
        assertEquals(BitmapFactory.decodeFile(AppConstants.croppedPhotoUri.getPath()).getWidth(), photo.getWidth());
        for (int label : new int[] {Ids.where, Ids.when, Ids.who, Ids.what}) {
            assertNotNull(((ImageView) activity.findViewById(label)).getDrawable());
        }
        // The map is centred on the marker.
        LatLng centre = ((MapFragment) activity.getFragmentManager().findFragmentById(Ids.gmapfragment))
                .getMap().getCameraPosition().target;
        assertEquals(latitude, centre.latitude, 1e-3);
        assertEquals(longitude, centre.longitude, 1e-3);
    }

    @Test
    public void takenPhotoGetsLastLocationAndShowsCard() throws Exception {
        IntentForResult camera = takePhoto();
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The camera is asked to write into the app folder.
        assertEquals(AppConstants.appDir, photo.getParent());
        writeJpeg(photo);
        // A null data intent means the camera wrote only to EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Location last = LocationTracker.getInstance(app).getLastLocation();
        assertExifAt(photo, last);
        cropAndLoad(last.getLatitude(), last.getLongitude(), PARIS);
        // The altitude is shown as its whole-number part, for example 31 for 31f.
        assertEquals(String.valueOf((int) last.getAltitude()), card.altitude);
        // A second photo, at another place, shows its own place and not the first one's.
        selectPhoto();
        cropAndLoad(31.24, 121.47, SHANGHAI);
    }

    @Test
    public void cameraBitmapIsSavedWithLocationThenCropped() throws Exception {
        IntentForResult camera = takePhoto();
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap thumbnail = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        // A "data" thumbnail instead of a file makes the screen save the bitmap itself.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        ShadowLooper.idleMainLooper();
        // The save runs on a background HandlerThread, so loopers named BgHandlerThread are run by
        // hand, and then the main looper again.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().startsWith("BgHandlerThread")) {
                shadowOf(looper).idle();
            }
        }
        ShadowLooper.idleMainLooper();

        assertExifAt(photo, LocationTracker.getInstance(app).getLastLocation());
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // After saving, the crop screen is asked to crop the saved file's uri.
        assertEquals(Uri.fromFile(photo), crop.getParcelableExtra("uri or bitmap"));
    }

    @Test
    public void selectedPhotoKeepsItsExifAndCardIsSavedAndShared() throws Exception {
        selectPhoto();
        cropAndLoad(31.24, 121.47, SHANGHAI);
        // The EXIF date 2023:05:06 07:08:09 is shown in dash form, and the altitude 12/1 as "12".
        assertEquals("2023-05-06 07:08:09", card.dateTime);
        assertEquals("12", card.altitude);

        // Job 11: the share tab shows the framed card; save and share writes it and sends it.
        ((TabHost) activity.findViewById(Ids.tabhost)).setCurrentTab(1);
        ShadowLooper.idleMainLooper();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(Ids.snapshot)).getDrawable()).getBitmap();
        assertTrue(shown.getWidth() > 11);
        activity.findViewById(Ids.save_and_share).performClick();
        // The file name follows the date rule checked in ImageUtilsTest, built from the card's
        // date and time.
        File saved = new File(AppConstants.locardsDir + "LCD20230506_070809.png");
        assertTrue(saved.isFile());
        assertEquals(shown.getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent streams the saved file itself.
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cardWhoseCropNoLongerDecodesShowsNoRecycledPhoto() throws Exception {
        selectPhoto();
        cropAndLoad(31.24, 121.47, SHANGHAI);
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The crop file is overwritten with bytes that will not decode after the card has shown
        // it.
        FileOutputStream out = new FileOutputStream(AppConstants.croppedPhotoUri.getPath());
        out.write("not a photo".getBytes());
        out.close();
        card.refreshMap(); // as when the card's tab is shown again
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(Ids.photo)).getDrawable()).getBitmap();
        // The photo view may show no bitmap at all, but it must not show one that has been
        // recycled.
        assertTrue(shown == null || !shown.isRecycled());
    }

    @Test
    public void baiduCardShowsItsPhotosPlace() throws Exception {
        // With the China flag set, the screen is built again so the Baidu path is used. The SDK is
        // initialised first.
        SettingsStore.getInstance(app).putBoolean("application preference", "china", true);
        SDKInitializer.initialize(app);
        activity = Robolectric.buildActivity(FootprintActivity.class).setup().get();
        card = (FootprintMainFragment) activity.getFragmentManager().findFragmentById(Ids.footprint_main_fragment);
        selectPhoto();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The lookup runs on its own thread while the crop screen is open.
        for (int i = 0; i < 500 && "中国.深圳".equals(BaiduGeocoder.getInstance(app).getName()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        crop(request);
        // The Baidu place text has a different form from the Android geocoder's text.
        assertEquals("上海.黄浦", card.locationText);
    }

    @Test
    public void editDialogClampsSizesAndRefusesBadDate() {
        activity.findViewById(Ids.settings).performClick();
        ((CheckBox) card.editView.findViewById(Ids.photo_clock_ck)).setChecked(true);
        // A text size of 5 is raised to 10 and a clock scale of 400 is lowered to 300. The date
        // "2023-5" is refused with a toast, and the dialog stays open.
        setField(Ids.photo_textsize_value, "5");
        setField(Ids.photo_clock_scale_value, "400");
        setField(Ids.photo_date_value, "2023-5");
        card.editView.findViewById(Ids.setting_ok).performClick();
        assertEquals("Wrong format for photo time", ShadowToast.getTextOfLatestToast());
        assertTrue(card.editDialog.isShowing());
        // The clamped sizes are kept even though the date was refused.
        assertEquals(10, card.fontSize);
        assertEquals(300, card.scaleFactor);

        // A text size of 99 is lowered to 70 and a scale of 10 is raised to 30. The compact date
        // and time combine into the dash form, and the dialog closes.
        setField(Ids.photo_textsize_value, "99");
        setField(Ids.photo_clock_scale_value, "10");
        setField(Ids.photo_date_value, "20230506");
        setField(Ids.photo_time_value, "070809");
        card.editView.findViewById(Ids.setting_ok).performClick();
        assertFalse(card.editDialog.isShowing());
        assertEquals(70, card.fontSize);
        assertEquals(30, card.scaleFactor);
        assertEquals("2023-05-06 07:08:09", card.dateTime);
    }

    @Test
    public void withoutCameraOrGalleryTipsAreShown() {
        // With activities checked, intents that no installed app handles fail to resolve, so
        // neither the camera nor the gallery can open and each button shows its tip.
        shadowOf(app).checkActivities(true);
        activity.findViewById(Ids.take_photo).performClick();
        assertEquals(app.getString(com.app.resources.StringIds.camera_tip), ShadowToast.getTextOfLatestToast());
        activity.findViewById(Ids.select_photo).performClick();
        assertEquals(app.getString(com.app.resources.StringIds.gallery_tip), ShadowToast.getTextOfLatestToast());
    }

    private void setField(int id, String text) {
        ((EditText) card.editView.findViewById(id)).setText(text);
    }
}
