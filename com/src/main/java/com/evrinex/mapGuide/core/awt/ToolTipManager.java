package com.evrinex.mapGuide.core.awt;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

/** <P>
 * This class helps manage display of tool tips attached to components.
 * It runs a thread that displays a tool tip component next to the cursor
 * when the cursor is held over the component for a period of time.
 */

public class ToolTipManager implements Runnable
{
	private Thread			m_toolTipThread;
   /**
    * In milliseconds; setDelay() takes seconds. It is not passed to the tool tip here.
    */
   private int				m_delay = 250;
	private ToolTip			m_toolTipPanel;
	private Hashtable 	registeredComponents =  new Hashtable();
	private boolean		m_enabled = true;

    /** <P>
     * Constructs a ToolTipManager object for displaying and managing
     * 	tool tip panels 
     * 	@see	 ToolTipPanel
     * 	@see	 ToolTipWindow
     * @param 	toolTipPanel The ToolTip object to use to display tool tips
     */
	public ToolTipManager(ToolTip toolTipPanel) 
	{
    	//set up tip panel and tool tips thread
    	m_toolTipPanel = toolTipPanel;
    	m_toolTipThread = new Thread(this);
    	m_toolTipThread.setDaemon(true);
    	m_toolTipThread.start();
	}
	public void setEnabled(boolean flag)
	{
		m_enabled = flag;
	}
	public boolean isEnabled()
	{
		return m_enabled;
	}
	public void setDelay(int secondsDelay)
	{
		// Takes whole seconds, so 2 becomes 2000 ms.
		m_delay = secondsDelay*1000;
	}

	/** <P>
     * Adds a tool tip to a component
     * @param 	comp		The component to receive the tool tip
     * @param 	tip  		The string containing the tool tip text
     */
	public synchronized void addToolTip( Component comp, String tip ) 
	{    	
		// One tip per component; adding again replaces the text but adds the listeners a second
		// time.
		registeredComponents.put( comp, tip );
      	comp.addMouseListener( m_toolTipPanel );
      	comp.addMouseMotionListener( m_toolTipPanel );
	}

	/** <P>
     * Removes a tool tip from a component
     * @param 	comp		The component to remove the tool tip from
     */
	public void removeToolTip( Component comp ) throws NoSuchElementException 
	{
      	// Throws if the component was never registered, and then leaves the listeners untouched.
      	if ( registeredComponents.remove( comp ) == null ) 
      	{
        	throw new NoSuchElementException();
      	}
      	comp.removeMouseListener( m_toolTipPanel );
      	comp.removeMouseMotionListener( m_toolTipPanel );
	}
	
	/** <P>
     * Polls the tool tip every 500 ms and shows it once it is armed.
     */
	public void run() 
	{
		while (true)
		{
			// Polling every 500 ms means a tip shows between its delay and the delay plus 500 ms.
			try { Thread.currentThread().sleep( 500 ); } catch ( InterruptedException e ) {}

			if (! isEnabled() ) 
				continue;

			long currentTime = System.currentTimeMillis();

			if ( m_toolTipPanel.isArmed(currentTime) ) { 
				Component comp = m_toolTipPanel.getComponent();

				if (comp != null) {
					// The tip text comes from the registry on every show, so text set through
					// addToolTip() overrides the tip's own.
					String tip = (String) registeredComponents.get( comp );
				if (tip != null) {
					m_toolTipPanel.setTip( tip );
						m_toolTipPanel.showToolTip();
					} // if (tip != null)
				} // if (comp != null)
			}
		}
	}



	/** <P>
     * Finalize the tool tip and remove all component auxilliary listeners
     */
	public void finalize() 
	{
		// Thread.stop() is deprecated and unsupported on recent JVMs.
		m_toolTipThread.stop();
		Enumeration e = registeredComponents.keys();

		while ( e.hasMoreElements() ) 
		{
			Component comp = (Component) e.nextElement();
			comp.removeMouseListener( m_toolTipPanel );
			comp.removeMouseMotionListener( m_toolTipPanel );
		}
	}
}
