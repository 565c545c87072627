package com.evrinex.mapGuide.servlet.lanaiAdapter.model;

import com.evrinex.mapGuide.ops.graphics.ColorTable;
import com.evrinex.mapGuide.ops.graphics.ImageFactory;
import com.evrinex.mapGuide.servlet.common.WmsServletParam;
import com.evrinex.mapGuide.servlet.lanaiAdapter.LxCommon;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.WmsServiceException;
import com.evrinex.mapGuide.servlet.lanaiAdapter.locale.LxRes;
import com.evrinex.util.PNGEncoder;
import com.keypoint.PngEncoder;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 *   <P> This class has the functionality to create the final image from multiple
 *   images. This class requires the list of URLs, height, width and image type
 *   for which the final image needs to be returned. </p>
 *
 *
 */
public class WmsCreateMaps {
	private WmsInitParam m_initParam = null;
	
	private OutputStream m_out=null;
	
	private WmsImageParam m_imgParam  ;   //the wrapper for the argruments passed to the servlet.

	private int LOTSIZE =5;

		
	private String separator=File.separator;
	
	private WmsServiceException m_wse;
	
	private int m_timeout = 2 * 60 * 1000; //time is in miliseconds


	private static Object lock =  new Object();

  /**
   * Constructor.
   */
	public WmsCreateMaps(){

	}

	/**
   * The constructor to set the parameters for the images to be returned.
   * @param imgParam The WmsImageParam class
   * @param initParam  The WmsInitParam class
   * @param out Outputstream, in this case it is the client response stream
   */
  public WmsCreateMaps(WmsImageParam imgParam, WmsInitParam  initParam, OutputStream out ){

		m_initParam = initParam;

		m_out = out;

		m_imgParam = imgParam;

	}


  public void CreateImageDocument(WmsServiceException wse) throws WmsException{

		// Any missing input returns silently, and nothing at all is written to the response
		// stream.
		if (m_initParam == null || m_imgParam==null || wse==null )
			return;
		m_wse = wse;

		Hashtable ht = null;

		//   Hashtable to hold the urls and their keys. key represents the layer no in the order specified in
		//   LAYERS parameter

		Hashtable urlList = m_imgParam.getUrlList();

		if (urlList == null || urlList.size()==0){
			throw new WmsException(LxRes.MSG_NO_LAYERS_PARAM,null);

		}

		//calling for creating the images

		ht = createMaps(urlList,wse);

		// The return value is ignored; encoding failures reach the caller only through the errors
		// added to wse.
		drawImages(ht);

		if(ht!=null){
			ht.clear();
			ht=null;
		}
		if(urlList!=null){
			urlList.clear();
			urlList=null;
		}
	}




