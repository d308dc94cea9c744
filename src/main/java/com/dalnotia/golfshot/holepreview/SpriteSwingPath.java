package com.dalnotia.golfshot.holepreview;

import android.opengl.GLES20;

import com.dalnotia.golfshot2.R;
import com.dalnotia.math3D.CC3BoundingSphere;
import com.dalnotia.math3D.CC3Matrix;
import com.dalnotia.math3D.CC3Vector;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Takes care of drawing the player swing path from start to end and
 * generating any required buffers for OpenGL ES 2. 
 */
public class SpriteSwingPath extends Sprite {
	
	/** The peak height of the swing path curve. */
	public static final float kSwingPathHeight = 27.432f;

	/** The width of the swing path line in meters. */
	public static final float kSwingPathWidth = 2.5f;

	/** The radius of the swing path point. */
	public static final float kSwingPathPointRadius = 2.4f;
	
	/** The number of vertex steps for the swing path. */
	public static final int kNumberOfPathVertexSteps = 40;

	/**
	 * Endpoints in model space; getStartPosition() and getEndPosition() map them into GLWorld with
	 * mModelMatrix.
	 */
	protected CC3Vector mStart;
	protected CC3Vector mEnd;
	protected float mMaxHeight;
	/**
	 * Meters are divided by this to get drawing units, so it must not be zero; 2.5 m of width
	 * becomes 2.5 / mMPP units.
	 */
	protected float mMPP;

	/** A copy of all the computed path vertices. */
	protected Vertex[] mPathVertices;

	/** Billboard info object */
	protected SpriteBillboard mBillboard;

	/** Indicator to show the billboard view or not */
	protected Boolean mShowBillboard;

	/** Vertex buffer for the start and end shadow */
	protected FloatBuffer mShadowVertexBuffer;
	/** Index buffer for the start and end shadow */
	protected ShortBuffer mShadowIndexBuffer;
	
	/** The OpenGL -- vertex buffer for the point at the start of the path */
	protected FloatBuffer mStartPointVertexBuffer;
	
	/** The OpenGL -- vertex buffer for the point at the end of the path */
	protected FloatBuffer mEndPointVertexBuffer;

	/** The OpenGL - index buffer for the points */
	protected ShortBuffer mPointIndexBuffer;

	/**
	 * Constructor for creating a new, customizable swing path object
	 * @param start The origin vector of the swing path
	 * @param end The terminating vector of the swing path
	 * @param maxHeight The altitude of the swing path curve
	 * @param MPP The meters per point scale
	 */
	public SpriteSwingPath(CC3Vector start, CC3Vector end, 
			float maxHeight, float MPP) {
		// This texture is slot 0, the path ribbon; slots 1 and 2 are loaded in setup(), which is
		// why mTextures holds three handles.
		super(R.drawable.swing_path_texture);

		// Initialize member variables
		mStart = start;
		mEnd = end;
		mMaxHeight = maxHeight;
		mMPP = MPP;
		mShowBillboard = false;
		mBillboard = null;
                
                // sprite path textures
                mTextures = new int[3];
	}

	/**
	 * Initializes the billboard info object for the swing path
	 * @param club The default club used to create the playback club name
	 * @param distance The distance the ball travelled
	 */
	public void setupBillboard(String club, int distance) {
		// findPeak() indexes mPathVertices, so this must run after setup() or update() has built
		// the path, or it fails on a null array.
		mBillboard = new SpriteBillboard(findPeak(), pathDirection(), club, distance, mMPP);
		mBillboard.setup();
	}

	/**
	 * Calculates a normalized vector that points from the start point to
	 * the end point of the path
	 */
	public CC3Vector pathDirection() {
		// Compute the path direction
		return mEnd.difference(mStart).normalize();
	}

	/**
	 * Finds the peak point of the path in GLWorld coordinates
	 */
	public CC3Vector findPeak() {
		Vertex[] vertices = mPathVertices;
		// midIndex is 82 / 2 = 41, the right vertex of pair 20, the highest pair. Index 42 is the
		// left vertex of pair 21.
		int midIndex = (this.numberOfPathVertices() / 2);
		CC3Vector p1 = new CC3Vector(vertices[midIndex].x, 
				vertices[midIndex].y, 
				vertices[midIndex].z);
		CC3Vector p2 = new CC3Vector(vertices[midIndex + 1].x, 
				vertices[midIndex + 1].y, 
				vertices[midIndex + 1].z);
		CC3Vector vec = p1.difference(p2);
		float delta = vec.length();
		// This is the midpoint (p1 + p2) / 2. The opposite side offsets cancel, so it lies on the
		// centre line half a step past the middle, at about 0.997 of the height.
		vec = vec.normalize().scaleUniformlyBy(delta / 2.0f).translateBy(p2);
		vec.transformAsLocation(this.mModelMatrix);
		// Return the peak in GLWorld coordinates
		return vec;
	}

