package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.core.awt.PatternFill;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.GraphicsUtil;
import com.evrinex.mapGuide.ops.geometry.NewOpsTransform;
import com.evrinex.mapGuide.ops.geometry.OpsSymbolDef;
import com.evrinex.mapGuide.ops.geometry.SymbolTransform;
import com.evrinex.util.PlatformInspector;
import com.evrinex.util.graphics.PolyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.text.AttributedString;

/**
A device for drawing onto a {@link Component}'s {@link Image} and {@link Graphics object}.
*/
public class OpsAwtDevice extends OpsAbstractDevice
{
	// The component to use
	private Component	m_component;
	private Image		m_image;
	protected Graphics	m_graphics;
	protected int		m_pixelXs[];
	protected int		m_pixelYs[];
	private FloatPoint	m_originPt			= new FloatPoint( 0.0f, 0.0f );
	private FloatPoint	m_anchorPtPx		= new FloatPoint( 0.5f, 0.5f );
	private FloatPoint	m_sizePt			= new FloatPoint( 0.0f, 0.0f );
	private FloatPoint	m_sizePtPx			= new FloatPoint( 0.0f, 0.0f );
	private FloatPoint	m_originPtPx		= new FloatPoint( 0.0f, 0.0f );

	private FloatRectangle	m_window			= new FloatRectangle( 0.0f, 0.0f, 1.0f, 1.0f );
	private	FloatRectangle	m_viewport			= new FloatRectangle( 0.0f, 0.0f, 1.0f, 1.0f );
	private NewOpsTransform	m_tempTransform		= new NewOpsTransform();
	private Point			m_textOffset		= new Point( 0,0 );
	private boolean			m_useImageRotationForText = false;
	
	private boolean		m_isAlphaHonored; // controls drawImage methods
	private boolean		m_bScalePixEdgeThickness = false;
	private boolean		m_bScalePixLineThickness = false;
	private PatternFill m_patternFiller;
	private static final int POINTS_PER_INCH = 72;
	/**
	 * Static fields are set in textual order, so this reads the static below as it stands when the
	 * first instance is made; a value set later through setInitialCustomResolution reaches only
	 * devices built after the call.
	 */
	private int			m_customResolution = m_initialCustomResolution;
	private static int	m_initialCustomResolution = -1;
	
	/**
	Constructor.
	*/
	public OpsAwtDevice()
	{
		switch ( PlatformInspector.m_os )
		{
			case 2:
				m_isAlphaHonored = PlatformInspector.m_vendor == PlatformInspector.VENDOR_SUN ? true : false;
				break;
			case 3:
				m_isAlphaHonored = true;
				break;
			case 4:
				m_isAlphaHonored = true;
				break;
			default:
				m_isAlphaHonored = false;
				break;
		}
	}
	
	/**
	Sets the {@link Component} to draw on.
	@param comp that component
	*/
	public void setComponent( Component comp )
	{
		m_component = comp;
	}

	/**
	Retrieves the {@link Component} to draw on.
	@return m_component the component
	*/
	public Component	getComponent()
	{
		return m_component;
	}
	
	/**
	Sets the {@link Image} to draw on.
	@param image the image
	*/
	public void setImage( Image image )
	{
		m_image = image;
		if ( m_image != null )
			m_graphics = m_image.getGraphics();
	}

	/**
	Retrieves the {@link Image} to draw on.
	@return m_image the image
	*/
	public Image getImage()
	{
		return m_image;
	}

	/**
	Retrieves the {@link Graphics} object to draw with.
	@return m_graphics graphics object to draw with
	*/
	public Graphics getGraphics()
	{
		return m_graphics;
	}
	
	/** 
	Clears the cached {@link Graphics} object by
	disposing it and getting a new one from the 
	{@link Image}.
	*/
	public void clearGraphics()
	{
		if ( m_graphics != null )
		{
			m_graphics.dispose();
		}
		if ( m_image != null )
		{
			m_graphics = m_image.getGraphics();
		}
	}
	
	/**
	Call this to use the rotation of the font, 
	as defined in the font metrics packet, when drawing text
	*/
	public void useImageRotationForText( boolean use )
	{
		m_useImageRotationForText = use;
	}

	/**
	Check if the image rotation should be used for text drawing
	@return flag indicating if the image rotation should be used for text drawing
	@see #useImageRotationForText(boolean)
	*/
	public boolean getUseImageRotationForText()
	{
		return m_useImageRotationForText;
	}

	/** 
	Returns true if this device honors alpha in an image.
	*/
	public boolean isAlphaHonored()
	{
		return m_isAlphaHonored;
	}
	
	/**
	Converts world coordinates to device coordinates 
	using the transformation matrix.
	@param xs an array of world x coordinates
	@param ys an array of world y coordinates
	@param count the number of vertices
	*/
	protected void transformVertices( float[] xs, float[] ys, int count )
	{
		// The pixel buffers only grow and are reused across calls; callers must read just the
		// first count entries, since later ones may be left from an earlier, longer shape.
		if ( m_pixelXs == null || count > m_pixelXs.length )
		{
            m_pixelXs = new int[count];
            m_pixelYs = new int[count];
        }
        
		getNewOpsTransform().transformPointsWtoV(xs, ys, count, m_pixelXs, m_pixelYs);
	}
	
