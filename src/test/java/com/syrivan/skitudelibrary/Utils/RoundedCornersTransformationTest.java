package com.syrivan.skitudelibrary.Utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** The corners outside the radius, and the margin, become transparent; the middle keeps the image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedCornersTransformationTest {

    @Test
    public void roundsTheCornersInsideTheMargin() {
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        BitmapPoolAdapter pool = new BitmapPoolAdapter();
        Bitmap rounded = new RoundedCornersTransformation(RuntimeEnvironment.getApplication(), 15, 2)
                .transform(BitmapResource.obtain(red, pool), 40, 40).get();
        assertEquals(Color.RED, rounded.getPixel(20, 20));
        assertEquals(Color.RED, rounded.getPixel(20, 3));
        assertEquals(Color.TRANSPARENT, rounded.getPixel(20, 0));
        assertEquals(Color.TRANSPARENT, rounded.getPixel(4, 4));
    }
}
