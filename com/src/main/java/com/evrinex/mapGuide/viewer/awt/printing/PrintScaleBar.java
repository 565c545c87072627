/*
 * Print component that draws a scale bar. It takes the map component's actual printing scale and
 * the printer's pixels per millimetre, and converts the printed width into a real-world distance
 * in the preferred units. That distance is snapped to a 1, 2 or 5 step. It then draws a centred
 * scale caption, a left segment split into five alternating pieces, three further whole segments
 * to the right with distance labels, and the unit name. The page layout must contain a PrintMap
 * under PRINTID_MAP before print is called.
 */
package com.evrinex.mapGuide.viewer.awt.printing;

import com.evrinex.mapGuide.core.model.MJNumberFormatter;
import com.evrinex.mapGuide.core.model.Preferences;
import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.BkMode;
import com.evrinex.mapGuide.mwf.FillStyle;
import com.evrinex.mapGuide.mwf.LThick;
import com.evrinex.mapGuide.mwf.LineStyle;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.graphics.Brush;
import com.evrinex.mapGuide.ops.graphics.EdgePen;
import com.evrinex.mapGuide.ops.graphics.HorizontalTextAlignment;
import com.evrinex.mapGuide.ops.graphics.LinePen;
import com.evrinex.mapGuide.ops.graphics.OpsFont;
import com.evrinex.mapGuide.ops.graphics.OpsPrinterDevice;
import com.evrinex.mapGuide.ops.graphics.VerticalTextAlignment;
import com.evrinex.mapGuide.viewer.awt.MapViewerUtil;
import com.evrinex.util.StringUtil;

import java.awt.Point;
import java.awt.Shape;

/** @invisible
    A PrintComponent that shows a ScaleBar.
*/
public class PrintScaleBar extends PrintComponent {
    /**
     * Rebuilt by initPrintFont at the start of every print, so size and alignment changes made
     * during one print do not carry over to the next.
     */
    private OpsFont m_printFont;    
    
    public PrintScaleBar (String id) {
        super(id);
    }

    /** 
        Compute a preferred size in pixels for this component and set its insets. The height is
        based on the printer resolution; the width is left as -1.
      @return a CSize containing <font face="Courier">cx = width</font> and <font face="Courier">cy = height</font>
        in pixels.
    */
    public CSize getPreferredSize() {
        getPrintManager().getPrintInfo();
        // Rounds pixels per millimetre divided by three to a whole number before multiplying by
        // 54: at 11.81 pixels per mm this gives 4, so h is 216 and the margin 54.
        int h = 54*(int)(getPrintManager().getPrintInfo().getPrinterDevice().getPixelsPerMM()/3.0 + 0.5);
        int margin = (int)(0.25*h);
        setInsets(margin, margin, margin, margin);
        return new CSize(-1,h+margin*2);
    }

