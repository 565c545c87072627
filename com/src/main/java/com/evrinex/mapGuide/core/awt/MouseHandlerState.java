package com.evrinex.mapGuide.core.awt;

import com.evrinex.util.Enum;
import com.evrinex.util.EnumNotFoundException;

/**
 * The MouseHandlerState class represents an enumeration of mouse event handler
 * states.
 * 
 * Subclasses of MapMouseHandler utilize this enumeration to keep track of their
 * current state.
 * 
 */
public class MouseHandlerState extends Enum {
	/**
	 * Enumeration for the DEACTIVATED state.
	 */
	public static final MouseHandlerState DEACTIVATED = new MouseHandlerState(
			0);

	/**
	 * Enumeration for the WAITING state.
	 */
	public static final MouseHandlerState WAITING = new MouseHandlerState(1);

	/**
	 * Enumeration for the TRACKING state.
	 */
	public static final MouseHandlerState TRACKING = new MouseHandlerState(2);

	/**
	 * Enumeration for the L_BUTTON_DOWN state.
	 */
	public static final MouseHandlerState L_BUTTON_DOWN = new MouseHandlerState(
			3);

	/**
	 * Enumeration for the ACTIVE state.
	 */
	public static final MouseHandlerState ACTIVE = new MouseHandlerState(4);

	/**
	 * Enumeration for the R_BUTTON_DOWN state.
	 */
	public static final MouseHandlerState R_BUTTON_DOWN = new MouseHandlerState(
			5);

	/*
	 * Collection of MouseHandlerState objects.
	 */
	private static MouseHandlerState[] m_enums = { DEACTIVATED, WAITING,
			TRACKING, L_BUTTON_DOWN, ACTIVE, R_BUTTON_DOWN };

	/*
	 * Private so that no other states can be created.
	 * 
	 * @param value is the enumeration value to use.
	 */
	private MouseHandlerState(int value) {
		super(value);
	}

	public static MouseHandlerState find(int val)
			throws EnumNotFoundException {
		return (MouseHandlerState) Enum.find(m_enums, val);
	}
}
