/*
 * Renders one line of text into a new image sized to the font's metrics, filled with markupColor
 * and with the text drawn over it in textColor. It returns null when text is null or empty.
 */
package com.evrinex.util.graphics;

import com.evrinex.mapGuide.ops.graphics.ImageFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public class TextImageCreator
{
    //************************************************************************
    public static Image createImageFromText(String text, Font font, Component comp, Color textColor, Color markupColor)
    {
        Image retImage = null;
        if((null != text) && (0 != text.length()))
        {
            // The component's graphics are used only to obtain font metrics for sizing.
            Graphics tmpGraphics = comp.getGraphics();
            
            FontMetrics metrics = tmpGraphics.getFontMetrics(font);
            
            int imgAscentHeight = metrics.getMaxAscent();
            int imgDecentHeight = metrics.getMaxDescent();
            int imgLeadingHeight = metrics.getLeading();
            int imgHeight = imgAscentHeight + imgDecentHeight + imgLeadingHeight;
            // The baseline sits at ascent plus leading, so the leading is above the glyphs. For
            // example, ascent 12, descent 3 and leading 2 give a height of 17 and a baseline of
            // 14.
            int imgBaselineV = imgAscentHeight + imgLeadingHeight;

            int imgWidth = metrics.stringWidth(text);
            int imgBaselineH = 0;
            
            retImage = ImageFactory.createImage(comp, imgWidth, imgHeight);

            Graphics gc = retImage.getGraphics();
            gc.setFont(font);
            
            gc.setColor(markupColor);
            
            // Fills the whole image first so the background is markupColor rather than whatever
            // the new image holds.
            gc.fillRect(0, 0, imgWidth, imgHeight);
            
            gc.setColor(textColor);
            
            gc.drawString(text, imgBaselineH, imgBaselineV);                        
        }
        return retImage;
    }
}
