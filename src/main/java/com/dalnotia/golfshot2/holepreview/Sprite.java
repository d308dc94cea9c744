/*
 * Draws a textured, coloured mesh with an OpenGL ES 2.0 program built from the two shader sources.
 * setup() must run first on the GL thread: it compiles and links the program, uploads the texture
 * into slot 0 and fills the vertex and index buffers. After that, draw() sets the model, view and
 * projection uniforms and points the three attributes into the shared interleaved vertex buffer.
 * It then draws the indexed triangles with blending on. The handles and buffers filled by setup
 * are state that draw reads on every frame.
 */
package com.dalnotia.golfshot2.holepreview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.math3D.CC3Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured, coloured mesh drawn with OpenGL ES 2.0 at the place its model matrix gives. The
 * renderer calls setup() on the GL thread once, then draw() each frame with its projection and
 * view matrices. Subclasses give the vertices and indices and may draw more in their own draw().
 */
public abstract class Sprite {

    /**
     * Transforms each vertex by projection × view × model and passes its colour and texture
     * coordinate on to the fragment shader.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 u_Model;"
            + "uniform mat4 u_View;"
            + "uniform mat4 u_Projection;"
            + "attribute vec4 a_Position;"
            + "attribute vec4 a_Color;"
            + "attribute vec2 a_TexCoord;"
            + "varying vec4 v_Color;"
            + "varying vec2 v_TexCoord;"
            + "void main() {"
            + "  v_Color = a_Color;"
            + "  v_TexCoord = a_TexCoord;"
            + "  gl_Position = u_Projection * u_View * u_Model * a_Position;"
            + "}";

    /**
     * Each pixel is the texel tinted by the interpolated vertex colour; with the white vertices of
     * the default square, the texture shows unchanged.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;"
            + "uniform sampler2D u_Texture;"
            + "varying vec4 v_Color;"
            + "varying vec2 v_TexCoord;"
            + "void main() {"
            + "  gl_FragColor = v_Color * texture2D(u_Texture, v_TexCoord);"
            + "}";

    /**
     * Bytes between two vertices in the vertex buffer.
     */
    protected static final int STRIDE = Vertex.SIZE * 4;

    /**
     * Starts as the identity, so the sprite sits at the origin until something changes this
     * matrix.
     */
    protected CC3Matrix mModelMatrix;
    /**
     * One slot for the texture name; loading at an index above 0 needs a larger array.
     */
    protected int[] mTextures;
    protected int mResourceId;

    protected FloatBuffer mVertexBuffer;
    protected ShortBuffer mIndexBuffer;

    protected int mProgramHandle;
    protected int mPositionHandle;
    protected int mColorHandle;
    protected int mTexCoordHandle;
    protected int mModelMatrixHandle;
    protected int mViewMatrixHandle;
    protected int mProjectionMatrixHandle;

    public Sprite() {
        mModelMatrix = new CC3Matrix(CC3Matrix.kIdentityMatrix);
        mTextures = new int[1];
    }

    /**
     * A sprite textured with a drawable resource.
     */
    public Sprite(int resourceId) {
        this();
        mResourceId = resourceId;
    }

    /**
     * A square of side 1 around the origin, white and textured whole.
     */
    protected Vertex[] getVertices() {
        // Each vertex is position, opaque white, then u and v. The top edge (y = 0.5) has v = 0
        // and the bottom edge has v = 1, so the bitmap's first row, uploaded at v = 0, appears at
        // the top.
        return new Vertex[] {
                new Vertex(0.5f, -0.5f, 0, 1, 1, 1, 1, 1, 1),
                new Vertex(0.5f, 0.5f, 0, 1, 1, 1, 1, 1, 0),
                new Vertex(-0.5f, 0.5f, 0, 1, 1, 1, 1, 0, 0),
                new Vertex(-0.5f, -0.5f, 0, 1, 1, 1, 1, 0, 1) };
    }

