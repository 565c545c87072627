/*
 * Edits a BufferInfo in an AWT dialog: the offset distance and its unit, the buffer layer name,
 * single or multiple construction, and the polygon fill and edge attributes, while a
 * PolygonPreview redraws as each control changes. The constructor only builds and lays out the
 * controls. The first addNotify, reached through pack in show, fills the unit and layer lists,
 * copies m_bufferInfo into the controls with doDataExchange(false), then runs the change handlers
 * so the preview and enabled states match. m_bufferInfo and m_mapModel must therefore be set
 * before the dialog is shown. OK validates the input, writes it back into m_bufferInfo and sets
 * m_ok; Cancel or closing the window clears m_ok and writes nothing back.
 */
package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.core.model.BufferInfo;
import com.evrinex.mapGuide.core.model.BufferType;
import com.evrinex.mapGuide.core.model.DistanceUnit;
import com.evrinex.mapGuide.core.model.MJNumberFormatter;
import com.evrinex.mapGuide.core.model.MapLayer;
import com.evrinex.mapGuide.core.model.MapModel;
import com.evrinex.mapGuide.core.model.PolygonAttributes;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.mwf.LayerType;
import com.evrinex.mapGuide.ops.graphics.ColorTable;
import com.evrinex.util.PlatformInspector;
import com.evrinex.util.StringUtil;
import com.evrinex.util.awt.ADSKDialog;
import com.evrinex.util.awt.AlertBox;
import com.evrinex.util.awt.AskYesNoDialog;
import com.evrinex.util.awt.DrawItem;
import com.evrinex.util.awt.MJPanel;
import com.evrinex.util.awt.StringComboBox;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