	/**
	 * Finds the approximate center of the path in GLWorld coordinates
	 */
	public CC3Vector findCenter() {
		Vertex[] vertices = mPathVertices;
		int midIndex = (this.numberOfPathVertices() / 2);
		CC3Vector p1 = new CC3Vector(vertices[midIndex].x, 
				vertices[midIndex].y, 
				vertices[0].z);
		CC3Vector p2 = new CC3Vector(vertices[midIndex + 1].x, 
				vertices[midIndex + 1].y, 
				vertices[0].z);
		CC3Vector vec = p1.difference(p2);
		float delta = vec.length();
		vec = vec.normalize().scaleUniformlyBy(delta / 2.0f).translateBy(p2);
		vec.transformAsLocation(this.mModelMatrix);
		
		CC3Vector peak = findPeak();
		// Halfway between that ground point and the peak.
		vec = peak.difference(vec).scaleUniformlyBy(0.5f).translateBy(vec);
		// Return the center in GLWorld coordinates
		return vec;
	}

	/**
	 * Calculate the path starting position vector in GLWorld coordinates
	 */
	public CC3Vector getStartPosition() {
		return mStart.transformedAsLocation(mModelMatrix);
	}

	/**
	 * Calculate the path ending position vector in GLWorld coordinates
	 */
	public CC3Vector getEndPosition() {
		return mEnd.transformedAsLocation(mModelMatrix);
	}

	/**
	 * Calculates the entire length of the swing path
	 */
	public float getLength() {
		return getStartPosition().distanceTo(getEndPosition());
	}

	/**
	 * Builds a NearFar object from the eye-space depths of the path's
	 * start, end and peak
	 */
	public NearFar findNearFarGivenViewMatrix(CC3Matrix viewMatrix) {
		NearFar nearFar = new NearFar();
		// Eye space looks down -Z, so negating z gives a positive distance for points in front of
		// the camera.
		float dist = getStartPosition().transformAsLocation(viewMatrix).z * -1;
		nearFar.include(dist);
		dist = getEndPosition().transformAsLocation(viewMatrix).z * -1;
		nearFar.include(dist);
		dist = findPeak().transformAsLocation(viewMatrix).z * -1;
		nearFar.include(dist);
		return nearFar;
	}

	/**
	 *  Returns a sphere that could be used to represent the swing path
	 */
	public CC3BoundingSphere boundingSphere() {
		// Starts as a 50 m sphere in drawing units, then grows to hold start, end and peak.
		CC3BoundingSphere bSphere = new CC3BoundingSphere(findCenter(), 
				50.0f / mMPP);
		bSphere.combineWith(getStartPosition());
		bSphere.combineWith(getEndPosition());
		bSphere.combineWith(findPeak());
		return bSphere;
	}
	
	public CC3BoundingSphere landingBoundingSphere() {
		CC3BoundingSphere bSphere = new CC3BoundingSphere(getEndPosition(), 50.0f / mMPP);
		return bSphere;
	}
	
	public CC3BoundingSphere strikingBoundingSphere() {
		CC3BoundingSphere bSphere = new CC3BoundingSphere(getStartPosition(), 50.0f / mMPP);
		return bSphere;
	}
	
	public CC3BoundingSphere peakBoundingSphere() {
		CC3BoundingSphere bSphere = new CC3BoundingSphere(findPeak(), 50.0f / mMPP);
		return bSphere;
	}

	/**
	 * Calculates how many path vertices we have to work with
	 */
	private int numberOfPathVertices() {
		// 40 steps give 41 left/right pairs, so 82 vertices. This must match the array size in
		// getPathVertices().
		return (kNumberOfPathVertexSteps * 2) + 2;
	}

