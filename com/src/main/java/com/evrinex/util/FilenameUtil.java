package com.evrinex.util;

import java.io.File;

/**
 * A utility class for manipulating filenames, such as to get the extension or strip the extension.
 *
 */
public class FilenameUtil {

	// constants

	// The maximum length of a filename component;
	// this is arbitrarily taken from Windows.
	public static final int MAX_FILECOMPONENT_LENGTH = 255;

	// The maximum length of a filename, including
	// the "component separator;" i.e., C:\ or /
	// this is arbitrarily taken from Windows; 260 - 256 = 4;
	// i.e. drive letter, two colon/slashes, and a trailing zero
	public static final int MAX_FILENAME_LENGTH = 260;

	// The extension separator character.
	public static final String EXTENSION_SEPARATOR = ".";
	public static final char EXTENSION_SEPARATOR_CHAR = '.';

	/**
	 * Get the portion of a filename before the last dot.
	 *
	 * @param file the input filename
	 * @return a string containing the first portion of the file
	 */
	public static String getBaseName(File file) {
		String name = file.getName();

		int pos = name.lastIndexOf(EXTENSION_SEPARATOR_CHAR);

		// Greater than 0, so a leading dot as in ".profile" does not count as an extension
		// separator.
		if (pos > 0) {
			return name.substring(0,pos);
		}

		return name;
	}
	/**
	 * Get the portion of a filename before the last dot.
	 *
	 * @param filename the input filename
	 * @return a string containing the first portion of the file
	 */
	public static String getBaseName(String filename) {
		return getBaseName(new File(filename));
	}

	/**
	 * Get the extension from a filename; i.e., the part after the last period.
	 * If a filename ends with a period then an empty string is returned.
	 * If a filename has not period then an empty string is returned.
	 *
	 * @param filename the input filename
	 * @return a string containing the filename's extension; if no ext. then an empty string
	 */
	public static String getExtension(File filename) {
		return getExtension(filename.toString());
	}

	/**
	 * Get the extension from a filename; i.e., the part after the last period.  If a filename ends
	 * with a period then an empty string is returned.  If a filename has no period then an empty
	 * string is returned.
	 *
	 * @param filename the input filename
	 * @return a string containing the filename's extension; if no ext. then an empty string
	 */
	public static String getExtension(String filename) {
		int dotPos = filename.length()-1;
		int lastDot = filename.lastIndexOf(EXTENSION_SEPARATOR_CHAR);

		// A dot at the start of the last name or at the end gives no extension.
		if (lastDot > filename.lastIndexOf(File.separatorChar)+1  &&  lastDot != dotPos) {
			return filename.substring(lastDot+1);
		}

		return new String("");
	}


	/**
	 * Strip the extension from a filename; i.e., the part after the last period.  If a filename ends
	 * with a period or has no period then it is returned unchanged.
	 *
	 * @param filename the input filename
	 * @return a string containing the filename without its extension.
	 */
	public static String stripExtension(File filename) {
		return stripExtension(filename.toString());
	}
	/**
	 * Strip the extension from a filename; i.e., the part after the last period.  If a filename ends
	 * with a period or has no period then it is returned unchanged.
	 *
	 * @param filename the input filename
	 * @return a string containing the filename without its extension.
	 */
	public static String stripExtension(String filename) {
		int dotPos = filename.length()-1;
		int lastDot = filename.lastIndexOf(EXTENSION_SEPARATOR_CHAR);

		// A name without a usable extension is returned unchanged.
		if (lastDot > filename.lastIndexOf(File.separatorChar)+1  &&  lastDot != dotPos) {
			return filename.substring(0,lastDot);
		}

		return filename;
	}
	/**
	 * Adds an extension to a filename
	 *
	 * @param filename the input filename
	 * @param extension the extension to append
	 * @return a string containing the filename with the extension appended.
	 */
	public static String addExtension(String filename, String extension) {
		return filename + EXTENSION_SEPARATOR + extension;
	}
	/**
	 * Replaces the extension of a filename
	 *
	 * @param filename the input filename
	 * @param newExtension the extension to use
	 * @return a string containing the stripped filename with the new extension.
	 */
	public static String changeExtension(File filename, String newExtension) {
		return addExtension(stripExtension(filename),newExtension);
	}

}
