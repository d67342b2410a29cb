/*
 * Represents a 2D affine map x' = m00*x + m01*y + m02, y' = m10*x + m11*y + m12 and applies it to
 * points, coordinate arrays and shapes. A type code (identity, translate, scale, rotate, general
 * affine) selects cheaper arithmetic for each case. A transform in the rotate state stores its
 * angle, sine, cosine and centre in the matrix fields instead of the matrix itself, so every
 * reader either branches on that state, expands it through getMatrix or getElement, or first
 * converts it with RotateToAffine. Mutators such as translate, scale, rotate, concatenate and
 * their pre-forms update the fields and then set or recompute the type code. They must keep the
 * two in agreement because the point methods trust the code without checking the fields. Inversion
 * and inverse mapping reuse the same classification and throw NoninvertibleTransformException for
 * a zero scale factor or a zero determinant.
 */
package sun.awt.Albert;

import java.awt.Shape;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

public class AffineTransform {
    /**
     * In every state except TYPE_ROTATE, m00/m10 are the first column and m01/m11 the second
     * column of the linear part. In TYPE_ROTATE, m01 holds the angle in radians within one turn,
     * m10 its sine, m11 its cosine, and m02/m12 the centre of rotation; the rotate branches do not
     * read m00.
     */
    protected double m00 = 1;
    protected double m10 = 0;
    
    protected double m01 = 0;
    protected double m11 = 1;
    
    protected double m02 = 0; //Xtranslation
    protected double m12 = 0; //Y Translation

    /**
     * Type code from the TYPE_ constants; the point and inverse methods choose their formulas from
     * it without checking the fields, so any code that changes the fields must also set or
     * recompute this value.
     */
    private int fAccelerator = 0 ;
    /**
     * One of the ROTATE_ codes, read only while fAccelerator is TYPE_ROTATE; the four quarter-turn
     * codes make the point methods use exact sign swaps instead of the stored sine and cosine.
     */
    private int fRotateAccelerator = 0;
    /**
     * These angles are compared by exact equality in GetFastRotate and ComputeCosAndSin, so only
     * an angle that is bit-for-bit one of these doubles takes a quarter-turn shortcut.
     */
    private static final double k90DegreeInRadians = Math.PI / 2;
    private static final double k180DegreeInRadians = Math.PI;
    private static final double k270DegreeInRadians = Math.PI * 3 / 2;
    /**
     * Period used by FirstCycle to bring angles into one turn.
     */
    private static final double k360DegreeInRadians = Math.PI * 2;
    /**
     * TYPE_ROTATE is never produced by GetAccelerator; only the rotation setters and mutators
     * enter it, and copying or concatenating onto an identity carries it over from another
     * transform.
     */
    static protected final int TYPE_IDENTITY = 0;
    static protected final int TYPE_ROTATE = 1;
    static protected final int TYPE_TRANSLATE= 2;
    static protected final int TYPE_SCALE = 3;
    static protected final int TYPE_AFFINE = 4;

    /**
     * ROTATE_0 is treated as identity by isIdentity and by the array transforms, which copy points
     * unchanged for it.
     */
    static protected final int ROTATE_0=         0;
    static protected final int ROTATE_90=        1;
    static protected final int ROTATE_180=       2;
    static protected final int ROTATE_270=       3;
    static protected final int ROTATE_SLOW=      4;

    /**
     * Indices for getElement, in the same order as the flat array filled by getMatrix: scale x,
     * shear y, shear x, scale y, translate x, translate y.
     */
    public static final int ELEMENT_SCALE_X = 0;

    public static final int ELEMENT_SHEAR_Y = 1;

    public static final int ELEMENT_SHEAR_X = 2;

    public static final int ELEMENT_SCALE_Y = 3;

    public static final int ELEMENT_TRANSLATE_X = 4;

    public static final int ELEMENT_TRANSLATE_Y = 5;

    /**
     * Indices for getRotationElement, naming what the fields hold in the TYPE_ROTATE state.
     */
    static protected final int kAngle = 0;
    static protected final int kSin = 1;
    static protected final int kCos = 2;
    static protected final int kCenterX = 3;
    static protected final int kCenterY = 4;


    /**
     * The field initialisers already give the identity matrix and the TYPE_IDENTITY code (0), so
     * this constructor needs nothing more.
     */
    public AffineTransform() {
	m00 = 1.0;
	m11 = 1.0;

    }


    /**
     * Arguments follow column order, as in the flat array form: first column, second column, then
     * translation.
     */
    public AffineTransform(double m00, double m10,
			   double m01, double m11,
			   double m02, double m12) {
        this.m00 = m00;
        this.m10 = m10;
        this.m01 = m01;
        this.m11 = m11;
        this.m02 = m02;
        this.m12 = m12;

	// Classification comes from the raw values, so a matrix that happens to be a rotation is
	// stored as TYPE_AFFINE rather than in the rotate state.
	fAccelerator = this.GetAccelerator();

	if((fAccelerator != TYPE_IDENTITY) ||
	   (fAccelerator != TYPE_TRANSLATE)){
	    fRotateAccelerator = ROTATE_SLOW;
	}
    }

    /**
     * Same as the double form; each float widens to double exactly.
     */
    public AffineTransform(float m00, float m10,
			   float m01, float m11,
			   float m02, float m12) {
        this.m00 = m00;
        this.m10 = m10;
        this.m01 = m01;
        this.m11 = m11;
        this.m02 = m02;
        this.m12 = m12;

	fAccelerator = this.GetAccelerator();

	if((fAccelerator != TYPE_IDENTITY) ||
	   (fAccelerator != TYPE_TRANSLATE)){
	    fRotateAccelerator = ROTATE_SLOW;
	}
    }

    /**
     * Goes through extractMatrix because a call to this(...) must be the first statement, leaving
     * no room to fill an array first.
     */
    public AffineTransform(java.awt.geom.AffineTransform Tx) {
	this(extractMatrix(Tx));
    }

    /**
     * The delegated constructor classifies the raw fields as a plain matrix, so the source's type
     * codes are copied afterwards; this keeps a TYPE_ROTATE source, whose fields hold angle, sine,
     * cosine and centre, in that form.
     */
    protected AffineTransform(AffineTransform Tx) {
        this(Tx.m00, Tx.m10, Tx.m01, Tx.m11, Tx.m02, Tx.m12);
	fAccelerator = Tx.fAccelerator;
	fRotateAccelerator = Tx.fRotateAccelerator;
    }

    /**
     * Reads {m00, m10, m01, m11} and, when the array is longer than four, the translation from
     * indices 4 and 5; with exactly four elements the translation stays 0.
     */
    public AffineTransform(double flatmatrix[]) {
        m00 = flatmatrix[0];
        m10 = flatmatrix[1];
        m01 = flatmatrix[2];
        m11 = flatmatrix[3];
	if (flatmatrix.length>4) {
	    m02 = flatmatrix[4];
	    m12 = flatmatrix[5];
	}
	fAccelerator = this.GetAccelerator();

	if((fAccelerator != TYPE_IDENTITY) ||
	   (fAccelerator != TYPE_TRANSLATE)){
	    fRotateAccelerator = ROTATE_SLOW;
	}
    }

    /**
     * Float counterpart of the flat-array constructor, with the same layout and length rule.
     */
    public AffineTransform(float flatmatrix[]) {
        m00 = flatmatrix[0];
        m10 = flatmatrix[1];
        m01 = flatmatrix[2];
        m11 = flatmatrix[3];
	if (flatmatrix.length>4) {
	    m02 = flatmatrix[4];
	    m12 = flatmatrix[5];
	}
	fAccelerator = this.GetAccelerator();

	if((fAccelerator != TYPE_IDENTITY) ||
	   (fAccelerator != TYPE_TRANSLATE)){
	    fRotateAccelerator = ROTATE_SLOW;
	}
    }

    /**
     * Indexed [row][column]; column 2 holds the translation, read only when there are more than
     * two columns.
     */
    public AffineTransform(double matrix[][]) {
        m00 = matrix[0][0];
        m10 = matrix[1][0];
        m01 = matrix[0][1];
        m11 = matrix[1][1];
	if (matrix[0].length>2) {
	    m02 = matrix[0][2];
	    m12 = matrix[1][2];
	}
	fAccelerator = this.GetAccelerator();

	if((fAccelerator != TYPE_IDENTITY) ||
	   (fAccelerator != TYPE_TRANSLATE)){
	    fRotateAccelerator = ROTATE_SLOW;
	}
    }

    /**
     * Float counterpart of the [row][column] constructor.
     */
    public AffineTransform(float matrix[][]) {
        m00 = matrix[0][0];
        m10 = matrix[1][0];
        m01 = matrix[0][1];
        m11 = matrix[1][1];
	if (matrix[0].length>2) {
	    m02 = matrix[0][2];
	    m12 = matrix[1][2];
	}
	fAccelerator = this.GetAccelerator();

	if((fAccelerator != TYPE_IDENTITY) ||
	   (fAccelerator != TYPE_TRANSLATE)){
	    fRotateAccelerator = ROTATE_SLOW;
	}
    }

    /**
     * Fills the sine into m10 and the cosine into m11 from the angle already stored in m01, so
     * callers must store a normalized angle first. Quarter-turn angles get exact 0, 1 or -1,
     * whereas Math.cos of the double nearest a right angle returns a tiny nonzero value.
     */
    private void ComputeCosAndSin(){
	double rcos, rsin;


	if (m01 == 0) {
	    rcos = 1;
	    rsin= 0;
	} else if (m01 == k90DegreeInRadians) {
	    rcos = 0;
	    rsin = 1;
	} else if (m01 == k180DegreeInRadians) {
	    rcos = -1;
	    rsin = 0;
	} else if (m01 == k270DegreeInRadians) {
	    rcos = 0;
	    rsin = -1;
	} else {
	    rcos = Math.cos(m01);
	    rsin = Math.sin(m01);
	}

	m11 = rcos;
	m10 = rsin;
    }
    /**
     * Normalizes an angle to one turn. IEEEremainder returns a value between -pi and pi, and a
     * negative result is moved up by a full turn; for example -pi/2 gives 3pi/2, and 5pi/2 gives
     * about pi/2.
     */
    private double FirstCycle(double angle){
	double anAngle;

	anAngle =        Math.IEEEremainder(angle, k360DegreeInRadians);
	if(anAngle < 0)     return anAngle + k360DegreeInRadians;

	return anAngle;
    }


