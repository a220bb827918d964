/*
 * Holds the program-wide shared state as static fields and fills it at start-up: lists and maps
 * for reference prefixes, countries and call signs, SQLite handles, fragments of an HTML map page,
 * log column names and a character transliteration table. _process_globals allocates the
 * collections and fixed strings, and _start_genlisten then reads bundled and user files into them
 * and runs _callliste by name to build the call list from a small SQLite database. Window geometry
 * passes through _windowposm: the two save methods write per-form keys into it and persist the
 * whole map, and _setformfrommap applies stored values to a form while keeping it on a screen.
 * _start_genlisten calls Initialize and Add on objects that exist only after _process_globals, so
 * that order is required.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;

import javafx.stage.Screen;

public class starter {
    /**
     * Single shared instance; every field and method of the class is static, so this object
     * carries no state of its own.
     */
    public static starter mostCurrent = new starter();
    /**
     * Context for this module; the static block registers the methods through it, and each catch
     * block stores its exception here so LastException(ba) can report it.
     */
    public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.starter", null);

    public static Common __c;
    public static JFX _fx;
    public static bctoast _toast;
    /**
     * _windowposm gathers the saved geometry of every form under keys made of the form name, with
     * spaces turned into underscores, plus a suffix such as _left or _iconified; each save writes
     * the whole map out.
     */
    public static Map _windowposm, _windowposd;
    /**
     * Column list of the log table; the same names, apart from the auto-increment id, are placed
     * into _colname in _process_globals.
     */
    public static String _tablegenquery;
    public static List _varprefixlist;
    /**
     * The seven prefix groups are filled by _start_genlisten from gma_references.txt according to
     * the tag after the colon, or from built-in lists when that file cannot be read.
     */
    public static List _varrefprefix_1;
    public static List _varrefprefix_2;
    public static List _varrefprefix_3;
    public static List _varrefprefix_2_a;
    public static List _varrefprefix_2_b;
    public static List _varrefprefix_3_a;
    public static List _varrefprefix_3_b;
    public static Map _liste_gma;
    public static String _liste_gma_pos;
    public static List _liste_gma_ar;
    public static String _liste_gma_ar_trenner;
    public static Map _sota_assoz;
    public static List _liste_berge;
    /**
     * Call list chosen by _callliste: read from a text file or, in Auto mode, the calls in
     * calls.db whose counter is at least five.
     */
    public static List _liste2;
    public static String _vers_bergliste;
    public static List _varcotadllist;
    public static List _variotalist;
    public static List _variotalist_2;
    public static List _vartplist;
    public static Map _varcountryassoz;
    public static Map _callname;
    public static Map _callloc;
    public static Map _callqsl;
    public static String _varfilter;
    public static String _varfilterold;
    public static SQL _sql_t;
    public static String _sql_t_datei;
    public static String _pfad_syslog;
    public static String _pfad_service;
    public static String _pfad_karten;
    public static boolean _progdialogspin_run;
    public static boolean _progdialogalt_run;
    public static boolean _progdialogbar_run;
    public static String _vardatumtrenn;
    public static byte _vardatumposd;
    public static byte _vardatumposm;
    public static byte _vardatumposy;
    /**
     * _colnamealias takes up to 11 localized headers split from txt_LogHead; _colname holds the
     * database column names at fixed indexes.
     */
    public static String[] _colnamealias;
    public static String[] _colname;
    /**
     * Single characters mapped to ASCII replacement text, built at the end of _start_genlisten.
     */
    public static Map _mreplace;
    /**
     * None of the three fragments is a complete page: grund opens the script and the init
     * function, ende_1 continues init, and ende_2 finishes it and closes the page.
     */
    public static String _karte_html_grund;
    public static String _karte_html_ende_1;
    public static String _karte_html_ende_2;
    /**
     * Opened at the start of each _callliste run and closed at its end.
     */
    public static SQL _sql_calls;
    /**
     * Lookup maps keyed by mode name, filled by _modemaps_init.
     */
    public static Map _mode_map;
    public static Map _mode_cbr;
    public static Map _mode_edi;
    public static Map _data_edi;
    public static Map _data_cbr;
    public static b4j.example.cssutils _cssutils;
    public static b4j.example.dateutils _dateutils;
    public static b4j.udxlog_win.main _main;
    public static b4j.udxlog_win.servicemodul _servicemodul;
    public static b4j.udxlog_win.dbutils _dbutils;
    public static b4j.udxlog_win.service_zusatz_info _service_zusatz_info;
    public static b4j.udxlog_win.comaputilities _comaputilities;
    public static b4j.udxlog_win.dxcc_modul _dxcc_modul;
    public static b4j.udxlog_win.eqsl_upload _eqsl_upload;
    public static b4j.udxlog_win.get_gma_refs _get_gma_refs;
    public static b4j.udxlog_win.gpx_modul _gpx_modul;
    public static b4j.udxlog_win.gpx_service _gpx_service;
    public static b4j.udxlog_win.karte _karte;
    public static b4j.udxlog_win.loc_service _loc_service;
    public static b4j.udxlog_win.logcheck _logcheck;
    public static b4j.udxlog_win.merge_service _merge_service;
    public static b4j.udxlog_win.setup _setup;
    public static b4j.udxlog_win.b4xcollections _b4xcollections;
    public static b4j.udxlog_win.b4xpages _b4xpages;
    public static b4j.udxlog_win.httputils2service _httputils2service;
    public static b4j.udxlog_win.xuiviewsutils _xuiviewsutils;

    static {
        // Registers this class's methods with the context so they can be run by name, as
        // CallSubNew does for CallListe in _start_genlisten.
        ba.loadHtSubs(starter.class);
        // Only under a context whose class name ends in ShellBA are the SHELL and CREATE events
        // raised; with the FxBA created above this branch is skipped.
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.starter", ba);
        }
        // Every field starts as null, empty or false; the collections stay null until
        // _process_globals allocates them, so other methods here fail on null fields if run first.
        __c = null;
        _fx = null;
        _toast = null;
        _windowposm = null;
        _windowposd = null;
        _tablegenquery = "";
        _varprefixlist = null;
        _varrefprefix_1 = null;
        _varrefprefix_2 = null;
        _varrefprefix_3 = null;
        _varrefprefix_2_a = null;
        _varrefprefix_2_b = null;
        _varrefprefix_3_a = null;
        _varrefprefix_3_b = null;
        _liste_gma = null;
        _liste_gma_pos = "";
        _liste_gma_ar = null;
        _liste_gma_ar_trenner = "";
        _sota_assoz = null;
        _liste_berge = null;
        _liste2 = null;
        _vers_bergliste = "";
        _varcotadllist = null;
        _variotalist = null;
        _variotalist_2 = null;
        _vartplist = null;
        _varcountryassoz = null;
        _callname = null;
        _callloc = null;
        _callqsl = null;
        _varfilter = "";
        _varfilterold = "";
        _sql_t = null;
        _sql_t_datei = "";
        _pfad_syslog = "";
        _pfad_service = "";
        _pfad_karten = "";
        _progdialogspin_run = false;
        _progdialogalt_run = false;
        _progdialogbar_run = false;
        _vardatumtrenn = "";
        _vardatumposd = 0;
        _vardatumposm = 0;
        _vardatumposy = 0;
        _colnamealias = null;
        _colname = null;
        _mreplace = null;
        _karte_html_grund = "";
        _karte_html_ende_1 = "";
        _karte_html_ende_2 = "";
        _sql_calls = null;
        _mode_map = null;
        _mode_cbr = null;
        _mode_edi = null;
        _data_edi = null;
        _data_cbr = null;
        _cssutils = null;
        _dateutils = null;
        _main = null;
        _servicemodul = null;
        _dbutils = null;
        _service_zusatz_info = null;
        _comaputilities = null;
        _dxcc_modul = null;
        _eqsl_upload = null;
        _get_gma_refs = null;
        _gpx_modul = null;
        _gpx_service = null;
        _karte = null;
        _loc_service = null;
        _logcheck = null;
        _merge_service = null;
        _setup = null;
        _b4xcollections = null;
        _b4xpages = null;
        _httputils2service = null;
        _xuiviewsutils = null;
    }

    /**
     * Returns the class itself; _start_genlisten passes it to CallSubNew as the target that owns
     * CallListe.
     */
    public static Class<?> getObject() {
        return starter.class;
    }
