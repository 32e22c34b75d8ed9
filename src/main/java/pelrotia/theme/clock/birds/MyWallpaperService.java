/*
 * Live wallpaper that paints an analog clock over a background image. onCreateEngine loads the
 * background and hand bitmaps into service fields, scales the clock layers to one square size from
 * ClockSettings, and returns a ClockEngine that draws from those shared fields. The engine redraws
 * about every 10 ms on a Handler while visible, stops when hidden or when the surface is
 * destroyed, and rescales the background when the surface size changes. When the settings report
 * needsReload, the next frame reloads and rescales every bitmap before drawing.
 */
package pelrotia.theme.clock.birds;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Calendar;

import pelrotia.theme.clock.util.BitmapLoader;
import pelrotia.theme.clock.util.ClockSettings;

public class MyWallpaperService extends WallpaperService {
    BitmapLoader imageLoader;
    Bitmap background, face, center, hourHand, minuteHand, secondHand;
    ClockSettings clockSettings;
    float scale = 0;
    ClockEngine engine;
    /**
     * Static surface size written in onSurfaceChanged and read by every frame for centering and by
     * the reload path for background scaling; it stays 0 until the first surface change.
     */
    static int screenHeight;
    static int screenWidth;
    static Context appContext;

    @Override
    public Engine onCreateEngine() {
        appContext = this;
        engine = new ClockEngine();

        clockSettings = new ClockSettings(appContext);
        imageLoader = new BitmapLoader(appContext);
        background = imageLoader.loadBackground();
        // Items 0, 1, 3, 4 and 5 of the loaded list are taken as face, center, hour, minute and
        // second hand; each get re-calls loadHandBitmaps.
        face = imageLoader.loadHandBitmaps().get(0);
        center = imageLoader.loadHandBitmaps().get(1);
        hourHand = imageLoader.loadHandBitmaps().get(3);
        minuteHand = imageLoader.loadHandBitmaps().get(4);
        secondHand = imageLoader.loadHandBitmaps().get(5);
        // clock size in dp: 160dp base plus 3dp per size step
        int scaledWidth = dpToPx(clockSettings.getSize() * 3 + 160);
        // With getSize() 10 and density 2.0 this is dpToPx(190) = 380 px; all five layers share
        // this square so they center on the same point and rotate around it.
        face = imageLoader.scaleBitmap(face, scaledWidth, scaledWidth);
        center = imageLoader.scaleBitmap(center, scaledWidth, scaledWidth);
        hourHand = imageLoader.scaleBitmap(hourHand, scaledWidth, scaledWidth);
        minuteHand = imageLoader.scaleBitmap(minuteHand, scaledWidth, scaledWidth);
        secondHand = imageLoader.scaleBitmap(secondHand, scaledWidth, scaledWidth);

        return engine;
    }

    private class ClockEngine extends Engine {

        /**
         * Runs drawTask on the thread that built the engine; every frame is scheduled through this
         * one handler.
         */
        private final Handler handler = new Handler();
        private final Runnable drawTask = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };

        private Paint paint = new Paint();
        /**
         * Gates rescheduling at the end of drawFrame, so clearing it ends the redraw loop after
         * the current frame.
         */
        private boolean visible = true;

        public ClockEngine() {
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            // Queues the first frame as soon as the engine exists.
            handler.post(drawTask);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                handler.post(drawTask);
            } else {
                // Dropping queued frames while hidden stops the loop; becoming visible again
                // restarts it with an immediate post.
                handler.removeCallbacks(drawTask);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // With no surface there is nothing to lock, so the loop is stopped for good until
            // visibility turns true again.
            this.visible = false;
            handler.removeCallbacks(drawTask);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            screenWidth = width;
            screenHeight = height;

            // The background is reloaded and stretched to the exact surface size, so its aspect
            // ratio follows the screen rather than the image.
            background = Bitmap.createScaledBitmap(imageLoader.loadBackground(), width, height, true);
            super.onSurfaceChanged(holder, format, width, height);
        }

