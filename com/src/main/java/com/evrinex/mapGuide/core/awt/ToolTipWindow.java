package com.evrinex.mapGuide.core.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

/** <P>
 * This class helps manage display of tool tips attached to components.
 * It displays a tool tip window next to the cursor
 * when the cursor is held over the component for a period of time.
 */
public class ToolTipWindow
    extends Window implements ToolTip
{
	/** the tool tip text */
	protected String   m_tip;

	/** the parent component of the tool tip */
    private Component         m_component;
	
	/** specifies whether this tool tip is armed */
	protected boolean      m_armed = false;
	
	/** the time this tool tip was armed */
	protected long         m_timestamp = System.currentTimeMillis();
	
	/** how long (in milliseconds) before this component is armed */ 
	protected long         m_delay;

    /** the mouse position on the screen */
    private Point          m_drawLoc = null;
 
    /** <P>
     * Constructs a ToolTip object.
     * @param component	the component the tool tip belongs to
     * @param tip		a tool tip to display
     * @param delay		the delay value, in milleseconds, after which this tool tip becomes armed.
     */
     
	public ToolTipWindow(Component component, String tip, long delay) {
		// The owner is the nearest enclosing Frame, or null if there is none.
		super(getFrame(component));
		m_tip = tip;
		m_component = component;
		m_delay = delay;
		setForeground(ToolTipPanel.ForegroundColor);
		setBackground(ToolTipPanel.BackgroundColor);
		setFont(ToolTipPanel.TipFont);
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
	 * Sets the delay time for this tool tip.
	 */	  
    public void setDelay( long delay )
    { 
    	m_delay = delay; 
    }
  
	/** <P> 
	 * Update the timestamp for this ToolTip with the current time.
	 */	
    public void updateTimestamp() 
    {
    	m_timestamp =  System.currentTimeMillis();
    }
  
	/** <P> 
	 * Arms or "disarms" the current ToolTip.  One should consider updating
	 * the ToolTip with a mouseEntered() call before calling this method.
	 * @param     armed	whether to arm this ToolTip or not
	 */	  
    public void setArmed( boolean armed ) 
    {
    	m_armed =  armed;
    }
  
	/** <P>
	 * Returns whether this ToolTip is armed.  A ToolTip is armed when the
	 * the current time minus the last timestamp is greater than the delay.
	 * A ToolTip has its timestamp updated each time the mouseEntered()
	 * method is called.  To arm the ToolTip, first a MouseListener
	 * must call setArmed(true), then updateTimestamp().
	 * @param	currentTime		the current system time, in milliseconds.
	 * @see		ToolTip#setArmed(boolean)
	 * @see		ToolTip#updateTimestamp
	 * @return  true if armed, false if not
	 */	
    public synchronized boolean isArmed( long currentTime ) 
    {
    	boolean armed = (m_armed)  &&  
    	((currentTime - m_timestamp) >= m_delay);
    	return armed;
    }

	/** <P> 
	 * Sets a new tool tip text.
	 */	   
    public void setTip( String tip ) 
    { 
    	m_tip = tip; 
    }
  
	/** <P> 
	 * @return  the tool tip text.
	 */	   
    public String getTip() 
    { 
    	return m_tip; 
	}

	/** <P>
	 * Returns the preferred size of the tool tip window, based on the
	 * current String and font.
	 * @return  Dimension  the preferred size
	 */  
    public Dimension getPreferredSize()           
    {
    	// getGraphics() returns null while the window is not displayable, which would throw here.
    	Graphics g = getGraphics();
    	FontMetrics fm = g.getFontMetrics();
    	// 6 pixels of padding in width and 4 in height give a 2 pixel margin beside the 1 pixel
    	// border; the tip is drawn on a single line only.
    	int width = fm.stringWidth(m_tip) + 6;
    	int height = fm.getHeight() + 4;
    	return new Dimension( width, height );
    }
  
	/** <P>
	 * Tries to find the Frame using a component.
	 * @param	c	the Component to get a frame for.
	 * @return  the Frame to which the component is attached, null if there is none.
	 */	 
    private static Frame getFrame( Component c ) 
    {
    	for ( ; (c = c.getParent()) != null; )
    	{
    		if ( (c) instanceof Frame )
    		{
    			return (Frame) c;
    		}
    	}
    	return null;
    }
  
	/** <P>
	 * paints the tool tip window.
	 * @param g  A Graphics object to use for display
	 */	 
    public void paint( Graphics g ) 
    {
    	Dimension d = getSize();
    	g.drawRect( 0, 0, d.width-1, d.height-1 );
    	FontMetrics fm = g.getFontMetrics();
    	// The baseline is 2 pixels below the top plus the ascent, to match the padding in
    	// getPreferredSize().
    	g.drawString(m_tip, 2, fm.getAscent()+2);
    	
    }
  
	/** <P>
	 * Displays the tool tip window above the last mouse position.
	 */	    
    public void showToolTip() 
    {
      // Unlike the panel tips, this does not check the armed state or an empty tip; m_drawLoc
      // stays null until mouseEntered(), so calling it earlier throws.
      m_armed = false;
      // Placed 20 pixels above the cursor in screen coordinates.
      setLocation( m_drawLoc.x, m_drawLoc.y - 20 );
      pack();
      super.show();
    }
    
	/** <P>
	 * @return  the component whose tool tip this is.
	 */	        
    public Component getComponent() 
    { 
    	return m_component; 
    }
  
	/** <P>
	 * Listens for a mouseClicked event.
	 */	        
    public synchronized void mouseClicked( MouseEvent evt ) 
    {
      if ( isShowing() ) dispose();
      m_armed = false;
    }
  
	/** <P>
	 * Listens for a mouseEntered event.
	 * @param	e	a mouse event
	 */	      
    public synchronized void mouseEntered( MouseEvent e ) 
    {
    	Point p = e.getPoint();
    	// Screen coordinates, since this window floats outside the component; the component must
    	// be showing, or this throws.
    	m_drawLoc = m_component.getLocationOnScreen();
    	m_drawLoc.translate( p.x,  p.y );
      	m_timestamp = System.currentTimeMillis();
      	m_armed = true;
    }
	/** <P>
	 * Listens for a mouseDragged event; does nothing.
	 * @param	e	a mouse event
	 */	      
    public synchronized void mouseDragged( MouseEvent e ) 
    {
    }
	/** <P>
	 * Listens for a mouseMoved event.
	 * @param	p	the position of the mouse cursor
	 */	      
   public synchronized void mouseMoved( Point p ) 
    {
    	// A fresh Point is taken each time, so translate() does not build up offsets from earlier
    	// moves.
    	m_drawLoc = m_component.getLocationOnScreen();
    	m_drawLoc.translate( p.x,  p.y );
  
    }
   
/** <P>
* Listens for a mouseMoved event.
*/	      
   public synchronized void mouseMoved( MouseEvent e ) 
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
