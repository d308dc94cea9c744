/*
 * A 4x4 float matrix for 3D transforms, stored in OpenGL's column-major order: the entry at row r,
 * column c lives in m[c*4 + r], and the translation sits in m[12..14]. Static methods hold all the
 * logic. The populate methods and the inverters overwrite a given matrix in place. Multiply,
 * transpose and the translate, scale, rotate and transform helpers return a new matrix, built by
 * multiplying with a freshly populated one through android.opengl.Matrix.multiplyMM. The
 * isIdentity flag travels with the array: populate methods set it, checkIdentity recomputes it,
 * copy carries it, and the three inverters return at once when it is true. Instance methods wrap
 * the statics, and rotation angles are in radians while the field-of-view perspective takes
 * degrees.
 */
package com.dalnotia.math3D;

import android.opengl.Matrix;

import java.util.Arrays;

public class CC3Matrix {

	/**
	 * Sixteen entries in column-major order; for example get(matrix, 1, 3) reads m[13], the y
	 * translation. In this class m is assigned only in constructors, so copy targets and callers
	 * of toFloatArray keep working on the same array object.
	 */
	public float m[];
	/**
	 * Cached answer to whether m equals the identity. Methods that write m through set, swap or
	 * directly leave it as it was. invert, invertCramer and invertRigid skip all work when it
	 * reads true.
	 */
	public Boolean isIdentity;

	/**
	 * Shared instance; the 16-argument constructor runs checkIdentity on it, so its flag reads
	 * true.
	 */
	public static final CC3Matrix kIdentityMatrix = new CC3Matrix(1.0f, 0.0f, 0.0f, 0.0f,
																  0.0f, 1.0f, 0.0f, 0.0f,
																  0.0f, 0.0f, 1.0f, 0.0f,
																  0.0f, 0.0f, 0.0f, 1.0f);

	/**
	 * All sixteen entries zero, which is not the identity, so the flag starts false; the helpers
	 * below use this as a scratch target before populating it.
	 */
	public CC3Matrix() {
		this.isIdentity = false;
		this.m = new float[16];
		Arrays.fill(this.m, 0.0f);
	}

	/**
	 * Takes both the values and the isIdentity flag of another, so no identity check is repeated.
	 */
	public CC3Matrix(CC3Matrix another) {
		this.m = new float[16];
		CC3Matrix.copy(another, this);
	}
	/**
	 * Copies the first 16 floats. A shorter array makes System.arraycopy throw
	 * IndexOutOfBoundsException, and a longer one is read only up to index 15; the flag is then
	 * computed from the copied values.
	 */
	public CC3Matrix(float[] m) {
		this.m = new float[16];
		System.arraycopy(m, 0, this.m, 0, 16);
		CC3Matrix.checkIdentity(this);
	}
	/**
	 * Each argument mN lands in m[N], so arguments run column by column: the first four form
	 * column 0, and a translation (1, 2, 3) is passed as m12, m13, m14. Laid out in four lines as
	 * in kIdentityMatrix, the arguments therefore read as the transpose of the matrix.
	 */
	public CC3Matrix(float m0, float m1, float m2, float m3,
					 float m4, float m5, float m6, float m7,
					 float m8, float m9, float m10, float m11,
					 float m12, float m13, float m14, float m15) {
		this.m = new float[16];
		this.m[0] = m0;
		this.m[4] = m4;
		this.m[8] = m8;
		this.m[12] = m12;
		this.m[1] = m1;
		this.m[5] = m5;
		this.m[9] = m9;
		this.m[13] = m13;
		this.m[2] = m2;
		this.m[6] = m6;
		this.m[10] = m10;
		this.m[14] = m14;
		this.m[3] = m3;
		this.m[7] = m7;
		this.m[11] = m11;
		this.m[15] = m15;
		CC3Matrix.checkIdentity(this);
	}
	/**
	 * Builds translation · rotation · scale; populateFromTransformation explains the order and the
	 * identity shortcut.
	 */
	public CC3Matrix(CC3Vector translation, CC3Vector rotation, CC3Vector scale) {
		this.m = new float[16];
		CC3Matrix.populateFromTransformation(this, translation, rotation, scale);
	}

	/**
	 * Returns a new matrix on every call, so callers may change it freely.
	 */
	public static CC3Matrix identity() {
		CC3Matrix result = new CC3Matrix();
		CC3Matrix.populateIdentity(result);
		return result;
	}

	/**
	 * Compares only the arrays, not the flags. Arrays.equals compares floats by bit pattern, so
	 * 0.0 and -0.0 differ and two NaN entries count as equal. There is no tolerance, so a product
	 * whose diagonal rounds to 0.9999999 does not equal identity.
	 */
	public static Boolean isEqual(CC3Matrix matrixA, CC3Matrix matrixB) {
		return Arrays.equals(matrixA.m, matrixB.m);
	}

	public static CC3Matrix copyOf(CC3Matrix matrix) {
		return new CC3Matrix(matrix);
	}

	/**
	 * Copies into output's existing array rather than sharing input's, and carries the flag so
	 * output needs no new identity check.
	 */
	public static void copy(CC3Matrix input, CC3Matrix output) {
		output.isIdentity = input.isIdentity;
		System.arraycopy(input.m, 0, output.m, 0, 16);
	}

	/**
	 * Swaps two flat indices of m; for example 1 and 4 exchange (row 1, col 0) and (row 0, col 1).
	 * The flag is left as it was.
	 */
	public static void swap(CC3Matrix matrix, int i, int j) {
		float tmp = matrix.m[i];
		matrix.m[i] = matrix.m[j];
		matrix.m[j] = tmp;
	}

	/**
	 * Row/column form used by the row swaps in invert; both positions are mapped through get and
	 * set.
	 */
	public static void swap(CC3Matrix matrix, int i_row, int i_col, int j_row, int j_col) {
		float tmp = CC3Matrix.get(matrix, i_row, i_col);
		CC3Matrix.set(matrix, i_row, i_col, CC3Matrix.get(matrix, j_row, j_col));
		CC3Matrix.set(matrix, j_row, j_col, tmp);
	}

	/**
	 * Column-major lookup: row 2, column 3 gives 3*4 + 2 = 14.
	 */
	public static float get(CC3Matrix matrix, int row, int col) {
		return matrix.m[(col * 4) + row];
	}

	public static void set(CC3Matrix matrix, int row, int col, float value) {
		matrix.m[(col * 4) + row] = value;
	}

	/**
	 * Hands back the matrix's own array, the form OpenGL uniform upload takes. Writing into it
	 * changes the matrix without touching isIdentity.
	 */
	public static float[] toFloatArray(CC3Matrix matrix) {
		return matrix.m;
	}

	/**
	 * Builds a new identity for each call and compares exactly through isEqual, then stores and
	 * returns the answer; multiply calls this on every product.
	 */
	public static Boolean checkIdentity(CC3Matrix matrix) {
		if (CC3Matrix.isEqual(matrix, CC3Matrix.identity())) {
			matrix.isIdentity = true;
		} else {
			matrix.isIdentity = false;
		}
		return matrix.isIdentity;
	}

