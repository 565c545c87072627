package com.evrinex.util.awt;

import java.awt.Frame;

/**
 * This class is used to delay the post of AlertBox dialog.
 * @see AlertBox
 */
class DelayedPost implements Runnable
{
  private Frame m_delayParent;
  private String m_delayTitle;
  private String m_delayPrompt;

  public DelayedPost(Frame parent, String title, String prompt)
  {
    m_delayParent = parent;
    m_delayTitle = title;
    m_delayPrompt = prompt;
    // The thread starts inside the constructor, so the caller need not keep the object.
    new Thread(this).start();
  }

  public void run()
  {
    // Polls every 100 ms; if several posts are waiting, they fire in no set order once the flag
    // clears.
    while (AlertBox.m_blocked)
    {
      try{Thread.sleep(100);}catch(InterruptedException ie){}
    }
    AlertBox.postNow(m_delayParent, m_delayTitle, m_delayPrompt);
  }
}