/**
 * Opens or creates calls.db in _pfad_service, maintains its Calls table, fills _liste2 according
 * to the Setup_Pos_CallListe setting and closes the database. It is reached through CallSubNew
 * from _start_genlisten and returns an empty string.
 */
public static String _callliste() throws Exception{
long _now = 0L;
int _j = 0;
String _call = "";
anywheresoftware.b4a.objects.collections.List _fliste2 = null;
SQL.ResultSetWrapper _rsets = null;
boolean _autoliste = false;
anywheresoftware.b4a.keywords.Common.LogImpl("2118554625","=== Lade Call Liste ===",0);
// An existing database is opened with the create flag false and trimmed: counters are capped and
// stale rows removed before any list is read.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_pfad_service,"calls.db")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("2118554628","=C== Existiert, Counter begrenzen und alte Löschen",0);
_sql_calls.InitializeSQLite(_pfad_service,"calls.db",anywheresoftware.b4a.keywords.Common.False);
// Caps counters, e.g. a call counted 37 times drops to 10. The following delete uses a cutoff of
// now minus 380 days in milliseconds: 380 × 86,400,000 = 32,832,000,000, far beyond int range,
// which is why the day length is a long literal.
_sql_calls.ExecNonQuery("UPDATE Calls SET Counter = 10 WHERE Counter > 10");
// drop calls not heard for 380 days unless they are protected
_sql_calls.ExecNonQuery("DELETE FROM Calls WHERE LastHeard < "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(anywheresoftware.b4a.keywords.Common.DateTime.getNow()-((long)(86400000L)*380)))+" AND DontDelete <> 1");
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("2118554633","=C== Wird angelegt",0);
// A missing database is created with the create flag true, then given its table and seeded from
// the bundled callliste.txt.
_sql_calls.InitializeSQLite(_pfad_service,"calls.db",anywheresoftware.b4a.keywords.Common.True);
// Call is the primary key, so each call sign has at most one row.
_sql_calls.ExecNonQuery("CREATE TABLE IF NOT EXISTS Calls (Call TEXT PRIMARY KEY,LastHeard INTEGER, Counter INTEGER, DontDelete INTEGER)");
_fliste2 = new anywheresoftware.b4a.objects.collections.List();
_fliste2 = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"callliste.txt");
// One timestamp for all seeded rows, so every seeded call counts as last heard at the moment the
// database was created.
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.LogImpl("2118554639",BA.NumberToString(_now),0);
{
final int step = 1;
final int limit = (int) (_fliste2.getSize()-1);
// Runs over indexes 0 to size-1; for an empty file the limit is -1 and the body never runs.
for (_j = (int) (0) ; (step > 0 && _j <= limit) || (step < 0 && _j >= limit); _j = ((int)(0 + _j + step)) ) {
_call = BA.ObjectToString(_fliste2.Get(_j));
// Blank or whitespace-only lines are skipped; other lines are trimmed before the insert.
if (_call.trim().length()>0) { 
// Seeded rows get Counter 5 and DontDelete 0. INSERT OR REPLACE turns a call listed twice into one
// row, and 5 meets the Auto query's threshold, so a freshly created database yields the whole seed
// list in Auto mode.
_sql_calls.ExecNonQuery2("INSERT OR REPLACE INTO Calls VALUES (?, ?, 5, 0)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_call.trim()),(Object)(_now)}));
 };
 }
};
 };
// _liste2 is reset before the mode switch; if a load then fails outside Auto mode it stays this
// empty list.
_liste2.Initialize();
try {
// switchObjectToInt gives 0 for Extern, 1 for Auto and -1 for anything else, so the default value
// Intern, like any unknown text, takes the default branch.
switch (BA.switchObjectToInt(main._setuppage._kvs._setupkey.GetDefault("Setup_Pos_CallListe","Intern"),"Extern","Auto")) {
case 0: {
anywheresoftware.b4a.keywords.Common.LogImpl("2118554657","=C== Lade exteren Call Liste",0);
// Path is the log folder, the system separator and Listen; ReadList replaces the list object with
// one entry per line, taken as is without the trimming and blank skipping used when seeding.
_liste2 = anywheresoftware.b4a.keywords.Common.File.ReadList(main._setuppage._varlogpfad+main._systrenner+"Listen","callliste.txt");
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.LogImpl("2118554660","=C== Auto Liste laden....",0);
// Tells the catch block that the Auto query was under way, so a failure there falls back to the
// bundled list.
_autoliste = true;
_rsets = new SQL.ResultSetWrapper();
// calls heard at least five times
_rsets = _sql_calls.ExecQuery("SELECT Call FROM Calls WHERE Counter >=5");
while (_rsets.NextRow()) {
// Column 0 of each row is the call sign selected above.
_liste2.Add((Object)(_rsets.GetString2(((int)(0)))));
 }
;
anywheresoftware.b4a.keywords.Common.LogImpl("2118554667","=C== Anzahl: "+BA.NumberToString(_liste2.getSize()),0);
 break; }
default: {
anywheresoftware.b4a.keywords.Common.LogImpl("2118554669","=C== Lade Interne Call Liste",0);
_liste2 = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"callliste.txt");
 break; }
}
;
 } 
       catch (Exception e) {
			// The error is stored and logged; only when the Auto branch was taken is a replacement
			// list loaded, otherwise _liste2 keeps whatever it held when the exception hit.
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2118554673","Fehler beim Einlesen der Call Liste_Berge, File.Exists erkennt es nicht, daher SOTA_assoz",0);
if (_autoliste) { 
anywheresoftware.b4a.keywords.Common.LogImpl("2118554675","Lade Interne Call Liste",0);
_liste2 = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"callliste.txt");
 };
 };
