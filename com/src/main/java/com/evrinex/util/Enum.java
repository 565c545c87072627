package com.evrinex.util;

import com.evrinex.mapGuide.locale.Res;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
* Abstract base class of "enum-like" patterns.
* Subclasses declare their members as public static fields; a member's name
* is the name of the field that holds it.
*/
public abstract class Enum implements Serializable {

	/**
	 * No-arg constructor. Populates m_i with the order in which this enum type's objects
	 * get constructed.
	 */
	public Enum() {
		// The counter is shared by every subclass and is not synchronized, so auto-assigned values
		// are only dense when one enum type is built at a time.
		m_i = m_nextI++;
	}

	/**
	 * Constructor given an integer enum member number.  I.e., this is the
	 * explicit version of the auto-assigned no-arg ctor.
	 */
	public Enum(int index) {
		m_i = index;
	}

	/** Constructor given an integer enum member number and an enum member name. */
	public Enum(int index, String name) {
		m_i = index;
		m_name = name;
	}

	/** Return the member's name, looking it up by reflection if it was not given. */
	public String getName() {
		if (m_name == null) {
			setNameFromClass();
		}
		return m_name;
	}

	/** Assign this enum member's name by using Java reflection. */
	public void setNameFromClass() {
		// getFields includes public static fields inherited from superclasses.
		Field[]	fields = this.getClass().getFields();	// Public fields only.
		try {
			int i;
			for (i = 0; i < fields.length; i++) {
				if (Modifier.isStatic(fields[i].getModifiers())) {
					// A static field that "==" this gives us our name.
					Object o = fields[i].get(null);
					if (o == this) {
						break;		// Success.
					}
				}
			}
			if (i < fields.length) {
				m_name = fields[i].getName();
			}
			else {
				throw new RuntimeException(Res.noXlt("this' fieldName does not exist?!"));
			}
		}
		catch (IllegalAccessException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/** String made of the class name and the member name. */
	public String toString() {
		if (m_name == null) {
			setNameFromClass();
		}
		return getClass().getName() + Res.noXlt(":") + getName();
	}

	/**
	 * Given a constant array of literal enum values and a name string, return
	 * the matching enum value object, if found.  Otherwise, throw an
	 * EnumNotFoundException.  You can expect that the name string was
	 * generated as the result of a previous call to getName().
	 * I.e., it should exactly match the name declared for one of the enums passed in.
	 * @see find(Enum[], int)
	 */
	public static Enum find(Enum[] nameTable, String s) throws EnumNotFoundException {
		if (s != null) {
			for (int i = 0; i < nameTable.length; i++) {
				if (nameTable[i].getName().equals(s)) {
					return nameTable[i];
				}
			}
		}
		throw new EnumNotFoundException();
	}

	/**
	 * Same as find, only we ignore case for string name.
	 */
	public static Enum findIgnoreCase(Enum[] nameTable, String s) throws EnumNotFoundException {
		if (s != null) {
			for (int i = 0; i < nameTable.length; i++) {
				if (nameTable[i].getName().equalsIgnoreCase(s)) {
					return nameTable[i];
				}
			}
		}
		throw new EnumNotFoundException();
	}

	/**
	 * Given an integer enum value, return the matching enum obj, if found, else
	 * throw EnumNotFoundException.  The entry at the index equal to the value
	 * is tried first; otherwise the array is searched linearly.
	 * @see find(Enum[], String)
	 */
	public static Enum find(Enum[] nameTable, int i) throws EnumNotFoundException {
		// Is it at its computed index?
		if (i < 0 || nameTable.length <= i || nameTable[i].m_i != i) {
			// Index algo didn't work, linear search:
			for (int j = 0; j < nameTable.length; j++) {
				// Used when the array is not ordered by value or has gaps.
				if (nameTable[j].m_i == i) {
					return nameTable[j];
				}
			}
			throw new EnumNotFoundException();
		}
		return nameTable[i];
	}

	/**
	 * Return the value of the enum member associated with this object.
	 * @see find(Enum[], int)
	 */
	public int value() {
		return m_i;
	}

	public boolean useForComparison() {		
		return true;
	}
	
	public boolean equals(Object o) {
		boolean sameness = true;
		if (o instanceof Enum && o.getClass() == getClass()) {
			Enum that = (Enum)o;
			sameness = sameness && (that.m_i == m_i);
			if (m_name != null) {
				sameness = sameness && m_name.equals(that.m_name);
			}
			else {
				sameness = sameness && that.m_name == null;
			}
		}
		else {
			sameness = false;
		}

		// Members are equal when their value and name match, so a deserialized copy equals the original.
		return sameness;
	}

	public int hashCode() {
		return m_i;
	}

	// Enum members:
	private String m_name;

	// Next value handed out by the no-arg constructor.
	private static int m_nextI = 0;
	/** Ordinal value of this enum member. */
	public int m_i;
};