	public static void populateZero(CC3Matrix matrix) {
		Arrays.fill(matrix.m, 0.0f);
		matrix.isIdentity = false;
	}
	/**
	 * Zeroes first so that only the diagonal indices 0, 5, 10 and 15, the positions (0,0) through
	 * (3,3), end up 1.
	 */
	public static void populateIdentity(CC3Matrix matrix) {
		CC3Matrix.populateZero(matrix);
		matrix.m[0] = 1.0f;
		matrix.m[5] = 1.0f;
		matrix.m[10] = 1.0f;
		matrix.m[15] = 1.0f;
		matrix.isIdentity = true;
	}
	/**
	 * Sets the flag to false without looking at the values, so an identity passed here still goes
	 * through the full work in the inverters. As with the array constructor, the source must hold
	 * at least 16 floats.
	 */
	public static void populateFrom(CC3Matrix matrix, float[] m) {
		matrix.isIdentity = false;
		System.arraycopy(m, 0, matrix.m, 0, 16);
	}
	/**
	 * Starts from identity and fills column 3; a zero vector leaves a true identity with the flag
	 * set. For translation (1, 2, 3), m[12] = 1, m[13] = 2 and m[14] = 3, and the point (0, 0, 0,
	 * 1) maps to (1, 2, 3, 1).
	 */
	public static void populateFromTranslation(CC3Matrix matrix, CC3Vector translation) {
		CC3Matrix.populateIdentity(matrix);
		if (!CC3Vector.equal(translation, CC3Vector.kVectorZero)) {
			matrix.m[12] = translation.x;
			matrix.m[13] = translation.y;
			matrix.m[14] = translation.z;
			matrix.isIdentity = false;
		}
	}
	/**
	 * Puts the factors on the diagonal; when scale equals CC3Vector.kVectorUnitCube the matrix
	 * stays identity with the flag true. Scale (2, 3, 4) gives m[0] = 2, m[5] = 3, m[10] = 4.
	 */
	public static void populateFromScale(CC3Matrix matrix, CC3Vector scale) {
		CC3Matrix.populateIdentity(matrix);
		if (!CC3Vector.equal(scale, CC3Vector.kVectorUnitCube)) {
			matrix.m[0] = scale.x;
			matrix.m[5] = scale.y;
			matrix.m[10] = scale.z;
			matrix.isIdentity = false;
		}
	}
	/**
	 * Writes the product Ry · Rx · Rz of the single-axis matrices that populateFromRotationY, X
	 * and Z build, multiplied out by hand. On a column vector the Z rotation therefore acts first,
	 * then X, then Y. For rotation (0, 0, a) every sx and sy term vanishes and the result equals
	 * populateFromRotationZ with a. extractRotationYXZ reads the angles back from m[9], m[8],
	 * m[10], m[1] and m[5].
	 */
	public static void populateFromRotationYXZ(CC3Matrix matrix, CC3Vector rotation) {
		if (CC3Vector.equal(rotation, CC3Vector.kVectorZero)) {
			CC3Matrix.populateIdentity(matrix);
		} else {
			float cx, sx, cy, sy, cz, sz;
			float xRadians = rotation.x;
			float yRadians = rotation.y;
			float zRadians = rotation.z;
			cx = (float) Math.cos(xRadians);
			sx = (float) Math.sin(xRadians);
			cy = (float) Math.cos(yRadians);
			sy = (float) Math.sin(yRadians);
			cz = (float) Math.cos(zRadians);
			sz = (float) Math.sin(zRadians);
			matrix.m[0] = cy * cz + sx * sy * sz;
			matrix.m[1] = cx * sz;
			matrix.m[2] = cy * sx * sz - cz * sy;
			matrix.m[3] = 0.0f;
			matrix.m[4] = cz * sx * sy - cy * sz;
			matrix.m[5] = cx * cz;
			matrix.m[6] = cy * cz * sx + sy * sz;
			matrix.m[7] = 0.0f;
			matrix.m[8] = cx * sy;
			matrix.m[9] = -sx;
			matrix.m[10] = cx * cy;
			matrix.m[11] = 0.0f;
			matrix.m[12] = 0.0f;
			matrix.m[13] = 0.0f;
			matrix.m[14] = 0.0f;
			matrix.m[15] = 1.0f;
			matrix.isIdentity = false;
		}
	}

	/**
	 * Writes Rz · Ry · Rx, so the X rotation acts first, then Y, then Z. -sin of the Y angle sits
	 * alone in m[2], which is what extractRotationZYX reads back. As in the YXZ form, only a
	 * vector exactly equal to kVectorZero takes the identity branch.
	 */
	public static void populateFromRotationZYX(CC3Matrix matrix, CC3Vector rotation) {
		if (CC3Vector.equal(rotation, CC3Vector.kVectorZero)) {
			CC3Matrix.populateIdentity(matrix);
		} else {
			float cx, sx, cy, sy, cz, sz;
			float xRadians = rotation.x;
			float yRadians = rotation.y;
			float zRadians = rotation.z;
			cx = (float) Math.cos(xRadians);
			sx = (float) Math.sin(xRadians);
			cy = (float) Math.cos(yRadians);
			sy = (float) Math.sin(yRadians);
			cz = (float) Math.cos(zRadians);
			sz = (float) Math.sin(zRadians);
			matrix.m[0] = cy * cz;
			matrix.m[1] = cy * sz;
			matrix.m[2] = -sy;
			matrix.m[3] = 0.0f;
			matrix.m[4] = -(cx * sz) + (sx * sy * cz);
			matrix.m[5] = cx * cz + sx * sy * sz;
			matrix.m[6] = sx * cy;
			matrix.m[7] = 0.0f;
			matrix.m[8] = sx * sz + cx * sy * cz;
			matrix.m[9] = -(sx * cz) + cx * sy * sz;
			matrix.m[10] = cx * cy;
			matrix.m[11] = 0.0f;
			matrix.m[12] = 0.0f;
			matrix.m[13] = 0.0f;
			matrix.m[14] = 0.0f;
			matrix.m[15] = 1.0f;
			matrix.isIdentity = false;
		}
	}

