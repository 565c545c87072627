/*
 * Holds a service's metadata as strings that start empty, plus an array of keywords. Keywords can
 * be read and written either as that array or as one string joined and split on
 * CDT.keywordSeparator. clone gives the copy its own keyword array, so changing the elements of
 * one object's array leaves the other's alone.
 */
package com.evrinex.wmsadmin;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The service metadata of a WMS (the Service element of its capabilities):
 * title, abstract, keywords, online resource, contact, fees and access constraints.
 */
public class ServiceInfo implements Cloneable
{
	private String version = "";
	// the name of every WMS service; the form of the service metadata does not hold it
	private String name = "OGC:WMS";
	private String title = "";
	private String abs = "";
	private String onlineRes = "";
	private String person = "";
	private String organization = "";
	private String position = "";
	private String type = "";
	private String address = "";
	private String city = "";
	private String state = "";
	private String zip = "";
	private String country = "";
	private String tel = "";
	private String fax = "";
	private String email = "";
	private String fees = "";
	private String constraints = "";
	/**
	 * Starts as an empty array rather than null, so getKeywordString yields "" and clone can copy
	 * it before any keywords are set.
	 */
	private String[] keywords = new String[0];

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getAbstract()
	{
		return abs;
	}

	public void setAbstract(String abs)
	{
		this.abs = abs;
	}

	public String getOnlineRes()
	{
		return onlineRes;
	}

	public void setOnlineRes(String onlineRes)
	{
		this.onlineRes = onlineRes;
	}

	public String getPerson()
	{
		return person;
	}

	public void setPerson(String person)
	{
		this.person = person;
	}

	public String getOrganization()
	{
		return organization;
	}

	public void setOrganization(String organization)
	{
		this.organization = organization;
	}

	public String getPosition()
	{
		return position;
	}

	public void setPosition(String position)
	{
		this.position = position;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getState()
	{
		return state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public String getZip()
	{
		return zip;
	}

	public void setZip(String zip)
	{
		this.zip = zip;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public String getTel()
	{
		return tel;
	}

	public void setTel(String tel)
	{
		this.tel = tel;
	}

	public String getFax()
	{
		return fax;
	}

	public void setFax(String fax)
	{
		this.fax = fax;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getFees()
	{
		return fees;
	}

	public void setFees(String fees)
	{
		this.fees = fees;
	}

	public String getConstraints()
	{
		return constraints;
	}

	public void setConstraints(String constraints)
	{
		this.constraints = constraints;
	}

	/**
	 * Returns the stored array itself, so changing its elements changes this object's keywords.
	 */
	public String[] getKeywords()
	{
		return keywords;
	}

	/**
	 * Keeps the caller's array without copying it; if null is stored, getKeywordString and clone
	 * throw NullPointerException.
	 */
	public void setKeywords(String[] keywords)
	{
		this.keywords = keywords;
	}

	/**
	 * The keywords in one string, separated as in the form: e.g. "a, b".
	 */
	public String getKeywordString()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < keywords.length; i++)
		{
			// The separator and a space go before every keyword except the first, so an empty
			// array gives "" and a single keyword gives just that keyword.
			if (i > 0)
				sb.append(CDT.keywordSeparator).append(' ');
			sb.append(keywords[i]);
		}
		return sb.toString();
	}

	/**
	 * Takes the keywords from one string, separated by CDT.keywordSeparator; each is trimmed
	 * and empty ones are dropped.
	 */
	public void setKeywordString(String keywords)
	{
		// StringTokenizer treats each character of the separator string as a delimiter and returns
		// no empty token between adjacent delimiters, but a token of only spaces does come
		// through, hence the trim and the empty check. For a separator S, " a S S b S  " gives
		// ["a", "b"].
		StringTokenizer stok = new StringTokenizer(keywords, CDT.keywordSeparator);
		Vector list = new Vector();
		while (stok.hasMoreTokens())
		{
			String kw = stok.nextToken().trim();
			if (!kw.equals(""))
				list.add(kw);
		}
		// Replaces the whole array, so no earlier keyword survives the call; input with no
		// keywords leaves an empty array.
		this.keywords = (String[]) list.toArray(new String[list.size()]);
	}

	public Object clone()
	{
		try
		{
			// Object.clone copies every field; the strings can be shared because they are
			// immutable, but the array would be shared too.
			ServiceInfo si = (ServiceInfo) super.clone();
			si.keywords = keywords.clone();
			return si;
		}
		catch (CloneNotSupportedException e)
		{
			// super.clone cannot throw here because the class implements Cloneable; the catch is
			// present only because the exception is checked.
			return null;
		}
	}
}
