// Stand-in for the B4X library class b4xcollections (declared only; no member is used).
package b4j.udxlog_win;

public class b4xcollections {
}