	/**
	 * Only an angle of exactly 0 takes the identity branch; 2π gives values near identity but
	 * leaves the flag false. Column 1 holds (0, cos, sin) and column 2 holds (0, -sin, cos), so
	 * for π/2 the y axis turns into z, up to rounding.
	 */
	public static void populateFromRotationX(CC3Matrix matrix, float angle) {
		if (angle == 0.0f) {
			CC3Matrix.populateIdentity(matrix);
		} else {
			matrix.m[0] = 1.0f;
			matrix.m[1] = 0.0f;
			matrix.m[2] = 0.0f;
			matrix.m[3] = 0.0f;
			matrix.m[4] = 0.0f;
			matrix.m[5] = (float) Math.cos(angle);
			matrix.m[6] = (float) Math.sin(angle);
			matrix.m[7] = 0.0f;
			matrix.m[8] = 0.0f;
			matrix.m[9] = (float) -Math.sin(angle);
			matrix.m[10] = (float) Math.cos(angle);
			matrix.m[11] = 0.0f;
			matrix.m[12] = 0.0f;
			matrix.m[13] = 0.0f;
			matrix.m[14] = 0.0f;
			matrix.m[15] = 1.0f;
			matrix.isIdentity = false;
		}
	}
	/**
	 * Column 0 is (cos, 0, -sin) and column 2 is (sin, 0, cos), so for π/2 the z axis maps to x.
	 */
	public static void populateFromRotationY(CC3Matrix matrix, float angle) {
		if (angle == 0.0f) {
			CC3Matrix.populateIdentity(matrix);
		} else {
			matrix.m[0] = (float) Math.cos(angle);
			matrix.m[1] = 0.0f;
			matrix.m[2] = (float) -Math.sin(angle);
			matrix.m[3] = 0.0f;
			matrix.m[4] = 0.0f;
			matrix.m[5] = 1.0f;
			matrix.m[6] = 0.0f;
			matrix.m[7] = 0.0f;
			matrix.m[8] = (float) Math.sin(angle);
			matrix.m[9] = 0.0f;
			matrix.m[10] = (float) Math.cos(angle);
			matrix.m[11] = 0.0f;
			matrix.m[12] = 0.0f;
			matrix.m[13] = 0.0f;
			matrix.m[14] = 0.0f;
			matrix.m[15] = 1.0f;
			matrix.isIdentity = false;
		}
	}
	/**
	 * Column 0 is (cos, sin, 0) and column 1 is (-sin, cos, 0), so for π/2 the x axis maps to y.
	 */
	public static void populateFromRotationZ(CC3Matrix matrix, float angle) {
		if (angle == 0.0f) {
			CC3Matrix.populateIdentity(matrix);
		} else {
			matrix.m[0] = (float) Math.cos(angle);
			matrix.m[1] = (float) Math.sin(angle);
			matrix.m[2] = 0.0f;
			matrix.m[3] = 0.0f;
			matrix.m[4] = (float) -Math.sin(angle);
			matrix.m[5] = (float) Math.cos(angle);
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
			matrix.isIdentity = false;
		}
	}
	/**
	 * The identity shortcut needs all three inputs at their neutral values. Otherwise the rotation
	 * is built first, and each of its first three columns is multiplied by the matching scale
	 * factor, which equals rotation · scale. Column 3 then takes the translation, giving T · R ·
	 * S: points are scaled, then rotated, then moved. For zero rotation, scale (2, 3, 4) and
	 * translation (1, 2, 3), the point (1, 1, 1) becomes (3, 5, 7).
	 */
	public static void populateFromTransformation(CC3Matrix matrix, CC3Vector translation, CC3Vector rotation, CC3Vector scale) {
		if (CC3Vector.equal(translation, CC3Vector.kVectorZero) &&
			CC3Vector.equal(rotation, CC3Vector.kVectorZero) &&
			CC3Vector.equal(scale, CC3Vector.kVectorUnitCube)) {
			CC3Matrix.populateIdentity(matrix);
		} else {
			CC3Matrix.populateFromRotationYXZ(matrix, rotation);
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
			matrix.isIdentity = false;
		}
	}
	/**
	 * Uses the axis-angle rotation formula, with ca and sa the cosine and sine of the angle in
	 * radians. The axis is used as given, and the result is a pure rotation only when the axis has
	 * unit length. For axis (0, 0, 1) and angle π/2 the terms reduce to m[0] = m[5] = ca, m[1] =
	 * 1, m[4] = -1 and m[10] = 1, the same as populateFromRotationZ. An angle of exactly 0 gives
	 * identity whatever the axis.
	 */
	public static void populateFromAxisAngle(CC3Matrix matrix, CC3Vector axis, float angle) {
		if (angle == 0.0f) {
			CC3Matrix.populateIdentity(matrix);
		} else {
			float ca = (float) Math.cos(angle);
			float sa = (float) Math.sin(angle);
			matrix.m[0] = axis.x * axis.x * (1.0f - ca) + ca;
			matrix.m[1] = axis.z * sa + axis.y * axis.x * (1.0f - ca);
			matrix.m[2] = -axis.y * sa + axis.z * axis.x * (1.0f - ca);
			matrix.m[3] = 0.0f;
			matrix.m[4] = -axis.z * sa + axis.x * axis.y * (1.0f - ca);
			matrix.m[5] = axis.y * axis.y * (1.0f - ca) + ca;
			matrix.m[6] = axis.x * sa + axis.z * axis.y * (1.0f - ca);
			matrix.m[7] = 0.0f;
			matrix.m[8] = axis.y * sa + axis.x * axis.z * (1.0f - ca);
			matrix.m[9] = -axis.x * sa + axis.y * axis.z * (1.0f - ca);
			matrix.m[10] = axis.z * axis.z * (1.0f - ca) + ca;
			matrix.m[11] = 0.0f;
			matrix.m[12] = 0.0f;
			matrix.m[13] = 0.0f;
			matrix.m[14] = 0.0f;
			matrix.m[15] = 1.0f;
			matrix.isIdentity = false;
		}
	}
	/**
	 * Expands the quaternion with the doubled products xx = 2x², xy = 2xy and so on. The diagonal
	 * uses 1 - yy - zz rather than dividing by the norm, so the result is a rotation only for a
	 * unit quaternion. For a rotation of θ about z, q = (0, 0, sin(θ/2), cos(θ/2)) gives zz =
	 * 2sin²(θ/2) and zw = sin θ, so m[0] = cos θ and m[1] = sin θ, as in populateFromRotationZ.
	 */
	public static void populateFromQuaternion(CC3Matrix matrix, CC3Quaternion quaternion) {
		// Check for identity
		if (CC3Quaternion.equal(quaternion, CC3Quaternion.kQuaternionIdentity)) {
			CC3Matrix.populateIdentity(matrix);
		} else {
			float xx, xy, xz, xw, yy, yz, yw, zz, zw;
			xx = 2.0f * quaternion.x * quaternion.x;
			xy = 2.0f * quaternion.x * quaternion.y;
			xz = 2.0f * quaternion.x * quaternion.z;
			xw = 2.0f * quaternion.x * quaternion.w;
			yy = 2.0f * quaternion.y * quaternion.y;
			yz = 2.0f * quaternion.y * quaternion.z;
			yw = 2.0f * quaternion.y * quaternion.w;
			zz = 2.0f * quaternion.z * quaternion.z;
			zw = 2.0f * quaternion.z * quaternion.w;
			matrix.m[ 0] = 1.0f - yy - zz;
			matrix.m[ 1] = xy + zw;
			matrix.m[ 2] = xz - yw;
			matrix.m[ 3] = 0.0f;
			matrix.m[ 4] = xy - zw;
			matrix.m[ 5] = 1.0f - xx - zz;
			matrix.m[ 6] = yz + xw;
			matrix.m[ 7] = 0.0f;
			matrix.m[ 8] = xz + yw;
			matrix.m[ 9] = yz - xw;
			matrix.m[10] = 1.0f - xx - yy;
			matrix.m[11] = 0.0f;
			matrix.m[12] = 0.0f;
			matrix.m[13] = 0.0f;
			matrix.m[14] = 0.0f;
			matrix.m[15] = 1.0f;
			matrix.isIdentity = false;
		}
	}
	/**
	 * Builds an orthonormal basis: f is the unit forward vector and r the normalized f × up. u = r
	 * × f is already unit length because r and f are perpendicular unit vectors. Columns 0, 1 and
	 * 2 become r, u and -f, so the matrix sends local -z to the forward direction, matching
	 * extractForwardDirection. forward and up must not be parallel, since f × up is then the zero
	 * vector. Translation is cleared.
	 */
	public static void populateWithForwardWithUp(CC3Matrix matrix, CC3Vector forward, CC3Vector up) {
		CC3Vector f = CC3Vector.normalize(forward);
		CC3Vector r = CC3Vector.normalize(CC3Vector.cross(f, up));
		CC3Vector u = CC3Vector.cross(r, f);
		matrix.m[0] = r.x;
		matrix.m[1]  = r.y;
		matrix.m[2] = r.z;
		matrix.m[3] = 0.0f;
		matrix.m[4] = u.x;
		matrix.m[5] = u.y;
		matrix.m[6] = u.z;
		matrix.m[7] = 0.0f;
		matrix.m[8] = -f.x;
		matrix.m[9] = -f.y;
		matrix.m[10] = -f.z;
		matrix.m[11] = 0.0f;
		matrix.m[12] = 0.0f;
		matrix.m[13] = 0.0f;
		matrix.m[14] = 0.0f;
		matrix.m[15] = 1.0f;
		matrix.isIdentity = false;
	}
	/**
	 * Builds a view matrix in two steps. The orientation from populateWithForwardWithUp is
	 * transposed, which inverts it because its columns are orthonormal. translate then multiplies
	 * on the right by a move of -eyeAt, giving Rᵀ · T(-eyeAt). A point at eyeAt therefore lands at
	 * the origin, and points along f from eyeAt land on the -z axis. copy writes both the product
	 * and its flag into matrix.
	 */
	public static void populateToLookAtWithEyeAtWithUp(CC3Matrix matrix, CC3Vector lookAt, CC3Vector eyeAt, CC3Vector up) {
		CC3Vector f = CC3Vector.difference(lookAt, eyeAt);
		CC3Matrix result = new CC3Matrix();
		CC3Matrix.populateWithForwardWithUp(result, f, up);
		result = CC3Matrix.transpose(result);
		CC3Matrix.copy(CC3Matrix.translate(result, CC3Vector.negate(eyeAt)), matrix);
	}
	/**
	 * fovY is the full vertical angle in degrees, and f = 1 / tan(fovY / 2). With fovY 90, aspect
	 * 2, near 1 and far 101: f = 1, m[0] = 0.5, rangeReciprocal = 1 / (1 - 101) = -0.01, m[10] =
	 * 102 * -0.01 = -1.02 and m[14] = 2 * 101 * 1 * -0.01 = -2.02. m[11] = -1 copies -z into w for
	 * the perspective divide, so z = -1 ends at depth -1 and z = -101 ends at 101 / 101 = 1.
	 */
	public static void populatePerspectiveProjectionFromFrustum(CC3Matrix matrix, float fovY, float aspect, float near, float far) {
		if (near == far)
		{
			throw new IllegalArgumentException("near == far");
		}
		if (near <= 0.0f)
		{
			throw new IllegalArgumentException("near <= 0.0f");
		}
		if (far <= 0.0f)
		{
			throw new IllegalArgumentException("far <= 0.0f");
		}
		float f = 1.0f / (float) Math.tan(Math.toRadians(fovY / 2.0f));
		float rangeReciprocal = 1.0f / (near - far);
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
		matrix.m[10] = (far + near) * rangeReciprocal;
		matrix.m[11] = -1.0f;
		matrix.m[12] = 0.0f;
		matrix.m[13] = 0.0f;
		matrix.m[14] = 2.0f * far * near * rangeReciprocal;
		matrix.m[15] = 0.0f;
		matrix.isIdentity = false;
	}
	/**
	 * Maps the box given by left, right, bottom and top at distance near onto clip space. The
	 * checks reject equal pairs, which would divide by zero, and non-positive distances. With left
	 * = bottom = -1, right = top = 1, near 1 and far 3: m[0] = m[5] = 1, m[8] = m[9] = 0, m[10] =
	 * -4 / 2 = -2 and m[14] = -6 / 2 = -3. So z = -1 goes to -1, and z = -3 goes to (6 - 3) / 3 =
	 * 1.
	 */
	public static void populatePerspectiveProjectionFromFrustum(CC3Matrix matrix, float left, float right, float bottom, float top, float near, float far) {
		if (left == right)
		{
			throw new IllegalArgumentException("left == right");
		}
		if (top == bottom)
		{
			throw new IllegalArgumentException("top == bottom");
		}
		if (near == far)
		{
			throw new IllegalArgumentException("near == far");
		}
		if (near <= 0.0f)
		{
			throw new IllegalArgumentException("near <= 0.0f");
		}
		if (far <= 0.0f)
		{
			throw new IllegalArgumentException("far <= 0.0f");
		}
		matrix.m[0] = 2.0f * near / (right - left);
		matrix.m[1] = 0.0f;
		matrix.m[2] = 0.0f;
		matrix.m[3] = 0.0f;
		matrix.m[4] = 0.0f;
		matrix.m[5] = 2.0f * near / (top - bottom);
		matrix.m[6] = 0.0f;
		matrix.m[7] = 0.0f;
		matrix.m[8] = (right + left) / (right - left);
		matrix.m[9] = (top + bottom) / (top - bottom);
		matrix.m[10] = -(far + near) / (far - near);
		matrix.m[11] = -1.0f;
		matrix.m[12] = 0.0f;
		matrix.m[13] = 0.0f;
		matrix.m[14] = -(2.0f * far * near) / (far - near);
		matrix.m[15] = 0.0f;
		matrix.isIdentity = false;
	}
	/**
	 * Maps the box linearly onto [-1, 1] on each axis with w left at 1; unlike the perspective
	 * forms, near and far may be zero or negative. With left 0 and right 2, m[0] = 1 and m[12] =
	 * -2 / 2 = -1, so x = 0 goes to -1 and x = 2 goes to 1. Likewise z = -near maps to -1 and z =
	 * -far maps to 1.
	 */
	public static void populateOrthoProjectionFromFrustum(CC3Matrix matrix, float left, float right, float bottom, float top, float near, float far) {
		if (left == right)
		{
			throw new IllegalArgumentException("left == right");
		}
		if (bottom == top)
		{
			throw new IllegalArgumentException("bottom == top");
		}
		if (near == far)
		{
			throw new IllegalArgumentException("near == far");
		}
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
		matrix.m[10] = -2.0f / (far - near);
		matrix.m[11] = 0.0f;
		matrix.m[12] = -(right + left) / (right - left);
		matrix.m[13] = -(top + bottom) / (top - bottom);
		matrix.m[14] = -(far + near) / (far - near);
		matrix.m[15] = 1.0f;
		matrix.isIdentity = false;
	}
	/**
	 * Returns left · right in column-major terms, so on a vector the right matrix acts first. The
	 * product goes into a new matrix, so both arguments may be the same object. Its flag comes
	 * from an exact identity comparison.
	 */
	public static CC3Matrix multiply(CC3Matrix left, CC3Matrix right) {
		CC3Matrix result = new CC3Matrix();
		Matrix.multiplyMM(result.m, 0, left.m, 0, right.m, 0);
		checkIdentity(result);
		return result;
	}
	/**
	 * Copies the matrix, then exchanges the six pairs above and below the diagonal; for example
	 * swapping 3 and 12 moves row 3, column 0 to row 0, column 3. The diagonal stays put, so the
	 * copied isIdentity flag remains right.
	 */
	public static CC3Matrix transpose(CC3Matrix matrix) {
		CC3Matrix result = copyOf(matrix);
		result.swap(1, 4);
		result.swap(2, 8);
		result.swap(3, 12);
		result.swap(6, 9);
		result.swap(7, 13);
		result.swap(11, 14);
		return result;
	}

