/*
 * Launches MainActivity under Robolectric and checks the ad and consent flow around the game view.
 * Each test builds the activity, then idles the main looper so that posted work such as the
 * consent request runs before any dialog is inspected. The tests cover three launches: a first
 * launch with the consent form, a relaunch after consent was given, and a launch with no active
 * network that ends in an error dialog. Dialogs are reached through ShadowDialog's latest dialog,
 * so the order of launches and resets decides which dialog an assertion sees.
 */
package it.brinolix.takerabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import it.luclab.bunnyrabbit.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsGameAndConsentFormThenBannerAndNativeAd() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup main = activity.findViewById(R.id.mainView);
        // The libGDX surface must already be a child of the main layout right after setup, before
        // the looper is idled.
        assertTrue(main.indexOfChild(((AndroidGraphics) activity.getGraphics()).getView()) >= 0);
        ViewGroup banner = activity.findViewById(R.id.bannerLayout);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // The consent dialog is not there until the looper runs; idling delivers it.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());
        ViewGroup placeholder = activity.findViewById(R.id.fl_adplaceholder);
        // Before consent is answered, the native ad placeholder stays empty and the banner shows
        // no text, so no ad content loads ahead of the answer.
        assertEquals(0, placeholder.getChildCount());
        assertEquals("", ((TextView) banner.getChildAt(0)).getText().toString());

        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        // After the positive answer, the placeholder is sized to 1024 by 576 and filled with the
        // native ad layout.
        assertEquals(1024, placeholder.getLayoutParams().width);
        assertEquals(576, placeholder.getLayoutParams().height);
        TextView headline = placeholder.findViewById(R.id.ad_headline);
        assertEquals("Test ad", headline.getText().toString());
    }

    @Test
    public void answeredConsentFormIsNotShownAgain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // reset clears the recorded dialogs, so the null check below refers only to the second
        // launch.
        ShadowDialog.reset();

        // The second activity shares the application and its stored consent answer, so it goes
        // straight to loading the banner without asking.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        ViewGroup banner = activity.findViewById(R.id.bannerLayout);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void failedConsentUpdateShowsErrorDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the consent update fails, and the activity reports this with an
        // error dialog instead of the consent form.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(shadowOf(error).getMessage().toString().startsWith("No network connection"));
    }
}
