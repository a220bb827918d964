// Stand-in for the B4X library class xuiviewsutils (declared only; no member is used).
package b4j.udxlog_win;

public class xuiviewsutils {
}
