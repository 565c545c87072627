package com.evrinex.mapGuide.core.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.MultiLineParser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/** <P>
 * This class helps manage display of tool tips attached to components.
 * It displays a tool tip component next to the cursor
 * when the cursor is held over the component for a period of time.
 */
public class ToolTipJPanel
    extends JPanel implements ToolTip
{
	/** the popup panel containing the tool tip text */
	protected PopupPanel   m_popup;

	/** specifies whether this tool tip is armed */
	protected boolean      m_armed = false;
	
	/** the time this tool tip was armed */
	protected long         m_timestamp = System.currentTimeMillis();
	
	/** how long (in milliseconds) before this component is armed */ 
	protected long         m_delay;

	/** The mouse position relative to the parent component */
    private Point          m_drawLoc = new Point(0,0);
    /** This indicates the foreground color for ToolTip components.  The default is black. */ 
	public static Color    ForegroundColor = Color.black;
	/** This indicates the background color for ToolTip components.  The default is yellow. */   
	public static Color    BackgroundColor = Color.yellow;
	/** This indicates the Font for the ToolTip component. By default, this is 12 point (non-bold). */
	public static final Font         TipFont
							 = new Font(Res.IDS_DEFAULT_TRUETYPE_FONT, Font.PLAIN, 12);
	/**
	 * Cached on first use and shared by every tool tip of this class; zero means not yet measured,
	 * so a font that really measured zero would be re-measured each time.
	 */
	private static int m_rowHeight = 0;
	private static int m_firstRowHeight = 0;
    
	/** We store the component, cached, so that we can tell the ToolTipManager to 
	 * "disengage" this tool tip when the cursor leaves the component, and to ignore
	 * any pending tool tip display requests after the user has clicked or 
	 * start a drag.
	 */
    private Component	   m_component;
    
    /** When the mouse is over a component, this is the position of that
     * component, relative to the main window.  The tool tip position is
     * relative to the component that generated it.
     */
    private Point		   m_origin = new Point(0,0);

    /**
     * Added to the cursor y after subtracting the popup height, so -5 lifts the tip 5 pixels above
     * the cursor.
     */
    private final int TOP_OFFSET = -5;
    /**
     * With bottom placement the tip is pushed 25 pixels down, below the cursor instead of above
     * it.
     */
    private final int BOTTOM_OFFSET = 25;
    private final int X_OFFSET = 10;
    /**
     * Defaults to top placement until setBottomPlacement() is called.
     */
    private int m_offset = TOP_OFFSET;
    private static final int CURSOR_SIZE = 12;
	private static FontMetrics m_fontMetric;
	
	private String m_tip;
    /** <P>
     * Constructs a ToolTip object.
     * @param tip		a tool tip to display
     * @param delay		the delay value, in milleseconds, after which this tool tip becomes armed.
     */
     
	public ToolTipJPanel(String tip, long delay) 
	{
		// The delay must be set before setTip(), which runs on a popup that has to exist first, so
		// this order matters.
		m_delay = delay;
		m_popup =   new PopupPanel(); 
		setTip( tip );
		// Hidden before being added so that adding the popup does not show an empty tip.
		m_popup.setVisible(false);
		add(m_popup);
	}
	public void setTopPlacement()
	{
		m_offset = TOP_OFFSET;
	}
	public void setBottomPlacement()
	{
		m_offset = BOTTOM_OFFSET;
	}

	/** <P>
	 * Returns the delay value for this tool tip.
	 * @return  the current delay value, in milleseconds
	 */
    public long getDelay() 
    { 
    	return m_delay; 
    }
  
	/** <P>
	 * Returns the component whose tool tip this is.  This is used when
	 * the user clicks or starts a drag and needs to be sure no tool tips
	 * are displayed accidentally when he has returned to the component over
	 * which the "regular" mouseMoved() method may be called.
	 * @return  the component whose tool tip is displayed
	 */	
       
    public Component getComponent() 
    { 
    	return m_component; 
    }
  
	/** <P>
	 * Returns whether this ToolTip is armed.  A ToolTip is armed when the
	 * the current time minus the last timestamp is greater than the delay.
	 * A ToolTip has its timestamp updated each time the mouseEntered()
	 * method is called.  To arm the ToolTip, first a MouseListener
	 * must call setArmed(true), then updateTimestamp().
	 * @param	currentTime		the current system time, in milliseconds.
    * @see      com.evrinex.mapGuide.core.awt.ToolTipJPanel#setArmed(boolean)
    * @see      com.evrinex.mapGuide.core.awt.ToolTipJPanel#updateTimestamp
	 * @return  true if armed, false if not
	 */	
     
    public synchronized boolean isArmed( long currentTime ) 
    {
    
    	// Both conditions must hold: armed by mouseEntered() and the cursor resting at least
    	// m_delay ms. With a delay of 250 and a timestamp of 1000, a poll at 1249 is false and one
    	// at 1250 is true.
    	return (m_armed)  &&  ((currentTime - m_timestamp) >= m_delay);
    }
	
	/** <P> 
	 * Update the timestamp for this ToolTip with the current time.
	 */	
    public synchronized void updateTimestamp() 
    {
    	m_timestamp =  System.currentTimeMillis();
    }
  
	/** <P> 
	 * Arms or "disarms" the current ToolTip.  One should consider updating
	 * the ToolTip with a mouseEntered() call before calling this method.
	 * @param     armed	whether to arm this ToolTip or not
	 */	  
    public synchronized void setArmed( boolean armed ) 
    {
    	m_armed =  armed;
    }
  
	/** <P> 
	 * @return  the tool tip text.
	 */	   
    public String getTip()
    { 
    	return m_tip; 
    }
	/** <P>
	 * Sets a new tool tip text.
	 */	  
    public synchronized void setTip(String tip)
    { 
    	m_tip = tip;
    	// The tip text is split into lines here; each string becomes one row of the popup.
    	String[] strings = new MultiLineParser(m_tip).getStrings();
    	m_popup.setTips(strings);
    }
	
	/** <P>
	 * Sets the delay time for this tool tip.
	 */	  
    public synchronized void setDelay( long delay )
    { 
    	m_delay = delay; 
    }
  
	/** <P>
	 * Tries to find the Frame using a component.
	 * @param	c	the Component to get a frame for.
	 * @return  the Frame to which the component is attached, null if there is none.
	 */	 
    private static Frame getFrame( Component c )
    {
    	// Starts at the parent, so a Frame passed in is never returned for itself.
    	for ( ; (c = c.getParent()) != null; )
    	{
    		if ( c instanceof Frame )
    		{
    			return (Frame) c;
    		}
    	}
    	return null;
    }

	private static FontMetrics getFontMetrics()
	{
		if (m_fontMetric == null)		
		{
			m_fontMetric = Toolkit.getDefaultToolkit().getFontMetrics(TipFont);
		}
		return m_fontMetric;
	}
	
	private static int getRowHeight()
	{
		if (m_rowHeight == 0)
		{
      		m_rowHeight = getFontMetrics().getHeight();
		}
		return m_rowHeight;
	}
	
	private static int getFirstRowHeight()
	{
		if (m_firstRowHeight == 0)
		{
      		// The first row drops the font descent, so its baseline sits nearer the top. With
      		// height 15 and descent 3 this gives 12.
      		m_firstRowHeight = getRowHeight()-getFontMetrics().getDescent();
		}
		return m_firstRowHeight;
	}
	private int getMaxTipWidth() 
	{
      	String[] tips = m_popup.getTips();
      	FontMetrics metrics = getFontMetrics();
      int width = 0;
      for ( int i=0; i<tips.length; i++ )
      	width = Math.max(metrics.stringWidth(tips[i]), width);
        return width;
	}

	/** <P>
	 * Displays the tool tip window, if it is armed and the tip text
	 * 	is not empty.
	 */	    
    public synchronized void showToolTip() 
    {
      // Throws NullPointerException if the tip is null; an empty tip shows nothing.
      if ( (!m_armed) || m_tip.length() == 0 ) return;
      // Disarms so the manager's next poll does not place the tip again until mouseEntered() arms
      // it anew.
      m_armed = false;
      // Adds 8 pixels of padding to the widest line.
      int w = getMaxTipWidth() + 8;
		int rowHeight = getRowHeight();
		m_popup.setRowHeight(rowHeight);
		m_popup.setFirstRowHeight(getFirstRowHeight());
		int h = m_popup.getTips().length * rowHeight;

      int x, y;
	  // Uses the popup's previous height, which is zero the first time, so the first tip can sit
	  // lower than later ones.
	  y = m_drawLoc.y - m_popup.getSize().height + m_offset;
      // A 2 pixel margin is kept from every edge of this panel.
      if ( y < 2 ) y = 2;
	  x = m_drawLoc.x + X_OFFSET;
		
		// x, y are currently at the top left corner of the tip.
		if (y <= 2) x = m_drawLoc.x + CURSOR_SIZE + 2;
		// Pinned to the top: moving right past the cursor size keeps the tip from covering the
		// cursor.
		if (y + h > getSize().height-2)
			y = getSize().height - h - 2;
		// Bottom edge clamp; if the tip is taller than the panel, y can go negative.
		if (x + w > getSize().width-2) 
		{
			x = getSize().width - w - 2;
			if (y <= 2)
			{
				// When pinned to the top and too wide, the tip flips to the cursor's left side so
				// it stays off the cursor.
				x = m_drawLoc.x - w - 2;
			}
			
		}
      m_popup.setBounds( x, y, w,  h );

	  // Already visible: only a repaint is needed to show the new bounds and text.
	  if (m_popup.isShowing())
	  {
	  		m_popup.repaint();
      }
      else
      m_popup.setVisible(true);
    }
    
	/** <P>
	 * "Hides"  the tool tip window.
	 */	      
    public synchronized void hide() 
    {
    	m_popup.setVisible(false);
    }
  
	/** <P>
	 * "Hides" and may destroy the tool tip window.
	 */	      
    public synchronized void destroyWindow() 
    {
		hide();
    }
  
	/** <P>
	 * "Hides" and may destroy the tool tip window.
	 */	      
    public synchronized void dispose() 
    {
		hide();
    }
  
	/** <P>
	 * Listens for a mouseClicked event.
	 */	      
    public synchronized void mouseClicked(MouseEvent evt) 
    {
      // Each press, click, drag or exit disarms, so no tip appears until the mouse enters again.
      if ( isShowing() ) dispose();
      m_armed = false;
    }
  
	/** <P>
	 * Listens for a mouseEntered event.
	 * @param	e	a mouse event
	 */	      
    public synchronized void mouseEntered(MouseEvent e) 
    {
    	Point p = e.getPoint();
    	m_drawLoc.x = p.x;
    	m_drawLoc.y = p.y;
    	// Stored so that the manager can look up the tip text registered for this component.
    	m_component = e.getComponent();
    	if (m_component != null)
    	{
    		m_origin = m_component.getLocation();
    		m_timestamp = System.currentTimeMillis();
      	m_armed = true;
      	// Converts from component coordinates to this panel's coordinates, using the component's
      	// location within its parent.
      	m_drawLoc.x += m_origin.x;
      	m_drawLoc.y += m_origin.y;
    	}
    }
	/** <P>
	 * Listens for a mouseDragged event.
	 * @param	e	a mouse event
	 */	      
    public synchronized void mouseDragged(MouseEvent e) 
    { 
      if ( isShowing() ) dispose();
      m_armed = false;
    }
	/** <P>
	 * Listens for a mouseMoved event.
	 * @param	p	the position of the mouse cursor
	 */	      
   public synchronized void mouseMoved( Point p ) 
    {
    	m_drawLoc.x = p.x;
    	m_drawLoc.y = p.y;
    	if (m_component != null)
    	{	
      	// m_origin still belongs to the last component entered, so moves are offset by that
      	// component.
      	m_drawLoc.x += m_origin.x;
      	m_drawLoc.y += m_origin.y;
    	}
    }
   
/** <P>
* Listens for a mouseMoved event.
*/	      
   public synchronized void mouseMoved(MouseEvent e) 
    {
		mouseMoved(e.getPoint());
    }
  
	/** <P>
	 * Listens for a mouseExited event.
	 */	        
    public synchronized void mouseExited( MouseEvent evt ) 
    { 
      if ( isShowing() ) dispose();
      m_armed = false;
    }
  
	/** <P>
	 * Listens for a mousePressed event.
	 */	      
    public synchronized void mousePressed( MouseEvent evt ) 
    {
      if ( isShowing() ) dispose();
      m_armed = false;
    }
    
	/** <P>
	 * Listens for a mouseReleased event.
	 */	      
   public synchronized void mouseReleased( MouseEvent evt ) 
    {
      if ( isShowing() ) dispose();
      m_armed = false;
    }
}