	/**
   *   <p>   Creates the layer images, processing the URLs in lots of LOTSIZE
   *         producer threads.</p>
	 *  @params htWmsLayerURLs The hashtable of URL from getWmsLayers() function
   *   @params wse WMSServiceException class
   *   @return The hashtable containing the image at each no of the hashtable
   */
	private Hashtable createMaps (Hashtable htWmsLayerURLs, WmsServiceException wse) throws WmsException{


		 if(htWmsLayerURLs == null  || htWmsLayerURLs.size()==0){
				throw new WmsException(LxRes.MSG_NO_LAYERS_PARAM,null);
		 }


		String lvURL = m_initParam.lvURL;

		Hashtable imagesTable = new Hashtable();

		int numberOfURLs = htWmsLayerURLs.size();

		/**
		 * lotCount = number of lots of LOTSIZE URLs; a partly filled last lot
		 * counts as one more lot.
		*/
	  LOTSIZE = m_initParam.m_NoOfMwfsToProcess;
		// Ceiling division, e.g. 12 URLs with a lot size of 5 gives 2 full lots plus 1 partial
		// lot, so 3. A lot size of zero from the init parameters would throw ArithmeticException
		// here.
		int lotCount = (numberOfURLs % LOTSIZE == 0) ?Math.abs(numberOfURLs/LOTSIZE):  Math.abs(numberOfURLs/LOTSIZE)+1;
		if(lotCount==0)
			lotCount=1;


		Hashtable lot = new Hashtable();
		for(int i=0; i<lotCount; i++){
			// The same table is reused for every lot, so it is cleared before being refilled.
			lot.clear();
			for(int j=0; j<LOTSIZE; j++){
				// Keys are assumed to be the consecutive integers 0..n-1 in LAYERS order; a gap
				// leaves a null value, which Hashtable.put rejects with a NullPointerException.
				int index = j + i*LOTSIZE;
				if(index==numberOfURLs)
					break;
				lot.put(new Integer(index),(Properties)htWmsLayerURLs.get(new Integer(index)));
			}

			WmsImageList  wpl =  new WmsImageList(lot.size());

			Integer intKey =null;

			Properties props =null;
			Enumeration enLot = lot.keys();
			while(enLot.hasMoreElements()){
				intKey = (Integer)enLot.nextElement() ;
				props = (Properties)lot.get(intKey);
				 //  Create the producer object passing  the threadid, urlto process, the Hashtable
				 //  to put the image and the index no in the hashtable to store the image
    		 new WmsImageProducer(wpl, intKey, wse, Thread.currentThread().toString(), props, m_initParam).start();
			}

			// Blocks until the producers of this lot have reported, so at most LOTSIZE producer
			// threads run at once.
			Hashtable imgProducedList = wpl.get();

			intKey=null;
			Enumeration e = imgProducedList.keys();
			while(e.hasMoreElements()){
				intKey = (Integer)e.nextElement();
				imagesTable.put(intKey, (BufferedImage)imgProducedList.get(intKey));
			}
			imgProducedList.clear();

		}
		lot.clear();


	 return imagesTable;

	}


  /**
     <p>   To virtually draw the image which is passed in the collection
           Hashtable using the java.awt.drawImage() method.</p>
	   @params htImages The Hashtable containing the image
	   @return boolean value indicating whether the function succeed
	 */
	private boolean drawImages(Hashtable htImages) throws WmsException{

			 // A null table would throw here; createMaps always returns a non-null table.
			 if(htImages.size() <= 0){
		    	  m_wse.AddException(LxRes.MSG_ERROR_PNGENCODING);
			 		  return false;
			 }
		   Image img = null;

		   int filePNG = 0, fileJPEG = 1;
		   int filterType = filePNG;

		   String imgFormat = m_imgParam.getImageFormat();

          // set the filterType identifier depending on the mime content-type

 		   if ( imgFormat.equalsIgnoreCase(WmsServletParam.PNG_MIME_TYPE) ){
			     filterType = filePNG;
       }


		   // Any format other than the PNG or JPEG MIME types leaves filterType at PNG, so PNG is
		   // the fallback.
		   if ( imgFormat.equalsIgnoreCase(WmsServletParam.JPEG_MIME_TYPE) ){
			     filterType  = fileJPEG;
       }

			 // JPEG doesn't support transparency

       if(filterType != filePNG)
       		m_imgParam.setTransparency(false);

			 boolean transparent = m_imgParam.getTransparency();

			 boolean indexedColor = m_imgParam.IsColorModelIndexed();

	  	 Color bkColor = m_imgParam.getColor();

			 BufferedImage finimg = null;

			 // create the final image


			 finimg = (BufferedImage)ImageFactory.createImage(m_imgParam.getWidth(), m_imgParam.getHeight(),
				    transparent,indexedColor,bkColor);

		     Graphics2D finimgGraph = finimg.createGraphics();


			 // set on b/g color of the image
			 if( !m_imgParam.getTransparency() || indexedColor) {
					finimgGraph.setColor(m_imgParam.getColor());
					finimgGraph.setPaintMode();
					finimgGraph.fillRect(0,0, m_imgParam.getWidth(), m_imgParam.getHeight());
			 }


			 //  Iterate through the URL list and draw each image
       //  over the whole final image. This completes
       // the drawing of all images

			 int numberOfURLs=0;
			 numberOfURLs =  m_imgParam.getUrlList().size();

				 // Layers are drawn in key order, so a higher LAYERS index paints over a lower
				 // one; missing images are skipped.
				 for(int i=0; i<numberOfURLs;i++){

					 img = (BufferedImage)htImages.get(new Integer(i));

					 if (img!=null)
						  synchronized (lock){

							 	// Each layer is scaled to the full output size, whatever its own
							 	// dimensions.
							 	finimgGraph.drawImage(img,0,0, m_imgParam.getWidth(), m_imgParam.getHeight(),null);
		           }

				 }

				 // Layer images are flushed only after they have all been composited into the
				 // final image.
				 for(int i=0; i<numberOfURLs;i++){
					 img = (BufferedImage)htImages.get(new Integer(i));
					 if (img!=null){
							img.flush();
							img = null;
		       }
				 }

      boolean result= true;

			 //  For PNG file, encode the final image as PNG8 or PNG24.
			 //  For JPEG use the exportJpeg() method which
			 //  process the image

			  if (filterType== filePNG ){
			  	 if (indexedColor) // PNG8
			  		result = exportRasterPng8(finimg, m_out, transparent);

		       else // PNG24
		       	 result = exportRasterPng(finimg, m_out, transparent);

		    }else
		  	 result = exportJpeg(finimg, m_out);



			// Cleanup happens only after the encoders have written to the response stream.
			if(finimg!=null){
				finimg.flush();
				finimg=null;
			}

			if (finimgGraph!=null){
				finimgGraph.dispose();
				finimgGraph=null;
			}
			return result;
		}

