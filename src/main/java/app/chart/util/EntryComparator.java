package app.chart.util;

import java.util.Comparator;

public class EntryComparator implements Comparator
{
  public EntryComparator(EntryList list)
  {
  }

  @Override
  public int compare(Object o1, Object o2)
  {
    EntryList.Entry l = (EntryList.Entry) o1;
    EntryList.Entry r = (EntryList.Entry) o2;
    // Entries sort by ascending date. A null date throws NullPointerException.
    return l.date.compareTo(r.date);
  }
}
