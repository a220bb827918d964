// Stand-in for the B4X library class bctoast (declared only; no member is used).
package b4j.udxlog_win;

public class bctoast {
}
