package app.util.touch;

import java.util.List;
import java.util.Map;

/**
 * maps a pattern id to the touch sequences which identify it.
 */
public class GestureTable {
    /**
     * Each id maps to alternative sequences. Matching any one of them selects that id.
     */
    public Map<Integer, List<List<Integer>>> patterns;

    public GestureTable(Map<Integer, List<List<Integer>>> patterns) {
        this.patterns = patterns;
    }
}
