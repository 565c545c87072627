/*
 * Package-private holder whose constructor copies four integers into same-named fields.
 */
package symantec.itools.awt;

class HorizontalSliderTick {
  int x, y0, y1, v;
  HorizontalSliderTick(int x, int y0, int y1, int v) {
    this.x = x; this.y0 = y0; this.y1 = y1; this.v = v;
  }
}
