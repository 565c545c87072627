/*
 * Dialog that lists report names and lets the user pick one. The caller first passes a Vector of
 * MwfReport objects to setReports, then reads getSelectedReport after the dialog closes. The list
 * is filled in the same order as the vector, so the chosen row index doubles as the vector index.
 * OK and a double-click on a row store the selected index; Cancel and the close box store -1,
 * which getSelectedReport turns into null.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfReport;
import com.evrinex.util.awt.ADSKDialog;
import com.evrinex.util.awt.MJListBox;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class ViewReportDialog extends ADSKDialog {
    private Vector m_reports = null;
    /**
     * -1 means no report was chosen; any other value is an index into m_reports.
     */
    private int    m_reportIndex = -1;
    private final int      PADDING = 10;

    public ViewReportDialog (Frame parent, boolean modal, MapGuideMap application) {
        super(parent, modal, application);

        // Two-column GridBag layout: the list in column 0 takes all spare space, and the button
        // panel in column 1 keeps its preferred size and hugs the top.
        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(PADDING, PADDING, PADDING, PADDING);

        m_listReports = new MJListBox (0, false);
        m_listReports.setBackground (Color.white);
        // Action events from the list, such as a double-click on a row, are treated as pressing
        // OK.
        m_listReports.addActionListener (new DoubleClickReportListener());
        layout.setConstraints(m_listReports, gbc);
        add(m_listReports);

        Panel panelButtons = new Panel();
        panelButtons.setLayout(new BorderLayout());

        // Add OK & Cancel buttons
        Panel panelOKCancel = new Panel();
        // A one-column grid stacks OK and Cancel vertically at equal widths with a 10-pixel gap.
        panelOKCancel.setLayout(new GridLayout(0, 1, PADDING, PADDING));
        okButton = new Button(Res.IDS_JC_OK);
        panelOKCancel.add(okButton);
        cancelButton = new Button(Res.IDS_JC_CANCEL);
        panelOKCancel.add(cancelButton);
        // Placing the grid in the NORTH of a BorderLayout panel keeps the buttons at their natural
        // height instead of stretching them down the column.
        panelButtons.add(panelOKCancel, BorderLayout.NORTH);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(PADDING, 0, 0, PADDING);
        gbc.anchor = GridBagConstraints.NORTH;
        layout.setConstraints(panelButtons, gbc);
        add(panelButtons);

        // The initial size is 430x180 plus the window insets.
        setSize(insets().left + insets().right + 430, insets().top + insets().bottom + 180);
        setTitle (Res.IDS_JC_VIEW_REPORTS);
        setResizable(false);

        addWindowListener (new SymWindow (this));
        SymAction lSymAction = new SymAction ();
        cancelButton.addActionListener(lSymAction);
        okButton.addActionListener(lSymAction);
        setOKButton (okButton);
        setCancelButton (cancelButton);
    }

    boolean fComponentsAdjusted = false;

    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        java.awt.Dimension size = getSize();

        super.addNotify();

        // This guard makes the growth and shift happen only once per dialog.
        if (fComponentsAdjusted)
            return;

        // Adjust components according to the insets
        setSize(insets().left + insets().right + size.width, insets().top + insets().bottom + size.height);
        Component components[] = getComponents();
        for (int i = 0; i < components.length; i++) 
        {
            Point p = components[i].getLocation();
            p.translate(insets().left, insets().top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

		Button okButton;
		Button cancelButton;
		MJListBox m_listReports;

    public ViewReportDialog(Frame parent, String title, boolean resizable, MapGuideMap application) {
        this(parent, resizable, application);

        setTitle(title);
    }


    /////////////////////////////////////
    //
    // Handles events in this dialog and 
    // control notifications.
		static  class SymWindow extends WindowAdapter {
			SymWindow (ViewReportDialog adaptee) {
				m_Adaptee = adaptee;
			}

			public void windowClosing (WindowEvent event) {
				Object object = event.getSource ();
				if (object == m_Adaptee) {
					m_Adaptee.ViewReportDialog_WindowClosing (event);
        }
      }

			final private ViewReportDialog m_Adaptee;
		}

    void ViewReportDialog_WindowClosing (WindowEvent event)
    {
			// Closing the window counts as a cancel.
			m_reportIndex = -1;
    	setVisible(false);
    }

		class SymAction implements ActionListener {
			public void actionPerformed (ActionEvent event) {
				Object object = event.getSource ();
				if (object == cancelButton) {
					cancelButton_Action (event);
				} else if (object == okButton)
				okButton_Action (event);
      }
    }; // End class SymAction

		void cancelButton_Action (ActionEvent event) {
			m_reportIndex = -1;
    	setVisible(false);
    }

    void okButton_Action (ActionEvent event) {
        // Reads whichever row is selected at the moment of OK; setReports preselects row 0, so a
        // non-empty list normally has a row chosen.
        m_reportIndex = m_listReports.getSelectedIndex ();
    	setVisible(false);
		}

    public void setReports(Vector reports) {
        // Clears earlier names so repeated calls don't pile up rows.
        m_listReports.clear();
        int cReports = reports.size();
		    if (cReports > 0) {
            for (int i = 0; i < cReports; i++) {
                MwfReport report = (MwfReport)reports.elementAt(i);
                m_listReports.add(report.getReportName());
            }
            // Preselecting the first report means pressing OK without any click returns
            // reports.elementAt(0).
            m_listReports.select(0);
        }
        // Kept so getSelectedReport can map the stored index back to a report object.
        m_reports = reports;
    }

    public MwfReport getSelectedReport() {
        // For example, OK on the third row stores 2, and this returns m_reports.elementAt(2).
        if (m_reportIndex != -1)
            return (MwfReport)m_reports.elementAt(m_reportIndex);
        else
            return null;
    }

		class DoubleClickReportListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
        // Passes null because okButton_Action does not use its event argument.
        okButton_Action(null);
        }
    }
}