	/**
	Converts world coordinates to device coordinates
	using the transformation matrix. Allows closing the polyline by adding an
	additional (first) vertex onto the polyline.
	@param xs an array of world x coordinates
	@param ys an array of world y coordinates
	@param count the number of vertices
	@param close if the polyline should be closed
	@return true if the polyline was closed by this method
	*/
	private boolean transformVertices2( float[] xs, float[] ys, int count, boolean close )
	{
		// Only when asked to close an open ring: one extra vertex repeating the first is appended,
		// so the pixel arrays must hold count+1 entries.
		if ( close && (xs[count-1] != xs[0] || ys[count-1] != ys[0]) )
		{
			if ( m_pixelXs == null || count+1 > m_pixelXs.length )
			{
				m_pixelXs = new int[count+1];
				m_pixelYs = new int[count+1];
			}
			getNewOpsTransform().transformPointsWtoV(xs, ys, count, m_pixelXs, m_pixelYs);
			// Copies the already transformed first vertex rather than transforming it again, so
			// the closing point matches it exactly in pixels.
			m_pixelXs[count] = m_pixelXs[0];
			m_pixelYs[count] = m_pixelYs[0];
			return true;
		}
		else
		{
			transformVertices( xs, ys, count );
			return false;
		}
	}
	
	/**
	Sets the viewport.
	@param viewport viewport to set
	*/
	public void setViewport( FloatRectangle viewport )
	{
		getNewOpsTransform().setViewport( viewport, true, false);
	}

	/**
	Sets the viewport.
	@param viewport viewport to set
	*/
	public void setViewport( Rectangle viewport )
	{
		getNewOpsTransform().setViewport( viewport, true, false );
	}

	/**
	Draws an image at the given device position.
	@param image to draw
	@param x device x coordinate
	@param y device y coordinate
	@param observer observer notified about image loading
	*/
	public void drawImage( Image image, int x, int y, ImageObserver observer )
	{
		m_graphics.drawImage( image, x, y, observer );
	}
	
	/**
	Draws an image at the given device position with
	a scaled width and height.
	@param image to draw
	@param x device x coordinate
	@param y device y coordinate
	@param width to scale to
	@param height to scale to
	@param observer observer notified about image loading
	*/
	public void drawImage( Image image, int x, int y, int width, int height,
		ImageObserver observer )
	{
		if ( isAlphaHonored() )
			m_graphics.drawImage( image, x, y, width, height, observer );
		else
			GraphicsUtil.drawImage( m_graphics, image, x, y, width, height, observer );
	}

	/**
	Draws a region of an image scaled into a region of the device.
	@param image to draw
	@param xDest dest first corner x
	@param yDest dest first corner y
	@param widthDest dest second corner x
	@param heightDest dest second corner y
	@param xSrc source first corner x
	@param ySrc source first corner y
	@param widthSrc source second corner x
	@param heightSrc source second corner y
	@param observer observer notified about image loading
	*/
	public void drawImage( Image image, int xDest, int yDest, int widthDest, int heightDest,
		int xSrc, int ySrc, int widthSrc, int heightSrc, ImageObserver observer )
	{
		// A zero-width or zero-height source region is widened to one pixel so that something is
		// still drawn.
		if ( widthSrc == xSrc )
			widthSrc = xSrc + 1;
		
		if ( heightSrc == ySrc )
			heightSrc = ySrc + 1;

		// On these platforms the source region is first copied into its own image and then drawn
		// with a plain scaled draw.
		if ( PlatformInspector.isMicrosoftVM() || PlatformInspector.isMacOS() )
		{
			// copy the source region into a new image and draw that one
			int pixels[] = null;
            // The widthSrc and heightSrc arguments are second-corner coordinates, so the real size
            // is the difference, e.g. xSrc 10 and widthSrc 30 give w = 20.
            int w = widthSrc - xSrc;
			int h = heightSrc - ySrc;
            PixelGrabber pg = new PixelGrabber(image, xSrc, ySrc, w, h,
				true);

            try {
                pg.grabPixels();
            } catch (InterruptedException e) {
                // If interrupted while grabbing pixels, the draw is skipped silently.
                return;
            }

            pixels = (int[]) pg.getPixels();

            MemoryImageSource source =
				new MemoryImageSource(w, h, pixels, 0, w);

            // Requires a component to have been set; the copied image is created through it.
            Image newImage = getComponent().createImage(source);

			if ( isAlphaHonored() )
				m_graphics.drawImage( newImage, xDest, yDest, widthDest-xDest,
					heightDest-yDest, observer );
			else
				GraphicsUtil.drawImage( m_graphics, newImage, xDest, yDest, widthDest-xDest,
					heightDest-yDest, observer );
		}
		else
		{
			if ( isAlphaHonored() ) {
				m_graphics.drawImage( image, xDest, yDest, widthDest, heightDest,
					xSrc, ySrc, widthSrc, heightSrc, observer );
			} else
				GraphicsUtil.drawImage( m_graphics, image, xDest, yDest, widthDest, heightDest,
					xSrc, ySrc, widthSrc, heightSrc, observer );
		}
	}
	
	/**
	Draws a polyline.
	
	<p>Note that this method also draws outside of the bounds of the device's
	component.
	@param xs an array of world x coordinates
	@param ys an array of world y coordinates
	@param count the number of vertices
	@param clip if the polyline should be clipped to the working extents?
	*/
	public void drawPolyline(float[] xs, float[] ys, int count, boolean clip )
	{
		if ( getLinePen() == null )
			return;

		if ( clip )
		{
			// and clip it to the extents
			float[][] xsClipped = { this.xClipped };
			float[][] ysClipped = { this.yClipped };
			int[][] numVertices = { this.numVertices };
			int numPolygons[] = new int[1];

			clipPolyline( xs, ys, count, xsClipped, ysClipped, numPolygons, numVertices );

			// if we got more than one polyline -- strip the info and
			// draw a polypolyline
			if ( numPolygons[0] > 1 )
			{
				polyPolyline( xsClipped[0], ysClipped[0], numVertices[0], numPolygons[0] );
				return;
			}
			else if ( numPolygons[0] == 0)
			{
				// nothing left after clipping
				return;
			}

			// With exactly one piece left after clipping, its vertex count is the first entry of
			// the per-piece counts.
			count = numVertices[0][0];
			transformVertices( xsClipped[0], ysClipped[0], count );
		}
		else
		{
			transformVertices( xs, ys, count );
		}

		// stroke always
		if ( getLinePen().getStyle() == LineStyle.SOLID )
			GraphicsUtil.drawPolylineSolid( m_graphics, m_pixelXs, m_pixelYs, count, getLinePen(), this );
		else
			GraphicsUtil.strokePolyline( m_graphics, m_pixelXs, m_pixelYs, count, getLinePen(), this );
	}

