package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.MapObject;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.StringUtil;
import com.evrinex.util.awt.ADSKDialog;
import com.evrinex.util.awt.AlphabetizedList;
import com.evrinex.util.awt.MJListBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.SwingUtilities;

//==============================================================================
//
// SelectMapObjectsDialog 
//
//==============================================================================

public class SelectMapObjectsDialog extends ADSKDialog
{
    private final int PADDING = 10;
    MapView m_mapView = null;
    Vector m_layers = new Vector();
    /**
     * Stays null until OK is clicked; getSelectedObjects returns null after a cancel.
     */
    Vector m_mapObjects = null;
    boolean m_bOK = false;
    Panel m_centerPanel;
    /**
     * Set by Cancel and read by the loading thread to stop filling the object list; it is never
     * reset.
     */
    boolean m_bNeedToBreak = false;
    
    
    /**
     * Get the selected objects
     * @return a Vector of MapObject, or null
     */
    public Vector getSelectedObjects()
    {
        return m_mapObjects;
    }
    
    /**
     * Has the OK button been clicked
     * @return boolean
     * */
    public boolean isOK()
    {
        return m_bOK;
    }

    /**
     * Get the MapView of this dialog 
     * @return a MapView
     */
    public MapView getMapView()
    {
        return m_mapView;
    }
    
	/**
	 * Set the MapView to be used by the dialog.
     * @param mapView a MapView object
     */
	public void setMapView(MapView mapView) {
		m_mapView = mapView;
	}
    
	/**
	 * Initialize the dialog
     * @param baseFrame the base frame of this dialog
     * @param modal Whether the dialog is modal or not.
     * @param mapGuideMap a MapGuideMap locale
     * @param mapView the MapView object that is associated with this dialog
     */
	public SelectMapObjectsDialog(Frame baseFrame, boolean modal, MapGuideMap mapGuideMap, MapView mapView)
	{
		super( baseFrame, modal, mapGuideMap );
        // Keep a local pointer to the mapView instance.
		setMapView( mapView );
               
		// Select a background color for the dialog.
        setBackground( BACKGROUND );

		// Setup a GridBagLayout for the maindialog.
		GridBagLayout bag = new GridBagLayout();
		setLayout( bag );
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5,10,5,10);

		// Create a panel that contains the "center" stuff.
		m_centerPanel = new Panel();
		m_centerPanel.setBackground( BACKGROUND );
		bag.setConstraints( m_centerPanel, c);
		add( m_centerPanel);

		// Add a BorderLayout for the actual layout of entity.
		m_centerPanel.setLayout(new BorderLayout(0, 0));
		//{{INIT_CONTROLS
		setSize( getInsets().left + getInsets().right + 483, getInsets().top + getInsets().bottom + 161 );

		panel1 = new java.awt.Panel();
		panel1.setLayout( new GridLayout( 1, 1, 0, 0 ) );
		panel1.setBounds( getInsets().left + 0, getInsets().top + 0, 396, 161 );
		panel1.setBackground( BACKGROUND );
		m_centerPanel.add( Res.noXlt("Center"), panel1);
		borderPanel1 = new symantec.itools.awt.BorderPanel();
		try {
			borderPanel1.setBevelStyle( 0 );
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			borderPanel1.setIPadBottom( 2 );
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			borderPanel1.setLabel( Res.IDS_JC_MAP_LAYERS );
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			borderPanel1.setIPadSides( 2 );
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			borderPanel1.setAlignStyle( 0 );
		} catch (java.beans.PropertyVetoException e) {
		}
		borderPanel1.setLayout( new GridLayout( 1, 1, 0, 0 ) );
		borderPanel1.setBounds( 0, 0, 198, 161 );
		borderPanel1.setFont( new Font( Res.IDS_JC_TXT, Font.PLAIN, 12 ) );
		panel1.add( borderPanel1 );
		mapLayerList = new com.evrinex.util.awt.MJListBox(0,false);
        mapLayerList.setBounds( 0, 0, 181, 125 );
		borderPanel1.add( mapLayerList );
		
        
        
        
        
