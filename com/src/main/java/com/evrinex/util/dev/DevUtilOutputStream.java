/*
 * Discards everything written to it, since every write overload has an empty body.
 */
package com.evrinex.util.dev;

import java.io.IOException;
import java.io.OutputStream;

class DevUtilOutputStream extends OutputStream
{
  public DevUtilOutputStream() { }

  public void write(byte b[]) { }

  public void write(byte b[], int off, int len) { }

  public void write(int param)
    throws IOException
  {
  }
}
