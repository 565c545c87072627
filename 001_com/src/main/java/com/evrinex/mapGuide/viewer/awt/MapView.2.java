package com.evrinex.mapGuide.viewer.awt;
import com.evrinex.mapGuide.core.awt.Images;
import com.evrinex.mapGuide.core.awt.LegendEvent;
import com.evrinex.mapGuide.core.awt.LegendListener;
import com.evrinex.mapGuide.core.awt.MapDrawingHandler;
import com.evrinex.mapGuide.core.awt.MapMouseHandler;
import com.evrinex.mapGuide.core.model.BookmarkMgr;
import com.evrinex.mapGuide.core.model.MapCallbackObject;
import com.evrinex.mapGuide.core.model.MapEvent;
import com.evrinex.mapGuide.core.model.MapListener;
import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.MapSelection;
import com.evrinex.mapGuide.core.model.ViewBusyState;
import com.evrinex.mapGuide.core.model.ZoomGotoListener;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfInfo;
import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.DoubleRectangle;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.ImageFactory;
import com.evrinex.mapGuide.ops.graphics.OpsAwtDevice;
import com.evrinex.util.awt.AlertBox;
import com.evrinex.util.awt.PasswordDialog;
import com.evrinex.util.dev.NotImplementedException;

import java.awt.AlphaComposite;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.PrintStream;
import java.util.Stack;
import java.util.Vector;

