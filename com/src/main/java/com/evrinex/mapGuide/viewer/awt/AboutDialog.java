package com.evrinex.mapGuide.viewer.awt;

import com.evrinex.mapGuide.locale.Res;

import java.awt.Button;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.KeyEvent;

/**
 *
 * The <code>AboutDialog</code> is a ADSKDialog containing infomation about MapGuide
 * application (e.g. version, copyright, etc.)
 * It extends the <b>ADSKDialog</b> class.  
 */
public class AboutDialog extends com.evrinex.util.awt.ADSKDialog
{

    Button okButton;
    Label labelCopywright;
    Label labelProduct;
    Label labelEdition;
    Label labelVersion;
    TextArea textAreaMessage;
    com.evrinex.mapGuide.core.awt.TransparentImageCanvas imageCanvas;
    
    /**
     * Set by the first addNotify, so the inset growth and shift are applied only once.
     */
    boolean fComponentsAdjusted = false;
    
    public AboutDialog(Frame parent, boolean modal, MapGuideMap map)
    {	   
	super(parent, modal, map);
	
	//{{INIT_CONTROLS
	setLayout(null);
	setVisible(false);
	setResizable(false);
	// The content area is 353 by 320 plus the insets; for example, insets of 4 left, 4 right, 23
	// top and 4 bottom give 361 by 347.
	setSize(getInsets().left+getInsets().right+353,getInsets().top+getInsets().bottom+320);
	okButton = new Button();
	// The OK button spans x 276 to 342, to the right of the 252-pixel-wide image canvas that
	// starts at x 12.
	okButton.setBounds(getInsets().left+276,getInsets().top+12,66,27);
	add(okButton);
	labelProduct = new Label("");
	labelProduct.setBounds(getInsets().left+12,getInsets().top+60,324,14);
	add(labelProduct);
	labelEdition = new Label("");
	labelEdition.setBounds(getInsets().left+12,getInsets().top+74,324,14);
	add(labelEdition);
	labelVersion = new Label("");
	labelVersion.setBounds(getInsets().left+12,getInsets().top+104,324,14);
	add(labelVersion);
	labelCopywright = new Label("");
	labelCopywright.setBounds(getInsets().left+12,getInsets().top+128,324,14);
	add(labelCopywright);
	// The last argument, 1, is TextArea.SCROLLBARS_VERTICAL_ONLY; 40 columns and read-only, for
	// the trademark and message text.
	textAreaMessage = new TextArea("",0,40,1);
	textAreaMessage.setEditable(false);
	textAreaMessage.setBounds(getInsets().left+12,getInsets().top+156,330,140);
	add(textAreaMessage);
	imageCanvas = new com.evrinex.mapGuide.core.awt.TransparentImageCanvas();
	imageCanvas.setBounds(getInsets().left+12,getInsets().top+12,252,36);
	add(imageCanvas);
	// This is the default title; the four-argument constructor replaces it afterwards.
	setTitle(Res.IDS_JC_HELP_ABOUT);
	okButton.setLabel(Res.IDS_JC_OK);
	//}}
	
	//{{REGISTER_LISTENERS
	addWindowListener(new SymWindow(this));
	SymAction lSymAction = new SymAction();
	okButton.addActionListener(lSymAction);
	setOKButton(okButton);
	//}}	 
	}
    
	public AboutDialog(Frame parent, String title, boolean modal, MapGuideMap map)
	{
		// Builds the whole layout first, so the given title overrides the default one.
		this(parent, modal, map);
		setTitle(title);
	}
    
    
	public void addNotify()
	{
	  getSize();
	  // The peer is created here, so the getInsets() calls below reflect the real window
	  // decorations.
	  super.addNotify();

	  // Later calls, for example after dispose and a new show, skip the shift so the controls
	  // don't move again.
	  if(fComponentsAdjusted)
	      return;

	  //Adjust components according to the insets
	  setSize(getInsets().left+getInsets().right+getSize().width, getInsets().top+getInsets().bottom+getSize().height);
	  // Each child moves by the left and top inset; the OK button at x 276 ends up at 276 plus the
	  // left inset.
	  Component components[] = getComponents();
	  for(int i = 0 ; i < components.length ; i++)
	  {
	      Point p = components[i].getLocation();
	      p.translate(getInsets().left, getInsets().top);
	      components[i].setLocation(p);
	  }
	  fComponentsAdjusted = true;
	  // Text is filled in only on this first call, after the peer exists.
	  onInitDialog();
	}

	private void onInitDialog()
	{
	    labelProduct.setText(Res.IDS_JC_PRODUCT_NAME);
	    Font f = labelProduct.getFont();
	    // The edition line uses plain SansSerif two points smaller than the product label's font,
	    // so 12 becomes 10.
	    labelEdition.setFont(new Font(Res.noXlt("SansSerif"),Font.PLAIN ,f.getSize()-2 ));
	    labelEdition.setText(Res.IDS_JC_PRODUCT_EDITION);
	    labelCopywright.setText(Res.IDS_JC_COPYRIGHT);
	    labelVersion.setText(Res.IDS_JC_VERSION + com.evrinex.mapGuide.viewer.ClientInfo.VERSION);
		
	    // Clears the area first, then builds the text as the trademark notice, a blank line and
	    // the message.
	    textAreaMessage.setText(Res.noXlt(""));
	    textAreaMessage.append(Res.IDS_JC_MESSAGE_TRADEMARK_SUN_JAVA);
	    textAreaMessage.append(Res.noXlt("\n\n"));
	    textAreaMessage.append(Res.IDS_MESSAGE_ECO);
		
	    imageCanvas.setImage(com.evrinex.mapGuide.core.awt.Images.m_autodesk);
	    // A new Panel's default background serves as the colour the canvas treats as transparent.
	    Panel p = new Panel();
	    imageCanvas.setTransparentColor(p.getBackground()); 
	}

	/**
	 * Handles clicks from the OK button only; other sources are ignored.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
	    public void actionPerformed(java.awt.event.ActionEvent event)
	    {
		Object object = event.getSource();
		if (object == okButton)
		    okButton_Clicked(event);
	    }
	}

	/**
	 * Static listener that holds its dialog explicitly and acts only on closing events whose
	 * source is that dialog.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
	    private final AboutDialog dialog;

	    SymWindow(AboutDialog _dialog)
	    {
		dialog = _dialog;
	    }
	    
	    public void windowClosing(java.awt.event.WindowEvent event)
	    {
		Object obj = event.getSource();
		if (obj == dialog)
		    dialog.AboutDialog_WindowClosing(event);
	    }
	}

	/**
	 * Hides and then disposes, releasing the peer; a later show would run addNotify again, but the
	 * flag prevents a second shift.
	 */
	void AboutDialog_WindowClosing(java.awt.event.WindowEvent event)
	{
	    setVisible(false);
	    dispose();
	}


	void okButton_Clicked(java.awt.event.ActionEvent event)
	{
	    setVisible(false);
	    dispose();
	}

	/**
	 * Escape closes the dialog the same way OK does; other keys are ignored here.
	 */
	public void keyReleased(KeyEvent event)
	{
	    if(event.getKeyCode() == KeyEvent.VK_ESCAPE)
	    {
		setVisible(false);
		dispose();
	    }
	}
}
