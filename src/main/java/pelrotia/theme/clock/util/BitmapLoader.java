/*
 * Decodes the theme's drawable resources at their stored size: one background image and a fixed
 * list of clock parts, returned in array order. It also has a helper that rescales any bitmap.
 */
package pelrotia.theme.clock.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

import pelrotia.theme.clock.birds.R;

/**
 * Loads the theme's background and clock images from res/drawable-nodpi.
 */
public class BitmapLoader {
    /**
     * loadHandBitmaps returns images in exactly this order, so index i of its list holds the i-th
     * id here.
     */
    private static final int[] HAND_IMAGES = {R.drawable.clock_face, R.drawable.clock_center,
            R.drawable.clock_extra, R.drawable.hour_hand, R.drawable.minute_hand, R.drawable.second_hand};
    private final Resources resources;

    public BitmapLoader(Context context) {
        resources = context.getResources();
    }

    public Bitmap loadBackground() {
        return BitmapFactory.decodeResource(resources, R.drawable.background);
    }

    /**
     * Face, centre, an unused image, then the hour, minute and second hands.
     */
    public ArrayList<Bitmap> loadHandBitmaps() {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (int id : HAND_IMAGES) {
            bitmaps.add(BitmapFactory.decodeResource(resources, id));
        }
        return bitmaps;
    }

    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Passing true enables bilinear filtering, giving smoother edges when the image is scaled.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
