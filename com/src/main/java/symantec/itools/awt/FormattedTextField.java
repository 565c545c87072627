package symantec.itools.awt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.Serializable;

/* Formatted Text Field
 *-----------------------------------------------------------------------
 * This class is a text field which accepts only specific characters
 * in specific positions in the text.  An input and print mask is
 * specified using the mask string.  Masked characters not entered are
 * printed as spaces.
 * 
 * The mask property is used to set the input and print format.
 * The format is a string of special characters representing the
 * allowed input/print format.  A slash ('/') can be used to print
 * any character as a literal, such as '/9' would print literal 9,
 * '//' prints literal /.
 * The following table lists the special characters.
 * 
 * 9 - accept a digit
 * A - accept a upper case letter, do not change case
 * a - accept a lower case letter,  do not change case
 * U - accept a letter and change to upper case
 * L - accept a letter and change to lower case
 * X - accept upper case letter and digits
 * x - accept lower case letter and digits
 * N - accept letter and digits and change letter to upper case
 * n - accept letter and digits and change letter to lower case
 * + - accept only '+' and '-' signs
 * - - accept digits, '+' and '-'
 * * - accept any character
 *-----------------------------------------------------------------------*/

/* ACCESSOR METHODS
 *   Type Accessor Methods
 *      String   getMask()
 *      void     setMask()
 *      Font     getEditFont()
 *      void     setEditFont()
 *      boolean  isEditable()
 *      void     setEditable()
 *-----------------------------------------------------------------------*/
public class FormattedTextField extends TextField 
{

// Mask characters
public final char ESCAPE              = '/';
/**
 * These are final with constant initializers, which is what lets the switch statements below use
 * them as case labels.
 */
public final char DIGIT               = '9';
public final char SIGN                = '+';
public final char DIGIT_OR_SIGN       = '-';
public final char ALPHA_UPPER         = 'A';
public final char ALPHA_LOWER         = 'a';
public final char ALPHA_TO_UPPER      = 'U';
public final char ALPHA_TO_LOWER      = 'L';
public final char ALPHANUMERIC_UPPER  = 'X';
public final char ALPHANUMERIC_LOWER  = 'x';
public final char ALPHANUMERIC_TO_UPPER= 'N';
public final char ALPHANUMERIC_TO_LOWER= 'n';
public final char ANY                 = '*';

/**
 * Compared with the key's character from getKeyChar, not with its key code.
 */
protected final int BACKSPACE = 8;
protected final int ENTER     = 10;
protected final int DEL       = 127;

protected boolean editable;
protected int caret=0;
protected String mask;
/**
 * The mask with each escape pair collapsed to one ESCAPE, giving one char per displayed position,
 * where ESCAPE marks a literal. Mask "99/-99" gives "99/99", length 5.
 */
protected String maskStripEscapes;
protected int    maskStripEscapesLen;
 
//==============================================
//Key Listener that routes typed characters through the mask
   private Key keyListener;

    // ******************************************************************
    //FormattedTextField()
    //
    //Constructor methods
    //
    // ******************************************************************
   public FormattedTextField() 
   {
      this("",256);
   }
   /**
   * Creates a formatted text field with the specified number of columns.
   *
   */
   public FormattedTextField(int columns) 
   {
      this("",columns);
   }
   /**
   * Creates a formatted text field with the specified text.
   *
   */
   public FormattedTextField(String text) 
   {
      this(text,256);
   }
   /**
   * Creates a formatted text field with the specified text and columns.
   *
   */
   public FormattedTextField(String text, int columns) {
      super(text,columns);
   }

    // ******************************************************************
    //FormattedTextField.mask
    //
    //Type: (get/set)
    //
    //The mask is used to format the text field.  Note: set fills the
    //field with the mask and forces calculation of variables needed
    //to support the mask.
    //
    // ******************************************************************
   public void setMask(String mask) 
   {
      this.mask = mask;

      // The text is refilled first, then both derived fields are recomputed, since isEscape,
      // stripMask and preferredSize all read them.
      setFillMask();
      maskStripEscapes = stripMaskEscapes();
      maskStripEscapesLen = maskStripEscapes.length();
   }
   public String getMask() {
      return mask;
   }

    // ******************************************************************
    //FormattedTextField.editFont
    //
    //Type: Font property (set/get)
    //
    //Specifies the Font of this component.  setFont is ignored, so
    //the font can only be changed here.  Note: set will call
    //invalidate to force re-layout.
    //
    // ******************************************************************
   public void setEditFont(Font f) {
      super.setFont(f);
      invalidate();
   }
   public Font getEditFont() {
      return super.getFont();
   }
   public void setFont(Font f) {
      return;
   }

