package pelrotia.theme.clock.AdsGridServiceUtils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import pelrotia.theme.clock.birds.AdsPreloader;

/**
 * Hands the preloaded ads to the activity once its source has finished loading, always posted to
 * the main thread.
 */
public class AdsGridService {

    public interface AdsGridListener {
        void onAdsLoaded(ArrayList<AdsItem> items);
    }

    /**
     * The activity must implement AdsGridListener, else the cast throws on the main thread. The
     * items are null when the feed failed.
     */
    public AdsGridService(final Activity activity, final AdsPreloader.Source source) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        source.whenLoaded(new Runnable() {
            @Override
            public void run() {
                // whenLoaded may run on the loading thread, so posting keeps the listener on the
                // main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((AdsGridListener) activity).onAdsLoaded(source.getItems());
                    }
                });
            }
        });
    }
}
