/*
 * Builds two HTML map pages, one for summits activated (the vomBerg column) and one for summits
 * worked (zumBerg), from the SQLite log files listed in _listedatein. _service_start runs a
 * resumable state machine: _getdaten reads each log file and splits its rows into references and
 * locators, and the rows go into a fresh temporary KartenDB.db. _copy_posdaten fills their
 * positions from an attached summit database, and any names still missing are fetched with
 * get_gma_refs before a second fill. The rows are then grouped by band into a JavaScript bandData
 * object, which replaces a placeholder line in the MapRAW.html template, and the outcome goes to
 * the "Export Page". Every member is static, so state such as _sql_k, _cur and the lists is shared
 * between the methods, and _process_globals must run first because the service only calls
 * Initialize on objects it creates.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

public class karte {
	public static karte mostCurrent = new karte();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.karte", null);
	public static Common __c;
	public static JFX _fx;
	public static String _target;
	public static String _ordner;
	public static int _berge_wrk;
	public static int _berge_akt;
	public static StringBuilderWrapper _txt_out_wrk;
	public static StringBuilderWrapper _txt_out_akt;
	public static Map _listedatein;
	public static File.TextWriterWrapper _writer;
	public static SQL _sql_k;
	public static List _l_vomberg;
	public static List _l_zumberg;
	public static List _l_loc_vomberg;
	public static List _l_loc_zumberg;
	public static SQL.ResultSetWrapper _cur;
	public static String _filter;
	public static String _nameadd;
	public static boolean _chklatlon;
	public static Map _sumexport;
	public static List _expfiles;
	public static cssutils _cssutils;
	public static dateutils _dateutils;
	public static main _main;
	public static servicemodul _servicemodul;
	public static dbutils _dbutils;
	public static service_zusatz_info _service_zusatz_info;
	public static comaputilities _comaputilities;
	public static dxcc_modul _dxcc_modul;
	public static eqsl_upload _eqsl_upload;
	public static get_gma_refs _get_gma_refs;
	public static gpx_modul _gpx_modul;
	public static gpx_service _gpx_service;
	public static loc_service _loc_service;
	public static logcheck _logcheck;
	public static merge_service _merge_service;
	public static setup _setup;
	public static starter _starter;
	public static b4xcollections _b4xcollections;
	public static b4xpages _b4xpages;
	public static httputils2service _httputils2service;
	public static xuiviewsutils _xuiviewsutils;

    static {
        // Registers this module's subs with ba so events and CallSub can reach them by name. The
        // SHELL and CREATE events are raised only when ba is a ShellBA.
        ba.loadHtSubs(karte.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
        	ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.karte", ba);
		}
		__c = null;
		_fx = null;
		_target = "";
		_ordner = "";
		_berge_wrk = 0;
		_berge_akt = 0;
		_txt_out_wrk = null;
		_txt_out_akt = null;
		_listedatein = null;
		_writer = null;
		_sql_k = null;
		_l_vomberg = null;
		_l_zumberg = null;
		_l_loc_vomberg = null;
		_l_loc_zumberg = null;
		_cur = null;
		_filter = "";
		_nameadd = "";
		_chklatlon = false;
		_sumexport = null;
		_expfiles = null;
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
		_loc_service = null;
		_logcheck = null;
		_merge_service = null;
		_setup = null;
		_starter = null;
		_b4xcollections = null;
		_b4xpages = null;
		_httputils2service = null;
		_xuiviewsutils = null;
    }
	/**
	 * Returns the class rather than an instance. Service_Start passes it to _refliste_2_db as this
	 * module's handle.
	 */
	public static Class<?> getObject() {
		return karte.class;
	}
	// State machine for Service_Start; it pauses at the two Wait For points
	public static class ResumableSub_Service_Start extends BA.ResumableSub {
		/**
		 * Service_Start passes null here. The calls through parent still work, because every
		 * member reached that way is static and Java resolves static access without dereferencing
		 * the reference.
		 */
		public ResumableSub_Service_Start(b4j.udxlog_win.karte parent) {
			this.parent = parent;
		}
		b4j.udxlog_win.karte parent;
		/**
		 * Local variables of Service_Start live as fields, so their values survive each return at
		 * a Wait For.
		 */
		anywheresoftware.b4a.objects.collections.Map _datemap = null;
		anywheresoftware.b4a.objects.collections.Map _m_vomberg = null;
		anywheresoftware.b4a.objects.collections.Map _m_zumberg = null;
		String[] _daten = null;
		int _z = 0;
		anywheresoftware.b4a.objects.collections.Map _m = null;
		Object _senderfilter = null;
		boolean _success = false;
		String _sql_k_query = "";
		anywheresoftware.b4a.objects.collections.List _missinglist = null;
		anywheresoftware.b4a.objects.collections.List _baenderliste = null;
		int _b = 0;
		String _band = "";
		anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _tr = null;
		anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
		String _textzumersetzen = "";
		boolean _ersetzungerfolgt = false;
		String _zeile = "";
		/**
		 * Each step/limit pair drives one For loop. Its check runs in cases 87, 89, 91, 93, 97 and
		 * 99, and its increment in the case that follows each check.
		 */
		int step30;
		int limit30;
		int step36;
		int limit36;
		int step43;
		int limit43;
		int step49;
		int limit49;
		int step96;
		int limit96;
		int step139;
		int limit139;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

    // Each pass runs one case and sets state to the next one. A return leaves the loop either at
    // the end (-1) or while waiting for an event, and resume is called again when that event
    // arrives.
    while (true) {
      try {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
// Case 0 prepares all shared state and builds the temporary database before any rows are inserted.
anywheresoftware.b4a.keywords.Common.LogImpl("2113115137","========================================",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2113115138","Start Service Karte",0);
_datemap = new anywheresoftware.b4a.objects.collections.Map();
_datemap.Initialize();
_datemap = parent._servicemodul._datum_ymd(", ");
parent._sumexport.Initialize();
parent._expfiles.Initialize();
_m_vomberg = new anywheresoftware.b4a.objects.collections.Map();
_m_zumberg = new anywheresoftware.b4a.objects.collections.Map();
_m_vomberg.Initialize();
_m_zumberg.Initialize();
anywheresoftware.b4a.keywords.Common.LogImpl("2113115152","Step 1",0);
// Each result map holds "Liste" (rows with an extracted reference) and "Locator" (rows that fell
// back to a locator), each a list of String[3] of name, Kommentar and Band.
_m_vomberg = parent._getdaten("vomBerg");
anywheresoftware.b4a.keywords.Common.LogImpl("2113115155","Step 2",0);
_m_zumberg = parent._getdaten("zumBerg");
parent._l_vomberg.Initialize();
parent._l_loc_vomberg.Initialize();
// ConvertToWrapper wraps the java.util.List stored in the map. The Initialize calls just before
// are replaced by these wrappers.
parent._l_vomberg = (anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_m_vomberg.Get("Liste"))));
parent._l_loc_vomberg = (anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_m_vomberg.Get("Locator"))));
parent._l_zumberg.Initialize();
parent._l_loc_zumberg.Initialize();
parent._l_zumberg = (anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_m_zumberg.Get("Liste"))));
parent._l_loc_zumberg = (anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_m_zumberg.Get("Locator"))));
anywheresoftware.b4a.keywords.Common.LogImpl("2113115171","Ordner Temp: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.File.getDirTemp())+"",0);
// Deleting the old file gives each run empty tables. Otherwise the CREATE TABLE statements below
// would fail because the tables would already exist.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"KartenDB.db");
parent._sql_k.InitializeSQLite(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"KartenDB.db",anywheresoftware.b4a.keywords.Common.True);
// lat and lon are TEXT. They hold the empty string, a value from the locator conversion, or
// whatever _copy_posdaten copies from db2.Berge.
parent._sql_k.ExecNonQuery("CREATE TABLE vomBergTable (id INTEGER PRIMARY KEY AUTOINCREMENT, vomBerg TEXT, lat TEXT, lon TEXT, Band TEXT)");
parent._sql_k.ExecNonQuery("CREATE TABLE zumBergTable (id INTEGER PRIMARY KEY AUTOINCREMENT, zumBerg TEXT, lat TEXT, lon TEXT, Band TEXT)");
_daten = new String[(int)(0)];
java.util.Arrays.fill(_daten,"");
anywheresoftware.b4a.keywords.Common.LogImpl("2113115179","vomBerg, Referenzen",0);
if (true) break;

case 1:
this.state = 4;
step30 = 1;
// With an empty list limit30 is -1, so the first check in case 87 (0 <= -1) fails and the loop is
// skipped. With 3 entries, _z runs 0, 1, 2.
limit30 = (int) (parent._l_vomberg.getSize()-1);
_z = (int) (0) ;
this.state = 87;
if (true) break;

case 3:
this.state = 88;
_daten = (String[])(parent._l_vomberg.Get(_z));
anywheresoftware.b4a.keywords.Common.LogImpl("2113115182",""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_z)+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_daten[(int) (0)])+"",0);
// Reference rows start with '' in lat and lon. _copy_posdaten's WHERE Lat = '' is what later
// selects them for filling. Element 1 (Kommentar) is not stored.
parent._sql_k.AddNonQueryToBatch("INSERT INTO vomBergTable (vomBerg, lat, lon, Band) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_daten[(int) (0)]),(Object)(""),(Object)(""),(Object)(_daten[(int) (2)])}));
 if (true) break;

case 4:
this.state = 5;
anywheresoftware.b4a.keywords.Common.LogImpl("2113115185","vomBerg, Locator",0);
if (true) break;

case 5:
this.state = 8;
step36 = 1;
limit36 = (int) (parent._l_loc_vomberg.getSize()-1);
_z = (int) (0) ;
this.state = 89;
if (true) break;

case 7:
this.state = 90;
_daten = (String[])(parent._l_loc_vomberg.Get(_z));
anywheresoftware.b4a.keywords.Common.LogImpl("2113115188",""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_z)+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_daten[(int) (0)])+"",0);
_m = new anywheresoftware.b4a.objects.collections.Map();
// Locator rows get their position now. Key "b" goes into lat and "l" into lon, and because Lat is
// then non-empty, _copy_posdaten leaves these rows alone.
_m = parent._loc_service._loc2latlon(_daten[(int) (0)]);
parent._sql_k.AddNonQueryToBatch("INSERT INTO vomBergTable (vomBerg, lat, lon, Band) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_daten[(int) (0)]),_m.Get((Object)("b")),_m.Get((Object)("l")),(Object)(_daten[(int) (2)])}));
 if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("2113115193","zumBerg, Referenzen",0);
if (true) break;

case 9:
this.state = 12;
step43 = 1;
limit43 = (int) (parent._l_zumberg.getSize()-1);
_z = (int) (0) ;
this.state = 91;
if (true) break;

case 11:
this.state = 92;
_daten = (String[])(parent._l_zumberg.Get(_z));
anywheresoftware.b4a.keywords.Common.LogImpl("2113115196",""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_z)+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_daten[(int) (0)])+"",0);
parent._sql_k.AddNonQueryToBatch("INSERT INTO zumBergTable (zumBerg, lat, lon, Band) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_daten[(int) (0)]),(Object)(""),(Object)(""),(Object)(_daten[(int) (2)])}));
 if (true) break;

case 12:
this.state = 13;
anywheresoftware.b4a.keywords.Common.LogImpl("2113115199","zumBerg, Locator",0);
if (true) break;

case 13:
this.state = 16;
step49 = 1;
limit49 = (int) (parent._l_loc_zumberg.getSize()-1);
_z = (int) (0) ;
this.state = 93;
if (true) break;

case 15:
this.state = 94;
_daten = (String[])(parent._l_loc_zumberg.Get(_z));
anywheresoftware.b4a.keywords.Common.LogImpl("2113115202",""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_z)+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_daten[(int) (0)])+"",0);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = parent._loc_service._loc2latlon(_daten[(int) (0)]);
parent._sql_k.AddNonQueryToBatch("INSERT INTO zumBergTable (zumBerg, lat, lon, Band) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_daten[(int) (0)]),_m.Get((Object)("b")),_m.Get((Object)("l")),(Object)(_daten[(int) (2)])}));
 if (true) break;

case 16:
this.state = 17;
// All queued INSERTs run as one batch. The returned sender filter lets the Wait For accept only
// the SQL_K_NonQueryComplete event of this batch.
_senderfilter = parent._sql_k.ExecNonQueryBatch(ba,"SQL_K");
anywheresoftware.b4a.keywords.Common.WaitFor("sql_k_nonquerycomplete", ba, this, _senderfilter);
this.state = 95;
return;
case 95:
this.state = 17;
// result[0] is the event's success flag. It decides in case 17 whether the maps are built at all.
_success = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("2113115211","NonQuery: "+BA.ObjectToString(_success),0);
 if (true) break;

case 17:
this.state = 86;
// A failed batch skips straight to case 85 and then case 86. That path still closes the database
// and reports false to the Export Page.
if (_success) { 
this.state = 19;
}else {
this.state = 85;
}if (true) break;

case 19:
this.state = 20;
_sql_k_query = "";
// First fill, from BergePos.db or the bundled copy. It has to run before the missing-name query,
// since that query looks for rows whose Lat and Lon are still empty.
parent._copy_posdaten(parent._sql_k);
anywheresoftware.b4a.keywords.Common.LogImpl("2113115217","Abfrage Einträge ohne Lat/Lon",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2113115218","Fehlt bei:",0);
// summits that got no position from the attached database
_sql_k_query = "SELECT Name\n\tFROM (\n\t    Select vomBerg As Name\n\t    FROM vomBergTable\n\t    WHERE (Lat Is Null Or Lat = '') AND (Lon IS NULL OR Lon = '')\n\tUNION ALL\n\t    Select zumBerg As Name\n\t    FROM zumBergTable\n\t    WHERE (Lat Is Null Or Lat = '') AND (Lon IS NULL OR Lon = '')\n\t)\n\tGROUP BY Name";
_missinglist = new anywheresoftware.b4a.objects.collections.List();
_missinglist.Initialize();
// GROUP BY Name in the query lists each name once, even if it appears in both tables or in several
// rows.
parent._cur = parent._sql_k.ExecQuery(_sql_k_query);
if (true) break;

case 20:
this.state = 23;
if (parent._cur.NextRow()) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 20;
_missinglist.Add((Object)(parent._cur.GetString2((int) (0))));
anywheresoftware.b4a.keywords.Common.LogImpl("2113115235",parent._cur.GetString2((int) (0)),0);
 if (true) break;

case 23:
this.state = 24;
anywheresoftware.b4a.keywords.Common.LogImpl("2113115237","Ende Fehlt bei",0);
if (true) break;

case 24:
this.state = 27;
// The fetch runs only when at least one name has no position. Otherwise the run goes directly to
// the band query.
if (_missinglist.getSize()>0) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 27;
anywheresoftware.b4a.keywords.Common.LogImpl("2113115241","Hohle Daten und lasse in DB Schreiben",0);
// The whole missing-name list goes to get_gma_refs in one call, and the state machine then pauses
// until refliste_2_db_fin is raised.
parent._get_gma_refs._refliste_2_db(karte.getObject(),_missinglist);
anywheresoftware.b4a.keywords.Common.LogImpl("2113115243","Warte auf Finish",0);
anywheresoftware.b4a.keywords.Common.WaitFor("refliste_2_db_fin", ba, this, null);
this.state = 96;
return;
case 96:
this.state = 27;
// The finish event's flag overwrites _success. A false result here ends up in the value reported
// in case 86 even when both pages are written.
_success = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("2113115245","Done",0);
// Second fill. It again touches only rows whose Lat is still NULL or empty, so positions set
// earlier are kept.
parent._copy_posdaten(parent._sql_k);
 if (true) break;

case 27:
this.state = 28;
anywheresoftware.b4a.keywords.Common.LogImpl("2113115250","Abfrage Bänder",0);
// Only band values containing "m" are used, such as "20m" or "70cm". UNION removes duplicates
// across both tables, so each band appears once in _baenderliste.
_sql_k_query = "SELECT DISTINCT Band FROM vomBergTable WHERE Band LIKE '%m%'\n\tUNION\n\tSelect DISTINCT Band FROM zumBergTable WHERE Band LIKE '%m%'";
_baenderliste = new anywheresoftware.b4a.objects.collections.List();
_baenderliste.Initialize();
parent._cur = parent._sql_k.ExecQuery(_sql_k_query);
if (true) break;

case 28:
this.state = 31;
if (parent._cur.NextRow()) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 28;
_baenderliste.Add((Object)(parent._cur.GetString2((int) (0))));
 if (true) break;

case 31:
this.state = 32;
// Both builders are emptied here, so text from an earlier run is not carried into the new pages.
parent._txt_out_akt.Initialize();
parent._txt_out_wrk.Initialize();
anywheresoftware.b4a.keywords.Common.LogImpl("2113115267","vom Berg....",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2113115268","Schreibe Aktivierte",0);
// The count covers reference names and locator names alike, since both sit in the vomBerg column.
// For example, rows A, A and JN57 give 2. COUNT always returns a number, so the parse does not see
// an empty result.
parent._berge_akt = (int) (Double.parseDouble(parent._sql_k.ExecQuerySingleResult("SELECT COUNT(DISTINCT vomBerg) FROM vomBergTable WHERE vomBerg <> '';")));
anywheresoftware.b4a.keywords.Common.LogImpl("2113115271","Count Akt: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._berge_akt)+"",0);
if (true) break;

case 32:
this.state = 57;
// With a count of 0, no activated page is written and no file name is added, but "Akt" is still
// put into _sumexport in case 57.
if (parent._berge_akt>0) { 
this.state = 34;
}if (true) break;

case 34:
this.state = 35;
// The text built from here on has the form  const bandData = {"20m": [{...},{...},],\r\n ... };
// with a trailing comma after each point and each band array.
parent._txt_out_akt.Append("  const bandData = {");
 if (true) break;

case 35:
this.state = 42;
step96 = 1;
limit96 = (int) (_baenderliste.getSize()-1);
_b = (int) (0) ;
this.state = 97;
if (true) break;

case 37:
this.state = 38;
_band = BA.ObjectToString(_baenderliste.Get(_b));
parent._txt_out_akt.Append("\""+_jsstring(_band)+"\": [");
// The band value is bound as the LIKE pattern. Without wildcards it matches the whole band text,
// ignoring ASCII case. GROUP BY vomBerg makes each summit appear once per band.
parent._cur = parent._sql_k.ExecQuery2("SELECT vomBerg, lat, lon, Band FROM vomBergTable WHERE Band LIKE ? GROUP BY vomBerg",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_band)}));
if (true) break;

case 38:
this.state = 41;
if (parent._cur.NextRow()) { 
this.state = 40;
}if (true) break;

case 40:
this.state = 38;
// Column order is vomBerg, lat, lon. A row with lat "47.25", an empty lon and the name O"K becomes
// {lat: 47.25, lon:null , BergName:"O\"K"},.
parent._txt_out_akt.Append("{lat: "+_jsnumber(parent._cur.GetString2((int) (1)))+", lon:"+_jsnumber(parent._cur.GetString2((int) (2)))+" , BergName:\""+_jsstring(parent._cur.GetString2((int) (0)))+"\"},");
 if (true) break;

case 41:
this.state = 98;
// The shared cursor is closed before the next band reuses _cur for its own query.
parent._cur.Close();
parent._txt_out_akt.Append("],").Append(anywheresoftware.b4a.keywords.Common.CRLF);
 if (true) break;

case 98:
this.state = 97;
_b = ((int)(0 + _b + step96)) ;
if (true) break;

case 42:
this.state = 43;
parent._txt_out_akt.Append("  };");
anywheresoftware.b4a.keywords.Common.LogImpl("2113115297","Schreibe nach: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._ordner)+"",0);
_tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
// placeholder line in MapRAW.html that receives the generated band data
_textzumersetzen = "const bandData = {};";
_ersetzungerfolgt = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 43:
this.state = 56;
// Errors while reading the template or writing the page jump to case 55, which logs them and marks
// the run failed. Case 56 then runs either way.
this.catchState = 55;
this.state = 45;
if (true) break;

case 45:
this.state = 46;
this.catchState = 55;
_tr.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"MapRAW.html").getObject()));
// Append is False, so an existing page with the same name is overwritten. The name is
// Summits_Activated_ followed by _nameadd and .htm.
_tw.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(parent._ordner,"Summits_Activated_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._nameadd)+".htm",anywheresoftware.b4a.keywords.Common.False).getObject()));
_zeile = "";
_zeile = _tr.ReadLine();
if (true) break;

case 46:
this.state = 53;
if (_zeile!= null) { 
this.state = 48;
}if (true) break;

case 48:
this.state = 49;
if (true) break;

case 49:
this.state = 52;
// The flag limits replacement to the first template line that contains the placeholder. Later
// lines that contain it are copied unchanged.
if (anywheresoftware.b4a.keywords.Common.Not(_ersetzungerfolgt) && _zeile.contains(_textzumersetzen)) { 
this.state = 51;
}if (true) break;

case 51:
this.state = 52;
// String.replace swaps every occurrence within that one line for the whole generated bandData
// text.
_zeile = _zeile.replace(_textzumersetzen,parent._txt_out_akt.ToString());
_ersetzungerfolgt = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 52:
this.state = 46;
// Every template line is written, replaced or not. If no line contains the placeholder, the page
// is a plain copy of the template with no data.
_tw.WriteLine(_zeile);
_zeile = _tr.ReadLine();
 if (true) break;

case 53:
this.state = 56;
 if (true) break;

case 55:
this.state = 56;
this.catchState = 0;
// The message comes from the exception recorded in the catch block at the end of resume.
anywheresoftware.b4a.keywords.Common.LogImpl("2113115329",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
_success = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 56:
this.state = 57;
this.catchState = 0;
_tr.Close();
// The writer is not initialized when the page could not be opened.
if (_tw.IsInitialized()) _tw.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("2113115336","-------------------------------------------------",0);
// This step also follows case 55, so the file name is added to _expfiles even when writing failed.
parent._expfiles.Add((Object)("Summits_Activated_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._nameadd)+".htm"));
 if (true) break;

case 57:
this.state = 58;
// _sumexport always receives both "Akt" and "Wrk" on the success path, with 0 when there are no
// summits of that kind.
parent._sumexport.Put((Object)("Akt"),(Object)(parent._berge_akt));
anywheresoftware.b4a.keywords.Common.LogImpl("2113115344","Schreibe Gearbeitete",0);
// Same counting as for activated summits, applied to the zumBerg column.
parent._berge_wrk = (int) (Double.parseDouble(parent._sql_k.ExecQuerySingleResult("SELECT COUNT(DISTINCT zumBerg) FROM zumBergTable WHERE zumBerg <> '';")));
anywheresoftware.b4a.keywords.Common.LogImpl("2113115347","Count Work: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._berge_wrk)+"",0);
if (true) break;

case 58:
this.state = 83;
// Same rules as the activated side: a count of 0 writes no worked page and adds no file name.
if (parent._berge_wrk>0) { 
this.state = 60;
}if (true) break;

case 60:
this.state = 61;
parent._txt_out_wrk.Append("  const bandData = {");
 if (true) break;

case 61:
this.state = 68;
step139 = 1;
limit139 = (int) (_baenderliste.getSize()-1);
_b = (int) (0) ;
this.state = 99;
if (true) break;

case 63:
this.state = 64;
_band = BA.ObjectToString(_baenderliste.Get(_b));
parent._txt_out_wrk.Append("\""+_jsstring(_band)+"\": [");
// Same per-band query as case 37, on zumBergTable, with one entry per worked summit per band.
parent._cur = parent._sql_k.ExecQuery2("SELECT zumBerg, lat, lon, Band FROM zumBergTable WHERE Band LIKE ? GROUP BY zumBerg",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_band)}));
if (true) break;

case 64:
this.state = 67;
if (parent._cur.NextRow()) { 
this.state = 66;
}if (true) break;

case 66:
this.state = 64;
parent._txt_out_wrk.Append("{lat: "+_jsnumber(parent._cur.GetString2((int) (1)))+", lon:"+_jsnumber(parent._cur.GetString2((int) (2)))+" , BergName:\""+_jsstring(parent._cur.GetString2((int) (0)))+"\"},");
 if (true) break;

case 67:
this.state = 100;
parent._cur.Close();
parent._txt_out_wrk.Append("],").Append(anywheresoftware.b4a.keywords.Common.CRLF);
 if (true) break;

case 100:
this.state = 99;
_b = ((int)(0 + _b + step139)) ;
if (true) break;

case 68:
this.state = 69;
parent._txt_out_wrk.Append("  };");
// The flag is reset so the worked page gets its own replacement. New reader and writer objects
// are made for the new files, since without activated summits none were made.
_textzumersetzen = "const bandData = {};";
_ersetzungerfolgt = anywheresoftware.b4a.keywords.Common.False;
_tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
if (true) break;

case 69:
this.state = 82;
this.catchState = 81;
this.state = 71;
if (true) break;

case 71:
this.state = 72;
this.catchState = 81;
_tr.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"MapRAW.html").getObject()));
// Written to the same _ordner folder as the activated page. Only the file-name prefix differs.
_tw.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(parent._ordner,"Summits_Worked_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._nameadd)+".htm",anywheresoftware.b4a.keywords.Common.False).getObject()));
_zeile = "";
_zeile = _tr.ReadLine();
if (true) break;

case 72:
this.state = 79;
if (_zeile!= null) { 
this.state = 74;
}if (true) break;

case 74:
this.state = 75;
if (true) break;

case 75:
this.state = 78;
// The flag was reset in case 68, so the first placeholder line of this second template copy is
// replaced as well.
if (anywheresoftware.b4a.keywords.Common.Not(_ersetzungerfolgt) && _zeile.contains(_textzumersetzen)) { 
this.state = 77;
}if (true) break;

case 77:
this.state = 78;
_zeile = _zeile.replace(_textzumersetzen,parent._txt_out_wrk.ToString());
_ersetzungerfolgt = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 78:
this.state = 72;
_tw.WriteLine(_zeile);
_zeile = _tr.ReadLine();
 if (true) break;

case 79:
this.state = 82;
 if (true) break;

case 81:
this.state = 82;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2113115416",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
_success = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 82:
this.state = 83;
this.catchState = 0;
_tr.Close();
if (_tw.IsInitialized()) _tw.Close();
// Like case 56, this runs after a write error too, so the worked file name is listed in either
// case.
parent._expfiles.Add((Object)("Summits_Worked_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._nameadd)+".htm"));
 if (true) break;

case 83:
this.state = 86;
parent._sumexport.Put((Object)("Wrk"),(Object)(parent._berge_wrk));
anywheresoftware.b4a.keywords.Common.LogImpl("2113115432","Karte, Sucess True",0);
 if (true) break;

case 85:
this.state = 86;
anywheresoftware.b4a.keywords.Common.LogImpl("2113115434","Karte, Sucess False",0);
 if (true) break;

case 86:
this.state = -1;
// Both outcomes of the batch arrive here, so the temporary database is closed on either path.
parent._sql_k.Close();
// The Export Page's ExportKarte_Fin receives _success. It is false if the batch failed, if the
// fetch returned false, or if either page could not be written.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(parent._b4xpages._getpage("Export Page")),"ExportKarte_Fin",(Object)(_success));
if (true) break;

case 87:
this.state = 4;
if ((step30 > 0 && _z <= limit30) || (step30 < 0 && _z >= limit30)) this.state = 3;
if (true) break;

case 88:
this.state = 87;
_z = ((int)(0 + _z + step30)) ;
if (true) break;

case 89:
this.state = 8;
if ((step36 > 0 && _z <= limit36) || (step36 < 0 && _z >= limit36)) this.state = 7;
if (true) break;

case 90:
this.state = 89;
_z = ((int)(0 + _z + step36)) ;
if (true) break;

case 91:
this.state = 12;
if ((step43 > 0 && _z <= limit43) || (step43 < 0 && _z >= limit43)) this.state = 11;
if (true) break;

case 92:
this.state = 91;
_z = ((int)(0 + _z + step43)) ;
if (true) break;

case 93:
this.state = 16;
if ((step49 > 0 && _z <= limit49) || (step49 < 0 && _z >= limit49)) this.state = 15;
if (true) break;

case 94:
this.state = 93;
_z = ((int)(0 + _z + step49)) ;
if (true) break;

case 97:
this.state = 42;
if ((step96 > 0 && _b <= limit96) || (step96 < 0 && _b >= limit96)) this.state = 37;
if (true) break;

case 99:
this.state = 68;
if ((step139 > 0 && _b <= limit139) || (step139 < 0 && _b >= limit139)) this.state = 63;
if (true) break;
}
      } catch (Exception e) {
        // catchState 0 means no Try block is active, so the exception is passed on. Otherwise the
        // machine jumps to the recorded catch case and stores the exception for LastException.
        if (this.catchState == 0) {
          throw e;
        }
        this.state = this.catchState;
        ba.setLastException(e);
      }
    }
}
}
/**
 * Attaches BergePos.db from the service folder as db2, or the bundled BergePos_sx.db if
 * BergePos.db is absent. It then copies positions into vomBergTable and zumBergTable and detaches.
 * An ATTACH failure is logged and no positions are copied.
 */
