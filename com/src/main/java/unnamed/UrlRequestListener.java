/*
 * Callbacks that a UrlRequest uses: onLoaded with the response bytes, onError with an integer
 * code, and onFinished.
 */
package unnamed;

import java.net.URLConnection;

public interface UrlRequestListener
{
  public void onLoaded(UrlRequest urlRequest, URLConnection conn, ByteVector2 responseData);

  public void onError(UrlRequest urlRequest, int errorCode);

  public void onFinished(UrlRequest urlRequest);
};
