package com.evrinex.mapGuide.servlet.lanaiAdapter.util;

import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;

// Simple StringTokenizer object with support for quoted strings

public class StringTokenizerEx {


	private static final char DQUOTE = LxRes.noXlt('"');
	private static final char SLASH = LxRes.noXlt('/');
	private static final char COMMA = LxRes.noXlt(',');
	private static final String NULLSTR = LxRes.noXlt("");

	private String m_str = null;
	private char[] m_chars = null;
	private int m_length = -1;

	int m_pos = -1;
	
	
	public StringTokenizerEx( String str )
	{
		m_chars = str.toCharArray();
		m_length = str.length();
		m_str = str;
		m_pos = 0;
	}

	public boolean hasMoreTokens()
	{
		return (m_pos < m_length);
	}


	/**
	 * Reads up to chTok, which is consumed and not returned. A leading double quote starts a
	 * quoted token in which a doubled quote stands for one literal quote, e.g. "a""b", gives a"b.
	 * A character other than chTok after the closing quote, or an unclosed quote, yields the empty
	 * string.
	 */
	public String nextToken(char chTok)
	{
		// Returns empty string for error condition

		int i=0;
		char ch;
		String strRet = NULLSTR, str;

		// preloop check
		i = m_pos;
		if (i >= m_length)
			return NULLSTR;

		// even before accounting for quotes, check for non-quoted token
		if (m_chars[i] != DQUOTE) {	
			// scan up to the delimiter or the end of the string
			while (i < m_length && m_chars[i++] != chTok)
				;
			// At end of input with no trailing delimiter, bumping i past the end makes
			// substring(m_pos, i-1) keep the last character.
			if (i == m_length) {
				if (m_chars[i-1] != chTok)
					i++;
			}
			
			str = m_str.substring(m_pos, i-1);
			
			m_pos = i;
			
			return str;
		}

		i = ++m_pos;	// advance pointer, absorb double quote
		while(i < m_length) {
			ch = m_chars[i];
			if (ch != DQUOTE) {
				i++;
				continue;	// in quote, just advance pointer
			}

			// Matching double quote found 

			if ((++i) == m_length || m_chars[i] == chTok) {
				// normal quoted string termination case - 1st try			
				str = strRet + m_str.substring(m_pos, i-1);
				m_pos = (i + 1);
				return str;
			}
			else if (m_chars[i] == DQUOTE) {
				// embedded quote, just absorb char and advance
				strRet += m_str.substring(m_pos, i);
				m_pos = ++i;
				continue;		// advance past quote
			}
			
			// unexpected character after closing quote, return empty string
			return NULLSTR;
		}

		return NULLSTR;		//punt
	}	
	
	public String getParsed()
	{
		String str = NULLSTR;
		
		if (m_pos >= 0) {
			// Clamps m_pos, which can pass m_length by one after a token that ends the string.
			if (m_pos > m_length)
				m_pos = m_length;
			str = new String(m_str.substring(0, m_pos));
		}
		return str;
	}
	
	public String getUnparsed()
	{
		String str = NULLSTR;
		
		if (m_pos < m_length)
			str = new String(m_str.substring(m_pos));

		return str;
	}


}
