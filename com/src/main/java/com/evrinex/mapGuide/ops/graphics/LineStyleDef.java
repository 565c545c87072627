/*
 * Turns a line style into a repeating cycle of pixel runs and steps along that cycle one pixel at
 * a time. Each run is on or off and may carry a decoration at one pixel. setStyle picks the
 * style's row from the static s_styleDefs table, copies it, and stretches the copy by a scale
 * derived from the pixel density plus an optional thickness adjustment, storing the result in
 * m_pixelRuns. An Iterator on the same instance reads m_pixelRuns on each GetNextPixelState call,
 * fills a caller-owned PixelState, and wraps to the first run after the last. setStyle must run
 * with a style other than NONE before any pixel is requested.
 */
package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.mwf.LineStyle;

public class LineStyleDef
{
	/**
	 * Decoration kind codes stored in PixelRun.m_decor and reported in PixelState.m_decor. The
	 * code here only tells Noop (0, no decoration) apart from any other value; the other values
	 * pass through unchanged to the caller.
	 */
	static public final int Noop = 0;
	static public final int CrossTick = 1;
	static public final int Square = 2;
	static public final int Circle = 3;

	/**
	 * Output record filled by Iterator.GetNextPixelState. The caller owns it and can reuse one
	 * instance across calls, since each call overwrites every field. m_decor and m_decorSize take
	 * the run's values only on the pixel where a decoration starts, and are 0 (the same as Noop)
	 * on all other pixels.
	 */
	static public class PixelState
	{
		/**
		 * True when the pixel lies in a visible run; set on every call, independently of any
		 * decoration.
		 */
		public boolean m_isOn;
		public int m_decor;
		public int m_decorSize;
	}

	/**
	 * Cursor over the enclosing LineStyleDef's current pattern. As an inner class it reads the
	 * outer m_pixelRuns at each step rather than holding a copy. Several iterators over one
	 * LineStyleDef each keep their own position, and a later setStyle changes what an existing
	 * iterator sees from its next call on.
	 */
	public class Iterator
	{

		/**
		 * Index into m_pixelRuns of the run being walked; the modulo in GetNextPixelState wraps it
		 * back to 0 after the last run.
		 */
		private int m_currRun;
		/**
		 * Pixel position inside the current run; it is reset to 0 once it reaches the run's
		 * m_nPixels, so the next call starts the following run.
		 */
		private int m_indexInCurrRun;	

		public Iterator()
		{
			Initialize ();
		}

		/**
		 * Rewinds to the first pixel of the first run. Call it after setStyle switches to a
		 * pattern with fewer runs, because a leftover m_currRun beyond the new row's length would
		 * index past the end of m_pixelRuns.
		 */
		public void Initialize ()
		{
			m_currRun = 0;
			m_indexInCurrRun = 0;
		}

		/**
		 * Reports the state of the current pixel, then advances one pixel. It indexes m_pixelRuns
		 * directly, so setStyle must already have installed runs (it leaves null for NONE).
		 * Example with the RsDash row at scale 1 and no thickness adjustment: calls 1 to 12 report
		 * on, calls 13 to 20 report off, and call 21 is on again because the run index wraps from
		 * 1 back to 0.
		 */
		public void GetNextPixelState(PixelState pixelState)
		{
			pixelState.m_isOn = m_pixelRuns [m_currRun].m_isOn;		

			// A decoration is reported at exactly one pixel per pass through its run: the one
			// whose position equals m_decorOffset. An offset at or beyond m_nPixels is never
			// reached, so that decoration would never show. Example: in a 9-pixel run with offset
			// 2, the decoration appears on the third pixel of the run.
			if ((m_pixelRuns [m_currRun].m_decor != Noop) && (m_indexInCurrRun == m_pixelRuns [m_currRun].m_decorOffset))
			{
				pixelState.m_decor = m_pixelRuns [m_currRun].m_decor;
				pixelState.m_decorSize = m_pixelRuns [m_currRun].m_decorSize;
			}
			else
			{
				// Clear both fields on undecorated pixels; otherwise the caller's PixelState would
				// keep the values from an earlier call.
				pixelState.m_decor = 0;
				pixelState.m_decorSize = 0;
			}

			// Advance after reporting, so the first call after Initialize reports pixel 0 of run
			// 0. A run with m_nPixels of 0 or less still yields one pixel, because the length
			// check happens only after the increment.
			m_indexInCurrRun++;
			if (m_indexInCurrRun >= m_pixelRuns [m_currRun].m_nPixels)
			{
				m_indexInCurrRun = 0;
				// The modulo makes the pattern repeat without end. A single-run row such as
				// RsSolid returns to run 0 after every run, so its one on state repeats forever.
				m_currRun = (m_currRun + 1) % m_pixelRuns.length;
			}			
		}
	}	

