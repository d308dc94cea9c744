package com.dalnotia.golfshot2.common.math3D;

import android.opengl.Matrix;

import java.util.Arrays;

public class CC3Matrix {
	
	/**
	 * A single shared instance whose m and flag are public and writable. A write through it
	 * changes it for every user; identity() returns an independent matrix.
	 */
	public static final CC3Matrix kIdentityMatrix =
		new CC3Matrix(1.0f, 0.0f, 0.0f, 0.0f,
					 0.0f, 1.0f, 0.0f, 0.0f,
					 0.0f, 0.0f, 1.0f, 0.0f,
					 0.0f, 0.0f, 0.0f, 1.0f);
	/*
	 The backing data is stored as a contiguous array of 16 floating-point
	 * values that specify a 4x4 matrix in column-major order.
	 *
	 * This choice of column-major order allows you to call utility methods such as
	 * Matrix.multiplyMM(). For example, multiplying two 4x4 matrices is as easy
	 * as:
	 * <pre class="prettyprint">
	 * float[] a = new float[16];
	 * float[] b = new float[16];
	 * float[] result = new float[16];
	 *
	 * Matrix.multiplyMM(result, 0, a, 0, b, 0);
	 * </pre>
	 * <p>The memory layout of this matrix is as follows:</p>
	 *
	 * <pre>
	 * 0     4     8     12
	 * 1     5     9     13
	 * 2     6     10    14
	 * 3     7     11    15
	 * </pre>
	 *
	 * <p>Example: the translation part of a transformation is specified by
	 * elements 12, 13, and 14.</p>
	 *
	 */
	public float[] m;
	/**
	 * The flag caches whether m exactly equals the identity, and the invert methods read it to
	 * skip work. The populate methods and checkIdentity maintain it; writes through m, set, swap
	 * or toFloatArray do not. Every constructor assigns it, so unboxing in the invert methods
	 * never sees null.
	 */
	public Boolean isIdentity;
	
	/** Constructs a zero-filled matrix. */
    public CC3Matrix() {
    	isIdentity = Boolean.FALSE;
    	m = new float[16];
    	Arrays.fill(m, 0);
    }
    
    /** Constructs a matrix from the specified member values, given column by column. */
    public CC3Matrix(float m00, float m10, float m20, float m30,
                      float m01, float m11, float m21, float m31,
                      float m02, float m12, float m22, float m32,
                      float m03, float m13, float m23, float m33) {
		m = new float[16];
		// Parameters are named row then column but supplied column by column, so m10 (row 1,
		// column 0) lands at index 1. The 13th to 15th arguments (m03, m13, m23) become the
		// translation at indices 12 to 14.
		m[0] = m00;
		m[4] = m01;
		m[8] = m02;
		m[12] = m03;
	
		m[1] = m10;
		m[5] = m11;
		m[9] = m12;
		m[13] = m13;
	
		m[2] = m20;
		m[6] = m21;
		m[10] = m22;
		m[14] = m23;
	
		m[3] = m30;
		m[7] = m31;
		m[11] = m32;
		m[15] = m33;
		
		checkIdentity(this);
	}
    
    /** Constructs a matrix from the specified float array of member values. */
    public CC3Matrix(float[] m) {
		this.m = new float[16];
		// Only the first 16 values are copied, so later changes to the caller's array do not
		// affect this matrix. A shorter array throws IndexOutOfBoundsException.
		System.arraycopy(m, 0, this.m, 0, 16);
		checkIdentity(this);
	}
    
    /** Constructs a matrix from the specified matrix. */
    public CC3Matrix(CC3Matrix fromMatrix) {
    	this.m = new float[16];
    	// The flag is copied from fromMatrix, not recomputed.
    	copy(fromMatrix, this);
	}
    
    /** Constructs a matrix from the specified translation, rotation and scale. */
    public CC3Matrix(CC3Vector translation, CC3Vector rotationYXZ, CC3Vector scale) {
    	m = new float[16];
    	// The array must exist before populateFromTransformation writes into it.
    	populateFromTransformation(this, translation, rotationYXZ, scale);
	}
    
    /** Returns an identity matrix. The returned matrix is equal to kIdentityMatrix. */
    public static CC3Matrix identity() {
    	CC3Matrix ident = new CC3Matrix();
    	// A new instance on each call, so callers may change it without affecting kIdentityMatrix.
    	populateIdentity(ident);
    	return ident;
    }

	/** Returns whether the two specified matrices are equal. */
	public static Boolean isEqual(CC3Matrix matrix1, CC3Matrix matrix2) {
		// An exact element-wise comparison that ignores the isIdentity flags.
		return Arrays.equals(matrix1.m, matrix2.m);
	}
	
	/** Returns a new matrix created with the values of another matrix. */
	public static CC3Matrix copyOf(CC3Matrix another) {
		return new CC3Matrix(another);
	}
	
	/** Copies the contents of one matrix into another. */
	public static void copy(CC3Matrix from, CC3Matrix to) {
		// The flag is copied as it stands, not recomputed from the values.
		to.isIdentity = from.isIdentity;
		System.arraycopy(from.m, 0, to.m, 0, 16);
	}
	
	/** Swaps the specified float members of the specified matrix. */
	public static void swap(CC3Matrix matrix, int idx1, int idx2) {
		// Indices run 0 to 15 in column-major order. The identity flag is not updated.
		float temp = matrix.m[idx1];
		matrix.m[idx1] = matrix.m[idx2];
		matrix.m[idx2] = temp;
	}
	
	/** Swaps two elements of the matrix, each given by row and column. */
	public static void swap(CC3Matrix matrix, int row, int col, int otherRow, int otherCol) {
		// Row and column are each 0 to 3; the flag is not updated.
		float temp = get(matrix, row, col);
		set(matrix, row, col, get(matrix, otherRow, otherCol));
		set(matrix, otherRow, otherCol, temp);
	}
	
	/** Returns the matrix element at the specified row and column. */
	public static float get(CC3Matrix matrix, int row, int col) {
	    // Note that this intentionally does not validate row or col. Attempting to access an undefined
	    // row and col will result in an ArrayIndexOutOfBoundsException. It is up to client code to
	    // utilize the proper constants.
	    final int offset = 4;
	    // Index = row + 4 × column; for example, row 1, column 3 is index 13, the y translation.
	    return matrix.m[row + (col * offset)];
	  }
	
	/** Sets the matrix element at the specified row and column to the specified value. */
	public static void set(CC3Matrix matrix, int row, int col, float value) {
	    // Note that this intentionally does not validate row or col. Attempting to access an undefined
	    // row and col will result in an ArrayIndexOutOfBoundsException. It is up to client code to
	    // utilize the proper constants.
	    final int offset = 4;
	    // The identity flag is not updated; call checkIdentity after direct edits if the invert
	    // shortcuts matter.
	    matrix.m[row + (col * offset)] = value;
	  }
	
	/** Returns the backing float array of 16 elements of this matrix. */
	public static float[] toFloatArray(CC3Matrix matrix) {
		// This is the backing array itself, not a copy. Writes through it change the matrix
		// without updating isIdentity.
		return matrix.m;
	}
	
	/** Checks whether the matrix is structurally an identity matrix. */
	public static Boolean checkIdentity(CC3Matrix matrix) {
		// The comparison is exact, element by element, via Arrays.equals. It compares float bits,
		// so -0.0f differs from 0.0f, and a matrix holding a negative zero is not flagged as
		// identity. A new identity matrix is allocated on each call.
		matrix.isIdentity = (isEqual(matrix, identity())) ? Boolean.TRUE : Boolean.FALSE;
		return matrix.isIdentity;
	}
	
	/** Fills all of the elements of the specified matrix with zeros. */
	public static void populateZero(CC3Matrix matrix) {
		Arrays.fill(matrix.m, 0);
		matrix.isIdentity = Boolean.FALSE;
	}

	/** Sets all of the elements of the specified matrix to match those of an identity matrix. */
	public static void populateIdentity(CC3Matrix matrix) {
		populateZero(matrix);
		matrix.m[0] = matrix.m[5] = matrix.m[10] = matrix.m[15] = 1.0f;
  		matrix.isIdentity = Boolean.TRUE;
	}
	