        borderPanel2 = new symantec.itools.awt.BorderPanel();
		try {
			borderPanel2.setBevelStyle( 0 );
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			borderPanel2.setIPadBottom( 2 );
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			borderPanel2.setLabel( Res.IDS_JC_MAP_OBJECTS );
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			borderPanel2.setIPadSides( 2 );
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			borderPanel2.setAlignStyle( 0 );
		} catch (java.beans.PropertyVetoException e) {
		}
		borderPanel2.setLayout( new GridLayout( 1, 1, 0, 0 ) );
		borderPanel2.setBounds( 198, 0, 198, 161 );
		borderPanel2.setFont( new Font( Res.IDS_JC_TXT, Font.PLAIN, 12 ) );
		panel1.add( borderPanel2 );
		// The object list allows multiple selection, unlike the single-selection layer list.
		mapObjectList = new com.evrinex.util.awt.AlphabetizedList(0,true);
        mapObjectList.setBounds(0,0,181,125);
		borderPanel2.add( mapObjectList );
		
        
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.VERTICAL;
		c.insets = new Insets(10,0,10,10);
		
        borderPanel3 = new java.awt.Panel();
		bag.setConstraints( borderPanel3 , c);
		add( borderPanel3 );
		borderPanel3.setBackground( BACKGROUND );
        borderPanel3.setLayout(new BorderLayout());
		java.awt.Panel ctlPanel = new java.awt.Panel();
		ctlPanel.setBackground( BACKGROUND );
		ctlPanel.setLayout( new GridLayout( 0, 1, 0, 5 ) );
		cmdOk = new java.awt.Button();
		cmdOk.setLabel( Res.IDS_JC_OK );
		ctlPanel.add( cmdOk );
		cmdCancel = new java.awt.Button();
		cmdCancel.setLabel( Res.IDS_JC_CANCEL );
		ctlPanel.add( cmdCancel );
		borderPanel3.add(ctlPanel, BorderLayout.NORTH);
		java.awt.Panel ctlPanel2 = new java.awt.Panel();
		ctlPanel2.setBackground( BACKGROUND );
		ctlPanel2.setLayout( new GridLayout( 0, 1, 0, 5 ) );
		cmdAll = new java.awt.Button();
		cmdAll.setLabel( Res.IDS_JC_ALL );
		ctlPanel2.add( cmdAll );
		cmdClear = new java.awt.Button();
		cmdClear.setLabel( Res.IDS_JC_CLEAR );
		ctlPanel2.add( cmdClear );
		borderPanel3.add(ctlPanel2, BorderLayout.SOUTH);
		borderPanel3.setBounds( getInsets().left + 396, getInsets().top + 0, 87, 161 );
		//}}

		//{{REGISTER_LISTENERS
		setTitle( Res.IDS_JC_SELECT_MAP_OBJECTS_TITLE );
		setResizable( false );
		addWindowListener( new SelMapObjWindow( this ) );
		SelMapObjAction aSelMapObjAction = new SelMapObjAction();
		cmdOk.addActionListener(aSelMapObjAction);
		cmdCancel.addActionListener(aSelMapObjAction);
		cmdAll.addActionListener(aSelMapObjAction);
		cmdClear.addActionListener(aSelMapObjAction);
		SelMapObjItem aSelMapObjItem = new SelMapObjItem();
		mapLayerList.addItemListener(aSelMapObjItem);
		//}}
		
		mapObjectList.addItemListener(new ObjectChangeHandler());

		// The buttons registered here tie OK and Cancel to the dialog's default and cancel keys.
		setOKButton(cmdOk);
		setCancelButton(cmdCancel);
		