	/**
	Draws a polypolyline.
	
	<p>Note that this method also draws outside of the bounds of the device's
	component.
	@param xs an array of world x coordinates
	@param ys an array of world y coordinates
	@param numPoints number of points
	@param numPolygons number of polygons
	*/
	public void polyPolyline(float[] xs, float[] ys, int[] numPoints, int numPolygons )
	{
		int pointsBase = 0;
		int i = 0;

		// we know the line pen exists 
		boolean solid = getLinePen().getStyle() == LineStyle.SOLID;

		// numPolygons must be at least 1, since the first ring is drawn before the loop tests the
		// count.
		int count = numPoints[i];

		// draw the polylines
		for ( ; ; )
		{
			// Each pass transforms from index 0, which is why the next ring's vertices are copied
			// down to the front of xs and ys; this overwrites the caller's arrays.
			transformVertices( xs, ys, count );
			if ( solid )
				GraphicsUtil.drawPolylineSolid( m_graphics, m_pixelXs, m_pixelYs, count, getLinePen(), this );
			else
				GraphicsUtil.strokePolyline( m_graphics, m_pixelXs, m_pixelYs, count, getLinePen(), this );
			
			pointsBase += count;

			if ( ++i == numPolygons )
				break;

			count = numPoints[i];
			// Shifts the next ring to index 0; pointsBase is the running sum of counts drawn so
			// far, e.g. counts 4 and 5 put the second ring at 4..8.
			System.arraycopy( xs, pointsBase, xs, 0, count );
			System.arraycopy( ys, pointsBase, ys, 0, count );
		}
	}

	/**
	Draws a polygon.
	
	<p>Note that this method also draws outside of the bounds of the device's
	component.
	@param xs an array of world x coordinates
	@param ys an array of world y coordinates
	@param count the number of vertices
	@param clip if the polygon should be clipped to the working extents?
	*/
	public void drawPolygon(float[] xs, float[] ys, int count, boolean clip )
	{
		// Keeps the unclipped input so the outline below is drawn around the whole shape rather
		// than the clipped one.
		float[] origXs = xs;
		float[] origYs = ys;
		int origCount = count;

		if ( clip )
		{
			// and clip it to the extents
			float[][] xsClipped = { xClipped };
			float[][] ysClipped = { yClipped };

			count = clipPolygon( xs, ys, count, xsClipped, ysClipped );
			xs = xsClipped[0];
			ys = ysClipped[0];
		}

		// Fewer than three vertices cannot enclose an area, so neither fill nor outline is drawn.
		if ( count <= 2 )
			return;

		Brush pBrush = getBrush();
		
		if ( pBrush != null )
		{
			FillStyle style = pBrush.getStyle();
			boolean closed;

			if ( style == FillStyle.BITONAL )
			{
				// Only the bitonal fill gets an explicitly closed ring, since its pattern scan
				// converter takes the vertex count including the repeated first point.
				closed = transformVertices2( xs, ys, count, true );
			}
			else {
				closed = transformVertices2( xs, ys, count, false );
			}

			if ( style == FillStyle.SOLID )
			{
				m_graphics.setColor( pBrush.getColor() );
				m_graphics.fillPolygon( m_pixelXs, m_pixelYs, count );
			}
			else if ( style == FillStyle.HATCHED )
			{
				if ( pBrush.getBkMode() != BkMode.TRANSPARENT )
				{
					m_graphics.setColor( ColorTable.getAt( pBrush.getBkColor() ) );
					m_graphics.fillPolygon( m_pixelXs, m_pixelYs, count );
				}
				PolyUtil.hatchPolygon( this, m_pixelXs, m_pixelYs, count, pBrush.getColor(),
					pBrush.getPattern(), getDeviceRectangle() );
			}
			else if ( style == FillStyle.BITONAL )
			{
				if ( pBrush.getBkMode() != BkMode.TRANSPARENT )
				{
					m_graphics.setColor( ColorTable.getAt( pBrush.getBkColor() ) );
					m_graphics.fillPolygon( m_pixelXs, m_pixelYs, count );
				}

				int numVts[] = new int[1];
				// Uses count+1 only when transformVertices2 actually appended the closing vertex.
				numVts[0] = closed ? count+1 : count;

				// The shared lock is static, so the lazy creation of the per-device pattern filler
				// is serialized across all devices.
				synchronized ( lock ) {
					if( m_patternFiller == null )
						m_patternFiller = new PatternFill(); 
				}
				m_patternFiller.setPattern( pBrush.getPattern(), getPixelsPerInch() );
				m_patternFiller.scanConvert( m_pixelXs, m_pixelYs, numVts, 1,
					m_graphics, pBrush.getColor() );
			}
		}

		// outline the polygon
		EdgePen pEdgePen = getEdgePen();
		if ( pEdgePen != null && pEdgePen.isVisible() )
		{
			// Re-transforms into the shared pixel buffers, which the fill step above has already
			// overwritten with the clipped shape.
			transformVertices( origXs, origYs, origCount );
			if ( pEdgePen.getStyle() == LineStyle.SOLID )
				GraphicsUtil.drawPolygonSolid( m_graphics, m_pixelXs, m_pixelYs, origCount, pEdgePen, this );
			else
				GraphicsUtil.strokePolygon( m_graphics, m_pixelXs, m_pixelYs, origCount, pEdgePen, this );
		}
	}

