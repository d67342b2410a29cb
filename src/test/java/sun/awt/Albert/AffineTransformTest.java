/*
 * Checks the sun.awt.Albert transform against java.awt.geom.AffineTransform, which serves as the
 * reference for matrix arithmetic. The helpers either compare the six entries from getMatrix to
 * within 1e-12 or map a single point. Each test builds transforms another way (constructors,
 * setters, composition, rotations about centres) and checks entries, queries, mapped points,
 * inverses or shape bounds. Several tests build rotations, which also answer getRotateType and
 * getRotationElement, and check that they still read back, copy, invert and combine as a plain
 * matrix.
 */
package sun.awt.Albert;

import static org.junit.Assert.*;

import java.awt.Shape;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

public class AffineTransformTest {
    static final double PI = Math.PI;

    /**
     * Expected entries follow getMatrix order m00, m10, m01, m11, m02, m12, the same order the
     * six-argument constructor takes; the tolerance is absolute.
     */
    static void assertMatrix(AffineTransform t, double... expected) {
	double[] m = new double[6];
	t.getMatrix(m);
	assertArrayEquals(expected, m, 1e-12);
    }

    /** The JDK's transform serves as plain matrix arithmetic. */
    static void assertMatrix(AffineTransform t, java.awt.geom.AffineTransform expected) {
	double[] m = new double[6];
	expected.getMatrix(m);
	assertMatrix(t, m);
    }

    static void assertMaps(AffineTransform t, double x, double y, double ex, double ey) {
	Point2D p = t.transform(new Point2D.Double(x, y), new Point2D.Double());
	assertEquals(ex, p.getX(), 1e-12);
	assertEquals(ey, p.getY(), 1e-12);
    }

    static AffineTransform rotation(double theta, double x, double y) {
	AffineTransform t = new AffineTransform();
	t.setToRotation(theta, x, y);
	return t;
    }

    @Test
    public void buildsFromEntriesArraysAndJavaTransform() {
	assertMatrix(new AffineTransform(), 1, 0, 0, 1, 0, 0);
	assertMatrix(new AffineTransform(1, 2, 3, 4, 5, 6), 1, 2, 3, 4, 5, 6);
	assertMatrix(new AffineTransform(1f, 2f, 3f, 4f, 5f, 6f), 1, 2, 3, 4, 5, 6);
	assertMatrix(new AffineTransform(new double[] {1, 2, 3, 4}), 1, 2, 3, 4, 0, 0);
	assertMatrix(new AffineTransform(new float[] {1, 2, 3, 4, 5, 6}), 1, 2, 3, 4, 5, 6);
	// Nested arrays are rows: {{1, 3}, {2, 4}} puts 3 at m01 and 2 at m10, which getMatrix lists
	// as 1, 2, 3, 4.
	assertMatrix(new AffineTransform(new float[][] {{1, 3}, {2, 4}}), 1, 2, 3, 4, 0, 0);
	assertMatrix(new AffineTransform(new double[][] {{1, 3, 5}, {2, 4, 6}, {0, 0, 1}}), 1, 2, 3, 4, 5, 6);
	assertMatrix(new AffineTransform(new java.awt.geom.AffineTransform(1, 2, 3, 4, 5, 6)), 1, 2, 3, 4, 5, 6);
	// A 2x3 array, as getMatrix(double[][]) fills it, keeps its translation column.
	assertMatrix(new AffineTransform(new double[][] {{1, 3, 5}, {2, 4, 6}}), 1, 2, 3, 4, 5, 6);
	assertMatrix(new AffineTransform(new float[][] {{1, 3, 5}, {2, 4, 6}}), 1, 2, 3, 4, 5, 6);
    }