    // ******************************************************************
    //FormattedTextField.editable
    //
    //Type: Boolean  property (set/get)
    //Default value: false
    //
    //If set to true, then the user can click in the field and
    //enter data.  Setting it also enables or disables the component.
    //
    // ******************************************************************
   public void setEditable(boolean editable) 
   {
      this.editable = editable;

      super.setEditable(editable);

      if (this.editable) 
      {
         enable();
      } 
      else 
      {
         disable();
      }
   }
   public boolean getEditable() {
     return this.editable;
   }

   public boolean isEditable() {
      return this.editable;
   }


    // ******************************************************************
    //FormattedTextField.validChar
    //
    //Returns the index of the first character at or after pos that
    //the given mask character accepts, or -1 if there is none.
    //Method is for internal use only
    //
    // ******************************************************************
protected int validChar(String s, int pos, char mask) {
   int     len;
   char    ch;

   len = s.length();
   // Characters the mask rejects are skipped, not reported, so applyMask silently drops them.
   for (; pos<len; pos++) {
      ch = s.charAt(pos);
      // A mask character not listed here matches nothing, so the loop runs out and returns -1.
      switch (mask) {
         case DIGIT:
               if (Character.isDigit(ch))
                  return pos;
            break;
         case ALPHA_UPPER:
               if (Character.isUpperCase(ch))
                  return pos;
            break;
         case ALPHA_LOWER:
               if (Character.isLowerCase(ch))
                  return pos;
            break;
         // U and L accept the same letters; the case is changed later in applyMask. Letters
         // without case fail both tests.
         case ALPHA_TO_UPPER:
               if (Character.isUpperCase(ch) || Character.isLowerCase(ch))
                  return pos;
            break;
         case ALPHA_TO_LOWER:
               if (Character.isUpperCase(ch) || Character.isLowerCase(ch))
                  return pos;
            break;
         case ALPHANUMERIC_UPPER:
               if (Character.isUpperCase(ch) || Character.isDigit(ch))
                  return pos;
            break;
         case ALPHANUMERIC_LOWER:
               if (Character.isLowerCase(ch) || Character.isDigit(ch))
                  return pos;
            break;
         case ALPHANUMERIC_TO_UPPER:
               if (Character.isUpperCase(ch) || Character.isLowerCase(ch) || Character.isDigit(ch))
                  return pos;
            break;
         case ALPHANUMERIC_TO_LOWER:
               if (Character.isUpperCase(ch) || Character.isLowerCase(ch) || Character.isDigit(ch))
                  return pos;
            break;
         case SIGN:
               if ((ch=='+') || (ch == '-'))
                  return pos;
            break;
         case DIGIT_OR_SIGN:
               if (Character.isDigit(ch) || (ch=='+') || (ch == '-'))
                  return pos;
            break;
         case ANY:
               return pos;
      }
   }

   return -1;
}

// Fills the field with the mask's literals and spaces for input positions
protected void setFillMask() 
{
   int len;
   int i;
   String result="";
   char ch;

   len = mask.length();
   i   = 0;

   while (i<len) 
   {
      // An escape pair yields its literal and uses two mask chars; any other mask char is an empty
      // input slot. "99/-99" fills as "  -  ".
      if ((ch = mask.charAt(i++)) == ESCAPE)
         ch = mask.charAt(i++);
      else
         ch = ' ';
      
      result = result + ch;
   }
   this.setText(result);
}

    // ******************************************************************
    //FormattedTextField.applyMask
    //
    //Method is for internal use only
    //
    //
    // ******************************************************************
protected String applyMask( String s ) 
{
   int     len,i, pos;
   char    mch, ch;
   String  val="";
   boolean valid;

   // Input chars go in order into the slots that accept them, and the rest are dropped. Mask
   // "99/-99" with "1a234" gives "12-34"; with "1" it gives "1 -  ".
   pos = 0;
   len = mask.length();

   i   = 0;
   valid = false;
   val = "";
   while (i<len) 
   {
      mch = mask.charAt(i++);
      if (mch == ESCAPE)
         val = val + mask.charAt(i++);
      else if (valid == false) 
      {
         // Once the input runs out, valid turns true and every later slot prints as a space, even
         // one a remaining char would fit. Mask "9A" with "B" gives two spaces.
         pos = validChar(s,pos,mch);
         if (pos<0) 
         {
            valid = true;
            ch = ' ';
         } 
         else  ch = s.charAt(pos++);



         // Case is changed only after a char is chosen; a space from exhausted input passes
         // through unchanged.
         switch (mch) 
         {
            case ALPHA_TO_UPPER:
                  if (Character.isLowerCase(ch))
                     ch = Character.toUpperCase(ch);
               break;
            case ALPHA_TO_LOWER:
                  if (Character.isUpperCase(ch))
                     ch = Character.toLowerCase(ch);
               break;
            case ALPHANUMERIC_TO_UPPER:
                  if (Character.isLowerCase(ch))
                     ch = Character.toUpperCase(ch);
               break;
            case ALPHANUMERIC_TO_LOWER:
                  if (Character.isUpperCase(ch))
                     ch = Character.toLowerCase(ch);
               break;
            default:
               break;
         }

         val = val + ch;

      } 
      else val = val + ' ';
   }
   return val;
}

