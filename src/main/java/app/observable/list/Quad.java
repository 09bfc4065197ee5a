/*
 * Mutable holder of four doubles, all 0 by default, with copying and value equality.
 */
package app.observable.list;

public class Quad {
    public double first = 0;
    public double second = 0;
    public double third = 0;
    public double fourth = 0;

    public Quad(){

    }

    public Quad(double first, double second, double third, double fourth){
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;

    }

    @Override
    public Object clone() {
        // Copies through the constructor instead of super.clone, giving an independent Quad.
        return new Quad(first, second, third, fourth);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Quad)) return false;
        if (o == this) return true;

        Quad other = (Quad)o;
        // Compares with ==, so any NaN field makes equality false.
        return other.fourth == fourth && other.first == first && other.third == third && other.second == second;
    }
}