	/**
	 * Calculates how many path indices we have to work with
	 */
	private int numberOfPathIndices() {
		// 40 quads of two triangles each: (82 - 4) * 3 + 6 = 240 indices.
		return ((this.numberOfPathVertices() - 4) * 3) + 6;
	}

	/**
	 * Generates the correct vertices for creating the path shape
	 * @param start The origin vector of the swing path
	 * @param end The terminating vector of the swing path
	 * @param width The width of the swing path line
	 * @param maxHeight The altitude of the swing path curve
	 */
	protected Vertex[] getPathVertices(CC3Vector start, CC3Vector end, 
			float width, float maxHeight) {
		// Generate swing path vertices
		final int numSteps = kNumberOfPathVertexSteps;
		// Same count as numberOfPathVertices(): (40 + 1) * 2 = 82.
		int numVertices = (numSteps + 1) * 2;
		Vertex[] vertices = new Vertex[numVertices];

		// Pull start and end inward by part of the point radius
		final float middleOffset = 0.45f;
		// Both ends are pulled inward by 0.45 of the point radius, so the ribbon starts and stops
		// under the start and end point sprites.
		CC3Vector adjustment = pathDirection()
				.scaleUniformlyBy(((kSwingPathPointRadius / mMPP) * middleOffset));
		// start and end are moved in place here and by the walk below, so setup() and update()
		// pass copies to keep mStart and mEnd unchanged.
		start.translateBy(adjustment);
		end.translateBy(adjustment.negated());

		// Distance
		float distance = start.distanceTo(end);
		float mag = distance / numSteps;
		CC3Vector step = pathDirection().scaleUniformlyBy(mag);
		CC3Vector world = CC3Vector.kVectorUnitZPositive;
		// Horizontal half-width offset at right angles to the path. If start and end differ only
		// in z, or coincide, this vector has no direction.
		CC3Vector side = step.crossedWith(world).normalize()
				.scaleUniformlyBy(width / 2f);

		// Color and texture
		float r = 1.f, g = 1.f, b = 1.f, a = 1.f, t = 0.f;
		// Texture v changes by 1/40 per pair, so the texture spans the ribbon once from end to
		// end.
		float dt = 1.0f / numSteps;
		
		// Walk inward from both ends at once
		CC3Vector current1 = start;		// Setup midpoint for the start 
		CC3Vector current2 = end;		// Setup midpoint for the end 
		
		// Parabola
		final int maxSteps = numSteps + 1;
		float diff = maxSteps / 2f;
		// With maxSteps = 41, diff = 20.5 and c = maxHeight / 420.25. Height is 0 at x = 0 and
		// maxHeight * (1 - 0.25 / 420.25) at x = 20, so the top pair falls just short of
		// maxHeight.
		float c = maxHeight / (float) Math.pow(diff, 2f);
		for (int i = 0; i < maxSteps; i+=2) {
			// i runs 0, 2, ... 40, so x runs 0..20 over 21 passes. Each pass fills one pair from
			// the start and its mirror from the end.
			float x = (float)(i / 2);
			float y = -c * (float) Math.pow(x - diff, 2f);
			y = y + maxHeight;
			
			CC3Vector right = current1.translatedBy(side);
			CC3Vector left = current1.translatedBy(side.negated());
			
			// u is 0 on the left and 1 on the right. v = 1 - t, which gives pair j the value 1 -
			// j/40. The mirrored pair j = 40 - k gets v = k/40, the same rule.
			vertices[i] = new Vertex(left.x, left.y, left.z + y , r, g, b, a, 0, 1 - t);
			vertices[i + 1] = new Vertex(right.x, right.y, right.z + y, r, g, b, a, 
					1, 1 - t);
			
			// Mirrored vertices from the end of the path
			if (i + 1 < maxSteps) {
				right = current2.translatedBy(side);
				left = current2.translatedBy(side.negated());
				// Pass k writes pairs k and 40 - k. Pass 20 (i = 40) writes only pair 20 (indices
				// 40 and 41), which keeps the middle pair from being written twice.
				vertices[numVertices - i - 2] = new Vertex(left.x, left.y, 
						left.z + y, r, g, b,
						a, 0, t);
				vertices[numVertices - i - 1] = new Vertex(right.x, right.y,
						right.z + y, r, g, b,
						a, 1, t);	
			}
			
			// After pass k, current1 is at start + k·step and current2 at end - k·step. Pair j
			// therefore always sits j steps from the pulled-in start.
			current1.translateBy(step);
			current2.translateBy(step.negated());
			
			t += dt;
		}

		return vertices;
	}