// The handle is closed after each run, so any later use of _sql_calls has to initialize it again.
_sql_calls.Close();
return "";
}
/**
 * Stores a form's window state under keys built from the name with spaces replaced by underscores,
 * e.g. "Log Book" gives Log_Book_iconified, Log_Book_left, Log_Book_top, Log_Book_width and
 * Log_Book_height, then writes _windowposm to WindowPos.udx in _pfad_service.
 */
public static String  _formtomap_save(Form _f,String _formname) throws Exception{
JavaObject _jo = null;
boolean _f_iconified = false;
anywheresoftware.b4a.keywords.Common.LogImpl("2118358018","Write Window Pos nach: "+_pfad_service,0);
anywheresoftware.b4a.keywords.Common.LogImpl("2118358019","Target: : "+_formname,0);
// The Form is wrapped in a JavaObject to reach its JavaFX stage field and ask whether the window
// is minimized.
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _f);
_f_iconified = BA.ObjectToBoolean(_jo.GetFieldJO("stage").RunMethod("isIconified",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_windowposm.Put((Object)(_formname.replace(" ","_")+"_iconified"),(Object)(_f_iconified));
// While minimized only the flag is updated; the four geometry keys keep what was last saved in the
// normal state, so restoring does not pick up minimized bounds.
if (!_f_iconified) { 
_windowposm.Put((Object)(_formname.replace(" ","_")+"_left"),(Object)(_f.getWindowLeft()));
_windowposm.Put((Object)(_formname.replace(" ","_")+"_top"),(Object)(_f.getWindowTop()));
_windowposm.Put((Object)(_formname.replace(" ","_")+"_width"),(Object)(_f.getWindowWidth()));
_windowposm.Put((Object)(_formname.replace(" ","_")+"_height"),(Object)(_f.getWindowHeight()));
 };
anywheresoftware.b4a.keywords.Common.LogImpl("2118358037",BA.ObjectToString(_windowposm),0);
// WriteMap rewrites the whole file with every entry currently in _windowposm, so the entries of
// other forms are written again on each save.
anywheresoftware.b4a.keywords.Common.File.WriteMap(_pfad_service,"WindowPos.udx",_windowposm);
return "";
}
/**
 * Same keys as _formtomap_save, but from given numbers instead of a live form, and iconified is
 * always stored as false. The parameter order puts height before width, unlike the key order
 * written below.
 */
public static String  _formtomap_save2(double _left,double _top,double _height,double _width,String _formname) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("2118423554","Write Window Pos 2 nach: "+_pfad_service,0);
_windowposm.Put((Object)(_formname.replace(" ","_")+"_iconified"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_windowposm.Put((Object)(_formname.replace(" ","_")+"_left"),(Object)(_left));
_windowposm.Put((Object)(_formname.replace(" ","_")+"_top"),(Object)(_top));
_windowposm.Put((Object)(_formname.replace(" ","_")+"_width"),(Object)(_width));
_windowposm.Put((Object)(_formname.replace(" ","_")+"_height"),(Object)(_height));
anywheresoftware.b4a.keywords.Common.LogImpl("2118423568",BA.ObjectToString(_windowposm),0);
anywheresoftware.b4a.keywords.Common.File.WriteMap(_pfad_service,"WindowPos.udx",_windowposm);
return "";
}
/**
 * Reaches the form's stage field through JavaObject and switches it to full-screen mode; no
 * geometry is saved or restored here.
 */
public static String  _maximizeform(Form _f) throws Exception{
JavaObject _jo = null;
JavaObject _stage = null;
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _f);
_stage = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _jo.GetField("stage"));
_stage.RunMethod("setFullScreen",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.True)});
return "";
}
/**
 * Initialize empties each map first, so repeated calls start fresh. _mode_map sorts modes into
 * groups 1 and 2, _mode_cbr gives a two-letter code, e.g. SSB gives PH and RTTY gives RY, and
 * _mode_edi gives a number. ATV appears only in _mode_edi, so looking it up in the other two finds
 * no entry.
 */
public static String  _modemaps_init() throws Exception{
_mode_map.Initialize();
_mode_map.Put((Object)("AM"),(Object)(1));
_mode_map.Put((Object)("FM"),(Object)(1));
_mode_map.Put((Object)("SSB"),(Object)(1));
_mode_map.Put((Object)("CW"),(Object)(2));
_mode_map.Put((Object)("RTTY"),(Object)(2));
_mode_map.Put((Object)("SSTV"),(Object)(2));
_mode_cbr.Initialize();
_mode_cbr.Put((Object)("AM"),(Object)("PH"));
_mode_cbr.Put((Object)("FM"),(Object)("FM"));
_mode_cbr.Put((Object)("SSB"),(Object)("PH"));
_mode_cbr.Put((Object)("CW"),(Object)("CW"));
_mode_cbr.Put((Object)("RTTY"),(Object)("RY"));
_mode_cbr.Put((Object)("SSTV"),(Object)("DG"));
_mode_edi.Initialize();
_mode_edi.Put((Object)("SSB"),(Object)(1));
_mode_edi.Put((Object)("CW"),(Object)(2));
_mode_edi.Put((Object)("AM"),(Object)(5));
_mode_edi.Put((Object)("FM"),(Object)(6));
_mode_edi.Put((Object)("RTTY"),(Object)(7));
_mode_edi.Put((Object)("SSTV"),(Object)(8));
_mode_edi.Put((Object)("ATV"),(Object)(9));
return "";
}
/**
 * Allocates every collection, both SQL handles and the fixed strings; until it runs these fields
 * are null from the static block. It must run before _start_genlisten, which calls Initialize and
 * Add on these objects.
 */