	/**
	 * One segment of a style cycle. The instances in s_styleDefs act as templates: setStyle builds
	 * scaled copies, so the code here only reads the template fields.
	 */
	private static class PixelRun
	{
		public PixelRun(int nPixels, boolean isOn, int decor, int decorSize, int decorOffset)
		{
			m_nPixels = nPixels;
			m_isOn = isOn;
			m_decor = decor;			
			m_decorSize = decorSize;
			m_decorOffset = decorOffset;
		}

		int     m_nPixels;      ///< number of physical pixels this run covers
		boolean m_isOn;         ///< TRUE if run represents a visible line, FALSE if not
		int     m_decor;        ///< indicates a type of decoration for this run. see decoration constants above
		int     m_decorSize;    ///< size of decoration, in pixels
		int     m_decorOffset;  ///< offset, in pixels, from the starting position of this run, that the decoration begins.
	}

	/**
	 * Builds m_pixelRuns for the given style. physicalPixelsPerDisplayPixel is divided by
	 * ScreenResolution to get an integer scale of at least 1, which multiplies run lengths and
	 * decoration geometry. thicknessAdjustment is added on top only when it exceeds 1.
	 * Single-pixel, undecorated on runs are copied unscaled, so separating dots stay one pixel
	 * wide at any scale. Existing Iterators are not rewound.
	 */
	public void setStyle(LineStyle style, int physicalPixelsPerDisplayPixel, int thicknessAdjustment)
	{
		// Stored before the NONE check so that getStyle reports NONE as well.
		m_style = style;

		if (m_style == LineStyle.NONE)
		{
			// NONE has no pattern at all: m_pixelRuns becomes null, and no Iterator may be stepped
			// until another style is set.
			m_pixelRuns = null;
			return;
		}

		// The row is chosen by the style's indexValue(), so the row order of s_styleDefs must
		// match the index values LineStyle hands out. An index outside the table throws
		// ArrayIndexOutOfBoundsException.
		m_pixelRuns = new PixelRun[s_styleDefs[m_style.indexValue()].length];

		// Integer division truncates: 250 gives 2, 199 gives 1, and anything below 100 gives 0.
		// The clamp below raises 0 to 1, so runs never shrink to nothing.
		int scale = physicalPixelsPerDisplayPixel / ScreenResolution;
		if (scale < 1)
			scale = 1;

		// The template row length equals m_pixelRuns.length, since the array was sized from the
		// same row.
		for (int i = 0; i < s_styleDefs[m_style.indexValue()].length; i++)
		{
			// Fully clone the data			
			PixelRun pixels = s_styleDefs[m_style.indexValue()][i];
			// Copy each template run before changing it. Scaling the shared static entries in
			// place would compound across every later setStyle call and every LineStyleDef
			// instance.
			m_pixelRuns[i] = new PixelRun(pixels.m_nPixels, pixels.m_isOn, pixels.m_decor,
					pixels.m_decorSize, pixels.m_decorOffset);

			// Dots are tested on the unscaled copy, which still matches the template. They skip
			// both the scaling and the thickness adjustment.
			if (!isaDot(m_pixelRuns[i]))
			{
				// Example: a 12-pixel dash at scale 2 becomes 24 pixels.
				m_pixelRuns[i].m_nPixels *= scale;
				// Adjustments of 0 or 1 are ignored. Larger values lengthen every non-dot run, on
				// and off alike. With scale 2 and adjustment 3, a 12-pixel dash becomes 27 and an
				// 8-pixel gap becomes 19.
				if (thicknessAdjustment > 1)
					m_pixelRuns[i].m_nPixels += thicknessAdjustment;

				// Decoration geometry is changed only for decorated runs; undecorated runs keep
				// their offset and size of 0.
				if (m_pixelRuns[i].m_decor != Noop)
				{
					// The offset is scaled, then moved by half a scale step toward the middle of
					// its scaled pixel block. Traced for the RsCircle template run (9 pixels, size
					// 5, offset 2) at scale 3 with thickness adjustment 4: length 9*3+4 = 31,
					// offset 2*3+3/2 = 7 then +4/2 = 9, size 5*3+4 = 19.
					m_pixelRuns[i].m_decorOffset = (m_pixelRuns[i].m_decorOffset * scale) + scale / 2;
					m_pixelRuns[i].m_decorSize *= scale;

					// Same threshold as for run length, so decorations grow only where their run
					// also grew.
					if (thicknessAdjustment > 1)
					{
						// Size grows by the whole adjustment while the offset moves by half of it.
						// An adjustment of 4 adds 4 to the size and 2 to the offset.
						m_pixelRuns[i].m_decorSize += thicknessAdjustment;
						m_pixelRuns[i].m_decorOffset += thicknessAdjustment / 2;
					}
				}
			}			
		}
	}

