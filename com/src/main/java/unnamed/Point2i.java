/*
 * Mutable integer point whose clone builds a new Point2i with equal coordinates.
 */
package unnamed;

public class Point2i implements Cloneable {
    public int x;
    public int y;
    
    public Point2i(int x, int y) {
        this.x = x;
        this.y = y;
    }
    
    public Object clone() {
        return new Point2i(x, y);
    }
}
