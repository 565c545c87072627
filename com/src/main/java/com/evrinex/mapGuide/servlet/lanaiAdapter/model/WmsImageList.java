/*
 * Gathers one rendered image per layer from producers that call put, and hands the whole table to
 * a consumer in get. get blocks until the table holds as many images as are still expected.
 */
package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import java.awt.image.BufferedImage;
import java.util.Hashtable;

// =======================================================
// One image map is generated for one layer
// =======================================================

public class WmsImageList {  //BufferedImage
   Hashtable m_imageList = new Hashtable();

   private boolean m_available = false;
   /**
    * Number of images still expected; each put with a null key or image lowers it by one, but
    * never below zero.
    */
   int m_urlCount = 0;

   public WmsImageList(int urlCount){
      m_urlCount = urlCount;

      if (urlCount < 0)
         urlCount = 0;
   } 

   public synchronized Hashtable get() {
      while (m_available == false) {
         try {
            // Interrupts are swallowed, so the wait resumes until put marks the table complete.
            wait(); 
         }
         catch (InterruptedException e) {
         }
      }
      // Resetting the flag makes a second get wait until another put completes the table again.
      m_available = false;
      notifyAll();

      return m_imageList;
   } 
    
   public synchronized void put(Integer key, BufferedImage value) {     
      if (key == null || value == null) {
         m_urlCount--;
         if (m_urlCount < 0)
            m_urlCount = 0;
      } else {
         m_imageList.put(key, value);
      }

      // Checked after every put, so a failed layer reported last still releases get once the
      // remaining images are present.
      if (m_imageList.size() == m_urlCount) {
         m_available = true;
         notifyAll();
      }
   } 
}
