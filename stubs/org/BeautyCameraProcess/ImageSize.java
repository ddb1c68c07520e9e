// Replacement for the native image library's size type (not served).
package org.BeautyCameraProcess;

public class ImageSize {
    public int width;
    public int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
