// Stand-in for the Google Mobile Ads SDK, which can't be had here: ad box sizes in dp.
package com.google.android.gms.ads;

public class AdSize {

    /** Width value meaning "as wide as the parent". */
    public static final int FULL_WIDTH = -1;

    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Width in dp, or FULL_WIDTH. */
    public int getWidth() {
        return width;
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }
}
