package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.util.compoundDoc.IStorage;
import com.evrinex.util.dev.NotImplementedException;

/**
  The MwfLabelAttrs class is the abstract base class for the label
  attribute classes. It defines the shared common behaviour of the label
  attribute classes.
  @see com.evrinex.mapGuide.mwf.MwfSymbolLabelAttrs
  @see com.evrinex.mapGuide.mwf.MwfPolylineLabelAttrs
  @see com.evrinex.mapGuide.mwf.MwfPolygonLabelAttrs
**/
public abstract class MwfLabelAttrs implements Cloneable {
    /**
     * Every field below is set in the constructor, so a new instance never holds Java defaults
     * except where a default is assigned explicitly.
     */
    private String  m_fontName;  // typeface name (e.g., "Arial")
    private int     m_fontWeight;
    private boolean m_fontItalic;
    private float   m_labelHeight;
    private int     m_labelColor;
    private BkMode  m_labelBkMode;
    private int     m_labelBkColor;
    private boolean m_overpostObjects;
    private boolean m_postObjectLabels;
    private double  m_fromScale;
    private double  m_toScale;
    private int     m_sizeUnits;
/**
  Constructs an MwfLabelAttrs.
**/
public
MwfLabelAttrs() {
    // By default labels may be drawn over point symbols rather than cut where they collide.
    m_overpostObjects  = true;
    m_postObjectLabels = false;
    m_fromScale        = 0.0;
    // The scale range runs from 0 to 1e12 by default, so labels are visible at every practical
    // scale until a range is set.
    m_toScale          = 1e12;  // big map scale number
    m_fontName         = OpsFont.getDefaultFontName();
    // 400 lies inside the documented legal weight range of 100 to 1000.
    m_fontWeight       = 400;
    m_fontItalic       = false;
    // Both colours are palette indexes, not RGB values.
    m_labelColor       = 0x33;
    m_labelBkMode      = BkMode.GHOSTED;
    m_labelBkColor     = 0x30;
    // With size units 0 this height is read in document units.
    m_labelHeight      = 0.003f;  // reasonable default
    // Kept in step with the layer default in MwfLayerAttrsInfo, where 0 also means document units.
    m_sizeUnits        = 0;       // MWCIsDocumentUnits
}
/**
  Constructs a copy of an MwfLabelAttrs.
  @param copyVal The MwfLabelAttrs from which to make a copy.
**/
public
MwfLabelAttrs(MwfLabelAttrs copyVal) {
    // Always raises, so a copy cannot be built through this constructor.
    NotImplementedException.raise();
}
/**
  Obtains the name of the typeface used for this MwfLabelAttrs' label.
  @return The name of the typeface used for this MwfLabelAttrs' label.
**/
public String
getFontName() {
    return m_fontName;
}
/**
  Specifies the name of the typeface used for this MwfLabelAttrs' label.
  @param name The new name of the typeface used for this MwfLabelAttrs' label.
**/
public void
setFontName(String name) {
    // No check is made here; a null name is stored as given and later passed on to the font by
    // getFont.
    m_fontName = name;
}
/**
  Obtains the font weight of the label font of this MwfLabelAttrs.

  <p>The font weight determines how heavy (thick) the label font will be.
  Legal values range from 100 (light) to 1000 (heavy), and constants are
  provided that correspond to some commonly used font weights.
  @return The font weight.
**/
public int
getFontWeight() {
    return m_fontWeight;
}
/**
  Specifies the font weight of the label font of this MwfLabelAttrs.

  <p>The font weight determines how heavy (thick) the label font will be.
  Legal values range from 100 (light) to 1000 (heavy), and constants are
  provided that correspond to some commonly used font weights.
  @param weight The new font weight.
**/
public void
setFontWeight(int weight) {
    // The documented 100 to 1000 range is not enforced; any int is stored.
    m_fontWeight = weight;
}
/**
  Obtains the attributes of this <code>MwfLabelAttrs</code> object reflected
  in an OPS font.
  @param mFont The OPS font that will be affected.
**/
public void
getFont(OpsFont mFont) {
    // Every displayable attribute is copied onto the font. Aspect and rotation are always reset to
    // 1.0 and 0.0, so any earlier values on the font are overwritten.
    mFont.setTypeFace(m_fontName);
    mFont.setWeight(m_fontWeight);
    mFont.setItalic(m_fontItalic);
    mFont.setColor(m_labelColor);
    mFont.setBkMode(m_labelBkMode);
    mFont.setBkColor(m_labelBkColor);
    mFont.setCharHeight(m_labelHeight);
    mFont.setCharAspect(1.0f);
    mFont.setRotateAngle(0.0f);
}
/**
  Tests if the font of this MwfLabelAttrs is italic.
  @return Returns true if the font is italic, and false otherwise.
**/
public boolean
getFontItalic() {
    return m_fontItalic;
}
/**
  Specifies if the font is italic or not.
  @param fontItalic A flag indicating the new italic state of the font.
**/
public void
setFontItalic(boolean fontItalic) {
    m_fontItalic = fontItalic;
}
/**
  Obtains the character height of the label font of this
  <code>MwfLabelAttrs</code>.
  @return
    The character height of the label font of this
    <code>MwfLabelAttrs</code>, expressed in document units.
  @see #setHeight(float)
**/
public float
getHeight() {
    return m_labelHeight;
}
/**
  Specifies the character height of the label font of this
  <code>MwfLabelAttrs</code>.
  @param labelHeight
    The height in document units of the label font of this
    <code>MwfLabelAttrs</code>.
  @see #getHeight()
**/
public void
setHeight(float labelHeight) {
    // No unit conversion is done; the meaning of the value depends on getSizeUnits.
    m_labelHeight = labelHeight;
}
/**
  Obtains the font color of this <code>MwfLabelAttrs</code>, expressed as a
  palette index.
  @return The 8-bit palette index of the font color of this
    <code>MwfLabelAttrs</code>.
**/
public int
getColor() {
    return m_labelColor;
}
/**
  Specifies the font color of this <code>MwfLabelAttrs</code>, expressed as a
  palette index.
  @param labelColor The 8-bit palette index of the new font color.
**/
public void
setColor(int labelColor) {
    m_labelColor = labelColor;
}
/**
  Obtains the font background color of this <code>MwfLabelAttrs</code>,
  expressed as a palette index.
  @return The 8-bit palette index of the font background color of this
    <code>MwfLabelAttrs</code>.
**/
public int
getBkColor() {
    return m_labelBkColor;
}
/**
  Specifies the font backgound color of this <code>MwfLabelAttrs</code>,
  expressed as a palette index.
  @param labelBkColor The 8-bit palette index of the new font backgound color.
**/
public void
setBkColor(int labelBkColor) {
    m_labelBkColor = labelBkColor;
}
/**
  Obtains the font display mode of this <code>MwfLabelAttrs</code>.

  <p>The font display mode specifies how how the default background color will
  be rendered: transparently or opaquely.
  @return The font display mode of this <code>MwfLabelAttrs</code>.
  @see BkMode
  @see #setBkMode(BkMode)
**/
public BkMode
getBkMode() {
    return m_labelBkMode;
}
/**
  Specifies the font display mode of this <code>MwfLabelAttrs</code>.

  <p>The font display mode specifies how how the default background color will
  be rendered: transparently or opaquely.
  @param labelBkMode The new font dislay mode.
  @see BkMode
  @see #getBkMode()
**/
public void
setBkMode(BkMode labelBkMode) {
    m_labelBkMode = labelBkMode;
}
/**
  Obtains the visibility range of the <code>MwfLabelAttrs</code>.

  <p>The <em>visibility range</em> of the <code>MwfLabelAttrs</code> is the
  scale range whithin which its labels will be displayed.
  @return
    A double array containing the low (element 0) and high (element 1) values
    of the visibility range of the <code>MwfLabelAttrs</code>.
**/
public double[]
getVisibilityRange() {
    // A new array is returned on each call, so changing it does not alter this object.
    double[] range = new double[2];
    range[0] = m_fromScale;
    range[1] = m_toScale;
    return range;
}
/**
  Specifies the visibility range of the <code>MwfLabelAttrs</code>.

  <p>The <em>visibility range</em> of the <code>MwfLabelAttrs</code> is the
  scale range whithin which its labels will be displayed.
  @param fromScale The lowest value of the visibility range.
  @param toScale The highest value of the visibility range.
**/
public void
setVisibilityRange(double fromScale, double toScale) {
    // The order of the two values is not checked; a caller can store a from scale above the to
    // scale.
    m_fromScale = fromScale;
    m_toScale = toScale;
}
/**
  Used to determine relative priorities between symbol and label collision
  avoidance.

  @return 
    The boolean flag whether or not point labels that collide with point symbols 
    are overpostd 
**/
public boolean
getOverpostObjects() {
    return m_overpostObjects;
}
/**
  Used to determine relative priorities between symbol and label collision
  avoidance.

  @param overpostObjects - the boolean flag of whether or not point labels that collide with point symbols 
                should be overpostd. If not, the point labels are cut.
**/
public void
setOverpostObjects(boolean overpostObjects) {
    m_overpostObjects = overpostObjects;
}
/**
  Obtains the value of the poast object labels behavior flag.
  @return 
    The value of the post object labels behavior flag for this 
    <code>MwfLabelAttrs</code>.
  @see #setPostObjectLabels(boolean)
**/
public boolean
getPostObjectLabels() {
    return m_postObjectLabels;
}
/**
  Specifies the value of the post object labels behavior flag.
  @param postObjectLabels
    The boolean flag whether or not labels should be positioned near the
    object the label applies to.
  <p><br>Note: PostObjectLabels is only applicable to polyline and polygon layers
*/
public void
setPostObjectLabels(boolean postObjectLabels) {
    m_postObjectLabels = postObjectLabels;
}
/**
  Obtains the value of the size units flag for the label.
  @return 
    The size units of the label text.  Legal values are:
    <ul>
    <li>0 : Size units are in Document Units.</li>
    <li>1 : Size units are in Screen Units.</li>
    </ul>
  @see #setSizeUnits(int)
*/
public int
getSizeUnits() {
      return m_sizeUnits;
}
/**
  Specifies the value of the size units flag for the label.
  @param sizeUnits
    The boolean flag whether the units of the label text are in
    Document Units or Screen Units
    <ul>
    <li>0 : Size units are in Document Units.</li>
    <li>1 : Size units are in Screen Units.</li>
    </ul>
  <p><br>Note: Size Units are only applicable to point layers
  @see #getSizeUnits()
*/
public void
setSizeUnits(int sizeUnits) {
    // Values other than 0 and 1 are stored without complaint.
    m_sizeUnits = sizeUnits;
}
/**
  Initializes an OPS font to reflect the displayable text attributes of this
  <code>MwfLabelAttrs</code> object.
  @param mFont The OPS font that will be affected.
**/
public void
initFont(OpsFont mFont) {
    // Always raises; getFont is the working way to fill an OpsFont.
    NotImplementedException.raise();
}
/**
  Reads this <code>MwfLabelAttrs</code> object from a stream in a storage
  element.
  @param input
    The <code>IStorage</code> element from which to read the
    <code>MwfLabelAttrs</code> stream.
  @param streamName
    The full name, including path, of the stream in the storage element that
    will be read.
**/
public abstract void
readStream(IStorage input, String streamName) throws MwfException;
/**
  Writes this <code>MwfLabelAttrs</code> object to a stream in a storage
  element.
  @param output
    The <code>IStorage</code> element to which to write the
    <code>MwfLabelAttrs</code> stream.
  @param streamName
    The name of the stream in the storage element that will be written.
**/
public abstract void
writeStream(IStorage output, String streamName);
/**
  Implements the visitor method callback for this <code>MwfLabelAttrs</code>.

  <p>Each derived class overrides
  this method to invoke the relevant method on the
  <code>MwfLabelAttrsOperation</code> argument, thus implementing the visitor
  pattern.
  @param op
    The <code>MwfLabelAttrsOperation</code> on which to invoke the callback
    method.
**/
public void
doOperation(MwfLabelAttrsOperation op) {
    // The base class raises here, so each subclass must override this to dispatch to its own
    // callback.
    NotImplementedException.raise();
}
/**
  Assigns this <code>MwfLabelAttrs</code> to convert it to a copy of another.
  @param from The <code>MwfLabelAttrs</code> that will be copied.
**/
public void
assign(MwfLabelAttrs from) {
    // Always raises, so assignment is not available on the base class.
    NotImplementedException.raise();
}
}
