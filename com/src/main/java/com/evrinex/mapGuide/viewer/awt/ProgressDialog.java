package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.awt.ADSKDialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import symantec.itools.awt.util.ProgressBar;

//==============================================================================
//
// ProgressDialog - A progressbar with a message and a cancel button in a dialog.
//
//==============================================================================

public class ProgressDialog extends ADSKDialog implements ActionListener
{

	// Boolean indicates if the cancel button is clicked.
	boolean			m_bCancelButtonClicked = false;

	// The cancel button.
	Button			m_cancelButton;

    // The progress bar.
    ProgressBar 	m_progressBar;

	// The message.
	Label			m_message;

    // Whether the components have already been shifted by the insets.
    boolean         fComponentsAdjusted = false;
    
    /**
     * Create a <code>ProgressDialog</code> object
     * @param owner the <code>Frame</code> from which the dialog will be displayed
     * @param modal if true, the dialog box blocks input to remaining windows
     * @param locale the MapGuideMap associated to this dialog
     */
	public ProgressDialog(Frame owner, boolean modal, MapGuideMap locale)
	{
		// Call the parent constructor.
		super(owner, modal, locale);

		// Set the title
		this.setTitle(Res.IDS_JC_PROGRESS_TITLE);
		// This is the client area size; addNotify adds the window insets to it when the peer is
		// created.
		setSize( 300, 200 );

		// Define the layout
		GridBagLayout bag = new GridBagLayout();
		setLayout(bag);

		// Define the gridbg constrains.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		// The progress row gets weight 2 and the message and button rows 1 each, so half of any
		// extra height goes to the progress row.
		c.weighty = 2.0;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0,10,0,10);

		// Put the progress bar in a subpanel.		
		Panel subPanel = new Panel();
		bag.setConstraints(subPanel, c);
		add(subPanel);

		GridBagLayout bag2 = new GridBagLayout();
		GridBagConstraints c2 = new GridBagConstraints();
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.weightx = 1.0;
		subPanel.setLayout(bag2);

		// Create the progress bar, and set the constrains.	
		m_progressBar = new ProgressBar();
		try 
		{
			// A PropertyVetoException from the bean setter is ignored, so the bar keeps its
			// default bevel.
			m_progressBar.setBevelStyle(0); //lowered
		}
		catch (PropertyVetoException e) {}
		subPanel.add(m_progressBar);
		bag2.setConstraints(m_progressBar, c2);


		// Define the info text.		
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;

		// Put the label in a subpanel.
		subPanel = new Panel();
		subPanel.setLayout(new BorderLayout());
		m_message = new Label( Res.noXlt("") );
		m_message.setAlignment( Label.CENTER );
		subPanel.add(m_message, BorderLayout.CENTER);

		add( subPanel );			
		bag.setConstraints( subPanel , c);

			
		// Define the cancel button.
		c.gridx = 0;
		c.gridy = 2;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;

		subPanel = new Panel();
		subPanel.setLayout(new FlowLayout());
		m_cancelButton = new Button( Res.IDS_JC_CANCEL );
		m_cancelButton.addActionListener(this);

		subPanel.add(m_cancelButton);

		add(subPanel);		
		bag.setConstraints(subPanel, c);


		// The listener passes the dialog itself, so closing is only handled for events whose
		// source is this dialog.
		addWindowListener( new Window( this ) );

	}

    /**
     * The native abstract window has been created.
     */
    public void addNotify()
    {
        // The size is read before super.addNotify() because the insets are only known once the
        // peer exists; the stored size is treated as the client area and grown by the insets, so
        // 300x200 with 4-pixel borders becomes 308x208.
        Dimension dim = getSize();
        super.addNotify();
        // addNotify can run again after the peer is removed and recreated; this flag keeps the
        // size and positions from being shifted by the insets a second time.
        if ( fComponentsAdjusted )
            return;
        setSize( getInsets().left + getInsets().right + dim.width,
                 getInsets().top + getInsets().bottom + dim.height);
        // Each child is moved right and down by the left and top insets so it no longer sits under
        // the title bar and border.
        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++)
        {
            Point p = comps[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            comps[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }
    
    
    static class Window extends WindowAdapter {
    	private final ProgressDialog owner;
    	Window(ProgressDialog owner) {
    		this.owner = owner;
    	}
    	public void windowClosing(WindowEvent e) {
            if (e.getSource() == owner)
            	owner.closing(e);
        }
    }
    
	/**
	 * Closing the window counts as cancel: callers polling cancelButtonClicked() see true once the
	 * dialog is dismissed either way.
	 */
	public void closing(WindowEvent event) {
		// Set the cancel button clicked boolean.
		m_bCancelButtonClicked = true;
	
		// Hide the dialog.
		this.setVisible(false);
	}

	public void actionPerformed(ActionEvent event) {
		// Set the cancel button clicked boolean.
		m_bCancelButtonClicked = true;
	
		// Hide the dialog.
		this.setVisible(false);
	}

	public void setProgressMessage( String msg ) {
		m_message.setText( msg );
	}

	public void setPercentProgress( int percent ) {
		try {
			// A vetoed value is ignored, leaving the bar at its previous percent.
			m_progressBar.setProgressPercent( percent );
		}
		catch (PropertyVetoException e) {}
	}

	/**
	 * The flag is set only by closing or by the button and never cleared, so a dialog once
	 * cancelled stays cancelled.
	 */
	public boolean cancelButtonClicked() {
		return m_bCancelButtonClicked;
	}
}
