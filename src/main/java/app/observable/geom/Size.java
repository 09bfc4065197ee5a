/*
 * Mutable width and height pair with half-dimension helpers and value equality on both fields.
 */
package app.observable.geom;

public final class Size {
    public double width;
    public double height;

    public Size() {
    }

    public static Size zero(){
        return new Size(0.0, 0.0);
    }

    public double halfHeight(){
        return height / 2;
    }

    public double halfWidth(){
        return width / 2;
    }


    @Override
    public boolean equals(Object o) {
        if(o instanceof Size){
            Size rhsValue = (Size)o;
            return width == rhsValue.width && height == rhsValue.height;
        }

        // Non-Size arguments fall back to Object reference equality, which yields false here since
        // o is not this Size.
        return super.equals(o);
    }

    public Size(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