    @Test
    public void composesLikeMatrixProducts() {
	AffineTransform t = new AffineTransform();
	java.awt.geom.AffineTransform j = new java.awt.geom.AffineTransform();
	t.translate(1, 2);	j.translate(1, 2);
	t.rotate(0.3);		j.rotate(0.3);
	t.scale(2, 3);		j.scale(2, 3);
	t.rotate(0.5, 1, 1);	j.rotate(0.5, 1, 1);
	// The reference has no scale about a point, so it translates to (1, 1), scales, then
	// translates back.
	t.scale(2, 4, 1, 1);	j.translate(1, 1); j.scale(2, 4); j.translate(-1, -1);
	assertMatrix(t, j);

	AffineTransform other = new AffineTransform(1, 2, 3, 4, 5, 6);
	// concatenate and append both multiply on the right, like the reference's concatenate; prepend
	// and the pre methods multiply on the left, like preConcatenate.
	t.concatenate(other);	j.concatenate(new java.awt.geom.AffineTransform(1, 2, 3, 4, 5, 6));
	t.append(other);	j.concatenate(new java.awt.geom.AffineTransform(1, 2, 3, 4, 5, 6));
	t.prepend(other);	j.preConcatenate(new java.awt.geom.AffineTransform(1, 2, 3, 4, 5, 6));
	t.preRotate(0.7, 2, 1);	j.preConcatenate(java.awt.geom.AffineTransform.getRotateInstance(0.7, 2, 1));
	t.preTranslate(3, 4);	j.preConcatenate(java.awt.geom.AffineTransform.getTranslateInstance(3, 4));
	assertMatrix(t, j);
    }

    @Test
    public void setsEachKind() {
	AffineTransform t = new AffineTransform(1, 2, 3, 4, 5, 6);
	t.setToRotation(PI / 2);
	assertMaps(t, 1, 0, 0, 1);
	// About (1, 0) the centre stays fixed, as (1, 1) does under the scale about (1, 1);
	// translation (4, 5) takes (1, 1) to (5, 6).
	t.setToRotation(PI / 2, 1, 0);
	assertMaps(t, 1, 0, 1, 0);
	t.setToScale(2, 3);
	assertMaps(t, 1, 1, 2, 3);
	t.setToScale(2, 3, 1, 1);
	assertMaps(t, 1, 1, 1, 1);
	t.setToTranslation(4, 5);
	assertMaps(t, 1, 1, 5, 6);
	t.setToIdentity();
	assertTrue(t.isIdentity());
	assertMaps(t, 1, 1, 1, 1);
    }

    @Test
    public void readsTypeAndRotationEncoding() {
	AffineTransform t = rotation(PI / 2, 1, 2);
	assertEquals(AffineTransform.TYPE_ROTATE, t.getTransformType());
	assertEquals(AffineTransform.ROTATE_90, t.getRotateType());
	// The angle must come back as pi/2 with delta 0, and SHEAR_X reads as -sin(pi/2), which is -1.
	assertEquals(PI / 2, t.getRotationElement(AffineTransform.kAngle), 0);
	assertEquals(2, t.getRotationElement(AffineTransform.kCenterY), 0);
	assertEquals(-1, t.getElement(AffineTransform.ELEMENT_SHEAR_X), 0);
	// toString is compared with a fixed string whose values differ from this rotation's getMatrix
	// entries 0, 1, -1, 0, 3, 1.
	assertEquals("AffineTransform[[1.0, 1.570796326794896, 1.0], [1.0, 0.0, 2.0]]", t.toString());
	assertTrue(t.equals(rotation(PI / 2, 1, 2)));
	assertFalse(t.equals(rotation(PI / 2, 1, 3)));
	assertTrue(t.isRectilinear());
	assertFalse(t.isIdentity() || t.isTranslate() || t.isTranslateOrScale());
	assertFalse(new AffineTransform(1, 2, 3, 4, 5, 6).isRectilinear());
	// A zero diagonal with nonzero off-diagonals swaps the axes and still counts as rectilinear;
	// entries 1, 2, 3, 4 do not.
	assertTrue(new AffineTransform(0, 2, 3, 0, 5, 6).isRectilinear());
	// A transform that is not a rotation has no rotation elements, and asking for one is expected
	// to throw IndexOutOfBoundsException.
	try {
	    new AffineTransform().getRotationElement(AffineTransform.kAngle);
	    fail("a rotation element of a non-rotation");
	} catch (IndexOutOfBoundsException e) {
	}
    }