	/** Copies the specified float array of member values to the specified matrix. */
	public static void populateFrom(CC3Matrix matrix, float[] fromArray) {
		// The flag is set FALSE whatever the contents, so the invert shortcuts never apply even to
		// an identity array; call checkIdentity to detect that case. fromArray must hold at least
		// 16 values.
		matrix.isIdentity = Boolean.FALSE;
		System.arraycopy(fromArray, 0, matrix.m, 0, 16);
	}
	
	/**  Sets the specified matrix to a translation transform with the specified translation components. */
	public static void populateFromTranslation(CC3Matrix matrix, CC3Vector t) {
		populateIdentity(matrix);
		// A zero translation leaves the flag TRUE as populateIdentity set it.
		if ( !CC3Vector.equal(t, CC3Vector.kVectorZero) ) {
			matrix.m[12] = t.x;
			matrix.m[13] = t.y;
			matrix.m[14] = t.z;
			matrix.isIdentity = Boolean.FALSE;
		}
	}

	/**  Sets the specified matrix to a scale transform with the specified scale components. */
	public static void populateFromScale(CC3Matrix matrix, CC3Vector s) {
		populateIdentity(matrix);
		// A unit scale leaves the flag TRUE as populateIdentity set it.
		if( !CC3Vector.equal(s, CC3Vector.kVectorUnitCube) ) {
			matrix.m[0] = s.x;
			matrix.m[5] = s.y;
			matrix.m[10] = s.z;
			matrix.isIdentity = Boolean.FALSE;
		}
	}

	/**  Sets the specified matrix to a rotation transform with the specified rotation components, rotated in Y, X, Z order. */
	public static void populateFromRotationYXZ(CC3Matrix matrix, CC3Vector r) {
		// Only the exact zero vector takes the identity path and keeps the flag TRUE. Angles such
		// as 2π give a matrix close to identity that is flagged FALSE.
		if( CC3Vector.equal(r, CC3Vector.kVectorZero) ) {
			populateIdentity(matrix);
		} else {
			float     cosX = (float) Math.cos(r.x);
			float     sinX = (float) Math.sin(r.x);
			float     cosY = (float) Math.cos(r.y);
			float     sinY = (float) Math.sin(r.y);
			float     cosZ = (float) Math.cos(r.z);
			float     sinZ = (float) Math.sin(r.z);
			
			matrix.m[0] = ( sinX * sinY * sinZ ) + ( cosY * cosZ );
			matrix.m[1] = cosX * sinZ;
			matrix.m[2] = ( cosY * sinX * sinZ ) - ( cosZ * sinY );
			matrix.m[3] = 0.0f;
			
			matrix.m[4] = ( cosZ * sinX * sinY ) - ( cosY * sinZ );
			matrix.m[5] = cosZ * cosX;
			matrix.m[6] = ( cosY * cosZ * sinX ) + ( sinZ * sinY );
			matrix.m[7] = 0.0f;
			
			matrix.m[8] = sinY * cosX;
			matrix.m[9] = -sinX;
			matrix.m[10] = cosX * cosY;
			matrix.m[11] = 0.0f;
			
			matrix.m[12] = 0.0f;
			matrix.m[13] = 0.0f;
			matrix.m[14] = 0.0f;
			matrix.m[15] = 1.0f;
			
			matrix.isIdentity = Boolean.FALSE;
		}
	}

	/**  Sets the specified matrix to a rotation transform with the specified rotation components, rotated in Z, Y, X  order. */
	public static void populateFromRotationZYX(CC3Matrix matrix, CC3Vector r) {
		if( CC3Vector.equal(r, CC3Vector.kVectorZero) ) {
			populateIdentity(matrix);
		} else {
			float      cosX = (float) Math.cos(r.x);
			float      sinX = (float) Math.sin(r.x);
			float      cosY = (float) Math.cos(r.y);
			float      sinY = (float) Math.sin(r.y);
			float      cosZ = (float) Math.cos(r.z);
			float      sinZ = (float) Math.sin(r.z);
			
			matrix.m[0] = cosY * cosZ;
			matrix.m[1] = cosY * sinZ;
			matrix.m[2] = -sinY;
			matrix.m[3] = 0.0f;
			
			matrix.m[4] = -( cosX * sinZ ) + ( sinX * sinY * cosZ );
			matrix.m[5] = ( cosX * cosZ ) + ( sinX * sinY * sinZ );
			matrix.m[6] = sinX * cosY;
			matrix.m[7] = 0.0f;
			
			matrix.m[8] = ( sinX * sinZ ) + ( sinY * cosX * cosZ );
			matrix.m[9] = -( sinX * cosZ ) + ( sinY * cosX * sinZ );
			matrix.m[10] = cosX * cosY;
			matrix.m[11] = 0.0f;
			
			matrix.m[12] = 0.0f;
			matrix.m[13] = 0.0f;
			matrix.m[14] = 0.0f;
			matrix.m[15] = 1.0f;
			
			matrix.isIdentity = Boolean.FALSE;
		}
	}

	/**  Rotates around the X-axis. */
	public static void populateFromRotationX(CC3Matrix matrix, float rad) {
		// The angle is in radians. Only exactly 0 takes the identity path; 2π yields a
		// near-identity matrix flagged FALSE.
		if( rad == 0.0f ) {
			populateIdentity(matrix);
		} else {
			matrix.m[0] = 1.0f;
			matrix.m[1] = 0.0f;
			matrix.m[2] = 0.0f;
			matrix.m[3] = 0.0f;
			
			matrix.m[4] = 0.0f;
			matrix.m[5] = (float) Math.cos(rad);
			matrix.m[6] = (float) Math.sin(rad);
			matrix.m[7] = 0.0f;
			
			matrix.m[8] = 0.0f;
			matrix.m[9] = (float) -Math.sin(rad);
			matrix.m[10] = (float) Math.cos(rad);
			matrix.m[11] = 0.0f;
			
			matrix.m[12] = 0.0f;
			matrix.m[13] = 0.0f;
			matrix.m[14] = 0.0f;
			matrix.m[15] = 1.0f;
			
			matrix.isIdentity = Boolean.FALSE;
		}
	}

	/**  Rotates around the Y-axis. */
	public static void populateFromRotationY(CC3Matrix matrix, float rad) {
		if( rad == 0.0f ) {
			populateIdentity(matrix);
		} else {
			matrix.m[0] = (float) Math.cos(rad);
			matrix.m[1] = 0.0f;
			matrix.m[2] = (float) -Math.sin(rad);
			matrix.m[3] = 0.0f;
			
			matrix.m[4] = 0.0f;
			matrix.m[5] = 1.0f;
			matrix.m[6] = 0.0f;
			matrix.m[7] = 0.0f;
			
			matrix.m[8] = (float) Math.sin(rad);
			matrix.m[9] = 0.0f;
			matrix.m[10] = (float) Math.cos(rad);
			matrix.m[11] = 0.0f;
			
			matrix.m[12] = 0.0f;
			matrix.m[13] = 0.0f;
			matrix.m[14] = 0.0f;
			matrix.m[15] = 1.0f;
			
			matrix.isIdentity = Boolean.FALSE;
		}
	}

	/**  Rotates around the Z-axis. */
	public static void populateFromRotationZ(CC3Matrix matrix, float rad) {
		if( rad == 0.0f ) {
			populateIdentity(matrix);
		} else {
			matrix.m[0] = (float) Math.cos(rad);
			matrix.m[1] = (float) Math.sin(rad);
			matrix.m[2] = 0.0f;
			matrix.m[3] = 0.0f;
			
			matrix.m[4] = (float) -Math.sin(rad);
			matrix.m[5] = (float) Math.cos(rad);
			matrix.m[6] = 0.0f;
			matrix.m[7] = 0.0f;
			
			matrix.m[8] = 0.0f;
			matrix.m[9] = 0.0f;
			matrix.m[10] = 1.0f;
			matrix.m[11] = 0.0f;
			
			matrix.m[12] = 0.0f;
			matrix.m[13] = 0.0f;
			matrix.m[14] = 0.0f;
			matrix.m[15] = 1.0f;
			
			matrix.isIdentity = Boolean.FALSE;
		}
	}

