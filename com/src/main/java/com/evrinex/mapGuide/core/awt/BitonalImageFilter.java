package com.evrinex.mapGuide.core.awt;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

///////////////////////////////////////////////////////////////////////
// This is the class that implements tiff image filtering.
// We filter the image that has no interface to modify the color mapping itself
//
// m_bTransparent - indicates whether the image expects a transparency layer
//                   If is set to false, background will be calculated
// m_foregroundColor  - indicates color of the foreground (1-bit pixel is set)
// m_backgroundColor  - indicates color of the background
//                     It is used only if m_bTransparent set to false
// m_nPhotometricInterpretation - TIFF code that indicates
//        how the pixel data should be interpreted, i.e.
//             1 BlackIsZero   - highest number is the highest intensity
//             0 WhiteIsZero   - highest number is the lowest intensity
//
public class BitonalImageFilter extends RGBImageFilter
{
    private boolean m_bTransparent;
    private Color m_foregroundColor;
    private Color m_backgroundColor;
    private int  m_nPhotometricInterpretation;

    public BitonalImageFilter(boolean bTransparent, Color ForegroundColor, 
                              Color BackgroundColor, int nPhotometricInterpretation)
    {
        m_bTransparent = bTransparent;
        m_foregroundColor = ForegroundColor;
        m_backgroundColor = BackgroundColor;
        m_nPhotometricInterpretation = nPhotometricInterpretation;
        // Each pixel is filtered independently of its position, so filtering only the palette of
        // an indexed image gives the same result.
        canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int rgb)
    {
        int     result = 0;
        // Every pixel is tested only for pure white; any other value, including near-white, counts
        // as the other bitonal state.
        Color   c = new Color(rgb);                           
        
        // With transparency on, one of the two states keeps its incoming RGB instead of a fixed
        // color; the background color is never used.
        if(m_bTransparent)
        {
            if(c.getRed() == 255 && c.getGreen() == 255 && c.getBlue() == 255)
            {
                // For code 1, white keeps its own RGB value while every non-white pixel becomes
                // the foreground color; other codes swap the roles.
                if(m_nPhotometricInterpretation == 1)
                    result |= ((((((result & 0xff000000) | c.getRed()) << 8) | c.getGreen()) << 8) | c.getBlue());
                else
                    result = m_foregroundColor.getRGB();
            }
            else
            {
                if(m_nPhotometricInterpretation == 1)
                    result = m_foregroundColor.getRGB();
                else
                    result |= ((((((result & 0xff000000) | c.getRed()) << 8) | c.getGreen()) << 8) | c.getBlue());

            }
        }
        else
        {
            // Without transparency both states map to the two given colors, so neither may be
            // null.
            if(c.getRed() == 255 && c.getGreen() == 255 && c.getBlue() == 255)
            {
                if(m_nPhotometricInterpretation == 1)
                    result = m_backgroundColor.getRGB();
                else
                    result = m_foregroundColor.getRGB();
            }
            else
            {
                if(m_nPhotometricInterpretation == 1)
                    result =  m_foregroundColor.getRGB();
                else
                    result = m_backgroundColor.getRGB();
            }
        }
        return result;
    }
};