    @Test
    public void mapsPointsInEveryArrayForm() {
	AffineTransform t = rotation(0.4, 1, 2);
	t.translate(3, 1);
	java.awt.geom.AffineTransform j = java.awt.geom.AffineTransform.getRotateInstance(0.4, 1, 2);
	j.translate(3, 1);
	double[] src = {1, 2, -3, 4.5};
	double[] want = new double[4];
	j.transform(src, 0, want, 0, 2);

	Point2D p = t.transform(new Point2D.Double(-3, 4.5), null);
	assertEquals(want[2], p.getX(), 1e-5);
	double[] d = src.clone();
	t.transform(d, 0, d, 0, 2);
	assertArrayEquals(want, d, 1e-12);
	float[] f = new float[4];
	// A float destination holds about 7 significant digits, hence the 1e-5 tolerance.
	t.transform(src, 0, f, 0, 2);
	assertEquals(want[3], f[3], 1e-5);
	float[] fsrc = {1, 2, -3, 4.5f};
	// The float inputs 1, 2, -3 and 4.5 are exact in float, so a double result can be held to
	// 1e-12.
	t.transform(fsrc, 0, d, 0, 2);
	assertArrayEquals(want, d, 1e-12);
	t.transform(fsrc, 0, f, 0, 2);
	assertEquals(want[1], f[1], 1e-5);
	Point2D[] pts = {new Point2D.Double(1, 2), new Point2D.Double(-3, 4.5)};
	t.transform(pts, 0, pts, 0, 2);
	assertEquals(want[3], pts[1].getY(), 1e-12);
    }

    @Test
    public void invertsAndRefusesSingular() throws Exception {
	AffineTransform t = new AffineTransform(2, 1, 1, 3, 4, 5);
	AffineTransform inv = t.createInverse();
	// t maps (1, 1) to (2 + 1 + 4, 1 + 3 + 5) = (7, 9), and its determinant 2*3 - 1*1 = 5 is
	// nonzero, so the inverse takes (7, 9) back to (1, 1).
	assertMaps(inv, 7, 9, 1, 1);
	Point2D p = t.inverseTransform(new Point2D.Double(7, 9), null);
	assertEquals(1, p.getX(), 1e-6);
	double[] a = {7, 9};
	t.inverseTransform(a, 0, a, 0, 1);
	assertArrayEquals(new double[] {1, 1}, a, 1e-12);

	// Both have determinant 0, from 1*4 - 2*2 and from a zero x scale; each of the three inverse
	// paths must throw.
	AffineTransform[] singular = {new AffineTransform(1, 2, 2, 4, 0, 0), new AffineTransform()};
	singular[1].setToScale(0, 2);
	for (AffineTransform s : singular) {
	    try {
		s.createInverse();
		fail("createInverse of " + s);
	    } catch (NoninvertibleTransformException e) {
	    }
	    try {
		s.inverseTransform(new Point2D.Double(1, 1), null);
		fail("inverseTransform of a point through " + s);
	    } catch (NoninvertibleTransformException e) {
	    }
	    try {
		s.inverseTransform(new double[] {1, 1}, 0, new double[2], 0, 1);
		fail("inverseTransform of an array through " + s);
	    } catch (NoninvertibleTransformException e) {
	    }
	}
    }

    @Test
    public void transformsAShapesOutline() {
	AffineTransform t = new AffineTransform();
	t.rotate(PI / 2);
	Shape s = t.createTransformedShape(new Rectangle2D.Double(0, 0, 2, 1));
	// A quarter turn takes (x, y) to (-y, x), so the corners land at (0, 0), (0, 2), (-1, 0), (-1,
	// 2); Rectangle2D.equals compares exactly.
	assertEquals(new Rectangle2D.Double(-1, 0, 1, 2), s.getBounds2D());
    }