	/**
	 * Generates the correct indices for creating the path shape
	 */
	protected short[] getPathIndices() {
		int numIndices = this.numberOfPathIndices();
		short[] indices = new short[numIndices];

		// n is the left vertex of each pair. 40 passes use n = 0..78, so the highest index is 81,
		// the last vertex.
		for (int i = 0, n = 0; i <= numIndices - 6; i += 6, n += 2) {
			// Quad of pairs n/n+1 and n+2/n+3 as two triangles, (n, n+1, n+2) and (n+2, n+1, n+3),
			// both with the same winding.
			indices[i]     = (short)n;
			indices[i + 1] = (short)(n + 1);
			indices[i + 2] = (short)(n + 2);
			indices[i + 3] = (short)(n + 2);
			indices[i + 4] = (short)(n + 1);
			indices[i + 5] = (short)(n + 3);
		}

		return indices;
	}

	/**
	 * Generate the shape vertices for a point that could be used to
	 * mark the start and end of the path
	 * @param center The center of the point shape
	 * @param radius The radius of the point shape
	 */
	protected Vertex[] getPointVertices(CC3Vector center, float radius) {
		// Setup mesh
		Vertex[] vertices = new Vertex[4];
		float r = 1.f, g = 1.f, b = 1.f, a = 1.f; 
		CC3Vector world = CC3Vector.kVectorUnitZPositive;
		CC3Vector mag = pathDirection().scaleUniformlyBy(radius);
		// mag runs along the path and side across it, both radius long, so the quad is a square of
		// side 2·radius turned to face along the path.
		CC3Vector side = mag.crossedWith(world).normalize().scaleUniformlyBy(radius);
		// The corner order is +path/-side, -path/-side, -path/+side, +path/+side with uv (0,0),
		// (0,1), (1,1), (1,0). getShadowVertices() uses the same order so both can share
		// super.getIndices().
		CC3Vector temp = center.translatedBy(mag).translateBy(side.negated());
		vertices[0] = new Vertex(temp.x, temp.y, temp.z , r, g, b, a, 0, 0);
		temp = center.translatedBy(mag.negated()).translateBy(side.negated());
		vertices[1] = new Vertex(temp.x, temp.y, temp.z , r, g, b, a, 0, 1);
		temp = center.translatedBy(mag.negated()).translateBy(side);
		vertices[2] = new Vertex(temp.x, temp.y, temp.z , r, g, b, a, 1, 1);
		temp = center.translatedBy(mag).translateBy(side);
		vertices[3] = new Vertex(temp.x, temp.y, temp.z , r, g, b, a, 1, 0);
		return vertices;
	}

	/**
	 * Generates the correct indices for creating the point shape
	 */
	protected short[] getPointIndices() {
		return super.getIndices();
	}

	/**
	 * Generate the shape vertices for the shadow of the path on the ground,
	 * spanning from start to end.
	 */
	protected Vertex[] getShadowVertices(CC3Vector start, CC3Vector end,
			float width) {
		// Setup mesh
		Vertex[] vertices = new Vertex[4];
		float r = 1.f, g = 1.f, b = 1.f, a = 0.7f;
		CC3Vector world = CC3Vector.kVectorUnitZPositive;
		CC3Vector side = pathDirection().crossedWith(world).normalize()
				.scaleUniformlyBy(width / 2.0f);
		// Corners follow the getPointVertices() order, with end standing for +path and start for
		// -path.
		CC3Vector temp = end.translatedBy(side.negated());
		vertices[0] = new Vertex(temp.x, temp.y, temp.z, r, g, b, a, 0, 0);
		temp = start.translatedBy(side.negated());
		vertices[1] = new Vertex(temp.x, temp.y, temp.z, r, g, b, a, 0, 1);
		temp = start.translatedBy(side);
		vertices[2] = new Vertex(temp.x, temp.y, temp.z, r, g, b, a, 1, 1);
		temp = end.translatedBy(side);
		vertices[3] = new Vertex(temp.x, temp.y, temp.z, r, g, b, a, 1, 0);

		return vertices;
	}

	/** 
	 * Generates the correct indices for creating the shadow shape
	 */
	protected short[] getShadowIndices() {
		return super.getIndices();
	}