    /**
     * The two triangles of the square of getVertices.
     */
    protected short[] getIndices() {
        // Both triangles, 0-1-2 and 0-2-3, go counter-clockwise when seen from +z.
        return new short[] { 0, 1, 2, 0, 2, 3 };
    }

    /**
     * Order matters: the program handles, texture name and buffers must all exist before the first
     * draw, and each step needs a current GL context.
     */
    protected void setup() {
        compileProgram();
        loadGLTextureFromResource(mResourceId, 0);
        setupBuffers();
    }

    protected void setupBuffers() {
        Vertex[] vertices = getVertices();
        // Direct buffer in native byte order, as GL reads it; four vertices of 36 bytes each take
        // 144 bytes.
        mVertexBuffer = ByteBuffer.allocateDirect(vertices.length * STRIDE).order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (Vertex vertex : vertices) {
            mVertexBuffer.put(vertex.toArray());
        }
        // Rewound so the buffer is read from the first vertex on.
        mVertexBuffer.position(0);

        short[] indices = getIndices();
        // Two bytes per short: six indices take 12 bytes.
        mIndexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        mIndexBuffer.put(indices);
        mIndexBuffer.position(0);
    }

    protected void compileProgram() {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        mProgramHandle = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgramHandle, vertexShader);
        GLES20.glAttachShader(mProgramHandle, fragmentShader);
        GLES20.glLinkProgram(mProgramHandle);

        // Looked up once after linking; draw reuses these handles on every frame.
        mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Position");
        mColorHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Color");
        mTexCoordHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoord");
        mModelMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Model");
        mViewMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_View");
        mProjectionMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Projection");
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    protected void loadGLTextureFromResource(int resourceId, int index) {
        Bitmap bitmap = BitmapFactory.decodeResource(Golfshot.getInstance().getResources(), resourceId);
        loadGLTextureFromBitmap(bitmap, index);
        // The bitmap can be recycled right after upload, because texImage2D has copied its pixels
        // to GL.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    protected void loadGLTextureFromBitmap(Bitmap bitmap, int index) {
        // The new texture name is written into mTextures[index] and bound so the parameters and
        // image below apply to it.
        GLES20.glGenTextures(1, mTextures, index);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[index]);
        // Linear filtering without mipmaps and clamped edges, so only level 0 is needed and the
        // edges do not wrap.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // With no bitmap, the texture name exists but has no image.
        if (bitmap != null) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
    }

    /**
     * Blending on, so transparent texels stay transparent.
     */
    protected void preDraw(GL10 unused) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    protected void postDraw(GL10 unused) {
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void draw(GL10 gl, CC3Matrix projection, CC3Matrix view) {
        preDraw(gl);
        GLES20.glUseProgram(mProgramHandle);
        GLES20.glUniformMatrix4fv(mModelMatrixHandle, 1, false, mModelMatrix.toFloatArray(), 0);
        GLES20.glUniformMatrix4fv(mViewMatrixHandle, 1, false, view.toFloatArray(), 0);
        GLES20.glUniformMatrix4fv(mProjectionMatrixHandle, 1, false, projection.toFloatArray(), 0);

        // Every vertex is 9 floats (36 bytes), so each attribute starts at its float offset in the
        // first vertex and advances by STRIDE: position at 0, colour at 3, texture coordinate at
        // 7.
        mVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, STRIDE, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        mVertexBuffer.position(3);
        GLES20.glVertexAttribPointer(mColorHandle, 4, GLES20.GL_FLOAT, false, STRIDE, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mColorHandle);
        mVertexBuffer.position(7);
        GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, STRIDE, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mTexCoordHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
        // The count is the index buffer's capacity; the default square draws 6 indices, two
        // triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndexBuffer.capacity(), GLES20.GL_UNSIGNED_SHORT, mIndexBuffer);

        // Turned off again so later draws with other programs do not read these arrays.
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mColorHandle);
        GLES20.glDisableVertexAttribArray(mTexCoordHandle);
        postDraw(gl);
    }
}