        private void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    // The flag is cleared before reloading so the reload runs once per settings
                    // change, not on every frame.
                    if (clockSettings.needsReload()) {
                        clockSettings.setNeedsReload(false);
                        background = Bitmap.createScaledBitmap(
                                imageLoader.loadBackground(), screenWidth, screenHeight, true);
                        face = imageLoader.loadHandBitmaps().get(0);
                        center = imageLoader.loadHandBitmaps().get(1);
                        hourHand = imageLoader.loadHandBitmaps().get(3);
                        minuteHand = imageLoader.loadHandBitmaps().get(4);
                        secondHand = imageLoader.loadHandBitmaps().get(5);
                        // clock size in dp: 160dp base plus 3dp per size step
                        int scaledWidth = dpToPx(clockSettings.getSize() * 3 + 160);
                        face = imageLoader.scaleBitmap(face, scaledWidth, scaledWidth);
                        center = imageLoader.scaleBitmap(center, scaledWidth, scaledWidth);
                        hourHand = imageLoader.scaleBitmap(hourHand, scaledWidth, scaledWidth);
                        minuteHand = imageLoader.scaleBitmap(minuteHand, scaledWidth, scaledWidth);
                        secondHand = imageLoader.scaleBitmap(secondHand, scaledWidth, scaledWidth);
                    }
                    Calendar c = Calendar.getInstance();
                    // Calendar.HOUR is the 12-hour field, 0 to 11, which suits a 30 degree per
                    // hour dial.
                    int hour = c.get(Calendar.HOUR);
                    int minute = c.get(Calendar.MINUTE);
                    int second = c.get(Calendar.SECOND);
                    int millis = c.get(Calendar.MILLISECOND);

                    canvas.drawBitmap(background, 0, 0, paint);
                    canvas.drawBitmap(face, screenWidth / 2 - face.getWidth() / 2,
                            screenHeight / 2 - face.getHeight() / 2, paint);
                    canvas.drawBitmap(center, screenWidth / 2 - center.getWidth() / 2,
                            screenHeight / 2 - center.getHeight() / 2, paint);

                    // 30 degrees per hour plus half a degree per minute, with integer division so
                    // the hand moves every two minutes; at 3:20 the angle is 90 + 10 = 100.
                    int angle = hour * 30 + (minute / 2);
                    canvas.rotate(angle, screenWidth / 2, screenHeight / 2);
                    canvas.drawBitmap(hourHand, screenWidth / 2 - hourHand.getWidth() / 2,
                            screenHeight / 2 - hourHand.getHeight() / 2, paint);

                    // rotations accumulate, so each hand rotates relative to the previous one
                    int minuteAngle = minute * 6 + (second / 10);
                    // At 3:20:30 minuteAngle is 120 + 3 = 123, so the canvas turns 23 more degrees
                    // from the hour hand's 100.
                    canvas.rotate(minuteAngle - angle, screenWidth / 2, screenHeight / 2);
                    canvas.drawBitmap(minuteHand, screenWidth / 2 - minuteHand.getWidth() / 2,
                            screenHeight / 2 - minuteHand.getHeight() / 2, paint);

                    if (clockSettings.hasSecondHand()) {
                        if (clockSettings.isSmoothSweep()) {
                            // Adds the fraction of the current second so the hand glides; at 30 s
                            // 500 ms the target is 183 degrees, which is a 60 degree turn from the
                            // minute hand's 123.
                            canvas.rotate(second * 6 + (6f * millis) / 1000f - minuteAngle, screenWidth / 2,
                                    screenHeight / 2);
                            canvas.drawBitmap(secondHand, screenWidth / 2 - secondHand.getWidth() / 2,
                                    screenHeight / 2 - secondHand.getHeight() / 2, paint);
                        } else {
                            // Whole seconds only, so the hand jumps 6 degrees once per second.
                            canvas.rotate(second * 6 - minuteAngle, screenWidth / 2, screenHeight / 2);
                            canvas.drawBitmap(secondHand, screenWidth / 2 - secondHand.getWidth() / 2,
                                    screenHeight / 2 - secondHand.getHeight() / 2, paint);
                        }
                    }
                }
            } finally {
                if (canvas != null) {
                    try {
                        // An IllegalArgumentException from posting is swallowed, so a lost surface
                        // does not end the draw loop by itself.
                        holder.unlockCanvasAndPost(canvas);
                    } catch (IllegalArgumentException e) {
                    }
                }
            }

            // Removing before reposting keeps at most one drawTask queued, even when drawFrame
            // also ran from a visibility post.
            handler.removeCallbacks(drawTask);
            if (visible)
                handler.postDelayed(drawTask, 10);
        }
    }

    /**
     * Converts dp to pixels with the display density and rounds to nearest by adding 0.5 before
     * truncating; 190 dp at density 1.5 gives 285 px.
     */
    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
