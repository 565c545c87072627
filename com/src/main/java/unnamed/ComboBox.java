/*
 * A drop-down panel whose editor is a text field kept in step with a string value. Typing updates
 * value through the text listener, and choosing an entry copies its text into both the field and
 * value through updateFromModel. setValue writes both directly. Items are text labels, and adding
 * them widens the field to fit the longest one. The font and its metrics are built only once a
 * Graphics is passed to initFont, after which metricsReady reports true.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class ComboBox extends BasePanel implements
        FocusListener {
	public Font font;
	public FontMetrics fontMetrics;
	
	public boolean metricsReady;
	
	public ComboTextField textField;
	public String value = "";
	public int maxColumns = 0;

	public ComboBox(Container parent) {
		super(parent);
		// The cast relies on the editor being the ComboTextField that createEditor builds.
		textField = (ComboTextField) getEditor();
		textField.addTextListener(new TextListener() {
                  public void
                  textValueChanged
                  (
                    TextEvent e
                  )
                  {
                    value = textField.getText();
                  }
                });
		textField.addKeyListener( new KeyAdapter() {
			public void keyTyped( KeyEvent e ) {
				// Typing into an editable field clears the list selection, so no selected entry
				// stands for the typed text any more.
				if( textField.isEditable() )
					clearSelection();
			}
		});

		textField.addFocusListener(this);		
		setForeground(SystemColor.textText);
		setBackground(SystemColor.window);
	}

	public void addItem( String text ) {
		addEntry(new LabelItem2(this, text));
		int len = text.length();
		// Columns only grow: items "ab" then "abcd" set 2 then 4 columns, and a later "x" leaves
		// 4.
		if( len > maxColumns ) {
			maxColumns = len;
			textField.setColumns( maxColumns );
		}
	}

	public void setValue( String text ) {
		clearSelection();
		textField.setText( text );
		value = text;
	}

	// Selects the first item whose text equals the given value
	public void selectItem(String value)
	{
	   int n = getEntryCount();
	   
	   for( int i=0; i < n; i ++ )
	   {
	     LabelItem2 item =(LabelItem2)getEntry(i);
	     if( item == null ) continue; 
	     // The parameter shadows the value field; a null argument throws here once an entry is
	     // present.
	     if( value.equals(item.toString()))
	     {
               selectIndex(i);
	       break;
             }
           }
	}
	
  public void
  focusGained
  (
    FocusEvent e
  )
  {
    if(e.getSource() == textField)
    {
      textField.selectAll();
    }
    super.focusGained(e);
  }
	
  public void
  focusLost
  (
    FocusEvent e
  )
  {
    if(e.getSource() == textField)
    {
      // Collapses the text selection to the start when focus leaves the field.
      textField.select(0,0);
    }
    super.focusLost(e);
  }
	
public String  getValue() 
{
  return value;
}

class ComboTextField extends TextField implements ModelUpdatable {
	public ComboTextField(BasePanel parent) {
	    owner = null;
		owner = parent;
	}

	public BasePanel owner;

	public void updateFromModel() {
		BaseItem item = owner.getSelectedEntry();
		if (item != null) {
		  String text = item.toString();
		  // Being an inner class, this writes the enclosing ComboBox's value, keeping it equal to
		  // the field text.
		  value = text;
		  setText(text);
		}
	}
	
};

	public Component createEditor() {
	    return new ComboTextField(this);
	}

public boolean
isMetricsReady
(
)
{
	return metricsReady;
}

public void
initFont
(
	Graphics graphics  
)
{
	// Always plain 12-point in the font family from Messages; calling again replaces both the font
	// and the metrics.
	font = new Font(Messages.fontName, Font.PLAIN, 12);
	fontMetrics = graphics.getFontMetrics(font);
	metricsReady = true;
}

public FontMetrics
getMetrics
(
)
{
	return fontMetrics;
}

public Font
getDisplayFont
(
)
{
	return font;
}
}