	/**
	 * Sets the specified matrix to a basic transform consisting of a specific scale, rotation, and translation,
	 * in that order.
	 */
	public static void populateFromTransformation(CC3Matrix matrix, CC3Vector translation, CC3Vector rotationYXZ, CC3Vector scale) {
		CC3Vector zeroVector = CC3Vector.kVectorZero;
		CC3Vector cubeVector = CC3Vector.kVectorUnitCube;
		
		// The identity flag stays TRUE only when all three inputs are exactly neutral; any other
		// input sets it FALSE.
		if ( CC3Vector.equal(translation, zeroVector) && CC3Vector.equal(rotationYXZ, zeroVector) && CC3Vector.equal(scale, cubeVector) ) {
			populateIdentity(matrix);
		} else {
			// The rotation columns are scaled and the translation is placed in column 3, giving
			// T·R·S, so a point is scaled, then rotated, then translated. For example, scale
			// (2,2,2), zero rotation and translation (1,0,0) map the point (1,0,0) to (3,0,0).
			populateFromRotationYXZ(matrix, rotationYXZ);
			
			matrix.m[0] *= scale.x;
			matrix.m[1] *= scale.x;
			matrix.m[2] *= scale.x;
			matrix.m[3] = 0.0f;
			
			matrix.m[4] *= scale.y;
			matrix.m[5] *= scale.y;
			matrix.m[6] *= scale.y;
			matrix.m[7] = 0.0f;
			
			matrix.m[8] *= scale.z;
			matrix.m[9] *= scale.z;
			matrix.m[10] *= scale.z;
			matrix.m[11] = 0.0f;
			
			matrix.m[12] = translation.x;
			matrix.m[13] = translation.y;
			matrix.m[14] = translation.z;
			matrix.m[15] = 1.0f;
			
			matrix.isIdentity = Boolean.FALSE;
		}
	}

	/**
	 * Sets the specified matrix to a rotation transform with the specified rotation about the specified axis.
	 */
	public static void populateFromAxisAngle(CC3Matrix matrix, CC3Vector aV, float rad) {
		// An angle of exactly 0 gives the identity whatever the axis. The formula assumes aV is
		// unit length; aV is used as given.
		if( rad == 0.0f ) {
			populateIdentity(matrix);
		} else {
			float     c = (float) Math.cos(rad);			// cosine
			float     s = (float) Math.sin(rad);			// sine
			float     t = 1.0f - c;							// 1 - cosine
			
			matrix.m[0] = (aV.x * aV.x * t) + c;
			matrix.m[1] = (aV.z * s) + (aV.y * aV.x * t);
			matrix.m[2] = (-aV.y * s) + (aV.z * aV.x * t);
			matrix.m[3] = 0.0f;
			
			matrix.m[4] = (-aV.z * s) + (aV.x * aV.y * t);
			matrix.m[5] = (aV.y * aV.y * t) + c;
			matrix.m[6] = (aV.x * s) + (aV.z * aV.y * t);
			matrix.m[7] = 0.0f;
			
			matrix.m[8] = (aV.y * s) + (aV.x * aV.z * t);
			matrix.m[9] = (-aV.x * s) + (aV.y * aV.z * t);
			matrix.m[10] = c + (aV.z * aV.z * t);
			matrix.m[11] = 0.0f;
			
			matrix.m[12] = 0.0f;
			matrix.m[13] = 0.0f;
			matrix.m[14] = 0.0f;
			matrix.m[15] = 1.0f;
			
			matrix.isIdentity = Boolean.FALSE;
		}
	}

	/**
	 * Sets the specified matrix to a rotation transform with the same rotation as specified by the 
	 * given quaternion.
	 */
	public static void populateFromQuaternion(CC3Matrix matrix, CC3Quaternion quaternion) {
		// The formula assumes a unit quaternion; the quaternion is used as given.
		if( CC3Quaternion.equal(quaternion, CC3Quaternion.kQuaternionIdentity) ) {
			populateIdentity(matrix);
		} else {
			// Each product carries the factor 2, so xx is 2x², not x².
			float xx = quaternion.x * 2.0f * quaternion.x;
			float xy = quaternion.x * 2.0f * quaternion.y;
			float xz = quaternion.x * 2.0f * quaternion.z;
			float xw = quaternion.x * 2.0f * quaternion.w;
			float yy = quaternion.y * 2.0f * quaternion.y;
			float yz = quaternion.y * 2.0f * quaternion.z;
			float yw = quaternion.y * 2.0f * quaternion.w;
			float zz = quaternion.z * 2.0f * quaternion.z;
			float zw = quaternion.z * 2.0f * quaternion.w;
			
			matrix.m[0] = 1.0f - yy - zz;
			matrix.m[1] = xy + zw;
			matrix.m[2] = xz - yw;
			matrix.m[3] = 0.0f;
			
			matrix.m[4] = xy - zw;
			matrix.m[5] = 1.0f - xx - zz;
			matrix.m[6] = yz + xw;
			matrix.m[7] = 0.0f;
			
			matrix.m[8] = xz + yw;
			matrix.m[9] = yz - xw;
			matrix.m[10] = 1.0f - xx - yy;
			matrix.m[11] = 0.0f;
			
			matrix.m[12] = 0.0f;
			matrix.m[13] = 0.0f;
			matrix.m[14] = 0.0f;
			matrix.m[15] = 1.0f;
			
			matrix.isIdentity = Boolean.FALSE;
		}
	}
	
	/**
	 * Sets the specified matrix to a rotation whose -Z axis is oriented along the forward vector,
	 * with the X axis being the normalized cross product of the forward and up directions, and the
	 * Y axis being the cross product of that X axis and the forward direction.
	 */
	public static void populateWithForwardWithUp(CC3Matrix matrix, CC3Vector fwdDir, CC3Vector upDir) {
		// fwdDir and upDir need be neither unit length nor perpendicular, but they must not be
		// parallel, or their cross product is the zero vector. up comes from two perpendicular
		// unit vectors, so it is already unit length and is not normalized.
		CC3Vector fwd = CC3Vector.normalize(fwdDir);
		CC3Vector right = CC3Vector.normalize(CC3Vector.cross(fwd, upDir));
		CC3Vector up = CC3Vector.cross(right, fwd);
		
		matrix.m[0] = right.x;			//Column 0 (view space X-axis)
		matrix.m[1] = right.y;
		matrix.m[2] = right.z;
		matrix.m[3] = 0.0f;
		
		matrix.m[4] = up.x;				//Column 1 (view space Y-axis)
		matrix.m[5] = up.y;
		matrix.m[6] = up.z;
		matrix.m[7] = 0.0f;
		
		matrix.m[8] = -fwd.x;			//Column 2 (-viewSpaceZ-axis)
		matrix.m[9] = -fwd.y;
		matrix.m[10] = -fwd.z;
		matrix.m[11] = 0.0f;
		
		matrix.m[12] = 0.0f;
		matrix.m[13] = 0.0f;
		matrix.m[14] = 0.0f;
		matrix.m[15] = 1.0f;
		
		matrix.isIdentity = Boolean.FALSE;
	}
	
	/**
	 * Sets the specified matrix to a view matrix looking from the eye location toward the lookAt
	 * location with the specified up direction. The rotation built from the forward and up
	 * directions is transposed and then translated by the negative of the eye location.
	 */
	public static void populateToLookAtWithEyeAtWithUp(CC3Matrix matrix, CC3Vector lookAt, CC3Vector eye, CC3Vector up) {
		//Direction from the eye towards the look-at point
		CC3Vector l = CC3Vector.difference(lookAt, eye);
		
		CC3Matrix rotMat = new CC3Matrix();
		
		populateWithForwardWithUp(rotMat, l, up);
		// The transpose of the orthonormal rotation is its inverse. translate post-multiplies, so
		// the result is Rᵀ·T(-eye): the eye is moved to the origin first, then the rotation is
		// applied. For example, eye (0,0,5), lookAt at the origin and up (0,1,0) give forward
		// (0,0,-1), right (1,0,0) and an identity rotation, so the view simply translates by
		// (0,0,-5).
		copy(translate(transpose(rotMat), CC3Vector.negate(eye)), matrix);
	}
	
