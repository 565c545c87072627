package unnamed;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Transform between data coordinates and screen coordinates.
 */
public class ViewTransform
{
  public FloatRectangle2 dataRect = new FloatRectangle2(0, 0, 1, 1);
  public FloatRectangle2 screenRect = new FloatRectangle2(0, 0, 1, 1);

  /**
   * The anchors map onto each other: screenToData(screenX, screenY) gives (dataX, dataY) exactly.
   */
  public float dataX = 0, screenX = 0; // (dataX, dataY) and (screenX, screenY) define the anchor.
  public float dataY = 0, screenY = 0;

  /**
   * Screen units per data unit; negative when the anchors sit on opposite sides, which flips that
   * axis.
   */
  public double scaleX, scaleY;

  public ViewTransform()
  {
    updateScale();
  }

  /**
   * @param dataAnchorLeft is true if the anchor dataX comes from the left side of the given rect.
   * @param dataAnchorTop is true if the anchor dataY comes from the top side of the given rect.
   */
  public void setDataRect(FloatRectangle2 rect, boolean dataAnchorLeft, boolean dataAnchorTop)
  {
    dataRect = rect;
    if (dataAnchorLeft)
    {
      dataX = rect.x;
    }
    else
    {
      dataX = rect.x + rect.width;
    }
    if (dataAnchorTop)
    {
      dataY = rect.y;
    }
    else
    {
      dataY = rect.y + rect.height;
    }
    updateScale();
  }

  /**
   * @param screenAnchorLeft is true if the anchor screenX comes from the left side of the given rect.
   * @param screenAnchorTop is true if the anchor screenY comes from the top side of the given rect.
   */
  public void setScreenRect(FloatRectangle2 rect, boolean screenAnchorLeft, boolean screenAnchorTop)
  {
    screenRect = rect;
    if (screenAnchorLeft)
    {
      screenX = rect.x;
    }
    else
    {
      screenX = rect.x + rect.width;
    }
    if (screenAnchorTop)
    {
      screenY = rect.y;
    }
    else
    {
      screenY = rect.y + rect.height;
    }
    updateScale();
  }

  /**
   * Same as setScreenRect() but uses screen coordinate integers.
   * @param screenAnchorLeft is true if the anchor screenX comes from the left side of the given rect.
   * @param screenAnchorTop is true if the anchor screenY comes from the top side of the given rect.
   */
  public void setScreenRectangle(Rectangle rect, boolean screenAnchorLeft, boolean screenAnchorTop)
  {
    screenRect = new FloatRectangle2(rect.x, rect.y, rect.width, rect.height);
    if (screenAnchorLeft)
    {
      screenX = rect.x;
    }
    else
    {
      screenX = rect.x + rect.width;
    }
    if (screenAnchorTop)
    {
      screenY = rect.y;
    }
    else
    {
      screenY = rect.y + rect.height;
    }
    updateScale();
  }

  public FloatRectangle2 getDataRect()
  {
    return dataRect;
  }

  public FloatRectangle2 getScreenRect()
  {
    return screenRect;
  }

  public void screenToData(FloatPoint2 screen, FloatPoint2 data)
  {
    // Division by zero scale gives infinity or NaN; a rect of zero width or height must not be
    // set.
    data.x = (float)(dataX + (screen.x - screenX) / scaleX);
    data.y = (float)(dataY + (screen.y - screenY) / scaleY);
  }

  public void dataToScreen(FloatPoint2 data, FloatPoint2 screen)
  {
    screen.x = (float)(screenX + scaleX * (data.x - dataX));
    screen.y = (float)(screenY + scaleY * (data.y - dataY));
  }

  /**
   * Same as dataToScreen() but converts to screen coordinate integers. (Rounds.)
   */
  public void dataToScreenPoint(FloatPoint2 data, Point screen)
  {
    screen.x = roundToInt(screenX + scaleX * (data.x - dataX));
    screen.y = roundToInt(screenY + scaleY * (data.y - dataY));
  }

