package com.evrinex.util.awt;

import com.evrinex.mapGuide.locale.Res;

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

/**
 *  A combo box control that displays strings.
 */

public class StringComboBox extends OwnerDrawListBox implements
		FocusListener
{
	/** Constructs a StringComboBox object */
	public StringComboBox(Container parent)
	{
		super(parent);

		// Relies on the superclass constructor having called createSelectedObjectWindow, which
		// returns an EditSelectedObjectWindow.
		m_textField = (EditSelectedObjectWindow) getSelectedObjectWindow();
		m_textField.addTextListener(new TextListenerImpl());
		m_textField.addKeyListener(new KeyListenerImpl(this));
		m_textField.addFocusListener(this);

		setForeground(SystemColor.textText);
		setBackground(SystemColor.window);
	}

	/** Add an item to the list */
	public void add(String str)
	{
		addItem(new StringDrawItem(this, str));

		int len = str.length();
		// The text field's columns track the longest item added, so it is wide enough for every
		// entry; they never shrink.
		if(len > m_maxStringLen)
		{
			m_maxStringLen = len;
			m_textField.setColumns(len);
		}
	}

	/** Set the contents of the edit ctl of the combo-box */
	public void setText(String result)
	{
		// Selection is cleared first so m_result reflects the typed text rather than a selected
		// item.
		clearSelection();
		m_textField.setText(result);
		m_result = result;
	}

	/** Select a string */
	public void select(String str)
	{
		int itemCount = getItemCount();

		// Picks the first item whose text matches; if none matches, the selection is left
		// unchanged.
		for(int i = 0; i < itemCount; i++)
		{
			StringDrawItem item = (StringDrawItem) getItem(i);
			if(item != null && str.equals(item.toString()))
			{
				select(i);
				break;
			}
		}
	}

	public void focusGained(FocusEvent event)
	{
		// Selects all text on focus so typing replaces it, and collapses the selection when focus
		// leaves.
		if(event.getSource() == m_textField)
			m_textField.selectAll();

		super.focusGained(event);
	}

	public void focusLost(FocusEvent event)
	{
		if(event.getSource() == m_textField)
			m_textField.select(0, 0);

		super.focusLost(event);
	}

	/** Get the contents of the edit ctl of the combo-box */
	public String getText()
	{
		return m_result;
	}

	/** Set the combo-box to read-only mode */
	public void setEditable(boolean isEditable)
	{
		m_textField.setEditable(isEditable);
	}

	/** Factory method */
	protected Component createSelectedObjectWindow()
	{
		return new EditSelectedObjectWindow(this, this);
	}

	/** Determine if the font has been initialized */
	boolean isFontInitialized()
	{
		return m_isInitialized;
	}

	/** Initialize the font */
	void initFont(Graphics g)
	{
		// Font is created lazily on first draw because metrics need a Graphics context.
		m_font = new Font(Res.IDS_JC_TXT, 0, 12);
		m_fontMetrics = g.getFontMetrics(m_font);
		m_isInitialized = true;
	}

	/** Get font metrics for this combo box */
	FontMetrics getLabelFontMetrics()
	{
		return m_fontMetrics;
	}

	/** Get font for this combo box */
	Font getLabelFont()
	{
		return m_font;
	}

	/** 
	 *  An editable text field that shows the text of the
	 *  selected item and refreshes when the selection changes.
	 */

	static class EditSelectedObjectWindow extends TextField implements
			SelectionUpdateable
	{
		public EditSelectedObjectWindow(StringComboBox stringComboBox,
				OwnerDrawListBox parent)
		{
			comboBox = stringComboBox;
			m_parent = null;
			m_parent = parent;
		}

		//  overridden
		public void refresh()
		{
			DrawItem item = m_parent.getSelectedItem();
			// A null selection leaves both the field text and m_result unchanged.
			if(item != null)
			{
				String text = item.toString();
				comboBox.m_result = text;
				setText(text);
			}
		}

		protected OwnerDrawListBox m_parent;
		private final StringComboBox comboBox;
	}

	static class KeyListenerImpl extends KeyAdapter
	{
		KeyListenerImpl(StringComboBox stringcombobox)
		{
			comboBox = stringcombobox;
		}

		/**
		 * Typing into an editable field detaches it from the list selection.
		 */
		public void keyTyped(KeyEvent keyevent)
		{
			if(comboBox.m_textField.isEditable())
				comboBox.clearSelection();
		}

		private final StringComboBox comboBox;
	}

	class TextListenerImpl implements TextListener
	{
		public void textValueChanged(TextEvent e)
		{
			// Keeps m_result in sync with every edit, including those made by setText.
			m_result = m_textField.getText();
		}
	}

	protected EditSelectedObjectWindow m_textField;
	protected String m_result = "";
	private int m_maxStringLen = 0;
	protected Font m_font;
	protected FontMetrics m_fontMetrics;
	protected boolean m_isInitialized;
}