	/**
	 * Builds the path vertices, compiles the program, loads the textures
	 * and sets up the buffers.
	 */
	@Override
	protected void setup() {
		// Generate the set vertices
		mPathVertices = this.getPathVertices(mStart.copy(), mEnd.copy(), 
				kSwingPathWidth / mMPP, kSwingPathHeight / mMPP);

		// Load the graphic program, from superclass method
		compileProgram();

		// Setup textures
		loadGLTextureFromResource(mResourceId, 0);
		// The texture slots must match the draw calls: 0 for the path, 1 for both points, 2 for
		// the shadow.
		loadGLTextureFromResource(R.drawable.swing_point_texture, 1);
		loadGLTextureFromResource(R.drawable.swing_shadow_texture, 2);

		// Setup this mesh's buffers
		setupBuffers();
	}

	/**
	 * Loads the vertex data, color data and texture coordinate data of the
	 * path, points and shadow into their buffers.
	 */
	@Override
	protected void setupBuffers() {
		// Lock up
		synchronized (this) {
			// Generate path vertices
			Vertex[] vertices = mPathVertices;
			// Each vertex is 9 floats: 3 position, 4 color and 2 texcoord, 36 bytes in all. This
			// size must match the stride of 36 and the float offsets 0, 3 and 7 in the draw
			// methods. The rebuild holds the same lock as the draw methods, so a draw never sees
			// half-built buffers.
			mVertexBuffer = ByteBuffer.allocateDirect(vertices.length * 36)
					.order(ByteOrder.nativeOrder()).asFloatBuffer();

			for (int i = 0; i < vertices.length; ++i) {
				mVertexBuffer.put(vertices[i].toArray());
			}
			mVertexBuffer.position(0);

			// Generate path indices
			short[] indices = getPathIndices();
			mIndexBuffer = ByteBuffer.allocateDirect(indices.length * 2)
					.order(ByteOrder.nativeOrder()).asShortBuffer();
			// GL reads from the buffer's position, so it is rewound after the put.
			mIndexBuffer.put(indices).position(0);

			// Generate start point vertices
			CC3Vector start = mStart.translatedBy(CC3Vector.kVectorUnitZPositive
					.scaledUniformlyBy(2.0f));
			// The start point is lifted 2 units and the end point 1 unit above the shadow quad,
			// which lies at the endpoint heights, so they do not share its depth.
			vertices = getPointVertices(start,kSwingPathPointRadius / mMPP);
			mStartPointVertexBuffer = ByteBuffer.allocateDirect(
					vertices.length * 36)
					.order(ByteOrder.nativeOrder()).asFloatBuffer();
			for (int i = 0; i < vertices.length; ++i) {
				mStartPointVertexBuffer.put(vertices[i].toArray());
			}
			mStartPointVertexBuffer.position(0);
			
			// Generate end point vertices
			CC3Vector end = mEnd.translatedBy(CC3Vector.kVectorUnitZPositive);
			vertices = getPointVertices(end, kSwingPathPointRadius / mMPP);
			mEndPointVertexBuffer = ByteBuffer.allocateDirect(
					vertices.length * 36)
					.order(ByteOrder.nativeOrder()).asFloatBuffer();
			for (int i = 0; i < vertices.length; ++i) {
				mEndPointVertexBuffer.put(vertices[i].toArray());
			}
			mEndPointVertexBuffer.position(0);
			
			// Generate point indices
			indices = getPointIndices();
			mPointIndexBuffer = ByteBuffer.allocateDirect(indices.length * 2)
					.order(ByteOrder.nativeOrder()).asShortBuffer();
			mPointIndexBuffer.put(indices).position(0);

			// Generate shadow vertices
			vertices = getShadowVertices(mStart.copy(), mEnd.copy(), 
					kSwingPathWidth / mMPP);
			mShadowVertexBuffer = ByteBuffer.allocateDirect(vertices.length * 36)
					.order(ByteOrder.nativeOrder()).asFloatBuffer();

			for (int i = 0; i < vertices.length; ++i) {
				mShadowVertexBuffer.put(vertices[i].toArray());
			}
			mShadowVertexBuffer.position(0);
			
			// Generate shadow indices
			indices = getShadowIndices();
			mShadowIndexBuffer = ByteBuffer.allocateDirect(indices.length * 2)
					.order(ByteOrder.nativeOrder()).asShortBuffer();
			mShadowIndexBuffer.put(indices).position(0);

		}
	}
	
