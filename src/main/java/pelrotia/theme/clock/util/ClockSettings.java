/*
 * Wraps the private preferences file clock_settings with typed getters and setters. When a key was
 * never written, the getters fall back to defaults: size 10, second hand on, smooth sweep off, and
 * no reload pending.
 */
package pelrotia.theme.clock.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The clock's settings, shared by the settings screen and the wallpaper through SharedPreferences.
 */
public class ClockSettings {
    private final SharedPreferences prefs;

    public ClockSettings(Context context) {
        prefs = context.getSharedPreferences("clock_settings", Context.MODE_PRIVATE);
    }

    public int getSize() {
        return prefs.getInt("size", 10);
    }

    public void setSize(int size) {
        // apply updates the in-memory values at once and writes to disk later, so a get that
        // follows in the same process already sees the new value.
        prefs.edit().putInt("size", size).apply();
    }

    public boolean hasSecondHand() {
        return prefs.getBoolean("second_hand", true);
    }

    public void setSecondHand(boolean secondHand) {
        prefs.edit().putBoolean("second_hand", secondHand).apply();
    }

    public boolean isSmoothSweep() {
        return prefs.getBoolean("smooth_sweep", false);
    }

    public void setSmoothSweep(boolean smoothSweep) {
        prefs.edit().putBoolean("smooth_sweep", smoothSweep).apply();
    }

    public boolean needsReload() {
        return prefs.getBoolean("needs_reload", false);
    }

    public void setNeedsReload(boolean needsReload) {
        prefs.edit().putBoolean("needs_reload", needsReload).apply();
    }
}
