/*
 * Base for reading one named value from a data object: resolve rejects a null instance and
 * delegates to the subclass's readValue, turning any Exception it throws into an
 * IllegalArgumentException.
 */
package app.chart.binding;

import android.annotation.SuppressLint;

public abstract class PropertyPath
{
    public String name;

    public PropertyPath(String name){
        // The name must be non-null and non-empty, since subclasses build field or method names
        // from it.
        if (name == null || name.equals(""))
            throw new IllegalArgumentException("value cannot be null or empty");
        if (this.name == null || !this.name.equals(name))
            this.name = name;
    }

    @SuppressLint("all")
    public Object resolve(Object instance){
        if (instance == null) throw new IllegalArgumentException("instance cannot be null");
        try {
            return readValue(instance);
        } catch (Exception e) {
            // Only Exception subclasses are caught here; the Error thrown by both accessors is not
            // an Exception, so it passes through unchanged.
            throw new IllegalArgumentException(String.format(
                    "Reflection failed for argument and property name. Reflection exception: %s", e.toString()));
        }
    }

    public abstract Object readValue(Object Instance);

}
