<%@ page contentType="text/html; charset=UTF-8" %>
<% String admin = session.getAttribute("servletUri") + "/servlet/com.evrinex.wmsadmin.Admin"; %>
<html>
<head><title>WMS administration</title></head>
<body>
<h2>WMS administration</h2>
<% if ("y".equals(session.getAttribute("loginError"))) { %>
<p><b>The user name or the password is incorrect.</b></p>
<% } %>
<form action="<%= admin %>" method="post">
<input type="hidden" name="request" value="login">
User name: <input type="text" name="UID"><br>
Password: <input type="password" name="PWD"><br>
<input type="submit" value="Log in">
</form>
<p><a href="<%= admin %>?request=changelogin">Change the login</a>
| <a href="<%= admin %>?request=changelang">Change the language</a></p>
</body>
</html>
