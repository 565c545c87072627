/*
 * Holds string settings that fall back on a list of child property sets: getProperty looks in its
 * own table first, then asks each child from the last added back to the first, each child
 * searching its own children the same way. Sets are filled from a file through the overridden
 * load, copied from other Properties with keys uppercased, or built from parsed request
 * parameters; the getParameter methods then read typed values and turn a missing or malformed
 * value into an IllegalArgumentException naming the key.
 */
package com.evrinex.util;

import com.evrinex.mapGuide.locale.Res;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Properties that also look up keys in a list of child property sets.
 */
public class PropertiesEx extends Properties {

   /** Joins a parameter name to its value. */
   public static final String PAIR_SEPARATOR = Res.noXlt("=");
   /** Follows each parameter pair in a list, and the name in an error message. */
   public static final String SEPARATOR = Res.noXlt("; ");

   /**
    * Child sets searched by getProperty; the Vector starts empty and grows one slot at a time, and
    * children are held by reference.
    */
   public Vector children = new Vector(0, 1);

   public PropertiesEx() {
      super();
   }

   public PropertiesEx(Properties _properties) {
      this(_properties, true);
   }

   /**
    * Copies every own key of _properties, uppercased unless shallPutUCase is false, so lookups on
    * the copy must then use uppercase keys.
    */
   public PropertiesEx(Properties _properties, boolean shallPutUCase) {
      this();
      Enumeration enumObj = _properties.keys();

      while (enumObj.hasMoreElements()) {
         String key = (String) enumObj.nextElement();
         String keyForPut = (shallPutUCase ? key.toUpperCase() : key);
         put(keyForPut, _properties.getProperty(key));
      }

      try {
         // A PropertiesEx source passes its children on by reference in the same order, so the
         // copy falls back on the same sets; any exception here leaves the copy without children.
         if (Class.forName(Res.noXlt("com.evrinex.util.PropertiesEx")).isInstance(_properties)) {
            children.clear();
            int N = ((PropertiesEx) _properties).childCount();
            for (int i = 0; i < N; i++)
               addChild(((PropertiesEx) _properties).childAt(i));
         }
      } catch (Exception e) {
      }

   }

   public int childCount() {
      int N = 0;
      if (children != null)
         N = children.size();
      return N;
   }

   /**
    * A negative index gives null; any other index goes to the Vector, so it must be below
    * childCount.
    */
   public PropertiesEx childAt(int index)
   {
      if (index >= 0)
         return (PropertiesEx) children.elementAt(index);
      else
         return null;
   }

   /**
    * Reads the file with this class's load and returns a copy with uppercased keys, or null when
    * the file cannot be opened or read; calls are serialized on the class.
    */
   public static synchronized PropertiesEx loadPropertiesFile(String filename)
   {
      PropertiesEx temp = null;
      FileInputStream inStream = null;
      try {
         inStream = new FileInputStream(filename);
         temp = new PropertiesEx();
         temp.load(inStream);
         inStream.close();
      } catch (IOException e) {
         return null;
      }
      return new PropertiesEx(temp);
   }

   public static Properties convertHashtable(Hashtable options) {
      return convertHashtable(options, null);
   }

   /**
    * options maps each name to a String array, as HttpUtilsModified.parseQueryString returns; only
    * the first value is kept, under the uppercased name, so layers=a&layers=b yields LAYERS=a.
    */
   public static synchronized Properties convertHashtable(Hashtable options,
                                                   Properties setDefaults) {
      PropertiesEx properties = new PropertiesEx();
      try {
         // copy the option parameters into the properties object
         Enumeration keysEnum = options.keys();
         while (keysEnum.hasMoreElements()) {
            String key = (String) keysEnum.nextElement();
            String[] value = (String[]) options.get(key);
            key = key.toUpperCase();
            properties.put(key, value[0]);
         }
         // Fill in defaults for keys that are not set yet
         if (setDefaults != null) {
            // Defaults are matched by exact key while option keys were uppercased, so a lowercase
            // default key is added beside an uppercased option instead of being skipped.
            keysEnum = setDefaults.propertyNames();
            while (keysEnum.hasMoreElements()) {
               String key = (String) keysEnum.nextElement();
               String value = properties.getProperty(key);
               if (value == null) {
                  properties.put(key, setDefaults.get(key));
               }
            }
         }

      } catch (IllegalArgumentException e) {
         return null;
      }
      return properties;
   }

