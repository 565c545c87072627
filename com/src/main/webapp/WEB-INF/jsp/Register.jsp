<%@ page contentType="text/html; charset=UTF-8" import="java.net.URLEncoder, java.util.Vector, com.evrinex.wmsadmin.*" %>
<%
	String admin = session.getAttribute("servletUri") + "/servlet/com.evrinex.wmsadmin.Admin";
	FileList fileList = (FileList) session.getAttribute("filelist");
	RegisteredList registered = (RegisteredList) session.getAttribute("registeredlist");
	Vector dirs = (fileList == null) ? null : fileList.getDirectoryPage(0, fileList.getFileCount());
%>
<html>
<head><title>WMS administration: files</title></head>
<body>
<h3>The .MWF files of the WMS</h3>
<p>Check the files that the WMS serves, then register them.
<a href="<%= admin %>?request=registercheck&amp;check=y">Check all</a>
| <a href="<%= admin %>?request=registercheck&amp;check=n">Uncheck all</a></p>
<%
	for (int i = 0; dirs != null && i < dirs.size(); i++) {
		DirNode dir = (DirNode) dirs.elementAt(i);
%>
<p><a href="<%= admin %>?request=registercheck&amp;check=<%= (dir.getSelected() ? "n" : "y") + dir.getCode() %>">[<%= dir.getSelected() ? "x" : "&nbsp;" %>]</a>
<b><%= Admin.formatTextForHtml(dir.getFullName()) %></b></p>
<ul>
<%
		for (int j = 0; j < dir.getFileCount(); j++) {
			FileNode file = dir.getFileAt(j);
%>
<li><a href="<%= admin %>?request=registercheck&amp;check=<%= (file.getSelected() ? "n" : "y") + file.getCode() %>">[<%= file.getSelected() ? "x" : "&nbsp;" %>]</a>
<%= Admin.formatTextForHtml(file.getShortName()) %></li>
<%		} %>
</ul>
<%	} %>
<form action="<%= admin %>" method="post">
<input type="hidden" name="request" value="generate">
<input type="submit" value="Register the checked files">
</form>
<h3>Registered files</h3>
<ul>
<%
	RegisteredFile[] files = (registered == null) ? new RegisteredFile[0] : registered.getFiles();
	for (int i = 0; i < files.length; i++) {
		String name = files[i].getName();
		String title = files[i].getTitle();
%>
<li><a href="<%= admin %>?request=filemetadata&amp;name=<%= URLEncoder.encode(URLEncoder.encode(name, "UTF-8"), "UTF-8") %>"><%= Admin.formatTextForHtml(name) %></a>
<%= title == null ? "" : Admin.formatTextForHtml(title) %><%= files[i].isValid() ? "" : " (missing)" %></li>
<%	} %>
</ul>
<p><a href="<%= admin %>?request=service">Service metadata</a></p>
</body>
</html>
