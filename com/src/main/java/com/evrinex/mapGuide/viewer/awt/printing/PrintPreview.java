/*
 * Modal or modeless AWT dialog that previews a printed page: a PreviewView fills the centre and an
 * Exit button along the bottom hides the dialog. The view gets this dialog, so it can read the map
 * view and the paper size, which a caller sets through setPaperSize.
 */
package com.evrinex.mapGuide.viewer.awt.printing;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.viewer.awt.MapView;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** @invisible
    A dialog that shows a preview of the page that is to be printed.
*/
public class PrintPreview extends Dialog implements ActionListener {
	MapView m_mapView;
    /**
     * Starts at 0 by 0 and keeps that size until setPaperSize is called.
     */
    CSize m_paperSize = new CSize(0,0);

    public PrintPreview (Frame app, boolean modal, MapView mapView) {
        super(app, modal);
        setSize(400,300);
        setLayout (new BorderLayout());
        // Assigned before the PreviewView is built, so the view can call getMapView from its
        // constructor.
        m_mapView = mapView;
        PreviewView view = new PreviewView(this);
        add(view, "Center");
        Button button = new Button (Res.noXlt("Exit"));
        add(button, "South");
        button.addActionListener(this);
    }

    public void actionPerformed(ActionEvent event) {
        // Hides the dialog without disposing it, so the same instance can be shown again.
        setVisible(false);
    }

    public void setPaperSize (int width, int height) {
        m_paperSize.cx = width;
        m_paperSize.cy = height;
    }
    
    public CSize getPaperSize () {
        // Returns the result of clone() rather than the field, so callers work on their own CSize.
        return (CSize)m_paperSize.clone();
    
    }
        
    public MapView getMapView() {
    	return m_mapView;
    }
    
}
