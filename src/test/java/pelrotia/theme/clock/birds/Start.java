/*
 * Saves screenshots rather than checking anything. It launches the home screen the same way
 * MainActivityTest does and draws its decor view into a bitmap. It then renders one wallpaper
 * frame through FrameHost at 360 by 640 and writes both pictures as PNG files.
 */
package pelrotia.theme.clock.birds;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app with Robolectric as its host: mvn -B test -Dtest=Start. Saves the home screen and
 * a wallpaper frame to target/start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        View home = MainActivityTest.launch().getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(home.getWidth(), home.getHeight(), Bitmap.Config.ARGB_8888);
        home.draw(new Canvas(screen));
        save(screen, "home.png");

        MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
        FrameHost host = FrameHost.attach(service.onCreateEngine(), 360, 640);
        // Runs the pending main-looper work so the frame is drawn before it is saved.
        shadowOf(Looper.getMainLooper()).idle();
        save(host.frame, "wallpaper.png");
    }

    private static void save(Bitmap picture, String name) throws Exception {
        File file = new File("target/start", name);
        // Creates target/start when it is missing; the false result mkdirs returns when it already
        // exists is ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