	// Gauss-Jordan inversion using full pivoting.
	public static Boolean invert(CC3Matrix matrix, Boolean affine) {
		// Works on the copy a, so when a zero pivot returns false the caller's matrix is
		// unchanged. Each of the four passes picks the largest-magnitude entry among rows and
		// columns not yet pivoted and moves it onto the diagonal by a row swap. It then reduces
		// that column in place, so a ends up holding the inverse with its columns permuted, and
		// the last loop undoes the permutation. A matrix flagged identity returns true untouched.
		if (!matrix.isIdentity) {
			CC3Matrix a = copyOf(matrix);
			CC3Matrix b = CC3Matrix.identity();
			int icol = 0;
			int irow = 0;

			int n = 4;
			int m = 4;
			int[] indxc = new int[n];
			int[] indxr = new int[n];
			int[] ipiv = new int[n];

			for (int j = 0; j < n; ++j) {
				ipiv[j] = 0;
			}

			for (int i = 0; i < n; ++i) {
				float big = 0.0F;

				// Only rows and columns whose ipiv mark is still 0 are searched. Because big
				// starts at 0 and the test is >=, some entry is always chosen, even from an
				// all-zero remainder, which the pivot test below then rejects.
				for (int j = 0; j < n; ++j) {
					if (ipiv[j] != 1) {
						for (int k = 0; k < n; ++k) {
							if (ipiv[k] == 0 && Math.abs(get(a, j, k)) >= big) {
								big = Math.abs(get(a, j, k));
								irow = j;
								icol = k;
							}
						}
					}
				}

				// Marks this index as used, which keeps both its row and its column out of later
				// searches.
				++ipiv[icol];

				int l;
				// Exchanging rows irow and icol puts the pivot on the diagonal at (icol, icol).
				// The pair is stored in indxr and indxc so that the matching column swap can be
				// undone at the end.
				if (irow != icol) {
					for (l = 0; l < n; ++l) {
						swap(a, irow, l, icol, l);
					}

					for (l = 0; l < m; ++l) {
						swap(b, irow, l, icol, l);
					}
				}

				indxr[i] = irow;
				indxc[i] = icol;
				// After full pivoting, an exactly zero pivot means every remaining candidate was
				// zero, so the matrix is singular.
				if (get(a, icol, icol) == 0.0) {
					return false;
				}

				// Storing 1 at the pivot before the row is scaled leaves 1 / pivot in that cell.
				// This is how the inverse is built in the space the eliminated column frees; a
				// pivot of 4 leaves 0.25.
				float pivinv = 1.0F / get(a, icol, icol);
				set(a, icol, icol, 1.0f);

				for (l = 0; l < n; ++l) {
					set(a, icol, l, get(a, icol, l) * pivinv);
				}

				for (l = 0; l < m; ++l) {
					set(b, icol, l, get(b, icol, l) * pivinv);
				}

				// Every other row subtracts dum times the pivot row. Because its pivot-column cell
				// is zeroed first, that cell ends as -dum / pivot, again filling in the inverse in
				// place.
				for (int ll = 0; ll < n; ++ll) {
					if (ll != icol) {
						float dum = get(a, ll, icol);
						set(a, ll, icol, 0.0F);

						for (l = 0; l < n; ++l) {
							set(a, ll, l, get(a, ll, l) - get(a, icol, l) * dum);
						}

						for (l = 0; l < m; ++l) {
							set(b, ll, l, get(a, ll, l) - get(b, icol, l) * dum);
						}
					}
				}
			}

			// Undoes the row swaps by swapping the matching columns, last swap first, which turns
			// the permuted result into the inverse.
			for (int l = n - 1; l >= 0; --l) {
				if (indxr[l] != indxc[l]) {
					for (int k = 0; k < n; ++k) {
						swap(a, k, indxr[l], k, indxc[l]);
					}
				}
			}

			// copy also carries a's flag, taken from the original and false here; the inverse of a
			// non-identity matrix is not the identity either.
			copy(a, matrix);
			// With affine set, the bottom row m[3], m[7], m[11], m[15] is forced to (0, 0, 0, 1),
			// which clears rounding noise in matrices with no projective part.
			if (affine) {
				matrix.m[3]  = matrix.m[7] = matrix.m[11] = 0.0f;
				matrix.m[15] = 1.0f;
			}
			return true;
		}
		return true;
	}
	/**
	 * Inverts through the adjugate: cofactors come from pairs of 2x2 products, the determinant
	 * from the first row and its cofactors, and each cofactor is divided by the determinant.
	 * Nothing is written until the determinant is known to be nonzero, so on false the matrix is
	 * unchanged. The flag, false on entry, stays false.
	 */
	public static Boolean invertCramer(CC3Matrix matrix) {
		if (matrix.isIdentity) {
			return true;
		} else {
			float src0, src1, src2, src3, src4, src5, src6, src7, src8, src9, src10, src11, src12, src13, src14, src15;
			float atmp0, atmp1, atmp2, atmp3, atmp4, atmp5, atmp6, atmp7, atmp8, atmp9, atmp10, atmp11;
			float det, invdet;
			float dst0, dst1, dst2, dst3, dst4, dst5, dst6, dst7, dst8, dst9, dst10, dst11, dst12, dst13, dst14, dst15;
			float btmp0, btmp1, btmp2, btmp3, btmp4, btmp5, btmp6, btmp7, btmp8, btmp9, btmp10, btmp11;
			// src holds the same matrix row by row, srcN with N = row * 4 + col; m[1], which is
			// row 1, column 0, becomes src4.
			src0 = matrix.m[0];
			src4 = matrix.m[1];
			src8 = matrix.m[2];
			src12 = matrix.m[3];

			// row2 -> row1
			src1 = matrix.m[4];
			src5 = matrix.m[5];
			src9 = matrix.m[6];
			src13 = matrix.m[7];

			// row3 -> row2
			src2 = matrix.m[8];
			src6 = matrix.m[9];
			src10 = matrix.m[10];
			src14 = matrix.m[11];

			// row4 -> row3
			src3 = matrix.m[12];
			src7 = matrix.m[13];
			src11 = matrix.m[14];
			src15 = matrix.m[15];

			// calculate pairs for first 8 elements (cofactors)
			atmp0 = src10 * src15;
			atmp1 = src11 * src14;
			atmp2 = src9 * src15;
			atmp3 = src11 * src13;
			atmp4 = src9 * src14;
			atmp5 = src10 * src13;
			atmp6 = src8 * src15;
			atmp7 = src11 * src12;
			atmp8 = src8 * src14;
			atmp9 = src10 * src12;
			atmp10 = src8 * src13;
			atmp11 = src9 * src12;

			// calculate first 8 elements (cofactors)
			dst0 = (atmp0 * src5 + atmp3 * src6 + atmp4 * src7) - (atmp1 * src5 + atmp2 * src6 + atmp5 * src7);
			dst1 = (atmp1 * src4 + atmp6 * src6 + atmp9 * src7) - (atmp0 * src4 + atmp7 * src6 + atmp8 * src7);
			dst2 = (atmp2 * src4 + atmp7 * src5 + atmp10 * src7) - (atmp3 * src4 + atmp6 * src5 + atmp11 * src7);
			dst3 = (atmp5 * src4 + atmp8 * src5 + atmp11 * src6) - (atmp4 * src4 + atmp9 * src5 + atmp10 * src6);
			dst4 = (atmp1 * src1 + atmp2 * src2 + atmp5 * src3) - (atmp0 * src1 + atmp3 * src2 + atmp4 * src3);
			dst5 = (atmp0 * src0 + atmp7 * src2 + atmp8 * src3) - (atmp1 * src0 + atmp6 * src2 + atmp9 * src3);
			dst6 = (atmp3 * src0 + atmp6 * src1 + atmp11 * src3) - (atmp2 * src0 + atmp7 * src1 + atmp10 * src3);
			dst7 = (atmp4 * src0 + atmp9 * src1 + atmp10 * src2) - (atmp5 * src0 + atmp8 * src1 + atmp11 * src2);

			// calculate pairs for second 8 elements (cofactors)
			btmp0 = src2 * src7;
			btmp1 = src3 * src6;
			btmp2 = src1 * src7;
			btmp3 = src3 * src5;
			btmp4 = src1 * src6;
			btmp5 = src2 * src5;
			btmp6 = src0 * src7;
			btmp7 = src3 * src4;
			btmp8 = src0 * src6;
			btmp9 = src2 * src4;
			btmp10 = src0 * src5;
			btmp11 = src1 * src4;


			// calculate second 8 elements (cofactors)
			dst8 = (btmp0 * src13 + btmp3 * src14 + btmp4 * src15)  - (btmp1 * src13 + btmp2 * src14 + btmp5 * src15);
			dst9 = (btmp1 * src12 + btmp6 * src14 + btmp9 * src15)  - (btmp0 * src12 + btmp7 * src14 + btmp8 * src15);
			dst10 = (btmp2 * src12 + btmp7 * src13 + btmp10 * src15) - (btmp3 * src12 + btmp6 * src13 + btmp11 * src15);
			dst11 = (btmp5 * src12 + btmp8 * src13 + btmp11 * src14)  - (btmp4 * src12 + btmp9 * src13 + btmp10 * src14);
			dst12 = (btmp2 * src10 + btmp5 * src11 + btmp1 * src9)   - (btmp4 * src11 + btmp0 * src9 + btmp3 * src10);
			dst13 = (btmp8 * src11 + btmp0 * src8 + btmp7 * src10)   - (btmp6 * src10 + btmp9 * src11 + btmp1 * src8);
			dst14 = (btmp6 * src9 + btmp11 * src11 + btmp3 * src8)   - (btmp10 * src11 + btmp2 * src8 + btmp7 * src9);
			dst15 = (btmp10 * src10 + btmp4 * src8 + btmp9 * src9)   - (btmp8 * src9 + btmp11 * src10 + btmp5 * src8);

			// calculate determinant
			det = src0 * dst0 + src1 * dst1 + src2 * dst2 + src3 * dst3;
			// det is a Laplace expansion along the first row. Trace for a uniform scale of 2, with
			// diagonal 2, 2, 2, 1: atmp0 = src10 * src15 = 2, so dst0 = atmp0 * src5 = 4 and det =
			// src0 * dst0 = 8. m[0] then becomes 4 / 8 = 0.5.
			if (det == 0.0f) {
				//No inverse
				return false;
			} else {
				// calculate matrix inverse
				invdet = 1.0f / det;
				// The dst values are ordered so that writing them straight into m[0..15] gives the
				// inverse in the same column-major layout.
				matrix.m[0] = dst0 * invdet;
				matrix.m[1] = dst1 * invdet;
				matrix.m[2] = dst2 * invdet;
				matrix.m[3] = dst3 * invdet;

				matrix.m[4] = dst4 * invdet;
				matrix.m[5] = dst5 * invdet;
				matrix.m[6] = dst6 * invdet;
				matrix.m[7] = dst7 * invdet;

				matrix.m[8] = dst8 * invdet;
				matrix.m[9] = dst9 * invdet;
				matrix.m[10] = dst10 * invdet;
				matrix.m[11] = dst11 * invdet;

				matrix.m[12] = dst12 * invdet;
				matrix.m[13] = dst13 * invdet;
				matrix.m[14] = dst14 * invdet;
				matrix.m[15] = dst15 * invdet;
				return true;
			}
		}
	}
	public static void invertRigid(CC3Matrix matrix) {
		// A rigid matrix is the combination of a translation and a rotation.
		// The direction unit vectors correspond to rotational axes, and they are
		// orthogonal to each other.
		// The inverse matrix is then simply the translation of the inverted origin
		// by the transpose of the matrix - ie: the inverted direction vectors.
		if (matrix.isIdentity) {
			return;
		} else {
			// Column 3 is saved and cleared before the transpose, since the transpose would
			// otherwise move the translation into the bottom row m[3], m[7], m[11].
			CC3Vector t = new CC3Vector(matrix.m[12], matrix.m[13], matrix.m[14]);
			matrix.m[12] = matrix.m[13] = matrix.m[14] = 0.0f;
			CC3Matrix tm = CC3Matrix.transpose(matrix);
			// For a pure translation (1, 2, 3) the transposed rotation is the identity, so the new
			// translation is (-1, -2, -3).
			t = CC3Vector.transformDirection(CC3Vector.negate(t), tm);
			tm.m[12] = t.x;
			tm.m[13] = t.y;
			tm.m[14] = t.z;
			// The flag comes from tm, a copy of the original, so it stays false.
			CC3Matrix.copy(tm, matrix);
		}
	}

