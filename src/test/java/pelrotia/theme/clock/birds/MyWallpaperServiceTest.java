/*
 * Renders wallpaper frames into a FrameHost bitmap and checks them by sampling pixels in polar
 * coordinates around the centre, mapping each sample to the nearest palette colour. One test
 * checks that the hands point at the current time and that the second hand shows only when
 * enabled. The other checks that the face grows after the size slider moves and that drawing stops
 * once the engine is hidden.
 */
package pelrotia.theme.clock.birds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pelrotia.theme.clock.util.ClockSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWallpaperServiceTest {
    private static final int W = 360, H = 640;
    // The art's colours: background, face, centre, then the hour, minute and second hands.
    private static final int[] PALETTE = {0xFF4FC3F7, 0xFFFFF8E1, 0xFF212121, 0xFF0D47A1, 0xFF1B5E20, 0xFFD50000};
    /**
     * Palette indexes of the hour and second hands; the minute hand is HOUR + 1.
     */
    private static final int HOUR = 3, SECOND = 5;

    private final MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
    private final WallpaperService.Engine engine = service.onCreateEngine();

    private static void nextFrame() {
        // Advances the main looper's clock by 10 ms, running any callbacks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** The palette entry nearest to the pixel at the given angle (clockwise from 12) and radius. */
    private static int colourAt(Bitmap frame, double degrees, double radius) {
        double a = Math.toRadians(degrees);
        // Screen y grows downward, so 0 degrees is straight above the centre; for example, 90
        // degrees at radius 50 samples x = 180 + 50 = 230 and y = 320.
        int pixel = frame.getPixel((int) (W / 2 + radius * Math.sin(a)), (int) (H / 2 - radius * Math.cos(a)));
        int best = 0;
        for (int i = 1; i < PALETTE.length; i++) {
            // Uses squared RGB distance; a tie keeps the lower index, and index 0 is the
            // background.
            if (distance(pixel, PALETTE[i]) < distance(pixel, PALETTE[best])) best = i;
        }
        return best;
    }

    private static int distance(int a, int b) {
        int r = Color.red(a) - Color.red(b), g = Color.green(a) - Color.green(b), bl = Color.blue(a) - Color.blue(b);
        return r * r + g * g + bl * bl;
    }

    /** Each hand, past the shorter ones, shows its own colour, or that of a later hand lying over it. */
    private static boolean handsMatch(Bitmap frame, Calendar c, int hands) {
        int minute = c.get(Calendar.MINUTE), second = c.get(Calendar.SECOND);
        // Uses integer degrees: the hour hand moves 30 per hour plus one per 2 minutes, the minute
        // hand 6 per minute plus one per 10 seconds, and the second hand 6 per second; for
        // example, 3:20:30 gives 100, 123 and 180.
        int[] angles = {c.get(Calendar.HOUR) * 30 + minute / 2, minute * 6 + second / 10, second * 6};
        int[] radii = {30, 62, 81};
        for (int hand = 0; hand < hands; hand++) {
            int seen = colourAt(frame, angles[hand], radii[hand]);
            boolean covered = false;
            for (int later = hand + 1; later < hands; later++) {
                int gap = Math.abs(angles[later] - angles[hand]) % 360;
                // A wrong colour is excused when it belongs to a later hand lying within 12
                // degrees, since that hand is drawn over this one.
                covered |= seen == HOUR + later && Math.min(gap, 360 - gap) < 12;
            }
            if (seen != HOUR + hand && !covered) return false;
        }
        return true;
    }

    private static int faceWidth(Bitmap frame) {
        int width = 0;
        for (int x = 0; x < W; x++) {
            // Samples the horizontal line through the centre, x from 0 to W-1, counting pixels
            // that are not nearest to the background colour.
            if (colourAt(frame, 90, x - W / 2) != 0) width++;
        }
        return width;
    }

    @Test
    public void drawsTheHandsAtTheCurrentTime() throws Exception {
        FrameHost host = FrameHost.attach(engine, W, H);
        for (boolean secondHand : new boolean[]{true, false}) {
            new ClockSettings(service).setSecondHand(secondHand);
            Calendar before = Calendar.getInstance();
            nextFrame();
            Calendar after = Calendar.getInstance();
            int hands = secondHand ? 3 : 2;
            // The clock may tick between the two readings, so a match with either time passes.
            assertTrue(handsMatch(host.frame, before, hands) || handsMatch(host.frame, after, hands));
            assertEquals(0, colourAt(host.frame, 0, 200));
            boolean red = false;
            for (int d = 0; d < 360; d++) red |= colourAt(host.frame, d, 81) == SECOND;
            assertEquals(secondHand, red);
        }
    }

    @Test
    public void settingsChangeResizesTheNextFrameUntilHidden() throws Exception {
        FrameHost host = FrameHost.attach(engine, W, H);
        nextFrame();
        // At the default size the face spans about 190 px and at slider value 50 about 310 px,
        // with a tolerance of 2 px each.
        assertEquals(190, faceWidth(host.frame), 2);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((SeekBar) settings.findViewById(R.id.seekSize)).setProgress(50);
        nextFrame();
        assertEquals(310, faceWidth(host.frame), 2);

        // The bitmap is cleared after hiding and must still be transparent a second later, showing
        // that no further frame was drawn.
        engine.onVisibilityChanged(false);
        host.frame.eraseColor(Color.TRANSPARENT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Color.TRANSPARENT, host.frame.getPixel(W / 2, H / 2));
    }
}