	/**
	 * Constructs a perspective projection on the specified matrix, based on a frustum.
	 * 
	 * The fovY parameter is the field-of-view angle in degrees in the y-axis direction. The
	 * aspect parameter must be set to the width of the near plane divided by the height of the near plane.
	 * The zNear parameter must be equal to the distance from the eye to the near plane and
	 * the zFar parameter must be equal to the distance from the eye to the far plane. Both zNear and
	 * zFar must be passed in as positive values, and must not be equal.
	 */
	public static void populatePerspectiveProjectionFromFrustum(CC3Matrix matrix, float fovY, float aspect, float zNear, float zFar) {
		// near == far is rejected before the sign checks, so the reciprocal below can never divide
		// by zero. fovY is in degrees.
		if (zNear == zFar) {
			throw new IllegalArgumentException("near == far");
		}
		if (zNear <= 0.0f) {
			throw new IllegalArgumentException("near <= 0.0f");
		}
		if (zFar <= 0.0f) {
			throw new IllegalArgumentException("far <= 0.0f");
		}
		// Worked example: fovY 90 gives tan(45°) = 1, so f = 1; with aspect 2, element 0 is 0.5.
		float f = 1.0f / (float) Math.tan(Math.toRadians(fovY / 2.0f));
		// Negative for the usual zNear < zFar. With zNear 1 and zFar 10, this is -1/9, element 10
		// is about -1.2222 and element 14 about -2.2222.
		float rangeReciprocal = 1.0f / (zNear - zFar);
		
		matrix.m[0] = f / aspect;
		matrix.m[1] = 0.0f;
		matrix.m[2] = 0.0f;
		matrix.m[3] = 0.0f;
		
		matrix.m[4] = 0.0f;
		matrix.m[5] = f;
		matrix.m[6] = 0.0f;
		matrix.m[7] = 0.0f;
		
		matrix.m[8] = 0.0f;
		matrix.m[9] = 0.0f;
		matrix.m[10] = (zFar + zNear) * rangeReciprocal;
		matrix.m[11] = -1.0f;
		
		matrix.m[12] = 0.0f;
		matrix.m[13] = 0.0f;
		matrix.m[14] = zFar * 2.0f * zNear * rangeReciprocal;
		matrix.m[15] = 0.0f;
		
		matrix.isIdentity = Boolean.FALSE;
	}
	
	/**
	 * Constructs a perspective projection on the specified matrix from the left, right, bottom
	 * and top coordinates of the near clipping plane, and the distances of the near and far
	 * clipping planes.
	 */
	public static void populatePerspectiveProjectionFromFrustum(CC3Matrix matrix, float left, float right, float bottom, float top, float nearClipPlane, float farClipPlane) {
		if (left == right) { throw new IllegalArgumentException("left == right"); }
        if (top == bottom) { throw new IllegalArgumentException("top == bottom"); }
        if (nearClipPlane == farClipPlane) { throw new IllegalArgumentException("near == far"); }
        if (nearClipPlane <= 0.0f) { throw new IllegalArgumentException("near <= 0.0f"); }
        if (farClipPlane <= 0.0f) { throw new IllegalArgumentException("far <= 0.0f"); }
		
		// Worked example: left -1, right 1, bottom -1, top 1, near 1 and far 10 give elements 0
		// and 5 equal to 1, element 10 about -1.2222 and element 14 about -2.2222, matching the
		// fovY form with fovY 90 and aspect 1.
		matrix.m[0] = nearClipPlane * 2.0f / (right - left);
		matrix.m[1] = 0.0f;
		matrix.m[2] = 0.0f;
		matrix.m[3] = 0.0f;
		
		matrix.m[4] = 0.0f;
		matrix.m[5] = nearClipPlane * 2.0f / (top - bottom);
		matrix.m[6] = 0.0f;
		matrix.m[7] = 0.0f;
		
		// Non-zero only for an off-centre frustum; for example, left -1 and right 3 give 2/4 =
		// 0.5.
		matrix.m[8] = (right + left) / (right - left);
		matrix.m[9] = (top + bottom) / (top - bottom);
		matrix.m[10] = -(farClipPlane + nearClipPlane) / (farClipPlane - nearClipPlane);
		matrix.m[11] = -1.0f;
		
		matrix.m[12] = 0.0f;
		matrix.m[13] = 0.0f;
		matrix.m[14] = -(farClipPlane * 2.0f * nearClipPlane) / (farClipPlane - nearClipPlane);
		matrix.m[15] = 0.0f;
		
		matrix.isIdentity = Boolean.FALSE;
	}
	
	/**
	 * Constructs an orthogonal projection on the specified matrix, based on a box shaped frustum,
	 * typically used for orthogonal viewing of scenes without perspective.
	 * 
	 * The frustum is defined by the left, right, bottom and top coordinates, and the near and far
	 * clipping plane distances.
	 */
	public static void populateOrthoProjectionFromFrustum(CC3Matrix matrix, float left, float right, float bottom, float top, float nearClipPlane, float farClipPlane) {
		
		// Only the three equalities that would divide by zero are rejected; near and far may be
		// zero or negative here. Worked example: left -2, right 2, near 1, far 3 give element 0 =
		// 0.5, element 12 = 0, element 10 = -1 and element 14 = -2.
		if (left == right) { throw new IllegalArgumentException("left == right"); }
        if (bottom == top) { throw new IllegalArgumentException("bottom == top"); }
        if (nearClipPlane == farClipPlane) { throw new IllegalArgumentException("near == far"); }
		
		matrix.m[0] = 2.0f / (right - left);
		matrix.m[1] = 0.0f;
		matrix.m[2] = 0.0f;
		matrix.m[3] = 0.0f;
		matrix.m[4] = 0.0f;
		matrix.m[5] = 2.0f / (top - bottom);
		matrix.m[6] = 0.0f;
		matrix.m[7] = 0.0f;
		matrix.m[8] = 0.0f;
		matrix.m[9] = 0.0f;
		matrix.m[10] = -2.0f / (farClipPlane - nearClipPlane);
		matrix.m[11] = 0.0f;
		matrix.m[12] = -(right + left) / (right - left);
		matrix.m[13] = -(top + bottom) / (top - bottom);
		matrix.m[14] = -(farClipPlane + nearClipPlane) / (farClipPlane - nearClipPlane);
		matrix.m[15] = 1.0f;
		
		matrix.isIdentity = Boolean.FALSE;
	}
	
    /**  Returns a new matrix holding the product lhs * rhs. */
    public static CC3Matrix multiply(CC3Matrix lhs, CC3Matrix rhs) {
    	CC3Matrix matrix = new CC3Matrix();
    	// A fresh result array is used because multiplyMM does not define its output when result
    	// overlaps an input. For the same reason the in-place instance methods copy the product
    	// back afterwards instead of multiplying into themselves.
    	Matrix.multiplyMM(matrix.m, 0, lhs.m, 0, rhs.m, 0);
		
		// The flag is recomputed by exact comparison. A product of a rotation and its inverse is
		// often not flagged as identity, because of rounding.
		checkIdentity(matrix);		//set isIdentity
		return matrix;
    }
    
    /**  Returns a transposed copy of the specified matrix. */
    public static CC3Matrix transpose(CC3Matrix matrix) {
    	CC3Matrix aMatrix = copyOf(matrix);
    	// The six swaps exchange the off-diagonal pairs, while elements 0, 5, 10 and 15 stay in
    	// place. The flag copied by copyOf stays valid, because transposing preserves identity.
    	aMatrix.swap(1, 4);
    	aMatrix.swap(2, 8);
    	aMatrix.swap(3, 12);
    	aMatrix.swap(6, 9);
    	aMatrix.swap(7, 13);
    	aMatrix.swap(11, 14);
    	return aMatrix;
	}
    
