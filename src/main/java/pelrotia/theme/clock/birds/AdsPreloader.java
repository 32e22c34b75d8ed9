package pelrotia.theme.clock.birds;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import pelrotia.theme.clock.AdsGridServiceUtils.AdsItem;

/**
 * Starts loading the ads feed (AppConfig.ADS_URL, or the system property ads.url when set) on a
 * background thread into a new Source, which becomes the one Source.get() returns.
 */
public class AdsPreloader {

    public AdsPreloader(Context context) {
        final Source source = new Source();
        // This is set before the thread starts, so Source.get() returns this source at once. A
        // later preloader replaces it, while this one still finishes its own.
        Source.current = source;
        // A system property overrides the address, as the tests do to make the feed unreadable.
        final String address = System.getProperty("ads.url", AppConfig.ADS_URL);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // finish runs the waiting tasks on this background thread.
                source.finish(load(address));
            }
        }).start();
    }

    /**
     * Reads the feed, a JSON array of {"name", "package", "icon"}; icon addresses are resolved
     * against the feed's own. Returns null when the feed can't be read or parsed.
     */
    static ArrayList<AdsItem> load(String address) {
        try {
            URL feedUrl = new URL(address);
            // Any failure, in reading, parsing or a missing key, falls to the catch, so the whole
            // feed gives null rather than a partial list.
            JSONArray feed = new JSONArray(read(feedUrl.openStream()));
            ArrayList<AdsItem> items = new ArrayList<>();
            for (int i = 0; i < feed.length(); i++) {
                JSONObject app = feed.getJSONObject(i);
                // The icon address resolves against the feed's own: a feed at .../ads/feed.json
                // with icon a.png gives .../ads/a.png.
                InputStream icon = new URL(feedUrl, app.getString("icon")).openStream();
                try {
                    items.add(new AdsItem(app.getString("name"), app.getString("package"),
                            BitmapFactory.decodeStream(icon)));
                } finally {
                    // This runs even when a name or package lookup throws after the icon was
                    // opened.
                    icon.close();
                }
            }
            return items;
        } catch (Exception e) {
            return null;
        }
    }

    private static String read(InputStream in) throws Exception {
        try {
            // With the \A delimiter the whole stream is one token.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            in.close();
        }
    }

    /**
     * The result of one load: the feed's items, or null when it failed.
     */
    public static class Source {
        private static Source current;
        private final ArrayList<Runnable> waiting = new ArrayList<>();
        private ArrayList<AdsItem> items;
        private boolean loaded;

        public static Source get() {
            return current;
        }

        public synchronized ArrayList<AdsItem> getItems() {
            return items;
        }

        /**
         * Runs the task once loading has finished: at once if it has, else on the loading thread.
         */
        public synchronized void whenLoaded(Runnable task) {
            // Under the lock, a task can't be added after finish has run the list, so none is ever
            // missed.
            if (loaded) {
                task.run();
            } else {
                waiting.add(task);
            }
        }

        /**
         * Tasks run while the lock is held, so a task must not wait on another thread that calls
         * into this source.
         */
        synchronized void finish(ArrayList<AdsItem> result) {
            items = result;
            loaded = true;
            for (Runnable task : waiting) {
                task.run();
            }
            waiting.clear();
        }
    }
}