public class ViewBufferDialog extends ADSKDialog
	implements	ActionListener,
				ItemListener,
				TextListener,
				FocusListener
{
	public MapGuideMap		m_map;
	/**
	 * Not set by the constructor; loadLayerNames and validateUserInput read it, so the caller must
	 * assign it before the dialog becomes displayable.
	 */
	public MapModel			m_mapModel;
	
	private PolygonPreview	m_preview;
	private ColorTable		m_colorTable;

	/**
	 * Result flag for the caller: true only after OK passed validation and saved; false after
	 * Cancel, window close or a failed validation.
	 */
	public boolean			m_ok;
	private MJNumberFormatter m_formatter;
	
	/**
	 * Inclusive bounds checked in validateUserInput against the parsed offset distance; for
	 * example 0 or a negative offset is below m_minWidth and is rejected.
	 */
	public double m_minWidth = 1e-12; 
	public double m_maxWidth = 9.99999999999E09; 
	
   	/**
   	 * Source of the initial control values and target of the saved ones; a caller may replace it
   	 * before showing the dialog, since it is only read from onInitDialog on.
   	 */
   	public BufferInfo m_bufferInfo = new BufferInfo(null);
	
	private final Color BACKGROUND = Color.lightGray;
	
MJPanel borderPanel1;
Label label1;
Checkbox checkboxOneBuffer;
Label label2;
com.evrinex.util.awt.StringComboBox choiceBufferLayers;
Panel panel2;
TextField editBufferOffset;
Choice choiceBufferOffsetUnit;
MJPanel borderPanel2;
Label labelFillStyle;
com.evrinex.mapGuide.viewer.awt.FillStyleListBox choiceFillStyle;
Label labelFillColor;
MJPanel borderPanel3;
Label labelBgColor;
Panel panel3;
MJPanel borderPanel4;
Label labelEdgeStyle;
Label labelEdgeColor;
Label labelEdgeThickness;
TextField textEdgeThickness;
Panel panel1;
Button buttonOK;
Button buttonCancel;
MJPanel panelPreview;
Panel outerPanelPreview;
Checkbox checkboxEdge;
ColorComboBox choiceFillColor;
ColorComboBox choiceEdgeColor;
ColorComboBox choiceBgColor;
LineStyleComboBox choiceEdgeStyle;
	
	public ViewBufferDialog ( Frame parent, boolean modal, MapGuideMap map, ColorTable colorTable )
	{
		super ( parent, modal, map );

		// The map view's formatter parses the offset text in validateUserInput and doDataExchange,
		// and formats m_maxWidth in the range warning.
		m_formatter = map.getMapView().getNumberFormatter();
		
		m_map = map;
		m_colorTable = colorTable;
		
		setLayout(new BorderLayout(0,0));
		
		// p is a three-column grid: row 0 holds the offset/layer panel across columns 0 and 1 plus
		// the OK/Cancel panel in column 2; row 1 holds the fill panel, the edge panel and the
		// preview.
		Panel p = new Panel();
		this.setBackground(BACKGROUND);
		this.add(p, "Center");
		
		p.setLayout(new GridBagLayout());
		
		borderPanel1 = new MJPanel("");
		borderPanel1.setStyle(MJPanel.STYLE_BEVEL_NONE);	
		GridBagLayout gbLayout1 = new GridBagLayout();
		borderPanel1.setLayout(gbLayout1);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; //first column
		gbc.gridy = 0; //first row
		gbc.gridwidth = 2; //two columns wide
		gbc.weightx = 8.0;
		gbc.weighty = 2.0;
		gbc.anchor = GridBagConstraints.NORTH; //anchor to north
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout) p.getLayout()).setConstraints(borderPanel1, gbc);
		p.add(borderPanel1);
		
		label1 = new Label(Res.IDS_JC_BUFFER_OFFSET_DISTANCE);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill =  GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout) borderPanel1.getLayout()).setConstraints(label1, gbc);
		borderPanel1.add(label1);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill =  GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 0, 0, 0);
		editBufferOffset = new TextField();
		editBufferOffset.addFocusListener(this);
		editBufferOffset.setColumns(6);
		editBufferOffset.setBackground(SystemColor.window);
		((GridBagLayout) borderPanel1.getLayout()).setConstraints(editBufferOffset, gbc);
		borderPanel1.add(editBufferOffset);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill =  GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 0, 0, 0);
		choiceBufferOffsetUnit = new Choice();
		((GridBagLayout) borderPanel1.getLayout()).setConstraints(choiceBufferOffsetUnit, gbc);
		borderPanel1.add(choiceBufferOffsetUnit);

		choiceBufferOffsetUnit.addItemListener(this);
	
		
		label2 = new Label(Res.IDS_JC_BUFFER_CREATE_BUFFER_ON);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill =  GridBagConstraints.NONE;
		gbc.insets = new Insets(10, 0, 0, 0);
		((GridBagLayout) borderPanel1.getLayout()).setConstraints(label2, gbc);
		borderPanel1.add(label2);
		
		// The layer combo is read and written as free text (getText/setText), so the user can type
		// a new layer name as well as pick a listed one.
		choiceBufferLayers = new StringComboBox(p);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10, 0, 0, 0);
		((GridBagLayout) borderPanel1.getLayout()).setConstraints(choiceBufferLayers, gbc);
		borderPanel1.add(choiceBufferLayers);
		
		checkboxOneBuffer = new Checkbox(Res.IDS_JC_BUFFER_ONE_BUFFER_LABEL);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 3;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill =  GridBagConstraints.NONE;
		gbc.insets = new Insets(10, 0, 0, 0);
		((GridBagLayout) borderPanel1.getLayout()).setConstraints(checkboxOneBuffer, gbc);
		borderPanel1.add(checkboxOneBuffer);

		checkboxOneBuffer.addItemListener(this);

		
		
		borderPanel2 = new MJPanel("");	
		GridBagLayout gbLayout2 = new GridBagLayout();
		borderPanel2.setLayout(gbLayout2);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0; //first column
		gbc.gridy = 1; //second row
		gbc.weightx = 3.0;
		gbc.weighty = 3.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout) p.getLayout()).setConstraints(borderPanel2, gbc);
		p.add(borderPanel2);
		
		Label labelFillTitle = new Label(Res.IDS_JC_BUFFER_FILL_TITLE);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout) borderPanel2.getLayout()).setConstraints(labelFillTitle, gbc);
		borderPanel2.add(labelFillTitle);
		
		
		labelFillStyle = new Label(Res.IDS_JC_BUFFER_LABEL_STYLE);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) borderPanel2.getLayout()).setConstraints(labelFillStyle, gbc);
		borderPanel2.add(labelFillStyle);
		
		
		choiceFillStyle = new FillStyleListBox(p);
		choiceFillStyle.addItemListener(this);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) borderPanel2.getLayout()).setConstraints(choiceFillStyle, gbc);
		borderPanel2.add(choiceFillStyle);		
		
		labelFillColor = new Label(Res.IDS_JC_BUFFER_LABEL_FOREGROUND);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill =  GridBagConstraints.NONE;
		gbc.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) borderPanel2.getLayout()).setConstraints(labelFillColor, gbc);
		borderPanel2.add(labelFillColor);
		
		
		choiceFillColor = new ColorComboBox(p, m_colorTable);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) borderPanel2.getLayout()).setConstraints(choiceFillColor, gbc);
		borderPanel2.add(choiceFillColor);		
		
		choiceFillColor.addItemListener(this);
		
		choiceFillColor.setNumRowToDisplay(6);
		
		
		labelBgColor = new Label(Res.IDS_JC_BUFFER_LABEL_BACKGROUND);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill =  GridBagConstraints.NONE;
		gbc.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) borderPanel2.getLayout()).setConstraints(labelBgColor, gbc);
		borderPanel2.add(labelBgColor);
		
		
		// The background combo is the one whose selection may be a TextDrawItem, which
		// doDataExchange and onSelchangeBackColor treat as a transparent background.
		choiceBgColor = new ColorComboBox(p, m_colorTable, true);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill =  GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) borderPanel2.getLayout()).setConstraints(choiceBgColor, gbc);
		borderPanel2.add(choiceBgColor);		
		
		choiceBgColor.addItemListener(this);
		
		
		borderPanel3 = new MJPanel("");	
		GridBagLayout gbLayout3 = new GridBagLayout();
		borderPanel3.setLayout(gbLayout3);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 3.0;
		gbc.weighty = 3.0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout) p.getLayout()).setConstraints(borderPanel3, gbc);
		p.add(borderPanel3);

		checkboxEdge = new Checkbox(Res.IDS_JC_BUFFER_LABEL_EDGE);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout) borderPanel3.getLayout()).setConstraints(checkboxEdge, gbc);
		borderPanel3.add(checkboxEdge);		
		
		
		checkboxEdge.addItemListener(this);


		
		labelEdgeStyle = new Label(Res.IDS_JC_BUFFER_LABEL_STYLE);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill =  GridBagConstraints.NONE;
		gbc.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) borderPanel3.getLayout()).setConstraints(labelEdgeStyle, gbc);
		borderPanel3.add(labelEdgeStyle);
		
		
		choiceEdgeStyle = new LineStyleComboBox(p);
		choiceEdgeStyle.addItemListener(this);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill =  GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) borderPanel3.getLayout()).setConstraints(choiceEdgeStyle, gbc);
		borderPanel3.add(choiceEdgeStyle);		
		
		
		labelEdgeColor = new Label(Res.IDS_JC_BUFFER_LABEL_COLOR);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill =  GridBagConstraints.NONE;
		gbc.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) borderPanel3.getLayout()).setConstraints(labelEdgeColor, gbc);
		borderPanel3.add(labelEdgeColor);
		
		choiceEdgeColor = new ColorComboBox(p, m_colorTable);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill =  GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) borderPanel3.getLayout()).setConstraints(choiceEdgeColor, gbc);
		borderPanel3.add(choiceEdgeColor);		
		choiceEdgeColor.addItemListener(this);
		
		
		choiceEdgeColor.setNumRowToDisplay(6);
		
		
		labelEdgeThickness = new Label(Res.IDS_JC_BUFFER_LABEL_THICKNESS);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill =  GridBagConstraints.NONE;
		gbc.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) borderPanel3.getLayout()).setConstraints(labelEdgeThickness, gbc);
		borderPanel3.add(labelEdgeThickness);
		
		
		textEdgeThickness = new TextField();
		textEdgeThickness.addFocusListener(this);
		textEdgeThickness.setBackground(SystemColor.window);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.weightx = 1.0;
		gbc.fill =  GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 0, 2, 0);
		((GridBagLayout) borderPanel3.getLayout()).setConstraints(textEdgeThickness, gbc);
		borderPanel3.add(textEdgeThickness);
		
		textEdgeThickness.addTextListener(this);
		
		
		panelPreview = new MJPanel(Res.noXlt(""));	
		panelPreview.setStyle(MJPanel.STYLE_BEVEL_LOWER);
		panelPreview.setLayout(new BorderLayout(0,0));
		
		// Every change handler pushes its setting into this preview; auto refresh is switched on
		// only in onInitDialog.
		m_preview = new PolygonPreview(panelPreview, null); //Create Custom object
		panelPreview.add(m_preview,"Center");
		
		outerPanelPreview = new Panel();
		outerPanelPreview.setLayout(new BorderLayout(0,0));
		outerPanelPreview.add(new Label(Res.IDS_JC_BUFFER_LABEL_PREVIEW),"North"); 
		outerPanelPreview.add(panelPreview,"Center");
		
		
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout) p.getLayout()).setConstraints(outerPanelPreview, gbc);
		p.add(outerPanelPreview);

		
		panel1 = new Panel();
		panel1.setLayout(new GridLayout(2,1,0,5));

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(10, 0, 0, 0);
		((GridBagLayout) p.getLayout()).setConstraints(panel1, gbc);
		p.add(panel1);
		
		
		buttonOK = new Button();
		buttonOK.setLabel(Res.IDS_JC_OK);
		panel1.add(buttonOK);
		buttonOK.addActionListener(this);
		
		
		buttonCancel = new Button();
		buttonCancel.setLabel(Res.IDS_JC_CANCEL);
		panel1.add(buttonCancel);
		buttonCancel.addActionListener(this);
		
		
		setTitle(Res.IDS_JC_VIEW_BUFFER);
		setResizable(false);

		// Routes the window's close box to cancelButton_Clicked, so closing counts as Cancel.
		addWindowListener(new SymWindow(this));

		setOKButton(buttonOK);
		setCancelButton(buttonCancel);
	}


	public ViewBufferDialog(Frame parent, String title, boolean modal, MapGuideMap map, ColorTable colorTable)
	{
		this(parent, modal, map, colorTable);
		setTitle(title);
	}
	

	/**
	 * Guards addNotify so the inset adjustment and onInitDialog run once, even if the dialog is
	 * made displayable again after a dispose.
	 */
	boolean fComponentsAdjusted = false;
	/**
	 * The first call grows the dialog by its insets and shifts each direct child by the left and
	 * top inset; with insets left 4, right 4, top 23, bottom 4, a 300x200 size becomes 308x227 and
	 * a child at (0,0) moves to (4,23).
	 */
	public void addNotify()
	{
		getSize();
		
		super.addNotify();

		if ( fComponentsAdjusted )
			return;

		// Adjust size of window for menu and toolbar
		setSize(getInsets().left + getInsets().right + getSize().width, 
			getInsets().top + getInsets().bottom + getSize().height);
	
		// Adjust placement of components for toolbar
		Component components[] = this.getComponents();
		for ( int i = 0; i < components.length; i++ )
		{
			Point pt = components[i].getLocation();
			pt.translate(getInsets().left,getInsets().top);
			components[i].setLocation(pt);
		}

		fComponentsAdjusted = true;

		// Populating the lists here, once the peer exists, puts the loaded items in place before
		// pack computes preferred sizes.
		onInitDialog();
	}


	public void show()
	{
		// pack makes the dialog displayable, which triggers addNotify and so onInitDialog before
		// the dialog appears.
		pack();
		super.show();
	}

	
	/**
	 * With false, copies m_bufferInfo into the controls and always returns true; with true,
	 * returns false on failed validation without changing anything, otherwise writes every control
	 * back into m_bufferInfo and its polygon attributes.
	 */
	private boolean doDataExchange(boolean saveAndValidate)
	{
		PolygonAttributes attr;

		if ( saveAndValidate == false )
		{
			attr = m_bufferInfo.getPlgnAttrs();
			
			// Units are selected by their label, so the Choice must already hold these four
			// labels; any unit other than miles, kilometres or feet shows as metres.
			if ( m_bufferInfo.m_distanceUnit == DistanceUnit.MI )
				choiceBufferOffsetUnit.select(Res.IDS_UNIT_MI_1);
			else if ( m_bufferInfo.m_distanceUnit == DistanceUnit.KM )
				choiceBufferOffsetUnit.select(Res.IDS_UNIT_KM_1);
			else if ( m_bufferInfo.m_distanceUnit == DistanceUnit.FT )
				choiceBufferOffsetUnit.select(Res.IDS_UNIT_FT_1);
			else //defaults to meters
				choiceBufferOffsetUnit.select(Res.IDS_UNIT_M_1);
				
				
			checkboxOneBuffer.setState(m_bufferInfo.m_constructionType == BufferType.SINGLE);
			checkboxEdge.setState(attr.getEdgeVisibility());
			textEdgeThickness.setText(String.valueOf(attr.getEdgeThickness()));
			choiceBufferLayers.select(m_bufferInfo.m_layerName);
			
			editBufferOffset.setText(String.valueOf(m_bufferInfo.m_offsetDistance));

			FillStyle fillStyle = attr.getFillStyle();
			int fillPattern = attr.getFillPattern();
			choiceFillStyle.select(fillStyle, fillPattern);
			choiceFillColor.selectColor(attr.getFillColor());
			
			// A transparent background is shown by selecting colour -1 in the background combo
			// rather than the stored background colour.
			if (attr.getBkMode() == BkMode.TRANSPARENT)
				choiceBgColor.selectColor(-1);
			else
				choiceBgColor.selectColor(attr.getBkColor());

			choiceEdgeStyle.selectLineStyle(attr.getEdgeStyle());
			choiceEdgeColor.selectColor(attr.getEdgeColor());
			
			return true;
		}

		
		// Validate and save input
		if (!validateUserInput())
			return false;

		// Validation runs first, so a rejected layer name or offset leaves m_bufferInfo entirely
		// unchanged.
		m_bufferInfo.m_layerName = choiceBufferLayers.getText();
		
		attr = m_bufferInfo.getPlgnAttrs();
		
		// The index mapping mirrors the addItem order in onInitDialog (0 miles, 1 kilometres, 2
		// feet, 3 metres); reordering one without the other saves the wrong unit.
		switch ( choiceBufferOffsetUnit.getSelectedIndex() )
		{
			case 0:
				m_bufferInfo.m_distanceUnit = DistanceUnit.MI;
				break;

			case 1:
				m_bufferInfo.m_distanceUnit = DistanceUnit.KM;
				break;

			case 2:
				m_bufferInfo.m_distanceUnit = DistanceUnit.FT;
				break;

			case 3:
				m_bufferInfo.m_distanceUnit = DistanceUnit.M;
				break;
				
			default:
				break;
		}
    
	    if ( checkboxOneBuffer.getState() )
			m_bufferInfo.m_constructionType = BufferType.SINGLE;
	    else
			m_bufferInfo.m_constructionType = BufferType.MULTIPLE;
		
		attr.setEdgeVisibility(checkboxEdge.getState());
		

		try
		{
		    // The thickness is parsed as a double and truncated, so "2.7" saves 2; text that is
		    // not a number, or a value outside 1 to 16384, keeps the previous thickness without
		    // any warning.
		    Double dLineThickness = Double.valueOf(textEdgeThickness.getText());
		    int iThickness = (int)dLineThickness.doubleValue();

			// accepted edge thickness range is 1 to 16384
			if ( iThickness >= 1 && iThickness <= 16384 )
				attr.setEdgeThickness((int)dLineThickness.doubleValue());
		}
		catch (NumberFormatException e)
		{	   
		}
		
		// validateUserInput has already rejected a null parse result, so the doubleValue call here
		// gets a number.
		m_bufferInfo.m_offsetDistance = m_formatter.mgUnFormatNum(editBufferOffset.getText()).doubleValue();

		Object value[] = new Object[2];
		
		// getSelectedPattern fills value[0] with a FillStyle and value[1] with an Integer pattern,
		// both cast directly below.
		choiceFillStyle.getSelectedPattern(value);

		attr.setFillStyle( (FillStyle) value[0] );
		attr.setFillPattern( ((Integer)value[1]).intValue() );

		DrawItem itm = choiceFillColor.getSelectedItem();
		if ( itm instanceof ColorDrawItem )
			attr.setFillColor(((ColorDrawItem)itm).getColor());
			
		itm = choiceBgColor.getSelectedItem();
		if ( itm instanceof ColorDrawItem )
			attr.setBkColor(((ColorDrawItem)itm).getColor());
		

		// The background mode follows the selected item type: a colour item makes it opaque with
		// that colour, a TextDrawItem makes it transparent with colour 0, and any other item
		// leaves mode and colour as they were.
		itm = choiceBgColor.getSelectedItem();
		if ( itm instanceof ColorDrawItem )
		{
			int color = ((ColorDrawItem)itm).getColor();
			attr.setBkMode(BkMode.OPAQUE);
			attr.setBkColor(color);
		}
		else if ( itm instanceof TextDrawItem )
		{
			attr.setBkMode(BkMode.TRANSPARENT);
			attr.setBkColor(0);
		}
			
		
		itm = choiceEdgeStyle.getSelectedItem();
		if ( itm instanceof LineStyleDrawItem )
			attr.setEdgeStyle(((LineStyleDrawItem)itm).getLineStyle());

		itm = choiceEdgeColor.getSelectedItem();
		if ( itm instanceof ColorDrawItem )
			attr.setEdgeColor(((ColorDrawItem)itm).getColor());

		return true;
	}

	
	/**
	 * Checks run in order and stop at the first failure: the offset must parse, must lie between
	 * m_minWidth and m_maxWidth, the layer name must pass BufferInfo.isLayerNameValid, and a
	 * hidden target layer needs the user's confirmation.
	 */
	protected boolean validateUserInput()
	{
		double val;

		// m_formatter here is best to be a Number formatter
		Number num = m_formatter.mgUnFormatNum( editBufferOffset.getText() );
		// A null result is treated as unparseable text; the field is refocused and its text
		// selected so the user can retype it.
		if ( num == null )
		{
			displayWarnDialog(Res.IDS_JC_ENTER_A_NUMBER);
	    
			editBufferOffset.requestFocus();
			editBufferOffset.selectAll();				
	    
			m_ok = false;

			return false; 
		}
	
		val = num.doubleValue();      
	
		if ( (val < m_minWidth)
			|| (val > m_maxWidth) )
		{
			// The message takes the minimum as plain text and the maximum formatted with two
			// decimals by the map's formatter.
			displayWarnDialog ( 
				StringUtil.format(Res.IDS_JC_BAD_ZOOMSCALE, String.valueOf(m_minWidth), 	m_formatter.mgFormatNum(m_maxWidth, 2)) );
			
			editBufferOffset.requestFocus();
			editBufferOffset.selectAll();
	
			m_ok = false;

			return false; 
		}

		// temp is an out-parameter for the layer check; when the call leaves a layer in temp[0]
		// that is not visible in the current map view, the user is asked to confirm before the
		// buffer is built.
		MapLayer temp[] = new MapLayer[1];
		if (!BufferInfo.isLayerNameValid(choiceBufferLayers.getText(), m_mapModel, temp))
		{
			displayWarnDialog ( Res.IDS_MAP_LAYER_NAME_ALREADY_EXISTS);
			return false; 
		}
		
		if ( temp[0]!=null && temp[0].isVisible(m_map.getMapView()) == false )
		{
			
			String str = StringUtil.format(Res.IDS_CONFIRM_BUFFERING, choiceBufferLayers.getText());
			AskYesNoDialog dlg = new AskYesNoDialog( (Frame)getParent(), Res.IDS_MAPGUIDE_TITLE, str);
			dlg.show();
			// Declining the confirmation returns false, so the dialog stays open and nothing is
			// saved.
			if ( dlg.isOK() == false )
			    return false;	
		}

		return true;// No problem 
	}


	private void displayWarnDialog(String warnstring)
	{
		AlertBox.post( (Frame)getParent(), Res.IDS_MAPGUIDE_TITLE, warnstring);
	}
	
	private void onInitDialog()
	{
		// m_bufferInfo.getPlgnAttrs is called below only for its effect; its result is not kept.
		m_preview.enableAutoRefresh(true);
		
		m_bufferInfo.getPlgnAttrs();

		// Set up buffer offset unit choice box 
		choiceBufferOffsetUnit.addItem(Res.IDS_UNIT_MI_1);
		choiceBufferOffsetUnit.addItem(Res.IDS_UNIT_KM_1);
		choiceBufferOffsetUnit.addItem(Res.IDS_UNIT_FT_1);
		choiceBufferOffsetUnit.addItem(Res.IDS_UNIT_M_1);
		
		// insert layer names into layer list box 
		loadLayerNames();

		// Loading must follow the unit and layer list set-up, because the controls are selected by
		// their labels.
		doDataExchange(false);
		
		// The handlers are called directly so the preview and the enabled states of the edge and
		// colour controls reflect the values just loaded.
		onCheckEdge();
		onSelchangeFillStyle();
		onSelchangeFillColor();
		onSelchangeBackColor();
		onSelchangeEdgeColor();	
		onSelchangeEdgeStyle();
	}
	
	void ViewBufferDialog_WindowClosing(WindowEvent event)
	{
		cancelButton_Clicked(null);
	}


	static class SymWindow extends WindowAdapter
	{
		ViewBufferDialog adaptee;

		SymWindow(ViewBufferDialog adaptee)
		{
			this.adaptee = adaptee;
		}


		/**
		 * Only close events whose source is this dialog are forwarded.
		 */
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == adaptee)
				adaptee.ViewBufferDialog_WindowClosing(event);
		}
	}

	/**
	 * Only the OK and Cancel buttons register this listener, so any source other than OK is
	 * handled as Cancel.
	 */
	public void actionPerformed(java.awt.event.ActionEvent event)
	{
		Object object = event.getSource();
		if (object == buttonOK)
			okButton_Clicked(event);
		else
			cancelButton_Clicked(event);
	}
	

	/**
	 * Dispatches item changes by source identity to the handler that updates the preview and
	 * dependent controls; unknown sources are ignored.
	 */
	public void itemStateChanged(ItemEvent event)
	{
		Object object = event.getSource();
		
		if (object == checkboxEdge)
			onCheckEdge();
		else if (object == checkboxOneBuffer)
			onCheckOneBuffer();
		else if (object == choiceBufferOffsetUnit)
			onSelchangeBufferOffsetunit();
		else if (object == choiceFillStyle)
			onSelchangeFillStyle();
		else if (object == choiceEdgeStyle)
			onSelchangeEdgeStyle();
		else if (object == choiceFillColor)
			onSelchangeFillColor();
		else if (object == choiceEdgeColor)
			onSelchangeEdgeColor();
		else if (object == choiceBgColor)
			onSelchangeBackColor();
	}
	
	
	/**
	 * Only textEdgeThickness registers a text listener, so every event here is a thickness edit,
	 * fired on each keystroke.
	 */
	public void textValueChanged(TextEvent event)
	{
		onChangeEdgeThickness();
	}

	
	void okButton_Clicked(ActionEvent event)
	{
		// The dialog stays open when validation fails; the warning or confirmation has already
		// been shown by validateUserInput.
		if ( doDataExchange(true) )
		{
			m_ok = true;
			this.setVisible(false);
			this.dispose();
		}
	}
	
	
	void cancelButton_Clicked(ActionEvent event)
	{		
		// Cancel does not call doDataExchange, so m_bufferInfo keeps the values it had when the
		// dialog opened.
		m_ok = false;
		this.setVisible(false);
		this.dispose();
	}


	void onCheckEdge()
	{
		// On macOS each handler first closes the layer combo's drop-down panel before acting on
		// its own control.
		if ( PlatformInspector.isMacOS() )
			choiceBufferLayers.setDropDownPanelVisible(false);
	
		// The edge checkbox enables or disables all three edge settings with their labels and
		// toggles the edge in the preview.
		boolean enable = checkboxEdge.getState();

		m_preview.setEdgeVisibility(enable);

		labelEdgeStyle.setEnabled(enable);
		choiceEdgeStyle.setEnabled(enable);

		labelEdgeColor.setEnabled(enable);
		choiceEdgeColor.setEnabled(enable);

		labelEdgeThickness.setEnabled(enable);
		textEdgeThickness.setEnabled(enable);
	}

	void onCheckOneBuffer()
	{
		if ( PlatformInspector.isMacOS() )
			choiceBufferLayers.setDropDownPanelVisible(false);
	}


	void onSelchangeBufferOffsetunit()
	{
		if ( PlatformInspector.isMacOS() )
			choiceBufferLayers.setDropDownPanelVisible(false);
	}


	void onSelchangeFillStyle()
	{
		if ( PlatformInspector.isMacOS() )
			choiceBufferLayers.setDropDownPanelVisible(false);
	
		Object value[] = new Object[2];
		
		choiceFillStyle.getSelectedPattern(value);

		FillStyle fillStyle = (FillStyle) value[0];
		int fillPattern = ((Integer)value[1]).intValue();
		
		m_preview.setFillStyle(fillStyle);
		m_preview.setFillPattern(fillPattern);

		// The fill colour is usable for every style except UNFILLED; the background colour only
		// for patterned styles, since it is disabled for both UNFILLED and SOLID.
		boolean enable = fillStyle != FillStyle.UNFILLED;

		choiceFillColor.setEnabled(enable);
		labelFillColor.setEnabled(enable);

		enable = fillStyle != FillStyle.UNFILLED && fillStyle != FillStyle.SOLID;
		choiceBgColor.setEnabled(enable);
		labelBgColor.setEnabled(enable);
	}


	void onSelchangeBackColor() 
	{
		if ( PlatformInspector.isMacOS() )
			choiceBufferLayers.setDropDownPanelVisible(false);
	
		int color = 0;
	
		// A colour item makes the preview opaque with that colour; a TextDrawItem makes it
		// transparent; any other item leaves the preview unchanged.
		DrawItem itm = choiceBgColor.getSelectedItem();
		if ( itm instanceof ColorDrawItem )
		{
			color = ((ColorDrawItem)itm).getColor();
			m_preview.setBkMode(BkMode.OPAQUE);
			m_preview.setBkColor(color);
		}
		else if ( itm instanceof TextDrawItem )
		{
			m_preview.setBkMode(BkMode.TRANSPARENT);
			m_preview.setBkColor(0);
		}
	}


	void onChangeEdgeThickness() 
	{
		String szBuffer = textEdgeThickness.getText();
		// Starting at 0 means empty or non-numeric text, such as "" or "abc", falls outside the
		// accepted range and leaves the preview thickness as it was.
		int iThickness = 0;

		try
		{
		    Double dLineThickness = Double.valueOf(szBuffer);
		    iThickness = (int) dLineThickness.doubleValue();
		}
		catch (NumberFormatException e)
		{
			
		}
	    
		//TODO - should be a constant somewhere
		if ( iThickness >= 1 && iThickness <= 16384 )
			m_preview.setEdgeThickness(iThickness);
	}


	void onSelchangeEdgeStyle() 
	{
		if ( PlatformInspector.isMacOS() )
			choiceBufferLayers.setDropDownPanelVisible(false);
	
		DrawItem itm = choiceEdgeStyle.getSelectedItem();
		if ( itm instanceof LineStyleDrawItem )
			m_preview.setEdgeStyle(((LineStyleDrawItem)itm).getLineStyle());
			
	}


	void onSelchangeEdgeColor()
	{
		if ( PlatformInspector.isMacOS() )
			choiceBufferLayers.setDropDownPanelVisible(false);

		DrawItem itm = choiceEdgeColor.getSelectedItem();

		if ( itm instanceof ColorDrawItem )
			m_preview.setEdgeColor(((ColorDrawItem)itm).getColor());
	}


	void onSelchangeFillColor() 
	{
		if ( PlatformInspector.isMacOS() )
			choiceBufferLayers.setDropDownPanelVisible(false);
	
		DrawItem itm = choiceFillColor.getSelectedItem();

		if ( itm instanceof ColorDrawItem )
			m_preview.setFillColor(((ColorDrawItem)itm).getColor());
	}	
	

	void loadLayerNames() 
	{
		// Only layers of type Buffer are offered, listed by display name.
		Enumeration e = m_mapModel.getAllMapLayers();
		while ( e.hasMoreElements() )
		{
			MapLayer itm = (MapLayer) e.nextElement();
			if ( itm.isTypeOf(LayerType.Buffer) == true )
				choiceBufferLayers.add(itm.getDisplayName());
		}
		
		
		String szLayer = m_bufferInfo.m_layerName;
		// The stored layer name is set as the combo text as well as selected, so it shows even
		// when it matches none of the listed buffer layers.
		choiceBufferLayers.setText(szLayer);
		choiceBufferLayers.select(szLayer);
	}



	/**
	 * Entering the offset or thickness field selects its whole text, so typing replaces the old
	 * value.
	 */
	public void focusGained(FocusEvent e)
	{
		Object object = e.getSource();

		if (object == editBufferOffset)
			editBufferOffset.selectAll();
		else if (object == textEdgeThickness)
			textEdgeThickness.selectAll();
    }

	/**
	 * Leaving either field clears its selection so no stale highlight remains.
	 */
	public void focusLost(FocusEvent e)
	{
		Object object = e.getSource();

		if (object == editBufferOffset)	
			editBufferOffset.select(0, 0);
		else if (object == textEdgeThickness)
			textEdgeThickness.select(0, 0);
    }

}