  public void dataToScreenArrays(float[] dataX, float[] dataY, int numCoords, int[] screenX, int[] screenY)
  {
    for (int i = 0; i < numCoords; i++)
    {
      screenX[i] = roundToInt(this.screenX + scaleX * (dataX[i] - this.dataX));
      screenY[i] = roundToInt(this.screenY + scaleY * (dataY[i] - this.dataY));
    }
  }

  /**
   * Same as dataToScreen() but converts to screen coordinate integers. (Rounds.)
   * The result covers both converted corners, so it never has a negative width or height.
   */
  public void dataToScreenBounds(FloatRectangle2 dataBounds, Rectangle screenBounds)
  {
    Point screenPt = new Point(0, 0);
    screenBounds.width = 0;
    screenBounds.height = 0;
    // Starts as an empty rectangle at the origin corner, then grows to take in the max corner, so
    // a flipped axis still gives a positive size.
    dataToScreenPoint(dataBounds.getOrigin(), screenPt);
    screenBounds.x = screenPt.x;
    screenBounds.y = screenPt.y;
    dataToScreenPoint(dataBounds.getMaxCorner(), screenPt);
    screenBounds.add(screenPt);
  }

  public void dataToScreenRect(FloatRectangle2 data, FloatRectangle2 screen)
  {
    screen.x = (float)(screenX + scaleX * (data.x - dataX));
    screen.y = (float)(screenY + scaleY * (data.y - dataY));
    screen.width = (float)(data.width * scaleX);
    screen.height = (float)(data.height * scaleY);

    // A negative scale flips the rectangle; moving x by the width and negating keeps the same area
    // with a positive width.
    if (screen.width < 0)
    {
      screen.x += screen.width;
      screen.width = -screen.width;
    }
    if (screen.height < 0)
    {
      screen.y += screen.height;
      screen.height = -screen.height;
    }
  }

  /**
   * Same as screenToData() for a screen coordinate integer point.
   */
  public void screenToDataPoint(Point screen, FloatPoint2 data)
  {
    data.x = (float)(dataX + (screen.x - screenX) / scaleX);
    data.y = (float)(dataY + (screen.y - screenY) / scaleY);
  }

  public void screenToDataRect(Rectangle screen, FloatRectangle2 data)
  {
    data.x = (float)(dataX + (screen.x - screenX) / scaleX);
    data.y = (float)(dataY + (screen.y - screenY) / scaleY);
    data.width = (float)(screen.width / scaleX);
    data.height = (float)(screen.height / scaleY);

    if (data.width < 0)
    {
      data.x += data.width;
      data.width = -data.width;
    }
    if (data.height < 0)
    {
      data.y += data.height;
      data.height = -data.height;
    }
  }

  public void screenToDataRectangle(FloatRectangle2 screen, FloatRectangle2 data)
  {
    data.x = (float)(dataX + (screen.x - screenX) / scaleX);
    data.y = (float)(dataY + (screen.y - screenY) / scaleY);
    data.width = (float)(screen.width / scaleX);
    data.height = (float)(screen.height / scaleY);

    if (data.width < 0)
    {
      data.x += data.width;
      data.width = -data.width;
    }
    if (data.height < 0)
    {
      data.y += data.height;
      data.height = -data.height;
    }
  }

  private void updateScale()
  {
    // A side counts as flipped when the anchor is not the rect's left or top edge. Data 0..10
    // anchored left and screen 0..200 anchored right gives scaleX = -200 / 10 = -20.
    double dataWidth = (dataX != dataRect.x) ? -dataRect.width : dataRect.width;
    double screenWidth = (screenX != screenRect.x) ? -screenRect.width : screenRect.width;
    double dataHeight = (dataY != dataRect.y) ? -dataRect.height : dataRect.height;
    double screenHeight = (screenY != screenRect.y) ? -screenRect.height : screenRect.height;

    scaleX = screenWidth / dataWidth;
    scaleY = screenHeight / dataHeight;
  }

  private static int roundToInt(double a)
  {
    // Rounds half away from zero: 2.5 gives 3 and -2.5 gives -3, unlike Math.round, which gives
    // -2.
    if (a < 0)
    {
      return (int)(a - 0.5);
    }
    return (int)(a + 0.5);
  }
}
