<?xml version="1.0" encoding="UTF-8"?>
<!-- The WMS answers GetFeatureInfo with INFO_FORMAT=text/html by applying this stylesheet
     (Config.ini: FEATUREINFOSTYLESHEET, default FeatureInfo.xsl) to its GML feature collection. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" encoding="UTF-8"/>
<xsl:template match="/FeatureCollection">
<html><body><table border="1">
<tr><th>Layer</th><th>Key</th><th>Name</th><th>Properties</th></tr>
<xsl:for-each select="featureMember/Feature">
<tr><td><xsl:value-of select="@typeName"/></td><td><xsl:value-of select="@identifier"/></td><td><xsl:value-of select="name"/></td>
<td><xsl:for-each select="property"><xsl:value-of select="@typeName"/>: <xsl:value-of select="."/><br/></xsl:for-each></td></tr>
</xsl:for-each>
</table></body></html>
</xsl:template>
</xsl:stylesheet>
