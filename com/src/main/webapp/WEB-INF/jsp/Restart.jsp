<%@ page contentType="text/html; charset=UTF-8" %>
<%
	String admin = session.getAttribute("servletUri") + "/servlet/com.evrinex.wmsadmin.Admin";
	String redirect = (String) session.getAttribute("redirectPage");
	if (redirect != null) {
%>
<jsp:include page="<%= redirect %>"/>
<%
	} else {
%>
<html>
<head><title>WMS administration</title></head>
<body>
<p>The WMS administration has restarted.</p>
<p><a href="<%= admin %>?request=initapp" target="_top">Log in</a></p>
</body>
</html>
<%	} %>