	/**
	 * Display billboard info
	 */
	public void drawBillboard(GL10 gl, CC3Matrix projectionMatrix, CC3Matrix viewMatrix) {
		if(mBillboard != null)
			mBillboard.draw(gl, projectionMatrix, viewMatrix);
	}

	/**
	 * Displays the path on screen
	 */
	public void drawPath(GL10 gl, CC3Matrix projectionMatrix,
			CC3Matrix viewMatrix) {
		// Lock up
		synchronized (this) {

			// Add program to the OpenGL environment
			GLES20.glUseProgram(mProgramHandle);

			// Pass in the projection matrix.
			GLES20.glUniformMatrix4fv(mProjectionMatrixHandle, 1, false,
					projectionMatrix.toFloatArray(), 0);

			// Pass in the view matrix
			GLES20.glUniformMatrix4fv(mViewMatrixHandle, 1, false,
					viewMatrix.toFloatArray(), 0);

			// Pass in the model matrix.
			GLES20.glUniformMatrix4fv(mModelMatrixHandle, 1, false,
					mModelMatrix.toFloatArray(), 0);

			// Prepare the triangle coordinate data
			mVertexBuffer.position(0);
			// Each attribute reads from the buffer's current position, which is why the buffer is
			// repositioned before each pointer call. The previous draw left it at 7.
			GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT,
					false, 36, mVertexBuffer);
			GLES20.glEnableVertexAttribArray(mPositionHandle);

			// Set colors
			mVertexBuffer.position(3);
			GLES20.glVertexAttribPointer(mColorHandle, 4, GLES20.GL_FLOAT,
					false, 36, mVertexBuffer);
			GLES20.glEnableVertexAttribArray(mColorHandle);

			// Set texture coordinates
			mVertexBuffer.position(7);
			GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT,
					false, 36, mVertexBuffer);
			GLES20.glEnableVertexAttribArray(mTexCoordHandle);

			// Set the active texture unit to texture unit 0
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

