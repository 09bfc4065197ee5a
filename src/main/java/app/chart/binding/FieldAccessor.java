/*
 * Reads a named field by reflection, looking only among fields declared on the instance's own
 * runtime class and turning off access checks first; any failure is rethrown as an Error.
 */
package app.chart.binding;

import java.lang.reflect.Field;

public class FieldAccessor extends PropertyPath {

    public FieldAccessor(String name) {
        super(name);
    }

    @Override
    public Object readValue(Object instance) {
        try {
            Field field = instance.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(instance);
        } catch (Exception e) {
            throw new Error(e);
        }
    }
}
