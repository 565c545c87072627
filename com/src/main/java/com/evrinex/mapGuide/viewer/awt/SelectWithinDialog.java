/*
 * Dialog that lets the user pick one or more map layers from a multi-select list and hands the
 * choice back to the caller. show() first runs onInitDialog, which rebuilds the list from the map
 * model's pickable, visible, non-empty layers. It leaves out polygon and drawing-object layers
 * that already appear in the selection. If nothing qualifies, an alert is posted instead of
 * showing the dialog. The list rows and m_layerList are filled in lockstep, so a row index maps
 * straight to a MapLayer. OK copies the selected layers and sets the flag that isOK reads; Cancel
 * and the close box only hide the dialog.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.ObjectType;
import com.evrinex.util.awt.ADSKDialog;
import com.evrinex.util.awt.AlertBox;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.List;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

public class SelectWithinDialog  extends ADSKDialog
{
    /**
     * Hides without touching m_bOKClicked, which onInitDialog reset to false, so isOK reports a
     * cancel.
     */
    void cancelButton_Clicked(ActionEvent event)
    {
        setVisible(false);
    }

    void okButton_Clicked(ActionEvent event)
    {
        // Row indexes line up with m_layerList because onInitDialog adds to both in the same
        // order; for example, picking rows 0 and 2 yields the first and third qualifying layers.
        int[] selectedList = list1.getSelectedIndexes();
        int cSelected = selectedList.length;
        
        m_selectedLayers = new MapLayer[cSelected];
        for (int i=0; i<cSelected; i++)
            m_selectedLayers[i] = (MapLayer)m_layerList.elementAt(selectedList[i]);
        
        setVisible(false);

        m_bOKClicked = true;
    }

/**
 * Set only by the OK handler and cleared each time the dialog is initialised.
 */
private boolean m_bOKClicked = false;
/**
 * Layers shown in list1, kept in the same order as its rows.
 */