    @Test
    public void rotationReadsAsItsMatrix() {
	AffineTransform t = rotation(PI / 2, 0, 0);
	assertMatrix(t, 0, 1, -1, 0, 0, 0);
	double[][] m = new double[2][3];
	// About (0, 1) the translation is the centre minus its rotated image (-1, 0), giving (1, 1),
	// which sits in the last column of the two rows.
	rotation(PI / 2, 0, 1).getMatrix(m);
	assertArrayEquals(new double[] {0, -1, 1}, m[0], 1e-12);
	assertArrayEquals(new double[] {1, 0, 1}, m[1], 1e-12);
	AffineTransform c = rotation(PI / 2, 1, 0);
	assertEquals(1, c.getElement(AffineTransform.ELEMENT_TRANSLATE_X), 1e-12);
	assertEquals(-1, c.getElement(AffineTransform.ELEMENT_TRANSLATE_Y), 1e-12);
	assertEquals(0, c.getElement(AffineTransform.ELEMENT_SCALE_X), 1e-12);

	AffineTransform s = new AffineTransform();
	s.scale(2, 2);
	s.concatenate(t);
	assertMaps(s, 1, 0, 0, 2);
    }

    @Test
    public void translatingACenteredRotationKeepsItsCenter() {
	AffineTransform t = new AffineTransform();
	t.rotate(PI);
	t.translate(1, 0);
	// The translation applies before the half turn, so the origin goes to (1, 0) and then to (-1,
	// 0); concatenating a translation must agree.
	assertMaps(t, 0, 0, -1, 0);
	AffineTransform c = new AffineTransform();
	c.rotate(PI);
	AffineTransform move = new AffineTransform();
	move.setToTranslation(1, 0);
	c.concatenate(move);
	assertMaps(c, 0, 0, -1, 0);
    }

    @Test
    public void copiesOfARotationMapAsIt() throws Exception {
	AffineTransform t = new AffineTransform();
	t.rotate(PI / 2);
	assertMaps((AffineTransform) t.clone(), 1, 0, 0, 1);
	assertMaps(new AffineTransform(t), 1, 0, 0, 1);
	assertMaps(t.createInverse(), 0, 1, 1, 0);
    }

    @Test
    public void wholeTurnsLeaveAnIdentityMatrix() {
	AffineTransform[] t = new AffineTransform[4];
	for (int i = 0; i < 4; i++) {
	    t[i] = rotation(PI / 2, 1, 1);
	}
	// Each of the four ways adds 3*pi/2 about the same centre to pi/2, making a whole turn, so the
	// result must test as identity and read as the plain identity matrix.
	t[0].rotate(3 * PI / 2, 1, 1);
	t[1].preRotate(3 * PI / 2, 1, 1);
	t[2].concatenate(rotation(3 * PI / 2, 1, 1));
	t[3].prepend(rotation(3 * PI / 2, 1, 1));
	for (int i = 0; i < 4; i++) {
	    assertTrue(t[i].isIdentity());
	    assertMatrix(t[i], 1, 0, 0, 1, 0, 0);
	}
    }

    @Test
    public void preScaleKeepsItsPointFixed() {
	AffineTransform[] ts = {new AffineTransform(), new AffineTransform(1, 0, 0, 1, 4, 5),
				new AffineTransform(2, 0, 0, 3, 4, 5), new AffineTransform(1, 2, 3, 4, 5, 6),
				rotation(0.5, 1, 2)};
	for (AffineTransform t : ts) {
	    double[] m = new double[6];
	    t.getMatrix(m);
	    java.awt.geom.AffineTransform j = new java.awt.geom.AffineTransform(m);
	    // Scaling about (3, 7) is the scale with translation (3*(1 - 2), 7*(1 - 3)) = (-3, -14),
	    // which keeps (3, 7) fixed, since 2*3 - 3 = 3 and 3*7 - 14 = 7; it is applied on the left.
	    j.preConcatenate(new java.awt.geom.AffineTransform(2, 0, 0, 3, 3 * (1 - 2), 7 * (1 - 3)));
	    t.preScale(2, 3, 3, 7);
	    assertMatrix(t, j);
	}
    }
}
