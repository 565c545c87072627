/*
 * A dialog that asks for a bookmark name, laid out in one column as a label, a 40-column text
 * field and a row holding OK and Cancel. Callers may prefill the field with setEnteredName and
 * then show the dialog. OK runs confirm, which checks the trimmed text for rejected characters,
 * for a length of 1 to 100 and for names already in the BookmarkStore; only when all three checks
 * pass does it set ok to true and hide. Cancel sets ok to false and hides, while closing the
 * window only hides. Once the dialog is hidden, callers read ok and read the text through
 * isSpecialMode.
 */
package unnamed;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/////////////////////////////////////////////////////////////////////////////
//	Title:
//		NameDialog
//
//	Function:
//		This class implements a dialog box where users can enter a name
//		
public class NameDialog extends FocusDialog implements FocusListener
{
    
    public GridBagLayout layout;
    public TextField name;
    /**
     * Result flag read after the dialog hides; only confirm sets it true.
     */
    public boolean ok = false;
    /**
     * Holds the cleaned name from the last setEnteredName call.
     */
    public String pageID = null;
    public BookmarkStore store = null;
    public Button ok_button;
    public Button cancel_button;
	
    public NameDialog (Frame parent, boolean modal, MapViewer viewer, BookmarkStore _store)
    {
        super (parent, modal, viewer);
        
        store = _store;
	
        // Add components
        Label l = new Label (Messages.nameLabelText);
        name  = new TextField (40);
            name.addFocusListener (this);
        Panel bp   = new Panel ();
        ok_button     = new Button (Messages.okButtonText);
        bp.add (ok_button);
        cancel_button = new Button (Messages.cancelButtonText);
        bp.add (cancel_button);

        // Add label, text field and buttons to layout
        layout = new GridBagLayout ();
        setLayout (layout);
        addToLayout (l, 0, 0, 1, 1, GridBagConstraints.WEST);
        addToLayout (name,   0, 1, 1, 1, GridBagConstraints.CENTER);
        addToLayout (bp,     0, 2, 1, 1, GridBagConstraints.CENTER);
	    pack ();

        // Adjust properties
        setTitle (Messages.dialogTitle);
        setResizable (false);
	
        // Add listener
        addWindowListener   (new WindowAdapter () {
          public void windowClosing (WindowEvent e)
          {
            // Routes the close request to windowClosing below, which hides the dialog without
            // touching ok.
            if(e.getSource() == NameDialog.this)
              NameDialog.this.windowClosing(e);
          }
        });
	
	ActionListener acl1 = new ActionListener()
	{
	    public void actionPerformed (ActionEvent e)
	    {
	    	Object source = e.getSource ();
                    // Dispatches on the event source, the same way as acl2; each button is
                    // registered with one of the two listeners.
                    if (source == cancel_button) cancel (e);
                    else
                    if (source == ok_button)     confirm (e);
	    	
	    }
	};
	
	cancel_button.addActionListener (acl1);
	
	ActionListener acl2     = new ActionListener ()
        {
            
            public void actionPerformed (ActionEvent e)
            {   Object source = e.getSource ();
                    if (source == cancel_button) cancel (e);
                    else
                    if (source == ok_button)     confirm (e);
            }
        };
        
        ok_button.addActionListener    (acl2);
        
        setDefaultButton (ok_button);
        setCancelButton (cancel_button);
        
    }

    public String isSpecialMode() {
        return name.getText();
    }
    
    // Puts the given name into the text field, dropping the characters ",?#&"
    public void setEnteredName (String title)
    {
      String unacceptables = Messages.identity(",?#&");
      String corrected = new String ("");
          // Text without rejected characters is kept as it is; otherwise it is rebuilt one
          // character at a time.
          if (StringUtil2.indexOfAny (title, 0, unacceptables) != -1)
          {    
               boolean needSpace = false;
               for (int i=0; i < title.length (); i++)
               {    
                    char [] cc = new char [1];
                    cc [0] = title.charAt (i);
                    // Each run of rejected characters becomes one space unless the next kept
                    // character is whitespace. So "a,b" gives "a b", "a, b" gives "a b", "a,,b"
                    // gives "a b" and ",b" gives " b". Rejected characters at the end are simply
                    // dropped.
                    if (unacceptables.indexOf (cc[0]) == -1)
                    {    if (needSpace && !Character.isWhitespace (cc[0]))
                              corrected = corrected + Messages.identity (" ");
                         needSpace = false;
                         corrected += new String (cc);
                    }
                    else
                         needSpace = true;
               }    
          }
          else 
               corrected = title;
          pageID = corrected;
      name.setText (corrected);
    }

    private void addToLayout (Component c, int x, int y,
    		    int width, int height, int align)
    {
        GridBagConstraints constraints = new GridBagConstraints ();
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = width;
        constraints.gridheight = height;
        constraints.anchor = align;
        // Every cell gets 5 pixels above and below and 10 at each side, and keeps its preferred
        // size because fill is NONE.
        constraints.insets = new java.awt.Insets (5, 10, 5, 10);
        constraints.fill = GridBagConstraints.NONE;
        layout.setConstraints (c, constraints);
        add (c);
    }

    public void show ()
	{
	    	// Packs again before showing, and gives the field focus with all its text selected so
	    	// typing replaces it.
	    	pack ();
	    	name.requestFocus ();
	        name.selectAll ();
        	super.show ();
        }

        public void cancel (ActionEvent e)
        {
            ok = false;
            setVisible (false);
        }

        public void confirm (ActionEvent e)
        {
	     // Checks run in a fixed order: rejected characters first, then length, then duplicates.
	     // Each failure shows its own error and returns, leaving the dialog open.
	     String str = new String (isSpecialMode ().trim ());
	     String unacceptables = Messages.identity(",?#&");
             if (StringUtil2.indexOfAny (str, 0, unacceptables) != -1)
         	{ MessageDialog.showMessage ((Frame) getParent (), Messages.errorTitle, Messages.invalidCharsMessage);
         	   return;
         	}
            // Length is measured on the trimmed text, so blank input counts as empty and 100
            // characters is the most allowed.
            if (str.length () == 0 || str.length () > 100)
            { MessageDialog.showMessage ((Frame) getParent (), Messages.errorTitle, Messages.tooLongMessage);
              return;
            }
            if (store.contains (str.trim ()))
            { MessageDialog.showMessage ((Frame) getParent (), Messages.errorTitle,
              Messages.duplicateNameMessage);
              return;
            }
            ok = true;
            setVisible (false);
        }

        public void windowClosing (WindowEvent e)
        {
            // Unlike cancel, this leaves ok with whatever value it had.
            setVisible (false);
        }
        
        public void focusGained (FocusEvent e)
        {
                if (e.getSource () == name)
                {
                    // Selecting all on focus lets typing replace the name; focusLost clears the
                    // selection again.
                    name.selectAll ();
                }
        }
        
        public void focusLost (FocusEvent e)
        {
                if (e.getSource () == name)
                {
                    name.select(0, 0);
                }
        }
}
