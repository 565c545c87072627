/*
 * Builds quoted SQL string literals: quoteQuote doubles each single quote, singleQuote wraps text
 * in single quotes, and quoteAll does both. For example, O'Brien becomes 'O''Brien'. Null and
 * empty input come back unchanged.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;

class SQLUtil
{
	public static String quoteAll(String s)
	{
		return singleQuote(quoteQuote(s));
	}

	public static String singleQuote(String s)
	{
		if(s != null && s.length() != 0)
			return (new StringBuffer()).append(Res.noXlt("'")).append(s).append(Res.noXlt("'")).toString();
		else
			return s;
	}

	public static String quoteQuote(String s)
	{
		if(s == null)
			return null;
		int index = s.indexOf(Res.noXlt("'"));
		if(index == -1)
			return s;
		int len = s.length();
		// Twice the length covers the worst case, where every character is a quote.
		StringBuffer buffer = new StringBuffer(len * 2);
		for(int i = 0; i < len; i++)
		{
			char ch = s.charAt(i);
			if(ch == Res.noXlt('\''))
				buffer.append(Res.noXlt('\''));
			buffer.append(ch);
		}

		return buffer.toString();
	}
}
