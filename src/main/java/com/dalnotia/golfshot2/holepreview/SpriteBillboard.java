/*
 * Draws an upright, double-sided textured quad at a world position that shows a club name on a
 * blue panel beside a distance number. The label is painted into a Bitmap with a Canvas, uploaded
 * as the sprite's one GL texture, and then recycled. update and updateDistance repaint and
 * re-upload the label when its text changes. Position, facing and the metres-per-pixel scale set
 * both the vertex sizes and the model matrix, which update and moveTo rebuild from identity. show
 * sets a flag that makes draw skip the sprite.
 */
package com.dalnotia.golfshot2.holepreview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.opengl.GLES20;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.math3D.CC3BoundingSphere;
import com.dalnotia.golfshot2.common.math3D.CC3Matrix;
import com.dalnotia.golfshot2.common.math3D.CC3Vector;

import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class SpriteBillboard extends Sprite {
	
	/**
	 * Quad size in world metres; dividing by mMPP gives scene units. The 30 by 12 quad has the
	 * same 2.5 to 1 ratio as the 256 by 102.4 label image, so the text is not stretched.
	 */
	public static final float kWidth = 30f;
	public static final float kHeight = 12f;
	
	protected String mClub;
	protected int mDistance;
	protected CC3Vector mFacing;
	protected Boolean mHidden;
	protected float mMPP;
	protected CC3Vector mPosition;

	public SpriteBillboard(CC3Vector position,
						   CC3Vector facing,
						   String club,
						   int distance,
						   float metersPerPixel) {
		mPosition = position;
		mFacing = facing;
		mClub = club;
		mDistance = distance;
		mMPP = metersPerPixel;
		mHidden = false;
		mTextures = new int[1];
	}

	/**
	 * The current GL texture is deleted before the new bitmap is loaded into slot 0, so each
	 * repaint reuses the same slot.
	 */
	private void recreateTexture() {

		// Create a new texture with the updated club and distance.
		// TODO: Cache our dynamically created textures so we can reuse them if its not changing.
		Bitmap texture = createBillboardBitmap();

		// Delete the current texture.
		GLES20.glDeleteTextures(1, mTextures, 0);

		// Load the new texture.
		loadGLTextureFromBitmap(texture, 0);

		// Recycle our bitmap not being used anymore by the GLES20 context.
		texture.recycle();

	}

	/**
	 * The centre is raised along +Z by half the height, the same lift the model matrix applies in
	 * world space. The radius covers half the quad's diagonal.
	 */
	public CC3BoundingSphere boundingSphere() {
		// With mMPP 0.5 the centre rises 12 units, and the radius is hypot(30, 12) / 0.5 / 2,
		// about 32.3.
		return new CC3BoundingSphere(getPosition().translatedBy(
				CC3Vector.kVectorUnitZPositive.scaledUniformlyBy((kHeight / mMPP) / 2)),
				(float) Math.hypot(kWidth, kHeight) / mMPP / 2);
	}
	
	protected Bitmap createBillboardBitmap() {
		Typeface typeFace = TypefaceUtils.load(Golfshot.getInstance().getAssets(), "fonts/ibm_plex_sans_condensed-Bold.otf");

		// Texture size and the width of the club/heading portion.
		float width = 256f;
		float height = 102.40001f;
		float clubWidth = 102.4f;

		// The int cast makes the bitmap 256 by 102 pixels, but drawing uses the float height, so
		// the vertical middle is 51.2.
		Bitmap b = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// Black stays behind the distance text, and the blue panel covers the left 102.4 pixels.
		c.drawColor(Color.BLACK);
		
		RectF rect = new RectF();
		rect.top = 0;
		rect.left = 0;
		rect.bottom = height;
		rect.right = clubWidth;
		
		// Draw the club/heading portion of the billboard.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		paint.setColor(Golfshot.getInstance().getResources().getColor(R.color.gs_blue, null));
		c.drawRect(rect, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(60);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(typeFace);
		// A null club draws an empty string, which leaves only the blue panel.
		String club = mClub;
		if (club == null) {
			club = "";
		}		
		Rect boundsRect = new Rect();
		// Measure a single digit to center the text vertically.
		paint.getTextBounds("0", 0, 1, boundsRect);
		// The baseline sits half a digit's height below the vertical middle, which centres the
		// glyph; for a digit 44 pixels tall it lands at 51.2 + 22 = 73.2.
		c.drawText(club, clubWidth / 2, height / 2 + (boundsRect.height() * 0.5f), paint);
		
		// Draw the distance portion of the billboard, centered in the remaining width.
		paint.setColor(Color.WHITE);
		paint.setTextSize(90);
		paint.setTextAlign(Paint.Align.CENTER);
		// Locale.US keeps the digits ASCII whatever the device locale is.
		String dist = String.format(Locale.US, "%d", mDistance);
		paint.getTextBounds("000", 0, 1, boundsRect);
		// 179.2 is the middle of the right portion: 102.4 + (256 - 102.4) / 2.
		c.drawText(dist, 179.2f, height / 2 + (boundsRect.height() * 0.5f), paint);
		
		return b;
	}
	
	@Override
	public void draw(GL10 gl, CC3Matrix projection, CC3Matrix view) {
		// A hidden billboard makes no GL calls here, but it keeps its texture and matrix, so
		// show(true) brings it back unchanged.
		if (mHidden)
			return;
		super.draw(gl, projection, view);
	}
	
	@Override
	protected short[] getIndices() {
		// Two triangle pairs cover the same four corners with opposite winding: 0-1-2 and 2-3-0
		// are counterclockwise from local +Z, and 4-5-6 and 6-7-4 are counterclockwise from -Z.
		// With culling enabled in preDraw, GL's default settings rasterise only the side facing
		// the camera.
		return new short[] {
				0, 1, 2,
				2, 3, 0,
				
				4, 5, 6,
				6, 7, 4
		};
	}
	
	@Override
	protected Vertex[] getVertices() {
		// Vertices 0 to 3 form the front face, and 4 to 7 repeat the same corners for the back
		// with U mirrored, so the label reads left to right from either side.
		Vertex vertices[] = new Vertex[8];
        float mpp = mMPP;

		CC3Vector vZ = CC3Vector.kVectorUnitZPositive;

        // Half extents in scene units: with mMPP 0.5, vUp is 12 along +Y, and vRight is 30 along Y
        // cross Z, which is +X.
        CC3Vector vUp = CC3Vector.kVectorUnitYPositive.scaledUniformlyBy((kHeight/mpp)/2);
        CC3Vector vRight = vUp.crossedWith(vZ).normalize().scaleUniformlyBy((kWidth/mpp)/2);
        
        // v1 is the top-left corner, and v2, v3 and v4 follow counterclockwise as seen from +Z.
        CC3Vector v1 = CC3Vector.kVectorZero.translatedBy(vUp).translateBy(vRight.negated());
        vertices[0] = new Vertex(
        		v1.x, v1.y, v1.z, // Position
        		1, 1, 1, 1,     // RGBA
        		0, 0);           // UV
        vertices[7] = new Vertex(
        		v1.x, v1.y, v1.z, // Position
        		1, 1, 1, 1,     // RGBA
        		1, 0);            // UV
        
        CC3Vector v2 = CC3Vector.kVectorZero.translatedBy(vUp.negated()).translateBy(vRight.negated());
        vertices[1] = new Vertex(
        		v2.x, v2.y, v2.z, // Position
        		1, 1, 1, 1,     // RGBA
        		0, 1);           // UV
        vertices[6] = new Vertex(
        		v2.x, v2.y, v2.z, // Position
        		1, 1, 1, 1,     // RGBA
        		1, 1);          // UV
        
        CC3Vector v3 = CC3Vector.kVectorZero.translatedBy(vUp.negated()).translateBy(vRight);
        vertices[2] = new Vertex(
        		v3.x, v3.y, v3.z, // Position
        		1, 1, 1, 1,     // RGBA
        		1, 1);           // UV
        vertices[5] = new Vertex(
        		v3.x, v3.y, v3.z, // Position
        		1, 1, 1, 1,     // RGBA
        		0, 1);          // UV
        
        CC3Vector v4 = CC3Vector.kVectorZero.translatedBy(vUp).translateBy(vRight);
        vertices[3] = new Vertex(
        		v4.x, v4.y, v4.z, // Position
        		1, 1, 1, 1,     // RGBA
        		1, 0);           // UV
        vertices[4] = new Vertex(
        		v4.x, v4.y, v4.z, // Position
        		1, 1, 1, 1,     // RGBA
        		0, 0);          // UV
        
		return vertices;
	}
	
	/**
	 * The model matrix is rebuilt from identity so that moves do not pile up. It translates to the
	 * position, rotates so the facing is forward with world +Z as up, then lifts by half the
	 * height so the bottom edge sits at the position.
	 */
	public void moveTo(CC3Vector newPosition) {
		mPosition = newPosition;
		mModelMatrix.populateIdentity();
		mModelMatrix.translateBy(mPosition);
		CC3Matrix mAxisModelMatrix = new CC3Matrix();
		mAxisModelMatrix.populateWithForwardWithUp(mFacing, CC3Vector.kVectorUnitZPositive);
		mModelMatrix.postMultiplyBy(mAxisModelMatrix);
		mModelMatrix.translateBy(CC3Vector.kVectorUnitYPositive.scaledUniformlyBy((kHeight / mMPP) / 2));
	}
	
	@Override
	protected void postDraw(GL10 unused) {
		GLES20.glDisable(GLES20.GL_CULL_FACE);
	}
	
	@Override
	protected void preDraw(GL10 unused) {
		// GL_ONE as the source factor treats colours as premultiplied alpha; culling is switched
		// on only for this sprite's draw, and postDraw turns it off again.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glEnable(GLES20.GL_CULL_FACE);
	}
	
	@Override
	protected void setup() {
		compileProgram();
		Bitmap texture = createBillboardBitmap();
		loadGLTextureFromBitmap(texture, 0);
		// The bitmap is recycled only after loadGLTextureFromBitmap has uploaded its pixels.
		texture.recycle();

		setupBuffers();
		
		// Perform an update to ensure the model matrix
		// is applied to this model.
		mModelMatrix.translateBy(mPosition);
		CC3Matrix mAxisModelMatrix = new CC3Matrix();
		mAxisModelMatrix.populateWithForwardWithUp(mFacing, CC3Vector.kVectorUnitZPositive);
		mModelMatrix.postMultiplyBy(mAxisModelMatrix);
		mModelMatrix.translateBy(CC3Vector.kVectorUnitYPositive.scaledUniformlyBy((kHeight / mMPP) / 2));
	}
	
	public CC3Vector getPosition() {
		return mPosition;
	}
	
	public void show(Boolean show) {
		mHidden = !show;
	}
	
	/**
	 * Every input is replaced, and the matrix and texture are always rebuilt even when nothing
	 * changed; updateDistance repaints only when the distance really changes.
	 */
	public void update(CC3Vector newPosition,
					   CC3Vector newFacing,
					   String club,
					   int distance) {
		
		mPosition = newPosition;
		mFacing = newFacing;
		mClub = club;
		mDistance = distance;
		mModelMatrix.populateIdentity();
		mModelMatrix.translateBy(mPosition);
		CC3Matrix mAxisModelMatrix = new CC3Matrix();
		mAxisModelMatrix.populateWithForwardWithUp(newFacing, CC3Vector.kVectorUnitZPositive);
		mModelMatrix.postMultiplyBy(mAxisModelMatrix);
		mModelMatrix.translateBy(CC3Vector.kVectorUnitYPositive.scaledUniformlyBy((kHeight / mMPP) / 2));

		recreateTexture();
	}

	public void updateDistance(int distance) {

		// Skipping an equal distance avoids repainting the bitmap and deleting and reloading the
		// GL texture.
		if (mDistance != distance) {

			mDistance = distance;
			recreateTexture();

		}

	}

}
