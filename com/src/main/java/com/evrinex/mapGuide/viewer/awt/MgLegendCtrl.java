package com.evrinex.mapGuide.viewer.awt;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * MgLegendCtrl is a tree control containing the map layers.
*/
public class MgLegendCtrl extends MgTreeCtrl {

    /**
     * Kept in step by the focus listener below. It stays false until the first focus event, even
     * if the control already holds focus.
     */
    private boolean m_hasFocus;	// indicates if the legend view currently has the focus


    public MgLegendCtrl () {
        m_hasFocus = false;
	
        // add a focus listener to force a repaint when we get the focus
        this.addFocusListener(new LegendCtrlRepaintFocusListener());	
    }


    /**
     * This method returns true if the control currently has the focus. Otherwise, 
     * it returns false.
     */
    public boolean hasTheFocus() {
	return m_hasFocus; 
    }
	
    /**
     * Each focus change updates m_hasFocus before calling repaint, so painting code that asks
     * hasTheFocus() sees the new state.
     */
    class LegendCtrlRepaintFocusListener implements FocusListener {
	/** Invoked when component gets the keyboard focus. */
	public void focusGained(FocusEvent evt) {
            MgLegendCtrl.this.m_hasFocus = true;	// store the focused state of the legend view
            MgLegendCtrl.this.repaint();
        }
        /** Invoked when component loses the keyboard focus. */
        public void focusLost(FocusEvent evt) {
            MgLegendCtrl.this.m_hasFocus = false;	//the legend view no longer has the focus
            MgLegendCtrl.this.repaint();
        }    
    }

} //class MgLegendCtrl