    /** Inverts the specified matrix in place, and returns whether the inversion was successful. */
    public static Boolean invert(CC3Matrix m, Boolean preferAffine) {
		// When isIdentity is TRUE the matrix is left untouched and TRUE is returned without any
		// elimination. A flag left TRUE after direct writes to m, set or swap would therefore skip
		// the inversion.
		if (m.isIdentity) {
			return Boolean.TRUE;
		}
		
		CC3Matrix tempm = copyOf(m);
		CC3Matrix tempr = identity();
		int col = 0;
		int row = 0;
		int pivot;
		int i;
		int j;
		int rowCount = 4;
		int[] colSwap = new int[4];
		int[] rowSwap = new int[4];
		int used[] = new int[4];
		float maxval,tmp,val;
		
		for(i=0;i<rowCount;++i){
			used[i] = 0;
		}
		
		// Gauss-Jordan elimination with full pivoting; tempm is inverted in place
		for(pivot=0;pivot<rowCount;pivot++){
			// maxval starts at 0 and the test below uses >=, so a pivot is always chosen even when
			// every remaining entry is zero. The zero-pivot test further down then reports the
			// matrix as singular.
			maxval = 0.0f;
			for(i=0;i<rowCount;++i){
				if(used[i] == 1) {
					continue;
				}
				for(j=0;j<rowCount;j++){
					if(used[j] == 0){
						if(Math.abs(get(tempm, i, j)) >= maxval){
							maxval = Math.abs(get(tempm, i, j));
							row = i;
							col = j;
						}
					}
				}
			}
			
			// used is indexed by column. After the row swap the pivot sits on the diagonal at
			// (col, col), so the same flag also marks that row as finished for the row skip above.
			++(used[col]);
			
			if(row != col) {
				for(i=0;i<rowCount;i++) {
					swap(tempm, row, i, col, i);
				}
				for(i=0;i<rowCount;i++) {
					swap(tempr, row, i, col, i);
				}
			}
			rowSwap[pivot] = row;
			colSwap[pivot] = col;
			// Only an exact zero pivot counts as singular; a tiny pivot passes and yields very
			// large entries. Returning here leaves m unchanged, because all work so far was done
			// on the copies tempm and tempr.
			if(get(tempm, col, col) == 0.0f) {
				return Boolean.FALSE;		//singular matrix
			}
			
			val = 1.0f / get(tempm, col, col);
			set(tempm, col, col, 1.0f);
			for(i=0;i<rowCount;i++) {
				set(tempm, col, i, get(tempm, col, i) * val);
			}
			for(i=0;i<rowCount;i++) {
				set(tempr, col, i, get(tempr, col, i) * val);
			}
			for(j=0;j<rowCount;j++){
				if(j != col) {
					tmp = get(tempm, j, col);
					set(tempm, j, col, 0.0f);
					for(i=0;i<rowCount;i++) { 	
						set(tempm, j, i, get(tempm, j, i) - get(tempm, col, i) * tmp);
					}
					for(i=0;i<rowCount;i++) {
						set(tempr, j, i, get(tempm, j, i) - get(tempr, col, i) * tmp);
					}
				}
			}
			
		}
		
		// Undo the column permutations made by pivoting
		for(pivot=rowCount-1;pivot >= 0;--pivot){
			if(rowSwap[pivot] != colSwap[pivot]){
				for(i=0;i<rowCount;i++){
					swap(tempm, i, rowSwap[pivot], i, colSwap[pivot]);
				}
			}
		}
		
		// Only reached on success. m also receives the flag held by tempm, which copyOf took from
		// m and which was FALSE, since the shortcut above did not fire.
		copy(tempm, m);
		// preferAffine forces the bottom row to 0 0 0 1 and discards any projective terms. Use it
		// only when the source matrix is affine; for a projection matrix it changes the result.
		if(preferAffine){
			//leave off perspective component
			m.m[11] = m.m[7] = m.m[3] = 0.0f;
			m.m[15] = 1.0f;
		}
	
		return Boolean.TRUE;
	}
    
    /**
     * Inverts the specified matrix in place using Cramer's rule, and returns whether the inversion
     * was successful. Returns false, leaving the matrix unchanged, if the determinant is zero.
     */
    public static Boolean invertCramer(CC3Matrix matrix) {
		if(matrix.isIdentity) { 
			return Boolean.TRUE;
		}
		
		// m aliases matrix.m, and all sixteen entries are read into locals first because the
		// results are written back into the same array. Writing any entry earlier would corrupt
		// the cofactors computed after it.
		float[] m = matrix.m;
		float m0 = m[0];
		float m1 = m[1];
		float m2 = m[2];
		float m3 = m[3];
		float m4 = m[4];
		float m5 = m[5];
		float m6 = m[6];
		float m7 = m[7];
		float m8 = m[8];
		float m9 = m[9];
		float m10 = m[10];
		float m11 = m[11];
		float m12 = m[12];
		float m13 = m[13];
		float m14 = m[14];
		float m15 = m[15];
		
		// Pairwise products of the lower two rows
		float m10m15 = m10 * m15;
		float m14m11 = m14 * m11;
		float m6m15 = m6 * m15;
		float m14m7 = m14 * m7;
		float m6m11 = m6 * m11;
		float m10m7 = m10 * m7;
		float m2m15 = m2 * m15;
		float m14m3 = m14 * m3;
		float m2m11 = m2 * m11;
		float m10m3 = m10 * m3;
		float m2m7 = m2 * m7;
		float m6m3 = m6 * m3;
		
		// Cofactors for the first two columns of the inverse
		float inv0 = m10m15 * m5 + m14m7 * m9 + m6m11 * m13 - (m14m11 * m5 + m6m15 * m9 + m10m7 * m13);
		float inv1 = m14m11 * m1 + m2m15 * m9 + m10m3 * m13 - (m10m15 * m1 + m14m3 * m9 + m2m11 * m13);
		float inv2 = m6m15 * m1 + m14m3 * m5 + m2m7 * m13 - (m14m7 * m1 + m2m15 * m5 + m6m3 * m13);
		float inv3 = m10m7 * m1 + m2m11 * m5 + m6m3 * m9 - (m6m11 * m1 + m10m3 * m5 + m2m7 * m9);
		float inv4 = m14m11 * m4 + m6m15 * m8 + m10m7 * m12 - (m10m15 * m4 + m14m7 * m8 + m6m11 * m12);
		float inv5 = m10m15 * m0 + m14m3 * m8 + m2m11 * m12 - (m14m11 * m0 + m2m15 * m8 + m10m3 * m12);
		float inv6 = m14m7 * m0 + m2m15 * m4 + m6m3 * m12 - (m6m15 * m0 + m14m3 * m4 + m2m7 * m12);
		float inv7 = m6m11 * m0 + m10m3 * m4 + m2m7 * m8 - (m10m7 * m0 + m2m11 * m4 + m6m3 * m8);
		
		// Pairwise products of the upper two rows
		float m8m13 = m8 * m13;
		float m12m9 = m12 * m9;
		float m4m13 = m4 * m13;
		float m12m5 = m12 * m5;
		float m4m9 = m4 * m9;
		float m8m5 = m8 * m5;
		float m13m0 = m13 * m0;
		float m12m1 = m12 * m1;
		float m9m0 = m9 * m0;
		float m8m1 = m8 * m1;
		float m5m0 = m5 * m0;
		float m1m4 = m1 * m4;
		
		// Cofactors for the last two columns of the inverse
		float inv8 = m8m13 * m7 + m12m5 * m11 + m4m9 * m15 - (m12m9 * m7 + m4m13 * m11 + m8m5 * m15);
		float inv9 = m12m9 * m3 + m13m0 * m11 + m8m1 * m15 - (m8m13 * m3 + m12m1 * m11 + m9m0 * m15);
		float inv10 = m4m13 * m3 + m12m1 * m7 + m5m0 * m15 - (m12m5 * m3 + m13m0 * m7 + m15 * m1m4);
		float inv11 = m8m5 * m3 + m9m0 * m7 + m1m4 * m11 - (m3 * m4m9 + m7 * m8m1 + m11 * m5m0);
		float inv12 = m4m13 * m10 + m8m5 * m14 + m12m9 * m6 - (m4m9 * m14 + m8m13 * m6 + m12m5 * m10);
		float inv13 = m9m0 * m14 + m8m13 * m2 + m12m1 * m10 - (m13m0 * m10 + m8m1 * m14 + m12m9 * m2);
		float inv14 = m13m0 * m6 + m1m4 * m14 + m12m5 * m2 - (m14 * m5m0 + m4m13 * m2 + m12m1 * m6);
		float inv15 = m5m0 * m10 + m4m9 * m2 + m8m1 * m6 - (m9m0 * m6 + m1m4 * m10 + m8m5 * m2);
		
		// The determinant is expanded along the first row (elements 0, 4, 8, 12), reusing the
		// cofactors inv0 to inv3 already computed for the result.
		float det = m0 * inv0 + m4 * inv1 + m8 * inv2 + m12 * inv3;
		
		// singular matrix
		if( det == 0.0f ) {
			return Boolean.FALSE;
		}
		float invDet = 1.0f / det;
		
		// Divide the adjoint matrix by the determinant
		m[0] = inv0 * invDet;
		m[1] = inv1 * invDet;
		m[2] = inv2 * invDet;
		m[3] = inv3 * invDet;
		m[4] = inv4 * invDet;
		m[5] = inv5 * invDet;
		m[6] = inv6 * invDet;
		m[7] = inv7 * invDet;
		m[8] = inv8 * invDet;
		m[9] = inv9 * invDet;
		m[10] = inv10 * invDet;
		m[11] = inv11 * invDet;
		m[12] = inv12 * invDet;
		m[13] = inv13 * invDet;
		m[14] = inv14 * invDet;
		m[15] = inv15 * invDet;
		
		return Boolean.TRUE;
	}
    