    /**
     * Classifies the raw fields. Zero shear with a unit diagonal is TYPE_IDENTITY or
     * TYPE_TRANSLATE depending on the translation; zero shear otherwise is TYPE_SCALE, translation
     * allowed; any nonzero shear is TYPE_AFFINE. For example m00=2, m11=3, m02=5 with zero shear
     * gives TYPE_SCALE. It never returns TYPE_ROTATE, so when it is called on a rotation the
     * fields must already hold the expanded matrix.
     */
    private int GetAccelerator()
    {
	int TransformType = TYPE_AFFINE;

	if (m01 == 0  &&  m10 == 0) {

	    if (m00 == 1  &&  m11 == 1){
		if (m02 == 0  &&  m12 == 0) {
		    TransformType = TYPE_IDENTITY;
		} else {
		    TransformType = TYPE_TRANSLATE;
		}
	    } else {

		TransformType = TYPE_SCALE;
	    }
	} 
        
	return TransformType;
    }

    /**
     * Maps a normalized angle to a ROTATE_ code by exact comparison; anything else, including a
     * value one bit away from a right angle, is ROTATE_SLOW.
     */
    private int GetFastRotate(double angle){
	if(angle == 0)  {
	    return ROTATE_0;
	} else if (angle == k90DegreeInRadians) {
	    return ROTATE_90;
	} else if (angle == k180DegreeInRadians) {
	    return  ROTATE_180;
	} else if (angle == k270DegreeInRadians) {
	    return ROTATE_270;
	}

	return ROTATE_SLOW;
    }

    /**
     * Resets the six fields only; callers set fAccelerator themselves.
     */
    private void InternalSetToIdentity(){
	m11 = 1;
	m00 = 1;

	m12 = m02 = m01 = m10 = 0;
    }

    /**
     * Replaces this matrix M with A*M, where A is given by the arguments in column order: the
     * result maps a point through M first and then through A. Each first-row entry is saved before
     * its slot is overwritten because the matching second-row entry is computed from its old
     * value.
     */
    private void PostMatrixMult(double m00, double m10,
				double m01, double m11,
				double m02, double m12){
	double tm00, tm01, tm02;

	tm00 = this.m00;
	this.m00 = tm00 * m00 + this.m10 * m01;
	this.m10 = tm00 * m10 + this.m10 * m11;

	tm01 = this.m01;
	this.m01 = tm01 * m00 + this.m11 * m01;							 
	this.m11 = tm01 * m10 + this.m11 * m11;

	tm02 = this.m02;
	this.m02 = tm02 * m00 + this.m12 * m01 + m02;
	this.m12 = tm02 * m10 + this.m12 * m11 + m12;
    }
    /**
     * Replaces this matrix M with M*A: the result maps a point through A first and then through M.
     * In each row m02 is updated first and m00 last because each step still needs the old m00,
     * while tm01 keeps the old shear once its slot has been replaced.
     */
    private void PreMatrixMult(double m00, double m10,
			       double m01, double m11,
			       double m02, double m12){
	
	double tm01 = this.m01;
	this.m02 += m02 * this.m00 + m12 * tm01;
	this.m01 = m01 * this.m00 + m11 * tm01;
	this.m00 = m00 * this.m00 + m10 * tm01;

	tm01 = this.m11;
	this.m12 += m02 * this.m10 + m12 * tm01;
	this.m11 = m01 * this.m10 + m11 * tm01;
	this.m10 = m00 * this.m10 + m10 * tm01;
    }

    /**
     * Expands the rotate-state fields into a plain matrix for a rotation about the stored centre
     * (cx, cy): linear part [cos -sin; sin cos] and translation (cx - cos*cx + sin*cy, cy - sin*cx
     * - cos*cy). The code argument picks exact sine and cosine for quarter turns; ROTATE_SLOW uses
     * the stored values. For ROTATE_90 about (1, 2) the translation becomes (3, 1), which keeps
     * (1, 2) fixed. fAccelerator is not changed here, so callers must set it.
     */
    private void RotateToAffine(int rotateAccelerator){
	double aRotateSin, aRotateCos;
	double aCenterX, aCenterY;
	// The centre is read before the translation fields are overwritten below.
	aCenterX = this.m02;
	aCenterY = this.m12;
	aRotateCos = 1.0;
	aRotateSin = 0.0;

	switch(rotateAccelerator){
	case AffineTransform.ROTATE_0:
	    aRotateCos = 1;
	    aRotateSin = 0;
	    break;

	case AffineTransform.ROTATE_90:
	    aRotateCos = 0;
	    aRotateSin = 1;
	    break;
	case AffineTransform.ROTATE_180:
	    aRotateCos = -1;
	    aRotateSin = 0;
	    break;
	case AffineTransform.ROTATE_270:
	    aRotateCos = 0;
	    aRotateSin = -1;
	    break;
	case AffineTransform.ROTATE_SLOW:
	    aRotateCos = this.m11;
	    aRotateSin = this.m10;
	    break;
	}
	this.m00 = aRotateCos;
	this.m10 = aRotateSin;
	this.m01 = -aRotateSin;
	this.m11 = aRotateCos;
	this.m02 = (-aCenterX * (aRotateCos - 1 )+ aCenterY * aRotateSin);
	this.m12 = (-aCenterX * aRotateSin - (aCenterY * (aRotateCos - 1)));
    }
    /**
     * Rounds to 15 decimal places so tiny floating error prints as zero; 1e-17 becomes 0.0.
     */
    private static double _matround(double matval) {
	return (Math.rint(matval*1e15)/1e15);
    }

    /**
     * Same as concatenate: the argument is applied to points before this transform.
     */
    public void append(AffineTransform Tx) {
	this.concatenate(Tx);
    }

    /**
     * Copies through the protected copy constructor, which keeps the type codes, rather than
     * through Object.clone.
     */
    public Object clone() {
	return new AffineTransform(this);
    }

    /**
     * Sets this to this*Tx, so Tx acts on a point first. Cases are tried from cheapest: identity
     * operands, two translations, rotations sharing a centre, then a full product through
     * PreMatrixMult with the type recomputed. Tx's matrix is read through getMatrix so a Tx in the
     * rotate state is expanded, and this transform is expanded by RotateToAffine before it is
     * multiplied.
     */
    public void concatenate(AffineTransform Tx) {
	// An identity Tx leaves the product unchanged.
	if (Tx.fAccelerator == TYPE_IDENTITY) {
	    return;
	}
	// This is identity, so the product is Tx; the linear part is copied only when Tx is not a pure
	// translation, since identity already holds 1, 0, 0, 1 there.
	if (this.fAccelerator == TYPE_IDENTITY) {
	    this.fAccelerator = Tx.fAccelerator;
	    if(this.fAccelerator != TYPE_TRANSLATE){
		this.m00 = Tx.m00;
		this.m10 = Tx.m10;
		this.m01 = Tx.m01;
		this.m11 = Tx.m11;
	    }
	    this.m02 = Tx.m02;
	    this.m12 = Tx.m12;
	    this.fRotateAccelerator = Tx.fRotateAccelerator;
	} else { 
	    // Two translations commute, so their offsets add.
	    if ((this.fAccelerator == TYPE_TRANSLATE) &&
		(Tx.fAccelerator == TYPE_TRANSLATE)) {
		this.m02 += Tx.m02;
		this.m12 += Tx.m12;
		return;
	    }

	    if (Tx.fAccelerator == TYPE_ROTATE) {
		if (this.fAccelerator == TYPE_ROTATE) {
		    // Rotations about the same centre combine by adding angles. The sum is normalized and
		    // reclassified, then either given fresh sine and cosine or, at a full turn, reset to
		    // identity; for example pi plus pi gives 2pi, which FirstCycle turns into 0.
		    if(this.m02 == Tx.m02 && this.m12 == Tx.m12 ){
			this.m01 += Tx.m01;
			this.m01 = FirstCycle(this.m01);
			this.fRotateAccelerator = GetFastRotate(this.m01);

			if(this.fRotateAccelerator != ROTATE_0){
			    this.ComputeCosAndSin();		    
			} else {
			    this.setToIdentity();
			}

			return;
		    }
		    // With different centres this rotation is expanded to a matrix before the general
		    // product, and the type is recomputed right after.
		    this.RotateToAffine(this.fRotateAccelerator);
		}

		// getMatrix expands Tx if it is itself in the rotate state.
		double [] matrix = new double[6];
		Tx.getMatrix(matrix);
		this.PreMatrixMult(matrix[0], matrix[1], matrix[2], matrix[3],matrix[4], matrix[5]);
		this.fAccelerator = this.GetAccelerator();
		return;
	    }

	    // Appending a translation is the same as translate, which passes the offset through this
	    // transform's linear part.
	    if (Tx.fAccelerator == TYPE_TRANSLATE){
		this.translate(Tx.m02, Tx.m12);
		return;
	    }
	    // The rotate-state fields are not a matrix, so they are expanded before PreMatrixMult
	    // reads them.
	    if (this.fAccelerator == TYPE_ROTATE) {
		this.RotateToAffine(this.fRotateAccelerator);
	    }



	    double [] matrix = new double[6];
	    Tx.getMatrix(matrix);
	    this.PreMatrixMult(matrix[0], matrix[1], matrix[2], matrix[3],matrix[4], matrix[5]);


	    // Reclassification may return a simpler type, for example TYPE_SCALE when the shear terms
	    // cancel to zero.
	    this.fAccelerator = this.GetAccelerator();
	}
    }


    /**
     * Works on a copy, so this transform is unchanged; the copy keeps the type codes that invert
     * dispatches on. Throws when the transform is singular.
     */
    public AffineTransform createInverse() throws NoninvertibleTransformException {
	AffineTransform affinetransform = new AffineTransform(this);
	affinetransform.invert();
	return affinetransform;

    }

    /**
     * Maps the shape's outline through this transform, segment by segment.
     */
    public Shape createTransformedShape(Shape pSrc) {
	// A null transform asks the shape for its untransformed coordinates; the mapping happens
	// below.
	PathIterator pi = pSrc.getPathIterator(null);
	// The new path keeps the source's winding rule.
	Path2D.Double path = new Path2D.Double(pi.getWindingRule());
	double[] coords = new double[6];

	for (; !pi.isDone(); pi.next()) {
	    int segment = pi.currentSegment(coords);
	    // All three points are mapped; a segment reads only those it has.
	    transform(coords, 0, coords, 0, 3);
	    switch (segment) {
	    case PathIterator.SEG_MOVETO:
		path.moveTo(coords[0], coords[1]);
		break;
	    case PathIterator.SEG_LINETO:
		path.lineTo(coords[0], coords[1]);
		break;
	    case PathIterator.SEG_QUADTO:
		path.quadTo(coords[0], coords[1], coords[2], coords[3]);
		break;
	    case PathIterator.SEG_CUBICTO:
		path.curveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
		break;
	    // SEG_CLOSE carries no points, so the mapped coordinates are ignored.
	    case PathIterator.SEG_CLOSE:
		path.closePath();
		break;
	    }
	}
	return path;
    }


