/*
 * Declares how a showcase highlight is coloured, sized and drawn onto a bitmap, beyond the
 * inherited area calculation.
 */
package com.github.amlcurran.showcaseview;

import android.graphics.Bitmap;

interface ClingDrawer extends ShowcaseAreaCalculator {

    public void setShowcaseColour(int showcaseColour);

    int getShowcaseWidth();

    int getShowcaseHeight();

    void drawShowcase(Bitmap bitmap, float scaleMultiplier, float x, float y, float cx, int colour);

}