    /**
     * Inverts this matrix by remembering the position (translation) component, then removing the
     * translation from the matrix, transposing the remaining matrix, and then translating the 
     * result by the negative of the earlier-removed translation. 
     * 
     * This method is a faster alternative if the matrix is known to include only rotation and
     * translation.
     * 
     * Be very careful when using this method for matrices that may also include scale, as this
     * method will produce INCORRECT results for matrices that include scale. In other words, use
     * this method for inverting matrices expected to include only rotation and translation, 
     * avoid it for matrices that may include scale.
     */
    public static void invertRigid(CC3Matrix matrix) {
    	
    	// There is no singularity check and no return value; the result is only correct for
    	// rotation plus translation.
    	if (matrix.isIdentity) { return; }
    	
    	// Grab the translation component, clear it from the matrix, transpose the remaining
        // matrix, then translate the result by the negative of the translation.
    	CC3Vector cutLoc = new CC3Vector(matrix.m[12], matrix.m[13], matrix.m[14]);
        // The translation is cleared before transposing; otherwise the transpose would move it
        // into the bottom row (elements 3, 7, 11). This writes into the caller's matrix before the
        // result is copied back over it.
        matrix.m[14] = matrix.m[13] = matrix.m[12] = 0.0f;
    	
    	CC3Matrix inv = transpose(matrix);
        CC3Vector negCutLoc = CC3Vector.negate(cutLoc);
        
        // The inverse of rotation R plus translation t has translation -Rᵀt. For example, a pure
        // translation by (1, 2, 3) inverts to a translation by (-1, -2, -3).
        CC3Vector rotatedNegCutLoc = CC3Vector.transformDirection(negCutLoc, inv);
        inv.m[12] = rotatedNegCutLoc.x;
        inv.m[13] = rotatedNegCutLoc.y;
        inv.m[14] = rotatedNegCutLoc.z;
        copy(inv, matrix);
    }
	
    /**  Returns the specified matrix multiplied by a translation transform represented by the specified vector. */
    public static CC3Matrix translate(CC3Matrix aMatrix, CC3Vector translation) {
    	CC3Matrix transMatrix = new CC3Matrix();
        populateFromTranslation(transMatrix, translation);
        // The translation is post-multiplied, so it acts in aMatrix's local frame. For example, if
        // aMatrix scales by 2, translating by (1,0,0) moves the origin to (2,0,0).
        return multiply(aMatrix, transMatrix);
    }
    
    /**  Returns the specified matrix multiplied by a scale transform represented by the specified vector. */
	public static CC3Matrix scale(CC3Matrix aMatrix, CC3Vector translation) {
    	CC3Matrix scaleMatrix = new CC3Matrix();
        populateFromScale(scaleMatrix, translation);
        return multiply(aMatrix, scaleMatrix);
	}
	
	/**  Returns the specified matrix multiplied by a uniform scale transform having the specified scaling factor. */
	public static CC3Matrix scaleUniform(CC3Matrix aMatrix, float uniformScale) {
    	CC3Matrix scaleMatrix = new CC3Matrix();
		CC3Vector scaleVect = new CC3Vector(uniformScale, uniformScale, uniformScale);
        populateFromScale(scaleMatrix, scaleVect);
        return multiply(aMatrix, scaleMatrix);
	}
	
	/**  Returns the specified matrix multiplied by a rotation transform with rotations specified by the specified vector, in Y, X, Z order. */
	public static CC3Matrix rotateYXZ(CC3Matrix aMatrix, CC3Vector rotation) {
    	CC3Matrix rotMatrix = new CC3Matrix();
        populateFromRotationYXZ(rotMatrix, rotation);
        return multiply(aMatrix, rotMatrix);
	}

	/**  Returns the specified matrix multiplied by a rotation transform with rotations specified by the specified vector, in Z, Y, X order. */
	public static CC3Matrix rotateZYX(CC3Matrix aMatrix, CC3Vector rotation) {
		CC3Matrix rotMatrix = new CC3Matrix();
		populateFromRotationZYX(rotMatrix, rotation);
		return multiply(aMatrix, rotMatrix);
	}
	
	/**  Returns the specified matrix multiplied by a rotation transform about the X-axis, by the specified angle. */
	public static CC3Matrix rotateX(CC3Matrix aMatrix, float angle) {
		CC3Matrix rotMatrix = new CC3Matrix();
		populateFromRotationX(rotMatrix, angle);
		return multiply(aMatrix, rotMatrix);
	}
	
	/**  Returns the specified matrix multiplied by a rotation transform about the Y-axis, by the specified angle. */
	public static CC3Matrix rotateY(CC3Matrix aMatrix, float angle) {
		CC3Matrix rotMatrix = new CC3Matrix();
		populateFromRotationY(rotMatrix, angle);
		return multiply(aMatrix, rotMatrix);
	}
	
	/**  Returns the specified matrix multiplied by a rotation transform about the Z-axis, by the specified angle. */
	public static CC3Matrix rotateZ(CC3Matrix aMatrix, float angle) {
		CC3Matrix rotMatrix = new CC3Matrix();
		populateFromRotationZ(rotMatrix, angle);
		return multiply(aMatrix, rotMatrix);
	}
	
	/**  Returns the specified matrix multiplied by a rotation transform with the same rotation as specified by the given quaternion. */
	public static CC3Matrix rotateWithQuaternion(CC3Matrix aMatrix, CC3Quaternion quaternion) {
		CC3Matrix rotMatrix = new CC3Matrix();
		populateFromQuaternion(rotMatrix, quaternion);
		return multiply(aMatrix, rotMatrix);
	}
	
	/**  Returns the specified matrix multiplied by a transformation with the given scale, rotationYXZ, and translation, in that order. */
	public static CC3Matrix transform(CC3Matrix aMatrix, CC3Vector translation, CC3Vector rotationYXZ, CC3Vector scale) {
		CC3Matrix transMatrix = new CC3Matrix();
		populateFromTransformation(transMatrix, translation, rotationYXZ, scale);
		return multiply(aMatrix, transMatrix);
	}
	
