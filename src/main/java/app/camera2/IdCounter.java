package app.camera2;

/**
 * Pairs a fixed id with a mutable count that starts at 0.
 */
public class IdCounter {
    public final int id;
    public int counter;

    public IdCounter(int id) {
        this.counter = 0;
        this.id = id;
    }

}