	/**
	 * Returns matrix · T, so the translation acts in the matrix's local space before the existing
	 * transform. For a matrix that scales by 2, translating by (1, 0, 0) moves points 2 units
	 * along x.
	 */
	public static CC3Matrix translate(CC3Matrix matrix, CC3Vector translation) {
		CC3Matrix translateM = new CC3Matrix();
		CC3Matrix.populateFromTranslation(translateM, translation);
		return CC3Matrix.multiply(matrix, translateM);
	}
	/**
	 * Also multiplies on the right, so the scale acts before the existing transform.
	 */
	public static CC3Matrix scale(CC3Matrix matrix, CC3Vector scale) {
		CC3Matrix scaleM = new CC3Matrix();
		CC3Matrix.populateFromScale(scaleM, scale);
		return CC3Matrix.multiply(matrix, scaleM);
	}
	/**
	 * Same as scale with the one factor repeated on all three axes.
	 */
	public static CC3Matrix scaleUniform(CC3Matrix matrix, float scaleFactor) {
		CC3Matrix scaleM = new CC3Matrix();
		CC3Matrix.populateFromScale(scaleM, new CC3Vector(scaleFactor, scaleFactor, scaleFactor));
		return CC3Matrix.multiply(matrix, scaleM);
	}
	/**
	 * Like translate, each rotate helper multiplies on the right by a freshly populated rotation
	 * and returns a new matrix, leaving the input as it was.
	 */
	public static CC3Matrix rotateYXZ(CC3Matrix matrix, CC3Vector rotation) {
		CC3Matrix rotateM = new CC3Matrix();
		CC3Matrix.populateFromRotationYXZ(rotateM, rotation);
		return CC3Matrix.multiply(matrix, rotateM);
	}
	public static CC3Matrix rotateZYX(CC3Matrix matrix, CC3Vector rotation) {
		CC3Matrix rotateM = new CC3Matrix();
		CC3Matrix.populateFromRotationZYX(rotateM, rotation);
		return CC3Matrix.multiply(matrix, rotateM);
	}
	public static CC3Matrix rotateX(CC3Matrix matrix, float angle) {
		CC3Matrix rotateM = new CC3Matrix();
		CC3Matrix.populateFromRotationX(rotateM, angle);
		return CC3Matrix.multiply(matrix, rotateM);
	}

