package app.theme;

import java.util.HashMap;

/**
 * Colours a palette gives one series or slice, plus named extra settings.
 */
public class ColorScheme {
    public int fill;
    public int border;
    public float borderWidth;
    public int outline;
    public final HashMap<String, String> properties = new HashMap<String, String>();

    public String getProperty(String name, String defaultValue) {
        String value = properties.get(name);
        return value == null ? defaultValue : value;
    }
}
