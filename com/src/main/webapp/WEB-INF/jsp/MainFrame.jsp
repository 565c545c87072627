<%@ page contentType="text/html; charset=UTF-8" %>
<%
	String uri = (String) session.getAttribute("servletUri");
	String admin = uri + "/servlet/com.evrinex.wmsadmin.Admin";
	String mainPage = (String) session.getAttribute("mainpageurl");
	boolean viewerOnly = "1".equals(session.getAttribute("viewerOnly"));
%>
<html>
<head><title>WMS administration</title></head>
<body>
<h2>WMS administration</h2>
<p>
<% if (!viewerOnly) { %>
<a href="<%= admin %>?request=register" target="main">Files</a>
<% } %>
| <a href="<%= admin %>?request=viewFile" target="main">File metadata</a>
| <a href="<%= admin %>?request=service" target="main">Service metadata</a>
<% if (!viewerOnly) { %>
| <a href="<%= admin %>?request=changelogin">Change the login</a>
<% } %>
| <a href="<%= admin %>?request=changelang">Change the language</a>
| <a href="<%= admin %>?request=restart">Restart</a>
</p>
<iframe name="main" width="100%" height="600" src="<%= (mainPage != null) ? uri + mainPage : admin + "?request=viewFile" %>"></iframe>
</body>
</html>