public static String  _copy_posdaten(anywheresoftware.b4j.objects.SQL _dbhandle) throws Exception{
// Returns "" on every path. Its effect is only the UPDATEs on the open handle.
String _query = "";
anywheresoftware.b4a.keywords.Common.LogImpl("2113180673","copy_PosDaten",0);
try {
// The choice is made anew on each call. Service_Start may call this twice in one run.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_starter._pfad_service,"BergePos.db"))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("2113180676","Copy BergePos SX",0);
// The bundled copy runs on each call while BergePos.db is missing, replacing the earlier copy.
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"BergePos_sx.db",_starter._pfad_service,"BergePos_sx.db");
// The file path is put directly inside quotes in the SQL text, because ATTACH names the file with
// a string literal.
_dbhandle.ExecNonQuery("ATTACH DATABASE '"+anywheresoftware.b4a.keywords.Common.File.Combine(_starter._pfad_service,"BergePos_sx.db")+"' AS db2");
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("2113180680","BergePos Existiert",0);
_dbhandle.ExecNonQuery("ATTACH DATABASE '"+anywheresoftware.b4a.keywords.Common.File.Combine(_starter._pfad_service,"BergePos.db")+"' AS db2");
 }
 } 
       catch (Exception e9) {
			ba.setLastException(e9);
anywheresoftware.b4a.keywords.Common.LogImpl("2113180684","Error Datenbank ATTACH",0);
// On an ATTACH error, the method returns before any UPDATE, so all rows keep their empty Lat and
// show up in the missing-name query.
return "";
 }
