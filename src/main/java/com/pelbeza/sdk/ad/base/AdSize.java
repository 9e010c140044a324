/*
 * Ad width and height with defaults of 1080 by 1920, plus a Builder that edits one AdSize instance
 * in place.
 */
package com.pelbeza.sdk.ad.base;

public class AdSize {
    /**
     * A dimension the Builder never sets keeps its default, so setWidth(720) alone gives 720 by
     * 1920.
     */
    public int width = 1080;
    public int height = 1920;

    private int getWidth() {
        return width;
    }

    private int getHeight() {
        return height;
    }

    public static class Builder {
        /**
         * Every setter writes into this same object, and build hands back the object itself rather
         * than a copy.
         */
        public final AdSize size = new AdSize();

        public final AdSize.Builder setWidth(int width) {
            this.size.width = width;
            return this;
        }

        public final AdSize.Builder setHeight(int height) {
            this.size.height = height;
            return this;
        }

        private AdSize build() {
            return this.size;
        }
    }
}
