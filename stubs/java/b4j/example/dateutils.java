// Stand-in for the B4X library class dateutils (date helpers).
package b4j.example;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;

public class dateutils {
    /** Ticks (ms) of local midnight at the start of that day. */
    public static long _setdate(int year, int month, int day) {
        return LocalDate.of(year, month, day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public static int _numberofdaysinmonth(int month, int year) {
        return YearMonth.of(year, month).lengthOfMonth();
    }
}
