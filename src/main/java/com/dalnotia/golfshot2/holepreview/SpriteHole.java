/*
 * Draws a flat textured quad in the z=0 plane, one unit per bitmap pixel and centred on the
 * origin. The Bitmap constructor computes the corners at once, so boundingSphere and
 * findNearFarGivenViewMatrix can read them before setup uploads the bitmap and builds the buffers.
 */
package com.dalnotia.golfshot2.holepreview;

import android.graphics.Bitmap;

import com.dalnotia.Size;
import com.dalnotia.golfshot2.common.math3D.CC3BoundingSphere;
import com.dalnotia.golfshot2.common.math3D.CC3Matrix;
import com.dalnotia.golfshot2.common.math3D.CC3Vector;

public class SpriteHole extends Sprite {
	
	protected Bitmap mTexture;
	protected Vertex[] mVertices;

	public SpriteHole(int resourceId) {
		super(resourceId);
	}

	public SpriteHole(Bitmap texture) {
		super();
		mModelMatrix = new CC3Matrix(CC3Matrix.kIdentityMatrix);
		mTexture = texture;
		mTextures = new int[1];
		// These are computed in the constructor, before setup, because boundingSphere and
		// findNearFarGivenViewMatrix read mVertices.
		mVertices = getVertices();
	}
	
	public CC3BoundingSphere boundingSphere() {
		CC3Vector center = CC3Vector.kVectorZero;
		CC3Vector v = new CC3Vector(
		        mVertices[0].x,
		        mVertices[0].y,
		        mVertices[0].z);
		        
		// Every corner is the same distance from the origin, so corner 0 gives the radius; a 512
		// by 256 bitmap yields hypot(256, 128), about 286.2.
		return new CC3BoundingSphere(center, center.distanceTo(v));
	}

	public NearFar findNearFarGivenViewMatrix(CC3Matrix viewMatrix) {
		NearFar nf = new NearFar();
		// For a flat quad, the four corners alone bound its depth range.
		for (int i = 0; i < 4; i++) {
			CC3Vector v = new CC3Vector(
					mVertices[i].x,
					mVertices[i].y,
					mVertices[i].z);
			CC3Vector ec = v.transformAsLocation(viewMatrix);
			// Negating eye-space z turns it into a positive distance in front of the camera.
			nf.include(ec.z * -1.0f); // Eye-space z is negative in front of the camera.
		}
		return nf;
	}
	
	protected Size getSizeOfBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			return new Size(bitmap.getWidth(), bitmap.getHeight());
		}
		return null;
	}
	
	@Override
	protected Vertex[] getVertices() {
		
		Size textureSize = getSizeOfBitmap(mTexture);
		// Without a bitmap, the base class geometry is used instead.
		if (textureSize == null)
			return super.getVertices();
		
		float left = -(textureSize.width / 2.0f);
		float top = textureSize.height / 2.0f;
		float right = textureSize.width / 2.0f;
		float bottom = -(textureSize.height / 2.0f);
		
		// V is 0 at the top edge and 1 at the bottom, so bitmap row 0 appears at the top of the
		// quad.
		return new Vertex[] {
		        new Vertex(right, bottom, 0,
		                1, 1, 1, 1,
		                1, 1),
		        new Vertex(right, top, 0,
		                1, 1, 1, 1,
		                1, 0),
		        new Vertex(left, top, 0,
		                1, 1, 1, 1,
		                0, 0),
		        new Vertex(left, bottom, 0,
		                1, 1, 1, 1,
		                0, 1) };
	}
	
	@Override
	protected void setup() {
		compileProgram();
		// A null bitmap leaves texture slot 0 unloaded.
		if (mTexture != null) loadGLTextureFromBitmap(mTexture, 0);
		setupBuffers();
	}

}
