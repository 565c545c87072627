package com.evrinex.mapGuide.viewer.awt.printing;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.OpsPrinterDevice;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;

import java.awt.Point;

/**
 * This object prints a north arrow with the letter identifying the north
 */
public class PrintNorthArrow extends PrintComponent
{
    /**
     * Pi/2 gives an up-pointing arrow; PrintManager passes angles measured from the page x axis.
     */
    private static final double PI_OVER_2 = Math.acos(-1)/2.0;

    private double m_dAngle = 0;
    private boolean m_bFontInitialized = false;
    private OpsFont m_printFont;

    public PrintNorthArrow(String id)
    {
        super(id);
    }

    /**
     * Accessor methods
     */
    public double getAngle()
    {
        return m_dAngle;
    }
    public void setAngle(double angle)
    {
        m_dAngle = angle;
    }
    public CSize getPreferredSize()
    {
        return new CSize(-1,-1);
    }

    public void print()
    {
        CRect bound = getBound();

        m_printFont = initPrintFont();
        // Without a font nothing is drawn, not even the arrow.
        if (m_printFont==null)
            return;

        CRect insets = getInsets();
        bound.top += insets.top;
        bound.bottom -= insets.bottom;
        bound.left += insets.left;
        bound.right -= insets.right;

        // Paint the real N
        PrintManager printManager = getPrintManager();

        // Displays the north arrow
        int length = (int)(bound.height() / 20.0 + 0.5);

        Point originalPt = new Point( 0, 0);
        originalPt.x = (int)((bound.left+bound.right)/2.0 + 0.5);
        originalPt.y = (int)((bound.top+bound.bottom)/2.0 + 0.5);

        // Rotate the text Point as well (use relative Point
        Point diffPt = new Point(0,0);
        Point rotPt = new Point(0,0);

        float nx[] = new float[4];
        float ny[] = new float[4];
        float sx[] = new float[4];
        float sy[] = new float[4];
        float rotArrowX[] = new float[4];
        float rotArrowY[] = new float[4];
        float rotArrowreX[] = new float[4];
        float rotArrowreY[] = new float[4];

        // Builds the two triangles
        diffPt.x =  0;
        // The letter sits 7 units above the centre before rotation, beyond the arrow tip at 4
        // units.
        diffPt.y = -7 * length;

        nx[0] = 0.0F; sx[0] = 0.0F; ny[0] = sy[0] =  4 * length;
        nx[1] = -4 * length; sx[1] = 4 * length; ny[1] = sy[1] =  8 * length;
        nx[2] = 0.0F; sx[2] = 0.0F; ny[2] = sy[2] = -4 * length;
        // The fourth point repeats the first so each triangle is a closed outline.
        nx[3] = nx[0]; ny[3] = ny[0];
        sx[3] = sx[0]; sy[3] = sy[0];

        // Displays the letter required to identify the north
        // arrow.
        // Rotates the TextPoint (diffPt require)
        double rotAngle = PI_OVER_2 - m_dAngle;
        rotPt.x = (int)(diffPt.x * Math.cos(rotAngle) - diffPt.y *
                Math.sin(rotAngle) + originalPt.x);
        rotPt.y = (int)(diffPt.x * Math.sin(rotAngle) + diffPt.y *
                Math.cos(rotAngle) + originalPt.y);

        // Rotates the north pointing as well
        for (int i=0;i<4;i++)
        {
            rotArrowreX[i] = (int)(nx[i] * Math.cos(rotAngle) - ny[i] * Math.sin(rotAngle) + originalPt.x);
            rotArrowreY[i] = (int)(nx[i] * Math.sin(rotAngle) + ny[i] * Math.cos(rotAngle) + originalPt.y);

            // Flow down to south
            rotArrowX[i] = (int)(sx[i] * Math.cos(rotAngle) - sy[i] * Math.sin(rotAngle) + originalPt.x);
            rotArrowY[i] = (int)(sx[i] * Math.sin(rotAngle) + sy[i] * Math.cos(rotAngle) + originalPt.y);
        }

        // Displays the n label
        // Calculate the bounding area and fit the letter N inside this area
        int xbnd = (int)((bound.height() / 3.0) + 0.5);
        // The fit box is bound.height()/3 to each side of the centre and half the font's character
        // height up and down.
        int ybnd = (int)(m_printFont.getCharHeight() / 2.0 + 0.5);

        // Set this up in the printer device
        int xbnd_l = originalPt.x - xbnd;
        int xbnd_r = originalPt.x + xbnd;

        // Width of this area
        int maxWidth = xbnd_r - xbnd_l;

        // Invoke a set of text functions to fit the text (by default letter N for north) into
        // the given width
        String northLetter = Res.IDS_LETTER_N_FOR_NORTH;
        OpsPrinterDevice printerDevice = printManager.getPrintInfo().getPrinterDevice();

        // realize
        printerDevice.realizeFont(m_printFont);

        // use rendering calls to measure exact output width
        int charwidth = (int)m_printFont.getWidth(northLetter);

        // modify accordingly
        if (charwidth > maxWidth)
        {
            // The font is shrunk to 95% of the exact fit, leaving a small gap inside the box.
            m_printFont.setCharHeight((float)(0.95 * m_printFont.getCharHeight() *
                maxWidth / charwidth));
        }

        // Draw the letter
        printerDevice.realizeFont(m_printFont);
        printerDevice.useFont(m_printFont);
        printerDevice.drawText(northLetter,rotPt,true);

        // Now blast the two color fills
        Brush brush = new Brush();
        EdgePen oldPen = new EdgePen();
        // Set a new line style
        brush.setStyle(FillStyle.SOLID);
        oldPen.setVisibility(true);
        // Switches to pixel mode now!
        oldPen.setThickness(1.0f);
        oldPen.setThicknessMode(LThick.PIXELS);
        printerDevice.useEdgePen(oldPen);

        // 48 and 51 are palette indexes for the two halves of the arrow; 51 is also the letter
        // colour.
        brush.setColor(48);
        printerDevice.useBrush(brush);
        printerDevice.drawPolygon(rotArrowreX,rotArrowreY,4,false);

        brush.setColor(51);
        printerDevice.useBrush(brush);
        printerDevice.drawPolygon(rotArrowX,rotArrowY,4,false);
    }

    /**
     * private handing of fonts.
     */
    private OpsFont initPrintFont()
    {
        OpsFont retFont = new OpsFont(
                                      Res.IDS_JC_SAN_SERIF,
                                      2,
                                      false, // underline
                                      10.0f,
                                      1.0f,
                                      0.0f,
                                      0,
                                      BkMode.TRANSPARENT,
                                      255,
                                      HorizontalTextAlignment.CENTER,
                                      VerticalTextAlignment.HALFLINE
                                      );

        retFont.setColor(51);
        return retFont;
    }
}
