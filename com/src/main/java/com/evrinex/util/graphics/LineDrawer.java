/*
 * Rasterises straight lines with an integer midpoint (Bresenham) method and leaves the pixel
 * output to a subclass's drawPixel. moveTo sets the pen and plots it. lineTo picks one of eight
 * octant routines from the signs and relative sizes of dx and dy, walks toward the end point, then
 * moves the pen there, so successive lineTo calls draw a connected polyline.
 */
package com.evrinex.util.graphics;

public abstract class LineDrawer
{
	/**
	 * Current pen position; each octant routine reads it as its start point, so it is updated only
	 * after drawing.
	 */
	private int m_x0;
	private int m_y0;

	public LineDrawer()
	{
	}

	public void moveTo(int x,int y)
	{
		m_x0 = x;
		m_y0 = y;
		drawPixel(m_x0,m_y0);
	}

	/**
	 * Boundary cases: a horizontal line to the right goes to octant 8, straight down to 3, to the
	 * left to 5, straight up to 6, and dx == dy > 0 to 2. A zero-length call goes to octant 6,
	 * whose loop never runs, so nothing is drawn.
	 */
	public void lineTo(int x,int y)
	{
		int dx = x-m_x0;
		int dy = y-m_y0;

		if( dx > 0 )
		{
			if( dy > 0 )
			{
				if( dx > dy )
				{
					lineToOct1(x,y);
				}
				else
				{
					lineToOct2(x,y);
				}
			}
			else
			{
				if( dx < -dy )
				{
					lineToOct7(x,y);
				}
				else
				{
					lineToOct8(x,y);
				}
			}
		}
		else
		{
			if( dy > 0 )
			{
				if( -dx < dy )
				{
					lineToOct3(x,y);
				}
				else
				{
					lineToOct4(x,y);
				}
			}
			else
			{
				if( dx < dy )
				{
					lineToOct5(x,y);
				}
				else
				{
					lineToOct6(x,y);
				}
			}
		}

		m_x0 = x;
		m_y0 = y;
	}

	public void drawLinePixels(int x0,int y0,int x1,int y1)
	{
		moveTo(x0,y0);
		lineTo(x1,y1);
	}

	public abstract void drawPixel(int x,int y);

	/**
	 * x advances every step and y advances when d is positive; the end pixel itself is not drawn.
	 * From (0,0) to (4,2), d starts at 0 with steps +4 and -4, giving (0,0), (1,0), (2,1), (3,1).
	 */
	private void lineToOct1(int x,int y)
	{
		int dx = x-m_x0;
		int dy = y-m_y0;

		int d = 2*dy - dx;
		int dstraight = 2*dy;
		int ddiagonal = 2*(dy-dx);
		int xi = m_x0;
		int yi = m_y0;

		while( xi < x )
		{
			drawPixel(xi,yi);

			if( d <= 0 )
			{
				d += dstraight;
				xi += 1;
			}
			else
			{
				d += ddiagonal;
				xi += 1;
				yi += 1;
			}
		}
	}

	private void lineToOct2(int x,int y)
	{
		int dx = x-m_x0;
		int dy = y-m_y0;

		int d = 2*dx - dy;
		int dstraight = 2*dx;
		int ddiagonal = 2*(dx-dy);
		int xi = m_x0;
		int yi = m_y0;

		while( yi < y )
		{
			drawPixel(xi,yi);

			if( d <= 0 )
			{
				d += dstraight;
				yi += 1;
			}
			else
			{
				d += ddiagonal;
				xi += 1;
				yi += 1;
			}
		}
	}

	private void lineToOct3(int x,int y)
	{
		int dx = x-m_x0;
		int dy = y-m_y0;

		int d = 2*-dx - dy;
		int dstraight = 2*-dx;
		int ddiagonal = 2*(-dx-dy);
		int xi = m_x0;
		int yi = m_y0;

		while( yi < y )
		{
			drawPixel(xi,yi);

			if( d <= 0 )
			{
				d += dstraight;
				yi += 1;
			}
			else
			{
				d += ddiagonal;
				xi -= 1;
				yi += 1;
			}
		}
	}

	private void lineToOct4(int x,int y)
	{
		int dx = x-m_x0;
		int dy = y-m_y0;

		int d = 2*dy - -dx;
		int dstraight = 2*dy;
		int ddiagonal = 2*(dy-(-dx));
		int xi = m_x0;
		int yi = m_y0;

		while( xi > x )
		{
			drawPixel(xi,yi);

			if( d <= 0 )
			{
				d += dstraight;
				xi -= 1;
			}
			else
			{
				d += ddiagonal;
				xi -= 1;
				yi += 1;
			}
		}
	}

	/**
	 * Octants 5 to 8 test d < 0 rather than d <= 0, so on a tie they take the diagonal step where
	 * octants 1 to 4 take the straight one.
	 */
	private void lineToOct5(int x,int y)
	{
		int dx = x-m_x0;
		int dy = y-m_y0;

		int d = 2*-dy - -dx;
		int dstraight = 2*-dy;
		int ddiagonal = 2*(-dy-(-dx));
		int xi = m_x0;
		int yi = m_y0;

		while( xi > x )
		{
			drawPixel(xi,yi);

			if( d < 0 )
			{
				d += dstraight;
				xi -= 1;
			}
			else
			{
				d += ddiagonal;
				xi -= 1;
				yi -= 1;
			}
		}
	}

	private void lineToOct6(int x,int y)
	{
		int dx = x-m_x0;
		int dy = y-m_y0;

		int d = 2*-dx - -dy;
		int dstraight = 2*-dx;
		int ddiagonal = 2*(-dx-(-dy));
		int xi = m_x0;
		int yi = m_y0;

		while( yi > y )
		{
			drawPixel(xi,yi);

			if( d < 0 )
			{
				d += dstraight;
				yi -= 1;
			}
			else
			{
				d += ddiagonal;
				xi -= 1;
				yi -= 1;
			}
		}
	}

	private void lineToOct7(int x,int y)
	{
		int dx = x-m_x0;
		int dy = y-m_y0;

		int d = 2*dx - -dy;
		int dstraight = 2*dx;
		int ddiagonal = 2*(dx-(-dy));
		int xi = m_x0;
		int yi = m_y0;

		while( yi > y )
		{
			drawPixel(xi,yi);

			if( d < 0 )
			{
				d += dstraight;
				yi -= 1;
			}
			else
			{
				d += ddiagonal;
				xi += 1;
				yi -= 1;
			}
		}
	}

	private void lineToOct8(int x,int y)
	{
		int dx = x-m_x0;
		int dy = y-m_y0;

		int d = 2*-dy - dx;
		int dstraight = 2*-dy;
		int ddiagonal = 2*(-dy-dx);
		int xi = m_x0;
		int yi = m_y0;

		while( xi < x )
		{
			drawPixel(xi,yi);

			if( d < 0 )
			{
				d += dstraight;
				xi += 1;
			}
			else
			{
				d += ddiagonal;
				xi += 1;
				yi -= 1;
			}
		}
	}
}
