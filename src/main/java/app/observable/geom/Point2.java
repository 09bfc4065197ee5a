/*
 * Mutable 2D point of two public doubles, with value equality and a comma-separated text form.
 */
package app.observable.geom;

public final class Point2 {
    public double x;
    public double y;

    public Point2() {
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Point2)) return false;
        if (o == this) return true;

        Point2 other = (Point2)o;
        // Uses == on doubles, so NaN coordinates never match and 0.0 equals -0.0.
        return other.y == y && other.x == x;
    }

    @Override
    public String toString() {
        return String.format("%f, %f", x, y);
    }

    public Point2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