anywheresoftware.b4a.keywords.Common.LogImpl("2113180689","Übertrage vom Berg",0);
// take the newest matching summit position from the attached database
_query = "UPDATE vomBergTable\n\t\tSET \n\t\tLat = (SELECT Lat \n\t\t\t\tFROM db2.Berge\n\t\t\t\tWHERE INSTR(Berg, vomBerg) > 0 \n\t\t\t\tORDER BY ID DESC \n\t\t\t\tLIMIT 1),\n\t\tLon = (SELECT Lon \n\t\t\t\tFROM db2.Berge \n\t\t\t\tWHERE INSTR(Berg, vomBerg) > 0 \n\t\t\t\tORDER BY ID DESC \n\t\t\t\tLIMIT 1) WHERE Lat IS NULL OR Lat = ''";
anywheresoftware.b4a.keywords.Common.LogImpl("2113180702",_query,0);
// Only rows without a position are filled; one without a match keeps NULL in both
// columns. INSTR matches when Berg contains the name anywhere. Both subqueries use the same filter
// and order, so they pick the same row as long as ID is unique.
_dbhandle.ExecNonQuery(_query);
anywheresoftware.b4a.keywords.Common.LogImpl("2113180706","Übertrage zum Berg",0);
_query = "UPDATE zumBergTable\n\t\tSET \n\t\tLat = (SELECT Lat \n\t\t\t\tFROM db2.Berge\n\t\t\t\tWHERE INSTR(Berg, zumBerg) > 0 \n\t\t\t\tORDER BY ID DESC \n\t\t\t\tLIMIT 1),\n\t\tLon = (SELECT Lon \n\t\t\t\tFROM db2.Berge \n\t\t\t\tWHERE INSTR(Berg, zumBerg) > 0 \n\t\t\t\tORDER BY ID DESC \n\t\t\t\tLIMIT 1) WHERE Lat IS NULL OR Lat = ''";
anywheresoftware.b4a.keywords.Common.LogImpl("2113180719",_query,0);
_dbhandle.ExecNonQuery(_query);
// Detaching frees the alias db2. Without it, the second call in Service_Start would fail to attach
// again under the same name.
_dbhandle.ExecNonQuery("DETACH DATABASE 'db2'");
anywheresoftware.b4a.keywords.Common.LogImpl("2113180724","Fin copy_PosDaten",0);
return "";
}
/**
 * _modus names a log column and is inserted straight into the SQL, so it must be an existing
 * column such as vomBerg or zumBerg. The locator fallback only handles those two values.
 */
