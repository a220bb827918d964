/*
 * Boots the JavaFX application and wires the program's modules together. main.main hands control
 * to JavaFX, whose App.start calls start on the JavaFX thread. start resets every module's process
 * globals, builds the main form and passes it to _appstart. _appstart fills the static folder
 * paths and window map in starter, builds the localizer before any page, registers the pages and
 * then builds the start-up lists. The remaining methods are callbacks: finished background jobs
 * report here, and the results go to the setup page or to views of the main page.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/**
 * Starts the program: runs every module's process globals, sets the folders, creates the main
 * form, the localizer and the pages, then loads the start-up lists.
 */
public class main {
    /**
     * Single shared instance; the module's state itself lives in the static fields below.
     */
    public static main mostCurrent = new main();
    /**
     * Runtime context handed to every page and module this class creates; it is built once, when
     * the class loads.
     */
    public static BA ba = new anywheresoftware.b4j.objects.FxBA("b4j.udxlog_win", "b4j.udxlog_win.main", null);

    static {
        // Fills the runtime's table of this class's subs so that they can be found and called by
        // name.
        ba.loadHtSubs(main.class);
    }

    public static Class<?> getObject() {
        return main.class;
    }

    public static void main(String[] args) {
        // Does not return until the JavaFX application exits; all further start-up happens in
        // App.start.
        javafx.application.Application.launch(App.class, args);
    }

    /** The JavaFX application; kept apart so that main starts from the class path. */
    public static class App extends javafx.application.Application {
        @Override
        public void start(javafx.stage.Stage stage) throws Exception {
            // The raw command-line arguments are passed on unchanged.
            main.start(getParameters().getRaw().toArray(new String[0]));
        }
    }

    /** Runs on the JavaFX thread: the process globals, then AppStart with a new main form. */
    public static void start(String[] args) throws Exception {
        // Must come before _appstart: it creates _xui and a first _mainform and resets the fields
        // that _appstart then overwrites.
        initializeProcessGlobals();
        anywheresoftware.b4j.objects.Form _form1 = new anywheresoftware.b4j.objects.Form();
        // 900 x 600 is only the starting size of the main form; saved window positions are applied
        // to the map and profile pages, not to this form.
        _form1.Initialize(ba, "", 900, 600);
        _appstart(_form1, args);
    }

    /**
     * Runs _process_globals of every module (and _service_create where present) once, as the
     * runtime does before AppStart.
     */
    public static void initializeProcessGlobals() throws Exception {
        main._process_globals();
        starter._process_globals();
        servicemodul._process_globals();
        dbutils._process_globals();
        service_zusatz_info._process_globals();
        get_gma_refs._process_globals();
        // get_gma_refs and gpx_service run their create step right after their own globals, so
        // that step sees freshly reset fields.
        get_gma_refs._service_create();
        gpx_service._process_globals();
        gpx_service._service_create();
        karte._process_globals();
        loc_service._process_globals();
        logcheck._process_globals();
        eqsl_upload._process_globals();
    }

public static Common __c = null;
public static anywheresoftware.b4j.objects.Form _mainform = null;
public static anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public static String _systrenner = "";
public static String _varversion = "";
public static b4j.udxlog_win.localizator _loc = null;
public static b4j.udxlog_win.setuppage _setuppage = null;
public static b4j.udxlog_win.logview _page_logview = null;
public static b4j.udxlog_win.osm_karte _page_osm_karte = null;
public static b4j.udxlog_win.streckenprofil _page_streckenprofil = null;
/**
 * Tile server of the map page, "T_Server" of the map settings.
 */
public static String _ftilteserver = "";
/**
 * Sets the folders, restores the window positions and creates the localizer and the pages in the
 * order the start-up lists need: the setup page's views are read by _start_genlisten.
 */
public static String  _appstart(anywheresoftware.b4j.objects.Form _form1,String[] _args) throws Exception{
b4xpagesmanager _pm = null;
tablogfilter _logfilter = null;
exportpage _exportpage = null;
_mainform = _form1;
// Platform path separator, used below to join DirData with the subfolder names.
_systrenner = java.io.File.separator;
_varversion = "1.0";
// Both subfolders are created before their paths are stored, so later reads and writes under them
// find the folders.
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.DirData("UDXLog_Win"),"Service");
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.DirData("UDXLog_Win"),"Karten");
starter._pfad_service = anywheresoftware.b4a.keywords.Common.File.DirData("UDXLog_Win")+_systrenner+"Service";
starter._pfad_karten = anywheresoftware.b4a.keywords.Common.File.DirData("UDXLog_Win")+_systrenner+"Karten";
starter._liste_gma_pos = starter._pfad_service;
starter._liste_gma_ar_trenner = ";";
// Saved positions are read if the file exists; otherwise an empty map is initialized, so
// _setformfrommap below always gets an initialized map.
if (anywheresoftware.b4a.keywords.Common.File.Exists(starter._pfad_service,"WindowPos.udx")) { 
starter._windowposm = anywheresoftware.b4a.keywords.Common.File.ReadMap(starter._pfad_service,"WindowPos.udx");
 }else {
starter._windowposm.Initialize();
 };
