<%@ page contentType="text/html; charset=UTF-8" import="com.evrinex.wmsadmin.Admin" %>
<%
	String admin = session.getAttribute("servletUri") + "/servlet/com.evrinex.wmsadmin.Admin";
	String error = (String) session.getAttribute("loginError");
%>
<html>
<head><title>WMS administration: login</title></head>
<body>
<h2>Change the login</h2>
<% if (error != null) { %>
<p><b>The login was not changed. <%= Admin.formatTextForHtml(error) %></b></p>
<% } %>
<form action="<%= admin %>" method="post">
<input type="hidden" name="request" value="setlogin">
Current user name: <input type="text" name="oldUID"><br>
Current password: <input type="password" name="oldPWD"><br>
New user name (letters and digits): <input type="text" name="newUID"><br>
New password (letters and digits): <input type="password" name="newPWD"><br>
<input type="submit" value="Change">
</form>
<p><a href="<%= admin %>?request=initapp">Back to the login</a></p>
</body>
</html>
