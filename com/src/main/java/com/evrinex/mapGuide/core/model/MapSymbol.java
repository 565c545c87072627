/*
 * An OpsSymbol that carries an object name, which it sets as the drawing tool's label before each
 * draw. fitToSize rotates the corners of the symbol's original rectangle, measures their bounding
 * box, and scales the symbol so that box fits a given width and height.
 */
package com.evrinex.mapGuide.core.model;

import com.evrinex.mapGuide.locale.Res;
import com.evrinex.mapGuide.mwf.MwfSymbolAttrs;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;
import com.evrinex.mapGuide.ops.geometry.OpsSymbol;
import com.evrinex.mapGuide.ops.geometry.OpsSymbolDef;
import com.evrinex.mapGuide.ops.geometry.SymbolTransform;
import com.evrinex.mapGuide.ops.graphics.OpsDevice;
import com.evrinex.mapGuide.ops.graphics.SymbolDrawingTool;

/**
*
* MapSymbol.java
*
* OpsSymbol with label.
*
*/

public class MapSymbol extends OpsSymbol
{
	private String m_objectName;

        public MapSymbol( OpsSymbolDef symbolDef, FloatPoint location, 
				 float textSize, String objectName )
        {
                super(symbolDef, location, textSize, textSize, 0.0f);
		m_objectName = objectName;
        }

	public void draw( OpsDevice device, boolean isTextActive )
	{
                SymbolDrawingTool sdt = getSymbolDrawingTool();
                if (null != sdt)
                {
			// The label is set only when a drawing tool exists. super.draw runs in either case.
			if (m_objectName.length() > 0)
			{
                        	sdt.setLabelString(m_objectName);
			}
			else
			{
				sdt.setLabelString(Res.noXlt(""));
			}
                }
                super.draw(device, isTextActive);
	}

        /*
         * Scales the symbol so that its rotated bounding box fits within
         * the given box, keeping its aspect ratio, and applies the
         * symbol's rotation.
         */
	public void fitToSize(MwfSymbolAttrs symAttrs,
			      float width, float height)
	{
		float originalSymbolWidth  = symAttrs.getWidth();
		float originalSymbolHeight = symAttrs.getHeight();

		FloatPoint orp = new FloatPoint( 0.0f, 0.0f );
		FloatPoint anc = new FloatPoint( 0.0f, 0.0f );

		SymbolTransform transform = new SymbolTransform( orp,
						1.0f, 1.0f, symAttrs.getRotation(), anc );

		// Corners of the unrotated symbol, in order (0,0), (w,0), (w,h), (0,h), turned about the
		// origin at unit scale.
		float[] symHandleX = new float[4];
		float[] symHandleY = new float[4];

		symHandleX[0] = symHandleX[3] = 0;
		symHandleX[1] = symHandleX[2] = originalSymbolWidth;

		symHandleY[0] = symHandleY[1] = 0;
		symHandleY[2] = symHandleY[3] = originalSymbolHeight;

		float[] symRotHandleX = new float[4];
		float[] symRotHandleY = new float[4];

		transform.transformPoints( symHandleX, symHandleY, 4, 
					  symRotHandleX, symRotHandleY );

		FloatRectangle bbox = new FloatRectangle();

		bbox.setOrigin( new FloatPoint( symRotHandleX[ 0 ], 
					      symRotHandleY[ 0 ] ) );

		// Starts the box at the first rotated corner and grows it to cover the other three.
		for (int id=1; id<4; id++)
			bbox.add( symRotHandleX[ id ], symRotHandleY[ id ] );

		float symbolRecWidth  = bbox.width;
		float symbolRecHeight = bbox.height;

		// A zero-size symbol is treated as 1 by 1, so the divisions below do not divide by zero.
		if (symbolRecWidth == 0 && symbolRecHeight == 0)
		{
			symbolRecWidth  = 1;
			symbolRecHeight = 1;
		}

 		// Calculate the scale factor of the symbol first.
		float sfmw          = 1;
		float sfmh          = 1;
		float scale         = 1;
		// When only the width is zero, the height ratio sets the scale. For a 10 by 20 symbol at
		// rotation 0 and a 50 by 50 box, sfmw is 5, sfmh is 2.5 and the scale is 2.5.
		if (symbolRecWidth == 0)
			sfmw = height  / symbolRecHeight;
		else
			sfmw = width  / symbolRecWidth;
		if (symbolRecHeight == 0)
			scale  = sfmw;
		else
		{ 	sfmh = height  / symbolRecHeight;
                	scale = Math.min(sfmw, sfmh);
		}

		// The scale multiplies the unrotated size, so the 10 by 20 example becomes 25 by 50. The
		// rotation is then applied as given.
		setSize(originalSymbolWidth * scale, originalSymbolHeight * scale);
		setRotation(symAttrs.getRotation());
	}
}
