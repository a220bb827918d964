package b4j.udxlog_win;

/**
 * Declared by the other modules; no member is used.
 */
public class gpx_modul {
}
