<%@ page contentType="text/html; charset=UTF-8" import="java.util.Vector, com.evrinex.wmsadmin.Admin, com.evrinex.wmsadmin.Language" %>
<%
	String admin = session.getAttribute("servletUri") + "/servlet/com.evrinex.wmsadmin.Admin";
	Vector languages = (Vector) session.getAttribute("languages");
%>
<html>
<head><title>WMS administration: language</title></head>
<body>
<h2>Change the language</h2>
<ul>
<%
	for (int i = 0; languages != null && i < languages.size(); i++) {
		Language language = (Language) languages.elementAt(i);
%>
<li><a href="<%= admin %>?request=setlang&amp;lang=<%= java.net.URLEncoder.encode(language.getCode(), "UTF-8") %>"><%= Admin.formatTextForHtml(language.getName()) %></a></li>
<%	} %>
</ul>
<p><a href="<%= admin %>?request=initapp">Back to the login</a></p>
</body>
</html>
