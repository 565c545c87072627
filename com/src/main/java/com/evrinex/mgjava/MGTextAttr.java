/*
 * Declares get and set pairs for a text's colors, back mode, font name and style, height,
 * alignment and rotation; each setter returns a boolean.
 */
package com.evrinex.mgjava;

/**
 * The text attribute description of an object.
 */
public interface MGTextAttr
{
	public int getBackColor();
	public int getBackMode();
	public int getColor();
	public String getFontName();
	public MGCollection getFontNames();
	public String getFontStyle();
	/**
	 * Lists the styles of one font, next to getFontNames for all fonts.
	 */
	public MGCollection getFontStyles(String fontName);
	/**
	 * Height is read and set in the unit named by unitString.
	 */
	public double getHeight(String unitString);
	public int getHorizAlign();
	public double getRotation();
	public int getVertAlign();
	public boolean setBackColor(int color);
	public boolean setBackMode(int mode);
	public boolean setColor(int color);
	public boolean setFontName(String fontName);
	public boolean setFontStyle(String style);
	public boolean setHeight(double height, String unitString);
	public boolean setHorizAlign(int align);
	public boolean setRotation(double rotation);
	public boolean setVertAlign(int align);
}