	/**  Returns the YXZ rotations (in Y, X, Z order) that this matrix represents. */
	public static CC3Vector extractRotationYXZ(CC3Matrix matrix) {
		//For indices, look in the populateFromRotationYXZ method
		float yaw;			//Y
		float pitch;		//X
		float roll = 0.0f;	//Z
		
		float m1 = matrix.m[1];
		float m5 = matrix.m[5];
		float sp = -matrix.m[9];
		float m8 = matrix.m[8];
		float m10 = matrix.m[10];
		
		// sp equals sinX, because populateFromRotationYXZ stores -sinX at element 9. Rounding can
		// push sp slightly past ±1; these branches treat that as a pole instead of passing it to
		// Math.asin, which returns NaN for such values.
		if (sp < 1.0) {
			if (sp > -1.0) {
				//Pitch and roll
				pitch = (float) Math.asin( sp );
				yaw = (float) Math.atan2(m8, m10);
				roll = (float) Math.atan2(m1, m5);
			} else {
				//Singularity vector pointing directly down
				yaw = (float) Math.atan2(-matrix.m[4], matrix.m[0]);
				// At a pole, yaw and roll cannot be separated: roll stays 0 and yaw takes the
				// combined angle. For example, a matrix built with pitch -π/2, yaw 0.3 and roll
				// 0.2 comes back as yaw 0.5, roll 0. 1.5707964f is π/2 rounded to float.
				pitch = -1.5707964f;
			}
		} else {
			//Singularity vector pointing directly up
			yaw = (float) -Math.atan2(-matrix.m[4], matrix.m[0]);
			pitch = 1.5707964f;
		}
		
		// Returned as (x = pitch, y = yaw, z = roll), the same components that
		// populateFromRotationYXZ reads from r.x, r.y and r.z.
		return new CC3Vector(pitch, yaw, roll);
	}
	
	/**  Returns the ZYX rotations (in Z, Y, X order) that this matrix represents. */
    public static CC3Vector extractRotationZYX(CC3Matrix matrix) {
		// For indices, look in the populateFromRotationZYX method
		float yaw;			//Y
		float pitch = 0.0f;	//X
		float roll;			//Z
		
		float m0 = matrix.m[0];
		float m1 = matrix.m[1];
		// populateFromRotationZYX stores -sinY at element 2, so sp equals sinY.
		float sp = -matrix.m[2];
		float m6 = matrix.m[6];
		float m10 = matrix.m[10];
		
		if (sp < 1.0) {
			if (sp > -1.0) {
				yaw = (float) Math.asin(sp);
				roll = (float) Math.atan2(m1, m0);
				pitch = (float) Math.atan2(m6, m10);
			} else {
				// Singularity vector pointing directly down
				roll = (float) Math.atan2(-matrix.m[9], matrix.m[5]);
				// At this pole pitch stays 0 and roll takes the combined angle of X and Z.
				yaw = -1.5707964f;
			}
		} else {
			// Singularity vector pointing directly up
			roll = (float) -Math.atan2(-matrix.m[9], matrix.m[5]);
			yaw = 1.5707964f;
		}
		
		return new CC3Vector(pitch, yaw, roll);
	}
	
	/**
	 * Returns a quaternion representing the same rotation as this matrix.
	 */
	public static CC3Quaternion extractQuaternion(CC3Matrix matrix) {
		CC3Quaternion aQuaternion = new CC3Quaternion();
		CC3Quaternion.populateFromRotationMatrix(aQuaternion, matrix);
		return aQuaternion;
	}
	
	/**
	 * Returns a vector representing the forward direction of a transform matrix, which is the
	 * negative of its Z-axis column.
	 */
	public static CC3Vector extractForwardDirection(CC3Matrix matrix) {
		// The negated column 2, matching the -fwd that populateWithForwardWithUp stores there.
		return new CC3Vector(-matrix.m[8], -matrix.m[9], -matrix.m[10]);
	}
	
	/** Returns a vector representing the up direction.  */
	public static CC3Vector extractUpDirection(CC3Matrix matrix) {
		return new CC3Vector(matrix.m[4], matrix.m[5], matrix.m[6]);
	}
	
	/** Returns a vector representing the right direction. Used to calculate a 'strafe' direction. */
	public static CC3Vector extractRightDirection(CC3Matrix matrix) {
		return new CC3Vector(matrix.m[0], matrix.m[1], matrix.m[2]);
	}
	
	/** Returns the plane specification for the lefthand side clipping plane of this projection frustum. */
	public static CC3Plane extractFrustumLeftClippingPlane(CC3Matrix matrix) {		
		CC3Plane p = new CC3Plane();
		
		p.a = matrix.m[3] + matrix.m[0];
		p.b = matrix.m[7] + matrix.m[4];
		p.c = matrix.m[11] + matrix.m[8];
		p.d = matrix.m[15] + matrix.m[12];
		return CC3Plane.normalize(p);
    }
	
	/** Returns the plane specification for the righthand side clipping plane of this projection frustum. */
	public static CC3Plane extractFrustumRightClippingPlane(CC3Matrix matrix) {
		CC3Plane p = new CC3Plane();
		
		p.a = matrix.m[3] - matrix.m[0];
		p.b = matrix.m[7] - matrix.m[4];
		p.c = matrix.m[11] - matrix.m[8];
		p.d = matrix.m[15] - matrix.m[12];
		return CC3Plane.normalize(p);
    }
	
	/** Returns the plane specification for the top clipping plane of this projection frustum. */
	public static CC3Plane extractFrustumTopClippingPlane(CC3Matrix matrix) {
		CC3Plane p = new CC3Plane();
		
		p.a = matrix.m[3] - matrix.m[1];
		p.b = matrix.m[7] - matrix.m[5];
		p.c = matrix.m[11] - matrix.m[9];
		p.d = matrix.m[15] - matrix.m[13];
		return CC3Plane.normalize(p);
    }
	
	/** Returns the plane specification for the bottom clipping plane of this projection frustum. */
	public static CC3Plane extractFrustumBottomClippingPlane(CC3Matrix matrix) {
		CC3Plane p = new CC3Plane();
		
		p.a = matrix.m[3] + matrix.m[1];
		p.b = matrix.m[7] + matrix.m[5];
		p.c = matrix.m[11] + matrix.m[9];
		p.d = matrix.m[15] + matrix.m[13];
		return CC3Plane.normalize(p);
    }
	
	/** Returns the plane specification for the near clipping plane of this projection frustum. */
	public static CC3Plane extractFrustumNearClippingPlane(CC3Matrix matrix) {
		CC3Plane p = new CC3Plane();
		
		p.a = matrix.m[3] + matrix.m[2];
		p.b = matrix.m[7] + matrix.m[6];
		p.c = matrix.m[11] + matrix.m[10];
		p.d = matrix.m[15] + matrix.m[14];
		return CC3Plane.normalize(p);
    }

	/** Returns the plane specification for the far clipping plane of this projection frustum. */
	public static CC3Plane extractFrustumFarClippingPlane(CC3Matrix matrix) {
		CC3Plane p = new CC3Plane();
		
		p.a = matrix.m[3] - matrix.m[2];
		p.b = matrix.m[7] - matrix.m[6];
		p.c = matrix.m[11] - matrix.m[10];
		p.d = matrix.m[15] - matrix.m[14];
		return CC3Plane.normalize(p);
    }

	//Instance methods
	public Boolean isEqualTo(CC3Matrix another) {
		return isEqual(this, another);
	}
	
	/** Returns a new matrix with the same values as this matrix. */
	public CC3Matrix copy() {
		return copyOf(this);
	}
	
	/** Swaps the specified float members of this matrix. */
	public void swap(int idx1, int idx2) {
		CC3Matrix.swap(this, idx1, idx2);
	}

	/** Returns the backing float array of 16 elements of this matrix. */
	public float[] toFloatArray() {
		return CC3Matrix.toFloatArray(this);
	}
	
	/** Returns a new matrix created by swapping the two specified float members of this matrix. */
	public CC3Matrix swapped(int idx1, int idx2) {
		CC3Matrix aMatrix = new CC3Matrix(this);
		CC3Matrix.swap(aMatrix, idx1, idx2);
		return aMatrix;
	}
	
	public void populateZero() {
		CC3Matrix.populateZero(this);
	}

	public void populateIdentity() {
		CC3Matrix.populateIdentity(this);
	}
	
	public void populateFrom(float[] fromArray) {
		CC3Matrix.populateFrom(this, fromArray);
	}
	
