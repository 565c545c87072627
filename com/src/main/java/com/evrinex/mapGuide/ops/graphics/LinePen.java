package com.evrinex.mapGuide.ops.graphics;

import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.mwf.LineStyle;

import java.awt.Color;

/** This class describes line-drawing attributes.
 * \ingroup g_cl_graphics
 */
public class LinePen extends DrawingTool {

	/**
	 * The maximum thickness of a line, in pixels.
	 */
	public static final int MAX_PIX_THICKNESS = 16384;

	/**
	 * The type of the line drawn by this LinePen object.
	 */
	LineStyle lineStyle;
	/**
	 * The index of the line's color, for identification
	 * in a ColorTable object.
	 */
	int colorIndex;
	/**
	 * The line's thickness value, expressed in terms of
	 * thicknessMode.
	 */
	float thickness;
	/**
	 * The unit used by thickness.
	 */
	LThick thicknessMode;

	/** Construct a LinePen object from nothing.
	 * This constructor uses default values for a LinePen object. */
	public LinePen() {
		// Defaults are a solid line, color index 1 and thickness 0 in THOUINCH units.
		this(LineStyle.SOLID, 1, 0, LThick.THOUINCH);
	}

	/** Construct a LinePen object with certain style, color and thickness parameters.
	 * This constructor uses the default unit for line thickness. */
	public LinePen(LineStyle style, int color, float thickness) {
		// Same as the four-argument form with THOUINCH as the unit.
		this(style, color, thickness, LThick.THOUINCH);
	}

	/** Construct a LinePen object with certain style, color, thickness and unit parameters.
	 * This constructor uses only the parameters given for creating a new LinePen object. */
	public LinePen(LineStyle style, int color, float thickness, LThick thicknessMode) {
		// Values are stored as given through the setters; MAX_PIX_THICKNESS is not applied here.
		setStyle(style);
		setColor(color);
		setThickness(thickness);
		setThicknessMode(thicknessMode);
	}

	/** Construct a LinePen object by copying an existing LinePen object. */
	public LinePen(LinePen other) {
		// Reads through the getters, so a subclass overriding them controls what is copied.
		lineStyle = other.getStyle();
		colorIndex = other.getColorIndex();
		thickness = other.getThickness();
		thicknessMode = other.getThicknessMode();
	}

	/**
	 * Sets the line style.
	 */
	public void setStyle(LineStyle style) {
		lineStyle = style;
	}

	/**
	 * Sets the color index.
	 */
	public void setColor(int index) { colorIndex = index; }

	/**
	 * Sets the line thickness.
	 */
	public void setThickness(float thickness) {
		// Any value is stored, including negative or above MAX_PIX_THICKNESS; the unit comes from
		// thicknessMode.
		this.thickness = thickness;
	}

	/**
	 * Sets the line thickness mode.
	 */
	public void setThicknessMode(LThick thicknessMode) {
		this.thicknessMode = thicknessMode;
	}

	/**
	 * Gets the line style.
	 */
	public LineStyle getStyle() {
		return lineStyle;
	}

	/**
	 * Gets the color index.
	 */
	public int getColorIndex() { return colorIndex; }

	/**
	 * Gets the color as a Color object.
	 */
	public Color getColor() { return ColorTable.getAt(colorIndex); }

	/**
	 * Gets the line thickness.
	 */
	public float getThickness() {
		return thickness;
	}

	/**
	 * Gets the line thickness mode.
	 */
	public LThick getThicknessMode() {
		return thicknessMode;
	}

	/** Tells whether this LinePen object has exactly the same
	 * attributes as another LinePen object. */
	public boolean equals(LinePen other) {
		// Overloads rather than overrides Object.equals, so collections and equals(Object) calls
		// still compare by identity. Style and mode are compared with ==, and thickness by exact
		// float value.
		return
			lineStyle == other.getStyle() &&
			colorIndex == other.getColorIndex() &&
			thickness == other.getThickness() &&
			thicknessMode == other.getThicknessMode();
	}

	/**
	 * Copies the other LinePen object.
	 */
	public void copy(LinePen other) {
		// Same field copy as the copy constructor, applied to an existing pen.
		lineStyle = other.getStyle();
		colorIndex = other.getColorIndex();
		thickness = other.getThickness();
		thicknessMode = other.getThicknessMode();
	}
}
