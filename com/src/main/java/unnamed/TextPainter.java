/*
 * Extends GraphicsRenderer with row layout and text state. Rows are stacked down from bounds.y,
 * each rowHeight plus rowGap apart. drawText copies the painter's colour, alignment and background
 * settings into the shared textStyle before each string and restores the previous font afterwards.
 * textStyle and bounds are read without null checks, so setTextStyle and setBounds must come
 * before textWidth, drawText or drawRow.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/**
 * Draws rows, text, tick marks and images with a text style.
 */

public class TextPainter  extends GraphicsRenderer {

  public int rowHeight;
  public int rowGap;

  public Rectangle bounds;
  public int offset;

  //Text printing variables:
  public TextStyle textStyle;
  public Justification2 horizontalAlign;
  public Spacing verticalAlign;
  public int fontSize;
  public BackgroundMode direction;
  public int spacing;
  public MapLayer2 backing;
  public int colorCode;

  /**
   * Skips reset and sets no graphics, so numeric fields start at 0 and the alignment and style
   * fields start at null.
   */
  public TextPainter() {}

  public TextPainter(Graphics graphics) {
    super.graphics = graphics;
    reset();
  }

  private void reset() {
    rowHeight = 0;
      rowGap = 0;
      offset = 0;
      textStyle = null;
      horizontalAlign = Justification2.LEFT;
      verticalAlign = Spacing.TIGHT;
      fontSize = 51;
      direction = BackgroundMode.TRANSPARENT;
      spacing = 51;
      colorCode = 48;
      backing = null;
    }

  public void setRowHeight(int rowHeight) {
    this.rowHeight = rowHeight;
  }

  public int textShadowOffset() {
    return bounds.width;
  }

  public int getRowHeight() {
    return this.rowHeight;
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public int getOffset() {
    return this.offset;
  }

  public void setBounds(Rectangle bounds) {
    this.bounds = bounds;
  }

  public Rectangle getBounds() {
    return bounds;
  }

  /**
   * Fills the row area and draws the rectangle of row 'rowIndex'.
   */
  public void drawRow(int rowIndex) {
    // The fill is anchored at (0, 0) whatever the row, while the outline is offset by row. For
    // example, bounds.y 10, rowHeight 20, rowGap 5 and rowIndex 2 give top = 10 + 2 * 25 = 60.
    fillRectangle(new FloatRectangle2(0, 0, textShadowOffset()-1, rowHeight-1), true);
    int top = bounds.y+rowIndex*(rowHeight+this.rowGap);
    drawRectangle(new FloatRectangle2(bounds.x, top, bounds.width, rowHeight-1));
  }

  public void setTextStyle(TextStyle textStyle) {
    this.textStyle = textStyle;
    applyFont(textStyle);
    setFont(this.textStyle);
  }

  public void setVerticalAlign(Spacing verticalAlign) {
    this.verticalAlign = verticalAlign;
  }

  public void setHorizontalAlign(Justification2 horizontalAlign) {
    this.horizontalAlign = horizontalAlign;
  }

  public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
  }

  public void setDirection(BackgroundMode direction) {
    this.direction = direction;
  }

  public void setColorCode(int colorCode) {
    this.colorCode = colorCode;
  }

  public int textWidth(String s) {
    return (int)textStyle.measureWidth(s);
  }

  public void drawText(String s, FloatPoint2 position) {
    TextStyle  oldstyle = getFont();
    // These setters change the textStyle object itself, so the values stay on it after the call.
    // Only the renderer's font is restored from oldstyle.
    textStyle.setFillColor(fontSize);
    textStyle.setAlignment(horizontalAlign);
    textStyle.setPlacement(verticalAlign);
    textStyle.setStyle(direction);
    textStyle.setOutlineColor(spacing);
    setFont(textStyle);
    int flags = Bits.flagsOf(textStyle.getFontName());
    // Flags taken from the font name may transform the string before drawing. With no flags it is
    // drawn unchanged.
    if (flags != 0) {
      s = Bits.applyFlags(s, flags);
    }
    drawTextAt(s, position, true);
    setFont(oldstyle);
  }

  public void drawTicks(FloatPoint2 start, FloatPoint2 end) {
    Stroke2 stroke = new Stroke2(LineType.SOLID,
                           fontSize,
                           1,
                            true);
    Fill fill = new Fill();
    fill.setColorIndex(fontSize);
    fill.setFillType(FillType.FILL_SOLID);
    Stroke2 ostroke = getOutline();
    Fill ofill = getFill();
    //save the previous drawing state
    setOutline(stroke);
    setFill(fill);

    float y = start.y;
    // The span is split into quarters and truncated to an int, giving three interior ticks. For
    // example, start.x 0 and end.x 10 give a step of 2 and ticks at 2, 4 and 6.
    int x_offset = (int)((end.x - start.x) / 4.0);
    for (int i = 1; i < 4; i++) {
      float ltick_x = start.x + i * x_offset;

      //this is a 1x1 rectangle
      strokeRectPath(new FloatRectangle2(ltick_x - 1, y - 1,
                                         1, 1),
               false);
    }

    //restore the previous drawing state
    setOutline(ostroke);
    setFill(ofill);
  }

  /**
   * Draws 'theImage' scaled into the pixel rectangle of 'rec'.
   */
  public void drawImage(FloatRectangle2 rec,
                        Image theImage, ImageObserver obs) {
    Rectangle rect = new Rectangle();
    transformRectToPixels(rec, rect);
    drawImageScaled(theImage, rect.x, rect.y,
              rect.width, rect.height, obs);
  }

  public void clearRect(Rectangle rect) {
    if (rect == null) {
      if (getImage() != null) {
        Graphics g = graphics;
        releaseLock();
        // Only a null rectangle with an image present is handled here: the whole bounds area is
        // filled with the colour mapped from colorCode. Every other case calls Unsupported.fail.
        g.setColor(ColorMap.colorFor(colorCode));
        graphics.fillRect(0, 0, getBounds().width, getBounds().height);
      }
      else {
        Unsupported.fail();
      }
    }
    else {
      Unsupported.fail();
    }
  }




}
