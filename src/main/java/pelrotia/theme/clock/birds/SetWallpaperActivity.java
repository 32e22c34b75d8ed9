package pelrotia.theme.clock.birds;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Fallback when the live-wallpaper preview can't be opened: asks the user to pick this clock from
 * the system's list of live wallpapers.
 */
public class SetWallpaperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, R.string.choose_wallpaper, Toast.LENGTH_LONG).show();
        startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        // Finishing at once is safe for the hint, since a toast stays up after its activity is
        // gone.
        finish();
    }
}
