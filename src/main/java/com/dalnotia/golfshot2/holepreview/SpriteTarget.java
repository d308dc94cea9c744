/*
 * Draws a flat square target marker whose texture is a set of rings painted onto a bitmap at setup
 * time. The square is centred on the origin in the XY plane and placed at mCenter through the
 * model matrix, which setup and moveTo both set. Sizes are given in world units and divided by
 * mMPP to get quad units. setup must run before drawing, and draw skips the target while
 * show(false) is in effect.
 */
package com.dalnotia.golfshot2.holepreview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dalnotia.golfshot2.common.math3D.CC3BoundingSphere;
import com.dalnotia.golfshot2.common.math3D.CC3Matrix;
import com.dalnotia.golfshot2.common.math3D.CC3Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Textured quad that draws a ring-shaped target marker.
 */

public class SpriteTarget extends Sprite {

    protected CC3Vector mCenter;
    protected float mRadius;
    protected float mInnerRadiusRatio;
    protected float mMPP;
    protected Boolean mHidden;

    public SpriteTarget(CC3Vector center, float radius, float innerRadius, float MPP) {
        mCenter = center;
        mRadius = radius;
        mInnerRadiusRatio = innerRadius / radius;
        mMPP = MPP;
        mHidden = false;
        // One texture slot, filled at index 0 by setup.
        mTextures = new int[1];
    }

    /**
     * Get vertices for the target quad
     * @return Array of vertices used for rendering
     */
    @Override
    protected Vertex[] getVertices() {

        Vertex[] vertices = new Vertex[4];

        float r = 1.0f;
        float g = 1.0f;
        float b = 1.0f;
        float a = 1.0f;

        CC3Vector up = CC3Vector.kVectorUnitZPositive;
        CC3Vector top = CC3Vector.kVectorUnitYPositive;
        // Half-width of the quad in quad units: radius 10 with MPP 0.5 gives 20.
        CC3Vector pointTop = top.scaledUniformlyBy(mRadius / mMPP);
        // Y crossed with +Z points along +X, so this is (s, 0, 0) with the same length s as
        // pointTop.
        CC3Vector pointRight = pointTop.crossedWith(up).normalize().scaleUniformlyBy(mRadius / mMPP);
        CC3Vector temp = CC3Vector.kVectorZero.translatedBy(pointTop).translateBy(pointRight.negated());
        // Corners run top-left, bottom-left, bottom-right, top-right, mapped to texture corners
        // (0,0), (0,1), (1,1), (1,0).
        vertices[0] = new Vertex(temp.x, temp.y, temp.z, r, g, b, a, 0, 0);
        temp = CC3Vector.kVectorZero.translatedBy(pointTop.negated()).translateBy(pointRight.negated());
        vertices[1] = new Vertex(temp.x, temp.y, temp.z, r, g, b, a, 0, 1);
        temp = CC3Vector.kVectorZero.translatedBy(pointTop.negated()).translateBy(pointRight);
        vertices[2] = new Vertex(temp.x, temp.y, temp.z, r, g, b, a, 1, 1);
        temp = CC3Vector.kVectorZero.translatedBy(pointTop).translateBy(pointRight);
        vertices[3] = new Vertex(temp.x, temp.y, temp.z, r, g, b, a, 1, 0);

        return vertices;
    }

    protected Bitmap createTargetBitmap() {

        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        float width = 256f;
        float height = 256f;
        Bitmap bmp = Bitmap.createBitmap((int)width, (int)height, conf);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.TRANSPARENT);
        // Anti-aliased paint for the rings
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        // Radius 124 with a 6 px stroke puts the outer edge at 127, one pixel inside the 256 px
        // bitmap.
        canvas.drawCircle(width / 2, height / 2, width / 2 - 6f / 2 - 1f, paint);
        paint.setColor(Color.WHITE);
        float whiteSize = width / 2 - 6f / 2 - 1f - 6f;
        canvas.drawCircle(width / 2, width / 2, whiteSize, paint);
        float gray = width / 2 - 6f / 2 - 1f;
        // The gray band spans radii gray*ratio to gray: with ratio 0.5, t is 62 and the stroke is
        // centred at 93, covering 62 to 124.
        float t = gray * (1f - mInnerRadiusRatio);
        paint.setStrokeWidth(t);
        paint.setColor(Color.argb(102, 150, 150, 150));
        canvas.drawCircle(width / 2, height / 2, gray - t / 2, paint);
        paint.setStrokeWidth(6f);
        int c = Color.argb(255, 33, 185, 182);
        paint.setColor(c);
        // This ring sits on the inner edge of the gray band, at 62 px for ratio 0.5.
        canvas.drawCircle(width / 2, height / 2, mInnerRadiusRatio * gray, paint);
        return bmp;

    }

    @Override
    protected void setup() {

        compileProgram();

        // Load texture from bitmap
        Bitmap shadowBitmap = createTargetBitmap();
        loadGLTextureFromBitmap(shadowBitmap, 0);
        // The pixels are already uploaded as a texture, so the bitmap is freed here.
        shadowBitmap.recycle();

        setupBuffers();

        mModelMatrix.translateBy(mCenter);

    }

    @Override
    public void draw(GL10 gl, CC3Matrix projection, CC3Matrix view) {
        // A target hidden with show(false) is not drawn.
        if (mHidden) {
            return;
        }
        super.draw(gl, projection, view);
    }

    public void show(Boolean show) {
        mHidden = !show;
    }

    public void moveTo(CC3Vector center) {
        mCenter = center;
        // Resetting first makes the translation replace the old position instead of adding to it.
        mModelMatrix.populateIdentity();
        mModelMatrix.translateBy(mCenter);
    }

    // PUBLIC PROPERTIES
    public CC3Vector getPosition() {
        return mCenter;
    }
    public CC3BoundingSphere boundingSphere() {
        // The radius is divided by mMPP so the sphere matches the quad's size.
        return new CC3BoundingSphere(getPosition(), mRadius / mMPP);
    }

}
