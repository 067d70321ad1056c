/*
 * Starts the app's screens by resolving intent actions through the package manager and building
 * the matching activity with Robolectric. The tests then check the options menu, the help and
 * about dialogs, and the messages and notification screens. A china flag in SettingsStore decides
 * whether the about dialog uses pushed version and market data, whether the messages item is
 * visible and whether closing the menu starts or stops push work. Pushed data is fed in by
 * broadcasting the push message action to the app before the screen is started.
 */
package com.obdazo.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.resources.Ids;
import com.baidu.android.pushservice.PushManager;
import com.obdazo.push.PushStore;
import com.obdazo.tracking.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * JUnit makes a new instance for each test method, so this field is read again for every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the class name of the activity that handles the intent; resolveActivity gives null
     * when nothing matches, and the field access then throws.
     */
    private String resolve(Intent intent) {
        return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /**
     * Loads the resolved class by name and runs setup, which takes the activity through create,
     * start and resume so its views and menu exist.
     */
    private Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(resolve(intent)).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /**
     * The flag is written before the activity is built, so the screen is created with it already
     * stored.
     */
    private Activity mainScreen(boolean china) throws Exception {
        SettingsStore.getInstance(app).putBoolean("application preference", "china", china);
        return start(new Intent("android.intent.action.MainActivity"));
    }

    /**
     * Clicks the menu item with id menu_upgrade and returns the content view of the dialog it
     * opened.
     */
    private View about(Activity activity) {
        shadowOf(activity).clickMenuItem(Ids.menu_upgrade);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    /**
     * The package is set so only this app's receivers get the broadcast; idling the main looper
     * delivers it before returning.
     */
    private void push(String message) {
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
                .setPackage(app.getPackageName()).putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void helpShowsTheGeneralGuideAndMessagesOpensTheMessagesScreen() throws Exception {
        Activity activity = mainScreen(false);
        shadowOf(activity).clickMenuItem(Ids.menu_help);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome", shadowOf(dialog).getTitle().toString());
        assertTrue(((TextView) shadowOf(dialog).getView()).getText().toString().startsWith("Footprint turns"));

        shadowOf(activity).clickMenuItem(Ids.menu_message);
        // The messages item starts an activity instead of opening a dialog; resolving the started
        // intent shows it lands on MessagesActivity.
        assertEquals(MessagesActivity.class.getName(), resolve(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void aboutUnderChinaShowsPushedVersionMarketsAndQrCode() throws Exception {
        // A version message is a version string and a numeric code after a comma; a market message
        // is name,link pairs separated by semicolons.
        push("[VERSION]2.0,3");
        push("[MARKET]Store,http://baidu.example/app;Other,http://other.example");
        View view = about(mainScreen(true));
        // Installed 1.0 against pushed 2.0 produces the newer-version notice, and both market
        // names are listed in order.
        assertEquals("Installed version: 1.0\nLatest version: 2.0\nA newer version is available.",
                ((TextView) view.findViewById(Ids.upgrade_description)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(Ids.upgrade_part).getVisibility());
        assertEquals("Get the latest version from Store, Other",
                ((TextView) view.findViewById(Ids.upgrade_market)).getText().toString().trim());
        ImageView qr = (ImageView) view.findViewById(Ids.upgrade_market_qr);
        assertNotNull(qr.getDrawable());
        // A long press on the QR image starts a send intent whose stream ends in
        // Locards/DownloadQR.png.
        qr.performLongClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Locards/DownloadQR.png"));
    }

    @Test
    public void aboutUnderChinaListsAPushedMarketThatHasNoLink() throws Exception {
        // A market with no link is still listed, and the QR image still gets a drawable.
        push("[MARKET]Store");
        View view = about(mainScreen(true));
        assertEquals("Get the latest version from Store",
                ((TextView) view.findViewById(Ids.upgrade_market)).getText().toString().trim());
        assertNotNull(((ImageView) view.findViewById(Ids.upgrade_market_qr)).getDrawable());
    }

    @Test
    public void aboutOutsideChinaShowsTheInstalledVersionWithoutMarkets() throws Exception {
        push("[VERSION]2.0,3");
        View view = about(mainScreen(false));
        // Outside china the pushed 2.0 is not used: the latest version shown equals the installed
        // 1.0 and the upgrade part is hidden.
        assertEquals("Installed version: 1.0\nLatest version: 1.0\nYou have the latest version.",
                ((TextView) view.findViewById(Ids.upgrade_description)).getText().toString());
        assertEquals(View.GONE, view.findViewById(Ids.upgrade_part).getVisibility());
    }

    @Test
    public void closingTheMenuStartsPushUnderChinaAndStopsItOtherwise() throws Exception {
        PushStore.saveMessage(app, "t", "c");
        // Both branches run in one test, so the second activity is built after the first has
        // changed push state.
        for (boolean china : new boolean[] {true, false}) {
            Activity activity = mainScreen(china);
            Menu menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            activity.onPrepareOptionsMenu(menu);
            // The messages item is visible only under china.
            assertEquals(china, menu.findItem(Ids.menu_message).isVisible());
            // Push is first put in the opposite state, so the assertion only passes if
            // onPanelClosed changes it.
            if (china) PushManager.stopWork(app); else PushManager.startWork(app, 0, null);
            activity.onPanelClosed(Window.FEATURE_OPTIONS_PANEL, menu);
            assertEquals(china, PushManager.isPushEnabled(app));
        }
    }

    @Test
    public void messagesScreenShowsStoredMessagesNewestFirst() throws Exception {
        PushStore.saveMessage(app, "Old", "first");
        PushStore.saveMessage(app, "New", "second");
        Activity activity = start(new Intent("com.obdazo.intent.messages"));
        assertEquals(MessagesActivity.class, activity.getClass());
        String text = ((TextView) activity.findViewById(Ids.messages)).getText().toString();
        // The text must contain [New] followed by second and place [New] before [Old] with first,
        // so the newest message is shown first; the text itself is the failure message.
        assertTrue(text, text.indexOf("[New]\nsecond") >= 0 && text.indexOf("[New]") < text.indexOf("[Old]\nfirst"));
    }

    @Test
    public void notificationScreenShowsTitleContentAndCustomValue() throws Exception {
        // The notification title, content and custom extras fill the three text views one to one.
        Activity activity = start(new Intent("com.obdazo.intent.push").putExtra("notification title", "T")
                .putExtra("notification content", "C").putExtra("notification custom", "V"));
        assertEquals(NotificationActivity.class, activity.getClass());
        assertEquals("T", ((TextView) activity.findViewById(Ids.notification_title)).getText().toString());
        assertEquals("C", ((TextView) activity.findViewById(Ids.notification_content)).getText().toString());
        assertEquals("V", ((TextView) activity.findViewById(Ids.notification_custom)).getText().toString());
    }
}
