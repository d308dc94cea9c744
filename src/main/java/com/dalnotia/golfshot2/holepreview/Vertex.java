package com.dalnotia.golfshot2.holepreview;

/**
 * A vertex of a sprite: its position, its colour and its texture coordinate, laid out in that order
 * in the sprite's vertex buffer (3 + 4 + 2 floats).
 */
public class Vertex {

    /**
     * Floats a vertex takes in a buffer.
     */
    public static final int SIZE = 9;

    public float x;
    public float y;
    public float z;
    public float r;
    public float g;
    public float b;
    public float a;
    public float u;
    public float v;

    public Vertex(float x, float y, float z, float r, float g, float b, float a, float u, float v) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        this.u = u;
        this.v = v;
    }

    public float[] toArray() {
        return new float[] { x, y, z, r, g, b, a, u, v };
    }
}