    /**
     * Compares against another transform of this class; this overload is chosen only when the
     * argument's static type is this class. With equal type codes it compares only what that state
     * uses: nothing for identity, angle and centre for rotations, translation for translates, and
     * all six fields otherwise. With different codes it compares the six raw fields directly.
     */
    public boolean equals(AffineTransform Tx) {

	if(this.fAccelerator == Tx.fAccelerator){

	    switch(this.fAccelerator){

	    case TYPE_IDENTITY:
		return true;

	    case TYPE_ROTATE:
		if (this.m01 == Tx.m01 &&
		    this.m02 == Tx.m02 &&
		    this.m12 == Tx.m12 ) {
		    return true;
		}
		return false;

	    case TYPE_TRANSLATE:
		if (this.m02 == Tx.m02 && this.m12 == Tx.m12 ){
		    return true;
		}
		return false;

	    default:

		if (m00==Tx.m00 && m10==Tx.m10 && 
		    m01==Tx.m01 && m11==Tx.m11 &&
		    m02==Tx.m02 && m12==Tx.m12) {
		    return true;
		}
		
		return false;
	    }

	} else{

	    if (m00==Tx.m00 && m10==Tx.m10 && 
		m01==Tx.m01 && m11==Tx.m11 &&
		m02==Tx.m02 && m12==Tx.m12) {
		return true;
	    }
	}

	return false;
    }

    /**
     * Reads a platform transform's six entries in its getMatrix order, which is the same column
     * order the flat-array constructor expects.
     */
    static double[] extractMatrix(java.awt.geom.AffineTransform Tx) {
	double[] flatmatrix = new double[6];
	Tx.getMatrix(flatmatrix);
        return flatmatrix;
    }

    /**
     * Returns one entry of the expanded matrix. In the rotate state the entries are derived: both
     * scales are the cosine, shear y is the sine, shear x is its negative, and the translations
     * follow the same centre formula as RotateToAffine. An index outside 0 to 5 throws
     * IndexOutOfBoundsException.
     */
    public double getElement(int index) {
	if(this.fAccelerator == TYPE_ROTATE){
	    switch(index){

	    case ELEMENT_SCALE_X:
		return this.m11;

	    case ELEMENT_SHEAR_Y:
		return this.m10;

	    case ELEMENT_SHEAR_X:
		return -this.m10;

	    case ELEMENT_SCALE_Y:
		return this.m11;

	    case ELEMENT_TRANSLATE_X:
		return - this.m02 * (this.m11 - 1.0) + this.m12 * this.m10 ;

	    case ELEMENT_TRANSLATE_Y:

		return - this.m02 * this.m10 - this.m12 * (this.m11 - 1.0); 


	    }
	} else {

	    switch (index) {

	    case ELEMENT_SCALE_X:
		return this.m00;

	    case ELEMENT_SHEAR_Y:
		return this.m10;

	    case ELEMENT_SHEAR_X:
		return this.m01;

	    case ELEMENT_SCALE_Y:
		return this.m11;

	    case ELEMENT_TRANSLATE_X:
		return this.m02;

	    case ELEMENT_TRANSLATE_Y:
		return this.m12;
	    }

	}

	throw new IndexOutOfBoundsException("AffineTransform getElement " +
					    "index out of range");

    }

    /**
     * Writes the expanded matrix in column order {m00, m10, m01, m11, m02, m12}. The array needs
     * at least four elements, and the translation is written only when it is longer than four. In
     * the rotate state the entries are derived from cosine, sine and centre as in RotateToAffine,
     * so the fields themselves are left unchanged.
     */
    public void getMatrix(double[] flatmatrix) {
	flatmatrix[0] = m00;
	flatmatrix[1] = m10;

	if (this.fAccelerator == TYPE_ROTATE){

	    flatmatrix[0] = m11;
	    flatmatrix[1] = m10;
	    flatmatrix[2] = -m10;
	    flatmatrix[3] = m11;
	    if (flatmatrix.length>4) {

		flatmatrix[4] = -m02 * (m11 - 1.0) + m12 * m10;

		flatmatrix[5] = -m02 * m10 - m12 * (m11 - 1);
	    }

	} else{

	    flatmatrix[2] = m01;
	    flatmatrix[3] = m11;
	    if (flatmatrix.length>4) {
		flatmatrix[4] = m02;
		flatmatrix[5] = m12;
	    }
	}
    }

    /**
     * Writes the expanded matrix as [row][column] into an array of at least two rows of three; the
     * layout matches the two-dimensional constructor, so an equivalent transform can be rebuilt
     * from it.
     */
    public void getMatrix(double[][] matrix) {
	matrix[0][0] = m00;
	matrix[1][0] = m10;

	if(this.fAccelerator == TYPE_ROTATE){
	    matrix[0][0] = m11;
	    matrix[0][1] = -m10;
	    matrix[1][1] = m11;
	    matrix[0][2] = -m02 * (m11 - 1.0) + m12 * m10;
	    matrix[1][2] = -m02 * m10 - m12 * (m11 - 1);
	} else {
	    matrix[0][1] = m01;
	    matrix[1][1] = m11;
	    matrix[0][2] = m02;
	    matrix[1][2] = m12;
	}
    }

    /**
     * Meaningful only while getTransformType returns TYPE_ROTATE.
     */
    protected int getRotateType() {
	return fRotateAccelerator;
    }

    /**
     * Reads the rotate-state fields by kAngle, kSin, kCos, kCenterX or kCenterY; any other index,
     * or any call outside the rotate state, throws IndexOutOfBoundsException.
     */
    protected  double getRotationElement(int index) {
	if (this.fAccelerator == TYPE_ROTATE) {
    
	    switch(index){

	    case kAngle:
		return this.m01;

	    case kSin:
		return this.m10;

	    case kCos:
		return this.m11;

	    case kCenterX:
		return this.m02;

	    case kCenterY:
		return this.m12;
	    }

	}

	throw new IndexOutOfBoundsException("AffineTransform getRotationElement " +
					    "index out of range");
    }

    

    /**
     * Returns the TYPE_ code that the point methods dispatch on.
     */
    protected int getTransformType() {
	return fAccelerator;
    }

    /**
     * Maps a point back through the inverse without building an inverse transform, branching on
     * the type. Translations subtract, scales divide, rotations turn the other way about the
     * centre, and the general case solves the system with Cramer's rule. A null ptDst gets a new
     * Point2D.Float, and singular scale or affine transforms throw
     * NoninvertibleTransformException.
     */
    public Point2D inverseTransform(Point2D ptSrc, Point2D ptDst) throws NoninvertibleTransformException {
	double x, y;

	if (ptDst == null) {
	    ptDst = new Point2D.Float();
	}

	// Source coordinates are read before any write, so ptSrc and ptDst may be the same object.
	x = ptSrc.getX();
	y = ptSrc.getY();

	switch (this.fAccelerator) {
	case TYPE_IDENTITY:
	    ptDst.setLocation(x, y);
	    break;
	case TYPE_TRANSLATE:
	    ptDst.setLocation(x - this.m02, y - this.m12);
	    break;

	case TYPE_SCALE:
	    if((m00 == 0 || m11 == 0))
		throw new NoninvertibleTransformException("inverseTransform(): Singular Scale Transform");
	    ptDst.setLocation((x-this.m02)/m00, (y-this.m12)/m11);
	    break;

	case TYPE_ROTATE:
	    switch(this.fRotateAccelerator){
	    case AffineTransform.ROTATE_0:
		ptDst.setLocation(x, y);
		break;
	    // Inverse of a quarter turn about (cx, cy): for centre (1, 2), the point (1, 4) maps back
	    // to (3, 2), which the forward ROTATE_90 sends to (1, 4).
	    case AffineTransform.ROTATE_90:
		ptDst.setLocation(y + this.m02 - this.m12, -x + this.m02 + this.m12);
		break;
	    case AffineTransform.ROTATE_180:
		ptDst.setLocation(-x + 2.0 * this.m02, -y + 2.0 *this.m12);
		break;
	    case AffineTransform.ROTATE_270:
		ptDst.setLocation(-y + this.m02 + this.m12, x - this.m02 + this.m12);
		break;
	    // Rotation by the negative angle about the centre: the cosine is kept, the sine negated,
	    // and the offset keeps the centre fixed.
	    case AffineTransform.ROTATE_SLOW:
		{
		    double yTemp, cos_r, sin_r;
		    cos_r = this.m11;
		    sin_r = this.m10;
		    yTemp = 1.0d - cos_r;
		    ptDst.setLocation(
    		        cos_r * x + sin_r * y + this.m02 * yTemp - this.m12 * sin_r,
		        -sin_r * x + cos_r * y + this.m12 * yTemp + this.m02 * sin_r);
		    break;
		}
	    }

	    break;

	case TYPE_AFFINE:
	    {
		double det;
		// det is zero exactly when the two columns are parallel; only an exact zero is rejected.
		det = m00 * m11 - m01 * m10;
		if (det != 0.0) {
		    ptDst.setLocation(((x-this.m02)*this.m11 - (y-this.m12)*this.m01)/det,
				      (-(x-this.m02)*this.m10 + (y-this.m12)*this.m00)/det);
		} else {
		    throw new NoninvertibleTransformException("inverseTransform(): Singular Affine Transform");
		}
	    }
	    break;
	}

	return ptDst;
    }