	/**
	Draws a polypolygon.
	
	<p>Note that this method also draws outside of the bounds of the device's
	component.
	@param xs an array of world x coordinates
	@param ys an array of world y coordinates
	@param count number of points
	@param numPolygons number of polygons
	@param clip if the polypolygon should be clipped to the working extents?
	*/
	public void drawPolyPolygon( float[] xs, float[] ys, int[] count,
		int numPolygons, boolean clip )
	{
		EdgePen pOldEdgePen = getEdgePen();

		// Draws all rings as one fill with the edge pen turned off, so the single polygon does not
		// get a single outline joining the rings.
		useEdgePen( null );
		// The whole length of xs is passed as the vertex count, not the sum of the per-ring
		// counts.
		drawPolygon( xs, ys, xs.length, clip );

		// if there's no outline simply return
		if ( pOldEdgePen == null )
			return;

		if ( !pOldEdgePen.isVisible() )
			return;
			
		// now outline each polygon individually

		useEdgePen( pOldEdgePen );
		// Each ring is outlined through drawPolyline, which strokes with the line pen, so the edge
		// pen is installed as the line pen; the previous line pen is not restored.
		useLinePen( pOldEdgePen );

		int prevCount = 0;

		for ( int q = 0; q < numPolygons; q++ )
		{
			drawPolyline( xs, ys, count[q], clip );

			if ( q != numPolygons-1 )
			{
				// Moves the next ring to the front of xs and ys, overwriting the caller's arrays,
				// because drawPolyline always reads from index 0.
				System.arraycopy( xs, (prevCount+count[q]), xs, 0, count[q+1] );
				System.arraycopy( ys, (prevCount+count[q]), ys, 0, count[q+1] );
				prevCount += count[q];
			}
		}
	}

	/**
	Gets the extents of the device in pixels.
	@return extents of device
	*/
	public Rectangle getDeviceRectangle()
	{
		return new Rectangle( 0, 0, m_image.getWidth(null),
							  m_image.getHeight(null) );
	}

	/**
	Draws a rectangle (simple function that converts rectangle to obj coordinates and
	calls drawPolygon).
	*/
	public void drawRectangle( FloatRectangle bounds, boolean bUseCachedTf )
	{
		float[] xptsWorld = new float[4];
		float[] yptsWorld = new float[4];

		xptsWorld[0] = bounds.x;
		yptsWorld[0] = bounds.y;
		xptsWorld[1] = bounds.x + bounds.width;
		yptsWorld[1] = bounds.y;
		xptsWorld[2] = bounds.x + bounds.width;
		yptsWorld[2] = bounds.y + bounds.height;
		xptsWorld[3] = bounds.x;
		yptsWorld[3] = bounds.y + bounds.height;

		drawPolygon( xptsWorld, yptsWorld, 4, bUseCachedTf );
	}

	/** Draws an ellipse fitting in the given rectangle. */
	public void drawEllipse( FloatRectangle bb, boolean bClip )
	{
		Rectangle ovalRect = new Rectangle();
		getNewOpsTransform().transformExtentWtoV(bb, ovalRect);
		
		if (getBrush() != null)
		{
			m_graphics.setColor( getBrush().getColor() );
			m_graphics.fillOval( ovalRect.x, ovalRect.y, ovalRect.width, ovalRect.height );
		}

		EdgePen pEdgePen = getEdgePen();
		if ( pEdgePen != null && pEdgePen.isVisible() )
		{
			m_graphics.setColor( pEdgePen.getColor() );
			m_graphics.drawOval( ovalRect.x, ovalRect.y, ovalRect.width, ovalRect.height );
		}
	}

	/**
	Draws text.
	 * @param text text to draw
	 * @param	pos	start position in world coordinates
	 * @param	useFontRotation passed on to {@link #drawText(String, Point, boolean)}
	*/
	public void drawText( String text, FloatPoint pos, boolean useFontRotation )
	{
		Point posDev = new Point();
		transformPointAtoD( pos, posDev );
		drawText( text, posDev, useFontRotation );
	}
	
	/**
	Draws text.
	 * @param text text to draw
	 * @param pos start position in device coordinates
	 * @param useFontRotation not used; the font's rotation angle is always applied
	*/
	public void drawText( String text, Point pos, boolean useFontRotation )
	{
		Graphics2D g2d = getGraphics2D();
		OpsFont    ofont  = getFont();
		// Realizing first makes sure the device font matches the current scale before it is cast
		// and used below.
		realizeFont( ofont );

		Font		oldFont = g2d.getFont();
		Color		oldColor = g2d.getColor();
		
		AffineTransform oldXform = null;

		g2d.setFont( ((OpsAWTFont) ofont.getDeviceFont()).getAWTFont() );
		g2d.setColor( ofont.getColor() );

		double rotation = ofont.getRotateAngle();

		// A rotation below one millionth of a degree counts as none; the alignment offset is then
		// added straight onto the position, which changes the caller's Point.
		if ( Math.abs( rotation ) < 1.0E-6 )
		{
			Point pt = getTextOffset( ofont, text );

			pos.x += pt.x;
			pos.y += pt.y;
		}
		else
		{
			// Prepare the rotated string [rotation is in degrees]:
			oldXform = g2d.getTransform();
			// The new transform replaces the one on the graphics outright rather than being
			// combined with it, and the old one is put back after drawing.
			AffineTransform xform = new AffineTransform();
			// The angle is given in degrees and counterclockwise; it is converted to radians and
			// negated because device y runs downward, and the turn is about the text anchor.
			xform.rotate( -rotation * 0.017453292519943295, pos.x, pos.y );

			Point pt = getTextOffset( ofont, text );
			xform.translate( pt.x, pt.y );
			g2d.setTransform( xform );
		}

		// Now draw it!
		if ( ofont.getBkMode() == BkMode.GHOSTED )
		{
			drawGhostedText( g2d, text, pos.x, pos.y, ofont.getBkColor() );
		}
		else if ( ofont.getBkMode() == BkMode.OPAQUE )
		{
			AttributedString	astr = new AttributedString( text );
			astr.addAttribute( TextAttribute.FONT, g2d.getFont() );
			astr.addAttribute( TextAttribute.BACKGROUND, ofont.getBkColor() );
			g2d.drawString( astr.getIterator(), pos.x, pos.y );
		}
		else
 		{
			g2d.drawString( text, pos.x, pos.y );
		}

		// Restore the unrotated state:
		if ( null != oldXform )
			g2d.setTransform( oldXform );
		g2d.setFont( oldFont );
		g2d.setColor( oldColor );
	}
	
