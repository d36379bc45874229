/*
 * Draws a bitmap inside an oval that fills the drawable's bounds. The paint carries a
 * BitmapShader, and draw fills the oval with it. The shader has no local matrix, so the bitmap
 * keeps its own pixel size, placed from the canvas origin. Pixels outside the bitmap repeat its
 * edge pixels because of CLAMP. onBoundsChange must run before draw can show anything, because it
 * copies the bounds into the oval rectangle.
 */
package com.norvino.library.holocountownapp;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

// Draws a bitmap clipped to an oval
public final class CircleBitmapDrawable extends Drawable {
    private final Paint paint;
    private final Bitmap bitmap;
    private final int intrinsicHeight;
    private final int intrinsicWidth;
    /**
     * Starts empty, so draw paints nothing until bounds are first set.
     */
    private final RectF bounds;

    public CircleBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.bounds = new RectF();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);

        // CLAMP on both axes repeats edge pixels wherever the oval reaches past the bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        this.paint.setShader(shader);

        // The intrinsic size is taken once from the bitmap, so layouts size this drawable to the
        // bitmap's pixels.
        intrinsicWidth = this.bitmap.getWidth();
        intrinsicHeight = this.bitmap.getHeight();
    }

    public final void draw(Canvas canvas) {
        canvas.drawOval(this.bounds, this.paint); // Draws a rounded bitmap
    }

    public final int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    public final int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    public final int getOpacity() {
        // Translucent, because the corners outside the oval are transparent.
        return PixelFormat.TRANSLUCENT;
    }

    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Keeps a float copy of the new bounds, which draw uses as the oval.
        this.bounds.set(bounds);
    }

    public final void setAlpha(int i) {
        // Redraws only when the alpha actually changes, so setting the same value twice costs
        // nothing.
        if (this.paint.getAlpha() != i) {
            this.paint.setAlpha(i);
            invalidateSelf();
        }
    }

    public final void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    public final void setDither(boolean dither) {
        this.paint.setDither(dither);
        invalidateSelf();
    }

    public final void setFilterBitmap(boolean filter) {
        this.paint.setFilterBitmap(filter);
        invalidateSelf();
    }
}
