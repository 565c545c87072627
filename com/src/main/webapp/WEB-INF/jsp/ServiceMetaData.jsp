<%@ page contentType="text/html; charset=UTF-8" import="java.util.Hashtable, com.evrinex.wmsadmin.*" %>
<%!
	// A field of the form, marked when the servlet found it wrong.
	static String field(String label, String name, String value, Hashtable errors) {
		return label + (errors != null && errors.containsKey(name) ? " <b>*</b>" : "") + ": <input type=\"text\" name=\"" + name
			+ "\" size=\"60\" value=\"" + (value == null ? "" : Admin.formatTextForHtml(value)) + "\"><br>\n";
	}
%>
<%
	String admin = session.getAttribute("servletUri") + "/servlet/com.evrinex.wmsadmin.Admin";
	ServiceInfo info = (ServiceInfo) session.getAttribute("serviceinfo");
	Hashtable errors = (Hashtable) session.getAttribute("validationerrors");
	if (info == null)
		info = new ServiceInfo();
%>
<html>
<head><title>WMS administration: service metadata</title></head>
<body>
<h3>Service metadata</h3>
<% if (errors != null && errors.size() > 0) { %>
<p><b>Please correct the fields marked with *.</b></p>
<% } %>
<form action="<%= admin %>" method="post">
<input type="hidden" name="request" value="setservice">
<%= field("Title", "title", info.getTitle(), errors) %>
Abstract:<br><textarea name="abs" rows="4" cols="60"><%= Admin.formatTextForHtml(info.getAbstract()) %></textarea><br>
<%= field("Keywords (separated by commas)", "keywords", info.getKeywordString(), errors) %>
<%= field("Online resource", "onlineres", info.getOnlineRes(), errors) %>
<%= field("Contact person", "person", info.getPerson(), errors) %>
<%= field("Organization", "organization", info.getOrganization(), errors) %>
<%= field("Position", "position", info.getPosition(), errors) %>
<%= field("Address type", "type", info.getType(), errors) %>
<%= field("Address", "address", info.getAddress(), errors) %>
<%= field("City", "city", info.getCity(), errors) %>
<%= field("State or province", "state", info.getState(), errors) %>
<%= field("Post code", "zip", info.getZip(), errors) %>
<%= field("Country", "country", info.getCountry(), errors) %>
<%= field("Telephone", "tel", info.getTel(), errors) %>
<%= field("Fax", "fax", info.getFax(), errors) %>
<%= field("E-mail", "email", info.getEmail(), errors) %>
<%= field("Fees", "fees", info.getFees(), errors) %>
<%= field("Access constraints", "constraints", info.getConstraints(), errors) %>
<% if (!"1".equals(session.getAttribute("viewerOnly"))) { %>
<input type="submit" value="Save">
<% } %>
</form>
</body>
</html>