 /**
	 *  It is called from the drawImages() method with the final image buffer and writes
	 *  the final image in PNG format.
         *
	 *  @params  img The buffered Image
	 *  @params o   The oulput stream for the buffer
	 *  @params transparent boolean value indicating if the image should be transparent
   *  @return A boolean value indicating if the function succeed
	 */

 private boolean exportRasterPng(Image img, OutputStream o, boolean transparent ){

	 if(img==null){
  	 	m_wse.AddException(LxRes.MSG_ERROR_PNGENCODING);
   	  return false;
 		}

	 Image image = img;

   int mAlpha = 0; // if not true alpha data in not written

	 if (transparent)
		   mAlpha = 1;


   int mFilterType = 0;

   int imageComression = LxCommon.getImageComression();

   // The alpha channel is written only for transparent output, and the filter type is always 0.
   PngEncoder pe = new PngEncoder(image,mAlpha!=0,mFilterType,imageComression);

   byte[] pngEncodedByteStream;

    try {

	      // The encoded bytes are written while the lock is still held, so concurrent responses do
	      // not interleave their encodes.
	      synchronized (lock){

	      	 pngEncodedByteStream = pe.pngEncode();

		      if (pngEncodedByteStream != null){
												o.write(pngEncodedByteStream);

    		    	  pngEncodedByteStream = null;
	       			 return true;
			    }else{
		  			m_wse.AddException(LxRes.MSG_ERROR_PNGENCODING);
	       	}
	    }
		 }catch(IOException e){
         m_wse.AddException(e.toString());
	 }
	 return false;

 }


	// Debug helper: writes an image to a PNG file on disk
 private void writeImage2Disk(Image img, String fileName){
	 if(img==null){
  	 return ;
 		}
	try{

			FileOutputStream out = new FileOutputStream("C:\\temp\\ImageTest\\"+fileName+".png");
			exportRasterPng(img, out, this.m_imgParam.getTransparency());
			out.flush();
			out.close();
	    }catch(IOException ie){
  		   ie.printStackTrace();
	    }

 }
 


