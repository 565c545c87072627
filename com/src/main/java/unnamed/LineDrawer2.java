/*
 * Draws straight pixel lines using integer midpoint (Bresenham-style) stepping and hands every
 * pixel to the subclass through plot. moveTo sets the pen position and plots it. lineTo compares
 * the signed deltas to pick one of eight octant routines, each walking from the pen towards the
 * target, then moves the pen there. The currentX/currentY pair is the only state, so successive
 * lineTo calls chain from wherever the previous one ended.
 */
package unnamed;

// Class carrying out line-drawing operations
public abstract class LineDrawer2
{
  /**
   * Pen position, 0,0 until moveTo is called; every octant routine reads it as the start of the
   * line.
   */
  public int currentX;
  public int currentY;

  public abstract void plot(int x, int y);

  public void moveTo(int x, int y) {
    currentX = x; currentY = y;
    plot(currentX, currentY);
  }

  /**
   * x-major octants (1, 4, 5, 8) step x on every pixel and y-major ones (2, 3, 6, 7) step y. A
   * zero-length call falls into octant 6, whose loop never runs, so nothing is plotted. A
   * horizontal move to the right lands in octant 8.
   */
  public void lineTo(int x, int y) {
    int dx = (x - currentX);
    int dy = (y - currentY);
    if (dx > 0) {
      if (dy > 0) {
        if (dx > dy) {
          drawLineOctant1(x, y);
        } else {
          drawLineOctant2(x, y);
        }
      } else {
        if (dx < -dy) {
          drawLineOctant7(x, y);
        } else {
          drawLineOctant8(x, y);
        }
      }
    } else {
      if (dy > 0) {
        if (-dx < dy) {
          drawLineOctant3(x, y);
        } else {
          drawLineOctant4(x, y);
        }
      } else {
        if (dx < dy) {
          drawLineOctant5(x, y);
        } else {
          drawLineOctant6(x, y);
        }
      }
    }

    // The octant loops stop before plotting the target pixel, which appears only when a later
    // lineTo starts from it.
    currentX = x; currentY = y;
  }

  /**
   * Example for (0,0) to (5,2): e starts at -1 with dE=4 and dNE=-6. The loop plots
   * (0,0),(1,0),(2,1),(3,1),(4,2) and stops at px=5.
   */
  private void drawLineOctant1(int x, int y) {
    int e, dE, dNE;
    int dx = x - currentX;
    int dy = y - currentY;
    e = 2 * dy - dx;
    dE = 2 * dy;
    dNE = 2 * (dy - dx);
    int px = currentX;
    int py = currentY;
    while (px < x) {
      plot(px, py);
      if (e <= 0) {
        e += dE;
        px++;
      } else {
        e += dNE;
        px++;
        py++;
      }
    }
  }

  private void drawLineOctant2(int x, int y) {
    int e, dE, dNE;
    int dx = x - currentX;
    int dy = y - currentY;
    e = 2 * dx - dy;
    dE = 2 * dx;
    dNE = 2 * (dx - dy);
    int px = currentX;
    int py = currentY;
    while (py < y) {
      plot(px, py);
      if (e <= 0) {
        e += dE;
        py++;
      } else {
        e += dNE;
        px++;
        py++;
      }
    }
  }

  private void drawLineOctant3(int x, int y) {
    int e, dE, dNE;
    int dx = x - currentX;
    int dy = y - currentY;
    e = 2 * -dx - dy;
    dE = 2 * -dx;
    dNE = 2 * (-dx - dy);
    int px = currentX;
    int py = currentY;
    while (py < y) {
      plot(px, py);
      if (e <= 0) {
        e += dE;
        py++;
      } else {
        e += dNE;
        px--;
        py++;
      }
    }
  }

  private void drawLineOctant4(int x, int y) {
    int e, dE, dNE;
    int dx = x - currentX;
    int dy = y - currentY;
    e = 2 * dy - (-dx);
    dE = 2 * dy;
    dNE = 2 * (dy - (-dx));
    int px = currentX;
    int py = currentY;
    while (px > x) {
      plot(px, py);
      if (e <= 0) {
        e += dE;
        px--;
      } else {
        e += dNE;
        px--;
        py++;
      }
    }
  }

  private void drawLineOctant5(int x, int y) {
    int e, dE, dNE;
    int dx = x - currentX;
    int dy = y - currentY;
    e = 2 * -dy - (-dx);
    dE = 2 * (-dy);
    dNE = 2 * (-dy - (-dx));
    int px = currentX;
    int py = currentY;
    while (px > x) {
      plot(px, py);
      // Here a zero error takes the diagonal step, while octants 1 to 4 test e <= 0 and take the
      // straight step on a tie.
      if (e < 0) {
        e += dE;
        px--;
      } else {
        e += dNE;
        px--;
        py--;
      }
    }
  }

  private void drawLineOctant6(int x, int y) {
    int e, dE, dNE;
    int dx = x - currentX;
    int dy = y - currentY;
    e = 2 * (-dx) - (-dy);
    dE = 2 * (-dx);
    dNE = 2 * (-dx - (-dy));
    int px = currentX;
    int py = currentY;
    while (py > y) {
      plot(px, py);
      if (e < 0) {
        e += dE;
        py--;
      } else {
        e += dNE;
        px--;
        py--;
      }
    }
  }

  private void drawLineOctant7(int x, int y) {
    int e, dE, dNE;
    int dx = x - currentX;
    int dy = y - currentY;
    e = 2 * dx - (-dy);
    dE = 2 * dx;
    dNE = 2 * (dx - (-dy));
    int px = currentX;
    int py = currentY;
    while (py > y) {
      plot(px, py);
      if (e < 0) {
        e += dE;
        py--;
      } else {
        e += dNE;
        px++;
        py--;
      }
    }
  }

  private void drawLineOctant8(int x, int y) {
    int e, dE, dNE;
    int dx = x - currentX;
    int dy = y - currentY;
    e = 2 * (-dy) - dx;
    dE = 2 * (-dy);
    dNE = 2 * (-dy - dx);
    int px = currentX;
    int py = currentY;
    while (px < x) {
      plot(px, py);
      if (e < 0) {
        e += dE;
        px++;
      } else {
        e += dNE;
        px++;
        py--;
      }
    }
  }
}
