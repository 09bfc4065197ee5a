package app.ext.util.num.ints.hash;

public final class IntMath {

    private IntMath() {
    }

    /** Mixes value into the running hash, as a 31-based hash code does. */
    public static int mix(int hash, int value) {
        return 31 * hash + value;
    }
}