    /**
     * Array form of the inverse mapping for numPts interleaved x, y pairs starting at srcOff and
     * dstOff. Each pair's coordinates are read before its outputs are written, so ptSrc and ptDst
     * may be the same array at the same offset. Singular transforms throw before any point is
     * written, and numPts of zero or less writes nothing.
     */
    public void inverseTransform(double[] ptSrc, int srcOff, double[] ptDst, int dstOff, int numPts) throws NoninvertibleTransformException {
	double x, y;
	double det;

	int nPts = numPts;

	int drcOff = dstOff;
	// Identity and a zero rotation skip the arithmetic and go to the copy branch.
	if ((this.fAccelerator != TYPE_IDENTITY) &&
	    ((this.fAccelerator != TYPE_ROTATE)  ||
	     (this.fRotateAccelerator != ROTATE_0))) {
	    switch (this.fAccelerator) {
	    case TYPE_TRANSLATE:
		while(--nPts >= 0){
		    ptDst[drcOff++] =  ptSrc[srcOff++] - this.m02;
		    ptDst[drcOff++] =  ptSrc[srcOff++] - this.m12;
		}
		break;
	    case TYPE_SCALE:
		if ((m00 == 0 || m11 == 0))
		    throw new NoninvertibleTransformException("inverseTransform(): Singular Scale Transform");
		while( --nPts >= 0) {
		    ptDst[drcOff++] = (ptSrc[srcOff++] - this.m02) / m00;
		    ptDst[drcOff++] = (ptSrc[srcOff++] - this.m12) / m11;
		}
		break;


	    case TYPE_AFFINE:
		det = m00 * m11 - m01 * m10;
		if (det != 0.0) {
		    while(--nPts >= 0){
			x = ptSrc[srcOff++];
			y = ptSrc[srcOff++];

			ptDst[drcOff++] = ((x-this.m02)*this.m11  - (y-this.m12)*this.m01) / det;
			ptDst[drcOff++] = (-(x-this.m02)*this.m10 + (y-this.m12)*this.m00) / det;
		    }
		} else {
		    throw new NoninvertibleTransformException("inverseTransform(): Singular Affine Transform");
		}
		break;

	    case TYPE_ROTATE :
		// ROTATE_0 never reaches this switch because the guard above sends it to the copy branch.
		switch(this.fRotateAccelerator){
		case AffineTransform.ROTATE_90:
		    while(--nPts >=0){
			x = ptSrc[srcOff++];
			y = ptSrc[srcOff++];
			ptDst[drcOff++]  = y + this.m02 - this.m12;
			ptDst[drcOff++]  = -x + this.m02 + this.m12;
		    }
		    break;

		case AffineTransform.ROTATE_180:
		    while(--nPts >= 0){
			x = ptSrc[srcOff++];
			y = ptSrc[srcOff++];
			ptDst[drcOff++]  = -x + 2.0 * this.m02;
			ptDst[drcOff++]  = -y + 2.0 * this.m12;
		    }
		    break;

		case AffineTransform.ROTATE_270:
		    while(--nPts >= 0){
			x = ptSrc[srcOff++];
			y = ptSrc[srcOff++];
			ptDst[drcOff++]  = -y + this.m02 + this.m12;
			ptDst[drcOff++]  = x - this.m02 + this.m12;

		    }
		    break;
		    
		case AffineTransform.ROTATE_SLOW:
		    {
			double cos_r, sin_r, yTemp;
			cos_r = this.m11;
			sin_r = this.m10;
			yTemp = 1.0d - cos_r;
			while(--nPts >= 0) {
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++] = cos_r * x + sin_r * y +
				this.m02 * yTemp - this.m12 * sin_r;
			    ptDst[drcOff++] = -sin_r * x + cos_r * y +
				this.m12 * yTemp + this.m02 * sin_r;
			}
			break;
		    }
		}
		break;
	    }

	} else if (ptSrc != ptDst || srcOff != drcOff) {
	    // Copying is skipped when source and destination are the same array at the same offset,
	    // since the points are already in place.
	    while (--nPts >= 0){
		ptDst[drcOff++] = ptSrc[srcOff++];
		ptDst[drcOff++] = ptSrc[srcOff++];
	    }
	}
    }

    /**
     * Inverts in place without changing the type code, since the inverse of each kind stays in
     * that kind. Rotations negate the angle within one turn and the sine, keep the cosine and
     * centre, and swap the 90 and 270 codes. Translations negate their offsets, scales invert each
     * factor, and the general case uses the adjugate over the determinant.
     */
    protected void invert() throws NoninvertibleTransformException {
	double det;
	switch (this.fAccelerator) {

	case TYPE_IDENTITY:
	    return;
	case TYPE_ROTATE:

	    // 2pi - angle keeps the stored angle within (0, 2pi].
	    this.m01 = k360DegreeInRadians - this.m01;
	    this.m10 = -this.m10;
	    if(this.fRotateAccelerator == ROTATE_90){
		this.fRotateAccelerator = ROTATE_270;
	    } else if (this.fRotateAccelerator == ROTATE_270){
		this.fRotateAccelerator = ROTATE_90;
	    }
	    return;
    
	case TYPE_AFFINE:
	    double rTemp;
	    // det and rTemp hold the two products of the determinant m00*m11 - m01*m10; equal products
	    // mean it is zero.
	    det = m00 * m11;
	    rTemp = m01 * m10;

	    if(det == rTemp){
		throw new NoninvertibleTransformException("Singular Affine Transform");
	    }
	    // Both branches compute det - rTemp, factored around the larger product. Example: m00=2,
	    // m01=1, m10=0, m11=1, m02=4 gives determinant 2, new linear part [0.5 -0.5; 0 1] and
	    // translation (-2, 0), which sends (4, 0) back to (0, 0).
	    if(Math.abs(det)  > Math.abs(rTemp))
		det = det * (1.0 - rTemp / det);
	    else
		det = rTemp * (det / rTemp - 1.0);
	    rTemp = m00 / det;
	    m00 = m11 / det;
	    m11 = rTemp;
	    m01 /= -det;
	    m10 /= -det;
	    // The new translation is minus the inverted linear part applied to the old translation, so
	    // it uses the entries just computed.
	    double tx = this.m02;
	    double ty = this.m12;

	    this.m02 = -tx * this.m00 - ty * this.m01;
	    this.m12 = -tx * this.m10 - ty * this.m11;
            return;
	case TYPE_TRANSLATE:
	    this.m02 = -this.m02;
	    this.m12 = -this.m12;
	    return;
    
	case TYPE_SCALE:       
	    if (this.m00 == 0.0 || this.m11 == 0.0) 
		throw new NoninvertibleTransformException("Singular Scale Transform");
	    // The translation is divided before m00 and m11 become reciprocals. For x -> 2x + 4 this
	    // gives m02 = -2 and m00 = 0.5, that is x -> 0.5x - 2.
	    this.m02 /= -this.m00;
	    this.m12 /= -this.m11;
	    this.m00 = 1.0 / this.m00;
	    this.m11 = 1.0 / this.m11;
	    return;
	}
    }

    /**
     * Answers from the type code alone, reading no matrix entries; a rotation whose code is
     * ROTATE_0 also counts.
     */
    public boolean isIdentity() {
	if ((this.fAccelerator == TYPE_IDENTITY) ||
	    ((this.fAccelerator == TYPE_ROTATE ) &&
	     (this.getRotateType() == ROTATE_0))) {
	    return true;
	}
	return false;
    }

    /**
     * Rectilinear means axis-aligned edges stay axis-aligned. It is true for translate and scale,
     * for rotations coded as exact quarter turns, and for a general matrix whose shear entries are
     * both zero or whose diagonal entries are both zero (an axis swap). A ROTATE_SLOW rotation
     * returns false, even at an angle near a quarter turn.
     */
    public boolean isRectilinear() {
	if ((this.fAccelerator == TYPE_IDENTITY)  ||
	    (this.fAccelerator == TYPE_TRANSLATE) ||
	    (this.fAccelerator == TYPE_SCALE)     ||
	    ((this.fAccelerator == TYPE_ROTATE) &&
	     ((this.getRotateType() == ROTATE_0)   ||
	      (this.getRotateType() == ROTATE_180) ||
	      (this.getRotateType() == ROTATE_90)  ||
	      (this.getRotateType() == ROTATE_270)))) {
	    return true;
	} else {
	    if (this.fAccelerator == TYPE_AFFINE) {
		if ((this.m01 == 0 && this.m10 == 0) ||
		    (this.m00 == 0 && this.m11 == 0)){
		    return true;
		} else {
		    return false;
		}
	    } else {
		return false;
	    }
	}

    }

    /**
     * True for identity, including a zero rotation, and for pure translations; scales return
     * false.
     */
    public boolean isTranslate() {
	if (this.isIdentity() ||
	    this.fAccelerator == TYPE_TRANSLATE) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Identity returns false here because only the TYPE_TRANSLATE and TYPE_SCALE codes are tested.
     */
    public boolean isTranslateOrScale() {
	if (this.fAccelerator == TYPE_TRANSLATE ||
	    this.fAccelerator == TYPE_SCALE) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Sets this to Tx*this, so Tx acts on a point after this transform; it follows the same cases
     * as concatenate but multiplies through PostMatrixMult.
     */
    protected void preConcatenate(AffineTransform Tx) {
	double[] matrix;

	int txType = Tx.fAccelerator;

	// if the transformation to be concatenated is the identity
	// transform, then we just return since the transform
	// to be concatenated onto is not affected

	if (txType == TYPE_IDENTITY) return;


	// if this transformation is the identity transform, then
	// we just set it's state to be the state of the
	// transform to be concatenated

	if (this.fAccelerator == TYPE_IDENTITY) {
	    this.fAccelerator = Tx.fAccelerator;
	    if(this.fAccelerator == TYPE_TRANSLATE){
		this.m02 = Tx.m02;
		this.m12 = Tx.m12;
	    } else {
		this.m00 = Tx.m00;
		this.m10 = Tx.m10;
		this.m01 = Tx.m01;
		this.m11 = Tx.m11;
		this.m02 = Tx.m02;
		this.m12 = Tx.m12;
	    }
	    this.fRotateAccelerator = Tx.fRotateAccelerator;
	    return;
	};

	// if both transformations are translates, then
	// we just adjust the translation terms

	if ((this.fAccelerator == TYPE_TRANSLATE) &&
	    (txType == TYPE_TRANSLATE)){


	    this.m02 += Tx.m02;

	    this.m12 += Tx.m12;

	    return;
	}


	if (txType == TYPE_ROTATE) {
	    if (this.fAccelerator == TYPE_ROTATE) {
		// In this case, we have a pure rotation being preconcatenated
		// to another pure rotation

		if(this.m02 == Tx.m02 && this.m12 == Tx.m12){
		    // if they have both the same center then the
		    // concatenaton of two rotations can be viewed as 
		    // a single rotation by the sum of two angles
		    this.m01 += Tx.m01;

		    // normalize the angle to be in the range of 0 to 2pi

		    this.m01  = FirstCycle(this.m01);

		    // determine which of the fast rotations to use
		    this.fRotateAccelerator = GetFastRotate(this.m01);
		    // for a fast rotation we keep the rotation accelerator
		    // we precompute the necessary sin and cos values
		    if(this.fRotateAccelerator != ROTATE_0){
			this.ComputeCosAndSin();
		    }else {

			this.setToIdentity();

		    }
		    return;
		}
		// if they have a different center
		// the rotation belongs to another affine space
		this.RotateToAffine(this.fRotateAccelerator);
	    }

	    matrix = new double[6];


	    // getMatrix expands Tx's rotation into a matrix before the product.
	    Tx.getMatrix(matrix);
	    this.PostMatrixMult(matrix[0],matrix[1],matrix[2],matrix[3],
						   matrix[4],matrix[5]);
	    this.fAccelerator = this.GetAccelerator();


	    return;

	}

	// This is a rotation and Tx is not, so the rotation is expanded first and the fields hold a
	// matrix.
	if (this.fAccelerator == TYPE_ROTATE) {
	    this.RotateToAffine(this.fRotateAccelerator);

	    if (txType == TYPE_TRANSLATE) {

		// if were a simple rotate followed by a translation
		// then we need to add the translation terms to the
		// rotation terms


		this.m02 += Tx.m02;

		this.m12 += Tx.m12;

		// TYPE_AFFINE is set without reclassifying; the general branches of the point methods
		// handle any matrix, including an expanded half turn whose shear is zero.
		this.fAccelerator = TYPE_AFFINE;

	    } else {

		// Otherwise treat the rotation as an affine matrix


		matrix = new double[6];

		Tx.getMatrix(matrix);
		this.PostMatrixMult(matrix[0],matrix[1],matrix[2],
				    matrix[3],matrix[4],matrix[5]);

		this.fAccelerator = this.GetAccelerator();
	    }
	    return;
	}else if (txType == TYPE_TRANSLATE){

	    // Applying a translation after this transform only shifts its output, so the offsets add;
	    // the type is then recomputed from the fields.
	    this.m02 += Tx.m02;
	    this.m12 += Tx.m12;

	    if (this.fAccelerator != TYPE_TRANSLATE) {
		this.fAccelerator = this.GetAccelerator();
	    }
	    return;
	}
	// Tx is neither identity, a translation nor a rotation here, so its raw fields are its matrix.
	this.PostMatrixMult(Tx.m00, Tx.m10,
			    Tx.m01, Tx.m11,
			    Tx.m02, Tx.m12);
	this.fAccelerator = this.GetAccelerator();
	return;
    }
    /**
     * Prepends a rotation by theta about (x, y), applied after this transform. Angles that
     * normalize to zero return at once, an identity becomes a rotate-state transform, and a
     * rotation with the same centre adds angles. Anything else is multiplied by the rotation
     * matrix through PostMatrixMult.
     */
    protected void preRotate(double theta, double x, double y) {
	double angle = FirstCycle(theta);
	if(angle == 0 || angle == k360DegreeInRadians){ return; }

	switch (this.fAccelerator) {
	case TYPE_IDENTITY:
	    this.fAccelerator = TYPE_ROTATE;
	    this.m01 = angle;
	    this.m02 = x;
	    this.m12 = y;

	    this.fRotateAccelerator = this.GetFastRotate(angle);

	    this.ComputeCosAndSin();

	    return;
    
	case TYPE_ROTATE:

	    // if the centers match then we can treat this as
	    // rotation of the same center

	    if (m02 == x && m12 == y) {
		this.m01 = this.FirstCycle(this.m01 + angle);
		this.fRotateAccelerator = this.GetFastRotate(this.m01);

		if( this.fRotateAccelerator != ROTATE_0 ){
		    this.ComputeCosAndSin();
		}else{
		    this.setToIdentity();
		}
		return;
	    }
	    // With a different centre the rotation is expanded and reclassified, then control falls
	    // through into the matrix case below.
	    this.RotateToAffine(this.fRotateAccelerator);
	    this.fAccelerator = this.GetAccelerator();

	case TYPE_AFFINE:        
	case TYPE_SCALE:       
	case TYPE_TRANSLATE:       
	    double cosr = Math.cos(angle);
	    double sinr = Math.sin(angle);
	    double tmpx, tmpy;
	    // A rotation about (x, y) needs the translation that keeps that point fixed; about the
	    // origin that translation is zero.
	    if( x ==0 && y == 0){
		tmpx = 0.0;
		tmpy = 0.0;
	    } else {
		tmpx = -x * (cosr - 1) + y * sinr;
		tmpy = -x * sinr - y * (cosr - 1);
	    }
	    this.PostMatrixMult(cosr, sinr, -sinr, cosr, tmpx, tmpy);
	    this.fAccelerator = this.GetAccelerator();
	    return;

	} 
    }
    /**
     * Prepends a scale by (sx, sy) about (x, y), applied after this transform. dx and dy are
     * x*(1-sx) and y*(1-sy), the offset that leaves (x, y) in place; for sx = 2 about x = 3, dx =
     * -3, and 3 maps to 2*3 - 3 = 3.
     */
    protected void preScale (double sx, double sy, double x, double y) {
	double dx = x;
	if (dx != 0) dx *= 1-sx;
	double dy = y;
	if (dy != 0) dy *= 1-sy;




	switch (this.fAccelerator) {
	case TYPE_IDENTITY:
	    this.InternalSetToIdentity();
	    this.fAccelerator = TYPE_SCALE;
	    this.m00 = sx;
	    this.m11 = sy;
	    this.m02 = dx;
	    this.m12 = dy;
	    return;
    
	// Scaling after a translation t gives sx*(p + t) + dx, so the old offsets are scaled and added
	// to dx and dy.
	case TYPE_TRANSLATE:
	    dx += sx * this.m02;
	    dy += sy * this.m12;
	    this.InternalSetToIdentity();
	    this.fAccelerator = TYPE_SCALE;
	    this.m00 = sx;
	    this.m11 = sy;
	    this.m02 = dx;
	    this.m12 = dy;

	    return;
	case TYPE_AFFINE:
	case TYPE_SCALE:       
	    // Scaling after the transform multiplies whole rows: the translation here, the linear
	    // entries below. The offset keeps (x, y) fixed.
	    this.m02 = sx * this.m02 + dx;
	    this.m12 = sy * this.m12 + dy;
	    break;
	// The rotation is expanded first so the row scaling below acts on a matrix.
	case TYPE_ROTATE:
	    this.RotateToAffine(this.fRotateAccelerator);
	    this.fAccelerator = TYPE_AFFINE;
	    this.m02 = sx * this.m02 + dx;
	    this.m12 = sy * this.m12 + dy;
	}
	this.m00 *= sx;
	this.m11 *= sy;

	// A scale matrix has zero shear, so only the diagonal needed scaling.
	if(this.fAccelerator == TYPE_SCALE){
	    return;
	}

	// m01 lies in the x row and m10 in the y row, hence sx and sy respectively.
	this.m01 *= sx;
	this.m10 *= sy;
	return;
    }
    /**
     * Prepends a translation, applied after this transform, which only adds to the output offsets;
     * a zero translation does nothing. An expanded rotation is marked TYPE_AFFINE, while scale and
     * translate keep their codes because the added offsets fit them.
     */
    protected void preTranslate(double x, double y) { 
	if (x != 0 || y  != 0) {
	    if (this.fAccelerator == TYPE_IDENTITY) {
		this.m02 = x;
		this.m12 = y;

		this.fAccelerator = TYPE_TRANSLATE;
	    } else {
		if (this.fAccelerator == TYPE_ROTATE) {
		    this.RotateToAffine(this.fRotateAccelerator);
		    this.fAccelerator = TYPE_AFFINE;
		}

		this.m02 += x;
		this.m12 += y;
	    }
	}
    }
    public void prepend(AffineTransform Tx) {
	this.preConcatenate(Tx);
    }
    /**
     * Rotates about the origin, applied before this transform.
     */
    public void rotate(double theta) {
	rotate(theta,0,0);
    }
    /**
     * Appends a rotation by theta about (x, y), applied to a point before this transform. The
     * cases match preRotate, but the matrix case uses PreMatrixMult so the rotation acts first.
     */
    protected void rotate(double theta, double x, double y) { 
	double angle = FirstCycle(theta);

	if(angle == 0 || angle == k360DegreeInRadians){  return; }

	switch (this.fAccelerator) {
	case TYPE_IDENTITY:
	    this.fAccelerator = TYPE_ROTATE;
	    // The angle is already normalized; normalizing again leaves it in the same range.
	    this.m01 = FirstCycle(angle);
	    this.m02 = x;
	    this.m12 = y;

	    this.fRotateAccelerator = this.GetFastRotate(this.m01);

	    this.ComputeCosAndSin();

	    return;
    
	case TYPE_ROTATE:

	    // if the centers match then we can treat this as
	    // rotation of the same center

	    if (this.m02 == x && this.m12 == y) {
		this.m01 = this.FirstCycle(this.m01 + angle);
		this.fRotateAccelerator = this.GetFastRotate(this.m01);

		if( this.fRotateAccelerator != ROTATE_0 ){
		    this.ComputeCosAndSin();
		}else{
		    this.setToIdentity();
		}
		return;
	    }
	    // Falls through into the matrix case; fAccelerator still reads TYPE_ROTATE until it is
	    // recomputed at the end of that case.
	    this.RotateToAffine(this.fRotateAccelerator);

	case TYPE_AFFINE:        
	case TYPE_SCALE:       
	case TYPE_TRANSLATE:
	    double cosr = Math.cos(angle);
	    double sinr = Math.sin(angle);
	    double tmpx, tmpy;
	    if( x ==0 && y == 0){
		tmpx = 0.0;
		tmpy = 0.0;
	    } else {
		// Translation that keeps (x, y) fixed under the rotation: (x - cos*x + sin*y, y - sin*x -
		// cos*y).
		tmpx = -x * (cosr - 1) + y * sinr;
		tmpy = -x * sinr - y * (cosr - 1);
	    }
	    
	    this.PreMatrixMult(cosr, sinr, -sinr, cosr, tmpx, tmpy);
	    this.fAccelerator = this.GetAccelerator();

	    return;

	} 
    }

    /**
     * Scales about the origin, applied before this transform.
     */
    public void scale(double sx, double sy) {
	scale(sx,sy,0,0);
    }

    /**
     * Appends a scale by (sx, sy) about (x, y), applied to points before this transform. The new
     * translation is the old one plus this transform's linear part applied to (dx, dy), and each
     * column of the linear part is scaled. The identity and translate states break out to the code
     * after the switch, which builds a TYPE_SCALE matrix.
     */
    protected void scale (double sx, double sy, double x, double y) {
	double dx = x;
	if (dx != 0) dx *= 1-sx;
	double dy = y;
	if (dy != 0) dy *= 1-sy;


	switch (this.fAccelerator) {
	case TYPE_IDENTITY:
	    break;
    
	// Scaling first and translating after adds the old offset unscaled; scale(2, 3) on a
	// translation by (5, 0) maps (x, y) to (2x + 5, 3y).
	case TYPE_TRANSLATE:
	    dx += this.m02;
	    dy += this.m12;
	    break;

	case TYPE_AFFINE:
	    {
		// The first column (m00, m10) is scaled by sx and the second (m01, m11) by sy, because the
		// scale is applied to the input point.
		this.m02 += dx * this.m00 + dy * this.m01;
		this.m12 += dy * this.m11 + dx * this.m10;
		this.m00 *= sx;
		this.m01 *= sy;
		this.m10 *= sx;
		this.m11 *= sy;

		return;
	    }
	// Same as the affine case with zero shear.
	case TYPE_SCALE:
	    this.m02 += dx * this.m00;
	    this.m12 += dy * this.m11;

	    this.m00 *= sx;
	    this.m11 *= sy;

	    return;

	case TYPE_ROTATE:
	    this.RotateToAffine(this.fRotateAccelerator);
	    this.fAccelerator = TYPE_AFFINE;
	    this.m02 += dx * this.m00 + dy * this.m01;
	    this.m12 += dy * this.m11 + dx * this.m10;
    
	    this.m00 *= sx;
	    this.m01 *= sy;
	    this.m10 *= sx;
	    this.m11 *= sy;

	    return;
	}
	// Reached only from the identity and translate cases, whose dx and dy already hold the final
	// offsets.
	this.fAccelerator = TYPE_SCALE;
	this.InternalSetToIdentity();

	this.m00 = sx;
	this.m11 = sy;
	this.m02 = dx;
	this.m12 = dy;
    }
    /**
     * Also the way out of the rotate state when accumulated angles reach a full turn.
     */
    public void setToIdentity() {
	this.InternalSetToIdentity();
	this.fAccelerator = TYPE_IDENTITY;
    }
    public void setToRotation(double theta) {
	setToRotation(theta,0,0);
    }

    /**
     * Replaces this transform with a rotation about (x, y). InternalSetToIdentity clears leftover
     * fields first, so m00 is 1 in the rotate state. An angle that normalizes to exactly zero
     * yields the identity instead of a zero rotation.
     */
    protected void setToRotation (double theta, double x, double y) { 
	this.InternalSetToIdentity();
	this.fAccelerator = TYPE_ROTATE;
	double angle = this.FirstCycle(theta);

	this.fRotateAccelerator = this.GetFastRotate(angle);

	if(this.fRotateAccelerator != ROTATE_0){
	    this.m01 = angle;
	    this.m02 = x;
	    this.m12 = y;

	    this.ComputeCosAndSin();
	}else{
	    this.fAccelerator = TYPE_IDENTITY;
	}
    
	return;
    }
    public void setToScale(double sx, double sy) {
	setToScale(sx,sy,0,0);
    }
    /**
     * Replaces this transform with a scale about (x, y); the offset x*(1-sx) keeps (x, y) fixed.
     * Scale factors of exactly 1 and 1 give the identity, whose translation is zero anyway.
     */
    protected void setToScale (double sx, double sy, double x, double y) { 
	this.InternalSetToIdentity();
	if (sx == 1 && sy == 1) {
	    this.fAccelerator = TYPE_IDENTITY;
	} else {
	    this.fAccelerator = TYPE_SCALE;
	    this.m00 = sx;
	    this.m11 = sy;
	    this.m02 = x * (1-sx);
	    this.m12 = y * (1-sy);
	}
    }

    /**
     * Zero offsets yield the identity code, so later calls keep their shortcuts.
     */
    public void setToTranslation(double tx, double ty) {
	this.InternalSetToIdentity();
	if (tx != 0 || ty != 0) {
	    this.fAccelerator = TYPE_TRANSLATE;
	    this.m02 = tx;
	    this.m12 = ty;
	} else {
	    this.fAccelerator = TYPE_IDENTITY;
	}
    }

    /**
     * Prints the six raw fields in row order; in the rotate state those are the angle, sine,
     * cosine and centre rather than the expanded matrix.
     */
    public String toString() {
	return "AffineTransform[["
	    +_matround(m00)+", "
	    +_matround(m01)+", "
	    +_matround(m02)+"], ["
	    +_matround(m10)+", "
	    +_matround(m11)+", "
	    +_matround(m12)+"]]"
	    ;
    }

    /**
     * Maps one point, branching on the type code. A null ptDst gets a new Point2D.Float, and the
     * source coordinates are read before writing, so ptSrc and ptDst may be the same object.
     */
    public Point2D transform(Point2D ptSrc, Point2D ptDst) {
	double x, y;

	if (ptDst == null) {
	    ptDst = new Point2D.Float();
	}

	x = ptSrc.getX();
	y = ptSrc.getY();

	switch (this.fAccelerator) {
	case TYPE_IDENTITY:
	    ptDst.setLocation(x, y);
	    break;
	case TYPE_TRANSLATE:
	    ptDst.setLocation(x + this.m02, y + this.m12);
	    break;

	case TYPE_SCALE:
	    ptDst.setLocation(m00*x+this.m02, m11*y+this.m12);
	    break;

	case TYPE_ROTATE:
	    // About the origin the quarter turns are plain coordinate swaps and sign changes.
	    if(this.m02 == 0  &&  this.m12 == 0) {
		switch(this.fRotateAccelerator){
		case AffineTransform.ROTATE_0:
		    ptDst.setLocation(x, y);
		    break;
		case AffineTransform.ROTATE_90:
		    ptDst.setLocation(-y, x);
		    break;
		case AffineTransform.ROTATE_180:
		    ptDst.setLocation(-x, -y);
		    break;
		case AffineTransform.ROTATE_270:
		    ptDst.setLocation(y, -x);	break;
		case AffineTransform.ROTATE_SLOW:
		    ptDst.setLocation(m11*x - m10*y,  m10*x + m11*y);
		    break;
		}
	    } else{
		{
		switch(this.fRotateAccelerator){
		case AffineTransform.ROTATE_0:
		    ptDst.setLocation(x, y);
		    break;
		// Quarter turn about (cx, cy): (x, y) -> (cx - (y - cy), cy + (x - cx)); with centre (1,
		// 2), the point (3, 2) maps to (1, 4).
		case AffineTransform.ROTATE_90:
		    ptDst.setLocation(-y + this.m02 + this.m12, x - this.m02 + this.m12);
		    break;
		case AffineTransform.ROTATE_180:
		    ptDst.setLocation(-x + 2.0 * this.m02, -y + 2.0 *this.m12);
		    break;
		case AffineTransform.ROTATE_270:
		    ptDst.setLocation(y + this.m02 - this.m12, -x + this.m02 + this.m12);
		    break;
		// General rotation about the centre: the rotated point plus (1 - cos) times the centre and
		// the sine cross terms, the same offset as RotateToAffine.
		case AffineTransform.ROTATE_SLOW:
		    ptDst.setLocation(m11*x - m10*y + (1.0-m11)*m02 + m10*m12,
				      m10*x + m11*y + (1.0-m11)*this.m12 - m10*this.m02);
		    break;
		}
		}
	    }
	    break;
	case TYPE_AFFINE:
	    ptDst.setLocation(m00*x + m01*y + this.m02, m10*x + m11*y + this.m12);
	    break;
	}

	return ptDst;
    }

    /**
     * Maps numPts interleaved x, y pairs from ptSrc at srcOff into ptDst at dstOff, with the same
     * type dispatch as the single-point form. Each pair is read before it is written, so the same
     * array at the same offset works in place. Per-call offsets such as xCorrect are computed once
     * before the loop, and numPts of zero or less writes nothing.
     */
    public void transform(double[] ptSrc, int srcOff, double[] ptDst, int dstOff, int numPts) {
	double x,y;

	int nPts = numPts;
	int drcOff = dstOff;
	// Identity and a zero rotation only copy.
	if ((this.fAccelerator != TYPE_IDENTITY) &&
	    ((this.fAccelerator != TYPE_ROTATE) ||
	     (this.fRotateAccelerator != ROTATE_0))) {

	    switch (this.fAccelerator){
	    case TYPE_TRANSLATE:

		while (--nPts >= 0) {
		    ptDst[drcOff++] = ptSrc[srcOff++] + this.m02;
		    ptDst[drcOff++] = ptSrc[srcOff++] + this.m12;
		    
		}
		break;

	    case TYPE_SCALE:
		while (--nPts >= 0) {
		    ptDst[drcOff++] = ptSrc[srcOff++] * this.m00 + this.m02;
		    ptDst[drcOff++] = ptSrc[srcOff++] * this.m11 + this.m12;
		    
		}
		break;
	    
	    case TYPE_AFFINE:
		while (--nPts >= 0) {
		    x = ptSrc[srcOff++];
		    y = ptSrc[srcOff++];

		    ptDst[drcOff++] = m00*x + m01*y + this.m02;
		    ptDst[drcOff++] = m10*x + m11*y + this.m12;

		}
		break;

	    case TYPE_ROTATE:	

		if(this.m02 == 0 && this.m12 == 0 ){

		    switch(this.fRotateAccelerator){

		    case AffineTransform.ROTATE_0:
			break;
		    case AffineTransform.ROTATE_90:
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = -y;
			    ptDst[drcOff++]  = x;
			}
			break;
		    case AffineTransform.ROTATE_180:
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = -x;
			    ptDst[drcOff++]  = -y;
			}
			break;
		    case AffineTransform.ROTATE_270:
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = y;
			    ptDst[drcOff++]  = -x;
			}
			break;
			
		    case AffineTransform.ROTATE_SLOW:
			{
			    double cos_r, sin_r;;
			    cos_r = this.m11;
			    sin_r = this.m10;
			    while(--nPts >= 0){
				x = ptSrc[srcOff++];
				y = ptSrc[srcOff++];
				ptDst[drcOff++] = cos_r * x - sin_r * y;
				ptDst[drcOff++] = sin_r * x + cos_r * y;
			    }
			    break;
			}
		    }
		} else {
		    
		    switch(this.fRotateAccelerator){
		    case AffineTransform.ROTATE_0:
			// no calculation necessary
			break;
		    case AffineTransform.ROTATE_90:
			// Offsets precomputed for the quarter turn about (cx, cy): x' = -y + cx + cy, y' = x -
			// cx + cy.
			double xCorrect = this.m02 +  this.m12;
			double yCorrect = -this.m02 +  this.m12;
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = -y  + xCorrect;
			    ptDst[drcOff++]  = x   + yCorrect;
			}
			break;
		    case AffineTransform.ROTATE_180:
			xCorrect = this.m02 *2;
			yCorrect = this.m12 *2;
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = -x  + xCorrect;
			    ptDst[drcOff++]  = -y  + yCorrect;
			}
			break;
			
		    case AffineTransform.ROTATE_270:
			xCorrect = this.m02 - this.m12;
			yCorrect = this.m02 + this.m12;
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = y  + xCorrect;
			    ptDst[drcOff++]  =  -x + yCorrect ;
			}
			break;
		    case AffineTransform.ROTATE_SLOW:
			{
			    double yTemp, cos_r, sin_r;;
			    cos_r = this.m11;
			    sin_r = this.m10;
			    yTemp = 1.0 - cos_r;
			    // The offset (1 - cos)*cx + sin*cy, (1 - cos)*cy - sin*cx keeps the centre fixed
			    // and is computed once for all points.
			    xCorrect = yTemp * this.m02 +sin_r * this.m12;
			    yCorrect = yTemp * this.m12 - sin_r * this.m02;
			    while(--nPts >= 0){
				x = ptSrc[srcOff++];
				y = ptSrc[srcOff++];
				ptDst[drcOff++] = cos_r * x - sin_r * y + xCorrect;
				ptDst[drcOff++] = sin_r * x + cos_r * y + yCorrect;
			    }
			    break;
			}
		    }
		}
		break;
	    }
	} else if(ptSrc != ptDst || srcOff != drcOff){
	    while (--nPts >= 0) {
		ptDst[drcOff++] = ptSrc[srcOff++];
		ptDst[drcOff++] = ptSrc[srcOff++];
		
	    }
	}
    }

    /**
     * Double-to-float variant: arithmetic is done in double and each result is rounded to float
     * once. The identity branch always copies, since the two arrays have different types and
     * cannot be the same array.
     */
    public void transform(double[] ptSrc, int srcOff, float[] ptDst, int dstOff, int numPts) {
	int drcOff = dstOff;
	int nPts = numPts;
	double x,y;
	if ((this.fAccelerator != TYPE_IDENTITY) &&
	    ((this.fAccelerator != TYPE_ROTATE) ||
	     (this.fRotateAccelerator != ROTATE_0))) {

	    switch (this.fAccelerator){	    
	    case TYPE_TRANSLATE:
		
		while (--nPts >= 0) {
		    ptDst[drcOff++] = (float) (ptSrc[srcOff++] + this.m02);
		    ptDst[drcOff++] = (float) (ptSrc[srcOff++] + this.m12);
		    
		}
		break;

	    case TYPE_SCALE:
		while (--nPts >= 0) {
		    ptDst[drcOff++] = (float) (ptSrc[srcOff++] * this.m00 + this.m02);
		    ptDst[drcOff++] = (float) (ptSrc[srcOff++] * this.m11 + this.m12);
		    
		}
		break;
	    
	    case TYPE_AFFINE:
		while (--nPts >= 0) {
		    x = ptSrc[srcOff++];
		    y = ptSrc[srcOff++];

		    ptDst[drcOff++] = (float)(m00*x + m01*y + this.m02);
		    ptDst[drcOff++] = (float)(m10*x + m11*y + this.m12);

		}
		break;

	    case TYPE_ROTATE:	

		if(this.m02 == 0 && this.m12 == 0 ){

		    switch(this.fRotateAccelerator){

		    case AffineTransform.ROTATE_0:
			break;
		    case AffineTransform.ROTATE_90:
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = (float)(-y);
			    ptDst[drcOff++]  = (float)(x);
			}
			break;
		    case AffineTransform.ROTATE_180:
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = (float)(-x);
			    ptDst[drcOff++]  = (float)(-y);
			}
			break;
		    case AffineTransform.ROTATE_270:
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = (float)(y);
			    ptDst[drcOff++]  = (float)(-x);
			}
			break;
			
		    case AffineTransform.ROTATE_SLOW:
			{
			    double cos_r,sin_r;;
			    cos_r = this.m11;
			    sin_r = this.m10;
			    while(--nPts >= 0){
				x = ptSrc[srcOff++];
				y = ptSrc[srcOff++];
				ptDst[drcOff++] = (float) (cos_r * x -  sin_r * y);
				ptDst[drcOff++] = (float) (sin_r * x +  cos_r * y);
			    }
			    break;
			}
		    }
		} else {

		    switch(this.fRotateAccelerator){
		    case AffineTransform.ROTATE_0:
			// no calculation necessary
			break;
		    case AffineTransform.ROTATE_90:
			double xCorrect = this.m02 + this.m12;
			double yCorrect = -this.m02 + this.m12;
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = (float)(-y + xCorrect);
			    ptDst[drcOff++]  = (float)(x  + yCorrect);
			}
			break;
		    case AffineTransform.ROTATE_180:
			xCorrect = this.m02 *2;
			yCorrect = this.m12 *2;
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = (float)(-x  + xCorrect);
			    ptDst[drcOff++]  = (float)(-y  + yCorrect);
			}
			break;
			
		    case AffineTransform.ROTATE_270:
			xCorrect = this.m02 - this.m12;
			yCorrect = this.m02  + this.m12;
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  =  (float)(y  + xCorrect);
			    ptDst[drcOff++]  =  (float)(-x + yCorrect);
			}
			break;
		    case AffineTransform.ROTATE_SLOW:
			{
			    double yTemp, cos_r, sin_r;;
			    cos_r = this.m11;
			    sin_r = this.m10;
			    yTemp = 1.0 - cos_r;
			    xCorrect = yTemp * this.m02 +sin_r * this.m12;
			    yCorrect = yTemp * this.m12 - sin_r * this.m02;

			    while(--nPts >= 0){
				x = ptSrc[srcOff++];
				y = ptSrc[srcOff++];
				ptDst[drcOff++] = (float)(cos_r * x - sin_r * y + xCorrect);
				ptDst[drcOff++] = (float)(sin_r * x + cos_r * y + yCorrect);
			    }
			    break;
			}
		    }
		}
		break;
	    }
	} else {
	    while (--nPts >= 0) {
		ptDst[drcOff++] = (float)(ptSrc[srcOff++]);
		ptDst[drcOff++] = (float)(ptSrc[srcOff++]);
		
	    }
	}
    }

    /**
     * Float-to-double variant: each float coordinate widens exactly, so results match the double
     * form for the same values. The identity branch always copies because the arrays differ in
     * type.
     */
    public void transform(float[] ptSrc, int srcOff, double[] ptDst, int dstOff, int numPts) {

	int drcOff = dstOff;
	int nPts = numPts;
	double x, y,xCorrect, yCorrect;
	if ((this.fAccelerator != TYPE_IDENTITY) &&
	    ((this.fAccelerator != TYPE_ROTATE) ||
	     (this.fRotateAccelerator != ROTATE_0))) {
	    switch (this.fAccelerator){
	    case TYPE_TRANSLATE:

		while (--nPts >= 0) {
		    ptDst[drcOff++] = ptSrc[srcOff++] + this.m02;
		    ptDst[drcOff++] = ptSrc[srcOff++] + this.m12;
		    
		}
		break;

	    case TYPE_SCALE:
		while (--nPts >= 0) {
		    ptDst[drcOff++] = ptSrc[srcOff++] * this.m00 + this.m02;
		    ptDst[drcOff++] = ptSrc[srcOff++] * this.m11 + this.m12;
		    
		}
		break;
	    
	    case TYPE_AFFINE:
		while (--nPts >= 0) {
		    x = ptSrc[srcOff++];
		    y = ptSrc[srcOff++];

		    ptDst[drcOff++] = m00*x + m01*y + this.m02;
		    ptDst[drcOff++] = m10*x + m11*y + this.m12;

		}
		break;

	    case TYPE_ROTATE:	

		if(this.m02 == 0 && this.m12== 0 ){

		    switch(this.fRotateAccelerator){

		    case AffineTransform.ROTATE_0:
			break;
		    case AffineTransform.ROTATE_90:
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = -y;
			    ptDst[drcOff++]  = x;
			}
			break;
		    case AffineTransform.ROTATE_180:
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = -x;
			    ptDst[drcOff++]  = -y;
			}
			break;
		    case AffineTransform.ROTATE_270:
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = y;
			    ptDst[drcOff++]  = -x;
			}
			break;
			
		    case AffineTransform.ROTATE_SLOW:
			{
			    double cos_r, sin_r;;
			    cos_r = this.m11;
			    sin_r = this.m10;
			    while(--nPts >= 0){
				x = ptSrc[srcOff++];
				y = ptSrc[srcOff++];
				ptDst[drcOff++] = cos_r * x - sin_r * y;
				ptDst[drcOff++] = sin_r * x + cos_r * y;
			    }
			    break;
			}
		    }
		} else {
		    switch(this.fRotateAccelerator){
		    case AffineTransform.ROTATE_0:
			// no calculation necessary
			break;
		    case AffineTransform.ROTATE_90:
			xCorrect = (this.m02 + this.m12);
			yCorrect = (-this.m02 + this.m12);
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = -y + xCorrect;
			    ptDst[drcOff++]  = x  + yCorrect;
			}
			break;
		    case AffineTransform.ROTATE_180:
			xCorrect =  this.m02 * 2;
			yCorrect =  this.m12 *2;
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = -x  + xCorrect;
			    ptDst[drcOff++]  = -y  + yCorrect;
			}
			break;
			
		    case AffineTransform.ROTATE_270:
			xCorrect = (this.m02 - this.m12);
			yCorrect = (this.m02  + this.m12);
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  =  y  + xCorrect;
			    ptDst[drcOff++]  =  -x + yCorrect;
			}
			break;
		    case AffineTransform.ROTATE_SLOW:
			{
			    double cos_r, sin_r;;
			    double yTemp;
			    cos_r = this.m11;
			    sin_r = this.m10;
			    yTemp = 1.0 - cos_r;
			    xCorrect = yTemp * this.m02 +sin_r * this.m12;
			    yCorrect = yTemp * this.m12 - sin_r * this.m02;

			    while(--nPts >= 0){
				x = ptSrc[srcOff++];
				y = ptSrc[srcOff++];
				ptDst[drcOff++] = cos_r * x - sin_r * y + xCorrect;
				ptDst[drcOff++] = sin_r * x + cos_r * y + yCorrect;
			    }
			    break;
			}
		    }
		}
		break;
	    }
	} else {
	    while (--nPts >= 0) {
		ptDst[drcOff++] = ptSrc[srcOff++];
		ptDst[drcOff++] = ptSrc[srcOff++];

	    }
	}
    }

    /**
     * Float-to-float variant. Most branches compute in double and round once. The translate branch
     * adds offsets rounded to float, and the centred rotations add a float-rounded offset to a
     * float-rounded rotated value, so results can differ in the last bit from the double form.
     */
    public void transform(float[] ptSrc, int srcOff, float[] ptDst, int dstOff, int numPts) {
	int drcOff = dstOff;
	int nPts = numPts;
	double x,y;

	if ((this.fAccelerator != TYPE_IDENTITY) &&
	    ((this.fAccelerator != TYPE_ROTATE) ||
	     (this.fRotateAccelerator != ROTATE_0))) {

	    switch (this.fAccelerator){
	    case TYPE_TRANSLATE:

		while (--nPts >= 0) {
		    ptDst[drcOff++] = ptSrc[srcOff++] + (float)this.m02;
		    ptDst[drcOff++] = ptSrc[srcOff++] + (float)this.m12;
		    
		}
		break;

	    case TYPE_SCALE:
		while (--nPts >= 0) {
		    ptDst[drcOff++] = (float)(ptSrc[srcOff++] * this.m00 + this.m02);
		    ptDst[drcOff++] = (float)(ptSrc[srcOff++] * this.m11 + this.m12);
		    
		}
		break;
	    
	    case TYPE_AFFINE:
		while (--nPts >= 0) {
		    x = ptSrc[srcOff++];
		    y = ptSrc[srcOff++];

		    ptDst[drcOff++] = (float)(m00*x + m01*y + this.m02);
		    ptDst[drcOff++] = (float)(m10*x + m11*y + this.m12);

		}
		break;

	    case TYPE_ROTATE:	

		if(this.m02 == 0 && this.m12 == 0 ){

		    switch(this.fRotateAccelerator){

		    case AffineTransform.ROTATE_0:
			break;
		    case AffineTransform.ROTATE_90:
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = (float)(-y);
			    ptDst[drcOff++]  = (float)(x);
			}
			break;
		    case AffineTransform.ROTATE_180:
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = (float)(-x);
			    ptDst[drcOff++]  = (float)(-y);
			}
			break;
		    case AffineTransform.ROTATE_270:
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = (float)(y);
			    ptDst[drcOff++]  = (float)(-x);
			}
			break;
			
		    case AffineTransform.ROTATE_SLOW:
			{
			    double cos_r, sin_r;;
			    cos_r = this.m11;
			    sin_r = this.m10;
			    while(--nPts >= 0){
				x = ptSrc[srcOff++];
				y = ptSrc[srcOff++];
				ptDst[drcOff++] = (float)(cos_r * x - sin_r * y);
				ptDst[drcOff++] = (float)(sin_r * x + cos_r * y);
			    }
			    break;
			}
		    }
		} else {
		    switch(this.fRotateAccelerator){
		    case AffineTransform.ROTATE_0:
			// no calculation necessary
			break;
		    case AffineTransform.ROTATE_90:
			float xCorrect = (float)(this.m02 + this.m12);
			float yCorrect = (float)(-this.m02 + this.m12);
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = (float)(-y) + xCorrect;
			    ptDst[drcOff++]  = (float)(x)  + yCorrect;
			}
			break;
		    case AffineTransform.ROTATE_180:
			xCorrect = (float)(this.m02 *2);
			yCorrect = (float)(this.m12 *2);
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  = (float)( -x) + xCorrect;
			    ptDst[drcOff++]  = (float)( -y) + yCorrect;
			}
			break;
			
		    case AffineTransform.ROTATE_270:
			xCorrect = (float)(this.m02 - this.m12);
			yCorrect = (float)(this.m02  + this.m12);
			while(--nPts >= 0){
			    x = ptSrc[srcOff++];
			    y = ptSrc[srcOff++];
			    ptDst[drcOff++]  =  (float)(y)  + xCorrect;
			    ptDst[drcOff++]  =  (float)(-x) + yCorrect;
			}
			break;
		    case AffineTransform.ROTATE_SLOW:
			{
			    double cos_r, sin_r, yTemp;;
			    cos_r = this.m11;
			    sin_r = this.m10;
			    yTemp = 1.0 - cos_r;
			    xCorrect = (float) (yTemp * this.m02 +sin_r * this.m12);
			    yCorrect = (float) (yTemp * this.m12 - sin_r * this.m02);

			    while(--nPts >= 0){
				x = ptSrc[srcOff++];
				y = ptSrc[srcOff++];
				ptDst[drcOff++] = (float) (cos_r * x - sin_r * y) + xCorrect;
				ptDst[drcOff++] = (float) (sin_r * x + cos_r * y) + yCorrect;
			    }
			    break;
			}
		    }
		}
		break;
	    }
	}else if(ptSrc != ptDst || srcOff != drcOff){
	    while (--nPts >= 0) {
		ptDst[drcOff++] = ptSrc[srcOff++];
		ptDst[drcOff++] = ptSrc[srcOff++];
	    }
	}

    }

    /**
     * Point-object variant: every ptDst element in the range must already exist, because results
     * are written with setLocation rather than into new objects. Both coordinates of a source
     * point are read before the write, so the same array and offset may be used.
     */
    public void transform(Point2D[] ptSrc, int srcOff, Point2D[] ptDst, int dstOff, int numPts) {
	double x,y;
	double xCorrect, yCorrect;

	int nPts = numPts;
	int drcOff = dstOff;
	if ((this.fAccelerator != TYPE_IDENTITY) &&
	    ((this.fAccelerator != TYPE_ROTATE) ||
	     (this.fRotateAccelerator != ROTATE_0))) {

	    switch (this.fAccelerator){
	    case TYPE_TRANSLATE:

		while( --nPts >= 0) {
		    ptDst[drcOff].setLocation(ptSrc[srcOff].getX() + this.m02,
					      ptSrc[srcOff].getY() + this.m12);
		    srcOff++;
		    drcOff++;
		}
		break;

	    case TYPE_SCALE:
		while( --nPts >= 0) {
		    ptDst[drcOff].setLocation(ptSrc[srcOff].getX() * this.m00 + this.m02,
					      ptSrc[srcOff].getY() * this.m11 + this.m12);
		    srcOff++;
		    drcOff++;
		}
		break;


	    case TYPE_AFFINE:
		while (--nPts >= 0) {
		    Point2D srcPoint = ptSrc[srcOff];
		    x = srcPoint.getX();
		    y = srcPoint.getY();

		    ptDst[drcOff].setLocation(m00*x + m01*y + this.m02,
					      m10*x + m11*y + this.m12);
		    srcOff++;
		    drcOff++;

		}
		break;

	    case TYPE_ROTATE :
		if(this.m02 ==0 && this.m12 ==0 ){
		    switch(this.fRotateAccelerator){
		    case AffineTransform.ROTATE_90:
			while(--nPts >= 0){
			    ptDst[drcOff].setLocation(-ptSrc[srcOff].getY(),
						      ptSrc[srcOff].getX());
			    srcOff++;
			    drcOff++;
			}
			break;
		    case AffineTransform.ROTATE_180:
			while(--nPts >= 0){
			    ptDst[drcOff].setLocation(-ptSrc[srcOff].getX(),
						      -ptSrc[srcOff].getY());
			    srcOff++;
			    drcOff++;
			}
			break;
		    case AffineTransform.ROTATE_270:
			while(--nPts >= 0){
			    ptDst[drcOff].setLocation(ptSrc[srcOff].getY(),
						      -ptSrc[srcOff].getX() );
			    srcOff++;
			    drcOff++;
			}
			break;
		    case AffineTransform.ROTATE_SLOW:
			{
			    double cos_r,sin_r;
			    cos_r = this.m11;
			    sin_r = this.m10;

			    while (--nPts >= 0) {
				Point2D srcPoint = ptSrc[srcOff];
				x = srcPoint.getX();
				y = srcPoint.getY();
				ptDst[drcOff].setLocation((cos_r * x - sin_r * y),
							  (sin_r * x + cos_r * y));
				srcOff++;
				drcOff++;
			    }
			    break;
			}
		    }
		} else {
		    switch(this.fRotateAccelerator){
		    case AffineTransform.ROTATE_90:
			xCorrect = (this.m02 + this.m12);
			yCorrect = (-this.m02 + this.m12);
			while(--nPts >= 0){
			    ptDst[drcOff].setLocation(-ptSrc[srcOff].getY() + xCorrect,
						      ptSrc[srcOff].getX()  + yCorrect);
			    srcOff++;
			    drcOff++;
			}
			break;
		    case AffineTransform.ROTATE_180:
			xCorrect = (this.m02 *2);
			yCorrect = (this.m12 *2);
			while(--nPts >= 0){
			    ptDst[drcOff].setLocation(-ptSrc[srcOff].getX() + xCorrect,
						      -ptSrc[srcOff].getY() + yCorrect);
			    srcOff++;
			    drcOff++;
			}
			break;

		    case AffineTransform.ROTATE_270:
			xCorrect = (this.m02 - this.m12);
			yCorrect = (this.m02  + this.m12);
			while(--nPts >= 0){
			    ptDst[drcOff].setLocation(ptSrc[srcOff].getY() + xCorrect,
						      -ptSrc[srcOff].getX() + yCorrect);
			    srcOff++;
			    drcOff++;
			}
			break;
		    case AffineTransform.ROTATE_SLOW:
			{
			    double cos_r, sin_r, yTemp;
			    cos_r = this.m11;
			    sin_r = this.m10;
			    yTemp = 1.0 - cos_r;
			    xCorrect = yTemp * this.m02 +sin_r * this.m12;
			    yCorrect = yTemp * this.m12 - sin_r * this.m02;
			    while (--nPts >= 0) {
				Point2D srcPoint = ptSrc[srcOff];
				x = srcPoint.getX();
				y = srcPoint.getY();
				ptDst[drcOff].setLocation(cos_r * x - sin_r * y + xCorrect,
							  sin_r * x + cos_r * y + yCorrect);
				srcOff++;
				drcOff++;
			    }
			    break;
			}
		    }
		}
		break;
	    }
	} else if(ptSrc != ptDst || srcOff != drcOff){
	    while (--nPts >= 0) {
		// setLocation(Point2D) copies the coordinates, so destination objects stay distinct from
		// the sources.
		ptDst[drcOff].setLocation(ptSrc[srcOff]);
		srcOff++;
		drcOff++;
	    }
	}
    }
    /**
     * Appends a translation, applied to points before this transform, so the offset passes through
     * the linear part: translation += M*(x, y). The cases fall through: a rotation is expanded,
     * the affine case adds the shear terms, and the scale case adds the diagonal terms. For a
     * scale of 2 and 3, translate(1, 1) adds (2, 3) to the translation.
     */
    public void translate(double x, double y) {
	if( x == 0 && y== 0){ return; }

	switch (this.fAccelerator) {
	case TYPE_IDENTITY:

	    this.m02 = x;
	    this.m12 = y;

	    this.fAccelerator = TYPE_TRANSLATE;
	    return;

	case TYPE_TRANSLATE:

	    this.m02 += x;
	    this.m12 += y;
	    return;

	case TYPE_ROTATE:
	    this.RotateToAffine(this.fRotateAccelerator);
	    this.fAccelerator = TYPE_AFFINE;

	case TYPE_AFFINE:

	    // Shear contributions; the diagonal ones are added by the scale case below.
	    this.m02 += y * m01;
	    this.m12 += x * m10;

	case TYPE_SCALE:

	    this.m02 += x * m00;
	    this.m12 += y * m11;
	    return;
	}

    }

}
