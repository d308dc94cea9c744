/*
 * Builds and draws a golf shot's arc as three textured meshes: a ribbon that rises as a parabola
 * from the start point to the end point, a square marker at each end, and a flat, translucent
 * strip on the ground under the ribbon. setup computes the ribbon from copies of mStart and mEnd,
 * compiles the shader and loads three textures, then setupBuffers packs every mesh into
 * native-order buffers. update redoes the vertex and buffer work for new end points and moves any
 * billboard. draw issues the path, marker and shadow draws in that order, each under the lock that
 * setupBuffers also takes. The peak, centre and bounding-sphere queries read the built ribbon, so
 * setup or update must run first.
 */
package com.dalnotia.golfshot2.holepreview;

import android.opengl.GLES20;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.math3D.CC3BoundingSphere;
import com.dalnotia.golfshot2.common.math3D.CC3Matrix;
import com.dalnotia.golfshot2.common.math3D.CC3Vector;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class SpriteSwingPath extends Sprite {

	/**
	 * End points in model space; the world-facing getters pass them through mModelMatrix.
	 */
	protected CC3Vector mStart;
	protected CC3Vector mEnd;
	protected float mMaxHeight;
	/**
	 * Divisor applied to every size constant below and to the radius 50 of the bounding spheres.
	 */
	protected float mMPP;

	/**
	 * The 82 ribbon vertices as left/right pairs ordered from start to end; findPeak and
	 * findCenter index straight into this array.
	 */
	protected Vertex[] mPathVertices;
	protected FloatBuffer mStartPointVertexBuffer, mEndPointVertexBuffer;
	protected FloatBuffer mShadowVertexBuffer;
	/**
	 * One index buffer serves both marker quads, since they share a layout.
	 */
	protected ShortBuffer mPointIndexBuffer, mShadowIndexBuffer;
	protected SpriteBillboard mBillboard;
	protected Boolean mShowBillboard;

	/**
	 * Number of segments along the ribbon. The ribbon has 41 cross-sections of two vertices each,
	 * which gives the 82 that numberOfPathVertices returns.
	 */
	public static final int kNumberOfPathVertexSteps = 40;
	/**
	 * Each size is divided by mMPP before use. The point radius is the half-size of each marker
	 * square and also sets how far the ribbon's ends are pulled in.
	 */
	public static final float kSwingPathWidth = 2.5f;
	public static final float kSwingPathHeight = 27.432f;
	public static final float kSwingPathPointRadius = 2.4f;

	public SpriteSwingPath(CC3Vector start, CC3Vector end, float maxHeight, float mpp) {
		super(R.drawable.swing_path_texture);
		mStart = start;
		mEnd = end;
		mMaxHeight = maxHeight;
		mMPP = mpp;
		mShowBillboard = false;
		mBillboard = null;
		// Slot 0 holds the ribbon texture, slot 1 the marker texture and slot 2 the shadow
		// texture; setup fills all three.
		mTextures = new int[3];
	}

	/**
	 * 82 = 2 × (kNumberOfPathVertexSteps + 1). getPathVertices fills exactly this many slots, so a
	 * change to the step count needs a matching change here.
	 */
	private int numberOfPathVertices() {
		return 82;
	}

	private int numberOfPathIndices() {
		// Each of the 40 quads between neighbouring pairs takes two triangles, or six indices: (82
		// - 4) × 3 + 6 = 240 = 40 × 6.
		return (numberOfPathVertices() - 4) * 3 + 6;
	}

	public CC3BoundingSphere boundingSphere() {

		// Starts from a sphere of radius 50/mMPP around the arc's mid-height point, then combines
		// in the world start, end and peak. findCenter reads mPathVertices, so the ribbon must
		// already be built.
		CC3BoundingSphere sphere = new CC3BoundingSphere(findCenter(), 50/mMPP);
		sphere.combineWith(getStartPosition());
		sphere.combineWith(getEndPosition());
		sphere.combineWith(findPeak());

		return sphere;
	}

	@Override
	public void draw(GL10 gl, CC3Matrix projMatrix, CC3Matrix viewMatrix) {

		preDraw(gl);

		// The ribbon goes first, then both markers, then the shadow strip.
		drawPath(gl, projMatrix, viewMatrix);
		drawPoints(gl, projMatrix, viewMatrix);
		drawShadow(gl, projMatrix, viewMatrix);

		postDraw(gl);
	}

	public void drawBillboard(GL10 gl, CC3Matrix projMatrix, CC3Matrix viewMatrix) {
		if ( mBillboard != null ) {
			mBillboard.draw(gl, projMatrix, viewMatrix);
		}
	}

	public void drawPath(GL10 gl, CC3Matrix projMatrix, CC3Matrix viewMatrix) {

		// setupBuffers holds the same lock while it replaces the buffers, so an update running
		// alongside cannot swap them in the middle of a draw.
		synchronized (this) {

			GLES20.glUseProgram(mProgramHandle);

			// Pass in the projection matrix.
			GLES20.glUniformMatrix4fv(mProjectionMatrixHandle, 1, false, projMatrix.toFloatArray(), 0);

			// Pass in the view matrix.
			GLES20.glUniformMatrix4fv(mViewMatrixHandle, 1, false, viewMatrix.toFloatArray(), 0);

			// Pass in the model matrix.
			GLES20.glUniformMatrix4fv(mModelMatrixHandle, 1, false, mModelMatrix.toFloatArray(), 0);

			// Pass in the position information
			mVertexBuffer.position(0);
			// Each vertex is 9 floats (36 bytes): xyz at float 0, rgba at float 3 and uv at float
			// 7. The Java binding reads from the buffer's current position, so position() is set
			// before each pointer call.
			GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false,
					36, mVertexBuffer);
			GLES20.glEnableVertexAttribArray(mPositionHandle);

			// Pass in the color information
			mVertexBuffer.position(3);
			GLES20.glVertexAttribPointer(mColorHandle, 4, GLES20.GL_FLOAT, false,
					36, mVertexBuffer);
			GLES20.glEnableVertexAttribArray(mColorHandle);

			// Pass in the texture coordinate information
			mVertexBuffer.position(7);
			GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false,
					36, mVertexBuffer);
			GLES20.glEnableVertexAttribArray(mTexCoordHandle);

			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);

			// The indices are rebuilt only to get their count (240); the draw itself reads the
			// copy already in mIndexBuffer.
			short[] pathIndices = getPathIndices();
			GLES20.glDrawElements(
					GLES20.GL_TRIANGLES, pathIndices.length,
					GLES20.GL_UNSIGNED_SHORT, mIndexBuffer);
		}
	}

	public void drawPoints(GL10 gl, CC3Matrix projMatrix, CC3Matrix viewMatrix) {

		synchronized (this) {

			GLES20.glUseProgram(mProgramHandle);

			// Pass in the projection matrix.
			GLES20.glUniformMatrix4fv(mProjectionMatrixHandle, 1, false, projMatrix.toFloatArray(), 0);

			// Pass in the view matrix.
			GLES20.glUniformMatrix4fv(mViewMatrixHandle, 1, false, viewMatrix.toFloatArray(), 0);

			// Pass in the model matrix.
			GLES20.glUniformMatrix4fv(mModelMatrixHandle, 1, false, mModelMatrix.toFloatArray(), 0);

			// Render the start point
			mStartPointVertexBuffer.position(0);
			GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false,
					36, mStartPointVertexBuffer);
			GLES20.glEnableVertexAttribArray(mPositionHandle);

			// Pass in the color information
			mStartPointVertexBuffer.position(3);
			GLES20.glVertexAttribPointer(mColorHandle, 4, GLES20.GL_FLOAT, false,
					36, mStartPointVertexBuffer);
			GLES20.glEnableVertexAttribArray(mColorHandle);

			// Pass in the texture coordinate information
			mStartPointVertexBuffer.position(7);
			GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false,
					36, mStartPointVertexBuffer);
			GLES20.glEnableVertexAttribArray(mTexCoordHandle);

			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[1]);

			// Both markers use this index buffer and texture 1; only the vertex buffer changes
			// between the two draws.
			short[] pointIndices = getPointIndices();
			GLES20.glDrawElements(
					GLES20.GL_TRIANGLES, pointIndices.length,
					GLES20.GL_UNSIGNED_SHORT, mPointIndexBuffer);

			// Now render the end point
			mEndPointVertexBuffer.position(0);
			GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false,
					36, mEndPointVertexBuffer);
			GLES20.glEnableVertexAttribArray(mPositionHandle);

			// Pass in the color information
			mEndPointVertexBuffer.position(3);
			GLES20.glVertexAttribPointer(mColorHandle, 4, GLES20.GL_FLOAT, false,
					36, mEndPointVertexBuffer);
			GLES20.glEnableVertexAttribArray(mColorHandle);

			// Pass in the texture coordinate information
			mEndPointVertexBuffer.position(7);
			GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false,
					36, mEndPointVertexBuffer);
			GLES20.glEnableVertexAttribArray(mTexCoordHandle);

			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[1]);

			GLES20.glDrawElements(
					GLES20.GL_TRIANGLES, getPointIndices().length,
					GLES20.GL_UNSIGNED_SHORT, mPointIndexBuffer);
		}
	}

	public void drawShadow(GL10 gl, CC3Matrix projMatrix, CC3Matrix viewMatrix) {

		synchronized (this) {

			GLES20.glUseProgram(mProgramHandle);

			// Pass in the projection matrix.
			GLES20.glUniformMatrix4fv(mProjectionMatrixHandle, 1, false, projMatrix.toFloatArray(), 0);

			// Pass in the view matrix.
			GLES20.glUniformMatrix4fv(mViewMatrixHandle, 1, false, viewMatrix.toFloatArray(), 0);

			// Pass in the model matrix.
			GLES20.glUniformMatrix4fv(mModelMatrixHandle, 1, false, mModelMatrix.toFloatArray(), 0);

			// Pass in the position information
			mShadowVertexBuffer.position(0);
			GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false,
					36, mShadowVertexBuffer);
			GLES20.glEnableVertexAttribArray(mPositionHandle);

			// Pass in the color information
			mShadowVertexBuffer.position(3);
			GLES20.glVertexAttribPointer(mColorHandle, 4, GLES20.GL_FLOAT, false,
					36, mShadowVertexBuffer);
			GLES20.glEnableVertexAttribArray(mColorHandle);

			// Pass in the texture coordinate information
			mShadowVertexBuffer.position(7);
			GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false,
					36, mShadowVertexBuffer);
			GLES20.glEnableVertexAttribArray(mTexCoordHandle);

			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[2]);

			short[] shadowIndices = getShadowIndices();
			GLES20.glDrawElements(
					GLES20.GL_TRIANGLES, shadowIndices.length,
					GLES20.GL_UNSIGNED_SHORT, mShadowIndexBuffer);
		}
	}

	public CC3Vector findCenter() {

		// Get the Peak Position
		Vertex[] vertices = mPathVertices;
		int numVertices = numberOfPathVertices();

		// Find the middle two vertices
		int midA = (numVertices / 2);
		int midB = midA + 1;
		Vertex midAV = vertices[midA];
		Vertex midBV = vertices[midB];
		// Both points take the z of vertex 0, the ribbon's first vertex, whose height offset is
		// zero. This puts midSP on the ground line under the peak.
		CC3Vector midAVP = new CC3Vector(midAV.x, midAV.y, vertices[0].z);
		CC3Vector midBVP = new CC3Vector(midBV.x, midBV.y, vertices[0].z);
		CC3Vector midDiff = midAVP.difference(midBVP);
		float midDiffL = midDiff.length();
		CC3Vector midSP = midDiff.normalize().scaleUniformlyBy(midDiffL/2).translateBy(midBVP);
		// Moved by the model matrix in place, so it shares a space with findPeak's result.
		midSP.transformAsLocation(mModelMatrix);

		// Find the peak position
		CC3Vector peakPosition = this.findPeak();

		// Return the mid point position
		CC3Vector midPoint = peakPosition.difference(midSP).scaleUniformlyBy(0.5f).translateBy(midSP);

		return midPoint;
	}

	public NearFar findNearFarGivenViewMatrix(CC3Matrix viewMatrix) {

		NearFar result = new NearFar();
		// In view space the camera looks down negative z, so a negated z is each point's distance
		// in front of the camera. Start, end and peak stand for the arc's extremes.
		result.include(-getStartPosition().transformAsLocation(viewMatrix).z);
		result.include(-getEndPosition().transformAsLocation(viewMatrix).z);
		result.include(-findPeak().transformAsLocation(viewMatrix).z);
		return result;
	}

	public CC3Vector findPeak() {

		// Get the Peak Position
		Vertex[] vertices = mPathVertices;
		int numVertices = numberOfPathVertices();

		// Find the middle two vertices
		int midA = (numVertices/2);
		int midB = midA + 1;
		Vertex midAV = vertices[midA];
		Vertex midBV = vertices[midB];
		// Unlike findCenter, this keeps each vertex's real height, so the midpoint sits on top of
		// the ribbon.
		CC3Vector midAVP = new CC3Vector(midAV.x, midAV.y, midAV.z);
		CC3Vector midBVP = new CC3Vector(midBV.x, midBV.y, midBV.z);
		CC3Vector midDiff = midAVP.difference(midBVP);
		float midDiffL = midDiff.length();
		CC3Vector midSP = midDiff.normalize().scaleUniformlyBy(midDiffL/2).translateBy(midBVP);
		midSP.transformAsLocation(mModelMatrix);

		return midSP;
	}

	public CC3Vector getEndPosition() {
		return mEnd.transformedAsLocation(mModelMatrix);
	}

	public float getLength() {
		// Measured between the model-matrix positions of mStart and mEnd, not along the shortened
		// ribbon.
		return this.getStartPosition().distanceTo(this.getEndPosition());
	}

	protected short[] getPathIndices() {

		int numIndices = numberOfPathIndices();
		short indices[] = new short[numIndices];

		// For example, i=0, vi=0 gives triangles (0,1,2) and (2,1,3). The last pass, i=234, vi=78,
		// reaches vertex 81, the final vertex.
		for (int i = 0, vi = 0; i <= numIndices - 6; i+=6, vi+=2) {
			indices[i] = (short)(vi);
			indices[i+1] = (short)(vi + 1);
			indices[i+2] = (short)(vi + 2);
			indices[i+3] = (short)(vi + 2);
			indices[i+4] = (short)(vi + 1);
			indices[i+5] = (short)(vi + 3);
		}

		return indices;
	}

	protected Vertex[] getPathVertices(CC3Vector start, CC3Vector end, float width, float maxHeight) {

		// Generate starting and ending points
		Vertex[] vertices = new Vertex[numberOfPathVertices()];

		// The path is built from both ends towards the middle
		int halfVertices = numberOfPathVertices() / 2;

		// Pulls each end in by 0.45 of the marker radius along the path, so the ribbon starts and
		// ends inside the markers; with mMPP 1 that is 2.4 × 0.45 = 1.08 units. start and end are
		// moved here, so callers pass copies.
		CC3Vector pointOffset = this.pathDirection().scaleUniformlyBy(
				(kSwingPathPointRadius / mMPP ) * 0.45f);
		start.translateBy(pointOffset);
		end.translateBy(pointOffset.negated());

		// Totals
		float pathLength = start.distanceTo(end);
		// Forty increments cover the shortened length exactly, so start reaches the midpoint after
		// 20 of them.
		CC3Vector lengthIncrement = this.pathDirection().scaleUniformlyBy(pathLength/kNumberOfPathVertexSteps);
		float uIncrement = 1.0f / kNumberOfPathVertexSteps;

		// Find the side points
		CC3Vector perp = lengthIncrement.crossedWith(CC3Vector.kVectorUnitZPositive);
		perp = perp.normalize();
		perp = perp.scaleUniformlyBy(width / 2.0f);

		// Find the 'a' coefficient
		// a = b / ( (n/2) ^ 2 )
		float a = maxHeight / (float)Math.pow(halfVertices / 2.0f, 2);

		float vcoord = 0.0f;

		// index takes the values 0, 2, …, 40, for 21 passes. index 0 fills vertices 0, 1 and 80,
		// 81; index 38 fills 38, 39 and 42, 43; index 40 fills only 40 and 41. Together these
		// cover all 82 slots.
		for ( int index = 0; index < halfVertices; index += 2 ) {

			// Find height coefficient
			// y = -a(x-(U/2))^2 + b
			float ycoord = 0;
			// index/2 is an integer step from 0 to 20. Step 0 gives -a × 420.25 + maxHeight = 0,
			// so the ribbon meets both ends at ground height; step 20 gives maxHeight × (1 -
			// 0.25/420.25), just under maxHeight.
			ycoord = (-a * (float)Math.pow((index/2)-(halfVertices / 2.0f), 2)) + maxHeight;

			// Determine the two path positions
			CC3Vector positionA = start.translatedBy(perp);
			CC3Vector positionB = start.translatedBy(perp.negated());

			// The −perp vertex gets u=0 and the +perp vertex u=1. v falls from 1 on the start side
			// and rises from 0 on the end side, so it runs from 1 at the start to 0 at the far
			// end.
			vertices[index] = new Vertex(
					positionB.x, positionB.y, positionB.z + ycoord,
					1.0f, 1.0f, 1.0f, 1.0f,
					0.0f, 1.0f - vcoord);

			vertices[index + 1] = new Vertex(
					positionA.x, positionA.y, positionA.z + ycoord,
					1.0f, 1.0f, 1.0f, 1.0f,
					1.0f, 1.0f - vcoord);

			if ( index + 1 < halfVertices ) {

				// Reverse direction
				positionA = end.translatedBy(perp);
				positionB = end.translatedBy(perp.negated());

				vertices[numberOfPathVertices() - 2 - index] = new Vertex(
						positionB.x, positionB.y, positionB.z + ycoord,
						1.0f, 1.0f, 1.0f, 1.0f,
						0.0f, vcoord);

				vertices[numberOfPathVertices() - 1 - index] = new Vertex(
						positionA.x, positionA.y, positionA.z + ycoord,
						1.0f, 1.0f, 1.0f, 1.0f,
						1.0f, vcoord);
			}

			// Advance our trajectory
			start.translateBy(lengthIncrement);
			end.translateBy(lengthIncrement.negated());

			// Reaches 0.5 on the last pass, where the two halves of the v range meet.
			vcoord += uIncrement;
		}

		return vertices;
	}

	protected short[] getPointIndices() {

		return super.getIndices();
	}

	/**
	 * Builds a square of side 2 × size centred on position, with two edges along the path; u runs
	 * across the path and v runs from the forward edge (0) to the back edge (1).
	 */
	protected Vertex[] getPointVertices(CC3Vector position, float size) {

		Vertex[] vertices = new Vertex[4];
		CC3Vector height = CC3Vector.kVectorUnitZPositive;
		CC3Vector direction = pathDirection().scaleUniformlyBy(size);
		CC3Vector perp = direction.crossedWith(height);
		perp = perp.normalize();
		perp = perp.scaleUniformlyBy(size);

		CC3Vector p1 = position.translatedBy(direction);
		p1 = p1.translateBy(perp.negated());
		vertices[0] = new Vertex(
				p1.x,
				p1.y,
				p1.z,
				1.0f, 1.0f, 1.0f, 1.0f,
				0.0f, 0.0f);

		CC3Vector p2 = position.translatedBy(direction.negated());
		p2 = p2.translateBy(perp.negated());
		vertices[1] = new Vertex(
				p2.x,
				p2.y,
				p2.z,
				1.0f, 1.0f, 1.0f, 1.0f,
				0.0f, 1.0f);

		CC3Vector p3 = position.translatedBy(direction.negated());
		p3 = p3.translateBy(perp);
		vertices[2] = new Vertex(
				p3.x,
				p3.y,
				p3.z,
				1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 1.0f);

		CC3Vector p4 = position.translatedBy(direction);
		p4 = p4.translateBy(perp);
		vertices[3] = new Vertex(
				p4.x,
				p4.y,
				p4.z,
				1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 0.0f);

		return vertices;
	}

	protected short[] getShadowIndices() {

		return super.getIndices();
	}

	/**
	 * A flat quad from start to end at their own heights, width across, with alpha 0.70 in every
	 * vertex colour. v is 0 at the end and 1 at the start. Unlike the ribbon, its ends are not
	 * pulled in.
	 */
	protected Vertex[] getShadowVertices(CC3Vector start, CC3Vector end, float width) {

		Vertex[] vertices = new Vertex[4];
		CC3Vector height = CC3Vector.kVectorUnitZPositive;
		CC3Vector perp = pathDirection().crossedWith(height);
		perp = perp.normalize();
		perp = perp.scaleUniformlyBy(width / 2.0f);

		CC3Vector s1 = end.translatedBy(perp.negated());
		vertices[0] = new Vertex(
				s1.x,
				s1.y,
				s1.z,
				1.0f, 1.0f, 1.0f, 0.70f,
				0.0f, 0.0f);

		CC3Vector s2 = start.translatedBy(perp.negated());
		vertices[1] = new Vertex(
				s2.x,
				s2.y,
				s2.z,
				1.0f, 1.0f, 1.0f, 0.70f,
				0.0f, 1.0f);

		CC3Vector s3 = start.translatedBy(perp);
		vertices[2] = new Vertex(
				s3.x,
				s3.y,
				s3.z,
				1.0f, 1.0f, 1.0f, 0.70f,
				1.0f, 1.0f);

		CC3Vector s4 = end.translatedBy(perp);
		vertices[3] = new Vertex(
				s4.x,
				s4.y,
				s4.z,
				1.0f, 1.0f, 1.0f, 0.70f,
				1.0f, 0.0f);

		return vertices;
	}

	public CC3Vector getStartPosition() {
		return mStart.transformedAsLocation(mModelMatrix);
	}

	public CC3BoundingSphere landingBoundingSphere() {
		// Radius 50/mMPP around the world end point; for example, mMPP 2 gives 25.
		return new CC3BoundingSphere(this.getEndPosition(), 50/mMPP);
	}

	public CC3Vector pathDirection() {

		// A unit vector in model space; the ribbon, markers, shadow and billboard all take their
		// orientation from it.
		return mEnd.difference(mStart).normalize();
	}

	public CC3BoundingSphere peakBoundingSphere() {
		return new CC3BoundingSphere(this.findPeak(), 50/mMPP);
	}

	@Override
	protected void setup() {

		// Generate new arrays and calculate path
		mPathVertices = getPathVertices(mStart.copy(), mEnd.copy(), kSwingPathWidth / mMPP, kSwingPathHeight / mMPP);

		compileProgram();

		// Generate texture handles
		loadGLTextureFromResource(mResourceId, 0);
		loadGLTextureFromResource(R.drawable.swing_point_texture, 1);
		loadGLTextureFromResource(R.drawable.swing_shadow_texture, 2);

		// Build buffers
		setupBuffers();
	}

	public void setupBillboard(String label, int output_texture_resource_id) {
		// findPeak reads mPathVertices, so this must follow setup or update.
		mBillboard = new SpriteBillboard(this.findPeak(), this.pathDirection(), label, output_texture_resource_id, mMPP);
		mBillboard.setup();
	}

	@Override
	protected void setupBuffers() {

		synchronized (this) {

			// Local reference to the path vertices
			Vertex pathVerticesTemp[] = mPathVertices;
			Vertex startPointVerticesTemp[], endPointVerticesTemp[];
			Vertex shadowVerticesTemp[];

			// Path Mesh
			// --------------------------
			mVertexBuffer = ByteBuffer.allocateDirect(pathVerticesTemp.length * 36).
					order(ByteOrder.nativeOrder()).asFloatBuffer();
			for (int i = 0; i < pathVerticesTemp.length; i++) {
				mVertexBuffer.put(pathVerticesTemp[i].toArray());
			}
			mVertexBuffer.position(0);

			// Generate Index buffer
			short pathIndices[] = getPathIndices();
			mIndexBuffer = ByteBuffer.allocateDirect(pathIndices.length * 2).
					order(ByteOrder.nativeOrder()).asShortBuffer();
			mIndexBuffer.put(pathIndices);
			mIndexBuffer.position(0);
			// --------------------------

			// Start Point Mesh
			// --------------------------
			startPointVerticesTemp = getPointVertices(
					mStart.translatedBy(CC3Vector.kVectorUnitZPositive.scaledUniformlyBy(2)),
					kSwingPathPointRadius / mMPP);
			mStartPointVertexBuffer = ByteBuffer.allocateDirect(startPointVerticesTemp.length * 36).
					order(ByteOrder.nativeOrder()).asFloatBuffer();
			for (int i = 0; i < startPointVerticesTemp.length; i++) {
				mStartPointVertexBuffer.put(startPointVerticesTemp[i].toArray());
			}
			mStartPointVertexBuffer.position(0);
			// --------------------------

			// End Point Mesh
			// --------------------------
			endPointVerticesTemp = getPointVertices(
					mEnd.translatedBy(CC3Vector.kVectorUnitZPositive),
					kSwingPathPointRadius / mMPP);
			mEndPointVertexBuffer = ByteBuffer.allocateDirect(endPointVerticesTemp.length * 36).
					order(ByteOrder.nativeOrder()).asFloatBuffer();
			for (int i = 0; i < endPointVerticesTemp.length; i++) {
				mEndPointVertexBuffer.put(endPointVerticesTemp[i].toArray());
			}
			mEndPointVertexBuffer.position(0);

			// Generate Index buffer for both start/end point meshes
			short pointIndices[] = getPointIndices();
			mPointIndexBuffer = ByteBuffer.allocateDirect(pointIndices.length * 2).
					order(ByteOrder.nativeOrder()).asShortBuffer();
			mPointIndexBuffer.put(pointIndices);
			mPointIndexBuffer.position(0);
			// --------------------------

			// Shadow Mesh
			// --------------------------
			shadowVerticesTemp = getShadowVertices(mStart.copy(), mEnd.copy(), kSwingPathWidth / mMPP);
			mShadowVertexBuffer = ByteBuffer.allocateDirect(shadowVerticesTemp.length * 36).
					order(ByteOrder.nativeOrder()).asFloatBuffer();
			for (int i = 0; i < shadowVerticesTemp.length; i++) {
				mShadowVertexBuffer.put(shadowVerticesTemp[i].toArray());
			}
			mShadowVertexBuffer.position(0);

			// Generate Index buffer for the shadow mesh
			short shadowIndices[] = getShadowIndices();
			mShadowIndexBuffer = ByteBuffer.allocateDirect(shadowIndices.length * 2).
					order(ByteOrder.nativeOrder()).asShortBuffer();
			mShadowIndexBuffer.put(shadowIndices);
			mShadowIndexBuffer.position(0);
			// --------------------------
		}
	}

	public CC3BoundingSphere strikingBoundingSphere() {
		return new CC3BoundingSphere(this.getStartPosition(), 50/mMPP);
	}

	public void update(CC3Vector start, CC3Vector end, float height) {

		// Apply
		mStart = start;
		mEnd = end;
		mMaxHeight = height;

		// Generate new arrays and calculate path
		mPathVertices = getPathVertices(mStart.copy(), mEnd.copy(), kSwingPathWidth / mMPP, kSwingPathHeight / mMPP);
		this.setupBuffers();

		if ( mBillboard != null ) {
			// Keeps any billboard on the new peak.
			mBillboard.moveTo(this.findPeak());
		}
	}
}
