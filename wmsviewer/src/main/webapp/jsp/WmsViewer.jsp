<%@ page contentType="text/html; charset=UTF-8" import="java.net.URLEncoder, com.evrinex.wmsviewer.*, com.evrinex.wmsadmin.Admin, com.evrinex.wmsadmin.BoundingBox, com.evrinex.wmsadmin.Layer" %>
<%
	// Shows the capabilities that WmsViewer put in the session (capy, from the WMS at serverUrl):
	// its SRS and their layers, and a map of the chosen layers requested from that WMS.
	String serverUrl = (String) session.getAttribute("serverUrl");
	CapabilityObject capy = (CapabilityObject) session.getAttribute("capy");
%>
<html>
<head><title>WMS viewer</title></head>
<body>
<form action="<%= request.getContextPath() %>/servlet/com.evrinex.wmsviewer.WmsViewer" method="get">
<input type="hidden" name="request" value="getcapy">
WMS: <input type="text" name="server" size="80" value="<%= serverUrl == null ? "" : Admin.formatTextForHtml(serverUrl) %>">
<input type="submit" value="Get capabilities">
</form>
<%
	if (capy == null) {
%>
<p>No capabilities could be read from this server.</p>
<%
	} else {
		SRS[] srses = capy.getSRSArray();
		String srsName = request.getParameter("SRS");
		SRS srs = (srsName == null) ? null : capy.getSRS(srsName);
		if (srs == null && srses.length > 0)
			srs = srses[0];
		String[] chosen = request.getParameterValues("LAYERS");
%>
<h2><%= Admin.formatTextForHtml(capy.getServiceInfo().getTitle()) %></h2>
<form action="<%= request.getContextPath() %>/jsp/WmsViewer.jsp" method="get">
SRS: <select name="SRS">
<%		for (int i = 0; i < srses.length; i++) { %>
<option value="<%= Admin.formatTextForHtml(srses[i].getName()) %>"<%= srses[i] == srs ? " selected" : "" %>><%= Admin.formatTextForHtml(srses[i].getName()) %></option>
<%		} %>
</select>
<ul>
<%
		StringBuffer layerList = new StringBuffer();
		double minx = 0, miny = 0, maxx = 0, maxy = 0;
		boolean hasBox = false;
		Layer[] layers = (srs == null) ? new Layer[0] : srs.getLayerArray();
		for (int i = 0; i < layers.length; i++) {
			Layer layer = layers[i];
			boolean shown = (chosen == null);
			for (int j = 0; chosen != null && j < chosen.length; j++)
				shown |= chosen[j].equals(layer.getName());
			BoundingBox b = layer.getBoundingBox();
			if (shown) {
				if (layerList.length() > 0)
					layerList.append(',');
				layerList.append(layer.getName());
				if (b != null) {
					minx = hasBox ? Math.min(minx, b.getMinX()) : b.getMinX();
					miny = hasBox ? Math.min(miny, b.getMinY()) : b.getMinY();
					maxx = hasBox ? Math.max(maxx, b.getMaxX()) : b.getMaxX();
					maxy = hasBox ? Math.max(maxy, b.getMaxY()) : b.getMaxY();
					hasBox = true;
				}
			}
%>
<li><input type="checkbox" name="LAYERS" value="<%= Admin.formatTextForHtml(layer.getName()) %>"<%= shown ? " checked" : "" %>>
<%= Admin.formatTextForHtml(layer.getTitle()) %> (<%= Admin.formatTextForHtml(layer.getName()) %>)
<%= b == null ? "" : "[" + b.getMinX() + ", " + b.getMinY() + ", " + b.getMaxX() + ", " + b.getMaxY() + "]" %></li>
<%		} %>
</ul>
<input type="submit" value="Show map">
</form>
<%
		if (hasBox && layerList.length() > 0 && maxx > minx && maxy > miny) {
			String[] formats = capy.getImageFormats();
			String format = formats.length > 0 ? formats[0] : "image/png";
			for (int i = 0; i < formats.length; i++)
				if (formats[i].equalsIgnoreCase("image/png"))
					format = formats[i];
			int width = 400;
			int height = Math.max(1, (int) Math.round(width * (maxy - miny) / (maxx - minx)));
			String mapUrl = serverUrl + (serverUrl.indexOf('?') == -1 ? "?" : "&")
				+ "REQUEST=GetMap&VERSION=1.1.1&SRS=" + URLEncoder.encode(srs.getName(), "UTF-8")
				+ "&BBOX=" + minx + "," + miny + "," + maxx + "," + maxy
				+ "&WIDTH=" + width + "&HEIGHT=" + height
				+ "&LAYERS=" + URLEncoder.encode(layerList.toString(), "UTF-8")
				+ "&STYLES=&FORMAT=" + URLEncoder.encode(format, "UTF-8");
%>
<img src="<%= Admin.formatTextForHtml(mapUrl) %>" width="<%= width %>" height="<%= height %>" alt="map">
<%
		} else {
%>
<p>No bounding box is known for the chosen layers.</p>
<%
		}
	}
%>
</body>
</html>