    /**
        Draw this PrintComponent.
    */
    public void print() {
        if ((m_printFont=initPrintFont()) == null)
            return;
            
        PrintInfo printInfo = getPrintManager().getPrintInfo();
        OpsPrinterDevice dev = printInfo.getPrinterDevice();
        MJNumberFormatter nf = printInfo.getMapView().getNumberFormatter();

        CRect bc = getBound();
        CRect margin = getInsets();
        
        Shape saveClip = dev.getGraphics().getClip();
        
        // The clip covers the whole bound, insets included; the bound is shrunk by the insets only
        // afterwards.
        dev.getGraphics().setClip(bc.left, bc.top, bc.width(), bc.height());
        bc.top += margin.top;
        bc.bottom -= margin.bottom;
        bc.left += margin.left;
        bc.right -= margin.right;

        int numDivisions = 5;
        int numSegments = 4;
        // The printed width is treated as 4.667 segments long: the four segments of the bar plus
        // room on the sides.
        double rightSeg = numSegments + 0.667;
    
        PrintMap map = (PrintMap)getPrintManager().getPageLayout().getComponent(PrintManager.PRINTID_MAP);
        double printScale = map.getActualPrintingScale();
    
        // One pixel is 1/pixelsPerMM millimetres, so this factor gives metres of paper per pixel;
        // multiplied by the print scale below, it gives real-world metres.
        double pixelToKm = 1.0 / (1000.0 * dev.getPixelsPerMM());
        double width = bc.width();
        double originalRealWorldLength = pixelToKm*width*printScale;
        double realWorldSegment = originalRealWorldLength / rightSeg;

        //format the number
        String ratio = nf.mgFormatNum(printScale);
        String str = StringUtil.format(Res.IDS_SCALE_IN_UNITS, ratio);
    
        String rsb;
        Preferences pref = printInfo.getMapView().getPreferences();
        // Each branch rescales the segment and the total length by the same factor, so their
        // ratio, and the pixel size derived later, stays unchanged.
        if (pref.getUnits() == Preferences.DU_IMPERIAL) { //Imperial Units
            if (realWorldSegment >= MapViewerUtil.MI_TO_M) {
                rsb = Res.IDS_SCALE_IN_MILES;
                realWorldSegment *= MapViewerUtil.M_TO_MI;
                originalRealWorldLength *= MapViewerUtil.M_TO_MI;
            }
            else if (realWorldSegment >= MapViewerUtil.FT_TO_M) {
                rsb = Res.IDS_SCALE_IN_FEET;
                realWorldSegment /= MapViewerUtil.FT_TO_M;
                originalRealWorldLength /= MapViewerUtil.FT_TO_M;
            }
            else {
                rsb = Res.IDS_SCALE_IN_INCHES;
                realWorldSegment *= MapViewerUtil.FT_TO_IN / MapViewerUtil.FT_TO_M;
                originalRealWorldLength *= MapViewerUtil.FT_TO_IN / MapViewerUtil.FT_TO_M;
            }
        }
        else { //Metric Units
            if (realWorldSegment >= MapViewerUtil.KM_TO_M) {
                rsb = Res.IDS_SCALE_IN_KILOMETERS;
                realWorldSegment *= MapViewerUtil.M_TO_KM;
                originalRealWorldLength *= MapViewerUtil.M_TO_KM;
            }
            else if (realWorldSegment >= 1.0) {
                rsb = Res.IDS_SCALE_IN_METERS;
            }
            else {
                rsb = Res.IDS_SCALE_IN_CENTIMETERS;
                realWorldSegment *= MapViewerUtil.M_TO_CM;
                originalRealWorldLength *= MapViewerUtil.M_TO_CM;
            }
        }
    
        // note that this is approximate - log math guarantees minor accuracy problems.
        int baseROWSegment = (int)Math.floor(Math.log(realWorldSegment)/Math.log(10));
        // Splits the segment into a power of ten and a mantissa in [1,10); for 3700 the exponent
        // is 3 and the mantissa 3.7.
        double ROWSegmentMantissa = realWorldSegment / Math.pow(10, baseROWSegment);
        
        double send;
        // Rounds the mantissa down to 1, 2 or 5, so 3.7 becomes 2 and a 3700 segment becomes 2000.
        if (ROWSegmentMantissa < 2) 
            send = 1;
        else if (ROWSegmentMantissa < 5) 
            send = 2;
        else 
            send = 5;
            
        double realWorldSegmentFixed = send * Math.pow (10,baseROWSegment);
        
        // Pixel length of one fifth of the snapped segment. With a width of 2000 pixels for 9333
        // m, a 2000 m segment gives 400 m times 0.2143 pixels per metre, which rounds to 86;
        // numPixels is then 430.
        int screenSegment =(int)(realWorldSegmentFixed/numDivisions*(width/originalRealWorldLength)+0.5);
        int numPixels = screenSegment*numDivisions;

        // About one third of a millimetre in pixels; 4 at 11.81 pixels per mm, which makes
        // TEXT_SIZE 48 pixels.
        int size1 = (int)(dev.getPixelsPerMM()/3.0 + 0.5);
        final int TEXT_SIZE = 12*size1;
        final int SEG_TEXT_SIZE = TEXT_SIZE;
        
        m_printFont.setCharHeight(TEXT_SIZE);
        dev.realizeFont(m_printFont);
        
        Point cent = new Point(0,0);
        cent.x = (int)((bc.left+bc.right)/2.0 + 0.5);
        cent.y= (int)((bc.top+bc.bottom)/2.0 + 0.5);  // vertical center
        
        int tlx,tbly,trx,tbry;
        
        tlx = bc.left; //text left
        // Puts the caption band above the vertical centre, leaving one SEG_TEXT_SIZE gap between
        // the band and the bar.
        tbly = (int)(cent.y - SEG_TEXT_SIZE - m_printFont.getCharHeight());
        trx = bc.right;
        tbry = (int)(tbly + m_printFont.getCharHeight());
        
        int areaWidth = trx-tlx;
        int textWidth  = (int)m_printFont.getWidth(str);
           
        // Shrinks the font to 95 percent of the height that would just fit: text 1200 wide in a
        // 1000 wide area at height 48 gives 0.95*48*1000/1200, which is 38.
        if (textWidth>areaWidth)
            m_printFont.setCharHeight((int)(0.95*m_printFont.getCharHeight()*areaWidth/textWidth));
        
        VerticalTextAlignment oldVA = m_printFont.getVAlign();
        m_printFont.setVAlign(VerticalTextAlignment.HALFLINE);
        m_printFont.setHAlign(HorizontalTextAlignment.CENTER);
        dev.realizeFont(m_printFont);
        dev.useFont(m_printFont);
        Point tplace = new Point(0,0);
        tplace.x = (int)((tlx+trx)/2.0);
        tplace.y = (int)((tbly+tbry)/2.0);
        dev.drawText(str, tplace, true);
        // Only the vertical alignment is restored; the centred horizontal alignment stays for the
        // labels drawn below.
        m_printFont.setVAlign(oldVA);
        
        // This string is not drawn; its width decides whether the label font must shrink to fit in
        // two thirds of a segment.
        String topStr = nf.mgFormatNum((numSegments-1)*realWorldSegmentFixed, baseROWSegment>=0?1:1-baseROWSegment);
        
        // Labels use three quarters of the caption height before any fitting.
        m_printFont.setCharHeight((int)(TEXT_SIZE*0.75));
        dev.realizeFont(m_printFont);

        tlx = (int)(numPixels/3.0 + 0.5); //text left
        tlx = cent.x - tlx;
        tbly = cent.y;
        
        trx = cent.x + (int)(numPixels/3.0 + 0.5);
        tbry = (int)(tbly + m_printFont.getCharHeight());
        
        areaWidth = trx-tlx;
        textWidth = (int)m_printFont.getWidth(topStr);
        if (textWidth>areaWidth)
            m_printFont.setCharHeight((int)(0.95*m_printFont.getCharHeight()*areaWidth/textWidth));
    
        dev.realizeFont(m_printFont);

        Brush blackBrush = new Brush();
        EdgePen bkgEP = new EdgePen();
        LinePen whiteLP = new LinePen(LineStyle.SOLID, 51, 1);

        int flag1 = 0;
        blackBrush.setStyle(FillStyle.SOLID);
        bkgEP.setVisibility(true);
        bkgEP.setThickness(1);
        bkgEP.setThicknessMode(LThick.PIXELS);
        dev.useEdgePen(bkgEP);
        dev.useLinePen(whiteLP);

        FloatRectangle newStep = new FloatRectangle(0,0,0,0);
        float [] newX = new float[2];
        float [] newY = new float[2];

        // The bar of numSegments segments is centred on cent.x. This puts x at the right end of
        // its first segment, the zero point: with cent.x 1000 and numPixels 430 that is
        // 1000-860+430, which is 570.
        newStep.x = cent.x-(int)(numPixels * numSegments/2.0+0.5) + numPixels;

        //draw the first half of the scale bar
        for(int i = numDivisions;i>0;i--) {
            newStep.width = screenSegment;
            newStep.x -= screenSegment;
            newStep.y =cent.y-3*size1;

            if (flag1++%2 == 0) {
                newStep.height = 2*size1;
                blackBrush.setColor(48);
                dev.useBrush(blackBrush);
                dev.drawRectangle(newStep, false); // first bar
    
                newStep.y += newStep.height;
                blackBrush.setColor(51);
                dev.useBrush(blackBrush);
                dev.drawRectangle(newStep, false); // middle bar
    
                newStep.y += newStep.height;
                blackBrush.setColor(48);
                dev.useBrush(blackBrush);
                dev.drawRectangle(newStep, false);  // last bar
            } else {
                newStep.height = cent.y+3*size1-newStep.y;
                blackBrush.setColor(48);
                dev.useBrush(blackBrush);
                dev.drawRectangle(newStep, false); // one bar for all
            }  
    
            // Ticks and labels go only at the zero point (the right edge of the first piece) and
            // at the left end, which is labelled with the full segment length.
            if (i==numDivisions || i==1) {
                newX[0] = i==numDivisions? newStep.x + newStep .width:newStep.x ;
                newX[1] = newX[0] ;
                newY[0] = newStep.y+newStep.height;
                newY[1] = newY[0] +2*size1;
        
                dev.drawPolyline(newX,newY,2,false); //draw division line
        
                tlx =(int)(newX[0] - (int)(numPixels/3.0 + 0.5)); //text left
                tbly =(int)(newY[1]+2*size1);          //text top
                trx =(int)(newX[0] + (int)(numPixels/3.0 + 0.5));//text right
                tbry = (int)(tbly+m_printFont.getCharHeight()); //text bottom;
        
                String digitizerOut;
        
                if (i == numDivisions)
                    digitizerOut = Res.noXlt("0");
                else 
                    digitizerOut = nf.mgFormatNum(realWorldSegmentFixed, baseROWSegment>=0?0:-baseROWSegment);

                // Text is centred across a band two thirds of a segment wide on each side of the
                // tick, with the y at the band's bottom.
                dev.drawText( digitizerOut, new Point((tlx+trx)/2, tbry), true);
            }
        }

        // Sets the width so that x plus width lands on the zero point; the next loop then starts
        // each segment at the end of the previous one.
        newStep.width = cent.x - (int)(numPixels*numSegments/2.0+0.5)+ numPixels - newStep.x;

        //draw the second half of the scale bar
        for (int i = 1; i<numSegments;i++) {
            newStep.x += newStep.width;
            newStep.width = numPixels;
            newStep.y = cent.y - 3*size1;

            if (i%2 == 0) {
                newStep.height = 2*size1;
                blackBrush.setColor(48);
                dev.useBrush(blackBrush);
                dev.drawRectangle(newStep, false); // first bar
    
                newStep.y += newStep.height;
                newStep.height = 2*size1;
                blackBrush.setColor(51);
                dev.useBrush(blackBrush);
                dev.drawRectangle(newStep, false); // middle bar
    
                newStep.y += newStep.height;
                newStep.height = 2*size1;
                blackBrush.setColor(48);
                dev.useBrush(blackBrush);
                dev.drawRectangle(newStep, false);  // last bar
            } else  {
                newStep.height = cent.y+3*size1-newStep.y;
                blackBrush.setColor(48);
                dev.useBrush(blackBrush);
                dev.drawRectangle(newStep, false); // one bar for all
            }

            newX[0] = newStep.x + newStep.width;
            newX[1] = newX[0] ;
            newY[0] = newStep.y+newStep.height;
            newY[1] = newY[0] +2*size1;
    
            dev.drawPolyline(newX,newY,2,false);//draw division line

            //draw text
            tlx =(int)(newX[0] - (int)(numPixels/3.0 + 0.5)); //text left
            tbly =(int)(newY[1]+2*size1);  //text top
            trx =(int)(newX[0] + (int)(numPixels/3.0 + 0.5));//text right
            tbry = (int)(tbly+m_printFont.getCharHeight()); //text bottom;
            tplace = new Point((tlx+trx)/2, tbry);
    
            String digitizerOut = nf.mgFormatNum(i*realWorldSegmentFixed, baseROWSegment>=0?0:-baseROWSegment);
            dev.drawText(digitizerOut, tplace, true);

            // After the last label, the unit name is centred across the full inner width, 4*size1
            // below the labels.
            if (i == numSegments-1) {
                tlx = bc.left; //text left
                tbly = tbry + 4*size1;
                trx = bc.right;
                tbry = (int)(tbly + m_printFont.getCharHeight());
                tplace = new Point((tlx+trx)/2, tbry);
    
                dev.drawText(rsb, tplace, true);
            }
        }
        
        // Restores the clip saved before drawing, so later components are not limited to this
        // bound.
        dev.getGraphics().setClip(saveClip);
   }

   // private methods
   private OpsFont initPrintFont() {
        OpsFont f = new OpsFont(Res.IDS_JC_SAN_SERIF, 2, false, 10, 1.0f, 0.0f, 0,
                    BkMode.TRANSPARENT, 255, HorizontalTextAlignment.CENTER, VerticalTextAlignment.HALFLINE);
        f.setColor(51);
        return f;
    }  
}
