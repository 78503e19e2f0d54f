package info.zenlador.rastrear.celular.numero.telefono.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection and package checks for the splash screen, and the count of clicks on the
 * cross-promoted app.
 */
public class ConnectionUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when the system sends HTTP through a proxy, which can block or rewrite the config.
     */
    public static boolean isConnectionBlocked() {
        String proxyHost = System.getProperty("http.proxyHost");
        return proxyHost != null && proxyHost.length() > 0;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Counts the clicks per cross-promoted package in the "cross_clicks" preferences.
     */
    public static void registerCrossClick(Context context, String packageName) {
        SharedPreferences prefs = context.getSharedPreferences("cross_clicks", Context.MODE_PRIVATE);
        prefs.edit().putInt(packageName, prefs.getInt(packageName, 0) + 1).apply();
    }
}