			// Bind the texture to this unit
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);

			// Draw w/elements
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.getPathIndices().length,
					GLES20.GL_UNSIGNED_SHORT, mIndexBuffer);

		}
	}
	/**
	 * Display start and end point on screen
	 */
	public void drawPoints(GL10 gl, CC3Matrix projectionMatrix,
			CC3Matrix viewMatrix) {
		// Lock up
		synchronized (this) {
			// Add program to OpenGL environment
			GLES20.glUseProgram(mProgramHandle);

	        
	        // Pass in the projection matrix.
	        GLES20.glUniformMatrix4fv(mProjectionMatrixHandle, 1, false, projectionMatrix.toFloatArray(), 0);
	        
	        // Pass in the view matrix
	        GLES20.glUniformMatrix4fv(mViewMatrixHandle, 1, false, viewMatrix.toFloatArray(), 0);
	        
	        // Pass in the model matrix.
	        GLES20.glUniformMatrix4fv(mModelMatrixHandle, 1, false, mModelMatrix.toFloatArray(), 0);		
			
			// Prepare the triangle coordinate data
			mStartPointVertexBuffer.position(0);
			GLES20.glVertexAttribPointer(mPositionHandle,3,GLES20.GL_FLOAT,false
                                ,36,mStartPointVertexBuffer);
			GLES20.glEnableVertexAttribArray(mPositionHandle);
			// Set colors
			mStartPointVertexBuffer.position(3);
			GLES20.glVertexAttribPointer(mColorHandle,4,GLES20.GL_FLOAT,false
                                ,36,mStartPointVertexBuffer);
			GLES20.glEnableVertexAttribArray(mColorHandle);
			
			// Set texture coordinates
			mStartPointVertexBuffer.position(7);
			GLES20.glVertexAttribPointer(mTexCoordHandle,2,GLES20.GL_FLOAT,false
                                ,36,mStartPointVertexBuffer);
			GLES20.glEnableVertexAttribArray(mTexCoordHandle);
                        
			// set our active texture unit to texture unit 0
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			// Bind the texture to this unit
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[1]);
                        // Both points use the same four indices and texture; only the vertex
                        // buffer changes between the two draws.
                        GLES20.glDrawElements(GLES20.GL_TRIANGLES, getPointIndices().length,
                            GLES20.GL_UNSIGNED_SHORT, mPointIndexBuffer);
			
			mEndPointVertexBuffer.position(0);
			GLES20.glVertexAttribPointer(mPositionHandle,3,GLES20.GL_FLOAT,false
                                ,36,mEndPointVertexBuffer);
			GLES20.glEnableVertexAttribArray(mPositionHandle);
			// Set colors
			mEndPointVertexBuffer.position(3);
			GLES20.glVertexAttribPointer(mColorHandle,4,GLES20.GL_FLOAT,false
                                ,36,mEndPointVertexBuffer);
			GLES20.glEnableVertexAttribArray(mColorHandle);
			// Set texture coordinates
			mEndPointVertexBuffer.position(7);
			GLES20.glVertexAttribPointer(mTexCoordHandle,2,GLES20.GL_FLOAT,false
                                ,36,mEndPointVertexBuffer);
			GLES20.glEnableVertexAttribArray(mTexCoordHandle);
                        
			// set our active texture unit to texture unit 0
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			// Bind the texture to this unit
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[1]);
                        
                        // Draw w/elements
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, getPointIndices().length,
                            GLES20.GL_UNSIGNED_SHORT, mPointIndexBuffer);
		}
	}
	/**
	 * Display the shadow of the path on screen
	 */
	public void drawShadow(GL10 gl, CC3Matrix projectionMatrix, CC3Matrix viewMatrix) {
		// Lock up
		synchronized (this) {
			// Add program to OpenGL environment
			GLES20.glUseProgram(mProgramHandle);

			// Pass in the projection matrix.
			GLES20.glUniformMatrix4fv(mProjectionMatrixHandle, 1, false,
					projectionMatrix.toFloatArray(), 0);

			// Pass in the view matrix
			GLES20.glUniformMatrix4fv(mViewMatrixHandle, 1, false,
					viewMatrix.toFloatArray(), 0);

			// Pass in the model matrix.
			GLES20.glUniformMatrix4fv(mModelMatrixHandle, 1, false,
					mModelMatrix.toFloatArray(), 0);

			// Prepare the triangle coordinate data
			mShadowVertexBuffer.position(0);
			GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT,
					false, 36, mShadowVertexBuffer);
			GLES20.glEnableVertexAttribArray(mPositionHandle);

			// Set colors
			mShadowVertexBuffer.position(3);
			GLES20.glVertexAttribPointer(mColorHandle, 4, GLES20.GL_FLOAT,
					false, 36, mShadowVertexBuffer);
			GLES20.glEnableVertexAttribArray(mColorHandle);

			// Set texture coordinates
			mShadowVertexBuffer.position(7);
			GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT,
					false, 36, mShadowVertexBuffer);
			GLES20.glEnableVertexAttribArray(mTexCoordHandle);

			// Set the active texture unit to texture unit 0
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

			// Bind the texture to this unit
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[2]);

			// Draw w/elements
			GLES20.glDrawElements(GLES20.GL_TRIANGLES,
					this.getShadowIndices().length, GLES20.GL_UNSIGNED_SHORT,
					mShadowIndexBuffer);

		}
	}

	/**
	 * Draws the path, its start and end points and its shadow.
	 */
	@Override
	public void draw(GL10 gl, CC3Matrix projectionMatrix,
			CC3Matrix viewMatrix) {
		// All three parts are drawn between one preDraw/postDraw pair.
		preDraw(gl);

		// Always show path
		drawPath(gl, projectionMatrix, viewMatrix);
		// Starting and ending points of the swing path
		drawPoints(gl, projectionMatrix, viewMatrix);
		// Draw the path shadow
		drawShadow(gl, projectionMatrix, viewMatrix);

		postDraw(gl);
	}

	/**
	 * Updates the swing path end points and rebuilds its buffers
	 */
	public void update(CC3Vector start, CC3Vector end, float maxHeight) {
		// Update member variables
		mStart = start;
		mEnd = end;
		mMaxHeight = maxHeight;

		// Generate the set vertices
		mPathVertices = this.getPathVertices(mStart.copy(), mEnd.copy(), 
				kSwingPathWidth / mMPP, kSwingPathHeight / mMPP);

		// Set buffers
		this.setupBuffers();
		
		// Move billboard
		if(mBillboard != null) {
			// The billboard moves only after the vertices are rebuilt, since findPeak() reads the
			// new mPathVertices.
			mBillboard.moveTo(findPeak());
		}
	}
}
