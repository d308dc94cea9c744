package com.dalnotia;

/**
 * A width and a height, in floats.
 */
public class Size {

    public float width;
    public float height;

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
