package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/**
 * Starts the program: creates the main form, the pages and the process-wide state.
 */
public class main {
    public static main mostCurrent = new main();
    public static BA ba = new anywheresoftware.b4j.objects.FxBA("b4j.udxlog_win", "b4j.udxlog_win.main", null);

    static {
        ba.loadHtSubs(main.class);
    }

    public static Class<?> getObject() {
        return main.class;
    }

public static Common __c = null;
public static String _systrenner = "";
public static String _varversion = "";
public static anywheresoftware.b4j.objects.Form _mainform = null;
public static b4j.udxlog_win.localizator _loc = null;
public static b4j.udxlog_win.setuppage _setuppage = null;
public static b4j.udxlog_win.logview _page_logview = null;
public static b4j.udxlog_win.osm_karte _page_osm_karte = null;
public static b4j.udxlog_win.streckenprofil _page_streckenprofil = null;
public static String _ftilteserver = "";
public static String  _gpx_service_fin(boolean _success,String _err) throws Exception{
throw new UnsupportedOperationException("issue 5: main._gpx_service_fin");
}
public static String  _get_z_info_fin(String _info) throws Exception{
throw new UnsupportedOperationException("issue 5: main._get_z_info_fin");
}
public static String  _uploadtoeqsl_fin(String _msg) throws Exception{
throw new UnsupportedOperationException("issue 5: main._uploadtoeqsl_fin");
}
public static String  _progdiagalt_change(String _text) throws Exception{
throw new UnsupportedOperationException("issue 5: main._progdiagalt_change");
}
}
