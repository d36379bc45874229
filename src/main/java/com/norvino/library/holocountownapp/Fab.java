package com.norvino.library.holocountownapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The floating add button: a circle in the fab colour, lighter while pressed, with its icon in the
 * middle.
 */
public class Fab extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap icon;

    public Fab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFabColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Takes a bitmap drawable. */
    public void setFabDrawable(Drawable drawable) {
        icon = ((BitmapDrawable) drawable).getBitmap();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAlpha(isPressed() ? 160 : 255);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        if (icon != null) {
            canvas.drawBitmap(icon, (getWidth() - icon.getWidth()) / 2f, (getHeight() - icon.getHeight()) / 2f, null);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
