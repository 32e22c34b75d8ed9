/*
 * Immutable value for one feed app: its display name, its package name, and its decoded icon
 * bitmap, which is null when BitmapFactory could not decode the icon data.
 */
package pelrotia.theme.clock.AdsGridServiceUtils;

import android.graphics.Bitmap;

/**
 * One app of the ads feed.
 */
public class AdsItem {
    private final String name;
    private final String packageName;
    private final Bitmap icon;

    public AdsItem(String name, String packageName, Bitmap icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Bitmap getIcon() {
        return icon;
    }
}
