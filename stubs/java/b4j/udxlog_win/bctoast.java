// Stand-in for the B4X library class bctoast (created by starter; no member is used).
package b4j.udxlog_win;

/**
 * No members here, unlike the library toast class.
 */
public class bctoast {
}