public static String  _process_globals() throws Exception{
_fx = new JFX();
_toast = new bctoast();
_windowposm = new anywheresoftware.b4a.objects.collections.Map();
_windowposd = new anywheresoftware.b4a.objects.collections.Map();
// The literal is split into joined pieces; the resulting text reads as one continuous statement,
// with id as an auto-increment key followed by the columns named in _colname.
_tablegenquery = "CREATE TABLE log (id INTEGER PRIMARY KEY AUTOINCREMENT, Datum TEXT, Zeit TEXT, Call TEXT, S"+"end TEXT, Recive TEXT,Band TEXT, Mode TEXT, vomBerg TEXT, zumBerg TEXT, Kommentar TEXT,GMA_Up"+"load TEXT, QSL_SND TEXT, QSL_SND_Date TEXT, QSL_RCV TEXT)";
_varprefixlist = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_1 = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_2 = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_3 = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_2_a = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_2_b = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_3_a = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_3_b = new anywheresoftware.b4a.objects.collections.List();
_liste_gma = new anywheresoftware.b4a.objects.collections.Map();
_liste_gma_pos = "";
_liste_gma_ar = new anywheresoftware.b4a.objects.collections.List();
_liste_gma_ar_trenner = "";
_sota_assoz = new anywheresoftware.b4a.objects.collections.Map();
_liste_berge = new anywheresoftware.b4a.objects.collections.List();
_liste2 = new anywheresoftware.b4a.objects.collections.List();
_vers_bergliste = "";
_varcotadllist = new anywheresoftware.b4a.objects.collections.List();
_variotalist = new anywheresoftware.b4a.objects.collections.List();
_variotalist_2 = new anywheresoftware.b4a.objects.collections.List();
_vartplist = new anywheresoftware.b4a.objects.collections.List();
_varcountryassoz = new anywheresoftware.b4a.objects.collections.Map();
_callname = new anywheresoftware.b4a.objects.collections.Map();
_callloc = new anywheresoftware.b4a.objects.collections.Map();
_callqsl = new anywheresoftware.b4a.objects.collections.Map();
_varfilter = "";
_varfilterold = "";
_sql_t = new SQL();
_sql_t_datei = "";
_pfad_syslog = "";
_pfad_service = "";
_pfad_karten = "";
_progdialogspin_run = anywheresoftware.b4a.keywords.Common.False;
_progdialogalt_run = anywheresoftware.b4a.keywords.Common.False;
_progdialogbar_run = anywheresoftware.b4a.keywords.Common.False;
_vardatumtrenn = "";
_vardatumposd = (byte)(0);
_vardatumposm = (byte)(0);
_vardatumposy = (byte)(0);
// Eleven header slots, all empty until _start_genlisten copies in the localized txt_LogHead parts.
_colnamealias = new String[(int) (11)];
java.util.Arrays.fill(_colnamealias,"");
// Fifteen column-name slots, all starting as empty strings; the assignments below set each named
// slot by index.
_colname = new String[(int) (15)];
java.util.Arrays.fill(_colname,"");
_colname[(int) (0)] = "Datum";
_colname[(int) (1)] = "Zeit";
_colname[(int) (2)] = "Call";
_colname[(int) (3)] = "Send";
_colname[(int) (4)] = "Recive";
_colname[(int) (5)] = "Band";
_colname[(int) (6)] = "Mode";
_colname[(int) (7)] = "vomBerg";
_colname[(int) (8)] = "zumBerg";
_colname[(int) (9)] = "Kommentar";
_colname[(int) (11)] = "GMA_Upload";
_colname[(int) (12)] = "QSL_SND";
_colname[(int) (13)] = "QSL_SND_Date";
_colname[(int) (14)] = "QSL_RCV";
_mreplace = new anywheresoftware.b4a.objects.collections.Map();
// Page head and map setup: an OpenStreetMap base layer, a vector layer named Berge, and marker
// style objects for point features; the script block and init function are left open for the text
// that follows.
_karte_html_grund = "\n<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n<title>Erstellt mit UDXLog</title>\n\n<script Type=\"text/javascript\"\n   src=\"https://openlayers-host.example/OpenLayers/OpenLayers.js\"></script>\n\n<script Type=\"text/javascript\">\n  PROJECTION_4326 = new OpenLayers.Projection(\"EPSG:4326\");\n  PROJECTION_MERC = new OpenLayers.Projection(\"EPSG:900913\");\n\n  function init() {\n     map = new OpenLayers.Map(\"map\", {\n      controls : [ new OpenLayers.Control.PanZoomBar(),\n        new OpenLayers.Control.Navigation(),\n        new OpenLayers.Control.LayerSwitcher(),\n        new OpenLayers.Control.MousePosition(),\n        new OpenLayers.Control.Attribution()],\n      maxExtent : new OpenLayers.Bounds(-20037508.34, -20037508.34, 20037508.34, 20037508.34),\n      numZoomLevels : 18,\n      maxResolution : 156543,\n      units : 'm',\n      projection : PROJECTION_MERC,\n      displayProjection : PROJECTION_4326\n    });\n\n    // OSM Layer\n    var osmLayer = new OpenLayers.Layer.OSM(\"OpenStreetMap\");\n    map.addLayer(osmLayer);\n\n    \n    // Vector Layer\n    var VectorLayer = new OpenLayers.Layer.Vector(\"Berge\");\n    map.addLayer(VectorLayer);\n\n\tvar b_b = {externalGraphic: 'https://www.cqgma.org/pins/b_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar y_b = {externalGraphic: 'https://www.cqgma.org/pins/y_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar r_b = {externalGraphic: 'https://www.cqgma.org/pins/r_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar g_b = {externalGraphic: 'https://www.cqgma.org/pins/g_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar b_y = {externalGraphic: 'https://www.cqgma.org/pins/b_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar y_y = {externalGraphic: 'https://www.cqgma.org/pins/y_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar r_y = {externalGraphic: 'https://www.cqgma.org/pins/r_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar g_y = {externalGraphic: 'https://www.cqgma.org/pins/g_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar b_r = {externalGraphic: 'https://www.cqgma.org/pins/b_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar y_r = {externalGraphic: 'https://www.cqgma.org/pins/y_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar r_r = {externalGraphic: 'https://www.cqgma.org/pins/r_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar g_r = {externalGraphic: 'https://www.cqgma.org/pins/g_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar b_g = {externalGraphic: 'https://www.cqgma.org/pins/b_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar y_g = {externalGraphic: 'https://www.cqgma.org/pins/y_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar r_g = {externalGraphic: 'https://www.cqgma.org/pins/r_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar g_g = {externalGraphic: 'https://www.cqgma.org/pins/g_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\n\tvar icon0 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/green-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar icon1 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/red-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar icon2 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/yellow-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar icon3 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/blue-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar icon4 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/purple-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\n";
// Continues init with a select control on the vector layer and hooks the select and unselect
// handlers defined in ende_2.
_karte_html_ende_1 = "\n\t\t\n    // Interaction; not needed for initial display.\n    selectControl = new OpenLayers.Control.SelectFeature(VectorLayer);\n    map.addControl(selectControl);\n    selectControl.activate();\n\n    VectorLayer.events.on({\n\t'featureselected' : onFeatureSelect,\n\t'featureunselected' : onFeatureUnselect\n    });\n";
// Uses a variable named center that none of the three fragments declares, so text placed before
// this fragment must define it; the map is centred there at zoom 8, then the popup handlers, the
// full-size map style and the page body close it out.
_karte_html_ende_2 = "\n    var centerAsMerc = center.transform(PROJECTION_4326, PROJECTION_MERC);\n    map.setCenter(centerAsMerc, 8);\n  }\n\n  // code of: http://docs.openlayers.org/library/overlays.html#displaying-popups\n\n  function onPopupClose(evt) {\n\t// 'this' is the popup.\n    selectControl.unselect(this.feature);\n  }\n\n  function onFeatureSelect(evt) {\n    feature = evt.feature;\n    popup = new OpenLayers.Popup.FramedCloud(\"featurePopup\",\n      feature.geometry.getBounds().getCenterLonLat(),\n        new OpenLayers.Size(5, 5), \"<br>\"\n          + feature.attributes.title + \"<br>\"\n          + feature.attributes.description, null, true,\n        onPopupClose);\n    feature.popup = popup;\n    popup.feature = feature;\n    map.addPopup(popup);\n  }\n\n  function onFeatureUnselect(evt) {\n    feature = evt.feature;\n    if (feature.popup) {\n      popup.feature = null;\n      map.removePopup(feature.popup);\n      feature.popup.destroy();\n      feature.popup = null;\n    }\n  }\n</script>\n\n<style type=\"text/css\">\nhtml,body,#map {\n  width: 100%;\n  height: 100%;\n  margin: 0;\n}\n</style>\n\n</head>\n<body onload=\"init()\">\n  <div id=\"map\"></div>\n</body>\n</html>\n";
_sql_calls = new SQL();
_mode_map = new anywheresoftware.b4a.objects.collections.Map();
_mode_cbr = new anywheresoftware.b4a.objects.collections.Map();
_mode_edi = new anywheresoftware.b4a.objects.collections.Map();
_data_edi = new anywheresoftware.b4a.objects.collections.Map();
_data_cbr = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * Applies the geometry stored under name_left, _top, _width and _height and then checks it against
 * each screen. The name is used as given, without the space-to-underscore step of the save
 * methods, so a name containing spaces finds no saved keys.
 */
public static String  _setformfrommap(anywheresoftware.b4a.objects.collections.Map _windowpos,Form _f,String _formname) throws Exception{
boolean _lv = false;
boolean _th = false;
JFX.ScreenWrapper _scr = null;
anywheresoftware.b4a.keywords.Common.LogImpl("2118292484","+++++++++++++++++++++++++++++++++++++++\n"+"SetFrom Map: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_formname))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_windowpos.getObject())+"",0);
try {
// If any step in the try block throws, the values already applied stay on the form and the error
// is only logged.
_f.setWindowLeft(BA.ObjectToNumber(_windowpos.Get((Object)(_formname+"_left"))));
_f.setWindowTop(BA.ObjectToNumber(_windowpos.Get((Object)(_formname+"_top"))));
_f.setWindowWidth(BA.ObjectToNumber(_windowpos.Get((Object)(_formname+"_width"))));
_f.setWindowHeight(BA.ObjectToNumber(_windowpos.Get((Object)(_formname+"_height"))));
_lv = anywheresoftware.b4a.keywords.Common.False;
_th = anywheresoftware.b4a.keywords.Common.False;
// keep the window on one of the available screens
{
// Each screen is checked in turn; the left edge counts as visible if it lies within any screen's
// horizontal bounds and the top edge if it lies within any screen's vertical bounds, tested
// separately so they may match different screens.
final anywheresoftware.b4a.BA.IterableList screens = JFX.getScreens();
final int count = screens.getSize()
;int index = 0;
;
for (; index < count;index++){
_scr = (JFX.ScreenWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.ScreenWrapper(), (Screen)(screens.Get(index)));
if (_f.getWindowLeft()>=_scr.getMinX() && _f.getWindowLeft()<=_scr.getMaxX()) { 
_lv = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("2118292505","Left",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2118292506","Screen min "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_scr.getMinX()))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_scr.getMaxX()))+"",0);
 };
if (_f.getWindowTop()>=_scr.getMinY() && _f.getWindowTop()<=_scr.getMaxY()) { 
_th = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("2118292511","Top",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2118292512","Screen min "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_scr.getMinY()))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_scr.getMaxY()))+"",0);
 };
// Oversized windows shrink to the bound minus a margin: with a screen maxY of 1080 a height of
// 1200 becomes 1030, and with maxX 1920 a width of 2000 becomes 1900 below. This runs for each
// screen, so a later, smaller screen can shrink the window again.
if (_f.getWindowHeight()>_scr.getMaxY()) { 
_f.setWindowHeight(_scr.getMaxY()-50);
anywheresoftware.b4a.keywords.Common.LogImpl("2118292517","Hight",0);};
if (_f.getWindowWidth()>_scr.getMaxX()) { 
_f.setWindowWidth(_scr.getMaxX()-20);
anywheresoftware.b4a.keywords.Common.LogImpl("2118292522","Width",0);};
 }
};
// An edge that matched no screen is moved to 0, bringing a window saved beyond all current screens
// back to the origin.
if (anywheresoftware.b4a.keywords.Common.Not(_lv)) { 
_f.setWindowLeft(0);
anywheresoftware.b4a.keywords.Common.LogImpl("2118292527","Left 1",0);};
if (anywheresoftware.b4a.keywords.Common.Not(_th)) { 
_f.setWindowTop(0);
anywheresoftware.b4a.keywords.Common.LogImpl("2118292531","Top 1",0);};
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2118292534","Fehler beim einlesen von "+_formname,0);
anywheresoftware.b4a.keywords.Common.LogImpl("2118292535",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
if ((_formname).equals("setup_page")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("2118292540","Info: "+BA.NumberToString(_f.getWindowHeight()),0);};
anywheresoftware.b4a.keywords.Common.LogImpl("2118292543","-------------------------------------------------------",0);
return "";
}
/**
 * Loads all lookup data in a fixed order: built-in prefix lists, asset maps, call info maps,
 * reference prefix groups, the mountain list, the call list through _callliste, the locator map,
 * localized column headers, date format setup and the transliteration table. Most reads log or
 * fall back on failure; the mountain list read is not guarded, so its failure ends the method
 * before the later steps run.
 */
public static String  _start_genlisten() throws Exception{
String _ar = "";
int _i = 0;
String[] _sp = null;
int _j = 0;
String[] _colname_alt = null;
anywheresoftware.b4a.objects.collections.List _refliste = null;
_varprefixlist.Initialize();
// Call-sign prefixes, kept in lower case.
_varprefixlist.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"da","db","dc","dd","de","df","dg","dh","dj","dk","dl","dm","dn","do","dq","dr","ok","ol","om","sp","sq","sn","so","hf","hg","oe","hb","pa","pe","pg","pi","pf","ph","pc","oz","sm","sk","sa","se","sc","si","sg","sj","sf"}));
_varcotadllist.Initialize();
_varcotadllist.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"BBN","BLB","BOB","BRB","FBN","HBN","HHB","KAB","MVB","NBN","NRB","NSB","OBB","RBN","RPB","SAB","SAR","SAX","SHB","SWB","THB","WBB","WNB","WSB"}));
_vartplist.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"TPBM","TPDO","TPKA","TPLI","TPSA","TPSX","TPTH","TPUS"}));
_variotalist.Initialize();
_variotalist.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"EU","AS","AF","NA","SA","OC","AN"}));
_variotalist.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"EU","AS","AF","NA","SA","OC","AN"}));
// Continent codes with a trailing hyphen, in the same order as _variotalist, so index i in one
// list matches index i in the other.
_variotalist_2.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"EU-","AS-","AF-","NA-","SA-","OC-","AN-"}));
_varcountryassoz.Initialize();
try {
anywheresoftware.b4a.keywords.Common.LogImpl("2118226966","Lese ContryAssoz File",0);
// If the asset cannot be read the assignment never happens and the map stays the empty one
// initialized above.
_varcountryassoz = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"countryassoz.txt");
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2118226969","ContryAssoz File exestiert nicht",0);
 };
