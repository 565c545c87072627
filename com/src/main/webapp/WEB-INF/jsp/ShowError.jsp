<%@ page contentType="text/html; charset=UTF-8" import="com.evrinex.wmsadmin.Admin" %>
<%
	String fileName = (String) session.getAttribute("Filename");
	boolean error = "1".equals(session.getAttribute("ErrorOrWarning"));
%>
<html>
<head><title>WMS administration</title></head>
<body>
<p><%= error ? "Error" : "Warning" %>: <%= fileName == null ? "" : Admin.formatTextForHtml(fileName) %></p>
</body>
</html>
