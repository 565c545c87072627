/*
 * Wraps one layer element of a DOM document and keeps references to its optional child elements,
 * which a caller attaches through the setXxxElement methods. getFile reads those children into a
 * detached RegisteredFile snapshot. The changeXxx methods write edits back by creating, refilling
 * or removing children of the layer element, and then storing the resulting element in the
 * matching field. The child references must be attached before getFile or a change call; otherwise
 * reads see no element, and changes append a second, new child.
 */
package com.evrinex.wmsadmin;

import java.net.URLDecoder;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class CDTLayer
{
	/**
	 * Document used as the factory for every element and text node this class creates, so new
	 * nodes belong to the same document as the layer element.
	 */
	private Document doc;
	/**
	 * Parent of every child element this class adds or removes; removeChild on it throws a
	 * DOMException if a stored child reference is not actually a direct child.
	 */
	private Element elmtThis;
	private Element elmtName = null;
   	private Element elmtTitle = null;
		
	//optional
   	private Element elmtAbstract = null;
	private Element elmtKeywordList = null;
 	private Element elmtSRS = null;
   	private Element elmtBB = null;
   	private Element elmtLatLonBB = null;
    private Element elmtMetaDataUrl = null;

	public CDTLayer(Element element, Document doc)
   	{
		this.elmtThis = element;
		this.doc = doc;
	}
	
	public String getName()
	{
        // A missing name element gives "", and a malformed escape such as "%zz" makes decode throw
        // and also gives "". Otherwise percent escapes and '+' are decoded, e.g. "roads%20map+v2"
        // becomes "roads map v2".
        String name = getElementText(elmtName);
        if (name == null)
            return "";

        try
        {
            return URLDecoder.decode(name);
        }
        catch(Exception e)
        {
            return "";
        }
    }
	
	public void setNameElement(Element element)
	{
		elmtName = element;
	}

	public void setTitleElement(Element element)
	{
		elmtTitle = element;
	}

	public void setAbstractElement(Element element)
	{
		elmtAbstract = element;
	}

	public void setKeywordListElement(Element element)
	{
		elmtKeywordList = element;
	}

	public void setBoundingBoxElement(Element element)
	{
		elmtBB = element;
	}

 	public void setSRSElement(Element element)
	{
		elmtSRS = element;
	}
    
    public Element getSRSElement()
    {
        return elmtSRS;
    }

	public void setLatLonBoundingBoxElement(Element element)
	{
		elmtLatLonBB = element;
	}

    public void setMetaDataUrlElement(Element element)
	{
		elmtMetaDataUrl = element;
	}

    /**
     * Each field is read independently. A bounding box that is absent or has unparsable attributes
     * becomes null, while the metadata URL is never null and is only empty when no element is
     * attached.
     */
    public RegisteredFile getFile()
    {
        RegisteredFile file = new RegisteredFile(getName());
        
        file.setTitle(getElementText(elmtTitle));
        file.setAbstract(getElementText(elmtAbstract));
        file.setKeywords(getElementStringFromList(elmtKeywordList, "keyword"));
        file.setSRS(getElementText(elmtSRS));
        file.setBoundingBox(getBoundingBox(elmtBB));
        file.setLatLonBoundingBox(getBoundingBox(elmtLatLonBB));
        file.setUrlMetadata(getMetadataUrl());

        return file;
    }

    /**
     * Joins the texts of the named children with commas and no padding. For example ["roads",
     * "rivers"] gives "roads,rivers", a single keyword gives no comma, and an empty array gives
     * "".
     */
    private String getElementStringFromList(Element element, String tagName)
    {
        String[] list = CDT.getTextListFromElement(element, tagName);
        StringBuffer buffer = new StringBuffer();
        for (int i=0; i < list.length; i++)
        {
            buffer.append(list[i]);
            if (i < list.length - 1)
                buffer.append(",");
        }
        return buffer.toString();
    }

    /**
     * getAttribute returns "" for a missing attribute, and parseDouble then throws, so the box is
     * built whole or not at all. For example, minx="-10" with no maxy gives null.
     */
    private BoundingBox getBoundingBox(Element element)
    {
        if (element == null)
            return null;

        BoundingBox bbox = null;
        try
        {
            double minx, miny, maxx, maxy;
            minx = Double.parseDouble(element.getAttribute("minx"));
            miny = Double.parseDouble(element.getAttribute("miny"));
            maxx = Double.parseDouble(element.getAttribute("maxx"));
            maxy = Double.parseDouble(element.getAttribute("maxy"));
            bbox = new BoundingBox(minx, miny, maxx, maxy);
        }
        catch(Exception e)
        {
            bbox = null;
        }
        return bbox;
    }

    /**
     * Only element children are examined, and tag names are compared case-insensitively. If
     * several children match, later ones overwrite earlier values.
     */
    private UrlMetadata getMetadataUrl()
    {
        UrlMetadata urlMetadata = new UrlMetadata();
        if (elmtMetaDataUrl == null)
            return urlMetadata;

        urlMetadata.setType(elmtMetaDataUrl.getAttribute("type"));
        NodeList childList = elmtMetaDataUrl.getChildNodes();
        for (int i=0; i < childList.getLength(); i++)
        {
            Node xnode = childList.item(i);
            if (!(xnode instanceof Element))
                continue;
            String tag = ((Element)xnode).getTagName().toLowerCase();
            if (tag.equals(CDT.enameOnlineRes.toLowerCase()))
            {
                urlMetadata.setUrl(((Element)xnode).getAttribute("xlink:href"));
            }
            else if (tag.equals(CDT.enameFormat.toLowerCase()))
            {
                String text = "";
                try
                {
                    // When the format element has no children, item(0) is null and getData throws;
                    // a non-text first child fails the cast. Both cases fall through to an empty
                    // format.
                    Text textNode = (Text)((Element)xnode).getChildNodes().item(0);
                    text = textNode.getData();
                }
                catch(Exception e)
                {
                    text = "";
                }
                urlMetadata.setFormat(text);
            }
        }
        return urlMetadata;
    }

    private String getElementText(Element element)
    {
        return CDT.getTextFromElement(element);
    }

    public void changeTitle(String title)
    {
        // The returned element replaces the field, because it may be a new element or null after
        // removal.
        elmtTitle = setOrResetTextValue(elmtTitle, CDT.enameTitle, title);
    }

    public void changeSRS(String srs)
    {
        elmtSRS = setOrResetTextValue(elmtSRS, CDT.enameSRS, srs);
    }

    public void changeAbstract(String abs)
    {
        elmtAbstract = setOrResetTextValue(elmtAbstract, CDT.enameAbstract, abs);
    }

    /**
     * A null argument removes the whole metadata element. Otherwise an existing element is emptied
     * and rebuilt, so repeated calls never accumulate duplicate children.
     */
    public void changeUrlMetadata(UrlMetadata umd)
    {
        if (umd == null)
        {
            if (elmtMetaDataUrl != null)
            {
                elmtThis.removeChild(elmtMetaDataUrl);
                elmtMetaDataUrl = null;
            }
            return;
        }

        if (elmtMetaDataUrl == null)
        {
            elmtMetaDataUrl = doc.createElement(CDT.enameMetadataURL);
            elmtThis.appendChild(elmtMetaDataUrl);
        }
        else
        {
            removeElementContent(elmtMetaDataUrl);
        }

        elmtMetaDataUrl.setAttribute("type", umd.getType());
        Element onlineRes = doc.createElement(CDT.enameOnlineRes);
        onlineRes.setAttribute("xlink:type", "simple");
        // Each online resource declares the xlink namespace itself, so its prefixed attributes are
        // bound wherever the element is serialized.
        onlineRes.setAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
        onlineRes.setAttribute("xlink:href", umd.getUrl());
        elmtMetaDataUrl.appendChild(onlineRes);
        Element format = doc.createElement(CDT.enameFormat);
        format.appendChild(doc.createTextNode(umd.getFormat()));
        elmtMetaDataUrl.appendChild(format);
    }
    
    /**
     * Attributes are overwritten in place on an existing element. Double.toString writes e.g. -180
     * as "-180.0".
     */
    public void changeLatLonBoundingBox(BoundingBox bb)
    {
        if (bb == null)
        {
            if (elmtLatLonBB != null)
            {
                elmtThis.removeChild(elmtLatLonBB);
                elmtLatLonBB = null;
            }
        }
        else
        {
            if (elmtLatLonBB == null)
            {
                elmtLatLonBB = doc.createElement(CDT.enameLatLonBoundingBox);
                elmtThis.appendChild(elmtLatLonBB);
            }
            
            // The element's position among its siblings is kept.
            elmtLatLonBB.setAttribute("minx", Double.toString(bb.getMinX()));
            elmtLatLonBB.setAttribute("miny", Double.toString(bb.getMinY()));
            elmtLatLonBB.setAttribute("maxx", Double.toString(bb.getMaxX()));
            elmtLatLonBB.setAttribute("maxy", Double.toString(bb.getMaxY()));
        }
    }
    
    public void changeKeywords(String keywords)
    {
        // Unlike title, SRS and abstract, an empty value only clears the keyword children; the
        // list element itself stays in the layer.
        if ((keywords == null) || (keywords.equals("")))
        {
            //Keyword list's been removed
            if (elmtKeywordList != null)
                removeElementContent(elmtKeywordList);
        }
        else
        {
            //Keyword list's been added to/removed from/modified
            if (elmtKeywordList == null)
            {
                elmtKeywordList = doc.createElement(CDT.enameKeywordList);
                elmtThis.appendChild(elmtKeywordList);
            }
            else
                removeElementContent(elmtKeywordList);
            
            // StringTokenizer skips empty tokens, so adjacent separators produce no empty keyword,
            // and each token is trimmed before being stored.
            StringTokenizer stok = new StringTokenizer(keywords, CDT.keywordSeparator);
            while (stok.hasMoreTokens())
            {
                Element kwElmt = doc.createElement(CDT.enameKeyword);
                elmtKeywordList.appendChild(kwElmt);
                String kw = (String)stok.nextElement();
                kw = kw.trim();
                kwElmt.appendChild(doc.createTextNode(kw));
            }
        }
    }

    /**
     * Treats null and "" alike as removal and returns null in that case. A newly created element
     * is appended as the last child of the layer element, and an existing one keeps its place with
     * its content replaced by the single text node.
     */
    private Element setOrResetTextValue(Element element, String elementName, String value)
	{
		if ((value == null) || (value.equals("")))
		{
			//That element's been removed
			if (element != null)
            {
                elmtThis.removeChild(element);
                element = null;
            }

            return element;
		}

		if (element == null)
		{
			///That element's been added
			element = doc.createElement(elementName);
			elmtThis.appendChild(element);
		}
		else
		{
            //That element's been modified
            removeElementContent(element);
		}
		element.appendChild(doc.createTextNode(value));
		return element;
	}

    private void removeElementContent(Element element)
    {
        // getChildNodes returns a live list whose length drops with each removal, so the loop
        // always takes item(0). Advancing an index instead would skip every other node.
        NodeList nlist = element.getChildNodes();
        while(nlist.getLength() > 0)
        {
            Node subNode = nlist.item(0);
            element.removeChild(subNode);
        }
    }
}
