/*
 * Base screen that, on creation, reads an app configuration passed as JSON in the launching
 * intent, sets up an optional toolbar and navigation drawer, and starts loading banner and
 * interstitial ads from several networks. The configuration lists ad units plus rows of unit ids.
 * The row chosen by the caller's order index fixes which units are used and in what priority.
 * Per-network adapters report back through the AdUnitListener callbacks, which record each unit's
 * state in the shared lists. The show methods then pick the first unit whose state is LOADED.
 * Subclasses also get a delayed banner display, drawer navigation, back handling and a one-time
 * rating prompt.
 */
package info.zenlador.rastrear.celular.numero.telefono.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.zenlador.rastrear.celular.numero.telefono.R;
import info.zenlador.rastrear.celular.numero.telefono.ads.AdAdapter;
import info.zenlador.rastrear.celular.numero.telefono.ads.AdMobAdapter;
import info.zenlador.rastrear.celular.numero.telefono.ads.AdNetwork;
import info.zenlador.rastrear.celular.numero.telefono.ads.AppnextAdapter;
import info.zenlador.rastrear.celular.numero.telefono.ads.FacebookAdapter;
import info.zenlador.rastrear.celular.numero.telefono.ads.StartAppAdapter;
import info.zenlador.rastrear.celular.numero.telefono.listener.AdUnitListener;
import info.zenlador.rastrear.celular.numero.telefono.pojo.AdUnit;
import info.zenlador.rastrear.celular.numero.telefono.pojo.AdUnitState;
import info.zenlador.rastrear.celular.numero.telefono.pojo.ConfigApp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity
        implements AdUnitListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Parsed from the APP_C_KEY extra in setupActivity. It falls back to an empty ConfigApp when
     * parsing fails, so it is non-null once setupActivity has run.
     */
    protected ConfigApp config;
    /**
     * View with id R.id.ad that receives the view of a shown banner.
     */
    protected RelativeLayout adContainer;
    /**
     * One adapter field per network and ad kind. Each loadBanner or loadInterstitial call for a
     * network replaces the field, so showing uses the adapter created most recently for that
     * network.
     */
    protected AdAdapter admobBanner;
    protected AdAdapter admobInterstitial;
    protected AdAdapter facebookBanner;
    protected AdAdapter facebookInterstitial;
    protected AdAdapter startAppBanner;
    protected AdAdapter startAppInterstitial;
    protected AdAdapter appNextBanner;
    protected AdAdapter appNextInterstitial;
    /**
     * Raw JSON text of the configuration, kept so it can be forwarded unchanged to the next
     * activity.
     */
    protected String appConfigKey = "";
    /**
     * SharedPreferences key whose stored false stops the rating dialog from appearing.
     */
    private String rateKey = "app_rate";
    /**
     * Lookup from unit id to unit, rebuilt by loadInterstitials and used only to resolve the ids
     * of the chosen order row.
     */
    private Map<Integer, AdUnit> interstitialsById;
    /**
     * Interstitials in priority order. The earliest LOADED entry is the one shown.
     */
    private List<AdUnit> interstitials;
    private Map<Integer, AdUnit> bannersById;
    /**
     * Banners in priority order, filled by loadBanners in the same way as interstitials.
     */
    private List<AdUnit> banners;

    /**
     * Builds the id map and the ordered banner list. Example: with bannersOrder {{3,1},{2}}, order
     * 1 gives [unit 2], while order 5 is past the end, falls back to row 0 and gives [unit 3, unit
     * 1].
     */
    private void loadBanners(int order) {
        bannersById = new HashMap<>();
        this.banners = new ArrayList<>();
        // A null config list or a negative order ends up in one of the catches. The lists then
        // stay empty, or keep the entries added before the failure.
        try {
            for (AdUnit adUnit : config.getBanners()) {
                bannersById.put(adUnit.getId(), adUnit);
            }
            if (order >= config.getBannersOrder().length) {
                order = 0;
            }
            int[] bannerOrderRow = config.getBannersOrder()[order];
            for (int bannerId : bannerOrderRow) {
                banners.add(bannersById.get(bannerId));
            }
        } catch (IndexOutOfBoundsException ie) {
            Log.e("ACTIVITY", "Add at least one banner");
        } catch (Exception e) {
            Log.e("ACTIVITY", "Add at least one banner");
        }
    }

    /**
     * Same selection as loadBanners, applied to config.getInterstitials() and
     * getInterstitialsOrder().
     */
    private void loadInterstitials(int order) {
        this.interstitialsById = new HashMap<>();
        this.interstitials = new ArrayList<>();
        try {
            for (AdUnit adUnit : config.getInterstitials()) {
                interstitialsById.put(adUnit.getId(), adUnit);
            }
            if (order >= config.getInterstitialsOrder().length) {
                order = 0;
            }
            int[] interstitialOrderRow = config.getInterstitialsOrder()[order];
            for (int interstitialId : interstitialOrderRow) {
                interstitials.add(interstitialsById.get(interstitialId));
            }
        } catch (IndexOutOfBoundsException ie) {
            Log.e("ACTIVITY", "Add at least one interstitialOrder");
        } catch (Exception e) {
            Log.e("ACTIVITY", "Add at least one interstitialOrder");
        }
    }

    /**
     * indexOf matches by AdUnit.equals. Only a SHOWED state triggers a fresh load, so a unit that
     * has been displayed is fetched again for the next display.
     */
    private void updateBanner(AdUnit banner) {
        int index = banners.indexOf(banner);
        banners.set(index, banner);
        if (banner.getState().equals(AdUnitState.SHOWED)) {
            loadBanner(banner);
        }
    }

    /**
     * Interstitial counterpart of updateBanner. Reloading on SHOWED means the next
     * showLoadedInterstitial call can find a LOADED unit again.
     */
    private void updateInterstitial(AdUnit interstitial) {
        int index = interstitials.indexOf(interstitial);
        interstitials.set(index, interstitial);
        if (interstitial.getState().equals(AdUnitState.SHOWED)) {
            loadInterstitial(interstitial);
        }
    }

    /**
     * Scans in priority order, so the order row decides which network wins when several banners
     * are loaded. It adds the first LOADED banner's view to adContainer and returns that unit.
     */
    protected AdUnit showLoadedBanner() {
        for (AdUnit banner : banners) {
            if (banner.getState().equals(AdUnitState.LOADED)) {
                // Here the network name goes straight through valueOf without the DUMMY fallback
                // used when loading.
                AdNetwork adNetwork = AdNetwork.valueOf(banner.getNetworkType());
                switch (adNetwork) {
                    case ADMOB:
                        adContainer.addView(admobBanner.getView(banner));
                        return banner;
                    case STARTAPP:
                        adContainer.addView(startAppBanner.getView(banner));
                        return banner;
                    case FACEBOOK:
                        adContainer.addView(facebookBanner.getView(banner));
                        return banner;
                    case APPNEXT:
                        adContainer.addView(appNextBanner.getView(banner));
                        return banner;
                    default:
                        return null;
                }
            }
        }
        // Returns null when no banner is LOADED, including when the list is empty.
        return null;
    }

    /**
     * Creates a fresh adapter for the unit's network and registers this activity as its banner
     * listener, so the adapter's results arrive through the onBanner callbacks.
     */
    protected void loadBanner(AdUnit banner) {
        AdNetwork adNetwork;
        try {
            // A network name with no matching AdNetwork constant becomes DUMMY, which reaches the
            // default branch and loads nothing.
            adNetwork = AdNetwork.valueOf(banner.getNetworkType());
        } catch (IllegalArgumentException ie) {
            adNetwork = AdNetwork.DUMMY;
        }
        Log.d("LOADING BANNER", "Loading " + banner.getNetworkType() + " - " + banner.getState().getName());
        switch (adNetwork) {
            case ADMOB:
                admobBanner = new AdMobAdapter();
                admobBanner.bannerListener = this;
                admobBanner.loadBanner(this, banner);
                break;
            case STARTAPP:
                startAppBanner = new StartAppAdapter();
                startAppBanner.bannerListener = this;
                startAppBanner.loadBanner(this, banner);
                break;
            case FACEBOOK:
                facebookBanner = new FacebookAdapter();
                facebookBanner.bannerListener = this;
                facebookBanner.loadBanner(this, banner);
                break;
            case APPNEXT:
                appNextBanner = new AppnextAdapter();
                appNextBanner.bannerListener = this;
                appNextBanner.loadBanner(this, banner);
                break;
            default:
                break;
        }
    }

    /**
     * Interstitial counterpart of loadBanner. Results come back through the onInterstitial
     * callbacks.
     */
    protected void loadInterstitial(AdUnit interstitial) {
        AdNetwork adNetwork;
        try {
            adNetwork = AdNetwork.valueOf(interstitial.getNetworkType());
        } catch (IllegalArgumentException ie) {
            adNetwork = AdNetwork.DUMMY;
        }
        Log.d("LOADING INTERSTITIAL", "Loading " + interstitial.getNetworkType() + " - " + interstitial.getState().getName());
        switch (adNetwork) {
            case ADMOB:
                admobInterstitial = new AdMobAdapter();
                admobInterstitial.interstitialListener = this;
                admobInterstitial.loadInterstitial(this, interstitial);
                break;
            case STARTAPP:
                startAppInterstitial = new StartAppAdapter();
                startAppInterstitial.interstitialListener = this;
                startAppInterstitial.loadInterstitial(this, interstitial);
                break;
            case FACEBOOK:
                facebookInterstitial = new FacebookAdapter();
                facebookInterstitial.interstitialListener = this;
                facebookInterstitial.loadInterstitial(this, interstitial);
                break;
            case APPNEXT:
                appNextInterstitial = new AppnextAdapter();
                appNextInterstitial.interstitialListener = this;
                appNextInterstitial.loadInterstitial(this, interstitial);
                break;
            default:
                break;
        }
    }

    /**
     * Calls super.onCreate itself, so a subclass's onCreate calls this in its place, once. The
     * order index selects the row of the configured order tables.
     */
    protected void setupActivity(Bundle savedInstanceState, int layoutId, int order) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        // Looked up before the ads are loaded so that showLoadedBanner has a container to add
        // views to.
        adContainer = findViewById(R.id.ad);
        // Set up toolbar and navigation drawer
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            androidx.drawerlayout.widget.DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
            // The custom menu icon is set only on API 18 and above.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.baseline_menu_white_24);
            }
            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
        } catch (NullPointerException ne) {
            Log.d("BASE_ACTIVITY", "Drawer Layout not available");
        }
        // Get App Configuration
        Type type;
        try {
            Gson gson = new Gson();
            type = new TypeToken<ConfigApp>() {
            }.getType();
            // A missing extras bundle or an invalid JSON string throws here. The catch then
            // installs an empty configuration instead.
            appConfigKey = getIntent().getExtras().getString("APP_C_KEY");
            config = gson.fromJson(appConfigKey, type);
        } catch (Exception e) {
            config = new ConfigApp();
            Log.e("BASE_ACTIVITY", "Error getting AppConfigurator: " + e.getMessage());
        }
        // Load interstitials and banners
        try {
            // Interstitials are requested before banners. Each load is asynchronous, and its
            // result later changes the unit's state through a callback.
            loadInterstitials(order);
            for (AdUnit adUnit : interstitials) {
                loadInterstitial(adUnit);
            }
        } catch (Exception e) {
            Log.d("BASE_ACTIVITY", "THERE ARE NOT INTERSTITIAL TO SHOW ");
        }
        try {
            loadBanners(order);
            for (AdUnit adUnit : banners) {
                loadBanner(adUnit);
            }
        } catch (Exception e) {
            Log.d("BASE_ACTIVITY", "THERE ARE NOT BANNERS TO SHOW ");
        }
    }

    /**
     * Lets a caller check for a ready interstitial before calling showLoadedInterstitial.
     */
    protected boolean hasLoadedInterstitial() {
        for (AdUnit interstitial : interstitials) {
            if (interstitial.getState().equals(AdUnitState.LOADED)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Shows the first LOADED interstitial in priority order through that network's current adapter
     * and returns it. It returns null when nothing is loaded or the network has no case.
     */
    protected AdUnit showLoadedInterstitial() {
        for (AdUnit interstitial : interstitials) {
            if (interstitial.getState().equals(AdUnitState.LOADED)) {
                AdNetwork adNetwork = AdNetwork.valueOf(interstitial.getNetworkType());
                switch (adNetwork) {
                    case ADMOB:
                        admobInterstitial.show(interstitial);
                        return interstitial;
                    case STARTAPP:
                        startAppInterstitial.show(interstitial);
                        return interstitial;
                    case FACEBOOK:
                        facebookInterstitial.show(interstitial);
                        return interstitial;
                    case APPNEXT:
                        appNextInterstitial.show(interstitial);
                        return interstitial;
                    default:
                        return null;
                }
            }
        }
        return null;
    }

    /**
     * Each callback sets one state and updates either the interstitial or the banner list. A
     * callback that sets SHOWED (onBannerShowed, onInterstitialShowed) makes the update start a new
     * load of that unit.
     */
    @Override
    public void onInterstitialNotLoaded(AdUnit adUnit) {
        // INIT is not SHOWED, so a unit that timed out is not reloaded by updateInterstitial.
        adUnit.setState(AdUnitState.INIT);
        updateInterstitial(adUnit);
        Log.d("On AdUnit OutTime", "INTERSTITIAL NOT LOADED IN TIME " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
    }

    @Override
    public void onInterstitialClicked(AdUnit adUnit) {
        adUnit.setState(AdUnitState.OPENED);
        updateInterstitial(adUnit);
        Log.d("On AdUnit Clicked", "INTERSTITIAL CLICKED " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
    }

    @Override
    public void onBannerFailed(AdUnit adUnit) {
        adUnit.setState(AdUnitState.FAILED);
        updateBanner(adUnit);
        Log.d("On AdUnit Failed", "BANNER FAILED " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
    }

    @Override
    public void onBannerShowed(AdUnit adUnit) {
        adUnit.setState(AdUnitState.SHOWED);
        updateBanner(adUnit);
        Log.d("On AdUnit Showed", "BANNER SHOWED " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
    }

    @Override
    public void onInterstitialFailed(AdUnit adUnit) {
        adUnit.setState(AdUnitState.FAILED);
        updateInterstitial(adUnit);
        Log.d("On AdUnit Failed", "INTERSTITIAL FAILED " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
    }

    @Override
    public void onBannerNotLoaded(AdUnit adUnit) {
        adUnit.setState(AdUnitState.INIT);
        updateBanner(adUnit);
        Log.d("On AdUnit OutTime", "BANNER NOT LOADED IN TIME " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
    }

    @Override
    public void onInterstitialLoaded(AdUnit adUnit) {
        adUnit.setState(AdUnitState.LOADED);
        updateInterstitial(adUnit);
        Log.d("On AdUnit Loaded", "INTERSTITIAL LOADED " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
    }

    @Override
    public void onInterstitialClosed(AdUnit adUnit) {
        // Closing leaves the unit CLOSED. The reload is started by the SHOWED callback, not by
        // closing.
        adUnit.setState(AdUnitState.CLOSED);
        updateInterstitial(adUnit);
        Log.d("On AdUnit Closed", "INTERSTITIAL CLOSED " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
    }

    @Override
    public void onBannerClicked(AdUnit adUnit) {
        adUnit.setState(AdUnitState.OPENED);
        updateBanner(adUnit);
        Log.d("On AdUnit Clicked", "INTERSTITIAL CLICKED " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
    }

    @Override
    public void onBannerLoaded(AdUnit adUnit) {
        // After this, showLoadedBanner can pick the unit, provided it comes first among the loaded
        // entries in priority order.
        adUnit.setState(AdUnitState.LOADED);
        updateBanner(adUnit);
        Log.d("On AdUnit Loaded", "BANNER LOADED " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
    }

    @Override
    public void onInterstitialShowed(AdUnit adUnit) {
        adUnit.setState(AdUnitState.SHOWED);
        updateInterstitial(adUnit);
        Log.d("On AdUnit Showed", "INTERSTITIAL SHOWED " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
    }

    @Override
    public void onBannerClosed(AdUnit adUnit) {
        adUnit.setState(AdUnitState.CLOSED);
        updateBanner(adUnit);
        Log.d("On AdUnit Closed", "BANNER CLOSED " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
    }

    /**
     * Gives the banner loads about 2000 ms before one display attempt. If no banner is LOADED by
     * then, nothing is shown and there is no retry.
     */
    protected void startDelay() {
        new DelayTask().execute(2000);
    }

    /**
     * doInBackground starts a separate thread and returns at once. That thread sleeps, then posts
     * showLoadedBanner to the UI thread, because adding views to adContainer must happen there.
     */
    class DelayTask extends AsyncTask<Integer, String, String> {
        @Override
        protected String doInBackground(Integer... wait_time) {
            final int delay = wait_time[0];//Sleep time in milli sec.
            Log.d("SPLASH_ACTIVITY", "Waiting for " + delay + " miliseconds");
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interruption is only printed, and the banner attempt still runs.
                        Thread.sleep(delay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Show a loaded banner on the main thread
                    BaseActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            showLoadedBanner();
                        }
                    });
                }
            });
            thread.start();
            return null;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_gallery_channels) {
            Intent channels = new Intent(getApplicationContext(), MainActivity.class);
            // Forwards the same configuration JSON so that the next screen's setupActivity parses
            // the same ad setup.
            channels.putExtra("APP_C_KEY", appConfigKey);
            startActivity(channels);
        } else if (id == R.id.nav_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text is the share_text string with the package name appended directly
            // after it.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
        androidx.drawerlayout.widget.DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer is closed after either choice, and true marks the item as handled.
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onBackPressed() {
        // On screens without a drawer, findViewById returns null and the call throws. The catch
        // then falls back to the default back behavior.
        try {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }
        catch (Exception e) {
            super.onBackPressed();
        }
    }

    protected void showRateDialog() {
        // Uses a preferences file named after the app_name string. rateKey defaults to true, so
        // the dialog appears until the positive button stores false.
        final SharedPreferences prefs = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        boolean showDialog = prefs.getBoolean(rateKey, true);

        if (showDialog) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.voteAppTitle))
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.voteAppDontShow), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // commit writes synchronously, so the flag is stored before the store
                            // screen is opened.
                            editor.putBoolean(rateKey, false);
                            editor.commit();
                            // When no installed app handles the market scheme, startActivity
                            // throws. The catch then opens the store page over https instead.
                            try {
                                //Try to open GooglePlay
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(myAppLinkToMarket);
                            } catch (Exception e) {
                                //Just open in Browser GooglePlay
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(myAppLinkToMarket);
                            }
                        }
                    })
                    .create()
                    .show();
        }
    }
}