public static anywheresoftware.b4a.objects.collections.Map  _getdaten(String _modus) throws Exception{
int _a = 0;
String[] _dat = null;
String[] _daten = null;
String _ref = "";
String _extref = "";
String _refloc = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sbquery = null;
anywheresoftware.b4a.objects.collections.List _liste = null;
anywheresoftware.b4a.objects.collections.List _liste_loc = null;
anywheresoftware.b4a.objects.collections.Map _ret = null;
anywheresoftware.b4a.keywords.Common.LogImpl("2113246209","GetDaten",0);
_sbquery = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_liste = new anywheresoftware.b4a.objects.collections.List();
_liste_loc = new anywheresoftware.b4a.objects.collections.List();
_ret = new anywheresoftware.b4a.objects.collections.Map();
_sbquery.Initialize();
_liste.Initialize();
_liste_loc.Initialize();
_ret.Initialize();
// For _modus "vomBerg" this gives SELECT vomBerg, Kommentar, Band FROM log WHERE (vomBerg<>'' OR
// (Kommentar Is NOT Null AND UPPER(Kommentar) LIKE '%GRIDSQUARE:6>%')). UPPER makes the tag match
// ignore case.
_sbquery.Append("SELECT "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_modus)+", Kommentar, Band FROM log WHERE ("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_modus)+"<>'' OR (Kommentar Is NOT Null AND UPPER(Kommentar) LIKE '%GRIDSQUARE:6>%'))");
// _filter is SQL text joined with AND. An empty filter adds nothing.
if ((_filter).equals("") == false) { 
_sbquery.Append(" AND "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_filter)+" ");
 }
