/*
 * Holds the text and optional image of one list entry and draws them in a given rectangle with the
 * chosen alignment. Only left alignment draws the image; centered and right alignment draw text
 * alone. The cell also acts as the image observer, so once its image has fully loaded or failed,
 * the owning list is redrawn and repainted.
 */
package symantec.itools.awt;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.Serializable;

class Cell implements ImageObserver, Serializable {

	static String empty = "";
    Image im;
    MultiList list;
    String text = empty;
    
    
    public Cell(MultiList l) {
        list = l;
    }


    public Cell(MultiList l, String s) {
        list = l;
        text = s;
    }
    
    
    public Cell(MultiList l, Image i) {
        list = l;
        im = i;
    }


    public Cell(MultiList l, String s, Image i) {
        list = l;
        text = s;
        im = i;
    }
    
    
    // align: 0 = left, 1 = center, 2 = right; h is not used here
    public void drawCell(Graphics g, int align, int x, int y,
    						int w, int h, int yOffset) {

		int textWidth;
		int imHOffset;

		imHOffset = 0;
       	// Measured with the current font of g, before the switch, because both the centered and
       	// right-aligned cases need it.
       	textWidth = g.getFontMetrics().stringWidth(text);
		switch(align) {
			case 0:
	            if (im != null) {
					g.drawImage(im, x, y, this);
					// Text starts 2 pixels past the image; if the width is still unknown, getWidth
					// returns -1 and the gap shrinks to 1.
					imHOffset = im.getWidth(this)+2;
	            }
				g.drawString(text, x +  imHOffset, y + yOffset);
				break;

			case 1:
				if (textWidth > w) {
					g.drawString(text, x, y + yOffset);
				} else {
					// Centers the text, e.g. w=100 and textWidth=40 give x+30; text wider than the
					// cell is left-aligned instead.
					g.drawString(text, x + (w - textWidth)/2, y + yOffset);
				}
				break;

			case 2:
				if (textWidth > w) {
					g.drawString(text, x, y + yOffset);
				} else {
					// Keeps a 6-pixel right margin, e.g. w=100 and textWidth=40 give x+54.
					g.drawString(text, x + w - textWidth - 6, y + yOffset);
				}
				break;
		}
	}   
    
    
    //
    // Image Observer
    //
    
    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
    	boolean more = true;

    	// Returning false once loading is complete or aborted tells the image producer to stop
    	// sending updates.
    	if ((flags & (ALLBITS|ABORT)) != 0) {
	        list.redraw();
	        list.repaint();
	        more = false;
    	}
    	return(more);
	}
	
	
	public String toString() { return text; }
}