        // Initialize the dialog.
		initDialog();
		
		
		addWindowListener(new WindowAdapter() 
		{
			public void windowOpened(WindowEvent e)
			{
                // Focus is requested after the open event has been processed, so the window can
                // take focus first.
                SwingUtilities.invokeLater( new Runnable()
                    {
						public void run()
						{
							mapLayerList.requestFocus();
						}
					}
                );
			}
		});
	}
    
    /**
     * The native abstract window has been created.
     */
    public void addNotify()
    {
        Dimension dim = getSize();
        super.addNotify();
        // Prevents shifting the components by the insets again when the peer is recreated.
        if ( fComponentsAdjusted )
            return;
        // The stored size is treated as the client area and enlarged by the insets once the peer
        // exists.
        setSize( getInsets().left + getInsets().right + dim.width,
                 getInsets().top + getInsets().bottom + dim.height);
        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++)
        {
            Point p = comps[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            comps[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    
	/**
     * Initialize the dialog
     * @param frame the base frame of this dialog
     * @param modal Whether the dialog is modal or not.
     * @param locale a MapGuideMap locale
     * @param mapView the MapView object associated to this dialog
     * @param title the title of the dialog
     */
	public SelectMapObjectsDialog(Frame frame, String title, boolean modal, MapGuideMap locale, MapView mapView)
	{
		this(frame, modal, locale, mapView);
		setTitle(title);
	}

    /**
     * The dialog window is closing
     */
	void SelectMapObjectsDialog_WindowClosing(WindowEvent event)
	{
		// Hide the dialog.
        this.setVisible( false );
	}

	/**
     * The user select a layer from the list
     */
    void mapLayerList_ItemStateChanged(ItemEvent event)
	{
		if ( event.getStateChange() == ItemEvent.SELECTED ) {
            int index = mapLayerList.getSelectedIndex();
            // Input stays disabled with a wait cursor until getObjectsFromLayer finishes on the
            // worker thread.
            m_centerPanel.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
            enableInput( false );
            // m_layers holds the layers in the same order as the list entries, so the list index
            // selects the matching layer.
            MapLayer layer = (MapLayer) m_layers.elementAt(index);
            // Objects are loaded on a separate thread so the dialog does not block while a large
            // layer is read.
            Thread work = new Thread( new GetObjectsTask(layer) );
            work.start();
		}
	}

    
    

/**
	* The selection in the object list changed; enable OK only when something is selected
	*/
void mapObjectList_ItemStateChanged()
{

	boolean bOldState = cmdOk.isEnabled();
    
    int selectedIndexes[] = mapObjectList.getSelectedIndexes();
	boolean bNewState = (selectedIndexes.length > 0 );
	
	// setEnabled is called only when the state actually changes.
	if(bNewState != bOldState) {
		cmdOk.setEnabled( bNewState );
	}
	
}
	
	
    /**
     * Set the enable value of the panel
     */
    void enableInput( boolean enable )
	{
		// Set status of controls.
		panel1.setEnabled( enable );
		borderPanel3.setEnabled( enable );
	}

	/**
     * Initialize the dialog
     * The list all layers of the current MapView
     */
	private void initDialog()
	{
		MapView mapView = getMapView();
		// A MapView is required here; with no map model the layer list stays empty.
		MapModel mapModel = mapView.getMapModel();
		
		// iterate through the list of layers and add them to the MJListBox
		m_layers.removeAllElements();
        if ( mapModel != null )
        {
            Vector layers = mapModel.getLayers();
            // need to iterate in reverse, but enumeration doesn't do that
            for (Enumeration enumeration = new ReverseElements(layers); enumeration.hasMoreElements(); )
            {
                MapLayer layer = (MapLayer)enumeration.nextElement();
                // Only layers that can be picked in this view and that have at least one object
                // are offered.
                if ( layer.isPickable(mapView) )
                {
                    if ( layer.getAll().size() > 0 )
                    {
                        mapLayerList.addItem( layer.getDisplayName() );
                        m_layers.addElement( layer );
                    }
                }
            }
        
            // Selecting the first entry fires the item listener, which loads that layer's objects.
            if (mapLayerList.countItems() > 0)
                mapLayerList.select(0);
        }
	}

	// Enumerates the elements of a Vector from the last to the first.
	class ReverseElements implements Enumeration
	{
		Vector m_vector;
		int m_index;
		
		public ReverseElements(Vector vector)
		{ 
			m_vector = vector;
			m_index = m_vector.size()-1;
		}
		
		public boolean hasMoreElements()
		{
			return m_index >= 0;
		}
		
		public Object nextElement() throws NoSuchElementException
		{
			// Returns the element at the current index and then moves toward index 0.
			return m_vector.elementAt( m_index-- );
		}
	}
    
	
	class GetObjectsTask implements Runnable
	{
		MapLayer m_layer;
		public GetObjectsTask(MapLayer layer)
		{
			m_layer = layer;
		}
		
		public void run()
		{
			getObjectsFromLayer(m_layer);
		}
	}
	
	/**
     * Get all objects from the MapLayer
     */
	private void getObjectsFromLayer(MapLayer layer)
	{
		// Refresh is turned off while the list is refilled, so items are not redrawn one at a
		// time.
		mapObjectList.setRefresh(false);
		mapObjectList.removeAll();
		
		Vector objects = layer.getAll();
		if (objects != null)
		{
			int count = objects.size();
            int num = 1;
			// The loop stops early once Cancel has set m_bNeedToBreak.
			for (int i = 0; i < count && !m_bNeedToBreak; i++)
			{
				MapObject obj = (MapObject)objects.elementAt(i);
				String name = obj.getFilteredName();
                // Objects with an empty name get a numbered label, and the count covers only the
                // unnamed ones: the third unnamed object gets 3.
                if (name.equals("") )
                {
                    name = StringUtil.format(Res.IDS_SELECT_MAP_OBJECT_NUM, Integer.toString(num));
                    num++;
                }
				mapObjectList.addItem(name, obj);
			}
		}
		// After a cancel, the cursor, input state and refresh are left as they are, since the
		// dialog is already hidden.
		if ( m_bNeedToBreak ) {
			return;
		}
		m_centerPanel.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		enableInput( true );
			
		mapObjectList.setRefresh(true);
		// Enables or disables OK to match the selection in the list that was just filled.
		mapObjectList_ItemStateChanged();
		
		// Invalidate the list and validate the dialog so the list gets repainted.
		mapObjectList.invalidate();
		this.validate();
		
	}

    /**
     * The OK Button was clicked
     */
	void cmdOk_Action(ActionEvent event)
	{
		// save the value in the m_mapObjects field
		m_mapObjects = new Vector();
		int selectedIndexes[] = mapObjectList.getSelectedIndexes();
		for (int i = 0; i < selectedIndexes.length; i++)
		{
			// Keeps the MapObject stored with each list entry, not the displayed name.
			m_mapObjects.addElement(mapObjectList.getObject(selectedIndexes[i]));
		}
		
		// indicate that we have been Okayed
		m_bOK = true;
		
		// Now we need to tell the MapView to start a pick operation
		MapView mapView = getMapView();
		// The selected objects are passed to the view for picking before the dialog hides.
		mapView.doPick(m_mapObjects);
		
		// Hide the dialog.
        this.setVisible( false );
	}

    /**
     * The Cancel Button was clicked
     */
	void cmdCancel_Action(ActionEvent event)
	{
		// Stop loading objects and hide the dialog.
		m_bNeedToBreak = true;
        this.setVisible( false );
	}
	
    
    /**
     * The All Button was clicked
     * Select all items in the list 
     */
	void cmdAll_Action(ActionEvent event)
	{	
		mapObjectList.setRefresh(false);

		// Refresh is off during the loop, so the list is redrawn once at the end rather than for
		// each item.
		for (int i = mapObjectList.countItems()-1; i >= 0; i--)
		{
			mapObjectList.select(i);
		}
		
		mapObjectList.setRefresh(true);
	}
	
    
    /**
     * The Clear Button was clicked 
     * Deselect all items in the list 
     */
	void cmdClear_Action(ActionEvent event)
	{
		mapObjectList.setRefresh(false);
		for (int i = mapObjectList.countItems()-1; i >= 0; i--)
		{
			mapObjectList.deselect(i);
		}
		// After clearing, the list scrolls back to the first entry.
		mapObjectList.scrollTo(0);
		mapObjectList.setRefresh(true);
	}


	class ObjectChangeHandler implements ItemListener
	{
		public void itemStateChanged(ItemEvent e)
		{
			if (e.getSource() == mapObjectList)
				mapObjectList_ItemStateChanged();
		}
	}
	
	static class SelMapObjWindow extends WindowAdapter
    {
        private final SelectMapObjectsDialog owner;
        SelMapObjWindow(SelectMapObjectsDialog owner)
        {
            this.owner = owner;
        }

		@Override
        public void windowClosing(WindowEvent e)
        {
            if (e.getSource() == owner)
            	owner.SelectMapObjectsDialog_WindowClosing(e);
        }
    }

	
    //{{DECLARE_CONTROLS
	java.awt.Panel panel1;
	symantec.itools.awt.BorderPanel borderPanel1;
	MJListBox mapLayerList;
	symantec.itools.awt.BorderPanel borderPanel2;
	AlphabetizedList mapObjectList;
	Panel borderPanel3;
	Panel panel3;
	java.awt.Button cmdOk;
	java.awt.Button cmdCancel;
	Panel panel4;
	java.awt.Button cmdAll;
	java.awt.Button cmdClear;
	//}}

	class SelMapObjAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == cmdOk)
				cmdOk_Action(event);
			else if (object == cmdCancel)
				cmdCancel_Action(event);
			else if (object == cmdAll)
				cmdAll_Action(event);
			else if (object == cmdClear)
				cmdClear_Action(event);
		}
	}

	class SelMapObjItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent e)
		{
			Object o = e.getSource();
			if (o == mapLayerList)
				mapLayerList_ItemStateChanged(e);
		}
	}
    
	private final Color BACKGROUND = Color.lightGray;
	boolean fComponentsAdjusted = false;

}
