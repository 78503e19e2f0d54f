/*
 * Robolectric test for OpenAppActivity. Within 1.5 s of main-looper time, the app-open ad is
 * loaded, shown and dismissed. The splash image is then gone, the accept prompt is visible, and
 * accepting opens SplashActivity and finishes the screen.
 */
package info.zenlador.rastrear.celular.numero.telefono.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import info.zenlador.rastrear.celular.numero.telefono.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OpenAppActivityTest {

    @Test
    public void showsTheAppOpenAdThenTheAcceptPromptThatOpensTheSplash() {
        // The load is reported on System.out, not on Log, so output is captured here. It is
        // restored in finally so a failure cannot leave it redirected.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        OpenAppActivity activity;
        try {
            activity = Robolectric.buildActivity(OpenAppActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("LOAD OPEN AD"));
        // isAdLoaded reads false once the shown ad has been dismissed.
        assertFalse("the shown ad is dismissed", activity.isAdLoaded());
        assertEquals(View.GONE, activity.findViewById(R.id.splash_image).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.accept).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.privacy).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textOpen2).getVisibility());

        activity.findViewById(R.id.accept).performClick();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
