/*
 * Orders DateAxis.DateEntry objects ascending by their date field.
 */
package app.chart.util;

import java.util.Comparator;

public class EntryComparator implements Comparator
{
  public EntryComparator(DateAxis list)
  {
  }

  @Override
  public int compare(Object o1, Object o2)
  {
    // Arguments that are not DateEntry objects throw ClassCastException.
    DateAxis.DateEntry l = (DateAxis.DateEntry) o1;
    DateAxis.DateEntry r = (DateAxis.DateEntry) o2;
    return l.date.compareTo(r.date);
  }
}