// The localizer must exist before setuppage._initialize, which fills its combo boxes with texts
// from main._loc.
_loc = new b4j.udxlog_win.localizator();
_loc._initialize(ba,anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"strings.txt");
// Created early, before the pages manager, but registered last; its views must hold the settings
// before _start_genlisten runs.
_setuppage = new b4j.udxlog_win.setuppage();
_setuppage._initialize(ba);
_pm = new b4j.udxlog_win.b4xpagesmanager();
_pm._initialize(ba,_mainform);
_page_osm_karte = new b4j.udxlog_win.osm_karte();
_page_osm_karte._initialize(ba);
// _addpageandcreate builds the page now, so its native form exists for _setformfrommap; the pages
// added with _addpage below are only registered.
b4xpages._addpageandcreate("OSM Karte",_page_osm_karte);
// "osm_karte" is the key of this page's entry in the window-position map.
starter._setformfrommap(starter._windowposm,b4xpages._getnativeparent(_page_osm_karte),"osm_karte");
_page_streckenprofil = new b4j.udxlog_win.streckenprofil();
_page_streckenprofil._initialize(ba);
b4xpages._addpageandcreate("StreckenProfil",_page_streckenprofil);
starter._setformfrommap(starter._windowposm,b4xpages._getnativeparent(_page_streckenprofil),"streckenprofil");
_logfilter = new b4j.udxlog_win.tablogfilter();
_logfilter._initialize(ba);
b4xpages._addpage("LogFilter",_logfilter);
_page_logview = new b4j.udxlog_win.logview();
_page_logview._initialize(ba);
b4xpages._addpage("Logview Page",_page_logview);
_exportpage = new b4j.udxlog_win.exportpage();
_exportpage._initialize(ba);
b4xpages._addpage("Export Page",_exportpage);
b4xpages._addpage("Setup Page",_setuppage);
// Runs only after every page is registered, because the lists read the setup page's settings.
starter._start_genlisten();
starter._modemaps_init();
return "";
}
/**
 * A GPX or reference job has ended: the setup page closes the progress dialogs and shows the result.
 */
public static String  _gpx_service_fin(boolean _success,String _err) throws Exception{
_setuppage._gpx_service_fin(_success,_err);
return "";
}
/**
 * Shows the stored name beside the call field, followed by the call's stored QSL info.
 */
public static String  _get_z_info_fin(String _info) throws Exception{
// Key is the base call from servicemodul._getcall, upper-cased; a call with no stored QSL info
// yields "".
String _qsl = BA.ObjectToString(starter._callqsl.GetDefault((Object)(servicemodul._getcall(b4xpages._mainpage()._txt_call.getText().trim()).toUpperCase()),(Object)("")));
// With info "A" and QSL info "B" the label shows "A / B"; with no QSL info it shows just "A".
b4xpages._mainpage()._lbl_z_info.setText(_info+((_qsl).equals("") ? "" : " / "+_qsl));
return "";
}
/**
 * Shows the summary of the eQSL upload; its lines end with "<BR>".
 */
public static String  _uploadtoeqsl_fin(String _msg) throws Exception{
servicemodul._progdiagalt_off();
// Replacing "<BR>" with nothing joins the lines in the message box.
_xui.MsgboxAsync(ba,_msg.replace("<BR>",""),"eQSL");
return "";
}
public static String  _progdiagalt_change(String _text) throws Exception{
// The progress dialog is drawn over the main page's root view.
servicemodul._progdiagalt_change(_text,b4xpages._mainpage()._root);
return "";
}
public static String  _process_globals() throws Exception{
_mainform = new anywheresoftware.b4j.objects.Form();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_systrenner = "";
_varversion = "";
_loc = null;
_setuppage = null;
_page_logview = null;
_page_osm_karte = null;
_page_streckenprofil = null;
// Default tile server; _appstart does not change it.
_ftilteserver = "https://a.tile.openstreetmap.org/";
return "";
}
}
