/*
 * Robolectric tests for MainActivity, plus helpers the other screen tests import. start builds a
 * screen as the splash would, with the config JSON under APP_C_KEY, and idles the main looper.
 * grantLocation, started and logged cover permissions, the next started activity and Robolectric's
 * log. Ad tests set banner and interstitial orders through ConfigServer.withOrders, whose rows
 * list unit ids from the served config, and check the ad container, log lines and the
 * LocateActivity intent. The remaining tests cover the location permission flow, the navigation
 * drawer, and a missing or malformed config.
 */
package info.zenlador.rastrear.celular.numero.telefono.activity;

import static info.zenlador.rastrear.celular.numero.telefono.ConfigServer.waitFor;
import static info.zenlador.rastrear.celular.numero.telefono.ConfigServer.withOrders;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import info.zenlador.rastrear.celular.numero.telefono.R;
import info.zenlador.rastrear.celular.numero.telefono.ads.AdAdapter;
import info.zenlador.rastrear.celular.numero.telefono.ads.AdMobAdapter;
import info.zenlador.rastrear.celular.numero.telefono.ads.AppnextAdapter;
import info.zenlador.rastrear.celular.numero.telefono.ads.StartAppAdapter;
import info.zenlador.rastrear.celular.numero.telefono.pojo.AdUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Fine then coarse: assertArrayEquals compares the requested permissions against this array in
     * this order.
     */
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** Starts the screen as SplashActivity does, with the config JSON under APP_C_KEY. */
    static <T extends BaseActivity> T start(Class<T> screen, Intent intent, String config) {
        // setClass changes only the target, so extras the caller already put (such as LAT and
        // LONG) are kept.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        // A null config adds no extra at all, which
        // aMissingOrMalformedConfigLeavesNoAdsAndTheScreenWorking uses for the missing-config
        // case.
        if (config != null) {
            intent.putExtra("APP_C_KEY", config);
        }
        // setup() runs create, start and resume and makes the screen visible. The idle then runs
        // work posted during those steps, so callers see the finished screen.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    }

    static String started(BaseActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call reads the next
        // activity started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static boolean logged(String tag, String text) {
        // The whole message must match, unlike SplashActivityTest's logged, which uses contains.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(text));
    }

    private static ViewGroup ad(BaseActivity activity) {
        // R.id.ad is the banner container; a child count of 0 means no banner reached it.
        return activity.findViewById(R.id.ad);
    }

    @Test
    public void eachNetworksBannerReachesTheContainerWhenFirstInItsRowAndIsLoadedAgain() throws Exception {
        // Each row puts a different unit id first, so each of the four screens is expected to show
        // a different network's banner. Row 0 is left empty in every config.
        List<String> rows = Arrays.asList("[1, 2, 3, 4]", "[2, 3, 4, 1]", "[3, 4, 1, 2]", "[4, 1, 2, 3]");
        // Expected view classes and network names follow the id order: 1 AdMob, 2 Facebook, 3
        // StartApp, 4 Appnext.
        List<Class<?>> views = Arrays.asList(com.google.android.gms.ads.AdView.class, com.facebook.ads.AdView.class,
                com.startapp.android.publish.ads.banner.Banner.class, com.appnext.banners.BannerView.class);
        List<String> networks = Arrays.asList("ADMOB", "FACEBOOK", "STARTAPP", "APPNEXT");
        MainActivity[] screens = new MainActivity[4];
        // All four screens are built before waiting, so their loads run while one waitFor of up to
        // ten seconds idles the looper.
        for (int i = 0; i < 4; i++) {
            screens[i] = start(MainActivity.class, new Intent(), withOrders("[[], " + rows.get(i) + "]", "[]"));
        }
        waitFor(() -> Arrays.stream(screens).allMatch(screen -> ad(screen).getChildCount() > 0));
        for (int i = 0; i < 4; i++) {
            // Exactly one child: only the first unit in the row is placed, even though the others
            // in the row are loaded too.
            assertEquals(1, ad(screens[i]).getChildCount());
            assertEquals(views.get(i), ad(screens[i]).getChildAt(0).getClass());
            assertTrue(logged("LOADING BANNER", "Loading " + networks.get(i) + " - SHOWED"));
        }
    }

    @Test
    public void skipsFailedBannersFallsBackToRowZeroAndShowsNothingWhenNoneLoads() throws Exception {
        // Blanking the text banner-placement-1 makes unit 2 fail. The config with [[2]] therefore
        // ends with no banner, and [[2, 4]] moves on to unit 4.
        String config = withOrders("[[2, 4]]", "[]").replace("banner-placement-1", "");
        MainActivity none = start(MainActivity.class, new Intent(), config.replace("[[2, 4]]", "[[2]]"));
        MainActivity skipped = start(MainActivity.class, new Intent(), config);
        waitFor(() -> ad(skipped).getChildCount() > 0);
        // The extra sleep and idle give late callbacks time to arrive, so a banner reaching the
        // failing screen would show up in the last assertion.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.appnext.banners.BannerView.class, ad(skipped).getChildAt(0).getClass());
        assertEquals(0, ad(none).getChildCount());
    }

    @Test
    public void eachNetworksInterstitialIsShownAndClosedBeforeTheMap() throws Exception {
        grantLocation();
        for (String unit : Arrays.asList("11:ADMOB", "12:FACEBOOK", "13:STARTAPP", "14:APPNEXT")) {
            String[] idAndNetwork = unit.split(":");
            // The interstitial order's second row holds only the unit under test, and there are no
            // banners.
            String config = withOrders("[]", "[[], [" + idAndNetwork[0] + "]]");
            MainActivity activity = start(MainActivity.class, new Intent(), config);
            // Location is already granted, so the click shows the interstitial. Its show and close
            // are logged, and LocateActivity then starts with the same config.
            activity.findViewById(R.id.buttonLocate).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(logged("On AdUnit Showed", "INTERSTITIAL SHOWED " + idAndNetwork[1] + " - SHOWED"));
            assertTrue(logged("LOADING INTERSTITIAL", "Loading " + idAndNetwork[1] + " - CLOSED"));
            Intent locate = shadowOf(activity).getNextStartedActivity();
            assertEquals(LocateActivity.class.getName(), locate.getComponent().getClassName());
            assertEquals(config, locate.getStringExtra("APP_C_KEY"));
        }
    }

    @Test
    public void anAdapterAskedToShowBeforeItsLoadReportsTheUnitNotLoaded() throws Exception {
        // The screen is built first only so it can act as the listener. The adapters are new and
        // never loaded, so show() finds nothing loaded.
        MainActivity activity = start(MainActivity.class, new Intent(), withOrders("[]", "[[], [11, 13, 14]]"));
        AdAdapter[] adapters = {new AdMobAdapter(), new StartAppAdapter(), new AppnextAdapter()};
        String[] units = {"11:ADMOB", "13:STARTAPP", "14:APPNEXT"};
        for (int i = 0; i < adapters.length; i++) {
            String[] idAndNetwork = units[i].split(":");
            // The AdUnit is built by Gson with only an id and a networkType, the same shape as the
            // units in the served config.
            AdUnit unit = new Gson().fromJson("{\"id\": " + idAndNetwork[0] + ", \"networkType\": \"" + idAndNetwork[1] + "\"}", AdUnit.class);
            adapters[i].interstitialListener = activity;
            adapters[i].show(unit);
            // The not-loaded report reaches the activity, which logs it under On AdUnit OutTime
            // with the unit's network and the INIT state.
            assertTrue(logged("On AdUnit OutTime", "INTERSTITIAL NOT LOADED IN TIME " + idAndNetwork[1] + " - INIT"));
        }
    }

    @Test
    public void asksForLocationWithARationaleSnackbarWhenTheSystemSaysTo() {
        MainActivity activity = start(MainActivity.class, new Intent(), null);
        activity.findViewById(R.id.buttonLocate).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 155 is the request code the screen uses; handlesThePermissionResult feeds results back
        // under it.
        assertEquals(155, request.requestCode);
        assertArrayEquals(LOCATION, request.requestedPermissions);

        activity = start(MainActivity.class, new Intent(), null);
        // When the system says to show a rationale, the click requests nothing and shows a
        // snackbar instead. Its action then makes the request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        activity.findViewById(R.id.buttonLocate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(155, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void handlesThePermissionResult() {
        MainActivity activity = start(MainActivity.class, new Intent(), null);
        // PERMISSION_GRANTED is 0, so the coarse entry is granted in both calls and only the first
        // entry decides. Granted opens LocateActivity; denied shows a toast and keeps the screen
        // open.
        activity.onRequestPermissionsResult(155, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, 0});
        assertEquals(LocateActivity.class.getName(), started(activity));

        activity.onRequestPermissionsResult(155, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, 0});
        assertEquals(activity.getString(R.string.no_permissions), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Empty arrays (a cancelled request) finish the screen.
        activity.onRequestPermissionsResult(155, new String[0], new int[0]);
        assertTrue(activity.isFinishing());
    }

    /** Runs the drawer's slide, which the screen would draw frame by frame, and checks where it ends. */
    private static void assertSlides(DrawerLayout drawer, boolean open) {
        // computeScroll moves the drawer one step per 16 ms frame. The 100-frame cap gives about
        // 1.6 s of looper time before the assertion decides.
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START) != open; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertEquals(open, drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void theMenuButtonOpensTheDrawerWhoseItemsOpenChannelsAndShareAndBackClosesIt() {
        // A minimal config with an empty banner list. The channels item must pass it on unchanged.
        String config = "{\"banners\": []}";
        MainActivity activity = start(MainActivity.class, new Intent(), config);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = activity.findViewById(R.id.nav_view);

        ArrayList<View> menuButton = new ArrayList<>();
        // The toolbar's menu button is found by its content description, the
        // navigation_drawer_open string.
        activity.findViewById(R.id.toolbar).findViewsWithText(menuButton,
                activity.getString(R.string.navigation_drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        menuButton.get(0).performClick();
        assertSlides(drawer, true);
        // The channels item starts MainActivity again with the same config and also slides the
        // drawer shut.
        navigation.getMenu().performIdentifierAction(R.id.nav_gallery_channels, 0);
        Intent channels = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), channels.getComponent().getClassName());
        assertEquals(config, channels.getStringExtra("APP_C_KEY"));
        assertSlides(drawer, false);

        navigation.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.share_text) + activity.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The drawer is opened without animation, so the back press alone has to slide it closed.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertSlides(drawer, false);
    }

    @Test
    public void aMissingOrMalformedConfigLeavesNoAdsAndTheScreenWorking() {
        grantLocation();
        // Covers both a null config (no extra) and text that is not JSON. In each case Locate
        // still opens LocateActivity and no banner appears.
        for (String config : Arrays.asList(null, "{not json")) {
            MainActivity activity = start(MainActivity.class, new Intent(), config);
            activity.findViewById(R.id.buttonLocate).performClick();
            assertEquals(LocateActivity.class.getName(), started(activity));
            assertEquals(0, ad(activity).getChildCount());
        }
    }
}