_sota_assoz.Initialize();
try {
// Same fallback as above: a failed read leaves _sota_assoz empty.
_sota_assoz = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"assoz_sota.txt");
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2118226979","File assoz_SOTA existiert nicht",0);
 };
_callname.Initialize();
// Each map is returned by service_zusatz_info._readmapnamen for the given key word and replaces
// the one initialized just before.
_callname = service_zusatz_info._readmapnamen("Name");
_callloc.Initialize();
_callloc = service_zusatz_info._readmapnamen("Locator");
_callqsl.Initialize();
_callqsl = service_zusatz_info._readmapnamen("QSL");
_varrefprefix_1.Initialize();
_varrefprefix_2.Initialize();
_varrefprefix_3.Initialize();
_varrefprefix_2_a.Initialize();
_varrefprefix_2_b.Initialize();
_varrefprefix_3_a.Initialize();
_varrefprefix_3_b.Initialize();
_refliste = new anywheresoftware.b4a.objects.collections.List();
// Any exception while reading or splitting switches to the built-in lists in the catch block;
// entries already added from the file stay and the fallback entries are appended after them.
try {
anywheresoftware.b4a.keywords.Common.LogImpl("2118227005","Referenzliste wird geladen, File: gma_references.txt",0);
_refliste = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"gma_references.txt");
// each line is "prefix:group"
{
final int step = 1;
final int limit = (int) (_refliste.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
// Splits on the colon, e.g. "DL:2" gives DL and 2, so DL goes to _varrefprefix_2, and "EA1:3_a"
// puts EA1 into _varrefprefix_3_a.
_sp = anywheresoftware.b4a.keywords.Common.Regex.Split(":",BA.ObjectToString(_refliste.Get(_i)));
// Lines without a colon, and lines whose tag matches none of the seven group names, are skipped.
if (_sp.length>1) { 
switch (BA.switchObjectToInt(_sp[(int) (1)],"1","2","3","2_a","2_b","3_a","3_b")) {
case 0: {
_varrefprefix_1.Add((Object)(_sp[(int) (0)]));
 break; }
case 1: {
_varrefprefix_2.Add((Object)(_sp[(int) (0)]));
 break; }
case 2: {
_varrefprefix_3.Add((Object)(_sp[(int) (0)]));
 break; }
case 3: {
_varrefprefix_2_a.Add((Object)(_sp[(int) (0)]));
 break; }
case 4: {
_varrefprefix_2_b.Add((Object)(_sp[(int) (0)]));
 break; }
case 5: {
_varrefprefix_3_a.Add((Object)(_sp[(int) (0)]));
 break; }
case 6: {
_varrefprefix_3_b.Add((Object)(_sp[(int) (0)]));
 break; }
}
;
 };
 }
};
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2118227022","Achtung, Referenzliste konnte nicht geladen werden!!!, Backup wird eingespielt",0);
// Fallback groups, used only when gma_references.txt cannot be read.
_varrefprefix_1.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"F","W","I","M","G"}));
_varrefprefix_2.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"6K","9A","9H","9V","CT","CU","DA","DL","DM","EC","EI","ES","FA","FC","FK","FR","GD","GI","GM","GW","HA","HB","HG","HL","IT","JA","JW","LA","LB","LX","LZ","MM","MW","OD","OE","OF","OH","OK","OL","OM","ON","OV","OX","OY","OZ","PA","PB","SA","SM","SO","SP","SV","TF","TK","UT","XG","YO","YP","YU","ZS","ZT"}));
_varrefprefix_2_a.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"E2","E5","E7","K1","K6","R1","R2","R3","R4","R5","R6","R7","R8","S5","V5","W1","W2","W3","W6","W9","Z3"}));
_varrefprefix_2_b.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"6K","9A","9H","9V"}));
_varrefprefix_3.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"KLA","KLF","KLS"}));
_varrefprefix_3_a.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"AX2","AX3","AX4","CT3","EA1","EA2","EA3","EA4","EA5","EA6","EA7","EA8","EC1","EC2","EC3","EC4","EC6","EC7","EC8","EC9","HB0","HB9","IS0","JA5","JA6","JA8","KH6","KP4","OM0","OE0","OF0","S50","PJ2","PJ4","PJ5","PJ6","PJ7","VA7","VE1","VE2","VE6","VE7","VE9","VK1","VK2","VK3","VK4","VK5","VK6","VK7","VK8","VK9","VP8","ZL1","ZL3","ZL7","ZL8","ZL9"}));
_varrefprefix_3_b.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"K0M","K4T","K5N","K5T","K4C","R9U","W4A","W4C","W4G","W4K","W4T","W4V","W5A","W5M","W5N","W5O","W5T","W0C","W0D","W0M","W0N","W7A","W7I","W7M","W7N","W7O","W7U","W7W","W7Y","W8M","W8O","W8V"}));
 };