	/**
	 * Returns the style last passed to setStyle, or NONE if it was never called.
	 */
	public LineStyle getStyle()
	{
		return m_style;
	}

	private boolean isaDot(PixelRun runs)
	{
		// True for a run that is exactly one visible pixel with no decoration, such as the (1,
		// true, 0, 0, 0) entries between dashes. The RsSolid row is such a run, so it stays a
		// one-pixel cycle that is always on at any scale.
		return runs.m_nPixels == 1 && runs.m_isOn && runs.m_decor == Noop;		
	}

	/**
	 * Last style set; starts as NONE, which matches the null m_pixelRuns below.
	 */
	LineStyle           m_style = LineStyle.NONE;                     
	/**
	 * Scaled private copy of one s_styleDefs row, read live by every Iterator of this instance;
	 * null while the style is NONE.
	 */
	PixelRun[] m_pixelRuns = null;

	/**
	 * Divisor that turns physicalPixelsPerDisplayPixel into the integer scale used by setStyle;
	 * any value below twice this divisor gives scale 1.
	 */
	public static final int ScreenResolution = 100;

	/**
	 * Template pattern for each style, one row per LineStyle index value. Each row lists runs in
	 * drawing order as (nPixels, isOn, decor, decorSize, decorOffset) and is played cyclically, so
	 * the sum of a row's lengths is its unscaled repeat period. For example, the RsDash row
	 * repeats every 12+8 = 20 pixels. A row with a single always-on run draws a solid line, and a
	 * non-zero decor field places a decoration inside that run.
	 */
	private static final PixelRun[][] s_styleDefs = {             
		{new PixelRun(1, true,    0,   0, 0)},                             // RsSolid

		{new PixelRun(12, true,     0,   0, 0),                             // RsDash
			new PixelRun(8, false,   0,   0, 0)}, 

			{new PixelRun(4, true,     0,   0, 0),                             // RsDot
				new PixelRun(4, false,   0,   0, 0)}, 

				{new PixelRun(4, true,     0,   0, 0),                             // RsDashDot
					new PixelRun(8, false,   0,   0, 0),
					new PixelRun(4, true,     0,   0, 0),
					new PixelRun(8, false,   0,   0, 0),
					new PixelRun(8, true,     0,   0, 0)}, 

					{new PixelRun(4, true,     0,   0, 0),                             // RsDashDotDot
						new PixelRun(4, false,   0,   0, 0),
						new PixelRun(4, true,     0,   0, 0),
						new PixelRun(4, false,   0,   0, 0),
						new PixelRun(4, true,     0,   0, 0),
						new PixelRun(4, false,   0,   0, 0),
						new PixelRun(8, true,     0,   0, 0)}, 

						{new PixelRun(9, true,     3,   5, 2)},                                                 // RsCircle

						{new PixelRun(48, true,     0,   0, 0),                       // RsGWDash      
							new PixelRun(24, false,   0,   0, 0),
							new PixelRun(48, true,     0,   0, 0),
							new PixelRun(24, false,   0,   0, 0),
							new PixelRun(1, true,     0,   0, 0),
							new PixelRun(24, false,   0,   0, 0)},

							{new PixelRun(24, true,     0,   0, 0),                       // RsGWDot       
								new PixelRun(12, false,   0,   0, 0),
								new PixelRun(24, true,     0,   0, 0),
								new PixelRun(12, false,   0,   0, 0),
								new PixelRun(1, true,     0,   0, 0),
								new PixelRun(12, false,   0,   0, 0)},                                                      

								{new PixelRun(96, true,     0,   0, 0),                       // RsGWDashDot   
									new PixelRun(48, false,   0,   0, 0),
									new PixelRun(96, true,     0,   0, 0),
									new PixelRun(48, false,   0,   0, 0),
									new PixelRun(1, true,     0,   0, 0),
									new PixelRun(48, false,   0,   0, 0)},                       

									{new PixelRun(124, true,     0,   0, 0),                      // RsGWWideDash  
										new PixelRun(24, false,   0,   0, 0),                      
										new PixelRun(24, true,     0,   0, 0),
										new PixelRun(24, false,   0,   0, 0)},                  

										{new PixelRun(64, true,     0,   0, 0),                       // RsGWWideDot   
											new PixelRun(12, false,   0,   0, 0),                      
											new PixelRun(12, true,     0,   0, 0),
											new PixelRun(12, false,   0,   0, 0)},


											{new PixelRun(250, true,     0,   0, 0),                      // RsGWMediumDash
												new PixelRun(48, false,   0,   0, 0),
												new PixelRun(48, true,     0,   0, 0),
												new PixelRun(48, false,   0,   0, 0)},

												{new PixelRun(48, true,     0,   0, 0),                       // RsDashDot
													new PixelRun(24, false,   0,   0, 0),
													new PixelRun(1, true,     0,   0, 0),
													new PixelRun(24, false,   0,   0, 0)},


													{new PixelRun(24, true,     0,   0, 0),                       // RsGWShortDotDash
														new PixelRun(12, false,   0,   0, 0),
														new PixelRun(1, true,     0,   0, 0),
														new PixelRun(12, false,   0,   0, 0)},  


														{new PixelRun(96, true,     0,   0, 0),                       // RsGWLongDashDot
															new PixelRun(48, false,   0,   0, 0),
															new PixelRun(1, true,     0,   0, 0),
															new PixelRun(48, false,   0,   0, 0)},      


															{new PixelRun(48, true,     0,   0, 0),                       // RsGWShortDash 
																new PixelRun(24, false,   0,   0, 0)},                                                      


																{new PixelRun(24, true,     0,   0, 0),                       // RsGWMediumDashShort
																	new PixelRun(12, false,   0,   0, 0)},                                                      


																	{new PixelRun(96, true,     0,   0, 0),                       // RsGWLongDash
																		new PixelRun(48, false,   0,   0, 0)},                       


																		{new PixelRun(48, true,     0,   0, 0),                       // RsGWShortDotDashDot
																			new PixelRun(24, false,   0,   0, 0),
																			new PixelRun(1, true,     0,   0, 0),
																			new PixelRun(24, false,   0,   0, 0),
																			new PixelRun(1, true,     0,   0, 0),
																			new PixelRun(24, false,   0,   0, 0)},


																			{new PixelRun(24, true,     0,   0, 0),                       // RsGWMediumDotDotDash
																				new PixelRun(12, false,   0,   0, 0),
																				new PixelRun(1, true,     0,   0, 0),
																				new PixelRun(12, false,   0,   0, 0),
																				new PixelRun(1, true,     0,   0, 0),
																				new PixelRun(12, false,   0,   0, 0)},  


																				{new PixelRun(96, true,     0,   0, 0),                       // RsGWLongDotDotDash
																					new PixelRun(48, false,   0,   0, 0),
																					new PixelRun(1, true,     0,   0, 0),
																					new PixelRun(48, false,   0,   0, 0),
																					new PixelRun(1, true,     0,   0, 0),
																					new PixelRun(48, false,   0,   0, 0)},   


																					{new PixelRun(1, true,     0,   0, 0),                       // RsGWSmallDot
																						new PixelRun(24, false,   0,   0, 0)},                   


																						{new PixelRun(1, true,     0,   0, 0),                       // RsGWSmallDotShort
																							new PixelRun(12, false,   0,   0, 0)},                   


																							{new PixelRun(1, true,     0,   0, 0),                       // RsGWSmallDotLong
																								new PixelRun(48, false,   0,   0, 0)},                   


																								{new PixelRun(24, true,     0,   0, 0),                       // RsGWLargeDot
																									new PixelRun(12, false,   0,   0, 0)},                   


																									{new PixelRun(12, true,     0,   0, 0),                       // RsGWDotDashShortDash
																										new PixelRun(4,  false, 0,   0, 0)},                     


																										{new PixelRun(48, true,     0,   0, 0),                       // RsGWLooseDotSparse
																											new PixelRun(24, false,   0,   0, 0)},                   


																											{new PixelRun(124, true,     0,   0, 0),                      // RsGWLooseDash
																												new PixelRun(24, false,   0,   0, 0),                      
																												new PixelRun(24, true,     0,   0, 0),
																												new PixelRun(24, false,   0,   0, 0),
																												new PixelRun(24, true,     0,   0, 0),
																												new PixelRun(24, false,   0,   0, 0)},                  


																												{new PixelRun(64, true,     0,   0, 0),                       // RsGWLooseDot 
																													new PixelRun(12, false,   0,   0, 0),                      
																													new PixelRun(12, true,     0,   0, 0),
																													new PixelRun(12, false,   0,   0, 0),
																													new PixelRun(12, true,     0,   0, 0),
																													new PixelRun(12, false,   0,   0, 0)},


																													{new PixelRun(250, true,     0,   0, 0),                      // RsGWLooseDash
																														new PixelRun(48, false,   0,   0, 0),
																														new PixelRun(48, true,     0,   0, 0),
																														new PixelRun(48, false,   0,   0, 0),
																														new PixelRun(48, true,     0,   0, 0),
																														new PixelRun(48, false,   0,   0, 0)},


																														{new PixelRun(48, true,     0,   0, 0),                       // RsGWLooseDotShortDash
																															new PixelRun(12, false,   0,   0, 0)},



																															{new PixelRun(48,  true,     0,   0, 0),                       // RsGWRedundantLooseDotSparse
																																new PixelRun(72,  false,   0,   0, 0)},                   



																																{new PixelRun(96, true,     0,   0, 0),                       // RsGWDashDot
																																	new PixelRun(12, false,   0,   0, 0),
																																	new PixelRun(1, true,     0,   0, 0),
																																	new PixelRun(12, false,   0,   0, 0)},    



																																	{new PixelRun(96, true,     0,   0, 0),                       // RsGWDashDotDot
																																		new PixelRun(12, false,   0,   0, 0),
																																		new PixelRun(1, true,     0,   0, 0),
																																		new PixelRun(12, false,   0,   0, 0),
																																		new PixelRun(1, true,     0,   0, 0),
																																		new PixelRun(12, false,   0,   0, 0)},    


																																		{new PixelRun(96, true,     0,   0, 0),                       // RsGWDashDotDotDot
																																			new PixelRun(12, false,   0,   0, 0),
																																			new PixelRun(1, true,     0,   0, 0),
																																			new PixelRun(12, false,   0,   0, 0),
																																			new PixelRun(1, true,     0,   0, 0),
																																			new PixelRun(12, false,   0,   0, 0),
																																			new PixelRun(1, true,     0,   0, 0),
																																			new PixelRun(12, false,   0,   0, 0)},    


																																			{new PixelRun(1, true,     0,   0, 0),                       // RsGWLongSmallDot
																																				new PixelRun(12, false,   0,   0, 0)},    



																																				{new PixelRun(96, true,     0,   0, 0),                       // RsGWLongDashShortDash
																																					new PixelRun(12, false,   0,   0, 0),                      
																																					new PixelRun(24, true,     0,   0, 0),
																																					new PixelRun(12, false,   0,   0, 0)},                  


																																					{new PixelRun(96, true,     0,   0, 0),                       // RsGWLongDashShortDashShortDash
																																						new PixelRun(12, false,   0,   0, 0),                      
																																						new PixelRun(24, true,     0,   0, 0),
																																						new PixelRun(12, false,   0,   0, 0),
																																						new PixelRun(24, true,     0,   0, 0),
																																						new PixelRun(12, false,   0,   0, 0)},      


																																						{new PixelRun(48, true,     0,   0, 0),                       // RsGWShortDashSmallDot 
																																							new PixelRun(12, false,   0,   0, 0),                      
																																							new PixelRun(1, true,     0,   0, 0),
																																							new PixelRun(12, false,   0,   0, 0)},                  


																																							{new PixelRun(48, true,     0,   0, 0),                       // RsGWShortDashLongDashShortDash 
																																								new PixelRun(12, false,   0,   0, 0),                      
																																								new PixelRun(48, true,     0,   0, 0),
																																								new PixelRun(12, false,   0,   0, 0),                      
																																								new PixelRun(1, true,     0,   0, 0),
																																								new PixelRun(12, false,   0,   0, 0)},           

																																								{new PixelRun(48, true,     0,   0, 0),                       // RsGWShortDashSmallDotSmallDot 
																																									new PixelRun(12, false,   0,   0, 0),                      
																																									new PixelRun(1, true,     0,   0, 0),
																																									new PixelRun(12, false,   0,   0, 0),                      
																																									new PixelRun(1, true,     0,   0, 0),
																																									new PixelRun(12, false,   0,   0, 0)},           

																																									{new PixelRun(48, true,     0,   0, 0),                       // RsGWShortDashLongDashSmallDotSmallDot 
																																										new PixelRun(12, false,   0,   0, 0),                      
																																										new PixelRun(48, true,     0,   0, 0),
																																										new PixelRun(12, false,   0,   0, 0),                      
																																										new PixelRun(1, true,     0,   0, 0),
																																										new PixelRun(12, false,   0,   0, 0),
																																										new PixelRun(1, true,     0,   0, 0),
																																										new PixelRun(12, false,   0,   0, 0)},          

																																										{new PixelRun(48, true,     0,   0, 0),                       // RsGWShortDashSmallDotSmallDotSmallDot 
																																											new PixelRun(12, false,   0,   0, 0),                      
																																											new PixelRun(1, true,     0,   0, 0),
																																											new PixelRun(12, false,   0,   0, 0),                      
																																											new PixelRun(1, true,     0,   0, 0),
																																											new PixelRun(12, false,   0,   0, 0),
																																											new PixelRun(1, true,     0,   0, 0),
																																											new PixelRun(12, false,   0,   0, 0)},              

																																											{new PixelRun(48, true,     0,   0, 0),                       // RsGWShortDashLongDashSmallDotSmallDotSmallDot 
																																												new PixelRun(12, false,   0,   0, 0),                      
																																												new PixelRun(48, true,     0,   0, 0),
																																												new PixelRun(12, false,   0,   0, 0),                      
																																												new PixelRun(1, true,     0,   0, 0),
																																												new PixelRun(12, false,   0,   0, 0), 
																																												new PixelRun(1, true,     0,   0, 0),
																																												new PixelRun(12, false,   0,   0, 0),
																																												new PixelRun(1, true,     0,   0, 0),
																																												new PixelRun(12, false,   0,   0, 0)},          

																																												{new PixelRun(25, true,     0,   0, 0),                       // RsStaggeredDash 
																																													new PixelRun(9,  false,   3,   9, 4),                      
																																													new PixelRun(25, true,     0,   0, 0)},                  


																																													{new PixelRun(25, true,     0,   0, 0),                       // RsStaggeredDot
																																														new PixelRun(9,  false,   2,   9, 4),                      
																																														new PixelRun(25, true,     0,   0, 0)},


																																														{new PixelRun(13, true,     3,   25, 6)},                                                            // RsSolidCircle

																																														{new PixelRun(1, true,     0,   0, 0),                       // RsSolidX1
																																															new PixelRun(2, false,   0,   0, 0)},                  


																																															{new PixelRun(2, true,     0,   0, 0),                       // RsSolidX2
																																																new PixelRun(2, false,   0,   0, 0)},                  


																																																{new PixelRun(4, true,     0,   0, 0),                       // RsSolidX4
																																																	new PixelRun(2, false,   0,   0, 0)},                  


																																																	{new PixelRun(8, true,     0,   0, 0),                       // RsSolidX8
																																																		new PixelRun(2, false,   0,   0, 0)},                  


																																																		{new PixelRun(16, true,     0,   0, 0),                       // RsSolidX16
																																																			new PixelRun(4, false,   0,   0, 0)},                  


																																																			{new PixelRun(32, true,     0,   0, 0),                       // RsSolidX32
																																																				new PixelRun(8, false,   0,   0, 0)},                  


																																																				{new PixelRun(5, true,     0,   0, 0),                       // RsDotX1
																																																					new PixelRun(5, false,   0,   0, 0)}, 


																																																					{new PixelRun(1, true,     0,   0, 0),                       // RsDotX2
																																																						new PixelRun(7, false,   0,   0, 0)}, 


																																																						{new PixelRun(4, true,     0,   0, 0),                       // RsDotX3
																																																							new PixelRun(8, false,   0,   0, 0)}, 


																																																							{new PixelRun(8, true,     0,   0, 0),                       // RsDotX4
																																																								new PixelRun(8, false,   0,   0, 0)}, 


																																																								{new PixelRun(16, true,     0,   0, 0),                       // RsDotX8
																																																									new PixelRun(16, false,   0,   0, 0)},        


																																																									{new PixelRun(11, true,     0,   0, 0),                       // RsDashDotX1
																																																										new PixelRun(5,  false,   0, 0, 0),
																																																										new PixelRun(1, true,     0,   0, 0),
																																																										new PixelRun(5, false,   0,   0, 0)},        


																																																										{new PixelRun(18, true,     0,   0, 0),                       // RsDashDotX2
																																																											new PixelRun(3,  false,   0, 0, 0),
																																																											new PixelRun(1, true,     0,   0, 0),
																																																											new PixelRun(3, false,   0,   0, 0)},         


																																																											{new PixelRun(18, true,     0,   0, 0),                       // RsDashDotX3
																																																												new PixelRun(3, false,   0,   0, 0),
																																																												new PixelRun(4, true,     0,   0, 0),
																																																												new PixelRun(3, false,   0,   0, 0)}, 


																																																												{new PixelRun(32, true,     0,   0, 0),                       // RsDashDotX4
																																																													new PixelRun(12, false,  0,   0, 0),
																																																													new PixelRun(6, true,     0,   0, 0),
																																																													new PixelRun(12, false,   0,   0, 0)},        


																																																													{new PixelRun(32, true,     0,   0, 0),                       // RsDashDotDotX1
																																																														new PixelRun(6,  false,   0, 0, 0),
																																																														new PixelRun(4, true,     0,   0, 0),
																																																														new PixelRun(6, false,   0,   0, 0),
																																																														new PixelRun(4, true,     0,   0, 0),
																																																														new PixelRun(6, false,   0,   0, 0)},        


																																																														{new PixelRun(32, true,     0,   0, 0),                       // RsDashDotDotX2
																																																															new PixelRun(6,  false,   0, 0, 0),
																																																															new PixelRun(4, true,     0,   0, 0),
																																																															new PixelRun(6, false,   0,   0, 0),
																																																															new PixelRun(4, true,     0,   0, 0),
																																																															new PixelRun(6, false,   0,   0, 0),
																																																															new PixelRun(4, true,     0,   0, 0),
																																																															new PixelRun(6, false,   0,   0, 0)},        


																																																															{new PixelRun(11, true,     0,   0, 0),                       // RsDashDotDotDotX1
																																																																new PixelRun(5,  false,   0, 0, 0),
																																																																new PixelRun(1, true,     0,   0, 0),
																																																																new PixelRun(5, false,   0,   0, 0),
																																																																new PixelRun(1, true,     0,   0, 0),
																																																																new PixelRun(5, false,   0,   0, 0)},     


																																																																{new PixelRun(20, true,     0,   0, 0),                       // RsDashDotDotDotX2
																																																																	new PixelRun(4,  false,   0, 0, 0),
																																																																	new PixelRun(1, true,     0,   0, 0),
																																																																	new PixelRun(4, false,   0,   0, 0),
																																																																	new PixelRun(1, true,     0,   0, 0),
																																																																	new PixelRun(4, false,   0,   0, 0)},        


																																																																	{new PixelRun(20, true,     0,   0, 0),                       // RsDashDotDotDotX3
																																																																		new PixelRun(4,  false,   0, 0, 0),
																																																																		new PixelRun(1, true,     0,   0, 0),
																																																																		new PixelRun(4, false,   0,   0, 0),
																																																																		new PixelRun(1, true,     0,   0, 0),
																																																																		new PixelRun(4, false,   0,   0, 0),
																																																																		new PixelRun(1, true,     0,   0, 0),
																																																																		new PixelRun(4, false,   0,   0, 0)},        

																																																																		{new PixelRun(6, true,     0,   0, 0),                       // RsDashDotX1
																																																																			new PixelRun(3,  false,   0, 0, 0),
																																																																			new PixelRun(1, true,     0,   0, 0),
																																																																			new PixelRun(3, false,   0,   0, 0)},        

																																																																			{new PixelRun(6, true,     0,   0, 0),                       // RsDashDotDotX1
																																																																				new PixelRun(3,  false,   0, 0, 0),
																																																																				new PixelRun(1, true,     0,   0, 0),
																																																																				new PixelRun(3, false,   0,   0, 0),
																																																																				new PixelRun(1, true,     0,   0, 0),
																																																																				new PixelRun(3, false,   0,   0, 0)},        

																																																																				{new PixelRun(10, true,     0,   0, 0),                       // RsDashDotDotDotDotX1
																																																																					new PixelRun(3,  false,   0, 0, 0),
																																																																					new PixelRun(1, true,     0,   0, 0),
																																																																					new PixelRun(3, false,   0,   0, 0),
																																																																					new PixelRun(4, true,     0,   0, 0),
																																																																					new PixelRun(3,  false,   0, 0, 0),
																																																																					new PixelRun(1, true,     0,   0, 0),
																																																																					new PixelRun(3, false,   0,   0, 0)},    

	};

}
