package app.chart.attribute;

/**
 * Hands out the int keys under which chart nodes keep their attributes, one per registration.
 */
public final class AttributeRegistry {

    public static int count;

    public static synchronized int register(Class<?> owner, String name) {
        return register(owner, name, 0);
    }

    public static synchronized int register(Class<?> owner, String name, int flags) {
        return ++count;
    }
}
