/*
 * Walks one transform through building, composing, mapping three points, inverting and bounding a
 * shape, printing each step; every step reuses t, so each printout depends on the rotate and
 * translate applied before it.
 */
package sun.awt.Albert;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Builds a transform that scales by 2 and moves by (1, 1), composes,
 * maps points, inverts and maps a shape. Results are shown to 9 decimals.
 */
public class TransformExample {
    static String pt(double x, double y) {
	// Rounding to 9 decimals makes noise near 1e-17 from the quarter turn print as 0.0; Math.round
	// clamps once |x| * 1e9 passes the long range.
	return "(" + Math.round(x * 1e9) / 1e9 + ", " + Math.round(y * 1e9) / 1e9 + ")";
    }

    public static void main(String[] args) throws Exception {
	AffineTransform t = new AffineTransform(2, 0, 0, 2, 1, 1);
	System.out.println("built:     " + t);

	t.rotate(Math.PI / 2);
	// As matrix products, scale 2, then rotate pi/2, then move by (1, 0) gives the columns (0, 2)
	// (-2, 0) (1, 3).
	t.translate(1, 0);
	double[] m = new double[6];
	t.getMatrix(m);
	System.out.println("composed:  after rotate(pi/2) and translate(1, 0), columns " +
			   pt(m[0], m[1]) + " " + pt(m[2], m[3]) + " " + pt(m[4], m[5]));

	double[] p = {0, 0, 1, 0, 0, 1};
	t.transform(p, 0, p, 0, 3);
	System.out.println("mapped:    (0, 0) (1, 0) (0, 1) go to " +
			   pt(p[0], p[1]) + " " + pt(p[2], p[3]) + " " + pt(p[4], p[5]));

	Point2D back = t.createInverse().transform(new Point2D.Double(p[2], p[3]), null);
	System.out.println("inverted:  " + pt(p[2], p[3]) + " goes back to " + pt(back.getX(), back.getY()));

	// The corners map to (1, 3) (1, 7) (-1, 3) (-1, 7), so the bounds start at (-1, 3) with size
	// (2, 4).
	Rectangle2D b = t.createTransformedShape(new Rectangle2D.Double(0, 0, 2, 1)).getBounds2D();
	System.out.println("shape:     rectangle at (0, 0), size (2, 1) maps into bounds at " +
			   pt(b.getX(), b.getY()) + ", size " + pt(b.getWidth(), b.getHeight()));
    }
}