_liste_berge.Initialize();
// The setup page's radio button chooses between the Listen folder under the log path and the
// bundled asset.
if (main._setuppage._rb_listen_extern.getSelected()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.LogImpl("2118227045","Lade externe Berg Liste",0);
_liste_berge = anywheresoftware.b4a.keywords.Common.File.ReadList(main._setuppage._varlogpfad+main._systrenner+"Listen","bergliste.txt");
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("2118227048","Lade interne Berg Liste",0);
_liste_berge = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"bergliste.txt");
 };
// For an empty list _vers_bergliste keeps its previous value, the empty string set in
// _process_globals.
if (_liste_berge.getSize()>0) { 
_ar = BA.ObjectToString(_liste_berge.Get((int) (0)));
// a first line containing '#' carries the list version
if (_ar.contains("#")) { 
// contains finds a '#' anywhere in the line, while the version text is always cut from index 2,
// e.g. "# abc" gives "Bergliste, Vers. abc"; the header line is then removed so only mountain
// entries remain.
_vers_bergliste = "Bergliste, Vers. "+_ar.substring((int) (2));
_liste_berge.RemoveAt((int) (0));
 }else {
// Without a header the version text is a single space.
_vers_bergliste = " ";
 };
 };
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,getObject(),"CallListe");
_liste_gma.Initialize();
try {
_liste_gma = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"gma_locator.txt");
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2118227079","Err mit Liste gma_locator",0);
 };
