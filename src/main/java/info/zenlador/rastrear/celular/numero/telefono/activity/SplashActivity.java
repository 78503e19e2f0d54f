/*
 * Shows a splash screen that fetches a remote JSON config, may show a cross-promotion panel, then
 * preloads interstitial ads from several networks and shows one before opening MainActivity.
 * onCreate decrypts the config address and starts ConfigLoadTask, which fetches and parses the
 * config off the UI thread and tries a second address if the first fails. Its onPostExecute calls
 * refresh, which builds interstitialQueue from the config's ordering and starts loading every
 * unit. Adapter callbacks record each unit's state in the queue, and the first successful load
 * schedules a 1200 ms DelayTask that shows the earliest LOADED unit in queue order. Every route to
 * MainActivity goes through startMainActivity, which passes the raw config JSON along.
 */
package info.zenlador.rastrear.celular.numero.telefono.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.squareup.picasso.Picasso;

import info.zenlador.rastrear.celular.numero.telefono.R;
import info.zenlador.rastrear.celular.numero.telefono.ads.AdAdapter;
import info.zenlador.rastrear.celular.numero.telefono.ads.AdMobAdapter;
import info.zenlador.rastrear.celular.numero.telefono.ads.AdNetwork;
import info.zenlador.rastrear.celular.numero.telefono.ads.AppnextAdapter;
import info.zenlador.rastrear.celular.numero.telefono.ads.FacebookAdapter;
import info.zenlador.rastrear.celular.numero.telefono.ads.StartAppAdapter;
import info.zenlador.rastrear.celular.numero.telefono.crypto.AesDecryptor;
import info.zenlador.rastrear.celular.numero.telefono.crypto.ConnectionUtils;
import info.zenlador.rastrear.celular.numero.telefono.listener.AdUnitListener;
import info.zenlador.rastrear.celular.numero.telefono.listener.Refreshable;
import info.zenlador.rastrear.celular.numero.telefono.pojo.AdUnit;
import info.zenlador.rastrear.celular.numero.telefono.pojo.AdUnitState;
import info.zenlador.rastrear.celular.numero.telefono.pojo.ConfigApp;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends AppCompatActivity implements AdUnitListener, Refreshable {
    /**
     * Lookup from unit id to unit, rebuilt on each buildInterstitialQueue call and used to resolve
     * the ids listed in the chosen order row.
     */
    private Map<Integer, AdUnit> adUnitsById;
    /**
     * Units in load and display priority order: showLoadedAd shows the first LOADED one, so a
     * unit's position here is its priority.
     */
    private List<AdUnit> interstitialQueue;
    /**
     * Each network field holds the adapter most recently created by loadAdUnit for that network,
     * and showLoadedAd calls show on it, so a field stays null until a unit of its network has
     * been loaded.
     */
    private AdAdapter admobAd;
    private AdAdapter facebookAd;
    private AdAdapter startAppAd;
    private AdAdapter appNextAd;
    /**
     * Written by ConfigLoadTask on its background thread and read on the UI thread after the task
     * finishes.
     */
    private ConfigApp appConfig;
    /**
     * Raw config text, kept empty until a fetched body parses; handed to MainActivity under the
     * "APP_C_KEY" extra.
     */
    private String configJson = "";
    /**
     * Makes only the first onInterstitialLoaded schedule the delayed show; later loads just update
     * state.
     */
    private boolean firstLoad = true;

    /**
     * Uses row key of the interstitials order table, or row 0 when key is past the end; with 2
     * rows, key 3 uses row 0. Each id in that row is looked up in adUnitsById, so an id listed
     * twice puts the same unit in the queue twice. When the table has no rows, reading row 0
     * throws, the error is logged and the queue stays empty.
     */
    private void buildInterstitialQueue(int key) {
        adUnitsById = new HashMap<>();
        interstitialQueue = new ArrayList<>();
        try {
            for (AdUnit adUnit : appConfig.getInterstitials()) {
                adUnitsById.put(adUnit.getId(), adUnit);
            }
            int skipTimeKey = key < appConfig.getInterstitialsOrder().length ? key : 0;

            for (int idx : appConfig.getInterstitialsOrder()[skipTimeKey]) {
                interstitialQueue.add(adUnitsById.get(idx));
            }
        } catch (IndexOutOfBoundsException e) {
            Log.e("SPLASH_ACTIVITY", "Add at least one interstitialOrder");
        } catch (Exception e) {
            Log.e("SPLASH_ACTIVITY", e.getMessage());
        }
    }

    /**
     * Finishing the splash keeps the back button from returning to it.
     */
    private void startMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("APP_C_KEY", configJson);
        startActivity(intent);
        finish();
    }

    /**
     * indexOf matches with AdUnit's equals, so the first slot equal to the unit is the one
     * overwritten.
     */
    private void replaceAdUnit(AdUnit adUnit) {
        int indexOf = interstitialQueue.indexOf(adUnit);
        interstitialQueue.set(indexOf, adUnit);
    }

    /**
     * A network name that matches no AdNetwork constant becomes DUMMY, which reaches the default
     * branch, so no adapter is created and no callback arrives for that unit. Each other case
     * creates a fresh adapter, registers this activity as its listener and starts the load. A
     * second unit of the same network replaces the earlier adapter in that network's field.
     */
    protected void loadAdUnit(AdUnit adUnit) {
        AdNetwork adNetwork;
        try {
            adNetwork = AdNetwork.valueOf(adUnit.getNetworkType());
        } catch (IllegalArgumentException e) {
            adNetwork = AdNetwork.DUMMY;
        }
        Log.d("SPLASH_ACTIVITY", "Loading " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
        switch (adNetwork) {
            case FACEBOOK:
                facebookAd = new FacebookAdapter();
                facebookAd.interstitialListener = this;
                facebookAd.loadInterstitial(this, adUnit);
                break;
            case ADMOB:
                admobAd = new AdMobAdapter();
                admobAd.interstitialListener = this;
                admobAd.loadInterstitial(this, adUnit);
                break;
            case STARTAPP:
                startAppAd = new StartAppAdapter();
                startAppAd.interstitialListener = this;
                startAppAd.loadInterstitial(this, adUnit);
                break;
            case APPNEXT:
                appNextAd = new AppnextAdapter();
                appNextAd.interstitialListener = this;
                appNextAd.loadInterstitial(this, adUnit);
                break;
            default:
                break;
        }
    }

    @Override
    public void onInterstitialNotLoaded(AdUnit adUnit) {
        adUnit.setState(AdUnitState.INIT);
        replaceAdUnit(adUnit);
        Log.d("SPLASH_ACTIVITY", "On AdUnit OutTime - INTERSTITIAL NOT LOADED IN TIME " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
    }

    /**
     * The dialog only informs. The retry button set up in onCreate makes the next attempt.
     */
    public void showNoInternetDialog() {
        AlertDialog alertDialog;
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setTitle(getString(R.string.dialog_internet_mandatory_title));
        builder.setMessage(getString(R.string.noInternetConnection));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onInterstitialClicked(AdUnit adUnit) {
        // The click is only recorded; moving on waits for the close callback.
        adUnit.setState(AdUnitState.OPENED);
        replaceAdUnit(adUnit);
        Log.d("SPLASH_ACTIVITY", "On AdUnit Clicked - INTERSTITIAL CLICKED " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
    }

    @Override
    public void onBannerFailed(AdUnit adUnit) {
    }

    /**
     * Scans the queue in order, shows the first LOADED unit through its network's adapter field
     * and returns; leaving then waits for onInterstitialClosed. With queue states FAILED, LOADED,
     * LOADED, the second unit is shown. When nothing is LOADED, MainActivity opens right away.
     */
    protected void showLoadedAd() {
        Log.d("SPLASH_ACTIVITY", "Showing AdUnit! :)");
        for (AdUnit adUnit : interstitialQueue) {
            if (adUnit.getState().equals(AdUnitState.LOADED)) {
                switch (AdNetwork.valueOf(adUnit.getNetworkType())) {
                    case FACEBOOK:
                        facebookAd.show(adUnit);
                        break;
                    case ADMOB:
                        admobAd.show(adUnit);
                        break;
                    case STARTAPP:
                        startAppAd.show(adUnit);
                        break;
                    case APPNEXT:
                        appNextAd.show(adUnit);
                        break;
                    default:
                        break;
                }
                return;
            }
        }
        Log.d("SPLASH_ACTIVITY", "There are not insterstitial loaded to show. Starting MainActivity... ");
        startMainActivity();
    }

    /**
     * Lets the cross panel's close button choose between showing an ad and leaving.
     */
    protected boolean hasLoadedAd() {
        for (AdUnit adUnit : interstitialQueue) {
            if (adUnit.getState().equals(AdUnitState.LOADED)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInterstitialFailed(AdUnit adUnit) {
        adUnit.setState(AdUnitState.FAILED);
        replaceAdUnit(adUnit);
        Log.d("SPLASH_ACTIVITY", "On AdUnit Failed - INTERSTITIAL FAILED " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
        // A failure moves on directly only when every unit has failed. Otherwise the others'
        // callbacks decide.
        int failed = 0;
        for (AdUnit unit : interstitialQueue) {
            if (unit.getState().equals(AdUnitState.FAILED)) {
                failed++;
            }
        }
        // With three units all FAILED the count is 3 and equals the size, so the app moves on. If
        // one unit was reset to INIT by a timeout, the count stays at 2 and nothing happens here.
        if (failed == interstitialQueue.size()) {
            startMainActivity();
        }
    }

    @Override
    public void onBannerClosed(AdUnit adUnit) {
    }

    @Override
    protected void onCreate(Bundle bundles) {
        // Requested before any content is set, because a window feature can't be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundles);
        setContentView(R.layout.activity_cross);
        try {
            // Facebook SDK setup errors are only printed, so config loading still goes ahead.
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The config address is kept encrypted in resources and decrypted with the hashkey
            // resource. Any exception in this block, including a failed decryption, skips ads and
            // opens MainActivity.
            AesDecryptor decryptor = new AesDecryptor(getString(R.string.hashkey));
            String house_ads = decryptor.decrypt(getString(R.string.house_ads));
            // Loads only when a network is available and the connection isn't reported as blocked;
            // otherwise the dialog and retry button appear.
            if (ConnectionUtils.isNetworkAvailable(this) && !ConnectionUtils.isConnectionBlocked()) {
                ConfigLoadTask task = new ConfigLoadTask();
                task.listener = this;
                task.execute(house_ads);
            } else {
                showNoInternetDialog();
                Button retryButton = findViewById(R.id.buttonRetry);
                retryButton.setVisibility(View.VISIBLE);
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A retry repeats the same check. On success it hides the button and
                        // starts a new task with the address decrypted earlier.
                        if (ConnectionUtils.isNetworkAvailable(SplashActivity.this) && !ConnectionUtils.isConnectionBlocked()) {
                            retryButton.setVisibility(View.INVISIBLE);
                            ConfigLoadTask task = new ConfigLoadTask();
                            task.listener = SplashActivity.this;
                            task.execute(house_ads);
                        } else {
                            showNoInternetDialog();
                        }
                    }
                });
            }
        } catch (Exception e) {
            startMainActivity();
        }
    }

    @Override
    public void onBannerShowed(AdUnit adUnit) {
    }

    @Override
    public void onInterstitialLoaded(AdUnit adUnit) {
        adUnit.setState(AdUnitState.LOADED);
        replaceAdUnit(adUnit);
        Log.d("SPLASH_ACTIVITY", "On AdUnit Loaded - INTERSTITIAL LOADED " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
        // Because showLoadedAd picks by queue position, a higher-priority unit that finishes
        // loading within the 1200 ms wait is shown ahead of this one.
        if (firstLoad) {
            firstLoad = false;
            new DelayTask().execute(1200);
        }
    }

    @Override
    public void onInterstitialClosed(AdUnit adUnit) {
        adUnit.setState(AdUnitState.CLOSED);
        replaceAdUnit(adUnit);
        Log.d("SPLASH_ACTIVITY", "On AdUnit Closed - INTERSTITIAL CLOSED " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
        // When a cross-promo package is configured and not installed, the cross layout stays up
        // and its close button moves on instead.
        if (appConfig.getPackageCross().length() == 0 || ConnectionUtils.isAppInstalled(this, appConfig.getPackageCross())) {
            startMainActivity();
        }
    }

    @Override
    public void onBannerClicked(AdUnit adUnit) {
    }

    @Override
    public void onBannerNotLoaded(AdUnit adUnit) {
    }

    @Override
    public void onBannerLoaded(AdUnit adUnit) {
    }

    @Override
    public void refresh() {
        try {
            buildInterstitialQueue(0);
            if (interstitialQueue.size() > 0) {
                for (AdUnit adUnit : interstitialQueue) {
                    loadAdUnit(adUnit);
                }
            } else {
                startMainActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialShowed(AdUnit adUnit) {
        // Only recorded; moving on waits for the close callback.
        adUnit.setState(AdUnitState.SHOWED);
        replaceAdUnit(adUnit);
        Log.d("SPLASH_ACTIVITY", "On AdUnit Showed - INTERSTITIAL SHOWED " + adUnit.getNetworkType() + " - " + adUnit.getState().getName());
    }

    /**
     * Fetches and parses the config on a background thread and writes appConfig and configJson on
     * the activity directly. Returns null only when both the main and the fallback source fail.
     */
    class ConfigLoadTask extends AsyncTask<String, String, ConfigApp> {
        private Refreshable listener;

        @Override
        protected ConfigApp doInBackground(String... params) {
            Connection conn;
            Type type;
            Gson gson;
            try {
                Type configType;
                // Jsoup serves as a plain HTTP GET: ignoreContentType accepts a non-HTML body,
                // text() takes the document's text content, and each request times out after 10
                // seconds.
                conn = Jsoup.connect(params[0]);
                conn.ignoreContentType(true);
                conn.timeout(10000);
                String json = conn.get().text();
                configType = (new TypeToken<ConfigApp>() {
                }).getType();
                gson = new Gson();
                // The raw text is stored only once it parses, so text that fails to parse is never
                // passed on.
                appConfig = gson.fromJson(json, configType);
                configJson = json;
            } catch (Exception e) {
                // Fallback source: the config follows the first "#TXT#" marker
                try {
                    AesDecryptor decryptor = new AesDecryptor(getString(R.string.hashkey));
                    String fallbackUrl = decryptor.decrypt(getString(R.string.house_ads_2));
                    conn = Jsoup.connect(fallbackUrl);
                    conn.ignoreContentType(true);
                    conn.timeout(10000);
                    String body = conn.get().text();
                    // A body of "abc#TXT#{...}" yields "{...}"; text after a second marker is
                    // dropped. With no marker the array has one element, index 1 throws, and the
                    // task returns null.
                    body = body.split("#TXT#")[1];
                    type = (new TypeToken<ConfigApp>() {
                    }).getType();
                    gson = new Gson();
                    appConfig = gson.fromJson(body, type);
                    configJson = body;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return null;
                }
            }
            return appConfig;
        }

        @Override
        protected void onPostExecute(ConfigApp config) {
            super.onPostExecute(config);
            if (config != null) {
                if (config.getPackageCross().length() > 0 && !ConnectionUtils.isAppInstalled(SplashActivity.this, appConfig.getPackageCross())) {
                    RelativeLayout crossLayout = findViewById(R.id.layoutCrossApp);
                    Button openCrossBtn = findViewById(R.id.buttonOpenCross);
                    Button closeCrossBtn = findViewById(R.id.buttonCloseCross);
                    ImageView imageView = findViewById(R.id.imageViewImageCross);
                    // The promo image loads asynchronously into the panel's ImageView.
                    Picasso.with(getApplicationContext()).load(appConfig.getImageCross()).into(imageView);
                    openCrossBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The click is recorded before the store opens. The market: URI is
                            // tried first, and the web store address is used if launching it
                            // throws.
                            ConnectionUtils.registerCrossClick(SplashActivity.this, appConfig.getPackageCross());
                            try {
                                Uri uri = Uri.parse("market://details?id=" + appConfig.getPackageCross());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appConfig.getPackageCross());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }

                        }
                    });
                    closeCrossBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closing the panel shows an ad that has already loaded, or else moves
                            // on to MainActivity.
                            if (hasLoadedAd()) {
                                showLoadedAd();
                            } else {
                                startMainActivity();
                            }

                        }
                    });
                    crossLayout.setVisibility(View.VISIBLE);
                }

            }
            listener.refresh();
        }

    }

    /**
     * The task body only starts a separate thread and returns at once. That thread sleeps for the
     * given milliseconds and then posts showLoadedAd to the UI thread. If the sleep is
     * interrupted, the exception is printed and the show runs early.
     */
    class DelayTask extends AsyncTask<Integer, String, String> {
        @Override
        protected String doInBackground(final Integer... params) {
            final Integer delay = params[0];
            Log.d("SPLASH_ACTIVITY", "Waiting for " + delay + " miliseconds");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep((long) delay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // showLoadedAd drives adapters and can start an activity, so it is posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadedAd();
                        }
                    });
                }
            }).start();
            return null;
        }
    }
}