// GROUP BY merges rows with the same name, Kommentar and Band, but it only works within one log
// file. The same row in two files is read twice.
_sbquery.Append(" GROUP BY "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_modus)+", Kommentar, Band");
anywheresoftware.b4a.keywords.Common.LogImpl("2113246223","Query: "+_sbquery.ToString()+"",0);
{
final int step20 = 1;
// Each value of _listedatein is a String[] of folder and file name. The keys are not used here.
final int limit20 = (int) (_listedatein.getSize()-1);
_a = (int) (0) ;
for (;(step20 > 0 && _a <= limit20) || (step20 < 0 && _a >= limit20);_a = ((int)(0 + _a + step20))  ) {
_dat = (String[])(_listedatein.GetValueAt(_a));
anywheresoftware.b4a.keywords.Common.LogImpl("2113246227","Get Daten From: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_dat[(int) (0)])+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_dat[(int) (1)])+"",0);
// _sql_k is reused for each log file without creating it, and it is closed at the end of each
// pass. That leaves it free for Service_Start to open the temporary database afterwards.
_sql_k.InitializeSQLite(_dat[(int) (0)],_dat[(int) (1)],anywheresoftware.b4a.keywords.Common.False);
_cur = _sql_k.ExecQuery(_sbquery.ToString());
while (_cur.NextRow()) {
// A new array is needed for each row because the lists keep references. Reusing one array would
// make every entry show the last row.
_daten = new String[(int) (3)];
java.util.Arrays.fill(_daten,"");
_ref = _cur.GetString2((int) (0));
_daten[(int) (1)] = _cur.GetString2((int) (1));
_daten[(int) (2)] = _cur.GetString2((int) (2));
_extref = _servicemodul._ext_ref_f_karte(_ref);
if ((_extref).equals("") == false) { 
// Upper-casing makes the same reference written in different case count as one name in the later
// DISTINCT and GROUP BY queries.
_daten[(int) (0)] = _extref.toUpperCase();
anywheresoftware.b4a.keywords.Common.LogImpl("2113246240","Add Ref: "+_daten[(int) (0)]+","+BA.ObjectToString(_daten),0);
_liste.Add((Object)(_daten));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("2113246243","Bei "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_ref)+" keine Referenz extrahieren können",0);
_refloc = "";
// no reference found: fall back to the locator
if ((_modus).equals("vomBerg")) { 
_refloc = _servicemodul._getmylocator(_daten[(int) (1)]);
anywheresoftware.b4a.keywords.Common.LogImpl("2113246247","Add Locator, von, "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_daten[(int) (1)])+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_refloc)+"",0);
 }else {
if ((_modus).equals("zumBerg")) { 
// Both take the locator from Kommentar.
_refloc = _servicemodul._getlocator(_daten[(int) (1)]);
anywheresoftware.b4a.keywords.Common.LogImpl("2113246250","Add Locator, zum, "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_daten[(int) (1)])+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_refloc)+"",0);
 }
 }