	public static CC3Matrix rotateY(CC3Matrix matrix, float angle) {
		CC3Matrix rotateM = new CC3Matrix();
		CC3Matrix.populateFromRotationY(rotateM, angle);
		return CC3Matrix.multiply(matrix, rotateM);
	}

	public static CC3Matrix rotateZ(CC3Matrix matrix, float angle) {
		CC3Matrix rotateM = new CC3Matrix();
		CC3Matrix.populateFromRotationZ(rotateM, angle);
		return CC3Matrix.multiply(matrix, rotateM);
	}
	public static CC3Matrix rotateWithQuaternion(CC3Matrix matrix, CC3Quaternion quaternion) {
		CC3Matrix rotateM = new CC3Matrix();
		CC3Matrix.populateFromQuaternion(rotateM, quaternion);
		return CC3Matrix.multiply(matrix, rotateM);
	}
	/**
	 * Appends the whole T · R · S transform on the right.
	 */
	public static CC3Matrix transform(CC3Matrix matrix, CC3Vector translation, CC3Vector rotation, CC3Vector scale) {
		CC3Matrix transformM = new CC3Matrix();
		CC3Matrix.populateFromTransformation(transformM, translation, rotation, scale);
		return CC3Matrix.multiply(matrix, transformM);
	}

	/**
	 * Reads the angles back from a matrix built as in populateFromRotationYXZ. m[9] holds -sin x,
	 * m[8] and m[10] hold cos x times sin y and cos y, and m[1] and m[5] hold cos x times sin z
	 * and cos z. asin keeps x within [-π/2, π/2], and atan2 removes the shared cos x factor while
	 * keeping the quadrants of y and z. Scale in the matrix alters these entries, so the input
	 * should be a pure rotation.
	 */
	public static CC3Vector extractRotationYXZ(CC3Matrix matrix) {
		float cxsz, cxcz, sx, cxsy, cxcy;
		float radX, radY, radZ;
		cxsz = matrix.m[1];
		cxcz = matrix.m[5];
		sx = -matrix.m[9];
		cxsy = matrix.m[8];
		cxcy = matrix.m[10];
		// When sx reaches +1 or -1, cos x is zero and the y and z rotations fall on one axis, so
		// only their combination is defined. z is set to 0, and y takes the combined angle from
		// m[4] and m[0].
		if (sx < 1.0) {
			if (sx > -1.0) {
				radX = (float) Math.asin(sx);
				radY = (float) Math.atan2(cxsy, cxcy);
				radZ = (float) Math.atan2(cxsz, cxcz);
			} else { // sx == -1
				// Not a unique solution
				radX = -(float) Math.PI / 2;
				radY = (float) Math.atan2(-matrix.m[4], matrix.m[0]);
				radZ = 0;
			}

		} else { // sx == +1
			// Not a unique solution
			radX = (float) Math.PI / 2;
			radY = -(float) Math.atan2(-matrix.m[4], matrix.m[0]);
			radZ = 0;
		}
		CC3Vector result = new CC3Vector(radX, radY, radZ);
		return result;
	}
	/**
	 * Works the same way for populateFromRotationZYX: m[2] holds -sin y, m[0] and m[1] hold cos y
	 * times cos z and sin z, and m[6] and m[10] hold cos y times sin x and cos x. y stays within
	 * [-π/2, π/2]. When sin y reaches ±1, x is set to 0 and z takes the combined angle from m[9]
	 * and m[5].
	 */
	public static CC3Vector extractRotationZYX(CC3Matrix matrix) {
		float cycz, cysz, sy, sxcy, cxcy;
		float radY, radZ, radX;
		cycz = matrix.m[0];
		cysz = matrix.m[1];
		sy = -matrix.m[2];
		sxcy = matrix.m[6];
		cxcy = matrix.m[10];
		if (sy < 1.0) {
			if (sy > -1.0) {
				radY = (float) Math.asin(sy);
				radZ = (float) Math.atan2(cysz,cycz);
				radX = (float) Math.atan2(sxcy,cxcy);
			} else { // sy == -1
				// Not a unique solution
				radY = -(float) Math.PI / 2;
				radZ = (float) Math.atan2(-matrix.m[9], matrix.m[5]);
				radX = 0;
			}

		} else { // sy == +1
			// Not a unique solution
			radY = (float) Math.PI / 2;
			radZ = -(float) Math.atan2(-matrix.m[9], matrix.m[5]);
			radX = 0;
		}
		CC3Vector result = new CC3Vector(radX, radY, radZ);
		return result;
	}
	public static CC3Quaternion extractQuaternion(CC3Matrix matrix) {
		CC3Quaternion quat = new CC3Quaternion();
		CC3Quaternion.populateFromRotationMatrix(quat, matrix);
		return quat;
	}

