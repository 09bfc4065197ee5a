/*
 * Mutable axis-aligned rectangle given by origin and size, with a derived center and edges, value
 * equality and rounding to whole numbers.
 */
package app.observable.geom;

public final class Rect2 {
    public double width;
    public double height;
    public double x;
    public double y;

    public Rect2() {
    }

    /**
     * Adds 0.5 then truncates each field, so for non-negative values 2.5 becomes 3 and 2.4 becomes
     * 2; the int results are widened back through the double constructor.
     */
    public static Rect2 round(Rect2 bounds){
        return new Rect2(
            (int)(bounds.x + 0.5),
            (int)(bounds.y + 0.5),
            (int)(bounds.width + 0.5),
            (int)(bounds.height + 0.5));
    }

    /**
     * Uses the size constructor, leaving x and y at their default 0.
     */
    public static Rect2 zero(){
        return new Rect2(0.0, 0.0);
    }

    /**
     * Midpoint of each axis, e.g. x 10 and width 4 give a center x of 12.
     */
    public Point2 center(){
        return new Point2(x + width / 2, y + height / 2);
    }

    public double right(){
        return x + width;
    }

    public double bottom(){
        return y + height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Rect2)) return false;
        if (o == this) return true;

        Rect2 other = (Rect2)o;
        return other.width == width && other.height == height && other.x == x && other.y == y;
    }

    @Override
    public String toString() {
        return String.format("X: %f, Y: %f, W: %f, H: %f", x, y, width, height);
    }

    public Rect2(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public Rect2(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