  /**
	 *   It is called from the drawImages() method with the final image buffer and return
	 *   the final image in JPEG format.
         *
	 *   @params  img The buffered Image
	 *   @params o   The oulput stream for the buffer
   *   @return A boolean value indicating if the function succeed
	 */

	private boolean exportJpeg(BufferedImage input, OutputStream o ){

		    try{

			 		synchronized (lock){
          JPEGImageEncoder  jpegEncoder  = JPEGCodec.createJPEGEncoder( o );

				  JPEGEncodeParam jpegParam  = jpegEncoder.getDefaultJPEGEncodeParam( input );
          float quality = LxCommon.getJpegQuality();

          // A configured quality outside 0..1 falls back to 0.5.
          if(quality < 0 || quality >1)
          	quality=0.5f;

          jpegParam.setQuality(quality, true);
	        jpegEncoder.encode( input, jpegParam);
	       }

			 // Any exception, including a failed write, is reported with the PNG encoding message.
			 return true;

	  	}catch(Exception e ){
  	 	   m_wse.AddException(LxRes.MSG_ERROR_PNGENCODING);
	       return false;
	   }
	}

 /**
	 *   Writes the image in JPEG format to a fixed file on disk; errors are ignored.
         *
	 *   @params  input The buffered Image
	 */
	private void exportJpeg( BufferedImage input ){
		try {

			FileOutputStream o = new FileOutputStream("c:\\test1.jpeg");

			JPEGCodec.createJPEGEncoder( o ).encode(input);
			o.close();
	  	}catch( Exception e ) {
	    }
	}

	/**
	 *   Check if unnecessary drawing of the image can be eliminated or not
         *
	 *   @return A boolean value indicating if it is necessary to draw it. If no image for mosaicing
         *           is required.
	 */

	private boolean isNeedToDraw(){

	  // Drawing can be skipped only for a single transparent layer whose aspect ratio is exactly
	  // 1.
	  if ( (m_imgParam.getTransparency()) && (m_imgParam.getLayerCount()==1)
		&& (m_imgParam.getAspectRatio() == 1)){
		   return false;

	  }

	  return true;
	}


	private boolean exportRasterPng8(Image image, OutputStream o, boolean transparent ){

		if(image==null){
			m_wse.AddException(LxRes.MSG_ERROR_PNGENCODING);
			return false;
		}

		PNGEncoder pe = new PNGEncoder();
		try{
			synchronized (lock){
				   // A null result from the encoder is treated as an encoding failure.
				   if( pe.encode((BufferedImage)image, o, transparent)==null){
				   	m_wse.AddException(LxRes.MSG_ERROR_PNGENCODING);
				   	return false;
				   	}
			 }
			 return true;
		  
		}catch(Exception ex){
			m_wse.AddException(ex.toString());
			return false;
		}
		
		
	}
	

	
	/**
	*Creates an indexed image using the MapGuide default color palette
	*/
	
	public BufferedImage mapGuidePatetteImage(int w, int h){
	    
	    byte[] r = new byte[256];
	    byte[] g = new byte[256];
	    byte[] b = new byte[256];
	    Color color=null;
	    for(int i=0; i<256; i++){
	      // The palette is read starting at offset 48, so ColorTable.rgbDefaults must contain at
	      // least 304 entries.
	      color= ColorTable.rgbDefaults[i+48];
	      
	      r[i]=(byte)color.getRed();
	      g[i]=(byte)color.getGreen();
	      b[i]=(byte)color.getBlue();
	    }
	    
	    // This is an 8-bit palette with 256 entries and no alpha.
	    IndexColorModel colModel = new IndexColorModel( 8, 256, r,g,b );
	  
	    return new BufferedImage(w,h,BufferedImage.TYPE_BYTE_INDEXED,colModel);
	
	}

}