   /**
    * super.getProperty also consults the Properties defaults; a later child wins over an earlier
    * one, so if children 0 and 1 both hold SCALE, child 1's value is returned. Null when no set
    * holds the key.
    */
   public String getProperty(String key) {
      String value = null;
      if ((value = super.getProperty(key)) != null)
         return value;

      /*
       * No value found for the key. Search the children from the last one
       * back and return the first value encountered.
       */
      for (int i = children.size() - 1; i >= 0; i--) {
         if ((value = ((PropertiesEx) children.elementAt(i)).getProperty(key)) != null)
            return value;
      }

      return null;
   }

   public void addChild(PropertiesEx childProp) {
      if (childProp != null)
         children.addElement(childProp);
   }

   /**
    * The exception carries just the key as its message.
    */
   public String getParameterString(String itemName) throws IllegalArgumentException {
      String value = getProperty(itemName);
      if (null == value)
         throw new IllegalArgumentException(itemName);
      else
         return value;
   }

   public String getParameterString(String itemName, String defaultVal) throws IllegalArgumentException {
      String value = getProperty(itemName);
      if (null == value)
         return defaultVal;
      else
         return value;
   }

   /**
    * Integer.decode on the trimmed value accepts a sign and radix prefixes: "0x1F" and "#1F" give
    * 31, "017" gives 15. A bad number becomes an IllegalArgumentException with message key, "; "
    * and the NumberFormatException text.
    */
   public int getParameterInt(String itemName) throws IllegalArgumentException {
      String value = getParameterString(itemName);
      try
      {
         return Integer.decode(value.trim()).intValue();
      }
      catch (NumberFormatException e)
      {
                                // convert from NumberFormatException to IllegalArgumentException
         throw new IllegalArgumentException(itemName + SEPARATOR + e.toString());
      }
   }

   /**
    * The default is decoded untrimmed and only when the key is missing; a bad default throws
    * NumberFormatException, itself an IllegalArgumentException.
    */
   public int getParameterInt(String key, String defaultNum)
           throws IllegalArgumentException {
      String value = getProperty(key);
      if (null == value)
                                // return default
         return Integer.decode(defaultNum).intValue();
      else
         return getParameterInt(key);
   }

   /**
    * Parses the trimmed value as a double, so "1e3" gives 1000.0; failures are converted as in
    * getParameterInt.
    */
   public double getParameterDouble(String itemName) throws IllegalArgumentException {
      String value = getParameterString(itemName);
      try
      {
         return new Double(value.trim()).doubleValue();
      }
      catch (NumberFormatException e)
      {
                                // convert from NumberFormatException to IllegalArgumentException
         throw new IllegalArgumentException(itemName + SEPARATOR + e.toString());
      }
   }

   public double getParameterDouble(String key, String defaultNum)
           throws IllegalArgumentException {
      if (null == getProperty(key))
                                // return default
         return new Double(defaultNum).doubleValue();
      else
         return getParameterDouble(key);
   }

   public static String makeParameterPair(String name, String value) {
      return name + PAIR_SEPARATOR + value;
   }

   /**
    * A key no set holds yields "KEY=null", since string concatenation prints null.
    */
   public static String makeParameterPair(Properties properties, String key) {
      return makeParameterPair(key, properties.getProperty(key));
   }

   /**
    * Every pair is followed by SEPARATOR, the last one too: keys A and B with values 1 and 2 give
    * "A=1; B=2; ".
    */
   public static String makeParameterPairs(PropertiesEx properties, String[] keys) {
      StringBuffer strBuf = new StringBuffer();
      for (int i = 0; i < keys.length; i++) {
         strBuf.append(makeParameterPair(properties, keys[i]));
         strBuf.append(SEPARATOR);
      }
      return strBuf.toString();
   }

