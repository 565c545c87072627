<%@ page contentType="text/html; charset=UTF-8" import="com.evrinex.wmsadmin.Admin" %>
<%
	String admin = session.getAttribute("servletUri") + "/servlet/com.evrinex.wmsadmin.Admin";
	String cause = (String) session.getAttribute("cause");
	String remedy = (String) session.getAttribute("remedy");
%>
<html>
<head><title>WMS administration: error</title></head>
<body>
<h2>The WMS administration cannot go on</h2>
<p>Cause: <%= cause == null ? "" : Admin.formatTextForHtml(cause) %></p>
<p>Remedy: <%= remedy == null ? "" : Admin.formatTextForHtml(remedy) %></p>
<p><a href="<%= admin %>?request=restart" target="_top">Restart</a></p>
</body>
</html>
