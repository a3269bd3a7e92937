/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no package registry serves: only the image
 * drawing with a flip that the game calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {

    /** Mirror the image left to right */
    int FLIP_HORIZONTAL = 8192;

    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