// A row that yields neither a reference nor a locator is dropped and goes to neither list.
if ((_refloc).equals("") == false) { 
_daten[(int) (0)] = _refloc;
_liste_loc.Add((Object)(_daten));
 }
 }
 }
_cur.Close();
_sql_k.Close();
 }
}
// The raw java.util.List objects are stored, and Service_Start wraps them again with
// ConvertToWrapper.
_ret.Put((Object)("Liste"),(Object)(_liste.getObject()));
_ret.Put((Object)("Locator"),(Object)(_liste_loc.getObject()));
anywheresoftware.b4a.keywords.Common.LogImpl("2113246266","Size: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_liste.getSize())+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_liste_loc.getSize())+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_ret.getSize())+"",0);
return _ret;
}
/**
 * Collects the operator's own positions from the mylat and mylon fields in the Kommentar column of
 * every listed log file. The same shared _sql_k and _cur are used as in _getdaten.
 */
public static anywheresoftware.b4a.objects.collections.List  _getposfromfile() throws Exception{
int _i = 0;
String[] _dat = null;
anywheresoftware.b4a.objects.collections.List _liste = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.keywords.Common.LogImpl("2113311745","GetPosFromFile",0);
_liste = new anywheresoftware.b4a.objects.collections.List();
_m = new anywheresoftware.b4a.objects.collections.Map();
_liste.Initialize();
{
final int step5 = 1;
final int limit5 = (int) (_listedatein.getSize()-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5);_i = ((int)(0 + _i + step5))  ) {
_dat = (String[])(_listedatein.GetValueAt(_i));
_sql_k.InitializeSQLite(_dat[(int) (0)],_dat[(int) (1)],anywheresoftware.b4a.keywords.Common.False);
// LOWER makes the "<mylat:" match ignore case. GROUP BY Kommentar removes only comments whose text
// is fully identical.
_cur = _sql_k.ExecQuery("SELECT Kommentar FROM log WHERE LOWER(Kommentar) LIKE '%<mylat:%' GROUP BY Kommentar");
while (_cur.NextRow()) {
_m.Initialize();
// The Kommentar text is split by _trennadif into a map, and only entries with both mylat and mylon
// are kept.
_m = _servicemodul._trennadif(_cur.GetString2((int) (0)));
if (_m.ContainsKey((Object)("mylat")) && _m.ContainsKey((Object)("mylon"))) { 
// Each entry is {"lat, lon", lat, lon}, the layout _writemain reads: title, then latitude in index
// 1 and longitude in index 2.
_liste.Add((Object)(new String[]{""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_m.Get((Object)("mylat")))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_m.Get((Object)("mylon")))+"",BA.ObjectToString(_m.Get((Object)("mylat"))),BA.ObjectToString(_m.Get((Object)("mylon")))}));
 }
 }