	/**
	Determines the number of pixels the copies of the text string should be
	drawn away from the true location for drawing a ghosted text string.
	*/
	private int getGhostOffset()
	{
		// The ghost halo scales with resolution, e.g. 96 ppi gives 0 and is raised to the minimum
		// of 1, while 300 ppi gives 3 pixels.
		int offset = getPixelsPerInch() / 100;
		if ( offset >= 1 )
			return offset;
		else
			return 1;
	}

	/**
	Draws ghosted text at a position using the xform that is on the device.
	*/
	private void drawGhostedText( Graphics2D g2d, String text, int x, int y, Color bkColor )
	{
		Color oldColor = g2d.getColor();
		g2d.setColor( bkColor );
		
		// draw offset copies in the background color to get an outline
		// of the text
		int offset = getGhostOffset();

		// Four copies in the background color, shifted up, down, left and right, form the outline;
		// the real text is drawn last so it stays on top.
		g2d.drawString( text, x+offset, y );
		g2d.drawString( text, x-offset, y );
		g2d.drawString( text, x, y+offset );
		g2d.drawString( text, x, y-offset );
		g2d.setColor( oldColor );
		
		//draw the text
		g2d.drawString( text, x, y );
	}
	
	private Graphics2D getGraphics2D()
	{
		return (Graphics2D) getGraphics();
	}
	
	/**
	Draws a symbol.
	@param symbol Symbol Deifnition to draw
	@param trans symbol transform params
	@param drawingTool drawing tool
	@param bClip clip the polygon to the working extents?
	*/
	public void drawSymbol( OpsSymbolDef symbol, SymbolTransform trans,
		SymbolDrawingTool drawingTool, boolean bClip )
	{
		SymbolTransform transform = new SymbolTransform( trans );
		final float ZERO = 0.0f, ONE = 1.0f;

		// Convert the scale/size from world units to device [pixel] units,
		// but note that the polarity of the scales remains the same, as
		// it shouldn't be derived from the mirroring transform:
		FloatPoint scl1 = transform.getAnchorPt();
		Point scl2 = new Point( 0, 0 );
		transformPointAtoD( scl1, scl2 );
		FloatPoint org = new FloatPoint( ZERO, ZERO );
		transformPointAtoD( org, org );
		float swdh[] = new float[1];
		float shgt[] = new float[1];
		transform.getSizes( swdh, shgt );
		
		// The sign of each size is saved now and applied again at the end, so the pixel rounding
		// below cannot lose the mirroring.
		float swdhMirror = swdh[0] >= 0 ? ONE : -ONE;
		float shgtMirror = shgt[0] >= 0 ? ONE : -ONE;
		float tx = swdh[0], ty = shgt[0];
		FloatPoint scl3 = new FloatPoint( tx, ty );
		transformPointAtoD( scl3, scl3 ); // to screen coords
		// The size becomes a pixel distance from the device origin, rounded so the symbol gets a
		// whole number of pixels before being converted back to world units.
		scl3.x = Math.abs( org.x - scl3.x );
		scl3.y = Math.abs( org.y - scl3.y );
		scl3.x = Math.round( scl3.x ); // round to whole pixels
		scl3.y = Math.round( scl3.y ); // round to whole pixels
		
		// convert back to world coordinates
		getNewOpsTransform().transformPointVtoW(scl2, scl1);
		transform.setAnchorPt( scl1 );
		org.y = ZERO;
		org.x = ZERO;
		getNewOpsTransform().transformPointVtoW( org, org );
		getNewOpsTransform().transformPointVtoW( scl3, scl3 );
		tx = swdhMirror * Math.abs( scl3.x - org.x );
		ty = shgtMirror * Math.abs( scl3.y - org.y );
		transform.setSizes( tx, ty );

		FloatRectangle border = symbol.getExtent();
		FloatPoint bottomLeft = new FloatPoint( border.x, border.y );
		FloatPoint topRight = new FloatPoint( border.x + border.width,
			border.y + border.height );
		transform.transformPoint( bottomLeft.x, bottomLeft.y, bottomLeft );
		transform.transformPoint( topRight.x, topRight.y, topRight );

		// convert to integer and compute the extent	
		Point pntAW = new Point();
		Point pntBW = new Point();
		Point extentAB = new Point();
		getNewOpsTransform().transformPointWtoV(bottomLeft, pntAW);
		getNewOpsTransform().transformPointWtoV(topRight, pntBW);

		extentAB.x = Math.abs( pntBW.x - pntAW.x );
		extentAB.y = Math.abs( pntBW.y - pntAW.y );

		// A symbol that maps to no pixels at all is shown as one or two single pixels, edge color
		// then fill color, so it does not vanish.
		if ( extentAB.x == 0 && extentAB.y == 0 )
		{
			Color topColor = Color.black;
			Color bottomColor = Color.black;

			if ( drawingTool != null && drawingTool.getEdgePen() != null
				&& drawingTool.getEdgePen().isVisible() )
			{
				topColor = drawingTool.getEdgePen().getColor();
			}
			else if ( getEdgePen() != null && getEdgePen().isVisible() )
			{
				topColor = getEdgePen().getColor();
			}

			if ( drawingTool != null && drawingTool.getBrush() != null )
			{
				bottomColor = drawingTool.getBrush().getColor();
			}
			else if ( getBrush() != null )
			{
				bottomColor = getBrush().getColor();
			}
			
			Point ptDev = new Point();
			transformPointAtoD( scl1, ptDev );
			m_graphics.setColor( topColor );
			m_graphics.drawLine(ptDev.x, ptDev.y, ptDev.x, ptDev.y);

			// This compares object identity, not color value, so equal colors held in different
			// objects still draw the second pixel.
			if ( topColor != bottomColor )
			{
				m_graphics.setColor( bottomColor );
				m_graphics.drawLine(ptDev.x + 1, ptDev.y, ptDev.x + 1, ptDev.y);
			}
		}
		else
		{
			// draw the symbol 
			symbol.draw( this, transform, drawingTool, bClip );
		}
	}

