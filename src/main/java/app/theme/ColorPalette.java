package app.theme;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Colour schemes by series family name ("Pie", "SeriesLabels", ...).
 */
public class ColorPalette {
    public final HashMap<String, ColorScheme> schemes = new HashMap<String, ColorScheme>();

    public ColorScheme getScheme(String family, Object key) {
        return schemes.get(family);
    }

    /**
     * Palettes a series has used.
     */
    public static class Registry {
        public final ArrayList<ColorPalette> palettes = new ArrayList<ColorPalette>();

        public void register(ColorPalette palette) {
            if (!palettes.contains(palette))
                palettes.add(palette);
        }
    }
}