   private boolean isEscape(int i) {
        return ( (i >= 0) && (i < maskStripEscapesLen)
                 && (maskStripEscapes.charAt(i) == ESCAPE) );
   }


    // ******************************************************************
    //FormattedTextField.stripMaskEscapes
    //
    //Method is for internal use only
    //
    //
    // ******************************************************************
   private String stripMaskEscapes() {

        int    len,i;
        char   ch;
        String val="";

        i    = 0;
        len  = mask.length();
        val  = "";
        while (i<len) {
           ch = mask.charAt(i++);
           if (ch == ESCAPE)
              i++;
           // The escaped literal is skipped and ESCAPE itself is kept as the placeholder.
           val = val + ch;
        }
        return val;

   }


    // ******************************************************************
    //FormattedTextField.stripMask
    //
    //Method is for internal use only
    //
    //
    // ******************************************************************
protected String stripMask(String s) {
   int   len, i;
   char  ch;
   String val="";

   i    = 0;
   len  = s.length();
   val  = "";
   // Only chars at input positions are kept, and nothing past the mask's length. "12-34" under
   // "99/-99" gives "1234".
   while ((i<maskStripEscapesLen) && (i<len)) {
      if (isEscape(i))
         i++;
      else {
         ch  = s.charAt(i++);
         val = val + ch;
      }
   }
   return val;
}


    // ******************************************************************
    //FormattedTextField.processChar
    //
    //Inserts the typed character (or handles backspace/delete) on the
    //unmasked text, re-applies the mask and moves the caret past
    //literal positions.
    //Method is for internal use only
    //
    // ******************************************************************
   protected void processChar(int c) {
        int start, end;
        boolean backspace,delkey,sel;
        int len;
        String val, newVal;
        boolean selAny=false;
        boolean escSel=false;
        boolean neighborEsc=false;
        String pre,suf;
        int    offset;
        int    pos;
        int    next;
      
        start  = this.getSelectionStart();
        end    = this.getSelectionEnd();
        backspace = (c==BACKSPACE);
        delkey    = (c==DEL);
        sel       = (start != end);
      
        // With no selection, backspace removes the char before the caret and delete the char after
        // it, both as a one-char range.
        if (!sel) {
           if (backspace)
              start = end-1;
           else if (delkey)
              end = start+1;
        }
      
        offset = 0;
        // Display index the edit is anchored at: the caret when typing, the range start when
        // deleting.
        if (!sel && !backspace && !delkey)
           pos = end;
        else
           pos = start;
      
        if (pos<0)
           pos = 0;
      
        if (isEscape(pos))
           escSel = true;
       
        // position after the caret when typing, before it when deleting
        if (!backspace && !delkey)
           next = pos + 1;
        else if (pos > 0)
           next = pos - 1;
        else
           next = 0;
      
        if (isEscape(next))
           neighborEsc = true;
      
        // If every position from 0 to pos is a literal, pos moves past those leading literals so
        // typing lands in the first input slot.
        if (escSel) {
           selAny = true;
           for (int i=pos; i>=0; i--) {
              if (!isEscape(i)) {
                 selAny = false;
                 break;
              }
           }
           // only literals up to here: move past them
           if (selAny) {
              while (pos<maskStripEscapesLen) {
                 if (!isEscape(pos++))
                    break;
              }
           }
        }
      
        // number of literal positions up to pos
        for (int i=pos; i>=0; i--) {
           if (isEscape(i))
              offset++;
        }
        // When typing at a literal, that literal lies after the insertion point, so it is not
        // counted.
        if (!selAny && escSel && !backspace && !delkey)
           offset--;
       
        // Display indices become indices into the stripped text by removing the literals before
        // them. Under "99/-99", display 3 becomes 2.
        start = start - offset;
        end   = end - offset;
      
        if (start < 0)
           start = 0;
        if (end < 0)
           end   = 0;
      
        if (mask != null)
           val = stripMask(this.getText());
        else
           val = this.getText();
         
        len   = val.length();
      
        if (backspace || delkey)  {
           pre = "";
           suf = "";
        } else {
           pre = String.valueOf( (char)c );
           suf = "";
        }
          
        // The typed char replaces the selected range; a delete only removes the range.
        if (start > 0)
           pre = val.substring(0,start) + pre;
        if (end < len)
           suf = val.substring(end);
         
        newVal = pre + suf;

        // Re-applying the mask drops a typed char that no slot accepts.
        if (mask != null)
           newVal = applyMask(newVal);
         
        // Text and caret change only on a delete or when the stripped value really changed, so a
        // rejected key leaves the field as it was.
        if (backspace || delkey || (!val.equals(stripMask(newVal)) && (mask != null)) || (!val.equals(newVal) && (mask == null)) ) {
      
           this.setText(newVal);
      
           // caret is kept one below its target because select below adds one; it then steps back
           // over any literals beside it.
           if (backspace || delkey) {
              offset--;
              caret = start + offset;
              if (neighborEsc && (caret > 0)) {
                 if (isEscape(caret)) {
                    for (int i=caret; i>=0; i--) {
                       if (!isEscape(i))
                          break;
                       caret--;
                    }
                 }
              }
          } else {
            
               // caret ends on the inserted char, then steps over the literals after it so the
               // next key goes to an input slot.
               if (sel)
                  caret = start;
               else
                  caret = end;
      
               caret = caret + offset;
               if (caret < len) {
                  if (isEscape(caret+1)) {
                     for (int i=caret+1; i<len; i++) {
                        if (!isEscape(i))
                           break;
                        caret++;
                     }
                  }
               }
          }
         
          this.select( caret+1, caret+1 );
      }
   }

// Events
	public synchronized void addNotify() 
	{
		// The listener is added once per peer and removed with it, so repeated addNotify and
		// removeNotify calls never stack listeners.
		super.addNotify();
		if( keyListener == null) 
		{
			keyListener = new Key(this);
			this.addKeyListener(keyListener);
		}
	}
   