_cur.Close();
_sql_k.Close();
 }
}
return _liste;
}
/**
 * Escapes text for a double- or single-quoted JavaScript string inside an HTML page. A null input
 * gives the bare text null, which callers then place inside quotes.
 */
private static String _jsstring(String _s) {
if (_s == null) return "null";
StringBuilder _out = new StringBuilder(_s.length() + 16);
for (int _k = 0; _k < _s.length(); _k++) {
char _c = _s.charAt(_k);
switch (_c) {
case '\\': _out.append("\\\\"); break;
case '"': _out.append("\\\""); break;
case '\'': _out.append("\\'"); break;
// Escaping <, > and & keeps a name such as </script> from ending the surrounding script block.
case '<': _out.append("\\u003c"); break;
case '>': _out.append("\\u003e"); break;
case '&': _out.append("\\u0026"); break;
case '\n': _out.append("\\n"); break;
case '\r': _out.append("\\r"); break;
// U+2028 and U+2029 count as line breaks in older JavaScript string literals, so they are escaped
// like \n.
case '\u2028': _out.append("\\u2028"); break;
case '\u2029': _out.append("\\u2029"); break;
default:
if (_c < 0x20) {
_out.append(String.format("\\u%04x", (int) _c));
} else {
_out.append(_c);
}
}
}
return _out.toString();
}
/**
 * Returns the trimmed text when Java can parse it as a double, otherwise the JS literal "null".
 * " 47.25 " gives 47.25, and "" gives "null".
 */
