package com.telnonex.photoeditor.pipcamera;

/**
 * Holds the drawing scale that MagnifiView sizes its circle by; 1 unless set.
 */
public class DrawImageView {

    /**
     * Static, so every MagnifiView shares one value; the magnifier test assumes it is 1.
     */
    public static float scaleFactor = 1.0f;
}
