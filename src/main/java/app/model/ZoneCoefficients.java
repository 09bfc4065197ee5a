/*
 * Holds six boxed Float coefficients set by the constructor. Each may be null, and unboxing a null
 * one into a float throws NullPointerException.
 */
package app.model;

public class ZoneCoefficients {
    public Float coefficient1;
    public Float coefficient2;
    public Float coefficient3;
    public Float coefficient4;
    public Float coefficient5;
    public Float coefficient6;

    public ZoneCoefficients(Float coefficient1, Float coefficient2, Float coefficient3, Float coefficient4, Float coefficient5, Float coefficient6) {
        this.coefficient1 = coefficient1;
        this.coefficient2 = coefficient2;
        this.coefficient3 = coefficient3;
        this.coefficient4 = coefficient4;
        this.coefficient5 = coefficient5;
        this.coefficient6 = coefficient6;
    }
}