private static String _jsnumber(String _s) {
if (_s == null) return "null";
String _t = _s.trim();
try {
Double.parseDouble(_t);
return _t;
} catch (NumberFormatException e) {
return "null";
}
}
/**
 * Creates the objects that Service_Start later calls Initialize on. It must run before
 * _service_start, because the static block leaves these fields null.
 */
public static String  _process_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_target = "";
_ordner = "";
_berge_wrk = 0;
_berge_akt = 0;
_txt_out_wrk = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_txt_out_akt = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_listedatein = new anywheresoftware.b4a.objects.collections.Map();
_writer = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_sql_k = new anywheresoftware.b4j.objects.SQL();
_l_vomberg = new anywheresoftware.b4a.objects.collections.List();
_l_zumberg = new anywheresoftware.b4a.objects.collections.List();
_l_loc_vomberg = new anywheresoftware.b4a.objects.collections.List();
_l_loc_zumberg = new anywheresoftware.b4a.objects.collections.List();
_cur = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
_filter = "";
_nameadd = "";
_chklatlon = anywheresoftware.b4a.keywords.Common.False;
_sumexport = new anywheresoftware.b4a.objects.collections.Map();
_expfiles = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * Starts the state machine at case 0. The method returns as soon as the first Wait For is reached,
 * so the work finishes later, when the events arrive.
 */
public static void  _service_start() throws Exception{
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null);
rsub.resume(ba, null);
}
/**
 * The body is empty. The Wait For in Service_Start takes this event's success value as result[0].
 */
public static void  _sql_k_nonquerycomplete(boolean _success) throws Exception{
}
/**
 * The body is empty. Service_Start's Wait For on refliste_2_db_fin reads its success flag in case
 * 96.
 */
public static void  _refliste_2_db_fin(boolean _success) throws Exception{
}
/**
 * Returns OpenLayers JavaScript that adds one vector feature per list entry, using the icon
 * variable chosen by _color. Each entry is a String[] of title, lat and lon, with an optional
 * description in index 3.
 */
public static String  _writemain(anywheresoftware.b4a.objects.collections.List _liste,String _color) throws Exception{
int _i = 0;
String[] _dat = null;
String _desc = "";
String _bez = "";
String _icon = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.keywords.Common.LogImpl("2113377281","WriteMain",0);
// gruen maps to icon0, rot to icon1, gelb to icon2 and blau to icon3. Any other value, including
// an unknown color, gives icon4.
switch (BA.switchObjectToInt(_color,"gruen","rot","gelb","blau")) {
case 0: {
_icon = BA.NumberToString(0);
 break; }
case 1: {
_icon = BA.NumberToString(1);
 break; }
case 2: {
_icon = BA.NumberToString(2);
 break; }
case 3: {
_icon = BA.NumberToString(3);
 break; }
default: {
_icon = BA.NumberToString(4);
 break; }
}
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
{
final int step44 = 1;
final int limit44 = (int) (_liste.getSize()-1);
_i = (int) (0) ;
for (;(step44 > 0 && _i <= limit44) || (step44 < 0 && _i >= limit44);_i = ((int)(0 + _i + step44))  ) {
_dat = (String[])(_liste.Get(_i));
_desc = "";
// Three-element entries, such as those from _getposfromfile, get an empty description.
if (_dat.length>=4) { 
_desc = _dat[(int) (3)];
 }
// Every entry reuses the variable name TestPoint1. Each feature is built and added with
// addFeatures before the next entry redeclares the name.
_bez = "TestPoint1";
// OpenLayers takes x before y, so the longitude in index 2 comes first and the latitude in index 1
// second. The point is transformed from EPSG:4326 to the Mercator projection.
_sb.Append("    var "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_bez)+" = new OpenLayers.Geometry.Point("+_jsnumber(_dat[(int) (2)])+", "+_jsnumber(_dat[(int) (1)])+").transform(PROJECTION_4326, PROJECTION_MERC);").Append(anywheresoftware.b4a.keywords.Common.CRLF);
_sb.Append("    var "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_bez)+"_Attributes = {title: \""+_jsstring(_dat[(int) (0)])+"\", description: \""+_jsstring(_desc)+"\"};"+anywheresoftware.b4a.keywords.Common.CRLF);
_sb.Append("\tvar "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_bez)+"_Feature = new OpenLayers.Feature.Vector("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_bez)+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_bez)+"_Attributes,icon"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_icon)+");"+anywheresoftware.b4a.keywords.Common.CRLF);
_sb.Append("    VectorLayer.addFeatures("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_bez)+"_Feature);");
_sb.Append(anywheresoftware.b4a.keywords.Common.CRLF);
_sb.Append(anywheresoftware.b4a.keywords.Common.CRLF);
 }
}
return _sb.ToString();
}
}
