/*
 * Draws the floating add button as a CircleButton whose circle takes the fab colour, with an icon
 * bitmap drawn centred on top once one is set.
 */
package com.norvino.library.holocountownapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The floating add button: a round button in the fab colour with its icon in the middle.
 */
public class Fab extends CircleButton {

    private Bitmap icon;

    public Fab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFabColor(int color) {
        setColor(color);
    }

    /** Takes a bitmap drawable. */
    public void setFabDrawable(Drawable drawable) {
        // A drawable that is not a BitmapDrawable fails the cast. Keeping the bitmap and
        // invalidating makes the next draw show it.
        icon = ((BitmapDrawable) drawable).getBitmap();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon != null) {
            // For example, a 40-pixel icon in a 56-pixel button is drawn at (56 - 40) / 2 = 8 on
            // each axis.
            canvas.drawBitmap(icon, (getWidth() - icon.getWidth()) / 2f, (getHeight() - icon.getHeight()) / 2f, null);
        }
    }
}
