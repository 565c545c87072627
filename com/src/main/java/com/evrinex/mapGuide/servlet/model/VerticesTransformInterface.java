/*
 * Declares conversions between device coordinates held in java.awt Point and Rectangle and two
 * other spaces: one using FloatPoint and FloatRectangle, and one using DoublePoint. Each method
 * writes its result into the second argument, which the caller supplies.
 */
package com.evrinex.mapGuide.servlet.model;

import com.evrinex.mapGuide.ops.geometry.DoublePoint;
import com.evrinex.mapGuide.ops.geometry.FloatPoint;
import com.evrinex.mapGuide.ops.geometry.FloatRectangle;

import java.awt.Point;
import java.awt.Rectangle;

public interface VerticesTransformInterface {
   
   // methods for converting between device and other coordinate spaces
   public void transformPointDtoA(Point devPoint, FloatPoint pt);
   public void transformPointAtoD(FloatPoint pt, Point devPoint);
   public void transformExtentDtoA(Rectangle rect, FloatRectangle extent);
   public void transformExtentAtoD(FloatRectangle extent, Rectangle rect);
   public void transformPointMtoD(DoublePoint pmcs, Point pdevice);
   public void transformPointDtoM(Point pdevice, DoublePoint pmcs);
}
