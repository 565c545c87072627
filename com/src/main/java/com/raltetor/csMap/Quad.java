package com.raltetor.csMap;

// Flip flags: bit 1 negates x, bit 2 negates y, bit 4 swaps the axes.
class Quad {
   public static void F(double[] out, double x, double y, double x_offset, double y_offset, short flip_flag) {
      if((flip_flag & 4) == 0) {
         out[0] = ((flip_flag & 1) != 0?-x:x) + x_offset;
         out[1] = ((flip_flag & 2) != 0?-y:y) + y_offset;
      } else {
         out[1] = ((flip_flag & 1) != 0?-x:x) + x_offset;
         out[0] = ((flip_flag & 2) != 0?-y:y) + y_offset;
      }

   }

   public static void I(double[] out, double[] xpnt, double x_offset, double y_offset, short flip_flag) {
      double[] xy_loc = new double[]{0.0D, 0.0D};
      xy_loc[0] = (flip_flag & 1) != 0?-(((flip_flag & 4) == 0?xpnt[0]:xpnt[1]) - x_offset):((flip_flag & 4) == 0?xpnt[0]:xpnt[1]) - x_offset;
      xy_loc[1] = (flip_flag & 2) != 0?-(((flip_flag & 4) == 0?xpnt[1]:xpnt[0]) - y_offset):((flip_flag & 4) == 0?xpnt[1]:xpnt[0]) - y_offset;
      out[0] = xy_loc[0];
      out[1] = xy_loc[1];
   }

   /**
    * The corners are re-sorted per axis because a flip can swap min and max. A bound array shorter
    * than two elements throws before any write, so the caught exception leaves both arrays
    * unchanged.
    */
   public static void MM(double[] minBnd, double[] maxBnd, double x_offset, double y_offset, short flip_flag) {
      try {
         double[] min_xy = new double[2];
         double[] max_xy = new double[2];
         F(min_xy, minBnd[0], minBnd[1], x_offset, y_offset, flip_flag);
         F(max_xy, maxBnd[0], maxBnd[1], x_offset, y_offset, flip_flag);
         minBnd[0] = min_xy[0] <= max_xy[0]?min_xy[0]:max_xy[0];
         minBnd[1] = min_xy[1] <= max_xy[1]?min_xy[1]:max_xy[1];
         maxBnd[0] = max_xy[0] >= min_xy[0]?max_xy[0]:min_xy[0];
         maxBnd[1] = max_xy[1] >= min_xy[1]?max_xy[1]:min_xy[1];
      } catch (ArrayIndexOutOfBoundsException ex) {
         ;
      }

   }
}