	public synchronized void removeNotify() 
	{
		if( keyListener != null )
        {
			this.removeKeyListener(keyListener);
			keyListener = null;
		}
		super.removeNotify();
	}

// Layout
    // ******************************************************************
    //FormattedTextField.preferredSize
    //
    //Returns the component's preferred size.  If no mask is set then a
    //width for the 5 characters "ABCDE" is calculated, otherwise a width
    //of one 'W' per mask position; 4 pixels are added for the edges.
    //
    // ******************************************************************
   public Dimension preferredSize()
   {
      Font f;
      FontMetrics fm;
      Dimension d;
      int  w,h;
      int  edgesSize;
      String s;

      f = getFont();
      if (f != null) 
      {
         fm   = this.getFontMetrics(f);
         edgesSize = 4;
         if (mask != null) 
         {
            s = "W";
            // One 'W' width per displayed position plus 4 edge pixels. A 10-pixel W with mask
            // "99/-99" gives 54.
            w = fm.stringWidth(s)*maskStripEscapesLen + edgesSize;
            h = fm.getHeight() + edgesSize;
            d = new Dimension(w,h);
         } 
         else d = new Dimension(fm.stringWidth("ABCDE") + edgesSize,fm.getHeight() + edgesSize);
         
      } 
      else  d = new Dimension(30,15);
      
      return d;
   }
  
	public Dimension getPreferredSize()
    {
		return preferredSize();
	}


    // ******************************************************************
    //FormattedTextField.minimumSize
    //
    //The minimum size used is the preferred size.
    //
    // ******************************************************************
   public Dimension minimumSize()
   {
      // A layout asking for the minimum gets the full preferred size.
      return( preferredSize() );
   }
    
	public Dimension getMinimumSize()
    {
		return minimumSize();
	}

static class Key extends KeyAdapter implements Serializable
{
    private FormattedTextField textField;

    public void keyPressed(KeyEvent pEvent)
	{
        // Arrows, Home and End only move caret, kept within 0 to maskStripEscapesLen, and leave
        // the event unconsumed. Tab and Enter pass through untouched.
        switch(pEvent.getKeyCode())
		{
            case KeyEvent.VK_TAB:
            case KeyEvent.VK_ENTER:
	                  break;	
            case KeyEvent.VK_LEFT:
	                  textField.caret--;
	                  if (textField.caret < 0)
	                  {
	                     textField.caret = 0;
	                     return;
	                  }
	                  break;
	         		case KeyEvent.VK_RIGHT:
	                  textField.caret++;
	                  if (textField.caret >= textField.maskStripEscapesLen)
	                  {
	                     textField.caret = textField.maskStripEscapesLen;
	                     return;
	                  }
	                  break;
	         		case KeyEvent.VK_HOME:
	                  textField.caret = 0;
	                  return;
	         		case KeyEvent.VK_END:
	                  textField.caret = textField.maskStripEscapesLen;
	                  return;
	         		default:
	                  // Every other key with a char, including backspace and delete, is handled as an
	                  // edit by processChar and then consumed.
	                  if (pEvent.getKeyChar() == KeyEvent.CHAR_UNDEFINED)
	                     break;
	                  textField.processChar(pEvent.getKeyChar());
	                  pEvent.consume();
	          break;
       }
    }
    Key(FormattedTextField parent)
	{
        super();
        textField = parent;
	}
}

}