	public void populateFromTranslation(CC3Vector t) {
		CC3Matrix.populateFromTranslation(this, t);
	}
	
	public void populateFromScale(CC3Vector s) {
		CC3Matrix.populateFromScale(this, s);
	}
	
	public void populateFromRotationYXZ(CC3Vector r) {
		CC3Matrix.populateFromRotationYXZ(this, r);
	}
	
	public void populateFromRotationZYX(CC3Vector r) {
		CC3Matrix.populateFromRotationZYX(this, r);
	}
	
	/**
	 * The angle is in radians; the static method passes it directly to Math.cos and Math.sin.
	 */
	public void populateFromRotationX(float deg) {
		CC3Matrix.populateFromRotationX(this, deg);
	}
	
	public void populateFromRotationY(float deg) {
		CC3Matrix.populateFromRotationY(this, deg);
	}
	
	public void populateFromRotationZ(float deg) {
		CC3Matrix.populateFromRotationZ(this, deg);
	}
	
	public void populateFromTransformation(CC3Vector translation, CC3Vector rotationYXZ, CC3Vector scale) {
		CC3Matrix.populateFromTransformation(this, translation, rotationYXZ, scale);
	}
	
	public void populateFromAxisAngle(CC3Vector axis, float deg) {
		CC3Matrix.populateFromAxisAngle(this, axis, deg);
	}
	
	public void populateFromQuaternion(CC3Quaternion aQuaternion) {
		CC3Matrix.populateFromQuaternion(this, aQuaternion);
	}
	
	public void populateWithForwardWithUp(CC3Vector fwdDir, CC3Vector upDir) {
		CC3Matrix.populateWithForwardWithUp(this, fwdDir, upDir);
	}
	
	public void populateToLookAtWithEyeAtWithUp(CC3Vector lookAt, CC3Vector eye, CC3Vector up) {
		CC3Matrix.populateToLookAtWithEyeAtWithUp(this, lookAt, eye, up);
	}
	
	public void populatePerspectiveProjectionFromFrustum(float fovY, float aspect, float zNear, float zFar) {
		CC3Matrix.populatePerspectiveProjectionFromFrustum(this, fovY, aspect, zNear, zFar);
	}
	
	public void populatePerspectiveProjectionFromFrustum(float left, float right, float bottom, float top, float near, float far) {
		CC3Matrix.populatePerspectiveProjectionFromFrustum(this, left, right, bottom, top, near, far);
	}
	
	public void populateOrthoProjectionFromFrustum(float left, float right, float bottom, float top, float near, float far) {
		CC3Matrix.populateOrthoProjectionFromFrustum(this, left, right, bottom, top, near, far);
	}
	
	public CC3Matrix preMultiplyBy(CC3Matrix lhs) {
		// Sets this to lhs · this.
		CC3Matrix.copy(CC3Matrix.multiply(lhs, this), this);
		return this;
	}
	
	public CC3Matrix preMultipliedBy(CC3Matrix multiplicand) {
		return CC3Matrix.multiply(multiplicand, this);
	}
	
	public CC3Matrix postMultiplyBy(CC3Matrix rhs) {
		// Sets this to this · rhs.
		CC3Matrix.copy(CC3Matrix.multiply(this, rhs), this);
		return this;
	}
	
	public CC3Matrix postMultipliedBy(CC3Matrix multiplier) {
		return CC3Matrix.multiply(this, multiplier);
	}

	public CC3Matrix transpose() {
		CC3Matrix.copy(CC3Matrix.transpose(this), this);
		return this;
	}

	public CC3Matrix transposed() {
		return CC3Matrix.transpose(this);
	}
	
	public Boolean invert(Boolean preferAffine) {
		return CC3Matrix.invert(this, preferAffine);
	}
	
	public Boolean invertCramer() {
		return CC3Matrix.invertCramer(this);
	}
	
	public void invertRigid() {
		CC3Matrix.invertRigid(this);
	}
	
	public CC3Matrix translateBy(CC3Vector translation) {
		CC3Matrix.copy(CC3Matrix.translate(this, translation), this);
		return this;
	}
	
	public CC3Matrix translatedBy(CC3Vector translation) {
		return CC3Matrix.translate(this, translation);
	}
	
	public CC3Matrix scaleBy(CC3Vector scale) {
		CC3Matrix.copy(CC3Matrix.scale(this, scale), this);
		return this;
	}
	
	public CC3Matrix scaledBy(CC3Vector scale) {
		return CC3Matrix.scale(this, scale);
	}
	
	public CC3Matrix scaleUniformlyBy(float uniformScale) {
		CC3Matrix.copy(CC3Matrix.scaleUniform(this, uniformScale), this);
		return this;
	}
	
	public CC3Matrix scaledUniformlyBy(float uniformScale) {
		return CC3Matrix.scaleUniform(this, uniformScale);
	}
	
	public CC3Matrix rotateYXZ(CC3Vector r) {
		CC3Matrix.copy(CC3Matrix.rotateYXZ(this, r), this);
		return this;
	}
	
	public CC3Matrix rotatedYXZ(CC3Vector r) {
		return CC3Matrix.rotateYXZ(this, r);
	}
	
	public CC3Matrix rotateZYX(CC3Vector r) {
		CC3Matrix.copy(CC3Matrix.rotateZYX(this, r), this);
		return this;
	}
	
	public CC3Matrix rotatedZYX(CC3Vector r) {
		return CC3Matrix.rotateZYX(this, r);
	}
	
	public CC3Matrix rotateX(float deg) {
		CC3Matrix.copy(CC3Matrix.rotateX(this, deg), this);
		return this;
	}
	
	public CC3Matrix rotatedX(float deg) {
		return CC3Matrix.rotateX(this, deg);
	}
	
	public CC3Matrix rotateY(float deg) {
		CC3Matrix.copy(CC3Matrix.rotateY(this, deg), this);
		return this;
	}
	
	public CC3Matrix rotatedY(float deg) {
		return CC3Matrix.rotateY(this, deg);
	}
	
	public CC3Matrix rotateZ(float deg) {
		CC3Matrix.copy(CC3Matrix.rotateZ(this, deg), this);
		return this;
	}
	
	public CC3Matrix rotatedZ(float deg) {
		return CC3Matrix.rotateZ(this, deg);
	}
	
	public CC3Matrix rotateWithQuaternion(CC3Quaternion aQuaternion) {
		CC3Matrix.copy(CC3Matrix.rotateWithQuaternion(this, aQuaternion), this);
		return this;
	}
	
	public CC3Matrix rotatedWithQuaternion(CC3Quaternion aQuaternion) {
		return CC3Matrix.rotateWithQuaternion(this, aQuaternion);
	}
	
	public CC3Matrix transform(CC3Vector translation, CC3Vector rotationYXZ, CC3Vector scale) {
		CC3Matrix.copy(CC3Matrix.transform(this, translation, rotationYXZ, scale), this);
		return this;
	}
	
	public CC3Matrix transformed(CC3Vector translation, CC3Vector rotationYXZ, CC3Vector scale) {
		return CC3Matrix.transform(this, translation, rotationYXZ, scale);
	}

	/**
	 * Prints row by row, reading across the columns, so the translation appears in the last
	 * column.
	 */
	@Override
	public String toString() {
		return   "[\n" +
	              "\t" + String.format("%.6f", m[0]) + "\t" + String.format("%.6f", m[4]) + "\t" + String.format("%.6f", m[8]) + "\t" + String.format("%.6f", m[12]) +  "\n" +
	              "\t" + String.format("%.6f", m[1]) + "\t" + String.format("%.6f", m[5]) + "\t" + String.format("%.6f", m[9]) + "\t" + String.format("%.6f", m[13]) +  "\n" +
	              "\t" + String.format("%.6f", m[2]) + "\t" + String.format("%.6f", m[6]) + "\t" + String.format("%.6f", m[10]) + "\t" + String.format("%.6f", m[14]) +  "\n" +
	              "\t" + String.format("%.6f", m[3]) + "\t" + String.format("%.6f", m[7]) + "\t" + String.format("%.6f", m[11]) + "\t" + String.format("%.6f", m[15]) +  "\n" +
	              "]";

	}

}
