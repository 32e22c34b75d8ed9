/*
 * Static helpers that build a URL and start an ACTION_VIEW activity for it: rateApp and openAdItem
 * both use the store-page prefix plus a package name, and openMoreApps uses a fixed page.
 */
package pelrotia.theme.clock.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import pelrotia.theme.clock.birds.AppConfig;

/**
 * Opens store and publisher pages with ACTION_VIEW.
 */
public class AdsLinkHelper {

    public static void rateApp(Activity activity) {
        // Passes this app's own package, so the button opens the app's own store page.
        openAdItem(activity, activity.getPackageName());
    }

    public static void openAdItem(Activity activity, String packageName) {
        open(activity, AppConfig.SHARE_URL_PREFIX + packageName);
    }

    public static void openMoreApps(Activity activity) {
        open(activity, AppConfig.MORE_APPS_URL);
    }

    private static void open(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