	/**
	Calculates the offset of the upper left corner of the field.
	@param font to get height of true type font
	@param text string to draw
	@return the calculated offset point in pixels
	*/
	public Point getTextOffset( OpsFont font, String text )
	{
		// Only the horizontal scale is used for every offset, vertical ones included, which
		// assumes square scaling.
		float scaleX = getViewport().width / getAppWindow().width;
		
		HorizontalTextAlignment halign = font.getHAlign();
        if (halign == HorizontalTextAlignment.LEFT) {
			m_textOffset.x = 0;
        }
        else {
			float width = font.getWidth( text ); // always positive
			if ( halign == HorizontalTextAlignment.CENTER ) {
				// Centered text moves left by half its scaled width, e.g. width 40 at scale 0.5
				// gives -10; right alignment moves by the whole width.
				m_textOffset.x = (int)Math.round( scaleX * -width / 2.0 );
			} else {
				m_textOffset.x = Math.round( scaleX * -width );
			}
		}

		float scaledTop = font.getAscent() * scaleX;
		float scaledInternalLeading = font.getInternalLeading() * scaleX;
		float scaledBottom = font.getDescent() * scaleX;
		
		VerticalTextAlignment valign = font.getVAlign();
        if (valign == VerticalTextAlignment.BOTTOM) {
			m_textOffset.y = Math.round( -scaledBottom );
		}
        else if (valign == VerticalTextAlignment.HALFLINE) {
			// The halfline sits midway between the cap line and the descent, measured from the
			// baseline.
			m_textOffset.y = Math.round((scaledTop - scaledInternalLeading - scaledBottom) / 2);
		}
        else if (valign == VerticalTextAlignment.CAPLINE) {
            m_textOffset.y = Math.round(scaledTop - scaledInternalLeading);
		}
        else if (valign == VerticalTextAlignment.TOP) {
            m_textOffset.y = Math.round(scaledTop);
		}
        else {
			m_textOffset.y = 0;
		}
		return m_textOffset;
	}

	/**
	Derives the width of the text in device coordinate units. This
	represents the width of the box containing the text, with some
	gap between the top of the box and the top of the highest
	character, and some gap between the baseline and the gap between
	it and the bottom of the box.
	@param font the font
	@param text the text it self
	@return the text box's dimensions
	 */
	public Dimension getTextDimension( OpsFont font, String text )
	{
		float scaleX = getViewport().width / getAppWindow().width;
		float scaleY = getViewport().height / getAppWindow().height;
        float width = font.getWidth(text);
        // The text box height is ascent plus descent without the internal leading.
        float height = font.getDescent() + font.getAscent()
            - font.getInternalLeading();
		return new Dimension( Math.round( width *scaleX ),
							  Math.round( height * scaleY ) );
	}

	/**
	Derives the descent of the text in device coordinate units. This
	represents the bottom of the box containing the text plus some
	gap between it and the baseline.
	@param fnt font
	@return descent of text
	*/
	public int getDescent( OpsFont fnt )
	{
		int value = 0;
		float scaleY = getViewport().height / getAppWindow().height;
		float descent = fnt.getDescent();
		value = Math.round( descent * scaleY );
		return value;
	} // OpsAwtDevice::getDescent

	/**
	Get the device coordinates of the rotation point of the text.
	@param fnt font
	@param text text to draw
	@return point of rotation
	*/
	public Point getRotationPoint(OpsFont fnt, String text)
	{
		float scaleX = getViewport().width / getAppWindow().width;
		float scaleY = getViewport().height / getAppWindow().height;

        FloatPoint v = fnt.getRotationPoint(text);
		return new Point( Math.round ( v.x * scaleX ),
						  Math.round ( v.y * scaleY ) );
	}

	/**
	Realizes a font adding the device implimentation of the
	font to the font in "world" coordinates. A height calculated from
	the device coordinates is used so the font resembles
	what it will looks like on the device.
	@param font what font to realize
	*/
	public void realizeFont( OpsFont font )
	{
		// The absolute value keeps the pixel height positive when the y axis is flipped between
		// window and viewport.
		float scale = Math.abs( getViewport().height / getAppWindow().height );
		float deviceHeight = font.getCharHeight() * scale;
		int	pointHeight = Math.round( deviceHeight );

		OpsAWTFont deviceFont = (OpsAWTFont) font.getDeviceFont();

		// The existing device font is kept when it is already built for this pixel height, so
		// fonts are rebuilt only when the scale changes.
		if ( deviceFont != null && deviceFont.isRealized( pointHeight ) )
			return;

		// otherwise, nuke existing device font, and create a new one
		int style = Font.PLAIN;
		int fontWeight = font.getWeight();

		// Weights above 550 are drawn bold; the weight has no other steps.
		if ( fontWeight > 550 )
			style += Font.BOLD;
		if ( font.getItalic() )
			style |= Font.ITALIC;
		
		deviceFont = new OpsAWTFont( font.getTypeFace(), style,
			pointHeight );

		font.setDeviceFont( deviceFont );

	}
	
