/*
 * Stand-in for Google Mobile Vision (play-services-vision) TextBlock: one recognised piece of text
 * (here one line of tesseract output).
 */
package com.google.android.gms.vision.text;

public class TextBlock {
    private final String value;

    TextBlock(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