private Vector m_layerList = new Vector(10);
private MapViewerProperties m_mapViewProperties = null;
private MapSelection m_selection = null;
private MapLayer[] m_selectedLayers = null;
private Frame m_parent;

    /**
     * The view properties supply the map model and the visibility test, and the selection supplies
     * the layers to exclude. Both are dereferenced by onInitDialog, so they must be non-null
     * before show() is called.
     */
    public SelectWithinDialog(Frame parent, boolean modal, MapViewerProperties mapViewProperties, MapSelection selection, MapGuideMap application)
    {
        this(parent, modal, application);
    
        m_mapViewProperties = mapViewProperties;
        m_selection = selection;
    }
    
    private SelectWithinDialog(Frame parent, boolean modal, MapGuideMap application)
    {
        super(parent, modal, application);
        // With a null layout every control is placed at absolute pixel bounds offset by the
        // insets: the list fills a 288x181 area on the left and the buttons stack at x 312.
        setLayout(null);
        setVisible(false);
        setSize(insets().left + insets().right + 404,
                insets().top + insets().bottom + 222);
        setBackground(Color.lightGray);
        okButton = new Button();
        okButton.setBounds(insets().left + 312,insets().top + 12,76,25);
        add(okButton);
        cancelButton = new Button();
        cancelButton.setBounds(insets().left + 312,insets().top + 48,76,25);
        add(cancelButton);
        // Passing true enables multiple selection, which okButton_Clicked relies on through
        // getSelectedIndexes.
        list1 = new List(0,true);
        add(list1);
        list1.setBounds(insets().left + 12,insets().top + 12,288,181);
        list1.setBackground(Color.white);
        // Keeps the OK button enabled only while at least one row is selected.
        list1.addItemListener(new ItemChangeHandler());
        setResizable(false);
        this.addWindowListener(new SymWindow(this));
        SymAction lSymAction = new SymAction();
        okButton.addActionListener(lSymAction);
        cancelButton.addActionListener(lSymAction);
    
        m_parent = parent;
    
        this.setTitle(Res.IDS_JC_SELECT_WITHIN);
    
        okButton.setLabel(Res.IDS_JC_OK);
    
        cancelButton.setLabel(Res.IDS_JC_CANCEL);
    
        setOKButton(okButton);
        setCancelButton(cancelButton);
    }

    private SelectWithinDialog(Frame parent,
          String title, boolean resizable,
          MapGuideMap application)
    {
        this(parent, resizable, application);
    
        setTitle(title);
    }

    public void addNotify()
    {
       getSize();
    
       super.addNotify();
    
       // The flag makes the inset adjustment run only once, even if addNotify is called again.
       if (fComponentsAdjusted)
          return;
    
       // Adjust the size of the dialog to account for insets:
       setSize(insets().left + insets().right + getSize().width, 
               insets().top + insets().bottom + getSize().height);
    
       // Adjust the location of the components to account for 
       // insets:
       Component components[] = getComponents();
       for (int i=0; i<components.length; i++)
       {
          Point p = components[i].getLocation();
          // Each child is shifted right and down by the inset widths so its absolute position sits
          // inside the window decorations.
          p.translate(insets().left, insets().top);
          components[i].setLocation(p);
       }
    
       fComponentsAdjusted = true;
    }

    Button okButton;
    Button cancelButton;
    List list1;
    boolean fComponentsAdjusted = false;

    private boolean onInitDialog()
    {
        Enumeration enumLayers;
        MapLayer layer;

        // Resets state from any earlier showing, so a reopened dialog starts with no OK and an
        // empty list.
        m_bOKClicked = false;
        m_layerList.removeAllElements();
        list1.removeAll();

        Vector selectableLayers = new Vector(50);

        // add layers from the selection
        enumLayers = m_selection.getLayers();
        // This first pass collects only the polygon and drawing-object layers of the selection;
        // these are the layers kept out of the choices below.
        while (enumLayers.hasMoreElements()) {
            layer = (MapLayer)enumLayers.nextElement();
            ObjectType lt = layer.getObjectType();

            if ((lt == ObjectType.POLYGON) || (lt == ObjectType.DRAWING_OBJECT))
                selectableLayers.addElement(layer);
        }

        // add layers from map
        enumLayers = m_mapViewProperties.getMapModel().getAllMapLayers();
        while (enumLayers.hasMoreElements()) {
            layer = (MapLayer)enumLayers.nextElement();
            ObjectType lt = layer.getObjectType();

            // A map layer qualifies when it is pickable, visible under the current view properties
            // and holds at least one object.
            if (layer.getPickability() && layer.isVisible(m_mapViewProperties) && (layer.getNObjects() > 0)) {
                if ((lt == ObjectType.POLYGON) || (lt == ObjectType.DRAWING_OBJECT)) {
                    // A polygon or drawing-object layer that also appears in the selection is left
                    // out; other layer types are listed even if they are in the selection.
                    if (selectableLayers.contains(layer))
                        continue;
                }
                this.list1.addItem(layer.getDisplayName());
                m_layerList.addElement(layer);
            }
        }
        // Syncs the OK button with the freshly emptied selection, which disables it.
        mapLayerList_ItemStateChanged();

        // False tells show() there is nothing to choose from.
        return !m_layerList.isEmpty();
    }

    public void show()
    {
        // The dialog is displayed only when at least one layer qualified; otherwise the user gets
        // an alert, the dialog stays hidden and isOK stays false.
        if (onInitDialog())
            super.show();
        else
            AlertBox.post(m_parent, Res.IDS_MAPGUIDE_TITLE, Res.IDS_NO_VIS_SEL_MAP_LAYERS);
    }

    /**
     * Null before the first OK; a later cancel leaves the earlier array in place, so isOK tells
     * whether the array reflects this showing.
     */
    public MapLayer[] getSelectedMapLayers()
    {
        return m_selectedLayers;
    }

    public boolean isOK()
    {
        return m_bOKClicked;
    }


    /////////////////////////////////////
    //
    // Handles events in this dialog and 
    // control notifications.
    static  class SymWindow extends WindowAdapter
    {
        SymWindow(SelectWithinDialog adaptee)
        {
            m_Adaptee = adaptee;
        }

        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            // Ignores close events whose source is any other window.
            if (object == m_Adaptee)
            {
                m_Adaptee.SelectWithinDialog_WindowClosing(event);
            }
        }

        final private SelectWithinDialog m_Adaptee;
    }

    void SelectWithinDialog_WindowClosing(WindowEvent event)
    {
        setVisible(false);
    }

    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            // One listener serves both buttons and dispatches on the event source.
            if (object == okButton)
            {
                okButton_Clicked(event);
            }
            else if (object == cancelButton)
            {
                cancelButton_Clicked(event);
            }
        }
    }; // End class SymAction

    class ItemChangeHandler implements ItemListener
    {
        public void itemStateChanged(ItemEvent e) 
        {
            mapLayerList_ItemStateChanged();
        }
    }

    void mapLayerList_ItemStateChanged()
    {
        boolean hasItemSelected;
        // Compares against the current enabled state so setEnabled is called only when the state
        // actually changes.
        boolean lastSelectedState = okButton.isEnabled();

        hasItemSelected = list1.getSelectedIndexes().length > 0;

        if (hasItemSelected != lastSelectedState)
            okButton.setEnabled(hasItemSelected);
    }
}