	/**
	 * Forward is the negated third column, matching populateWithForwardWithUp, which stores
	 * -forward there; the two methods below return columns 1 and 0 unchanged.
	 */
	public static CC3Vector extractForwardDirection(CC3Matrix matrix) {
		return new CC3Vector(-matrix.m[8], -matrix.m[9], -matrix.m[10]);
	}
	public static CC3Vector extractUpDirection(CC3Matrix matrix) {
		return new CC3Vector(matrix.m[4], matrix.m[5], matrix.m[6]);
	}
	public static CC3Vector extractRightDirection(CC3Matrix matrix) {
		return new CC3Vector(matrix.m[0], matrix.m[1], matrix.m[2]);
	}

	/**
	 * Each clipping plane combines two rows of the matrix: here row 3 (m[3], m[7], m[11], m[15])
	 * plus row 0 (m[0], m[4], m[8], m[12]), while the right plane uses row 3 minus row 0. Points
	 * with a·x + b·y + c·z + d >= 0 lie inside. For an ortho matrix with left 0 and right 2, row 0
	 * is (1, 0, 0, -1) and row 3 is (0, 0, 0, 1). This plane is then (1, 0, 0, 0), meaning x >= 0,
	 * and the right plane is (-1, 0, 0, 2), meaning x <= 2.
	 */
	public static CC3Plane extractFrustumLeftClippingPlane(CC3Matrix matrix) {
		CC3Plane p = new CC3Plane();
		p.a = matrix.m[3] + matrix.m[0];
		p.b = matrix.m[7] + matrix.m[4];
		p.c = matrix.m[11] + matrix.m[8];
		p.d = matrix.m[15] + matrix.m[12];
		return CC3Plane.normalize(p);
	}
	public static CC3Plane extractFrustumRightClippingPlane(CC3Matrix matrix) {
		CC3Plane p = new CC3Plane();
		p.a = matrix.m[3] - matrix.m[0];
		p.b = matrix.m[7] - matrix.m[4];
		p.c = matrix.m[11] - matrix.m[8];
		p.d = matrix.m[15] - matrix.m[12];
		return CC3Plane.normalize(p);
	}
	/**
	 * Top and bottom follow the same minus/plus pattern with row 1 (m[1], m[5], m[9], m[13]).
	 */
	public static CC3Plane extractFrustumTopClippingPlane(CC3Matrix matrix) {
		CC3Plane p = new CC3Plane();
		p.a = matrix.m[3] - matrix.m[1];
		p.b = matrix.m[7] - matrix.m[5];
		p.c = matrix.m[11] - matrix.m[9];
		p.d = matrix.m[15] - matrix.m[13];
		return CC3Plane.normalize(p);
	}
	public static CC3Plane extractFrustumBottomClippingPlane(CC3Matrix matrix) {
		CC3Plane p = new CC3Plane();
		p.a = matrix.m[3] + matrix.m[1];
		p.b = matrix.m[7] + matrix.m[5];
		p.c = matrix.m[11] + matrix.m[9];
		p.d = matrix.m[15] + matrix.m[13];
		return CC3Plane.normalize(p);
	}
	/**
	 * Near adds row 2 and far subtracts it, matching clip-space z between -w and w; all planes are
	 * in the space the matrix maps from.
	 */
	public static CC3Plane extractFrustumNearClippingPlane(CC3Matrix matrix) {
		CC3Plane p = new CC3Plane();
		p.a = matrix.m[3] + matrix.m[2];
		p.b = matrix.m[7] + matrix.m[6];
		p.c = matrix.m[11] + matrix.m[10];
		p.d = matrix.m[15] + matrix.m[14];
		return CC3Plane.normalize(p);
	}
	public static CC3Plane extractFrustumFarClippingPlane(CC3Matrix matrix) {
		CC3Plane p = new CC3Plane();
		p.a = matrix.m[3] - matrix.m[2];
		p.b = matrix.m[7] - matrix.m[6];
		p.c = matrix.m[11] - matrix.m[10];
		p.d = matrix.m[15] - matrix.m[14];
		return CC3Plane.normalize(p);
	}
	// PUBLIC

	public Boolean isEqualTo(CC3Matrix another) {
		return CC3Matrix.isEqual(this, another);
	}
	public CC3Matrix copy() {
		return CC3Matrix.copyOf(this);
	}
	/**
	 * The same swap as the static form; transpose calls this form on its copy.
	 */
	public void swap(int i, int j) {
		float tmp = this.m[i];
		this.m[i] = this.m[j];
		this.m[j] = tmp;
	}
	public float[] toFloatArray() {
		return CC3Matrix.toFloatArray(this);
	}
	/**
	 * Swaps on a copy, leaving this matrix as it was.
	 */
	public CC3Matrix swapped(int i, int j) {
		CC3Matrix result = new CC3Matrix(this);
		CC3Matrix.swap(result, i, j);
		return result;
	}

	// POPULATE

