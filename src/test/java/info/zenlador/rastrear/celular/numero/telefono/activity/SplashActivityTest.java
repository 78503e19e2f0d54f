/*
 * Robolectric tests for SplashActivity, run against a local ConfigServer. They cover fetching
 * config.json, the fallback.html route, the offline dialog and retry, the cross-promotion layout,
 * and the interstitial queue shown before MainActivity opens. Each test starts the splash and lets
 * ConfigServer.waitFor run the looper in real time while the server answers. It then reads the
 * MainActivity intent through mainOpened and counts SPLASH_ACTIVITY log lines. Robolectric's log
 * is reset per test, so a count covers only the screens started in that test.
 */
package info.zenlador.rastrear.celular.numero.telefono.activity;

import static info.zenlador.rastrear.celular.numero.telefono.ConfigServer.config;
import static info.zenlador.rastrear.celular.numero.telefono.ConfigServer.waitFor;
import static info.zenlador.rastrear.celular.numero.telefono.ConfigServer.withOrders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import info.zenlador.rastrear.celular.numero.telefono.ConfigServer;
import info.zenlador.rastrear.celular.numero.telefono.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity start() {
        // Built with no intent or config; the splash fetches its own.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Waits for the splash to open MainActivity and returns the intent. */
    private static Intent mainOpened(SplashActivity activity) throws InterruptedException {
        // peek leaves the intent in place while waiting; the following get then removes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return intent;
    }

    private static long logged(String text) {
        // Counts messages containing the text, so "INTERSTITIAL CLOSED" matches every network.
        return ShadowLog.getLogsForTag("SPLASH_ACTIVITY").stream().filter(log -> log.msg.contains(text)).count();
    }

    @Test
    public void fetchesTheConfigShowsTheSplashInterstitialAndHandsTheJsonToMain() throws Exception {
        // config("") empties packageCross, so no cross layout holds up the move to MainActivity.
        try (ConfigServer server = new ConfigServer().serve("/config.json", config(""))) {
            Intent main = mainOpened(start());
            // Whitespace is stripped on both sides, so only the JSON's formatting may differ from
            // the served file.
            assertEquals(config("").replaceAll("\\s", ""), main.getStringExtra("APP_C_KEY").replaceAll("\\s", ""));
            // AdMob is shown and closed exactly once before MainActivity opens.
            assertEquals(1, logged("INTERSTITIAL SHOWED ADMOB"));
            assertEquals(1, logged("INTERSTITIAL CLOSED ADMOB"));
        }
    }

    @Test
    public void fallsBackToTheTextBetweenTheFirstMarkersAndMovesOnWithNoConfig() throws Exception {
        String json = "{\"interstitials\": [], \"interstitialsOrder\": [[]], \"packageCross\": \"\"}";
        // A null body makes config.json answer 404. The splash then reads fallback.html and keeps
        // only the text between the first pair of #TXT# markers; the later {} is ignored.
        try (ConfigServer server = new ConfigServer().serve("/config.json", null)
                .serve("/fallback.html", "<p>old#TXT#" + json + "#TXT#new#TXT#{}</p>")) {
            assertEquals(json, mainOpened(start()).getStringExtra("APP_C_KEY"));
        }
        // With the server closed, both requests fail and MainActivity still opens, with an empty
        // string under APP_C_KEY.
        assertEquals("", mainOpened(start()).getStringExtra("APP_C_KEY"));
    }

    @Test
    public void offlineShowsTheDialogAndRetryFetchesOnceOnline() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes isNetworkAvailable false, so the splash shows the dialog and
        // the retry button.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View retry = activity.findViewById(R.id.buttonRetry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // A set proxy host makes isConnectionBlocked true. The retry therefore shows a new dialog
        // and keeps the button visible. The property is cleared in finally so later tests are not
        // blocked.
        System.setProperty("http.proxyHost", "proxy.invalid");
        try {
            retry.performClick();
        } finally {
            System.clearProperty("http.proxyHost");
        }
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Online and with no proxy, retry hides the button and the splash moves on to
        // MainActivity, even though no server is running.
        retry.performClick();
        assertEquals(View.INVISIBLE, retry.getVisibility());
        mainOpened(activity);
    }

    @Test
    public void crossPromotionOpensTheStoreAndItsCloseShowsALoadedInterstitial() throws Exception {
        // No overrides: the stub files are served as they are, with packageCross set to
        // com.example.brujula.
        try (ConfigServer server = new ConfigServer()) {
            SplashActivity activity = start();
            ImageView image = activity.findViewById(R.id.imageViewImageCross);
            // The splash interstitial is shown 1200 ms after the first load, and the cross layout
            // stays up.
            waitFor(() -> image.getDrawable() != null && logged("INTERSTITIAL CLOSED ADMOB") > 0);
            assertNotNull(image.getDrawable());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutCrossApp).getVisibility());

            // Opening the cross app starts its market link and raises its count in cross_clicks
            // from 0 to 1.
            activity.findViewById(R.id.buttonOpenCross).performClick();
            assertEquals("market://details?id=com.example.brujula", shadowOf(activity).getNextStartedActivity().getDataString());
            assertEquals(1, activity.getSharedPreferences("cross_clicks", 0).getInt("com.example.brujula", 0));

            // Closing the cross layout shows the next loaded interstitial, Facebook's.
            activity.findViewById(R.id.buttonCloseCross).performClick();
            waitFor(() -> logged("INTERSTITIAL CLOSED FACEBOOK") > 0);
            assertEquals(1, logged("INTERSTITIAL SHOWED FACEBOOK"));
        }
    }

    @Test
    public void anInstalledCrossPackageShowsNoCrossLayoutAndMovesOnAfterTheInterstitial() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.brujula";
        // With the cross package installed, the splash skips the cross layout and opens
        // MainActivity once the interstitial closes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        try (ConfigServer server = new ConfigServer()) {
            SplashActivity activity = start();
            waitFor(() -> logged("INTERSTITIAL CLOSED") > 0);
            assertNotEquals(View.VISIBLE, activity.findViewById(R.id.layoutCrossApp).getVisibility());
            mainOpened(activity);
        }
    }

    @Test
    public void showsTheFirstLoadedUnitInQueueOrder() throws Exception {
        // Blanking the AdMob unit id in the config makes AdMob fail, so Facebook, the next unit in
        // the queue, is shown once.
        String admobFails = config("").replace("ca-app-pub-3940256099942544/1033173712", "");
        try (ConfigServer server = new ConfigServer().serve("/config.json", admobFails)) {
            mainOpened(start());
            assertEquals(1, logged("INTERSTITIAL FAILED ADMOB"));
            assertEquals(1, logged("INTERSTITIAL SHOWED FACEBOOK"));
            assertEquals(0, logged("INTERSTITIAL SHOWED ADMOB"));
        }
    }

    @Test
    public void opensMainWhenEveryUnitFailsOrNoOrderIsGiven() throws Exception {
        // The only unit has an empty placementId, so it fails, and MainActivity still opens.
        String soleFailing = "{\"interstitials\": [{\"id\": 11, \"networkType\": \"ADMOB\", \"placementId\": \"\"}],"
                + " \"interstitialsOrder\": [[11]], \"packageCross\": \"\"}";
        try (ConfigServer server = new ConfigServer().serve("/config.json", soleFailing)) {
            mainOpened(start());
            assertEquals(1, logged("INTERSTITIAL FAILED ADMOB"));
            // Adds Facebook unit 12 with no placementId, so both queued units fail.
            server.serve("/config.json", soleFailing.replace("[[11]]", "[[11, 12]]").replace("}]", "}, {\"id\": 12, \"networkType\": \"FACEBOOK\"}]"));
            mainOpened(start());
            assertEquals(1, logged("INTERSTITIAL FAILED FACEBOOK"));
            // With empty orders, nothing is loaded, yet MainActivity opens.
            server.serve("/config.json", withOrders("[]", "[]"));
            mainOpened(start());
            assertEquals(0, logged("INTERSTITIAL LOADED"));
        }
    }
}