	public void scalePixelLineThickness(boolean scale)
	{
		m_bScalePixLineThickness = scale;
	}

	public void salePixelEdgeThickness(boolean scale)
	{
		m_bScalePixEdgeThickness = scale;
	}
	
	public void setCustomResolution(int pixelsPerInch)
	{
		m_customResolution = pixelsPerInch;
	}
	
	/**
	Sets the custom resolution for the device
	@param customResolution custom resolution value
	*/
	public static void setInitialCustomResolution( int customResolution )
	{
		m_initialCustomResolution = customResolution;
	}

	/**
	Gets the resolution of the device in pixels per inch (PPI).
	@return resolution of the device in pixels per inch (PPI)
	 */
	public int getPixelsPerInch()
	{
		// Any positive custom value wins over the screen resolution; zero or a negative value,
		// such as the initial -1, falls back to the toolkit.
		if ( m_customResolution > 0 )
			return m_customResolution;
		
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		
		if ( toolkit != null )
		{
			return toolkit.getScreenResolution();
		}
		else
		{
			return POINTS_PER_INCH;
		}
	}

	/**
	Gets the resolution of the device in pixels per millimeter (PPM).
	@return resolution of the device in pixels per millimeter (PPM)
	 */
	public float getPixelsPerMM()
	{
		return (float) getPixelsPerInch() / 25.4f;
	}
	
	/**
	Compute the bounding width and height using the font's width and
	height, as well as it's rotation angle.
	@param text string to compute width and height
	@param width (out)
	@param height (out)
	 */
	public void getTextWidthAndHeight( String text, float[] width, float[] height )
	{
		// now realize the font so that we get correct font with correct height
		realizeFont( getFont() );
		
		CharMetrics m = getCharMetrics( getFont() );
		Dimension d = getTextDimension( getFont(), text );
		// Fits the text to the measured text box width; the base and up vectors are scaled by
		// these ratios before being converted to world lengths.
		float scale = d.width / m.m_width;
		m.m_baseVector.x *= scale;
		m.m_baseVector.y *= scale;
		
		getNewOpsTransform().transformPointVtoW(m.m_baseVector, m.m_baseVector);
		FloatPoint point = new FloatPoint( 0.0f, 0.0f );
		getNewOpsTransform().transformPointVtoW(point, point);
		float x = m.m_baseVector.x - point.x;
		float y = m.m_baseVector.y - point.y;
		width[0] = (float) Math.sqrt( x*x + y*y );
		
		double sin = Math.sin( m.m_angularDiff );
		// Dividing by the sine reverses the slant correction applied in getCharMetrics, so the
		// world height follows the up vector's own length.
		float scaleHeight = (float) ((double) d.height / (m.m_height * sin));
		m.m_upVector.x *= scaleHeight;
		m.m_upVector.y *= scaleHeight;
		
		getNewOpsTransform().transformPointVtoW(m.m_upVector, m.m_upVector);
		x = m.m_upVector.x - point.x;
		y = m.m_upVector.y - point.y;
		height[0] = (float) Math.sqrt( x*x + y*y );
	}
	
	/**
	Retuens the character metrics.
	@return m the character metrics
	*/
	public CharMetrics getCharMetrics( OpsFont font )
	{
		CharMetrics m = new CharMetrics();
		m.m_height = font.getCharHeight();
		m.m_width = font.getCharAspect() * m.m_height;
		double rotateAngle = font.getRotateAngle();
		
		// With no rotation the up vector is straight up and the base vector lies along x.
		if ( rotateAngle != 0 )
		{
			// compute the up and base vectors
	        double angle = (rotateAngle * Math.PI)/180.0;
	        double sina = Math.sin(angle);
	        double cosa = Math.cos(angle);
	        
			// note going in the angle is defined as
			// a positive number. This makes transforming
			// to world coordinates easy
			m.m_upVector.x = -(float) (m.m_height * sina);
			m.m_upVector.y = (float) (m.m_height * cosa);
			
			m.m_baseVector.x = (float) (m.m_width * cosa);
			m.m_baseVector.y = (float) (m.m_width * sina);
		}
		else
		{
			m.m_upVector.x = 0;
			m.m_upVector.y = m.m_height;

			m.m_baseVector.x = m.m_width;
			m.m_baseVector.y = 0;
		}
		
		FloatPoint point = new FloatPoint( 0.0f, 0.0f );
		// Vectors are transformed as points and then have the transformed origin subtracted, which
		// removes the translation and leaves just the scale.
		transformPointAtoD( m.m_upVector, m.m_upVector );
		transformPointAtoD( m.m_baseVector, m.m_baseVector );
		transformPointAtoD( point, point );
		m.m_upVector.x -= point.x;
		m.m_upVector.y -= point.y;
		m.m_baseVector.x -= point.x;
		m.m_baseVector.y -= point.y;
		m.m_height = (float) Math.sqrt((double) (m.m_upVector.x*m.m_upVector.x) +
			m.m_upVector.y*m.m_upVector.y);
		m.m_width = (float) Math.sqrt((double) (m.m_baseVector.x*m.m_baseVector.x) +
			m.m_baseVector.y*m.m_baseVector.y);
		// The y values are negated because device y grows downward, giving angles measured
		// counterclockwise.
		m.m_upAngle = Math.atan2( -m.m_upVector.y, m.m_upVector.x );
		m.m_baseAngle = Math.atan2( -m.m_baseVector.y, m.m_baseVector.x );
		m.m_angularDiff = Math.abs( m.m_upAngle - m.m_baseAngle );
		
		// Keeps the angle between the up and base vectors no larger than pi.
		if ( m.m_angularDiff > Math.PI ) {
			m.m_angularDiff -= Math.PI;
		}

		double sin = Math.sin( m.m_angularDiff );
		// The height becomes the component of the up vector at right angles to the baseline, e.g.
		// 10 pixels at 60 degrees gives about 8.66.
		m.m_height = (float) (m.m_height * sin);
		m.m_rotateAngle = (float) (m.m_baseAngle * 180.0 / Math.PI);
		
		return m;
	}

