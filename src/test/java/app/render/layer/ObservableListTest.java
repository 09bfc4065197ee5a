package app.render.layer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ObservableListTest {

    @Test
    public void indexesFollowInsertsAndRemovesBeforeTheEnd() {
        ObservableList<DateParser> list = new ObservableList<DateParser>(new LayerListener());
        DateParser a = new DateParser(), b = new DateParser(), c = new DateParser(), d = new DateParser();
        list.add(a);
        list.add(c);
        list.add(1, b); // a b c
        assertEquals(2, c.index);
        list.add(0, d); // d a b c
        list.remove(1); // d b c
        assertEquals(1, b.index);
        assertEquals(2, c.index);
        list.remove(d); // b c
        assertEquals(0, b.index);
        assertEquals(1, c.index);
    }
}