// The localized header is split on ';' into the alias slots; more than 11 parts would exceed
// _colnamealias, and with fewer the remaining slots stay empty.
_colname_alt = anywheresoftware.b4a.keywords.Common.Regex.Split(";",main._loc._localize("txt_LogHead"));
{
final int step = 1;
final int limit = (int) (_colname_alt.length-1);
_j = (int) (0) ;
for (;_j <= limit ;_j = _j + step ) {
_colnamealias[_j] = _colname_alt[_j];
 }
};
servicemodul._datumformatservice();
_mreplace.Initialize();
// transliteration of accented characters; printable ASCII maps to itself below
_mreplace = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("\u00c0"),(Object)("A"),(Object)("\u00c1"),(Object)("A"),(Object)("\u00c2"),(Object)("A"),(Object)("\u00c3"),(Object)("A"),(Object)("\u00c4"),(Object)("AE"),(Object)("\u00c5"),(Object)("A"),(Object)("\u0100"),(Object)("A"),(Object)("\u0102"),(Object)("A"),(Object)("\u0104"),(Object)("A"),(Object)("\u01cd"),(Object)("A"),(Object)("\u01fa"),(Object)("A"),(Object)("\u00c6"),(Object)("AE"),(Object)("\u01fc"),(Object)("AE"),(Object)("\u00c7"),(Object)("C"),(Object)("\u0106"),(Object)("C"),(Object)("\u0108"),(Object)("C"),(Object)("\u010a"),(Object)("C"),(Object)("\u010c"),(Object)("C"),(Object)("\u00d0"),(Object)("D"),(Object)("\u010e"),(Object)("D"),(Object)("\u0110"),(Object)("D"),(Object)("\u00c8"),(Object)("E"),(Object)("\u00c9"),(Object)("E"),(Object)("\u00ca"),(Object)("E"),(Object)("\u00cb"),(Object)("E"),(Object)("\u0112"),(Object)("E"),(Object)("\u0114"),(Object)("E"),(Object)("\u0116"),(Object)("E"),(Object)("\u0118"),(Object)("E"),(Object)("\u011a"),(Object)("E"),(Object)("\u011c"),(Object)("G"),(Object)("\u0120"),(Object)("G"),(Object)("\u0122"),(Object)("G"),(Object)("\u011e"),(Object)("G"),(Object)("\u0124"),(Object)("H"),(Object)("\u0126"),(Object)("H"),(Object)("\u00cc"),(Object)("I"),(Object)("\u00cd"),(Object)("I"),(Object)("\u00ce"),(Object)("I"),(Object)("\u00cf"),(Object)("I"),(Object)("\u0128"),(Object)("I"),(Object)("\u012a"),(Object)("I"),(Object)("\u012c"),(Object)("I"),(Object)("\u012e"),(Object)("I"),(Object)("\u0130"),(Object)("I"),(Object)("\u01cf"),(Object)("I"),(Object)("\u0132"),(Object)("J"),(Object)("\u0134"),(Object)("J"),(Object)("\u0136"),(Object)("K"),(Object)("\u0139"),(Object)("L"),(Object)("\u013b"),(Object)("L"),(Object)("\u013d"),(Object)("L"),(Object)("\u013f"),(Object)("L"),(Object)("\u0141"),(Object)("L"),(Object)("\u0143"),(Object)("N"),(Object)("\u0145"),(Object)("N"),(Object)("\u0147"),(Object)("N"),(Object)("\u00d1"),(Object)("N"),(Object)("\u00d2"),(Object)("O"),(Object)("\u00d3"),(Object)("O"),(Object)("\u00d4"),(Object)("O"),(Object)("\u00d5"),(Object)("O"),(Object)("\u00d6"),(Object)("OE"),(Object)("\u00d8"),(Object)("O"),(Object)("\u014c"),(Object)("O"),(Object)("\u014e"),(Object)("O"),(Object)("\u0150"),(Object)("O"),(Object)("\u01a0"),(Object)("O"),(Object)("\u01d1"),(Object)("O"),(Object)("\u01fe"),(Object)("O"),(Object)("\u0154"),(Object)("R"),(Object)("\u0156"),(Object)("R"),(Object)("\u0158"),(Object)("R"),(Object)("\u015a"),(Object)("S"),(Object)("\u015c"),(Object)("S"),(Object)("\u015e"),(Object)("S"),(Object)("\u0160"),(Object)("S"),(Object)("\u0162"),(Object)("T"),(Object)("\u0164"),(Object)("T"),(Object)("\u0166"),(Object)("T"),(Object)("\u0168"),(Object)("U"),(Object)("\u016a"),(Object)("U"),(Object)("\u016c"),(Object)("U"),(Object)("\u016e"),(Object)("U"),(Object)("\u0170"),(Object)("U"),(Object)("\u0172"),(Object)("U"),(Object)("\u00d9"),(Object)("U"),(Object)("\u00da"),(Object)("U"),(Object)("\u00db"),(Object)("U"),(Object)("\u00dc"),(Object)("UE"),(Object)("\u01af"),(Object)("U"),(Object)("\u01d3"),(Object)("U"),(Object)("\u01d5"),(Object)("U"),(Object)("\u01d7"),(Object)("U"),(Object)("\u01d9"),(Object)("U"),(Object)("\u01db"),(Object)("U"),(Object)("\u00df"),(Object)("ss"),(Object)("\u0174"),(Object)("W"),(Object)("\u00dd"),(Object)("Y"),(Object)("\u0176"),(Object)("Y"),(Object)("\u0178"),(Object)("Y"),(Object)("\u0179"),(Object)("Z"),(Object)("\u017b"),(Object)("Z"),(Object)("\u017d"),(Object)("Z"),(Object)("\u00e0"),(Object)("a"),(Object)("\u00e1"),(Object)("a"),(Object)("\u00e2"),(Object)("a"),(Object)("\u00e3"),(Object)("a"),(Object)("\u00e4"),(Object)("ae"),(Object)("\u00e5"),(Object)("a"),(Object)("\u0101"),(Object)("a"),(Object)("\u0103"),(Object)("a"),(Object)("\u0105"),(Object)("a"),(Object)("\u01ce"),(Object)("a"),(Object)("\u01fb"),(Object)("a"),(Object)("\u00e6"),(Object)("ae"),(Object)("\u0153"),(Object)("oe"),(Object)("\u01fd"),(Object)("ae"),(Object)("\u0107"),(Object)("c"),(Object)("\u0109"),(Object)("c"),(Object)("\u010b"),(Object)("c"),(Object)("\u010d"),(Object)("c"),(Object)("\u00e7"),(Object)("c"),(Object)("\u010f"),(Object)("d"),(Object)("\u0111"),(Object)("d"),(Object)("\u00e8"),(Object)("e"),(Object)("\u00e9"),(Object)("e"),(Object)("\u00ea"),(Object)("e"),(Object)("\u00eb"),(Object)("e"),(Object)("\u0113"),(Object)("e"),(Object)("\u0115"),(Object)("e"),(Object)("\u0117"),(Object)("e"),(Object)("\u0119"),(Object)("e"),(Object)("\u011b"),(Object)("e"),(Object)("\u017f"),(Object)("f"),(Object)("\u0192"),(Object)("f"),(Object)("\u011d"),(Object)("g"),(Object)("\u011f"),(Object)("g"),(Object)("\u0121"),(Object)("g"),(Object)("\u0123"),(Object)("g"),(Object)("\u0125"),(Object)("h"),(Object)("\u0127"),(Object)("h"),(Object)("\u00ec"),(Object)("i"),(Object)("\u00ed"),(Object)("i"),(Object)("\u00ee"),(Object)("i"),(Object)("\u00ef"),(Object)("i"),(Object)("\u0131"),(Object)("i"),(Object)("\u012f"),(Object)("i"),(Object)("\u012d"),(Object)("i"),(Object)("\u012b"),(Object)("i"),(Object)("\u0129"),(Object)("i"),(Object)("\u01d0"),(Object)("i"),(Object)("\u0133"),(Object)("j"),(Object)("\u0135"),(Object)("j"),(Object)("\u0137"),(Object)("k"),(Object)("\u0140"),(Object)("l"),(Object)("\u013e"),(Object)("l"),(Object)("\u013c"),(Object)("l"),(Object)("\u013a"),(Object)("l"),(Object)("\u0142"),(Object)("l"),(Object)("\u00f1"),(Object)("n"),(Object)("\u0148"),(Object)("n"),(Object)("\u0146"),(Object)("n"),(Object)("\u0144"),(Object)("n"),(Object)("\u0149"),(Object)("n"),(Object)("\u00f2"),(Object)("o"),(Object)("\u00f3"),(Object)("o"),(Object)("\u00f4"),(Object)("o"),(Object)("\u00f5"),(Object)("o"),(Object)("\u00f6"),(Object)("oe"),(Object)("\u00f8"),(Object)("o"),(Object)("\u01ff"),(Object)("o"),(Object)("\u014d"),(Object)("o"),(Object)("\u014f"),(Object)("o"),(Object)("\u0151"),(Object)("o"),(Object)("\u01a1"),(Object)("o"),(Object)("\u01d2"),(Object)("o"),(Object)("\u0155"),(Object)("r"),(Object)("\u0157"),(Object)("r"),(Object)("\u0159"),(Object)("r"),(Object)("\u015b"),(Object)("s"),(Object)("\u015d"),(Object)("s"),(Object)("\u015f"),(Object)("s"),(Object)("\u0161"),(Object)("s"),(Object)("\u0163"),(Object)("t"),(Object)("\u0165"),(Object)("t"),(Object)("\u0167"),(Object)("t"),(Object)("\u00f9"),(Object)("u"),(Object)("\u00fa"),(Object)("u"),(Object)("\u00fb"),(Object)("u"),(Object)("\u00fc"),(Object)("ue"),(Object)("\u016b"),(Object)("u"),(Object)("\u0169"),(Object)("u"),(Object)("\u016d"),(Object)("u"),(Object)("\u016f"),(Object)("u"),(Object)("\u0171"),(Object)("u"),(Object)("\u0173"),(Object)("u"),(Object)("\u01dc"),(Object)("u"),(Object)("\u01da"),(Object)("u"),(Object)("\u01d8"),(Object)("u"),(Object)("\u01d6"),(Object)("u"),(Object)("\u01d4"),(Object)("u"),(Object)("\u01b0"),(Object)("u"),(Object)("\u0175"),(Object)("w"),(Object)("\u0177"),(Object)("y"),(Object)("\u00fd"),(Object)("y"),(Object)("\u00ff"),(Object)("y"),(Object)("\u017a"),(Object)("z"),(Object)("\u017c"),(Object)("z"),(Object)("\u017e"),(Object)("z"),(Object)("\u0152"),(Object)("OE")});
{
final int step = 1;
final int limit = (int) (126);
_i = (int) (32) ;
for (;_i <= limit ;_i = _i + step ) {
_ar = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_i));
_mreplace.Put((Object)(_ar),(Object)(_ar));
 }
};
anywheresoftware.b4a.keywords.Common.LogImpl("2118227125","Ende starter",0);
return "";
}
}