	/**
	Calculates how many device pixels wide to make a line.  Device
	independent, geometric and thousandths of an inch are all especially
	suited for vector devices like plotters whereas pixels are always one
	device pixel wide.  All of these work through the line pen's thickness
	property, which is really the items width.
	Different rules then apply if the width is given in thousandths of an
	inch as compared to the geometric or device independent methods.  In
	the latter two cases the width is simply converted to world coordinates
	and then into screen coordinates which always returns at least the
	value of 1.  In the device independent mode, the value is changed based
	upon the device resolution.
	@param pPen
	@return pen width (>= 1)
	*/
	public int calculateDeviceLineWidth(EdgePen pPen) {
		return calculateDeviceLineWidth( pPen, m_bScalePixEdgeThickness );
	}

	/**
	Calculates how many device pixels wide to make a line.  Device
	independent, geometric and thousandths of an inch are all especially
	suited for vector devices like plotters whereas pixels are always one
	device pixel wide.  All of these work through the line pen's thickness
	property, which is really the items width.
	Different rules then apply if the width is given in thousandths of an
	inch as compared to the geometric or device independent methods.  In
	the latter two cases the width is simply converted to world coordinates
	and then into screen coordinates which always returns at least the
	value of 1.  In the device independent mode, the value is changed based
	upon the device resolution.
	@param pPen
	@return pen width (>= 1)
	*/
	public int calculateDeviceLineWidth( LinePen pPen ) {
		return calculateDeviceLineWidth( pPen, m_bScalePixLineThickness );
	}
	
	/**
	Calculates how many device pixels wide to make a line.  Device
	independent, geometric and thousandths of an inch are all especially
	suited for vector devices like plotters whereas pixels are always one
	device pixel wide.  All of these work through the line pen's thickness
	property, which is really the items width.
	Different rules then apply if the width is given in thousandths of an
	inch as compared to the geometric or device independent methods.  In
	the latter two cases the width is simply converted to world coordinates
	and then into screen coordinates which always returns at least the
	value of 1.  In the device independent mode, the value is changed based
	upon the device resolution.
	@param pPen the pen
	@param scalePixLineThickness do not scale the line thickness if it is
	one pixel thick
	@return pen width (>= 1)
	*/
	public int calculateDeviceLineWidth(LinePen pPen, boolean scalePixLineThickness)
	{
		int rDeviceLinewidth = 1; // in pixels

		float devicePixelsPerInch = (float) getPixelsPerInch();
		// Despite the name this is pixels per thousandth of an inch, e.g. 96 ppi gives 0.096.
		float pixelsPerTenthOfThou = devicePixelsPerInch / 1000;

		// first get some members out of the pen
		float penThickness = pPen.getThickness();

		LThick thicknessMode = pPen.getThicknessMode();

		if (thicknessMode == LThick.THOUINCH)
		{ // do it the easy way
			// Thickness counts thousandths of an inch, so 20 at 96 ppi gives 1.92, which truncates
			// to 1 pixel.
			rDeviceLinewidth = (int)(penThickness * pixelsPerTenthOfThou);
		}
		else if (thicknessMode == LThick.GEOMETRIC)
		{
			rDeviceLinewidth = (int)transformToDevLength(penThickness);
		}
		else if (!scalePixLineThickness && penThickness != 1.0f)
		{ // make a rough approximation of the width in thousandths
			double penWidthInTenThou = 10f;
			float tmpPixelsPerTenThou =
				(float)(pixelsPerTenthOfThou * penWidthInTenThou);
			if (tmpPixelsPerTenThou < 1.0f)
				tmpPixelsPerTenThou = 1.0f;
			rDeviceLinewidth = (int)(penThickness * tmpPixelsPerTenThou);
		}
		else
		{
			rDeviceLinewidth = (int)penThickness;
		}

		// don't let width go below 1 device pixel
		if ( rDeviceLinewidth == 0 )
			rDeviceLinewidth++;

		return rDeviceLinewidth;
	}

	/**
	 * Shared clip buffers for this device, reused on every clipped draw, so one device must not be
	 * drawn on from two threads at once.
	 */
	float[] xClipped = new float[100];
	float[] yClipped = new float[100];
	int numVertices[] = new int[100];

	static Object lock = new Object();

	/**
	Character metrics of a font in device coordinates.
	*/
	protected class CharMetrics
	{
		public float		m_width = 0.0f;
		public float		m_height = 0.0f;
		public float		m_rotateAngle = 0.0f;
		public FloatPoint	m_baseVector = new FloatPoint( 0.0f, 0.0f );
		public FloatPoint	m_upVector = new FloatPoint( 0.0f, 0.0f );
		public double		m_baseAngle = 0.0;
		public double		m_upAngle = 0.0;
		public double		m_angularDiff = 0.0;
	}
}
