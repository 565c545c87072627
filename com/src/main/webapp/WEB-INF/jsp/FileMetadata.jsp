<%@ page contentType="text/html; charset=UTF-8" import="java.net.URLDecoder, java.net.URLEncoder, java.util.Hashtable, java.util.Vector, com.evrinex.wmsadmin.*" %>
<%!
	static String h(String s) {
		return (s == null) ? "" : Admin.formatTextForHtml(s);
	}

	// A field of the form, marked when the servlet found it wrong.
	static String field(String label, String name, String value, Hashtable errors) {
		return label + (errors != null && errors.containsKey(name) ? " <b>*</b>" : "") + ": <input type=\"text\" name=\"" + name
			+ "\" size=\"40\" value=\"" + h(value) + "\"><br>\n";
	}
%>
<%
	String admin = session.getAttribute("servletUri") + "/servlet/com.evrinex.wmsadmin.Admin";
	RegisteredFile file = (RegisteredFile) session.getAttribute("registeredFile");
	FormFile form = (FormFile) session.getAttribute("formData");
	Hashtable errors = (Hashtable) session.getAttribute("validationerrors");
	String preview = (String) session.getAttribute("mapPreviewRequest");

	// The registered file, else the fields posted for the preview (its name as posted, encoded)
	String name = (form == null) ? "" : URLDecoder.decode(form.name, "UTF-8");
	if (file != null) {
		name = file.getName();
		form = new FormFile();
		form.title = file.getTitle();
		form.abs = file.getAbstract();
		form.keyword = file.getKeywords();
		form.SRS = file.getSRS();
		UrlMetadata url = file.getUrlMetadata();
		if (url != null) {
			form.url = url.getUrl();
			form.urlformat = url.getFormat();
			form.urltype = url.getType();
		}
		BoundingBox ll = file.getLatLonBoundingBox();
		if (ll != null) {
			form.llbbminx = Double.toString(ll.getMinX());
			form.llbbminy = Double.toString(ll.getMinY());
			form.llbbmaxx = Double.toString(ll.getMaxX());
			form.llbbmaxy = Double.toString(ll.getMaxY());
		}
		BoundingBox bb = file.getBoundingBox();
		if (bb != null) {
			form.bbminx = Double.toString(bb.getMinX());
			form.bbminy = Double.toString(bb.getMinY());
			form.bbmaxx = Double.toString(bb.getMaxX());
			form.bbmaxy = Double.toString(bb.getMaxY());
		}
		for (int i = 0; i < file.getLayerCount(); i++)
			form.layers.add(file.getLayerAt(i));
	}
%>
<html>
<head><title>WMS administration: file metadata</title></head>
<body>
<% if (name.equals("")) { %>
<p>No registered file.</p>
<% } else { %>
<h3>Metadata of <%= h(name) %></h3>
<% if (errors != null && errors.size() > 0) { %>
<p><b>Please correct the fields marked with *.</b></p>
<% } %>
<form action="<%= admin %>" method="post">
<input type="hidden" name="request" value="savefilemetadata">
<input type="hidden" name="name" value="<%= h(URLEncoder.encode(name, "UTF-8")) %>">
<input type="hidden" name="fileIndex" value="-1">
<input type="hidden" name="requestpreview" value="1">
<input type="hidden" name="reissueSameMapRequest" value="0">
<input type="hidden" name="isTransparent" value="0">
<%= field("Title", "title", form.title, errors) %>
Abstract:<br><textarea name="abs" rows="4" cols="60"><%= h(form.abs) %></textarea><br>
<%= field("Keywords (separated by commas)", "keyword", form.keyword, errors) %>
<%= field("SRS", "SRS", form.SRS, errors) %>
<%= field("Metadata URL", "url", form.url, errors) %>
<%= field("Metadata URL format", "urlformat", form.urlformat, errors) %>
<%= field("Metadata URL type", "urltype", form.urltype, errors) %>
Latitude/longitude bounding box:<br>
<%= field("min x", "llminx", form.llbbminx, errors) %>
<%= field("min y", "llminy", form.llbbminy, errors) %>
<%= field("max x", "llmaxx", form.llbbmaxx, errors) %>
<%= field("max y", "llmaxy", form.llbbmaxy, errors) %>
<p>Bounding box: <%= h(form.bbminx) %>, <%= h(form.bbminy) %>, <%= h(form.bbmaxx) %>, <%= h(form.bbmaxy) %></p>
<p>Layers:</p>
<ul>
<%
		for (int i = 0; i < form.layers.size(); i++) {
			Layer layer = (Layer) form.layers.elementAt(i);
%>
<li><%= h(layer.getDisplayName()) %> <%= h(layer.getTitle()) %> <%= layer.getScaleHint() == null ? "" : "(" + layer.getScaleHint() + ")" %></li>
<%		} %>
</ul>
Preview: <select name="hasLayerName"><option value="0">the whole file</option><option value="1">the layer</option></select>
<select name="layerIndex">
<%		for (int i = 0; i < form.layers.size(); i++) { %>
<option value="<%= i %>"><%= h(((Layer) form.layers.elementAt(i)).getDisplayName()) %></option>
<%		} %>
</select><br>
<button type="submit" name="persist" value="yes">Save</button>
<button type="submit" name="persist" value="no">Preview</button>
<a href="<%= admin %>?request=cancelfilemetadata">Cancel</a>
</form>
<% if (preview != null) { %>
<p><img src="<%= h(preview) %>" width="320" height="320" alt="preview"></p>
<% } %>
<% } %>
</body>
</html>
