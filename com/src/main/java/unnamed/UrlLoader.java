/*
 * Declares loading a URL with a reference location, message display, spec resolution and URL
 * access.
 */
package unnamed;

import java.net.URL;

public interface UrlLoader
{
  public void load(URL urlObj, String referenceLocation);

  public void setMessage(String message);

  public String resolveUrl(String spec);

  public URL getUrl();
}
