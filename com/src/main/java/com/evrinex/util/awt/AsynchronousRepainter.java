/*
 * Runnable that loops forever on its thread, sleeping 1000/hertz milliseconds (250 for 4 hertz,
 * truncated to int) before each repaint request on the target.
 */
package com.evrinex.util.awt;

import com.evrinex.util.dev.NotImplementedException;

import java.awt.Component;

public class AsynchronousRepainter implements Runnable
{
  private Component m_target;
  private double m_hertz;

  public AsynchronousRepainter(Component target, double hertz)
  {
    m_target = target;
    m_hertz = hertz;
  }

  public void run()
  {
    while (true)
    {
      try
      {
        Thread.sleep((int)(1000.0/m_hertz));
      }
      catch (InterruptedException e)
      {
        NotImplementedException.raise();
      }
      m_target.repaint();
    }
  }
}
