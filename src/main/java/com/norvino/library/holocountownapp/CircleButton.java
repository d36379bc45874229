/*
 * Draws a round button by dropping the background and, on each draw, filling a circle fitted to
 * the smaller side before the button's own text is drawn over it. The colour comes from the layout
 * tag when one is set, otherwise a fixed default, and setColor can change it later.
 */
package com.norvino.library.holocountownapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * A round button: a circle in its colour under its text, lighter while pressed. A colour swatch
 * starts in the colour of its tag.
 */
public class CircleButton extends Button {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
        setPadding(0, 0, 0, 0);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // The tag must hold a colour string that Color.parseColor accepts.
        setColor(Color.parseColor(getTag() != null ? getTag().toString() : "#7399e1"));
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While pressed the circle is drawn at alpha 160 of 255, which looks lighter.
        // drawableStateChanged invalidates, so a change of pressed state redraws.
        paint.setAlpha(isPressed() ? 160 : 255);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