public class MapView extends Canvas
  implements MouseListener,MouseMotionListener, LegendListener, 
             MapViewerProperties,MapListener,KeyListener
{
    transient OpsAwtDevice	   m_offDevice = new OpsAwtDevice();
    private transient MapCallbackObject m_drawCallback;
    transient int m_width;
    transient int m_height;
     
    private transient boolean m_transparentBk = false;
    private transient boolean m_useIndexColorModel = false;

    public transient  MapModel    m_mapModel = null;
    public  void      setMapModel(MapModel mapModel){
	if (mapModel != null){
	    // The previous model's view properties are detached before the new model is attached.
	    if(m_mapModel !=null)
		m_mapModel.setMapViewProperties(null);
	    m_mapModel = mapModel;
	    m_mapModel.setMapViewProperties(this);
	    mapModel.addMapListener(this);
	    resetPopupMenu(true);

		m_downloadPopupMenu = new PopupMenu();
		MenuItem mi1 = new MenuItem(Res.IDS_POPUP_STOP);
		mi1.setActionCommand( DOWNLOAD_STOP );
		mi1.addActionListener(m_popupListener);
		MenuItem mi2 = new MenuItem(Res.IDS_POPUP_CONTINUE);
		m_downloadPopupMenu.add( mi1 );
		m_downloadPopupMenu.addSeparator();
		m_downloadPopupMenu.add( mi2 );
		add(m_downloadPopupMenu);
	}
	else{
	    if (m_mapModel != null) m_mapModel.setMapViewProperties(null);
	    m_mapModel = null;
	    if (m_downloadPopupMenu != null){
		// Both popup menus are detached from the canvas when the model is removed.
		remove(m_downloadPopupMenu);
		m_downloadPopupMenu = null;
	    }
	    if(m_popupMenu != null){
		remove(m_popupMenu);
		m_popupMenu = null;
	    }
	}
    }

    transient Color           backgroundColor = Color.cyan;

    transient double          m_unZoomedScale;  //The scale when we unzoom
    transient FloatRectangle  m_currentExtentVdc =
	new FloatRectangle(-8388608f, -8388608f,
			   16777215f, 16777215f);
	

    transient MapMouseHandler m_currentMouseHandler;
    transient MapDrawingHandler m_drawingHandler;

    transient Stack         m_zoomStack = new Stack();
    transient MapViewPopupMenu  m_popupMenu;
    transient PopupMenu         m_downloadPopupMenu;
    transient PopupAL       m_popupListener;

    public transient MapGuideMap    m_map;
    public transient MapSelection   m_selectedObjects;
    private BookmarkMgr  m_bookmarkMgr = null;
    public  static final String DOWNLOAD_STOP = Res.noXlt("DownloadStop");

    private ViewBusyState m_viewState;
    boolean m_bShowBrandingScreen = true;
    boolean m_bBrandingBeingShown = false;
    
    
    private boolean m_hasFocus = false;
    
    /**
     * Returns null when there is no manager, the manager has no bookmarks, or an index error
     * occurs while reading them.
     */
    private Vector getBookmarkNameList() 
    {
        Vector bkNames;
        int cnt, idx=0;

        if (m_bookmarkMgr != null && (cnt = m_bookmarkMgr.count()) > 0)
        {
            bkNames = new Vector(m_bookmarkMgr.count());
            try
            {
                for (; idx < cnt; ++idx)
                    bkNames.addElement(m_bookmarkMgr.getBookmarkAt(idx).getName());
                return bkNames;
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                System.err.println(Res.noXlt("MapView.getBookmarkNameList() ") + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * This rebuilds the popup menu with the current bookmark names. force creates a menu even when
     * none existed before.
     */
    private void resetPopupMenu(boolean force)
    {
        if (m_popupMenu != null)
        {
            remove(m_popupMenu);
        }

        if (force || m_popupMenu != null)
        {
            if (m_popupListener == null)
                m_popupListener = new PopupAL();
            m_popupMenu = new MapViewPopupMenu(m_mapModel, m_popupListener, getBookmarkNameList());
            add(m_popupMenu);
        }
    }

    /**
     * This only marks a redraw as needed. The drawing itself starts on the next paint, through
     * beginDrawingModel.
     */
    public synchronized void queueDrawingModel()
    {
	//If we are  already queued for drawing, then there is no need to draw again
	if (m_viewState.isRedrawNeeded()) return;

	//Switch to drawing state
	m_viewState.setRedrawNeeded(true);

    }

    /**
     * Returns a new callback only when a redraw is queued and none is running. Otherwise it
     * returns null, which tells paint to show the cached image instead. The queued flag is cleared
     * and the drawing flag set under this monitor, so two paints cannot both start a draw.
     */
    public synchronized MapCallbackObject beginDrawingModel()
    {

	//Nothing to do unless a redraw is queued and no drawing is in progress
	if (!m_viewState.isRedrawNeeded() || m_viewState.isDrawing()) return null;
	//Turn off redraw request flag
	m_viewState.setRedrawNeeded(false);

	// Auto-refresh is switched off while the view-changing event runs, so handlers reacting to it
	// do not start a nested refresh. The previous setting is restored afterwards.
	boolean temp = getAutoRefresh();
	setAutoRefresh(false);
	m_map.getEventHandler().onApiViewChanging();
	setAutoRefresh(temp);

	//Now lock the drawing process to prevent all other drawing
	m_viewState.setDrawing(true);

	//Drawing is in progress, switch to the appropriate mouse handler
	setMouseHandler(m_drawingHandler);
	m_viewState.setOperationInProgress(true);

	//Create a new callback object for the download manager
	m_drawCallback = new MapCallbackObject(getMapModel().getDownloadMgr());

	return m_drawCallback;
    }
    /**
     * This undoes what beginDrawingModel and paint set up. It thaws the selection frozen in paint,
     * clears the drawing and operation flags and restores the mouse handler. The view-changed
     * event fires last, so listeners see the settled state.
     */
    public synchronized void endDrawingModel()
    {  
	// The selection is thawed only if paint froze it, which happens when it was non-empty at the
	// start of the redraw.
	if(m_selectedObjects.isFrozen())m_selectedObjects.thaw();
	setupAutoLinkDisplay();
	highlightInitialSelection();
	m_selectedObjects.setSelectedObjectsMsg();
	//Reset drawing flag indicating that scene has been rendered
    	m_viewState.setDrawing(false);
	resetMouseHandler();
	m_viewState.setOperationInProgress(false);
	
	// The view-changed event follows the view-changing event raised in beginDrawingModel.
	m_map.getEventHandler().onApiViewChanged();
	
    }
    
    public void  beginZoomGoto(ZoomGotoListener obj)
    {
    	setMouseHandler(m_drawingHandler);
    	m_viewState.setOperationInProgress(true);
    }
    
    public void endZoomGoto()
    {
    	m_viewState.setOperationInProgress(false);
    }
    
    /** Returns true if the view or the map model is busy.
   */
    public boolean isBusy()
    {
		boolean busy = false;
		if (m_mapModel != null)
	    	busy = m_mapModel.getModelBusyState().isBusy();
		// The view counts as busy when either its own state or the model's state reports busy.
		// With no model, only the view state counts.
		return m_viewState.isBusy() || busy;
    } 
    
    private void highlightInitialSelection()
    {
    	String iniSel = m_map.getInitialSelectedObjects();
    	m_selectedObjects.highlightObjects(iniSel);
    }
    
    //Refresh the screen
    public void paint(Graphics g){
	Graphics gg = g;
	Point displayOffset = getDisplayOffset();
	Dimension size = getSize();
		    
	// A non-null callback means this paint starts a full redraw into the off-screen device. Null
	// means the cached image is copied to the screen, shifted by any pan offset.
	MapCallbackObject cb = beginDrawingModel();
	
	if (cb != null) {
	    createOffScreenGraphics(size);
	    
	    // A non-empty selection is frozen while the model redraws and thawed in endDrawingModel.
	    if (!m_selectedObjects.isFrozen() && 
		!(m_selectedObjects.isEmpty()))  {
			m_selectedObjects.freeze();
	    }
	    drawModel(cb, m_offDevice);
	} else {
	    drawWithOffset(g,displayOffset, size);
	}
	if(m_hasFocus)
	{
	    // XOR with white draws a two-pixel focus border inside the edges. Drawing the same lines
	    // again in XOR mode restores the original pixels.
	    g.setXORMode(Color.white);
	    /* top border */
	    g.drawLine(0, 0, size.width - 1, 0);
	    g.drawLine(size.width - 1, 1, size.width - 1, size.height - 1);
	    g.drawLine(size.width - 2, size.height - 1, 0, size.height - 1);
	    g.drawLine(0, size.height - 2, 0, 1);
	    
	    g.drawLine(1, 1, size.width - 2, 1);
	    g.drawLine(size.width - 2, 2, size.width - 2,
		       size.height - 2);
	    g.drawLine(size.width - 3, size.height - 2, 1,
		       size.height - 2);
	    g.drawLine(1, size.height - 3, 1, 2);
	
	    g.setPaintMode();
	}
	
	// The logo is drawn on every paint until the timer thread clears m_bShowBrandingScreen after 5
	// seconds. m_bBrandingBeingShown makes sure only one timer thread is started.
	if (m_bShowBrandingScreen || m_bBrandingBeingShown)  {
	    brandMapWindow(g);
	    if (!m_bBrandingBeingShown)  {
			m_bBrandingBeingShown = true;
			new Thread()  {
		    	public void run()  {
					try  {
			    		Thread.sleep(5 * 1000);
			    		m_map.clearStatus();
			    		m_bShowBrandingScreen = false;
					}  catch(InterruptedException e)  {
					}
		    	}
			}.start();
	    }
	}
    }
    
    private void brandMapWindow(Graphics g)  {
	Image smallLogo = Images.m_floatOverBrandLarge;
	int w = smallLogo.getWidth (null);
	int h = smallLogo.getHeight (null);
	// This centres the logo. For example, a 400-pixel-wide canvas and a 100-pixel-wide logo give x
	// = 150.
	int x = (getSize().width - w)/2;
	int y = (getSize().height - h)/2;

	g.setColor (Color.black);
	// The frame has a fixed size, independent of the logo size: a black 147x63 box with a white
	// 139x55 box inset 4 pixels on each side.
	g.fillRect (x - 22, y - 14, 147, 63);

	g.setColor (Color.white);
	g.fillRect (x - 18, y - 10, 139, 55);

	g.drawImage (smallLogo, x, y, w, h, null);


    }

    transient Image m_modelImage;
    private transient Image m_savedOffScrImage = null;
    transient Graphics m_offGraphics2;
    transient Image   m_offImage2;
    public void saveOffScrImage(){
    	Dimension d = getSize();
    	m_savedOffScrImage = ImageFactory.createImage(this, d.width, d.height);
    	m_savedOffScrImage.getGraphics().drawImage(m_offDevice.getImage(), 0, 0, null);
    }
    
    public void resetOffScrImage(){
    	m_offDevice.setImage(m_savedOffScrImage);
    }
    
    transient Dimension m_offDimension;
    transient Dimension m_offDimension2;
    private void createOffScreenGraphics(Dimension dim)
    {
    	
    	// The model image is reallocated only when none exists yet or the canvas size has changed.
    	if (	(m_modelImage == null) || !dim.getSize().equals(m_offDimension)) {
    	    m_offDimension.setSize(dim);
    	    m_modelImage = ImageFactory.createImage(this, dim.width, 
    	    			dim.height, m_transparentBk, m_useIndexColorModel, backgroundColor);
    	    m_offDevice.setImage(m_modelImage);
    	    m_offDevice.setComponent(this);
    	}
    }
    
    private void createOffScreenGraphics2(Dimension dim)
    {
    	if (	(m_offGraphics2 == null) || !dim.getSize().equals(m_offDimension2)) {
    	    m_offImage2 = ImageFactory.createImage(this, dim.width, dim.height);
    	    m_offGraphics2 = m_offImage2.getGraphics();
    	    m_offDimension2.setSize(dim);
    	}
    }

    /**
     * The entire map is cached in the offscreen image; write it to the
     * screen, shifted by the given offset.
     */
    private void drawWithOffset(Graphics g, Point offset, Dimension dim) {

    	// The offset is non-zero only while a pan handler is tracking a drag. In that case the
    	// cached image is shifted onto a second buffer filled with the background colour, and that
    	// buffer is copied to the screen in one step.
    	if ( offset.x == 0 && offset.y == 0) {
    		Image image = m_offDevice.getImage();
    	    if (image == null) 
    	    {
    	    	super.paint(g);
    	    	return;
    	    }
    	    else if (image.getWidth(null)  != dim.width ||
    	             image. getHeight(null) != dim.height)  
    	    {
    	    	// A cached image that does not match the canvas size is stale. onSize is called
    	    	// instead of drawing it.
    	    	onSize(dim.width, dim.height);
    	    	return;
    	    }
    	    g.drawImage(image, 0, 0, this);
    	} 
    	else 
    	{
    	    createOffScreenGraphics2(m_offDimension);
    	    m_offGraphics2.setColor(backgroundColor);
    	    m_offGraphics2.fillRect(0,0, dim.width, dim.height);
    	    m_offGraphics2.drawImage(m_offDevice.getImage(), 
    	    	offset.x, offset.y,
    	    this);
    	    g.drawImage(m_offImage2, 0, 0, this);
    	}
    }

    /**
     * Get the current dragging offset (if pan handler).
     **/
    public Point getDisplayOffset() {
    	// The offset stays (0,0) unless the current handler is a pan handler that is tracking.
    	Point offset = new Point(0,0);
    	if (getCurrentMouseHandler() == null) return offset;
    	if (!getCurrentMouseHandler().isPanHandler()) return offset;

    	if (getCurrentMouseHandler().isTracking()) offset =  getCurrentMouseHandler().getOffset();
    	return offset;
    }


    /** Return reference to native GUI component.
     * Returns this instance for Java version.
     **/
    public Component getComponent() {return this;}

    /** Return the Graphics context for the offscreen buffer.
     **/
    public Graphics getOffScreenGraphics() {
    	return m_offDevice.getGraphics();
    }
    

    private MapMouseHandler getCurrentMouseHandler()
    {
	return m_currentMouseHandler;
    }

    //Override update method to paint without the standard clearing of screen
    public void update(Graphics g)
    {
	// This paints directly, without the default clear-to-background step that update would
	// otherwise perform first.
	paint(g);	
    }

    public void repaint()
    {
	// This paints synchronously on the calling thread instead of posting a repaint request.
	// getGraphics returns null while the component is not displayable, and then nothing is drawn.
	Graphics g = getGraphics();
	if (g != null)
	    paint(g);
    }

    private void clearGraphics(OpsAwtDevice pDevice)
    {
    // Clear the old graphics
    	m_modelImage.flush();
    	m_modelImage = null;
    	pDevice.clearGraphics();
    	pDevice.getImage().flush();
    	pDevice.setImage(null);
    	setVirtualSize(getSize().width, getSize().height);

		// A transparent background without an indexed colour model is cleared to alpha zero with
		// the CLEAR composite. SrcOver is then restored so later drawing blends normally.
		if(m_transparentBk && !m_useIndexColorModel)
		{
			Graphics2D g = (Graphics2D)pDevice.getGraphics();
			g.setComposite( AlphaComposite.getInstance(AlphaComposite.CLEAR, 0) );
			g.fillRect(0, 0, getSize().width, getSize().height);
			g.setComposite(AlphaComposite.SrcOver);
		}
		else
		{
	    	pDevice.getGraphics().setColor(backgroundColor);
	    	pDevice.getGraphics().setPaintMode();
	    	pDevice.getGraphics().fillRect(0,0,getSize().width,getSize().height);
	 	}
		
		
    }
    
    /**
     * Clears the device and draws the map model into it on a separate thread.
     */
    public void drawModel(MapCallbackObject mapMgr, OpsAwtDevice pDevice){
    	// The device is cleared on the caller's thread before the drawer thread starts, so the
    	// drawer always begins from an empty image.
    	clearGraphics(pDevice);
	MapModel vectorMapModel = getMapModel();
	if (vectorMapModel != null){
	    AsynchronousDrawer drawer = 
		new AsynchronousDrawer(mapMgr,pDevice,this,vectorMapModel);
	    Thread thread = new Thread(drawer);
	    thread.start();
	}
    }
    
 
    public Dimension minimumSize() {
    return new Dimension(m_width, m_height);
    }

    public Dimension preferredSize() {
    	return minimumSize();
    }
    
    public void mouseReleased(MouseEvent e)
    {
		// Focus is requested on each mouse press and release so that key events reach this view.
		requestFocus();
		if (getCurrentMouseHandler() != null)
			getCurrentMouseHandler().mouseReleased(e);
    }

    public void mousePressed(MouseEvent e)
    {
		requestFocus();
		if (getCurrentMouseHandler() != null)
			getCurrentMouseHandler().mousePressed(e);
    }

    public void mouseEntered(MouseEvent e)
    {
	if (getCurrentMouseHandler() != null)
	    getCurrentMouseHandler().mouseEntered(e);
    }

    public void mouseExited(MouseEvent e)
    {
	if (getCurrentMouseHandler() != null)
	    getCurrentMouseHandler().mouseExited(e);	
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseDragged(MouseEvent e)
    {
    	getBubble().thaw();
		if (getCurrentMouseHandler() != null){
	    	getCurrentMouseHandler().mouseDragged(e);
		}
    }

    //Produces motion events only while mouse button is up
    public void mouseMoved(MouseEvent e)
    {
		if (getCurrentMouseHandler() != null)
	    	getCurrentMouseHandler().mouseMoved(e);
    }

    /*Process the legend event: show the wait cursor and redraw the map*/
    public void updateForCurrentLegendEvent(LegendEvent event){
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));    

 	queueDrawingModel();
 	repaint();
    }

    /*Process final legend event.*/
    public void updateForFinalLegendEvent(LegendEvent event){}

    /*Convenience method for return width of map (in MCS coordinates)*/
    public double getMcsWidth(){
	return m_mapModel.getMapMcsExtent().width;
    }

    /*Convenience method for return height of map (in MCS coordinates)*/
    public double getMcsHeight(){
	return m_mapModel.getMapMcsExtent().height;
    }

    /*Convenience method for return map extents (in MCS coordinates)*/
    public DoubleRectangle getMCSExtents(){
	NotImplementedException.raise();
	return null;
    }

    /*Convenience method for return width of map (in VDC coordinates)*/
    public double getVDCWidth(){
	NotImplementedException.raise();
	return 0.0;
    }

    /*Convenience method for return height of map (in VDC coordinates)*/
    public double getVDCHeight(){
	NotImplementedException.raise();
	return 0.0;
    }

    /*Asks the user for a user name and password*/
    public boolean getUserNameAndPassword(String serverName,String[] userName,String[] password){
	PasswordDialog pwdDlg = new PasswordDialog(getParentFrame(),serverName);
	pwdDlg.show();
	if (pwdDlg.getIsOk()){
	    userName[0] = pwdDlg.getUserName();
	    password[0] = pwdDlg.getPassword();
	    return true;
	}
	else{
	    // The arrays are single-element output parameters. Both are set to null when the dialog is
	    // cancelled.
	    userName[0] = null;
	    password[0] = null;
	    return false;
	}
    }

    public void setStatus(String astring) {
	m_map.setStatus(astring);
    }
    
    public void clearStatus(){
    m_map.clearStatus();
    }

    public void setMessage(String message)
    {
    	m_map.setMessage(message);
    }

    public void setMapSize(String size)
    {
    	m_map.setMapSize(size);
    }

    public void setMapScale(String scale)
    {
    	m_map.setMapScale(scale);
    }

    public void setSelectedObjectsMsg(String msg)
    {
    	m_map.setSelectedObjectsMsg(msg);
    }

    public void setObjectLink(String link)
    {
    	m_map.setMessage(link);
    }

    private static Frame getFrame(Component TargetComponent)
    {
    // Walk up the parents of the component to find its frame container.
	 Component ac;
	 ac = TargetComponent;
	 // The search starts at the parent, so the component itself is never returned. It returns null
	 // when no Frame is among the ancestors.
	 while ( (ac = ac.getParent()) != null)
		if (ac instanceof Frame) 
			return( (Frame) ac);
	return (null);
    }   

    /**
     * 
     * @return Frame
     * 
     * Get the parent frame of the map view
     */
    public Frame getParentFrame() {
	Frame frame = getFrame(this);
	if (frame == null) {
	    // When there is no enclosing Frame, a new Frame is created so that dialogs still have an
	    // owner.
	    frame = new Frame();
	}
	return (frame);
    }
    
    private  void  postAlert(String message){
    AlertBox.post(getParentFrame(),Res.IDS_MAPGUIDE_TITLE, message);
    }
    
    public PrintStream getPrintStream(String fileName, String mode){
    return m_map.getPrintStream(fileName, mode);
    }
 
    
    public OpsAwtDevice getAwtDevice(){
    return m_offDevice;
    }
    public void updateForInitialMapEvent(MapEvent event){ 
    	// The redraw is queued first so that the repaint near the end of this method starts a full
    	// draw.
    	queueDrawingModel();
	
    	MapModel model = getMapModel();
		MwfInfo mwfInfo = model.getMapWinInfo();
	
		model.initMcsVdcTransform();
	
		FloatRectangle mapVdcExtent = model.getMapVdcExtent();
		model.getMapMcsExtent();

		// Enlarge the map extent to the aspect ratio of the window we will display in
    	enlargeVdcExtToClientWinAsp(mapVdcExtent,getSize(),m_currentExtentVdc);
	
		// An empty or negative extent stops the setup here, before the viewport, the scale and the
		// bookmark are applied.
		if (m_currentExtentVdc.width <= 0) return;
		if (m_currentExtentVdc.height <= 0) return;
	
		backgroundColor = mwfInfo.getBkColor();
		m_offDevice.setViewport(new Rectangle( getSize()));
		m_offDevice.setAppWindow(m_currentExtentVdc,true);
	
		m_unZoomedScale = getScale(false);
	
		// Bookmark data is used only once. It is cleared before it is applied.
		String bookmarkData = m_map.getBookmarkData();
	
		if (bookmarkData != null)  {
	    	m_map.setBookmarkData(null);
	    	FloatRectangle bookmarkExtent = updateVdcExtentByBookmark(bookmarkData);
	    	if (bookmarkExtent != null)  {
				m_currentExtentVdc = bookmarkExtent;
				m_offDevice.setAppWindow(m_currentExtentVdc, true);
	    	} else  {
	      		m_map.postAlert(Res.IDS_ERROR_MAP_PROJECTION);
	      		NotImplementedException.raise();
	    	}
			}


			repaint();
			// After a new map is loaded, the selection and zoom history are reset, and the status
			// fields are refreshed.
			m_selectedObjects.removeAll();
			m_zoomStack.removeAllElements();
			setMapSize(getMapSizeStr());
			setMapScale(getMapScaleStr());
			m_selectedObjects.setSelectedObjectsMsg();
			updateSetupInfo();
    }

    public  void setBackground(Color bkColor){
		backgroundColor = bkColor;
		super.setBackground(bkColor);
    }
    public void updateForCurrentMapEvent(MapEvent event){
	//If we are already in the process of drawing, skip this step
	if (m_viewState.isRedrawNeeded() && !m_viewState.isDrawing()){
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    repaint();
	}
    }

    public void updateForFinalMapEvent(MapEvent event){}
    
    public FloatRectangle getNewScaleExtent(DoublePoint center,double newScale){
    	MapModel model = getMapModel();
    	double mapToMcsScaleFactor = model.getMcsUnitScale();
    
    	// This converts pixels to MCS units. For example, 4 pixels per mm gives 1/(1000*4) =
    	// 0.00025 per pixel.
    	double pixelsToMcs = 1.0 /(1000*m_offDevice.getPixelsPerMM());
    
    	DoublePoint lowMcs = new DoublePoint();
		FloatPoint lowVdc = new FloatPoint(0,0);
		FloatPoint highVdc = new FloatPoint(0,0);
		Dimension dim = getSize();
    
    	double worldHeightMcs = dim.height * pixelsToMcs;
    	double worldWidthMcs = dim.width * pixelsToMcs;
    
    	// The window size is scaled by the requested scale. For example, 800 pixels at 0.00025 per
    	// pixel is 0.2; at scale 1000 with a unit factor of 1 this becomes 200 MCS units wide.
    	worldHeightMcs = newScale/mapToMcsScaleFactor * worldHeightMcs;
    	worldWidthMcs = newScale/mapToMcsScaleFactor  * worldWidthMcs;
    
    	lowMcs.x = center.x - worldWidthMcs/2.0;
		lowMcs.y = center.y - worldHeightMcs/2.0;
    	// The extent is built from two corner points converted through mcsToVdc, so its width and
    	// height are the differences between those corners in VDC.
    	model.mcsToVdc(lowMcs,lowVdc);
    
    	lowMcs.x = center.x + worldWidthMcs/2.0;
		lowMcs.y = center.y + worldHeightMcs/2.0;
    	model.mcsToVdc(lowMcs,highVdc);
    	FloatRectangle extent = new FloatRectangle(lowVdc.x,lowVdc.y,
					      highVdc.x-lowVdc.x,highVdc.y-lowVdc.y);
	
    	return extent;
    }
    public FloatRectangle getNewScaleExtent(double newScale){
    	return getNewScaleExtent(getCurrentMcsExtent().getCenter(),newScale);
    }
    
    public FloatRectangle getNewWidthExtent(DoublePoint center, double newWidth){
    	MapModel model = getMapModel();
    
    	DoublePoint lowMcs = new DoublePoint();
		FloatPoint lowVdc = new FloatPoint(0,0);
		FloatPoint highVdc = new FloatPoint(0,0);
    
    	lowMcs.x = center.x - newWidth/2.0;
		// The vertical span is a tenth of the width. For example, newWidth 1000 gives y from
		// center-50 to center+50.
		lowMcs.y = center.y - newWidth/20.0;
    	model.mcsToVdc(lowMcs,lowVdc);
    
    	lowMcs.x = center.x + newWidth/2.0;
		lowMcs.y = center.y + newWidth/20.0;
    	model.mcsToVdc(lowMcs,highVdc);
    	FloatRectangle extent = 
	    			new FloatRectangle(lowVdc.x,lowVdc.y,
					    						highVdc.x-lowVdc.x,highVdc.y-lowVdc.y);
	
    	return extent;
    }
    public FloatRectangle getNewWidthExtent(double newWidth){
    	return getNewWidthExtent(getCurrentMcsExtent().getCenter(),newWidth);
    }
}
