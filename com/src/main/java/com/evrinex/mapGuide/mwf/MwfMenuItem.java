/*
 * Describes one menu entry: its type, its display name, an action code and an action argument
 * string. readFromStreamBuffer fills an entry from an already open parent stream. A fresh entry is
 * an ITEM whose action is NOT_APPLICABLE.
 */
package com.evrinex.mapGuide.mwf;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.util.EnumNotFoundException;
import com.evrinex.util.dev.NotImplementedException;

import java.io.IOException;

public class MwfMenuItem {
	private ItemType m_itemType;
	private String m_itemName;
	private ActionID m_actionId;
	private String m_actionArgs;

  public MwfMenuItem() {
		m_actionArgs = Res.noXlt("");
		m_itemName = Res.noXlt("");
		m_itemType = ItemType.ITEM;
		m_actionId = ActionID.NOT_APPLICABLE;
  }

	public MwfMenuItem(MwfMenuItem item) {
    NotImplementedException.raise();
  }

  public ItemType getItemType() {
    return m_itemType;
  }

  public void setItemType(ItemType itemType) {
    m_itemType = itemType;
  }

  public String getItemName() {
    return m_itemName;
  }

  public void setItemName(String menuItem) {
    m_itemName=menuItem;
  }

  public ActionID getActionId() {
    return m_actionId;
  }

  public void setActionId(ActionID actionID) {
    m_actionId=actionID;
  }

  public String getActionArgs() {
    return m_actionArgs;
  }

  public void setActionArgs(String actionArguments) {
    m_actionArgs=actionArguments;
  }

  /**
   * Always consumes type, name, action code and args in that order so the parent stream stays
   * aligned. The action is applied only when the type is ITEM, and other types keep their previous
   * action and args. Enum failures become READ_ERROR, while I/O errors propagate unchanged.
   */
  public void readFromStreamBuffer(MwfDataInputIStream parent_is)
      throws IOException, MwfException {
		try {
			int tempVal;
			setItemType(ItemType.find(parent_is.readUnsignedShort()));
			setItemName(parent_is.readString());
			tempVal = parent_is.readUnsignedShort();
			String actionArgs = parent_is.readString();
			if ((m_itemType == ItemType.ITEM)) {
				setActionId(ActionID.find(tempVal));
				setActionArgs(actionArgs);
			}
		}
		catch (EnumNotFoundException e) {
			throw new MwfException(MwfExceptionCode.READ_ERROR);
		}
  }

  public void writeToStreamBuffer(MwfStreamBuffer parent_os) {
    NotImplementedException.raise();
  }

}