	public void populateZero() {
		CC3Matrix.populateZero(this);
	}
	public void populateIdentity() {
		CC3Matrix.populateIdentity(this);
	}
	public void populateFrom(float[] m) {
		CC3Matrix.populateFrom(this, m);
	}
	public void populateFromTranslation(CC3Vector translation) {
		CC3Matrix.populateFromTranslation(this, translation);
	}
	public void populateFromScale(CC3Vector scale) {
		CC3Matrix.populateFromScale(this, scale);
	}
	public void populateFromRotationYXZ(CC3Vector rotation) {
		CC3Matrix.populateFromRotationYXZ(this, rotation);
	}
	public void populateFromRotationZYX(CC3Vector rotation) {
		CC3Matrix.populateFromRotationZYX(this, rotation);
	}
	public void populateFromRotationX(float angle) {
		CC3Matrix.populateFromRotationX(this, angle);
	}
	public void populateFromRotationY(float angle) {
		CC3Matrix.populateFromRotationY(this, angle);
	}
	public void populateFromRotationZ(float angle) {
		CC3Matrix.populateFromRotationZ(this, angle);
	}
	public void populateFromTransformation(CC3Vector translation, CC3Vector rotation, CC3Vector scale) {
		CC3Matrix.populateFromTransformation(this, translation, rotation, scale);
	}
	public void populateFromAxisAngle(CC3Vector axis, float angle) {
		CC3Matrix.populateFromAxisAngle(this, axis, angle);
	}
	public void populateFromQuaternion(CC3Quaternion quaternion) {
		CC3Matrix.populateFromQuaternion(this, quaternion);
	}
	public void populateWithForwardWithUp(CC3Vector forward, CC3Vector up) {
		CC3Matrix.populateWithForwardWithUp(this, forward, up);
	}
	public void populateToLookAtWithEyeAtWithUp(CC3Vector lookAt, CC3Vector eyeAt, CC3Vector up) {
		CC3Matrix.populateToLookAtWithEyeAtWithUp(this, lookAt, eyeAt, up);
	}
	public void populatePerspectiveProjectionFromFrustum(float fovY, float aspect, float near, float far) {
		CC3Matrix.populatePerspectiveProjectionFromFrustum(this, fovY, aspect, near, far);
	}
	public void populatePerspectiveProjectionFromFrustum(float left, float right, float bottom, float top, float near, float far) {
		CC3Matrix.populatePerspectiveProjectionFromFrustum(this, left, right, bottom, top, near, far);
	}
	public void populateOrthoProjectionFromFrustum(float left, float right, float bottom, float top, float near, float far) {
		CC3Matrix.populateOrthoProjectionFromFrustum(this, left, right, bottom, top, near, far);
	}

	// MULTIPLY

	public CC3Matrix preMultiplyBy(CC3Matrix left) {
		// A naming pattern runs through the rest of the class. Present-tense forms such as
		// preMultiplyBy, transpose, translateBy and rotateX overwrite this with the result and
		// return this for chaining. Past-tense forms such as preMultipliedBy, transposed and
		// translatedBy return a new matrix and leave this unchanged. Here this becomes left ·
		// this, so on a vector left acts after this.
		CC3Matrix result = CC3Matrix.multiply(left, this);
		CC3Matrix.copy(result, this);
		return this;
	}
	public CC3Matrix preMultipliedBy(CC3Matrix left) {
		return CC3Matrix.multiply(left, this);
	}
	/**
	 * this becomes this · right, so right acts first on a vector, as with translateBy and the
	 * other transform methods.
	 */
	public CC3Matrix postMultiplyBy(CC3Matrix right) {
		CC3Matrix result = CC3Matrix.multiply(this, right);
		CC3Matrix.copy(result, this);
		return this;
	}
	public CC3Matrix postMultipliedBy(CC3Matrix right) {
		return CC3Matrix.multiply(this, right);
	}

	// TRANSPOSE AND INVERT

	public CC3Matrix transpose() {
		CC3Matrix result = CC3Matrix.transpose(this);
		CC3Matrix.copy(result, this);
		return this;
	}
	public CC3Matrix transposed() {
		return CC3Matrix.transpose(this);
	}
	// Gauss-Jordan inversion using full pivoting
	public Boolean invert(Boolean affine) {
		return CC3Matrix.invert(this, affine);
	}
	public Boolean invertCramer() {
		return CC3Matrix.invertCramer(this);
	}
	public void invertRigid() {
		CC3Matrix.invertRigid(this);
	}
	// Transformations
	public CC3Matrix translateBy(CC3Vector translation) {
		// Equivalent to postMultiplyBy with a translation matrix; copy writes both the values and
		// the product's flag into this.
		CC3Matrix result = CC3Matrix.translate(this, translation);
		CC3Matrix.copy(result, this);
		return this;
	}
	public CC3Matrix translatedBy(CC3Vector translation) {
		return CC3Matrix.translate(this, translation);
	}
	public CC3Matrix scaleBy(CC3Vector scale) {
		CC3Matrix result = CC3Matrix.scale(this, scale);
		CC3Matrix.copy(result, this);
		return this;
	}
	public CC3Matrix scaledBy(CC3Vector scale) {
		return CC3Matrix.scale(this, scale);
	}
	public CC3Matrix scaleUniformlyBy(float scaleFactor) {
		CC3Matrix result = CC3Matrix.scaleUniform(this, scaleFactor);
		CC3Matrix.copy(result, this);
		return this;
	}
	public CC3Matrix scaledUniformlyBy(float scaleFactor) {
		return CC3Matrix.scaleUniform(this, scaleFactor);
	}
	public CC3Matrix rotateYXZ(CC3Vector rotation) {
		CC3Matrix result = CC3Matrix.rotateYXZ(this, rotation);
		CC3Matrix.copy(result, this);
		return this;
	}
	public CC3Matrix rotatedYXZ(CC3Vector rotation) {
		return CC3Matrix.rotateYXZ(this, rotation);
	}
	public CC3Matrix rotateZYX(CC3Vector rotation) {
		CC3Matrix result = CC3Matrix.rotateZYX(this, rotation);
		CC3Matrix.copy(result, this);
		return this;
	}
	public CC3Matrix rotatedZYX(CC3Vector rotation) {
		return CC3Matrix.rotateZYX(this, rotation);
	}
	public CC3Matrix rotateX(float angle) {
		CC3Matrix result = CC3Matrix.rotateX(this, angle);
		CC3Matrix.copy(result, this);
		return this;
	}
	public CC3Matrix rotatedX(float angle) {
		return CC3Matrix.rotateX(this, angle);
	}
	public CC3Matrix rotateY(float angle) {
		CC3Matrix result = CC3Matrix.rotateY(this, angle);
		CC3Matrix.copy(result, this);
		return this;
	}
	public CC3Matrix rotatedY(float angle) {
		return CC3Matrix.rotateY(this, angle);
	}
	public CC3Matrix rotateZ(float angle) {
		CC3Matrix result = CC3Matrix.rotateZ(this, angle);
		CC3Matrix.copy(result, this);
		return this;
	}
	public CC3Matrix rotatedZ(float angle) {
		return CC3Matrix.rotateZ(this, angle);
	}
	public CC3Matrix rotateWithQuaternion(CC3Quaternion quaternion) {
		CC3Matrix result = CC3Matrix.rotateWithQuaternion(this, quaternion);
		CC3Matrix.copy(result, this);
		return this;
	}
	public CC3Matrix rotatedWithQuaternion(CC3Quaternion quaternion) {
		return CC3Matrix.rotateWithQuaternion(this, quaternion);
	}
	public CC3Matrix transform(CC3Vector translation, CC3Vector rotation, CC3Vector scale) {
		CC3Matrix result = CC3Matrix.transform(this, translation, rotation, scale);
		CC3Matrix.copy(result, this);
		return this;
	}
	public CC3Matrix transformed(CC3Vector translation, CC3Vector rotation, CC3Vector scale) {
		return CC3Matrix.transform(this, translation, rotation, scale);
	}

	@Override
	public String toString() {
		// Prints row by row by stepping through m in strides of 4, so the output reads in the
		// usual mathematical orientation. String.format without a Locale uses the default locale,
		// which may print a comma as the decimal separator.
		return "[\n" +
			   "\t" + String.format("%.6f", this.m[0]) + "\t" + String.format("%.6f", this.m[4]) + "\t" + String.format("%.6f", this.m[8]) + "\t" + String.format("%.6f", this.m[12]) + "\n" +
			   "\t" + String.format("%.6f", this.m[1]) + "\t" + String.format("%.6f", this.m[5]) + "\t" + String.format("%.6f", this.m[9]) + "\t" + String.format("%.6f", this.m[13]) + "\n" +
			   "\t" + String.format("%.6f", this.m[2]) + "\t" + String.format("%.6f", this.m[6]) + "\t" + String.format("%.6f", this.m[10]) + "\t" + String.format("%.6f", this.m[14]) + "\n" +
			   "\t" + String.format("%.6f", this.m[3]) + "\t" + String.format("%.6f", this.m[7]) + "\t" + String.format("%.6f", this.m[11]) + "\t" + String.format("%.6f", this.m[15]) + "\n" +
			   "]";
	}
}
