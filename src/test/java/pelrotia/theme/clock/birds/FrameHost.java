package pelrotia.theme.clock.birds;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import java.lang.reflect.Field;

/** Plays the host's part for the wallpaper: a surface whose canvas draws into a bitmap. */
class FrameHost extends BaseSurfaceHolder {
    final Bitmap frame;

    private FrameHost(int width, int height) {
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** Hands the engine a surface of the given size, as the system does before the first frame. */
    static FrameHost attach(WallpaperService.Engine engine, int width, int height) throws Exception {
        FrameHost host = new FrameHost(width, height);
        // This sets the engine's private holder, so the engine draws through this host. The field
        // name must match the framework's.
        Field holder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        holder.setAccessible(true);
        holder.set(engine, host);
        // Reports the size as the system does before the first frame.
        engine.onSurfaceChanged(host, PixelFormat.RGBA_8888, width, height);
        return host;
    }

    @Override
    public Canvas lockCanvas() {
        // Every lock draws onto the same bitmap, so the last frame stays in it until it is
        // overwritten.
        return new Canvas(frame);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public void onUpdateSurface() {
    }

    @Override
    public void onRelayoutContainer() {
    }

    @Override
    public boolean onAllowLockCanvas() {
        // Locking is always allowed, so lockCanvas never refuses.
        return true;
    }
}