   /**
    * Reads key/value pairs line by line, joining continued lines; a missing
    * continuation line at the end of the stream counts as an empty one.
    */
   public synchronized void load(InputStream inStream)
           throws IOException {
      BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
      String line;

      while ((line = in.readLine()) != null) {
                                // Ignore empty lines and comment lines.
         if (line.length() == 0)
            continue;
         // A comment marker counts only as the very first character of the line.
         char c = line.charAt(0);
         if (c == '#' || c == '!')
            continue;
         // A line ending in an odd number of backslashes continues: its last backslash is dropped
         // and the next line, stripped of leading whitespace, is appended, repeating while the
         // joined line still ends that way. At end of stream an empty line is joined, so the line
         // is kept without its backslash.
         while (continueLine(line)) {
            String nextLine = in.readLine();
                                // If EOF reached, then handle the prior line.
            if (nextLine == null)
               nextLine = "";

            String loppedLine = line.substring(0, line.length() - 1);
            int startIndex = 0;
            for (startIndex = 0; startIndex < nextLine.length(); startIndex++)
               if (" \t\r\n\f".indexOf(nextLine.charAt(startIndex)) == -1)
                  break;
            nextLine = nextLine.substring(startIndex, nextLine.length());
            line = new String(loppedLine + nextLine);
         }

         int lenLine = line.length();

         int pos = 0;
         while (pos < lenLine && " \t\r\n\f".indexOf(line.charAt(pos)) != -1)
            pos++;
                                // If line is blank, then ignore it.
         if (pos == lenLine)
            continue;

         // The key runs to the first unescaped =, :, space, tab or line break; a backslash skips
         // the character after it, so the line a\=b=c gives key a=b and value c after loadConvert.
         int idx = pos;
         for (; idx < lenLine; idx++) {
            c = line.charAt(idx);
            if (c == '\\')
               idx++;
            else if ("=: \t\r\n\f".indexOf(c) != -1)
               break;
         }

         // The value starts after whitespace, one optional = or : and more whitespace, so key =
         // value, key:value and key value all give value; trailing whitespace stays in the value,
         // and a line holding only a key gets an empty value.
         int valueStart = idx;
         while (valueStart < lenLine) {
            c = line.charAt(valueStart);
            if (" \t\r\n\f".indexOf(c) == -1)
               break;
            valueStart++;
         }

         if (valueStart < lenLine) {
            c = line.charAt(valueStart);
            if (c == '=' || c == ':')
               valueStart++;
         }

         while (valueStart < lenLine) {
            c = line.charAt(valueStart);
            if (" \t\r\n\f".indexOf(c) == -1)
               break;
            valueStart++;
         }

         String key = line.substring(pos, idx);
         String value = (idx < lenLine) ? line.substring(valueStart, lenLine) : "";
         key = loadConvert(key);
         value = loadConvert(value);
         put(key, value);
      }
   }

   /**
    * Counts trailing backslashes: one escapes the line break, two are an escaped backslash, so a
    * line ending in two backslashes does not continue.
    */
   private boolean continueLine(String line) {
      int slashCount = 0;
      int index = line.length() - 1;
      while (index >= 0 && line.charAt(index--) == '\\')
         slashCount++;
      return (slashCount % 2 == 1);
   }

   /**
    * Undoes escapes: a backslash, u and four hex digits give that character, backslash with t, r,
    * n or f gives tab, carriage return, newline or form feed, and a backslash before any other
    * character keeps just that character; a non-hex digit throws IllegalArgumentException.
    */
   private String loadConvert(String theString) {
      char aChar;
      int len = theString.length();
      StringBuffer outBuffer = new StringBuffer(len);

      for (int x = 0; x < len; ) {
         aChar = theString.charAt(x++);
         if (aChar == '\\') {
            aChar = theString.charAt(x++);
            if (aChar == 'u') {
                                // Read the xxxx 
               int value = 0;
               for (int i = 0; i < 4; i++) {
                  aChar = theString.charAt(x++);
                  switch (aChar) {
                     case '0':
                     case '1':
                     case '2':
                     case '3':
                     case '4':
                     case '5':
                     case '6':
                     case '7':
                     case '8':
                     case '9':
                        // Each digit shifts the value left four bits: digits 0, 0, 4, 1 build
                        // 0x41, which is 65, the letter A.
                        value = (value << 4) + aChar - '0';
                        break;
                     case 'a':
                     case 'b':
                     case 'c':
                     case 'd':
                     case 'e':
                     case 'f':
                        value = (value << 4) + 10 + aChar - 'a';
                        break;
                     case 'A':
                     case 'B':
                     case 'C':
                     case 'D':
                     case 'E':
                     case 'F':
                        value = (value << 4) + 10 + aChar - 'A';
                        break;
                     default:
                        throw new IllegalArgumentException(
                                "Malformed \\uxxxx encoding.");
                  }

               }
               outBuffer.append((char) value);
            } else {
               if (aChar == 't')
                  aChar = '\t';
               else if (aChar == 'r')
                  aChar = '\r';
               else if (aChar == 'n')
                  aChar = '\n';
               else if (aChar == 'f')
                  aChar = '\f';
               outBuffer.append(aChar);
            }
         } else
            outBuffer.append(aChar);
      }
      return outBuffer.toString();
   }

}
