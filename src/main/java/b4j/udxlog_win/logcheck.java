/*
 * Checks one or more SQLite log files for suspect entries and steps through each hit in the log
 * view. logcheck_start asks whether to check the current file or pick several, collects folder and
 * file pairs in a map and starts runLogCheck. runLogCheck hands one file at a time to CheckLog
 * through the shared fields _mypfad and _myfile, then waits for CheckLog's result code, raised as
 * the CheckLog_Fin event. For each hit row, CheckLog sets _starter._varfilter, shows the matching
 * rows and waits for a Dups_Weiter answer before it goes on. runLogCheck sorts each file into
 * _l_0, _l_err or _l_suc by its code and answers with RunLogCheck_fin, after which logcheck_start
 * builds the summary message. All state lives in static fields shared by the three resumable subs.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

import javafx.scene.image.Image;

public class logcheck {
public static logcheck mostCurrent = new logcheck();
/**
 * Event context of this module. Each CheckLog_Fin and RunLogCheck_fin raised in this file goes
 * through it by name. The static block below registers the class's subs with it, and raises SHELL
 * and CREATE only when the context is a ShellBA.
 */
public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.logcheck", null);
static {
		ba.loadHtSubs(logcheck.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);			
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.logcheck", ba);
		}
	}
public static Class<?> getObject() {
    return logcheck.class;
}
public static anywheresoftware.b4a.keywords.Common __c = null;
public static JFX _fx = null;
public static anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Single connection used by CheckLog, _count_cl and logcheck_start. CheckLog opens it on the
 * current file and closes it before the result code on each exit path that sets state -1.
 */
public static SQL _sql_check = null;
/**
 * Folder of the file now being checked. runLogCheck writes it before each CheckLog, and the log
 * view receives it as _alterphat.
 */
public static String _mypfad = "";
public static String _myfile = "";
/**
 * Lists of "folder; file" strings filled by runLogCheck: _l_0 for code 0, _l_err for code 1,
 * _l_suc for codes 2 and 4. logcheck_start clears them before a run and reads them for the
 * summary.
 */
public static anywheresoftware.b4a.objects.collections.List _l_0 = null;
public static anywheresoftware.b4a.objects.collections.List _l_err = null;
public static anywheresoftware.b4a.objects.collections.List _l_suc = null;
/**
 * True from the start of a run until the summary is closed. runLogCheck calls CheckLog only while
 * it is true and otherwise passes over the remaining files.
 */
public static boolean _varchecklogrun = false;
/**
 * Row index inside the list CheckLog is stepping through. The dups pass starts at this value,
 * while the later passes reset it to 0 first. runLogCheck sets it back to 0 after each file.
 */
public static int _poslogcheck = 0;
/**
 * Files chosen for the run, each value a String[] of folder and file name. It is read by position,
 * so the keys themselves do not matter.
 */
public static anywheresoftware.b4a.objects.collections.Map _listelogcheck = null;
/**
 * Position in _listelogcheck of the file being checked. runLogCheck starts its loop at this value
 * and stores each new position back.
 */
public static int _poslogcheckfile = 0;
public static cssutils _cssutils = null;
public static dateutils _dateutils = null;
public static b4j.udxlog_win.main _main = null;
public static b4j.udxlog_win.servicemodul _servicemodul = null;
public static b4j.udxlog_win.dbutils _dbutils = null;
public static b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
public static b4j.udxlog_win.comaputilities _comaputilities = null;
public static b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
public static b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
public static b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
public static b4j.udxlog_win.gpx_modul _gpx_modul = null;
public static b4j.udxlog_win.gpx_service _gpx_service = null;
public static b4j.udxlog_win.karte _karte = null;
public static b4j.udxlog_win.loc_service _loc_service = null;
public static b4j.udxlog_win.merge_service _merge_service = null;
public static b4j.udxlog_win.setup _setup = null;
public static b4j.udxlog_win.starter _starter = null;
public static b4j.udxlog_win.b4xcollections _b4xcollections = null;
public static b4j.udxlog_win.b4xpages _b4xpages = null;
public static b4j.udxlog_win.httputils2service _httputils2service = null;
public static b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;
/**
 * Starts CheckLog, which runs until its first Sleep or WaitFor and then returns the wrapper.
 * Callers do not take the result from this wrapper: they wait for the CheckLog_Fin event, which
 * CheckLog raises with CallSubDelayed2.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _checklog() throws Exception{
ResumableSub_CheckLog rsub = new ResumableSub_CheckLog(null);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
// Checks one log database for duplicates, missing fields and reference conflicts and reports the outcome via CheckLog_Fin
public static class ResumableSub_CheckLog extends BA.ResumableSub {
public ResumableSub_CheckLog(b4j.udxlog_win.logcheck parent) {
this.parent = parent;
}
b4j.udxlog_win.logcheck parent;
/**
 * One list per check: exact duplicates, rows with a missing field, rows for _listetief, repeated
 * reference sets from LogCheck, and a spare list. Each holds the rows of one query as String[]
 * arrays.
 */
anywheresoftware.b4a.objects.collections.List _listedups = null;
anywheresoftware.b4a.objects.collections.List _listefehlt = null;
anywheresoftware.b4a.objects.collections.List _listetief = null;
anywheresoftware.b4a.objects.collections.List _listegt = null;
anywheresoftware.b4a.objects.collections.List _listetmp = null;
/**
 * Set by a failed open or by a failed pass. It keeps later passes from running and selects code 1
 * at the end.
 */
boolean _varerr = false;
boolean _tiefepruefung = false;
anywheresoftware.b4a.objects.collections.List _listevon = null;
int _a = 0;
String[] _str = null;
anywheresoftware.b4a.objects.collections.Map _vonmap = null;
anywheresoftware.b4a.objects.collections.Map _zummap = null;
String _vongma = "";
String _zumgma = "";
int _d = 0;
String[] _varstr = null;
boolean _tbl_res = false;
boolean _success = false;
String _vberg = "";
String _zberg = "";
int _z = 0;
/**
 * Bound and step pairs for the For loops below, one pair per loop, kept as fields so a loop
 * survives a Sleep or WaitFor.
 */
int step55;
int limit55;
int step98;
int limit98;
int step134;
int limit134;
int step138;
int limit138;
int step174;
int limit174;
int step178;
int limit178;
int step210;
int limit210;
int step215;
int limit215;
int step221;
int limit221;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state and breaks back into this loop. A return leaves the method
    // until Sleep or WaitFor calls resume again with its result. catchState names the case an
    // exception jumps to, and 0 means the exception is rethrown.
    while (true) {
        try {

        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("2115539969","CheckLog: "+parent._mypfad+"; "+parent._myfile,0);
_listedups = new anywheresoftware.b4a.objects.collections.List();
_listefehlt = new anywheresoftware.b4a.objects.collections.List();
_listetief = new anywheresoftware.b4a.objects.collections.List();
_listegt = new anywheresoftware.b4a.objects.collections.List();
_listetmp = new anywheresoftware.b4a.objects.collections.List();
_varerr = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 1:
this.state = 6;
this.catchState = 5;
this.state = 3;
if (true) break;
case 3:
this.state = 6;
this.catchState = 5;
anywheresoftware.b4a.keywords.Common.LogImpl("2115539981","Init...",0);
// The false argument keeps a missing file from being created, so a wrong path throws and lands in
// case 5.
parent._sql_check.InitializeSQLite(parent._mypfad,parent._myfile,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("2115539983","...erfolgt",0);
 if (true) break;

case 5:
this.state = 6;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2115539985",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_varerr = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 6:
this.state = 7;
this.catchState = 0;
// The lists are initialized whether or not the open worked, so the size checks later read 0
// instead of failing on an uninitialized list.
_listefehlt.Initialize();
_listedups.Initialize();
_listetief.Initialize();
_listegt.Initialize();
_listetmp.Initialize();
 if (true) break;

case 7:
this.state = 61;
// On a failed open, all queries are skipped. Trace: the lists are empty but _varerr is true, so
// case 62 does not end early, every pass is skipped, and case 216 raises code 1 and closes the
// connection.
if (_varerr==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
 if (true) break;

case 10:
this.state = 15;
this.catchState = 14;
this.state = 12;
if (true) break;
case 12:
this.state = 15;
this.catchState = 14;
anywheresoftware.b4a.keywords.Common.LogImpl("2115539997","F\u00fclle Liste Dups",0);
// Each group sharing Datum, Call, Band, Mode, vomBerg and zumBerg with more than one row yields
// one row. Columns outside the GROUP BY, such as Zeit, come from one row of the group. For
// example, two contacts that differ only in Zeit give a single entry. If this query fails, _varerr
// is set.
_listedups.Initialize2(parent._dbutils._executememorytable(parent._sql_check,"Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar FROM Log GROUP BY Datum, Call, Band, Mode, vomBerg, zumBerg HAVING COUNT(*) > 1",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0)));
 if (true) break;

case 14:
this.state = 15;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540000",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_varerr = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 15:
this.state = 20;
this.catchState = 0;
this.catchState = 19;
this.state = 17;
if (true) break;
case 17:
this.state = 20;
this.catchState = 19;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540005","F\u00fclle Liste Fehlt",0);
// Matches only empty strings, not NULL. A failure here is only logged and leaves _varerr
// unchanged.
_listefehlt.Initialize2(parent._dbutils._executememorytable(parent._sql_check,"Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar FROM Log WHERE Mode='' OR Band ='' OR Call =''",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0)));
 if (true) break;

case 19:
this.state = 20;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540008",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 if (true) break;

case 20:
this.state = 25;
this.catchState = 0;
this.catchState = 24;
this.state = 22;
if (true) break;
case 22:
this.state = 25;
this.catchState = 24;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540012","F\u00fclle Liste Tiefenpr\u00fcfung ",0);
// The comparison ignores case, so "ab" and "AB" match. Two empty strings are also equal here,
// while NULL never matches.
_listetief.Initialize2(parent._dbutils._executememorytable(parent._sql_check,"Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar  FROM Log WHERE LOWER(vomBerg) = LOWER(zumBerg)",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0)));
 if (true) break;

case 24:
this.state = 25;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540015",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 if (true) break;

case 25:
this.state = 30;
this.catchState = 0;
this.catchState = 29;
this.state = 27;
if (true) break;
case 27:
this.state = 30;
this.catchState = 29;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540019","Erg\u00e4nze Liste Tiefenpr\u00fcfung ",0);
// Appends to _listetief instead of replacing it, so a row matched by both queries appears twice.
parent._dbutils._executememorytable_add(parent._sql_check,"Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar FROM Log WHERE Call LIKE '%/' OR Call LIKE '/%'",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0),_listetief);
 if (true) break;

case 29:
this.state = 30;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540025",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 if (true) break;

case 30:
this.state = 31;
this.catchState = 0;
// Always true, so case 31 always goes on to build the LogCheck table.
_tiefepruefung = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 31:
this.state = 60;
if (_tiefepruefung) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 34;
if (true) break;

case 34:
this.state = 59;
this.catchState = 58;
this.state = 36;
if (true) break;
case 36:
this.state = 37;
this.catchState = 58;
_listevon = new anywheresoftware.b4a.objects.collections.List();
// Result columns: 0 trimmed vomBerg, 1 trimmed zumBerg, 2 ID, 3 Datum, 4 Call, 5 Band, 6 Mode.
// Case 39 and the insert in case 54 read them by these indices.
_listevon.Initialize2(parent._dbutils._executememorytable(parent._sql_check,"SELECT trim(vomBerg), trim(zumBerg), ID, Datum, Call, Band, Mode FROM Log WHERE vomBerg <>'' or zumBerg <>''",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0)));
// LogCheck is dropped and created again inside the checked file itself, so the check writes a
// table into that database. The Sleep of 100 ms lets queued events run before the table is
// created.
parent._sql_check.ExecNonQuery("DROP TABLE IF EXISTS [LogCheck]");
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,100);
this.state = 226;
return;
case 226:
this.state = 37;
// Creates one text column per reference type, V_ for the vomBerg side and Z_ for the zumBerg side,
// and passes ID as the key column argument.
parent._dbutils._createtable(parent._sql_check,"LogCheck",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("ID"),(Object)(parent._dbutils._db_integer),(Object)("Datum"),(Object)(parent._dbutils._db_text),(Object)("Call"),(Object)(parent._dbutils._db_text),(Object)("Band"),(Object)(parent._dbutils._db_text),(Object)("Mode"),(Object)(parent._dbutils._db_text),(Object)("V_IOTA"),(Object)(parent._dbutils._db_text),(Object)("V_WCA"),(Object)(parent._dbutils._db_text),(Object)("V_WLOTA"),(Object)(parent._dbutils._db_text),(Object)("V_ILLW"),(Object)(parent._dbutils._db_text),(Object)("V_WWFF"),(Object)(parent._dbutils._db_text),(Object)("V_COTA"),(Object)(parent._dbutils._db_text),(Object)("V_ARLHS"),(Object)(parent._dbutils._db_text),(Object)("V_STPW"),(Object)(parent._dbutils._db_text),(Object)("V_GMA"),(Object)(parent._dbutils._db_text),(Object)("Z_IOTA"),(Object)(parent._dbutils._db_text),(Object)("Z_WCA"),(Object)(parent._dbutils._db_text),(Object)("Z_WLOTA"),(Object)(parent._dbutils._db_text),(Object)("Z_ILLW"),(Object)(parent._dbutils._db_text),(Object)("Z_WWFF"),(Object)(parent._dbutils._db_text),(Object)("Z_COTA"),(Object)(parent._dbutils._db_text),(Object)("Z_ARLHS"),(Object)(parent._dbutils._db_text),(Object)("Z_STPW"),(Object)(parent._dbutils._db_text),(Object)("Z_GMA"),(Object)(parent._dbutils._db_text)}),"ID");
if (true) break;

case 37:
this.state = 56;
step55 = 1;
// With an empty _listevon the limit is -1, so the loop body never runs and LogCheck stays empty.
limit55 = (int) (_listevon.getSize()-1);
_a = (int) (0) ;
this.state = 227;
if (true) break;

case 227:
this.state = 56;
if ((step55 > 0 && _a <= limit55) || (step55 < 0 && _a >= limit55)) this.state = 39;
if (true) break;

case 228:
this.state = 227;
_a = ((int)(0 + _a + step55)) ;
if (true) break;

case 39:
this.state = 40;
_str = (String[])(_listevon.Get(_a));
_vonmap = new anywheresoftware.b4a.objects.collections.Map();
// Each side's text goes through _ext_ref_map. Below, the result is read only through the keys
// IOTA, WCA, WLOTA, ILLW, WWFF, COTA, ARLHS, STPW, SOTA and GMA.
_vonmap = parent._servicemodul._ext_ref_map(_str[(int) (0)]);
_zummap = new anywheresoftware.b4a.objects.collections.Map();
_zummap = parent._servicemodul._ext_ref_map(_str[(int) (1)]);
if (true) break;

case 40:
this.state = 55;
// A row is inserted only if at least one side yields an entry. Rows where neither side does are
// not inserted.
if (_vonmap.getSize()>0 || _zummap.getSize()>0) { 
this.state = 42;
}if (true) break;

case 42:
this.state = 43;
_vongma = "";
 if (true) break;

case 43:
this.state = 48;
// SOTA and GMA share the V_GMA column, and SOTA wins. {SOTA:"A", GMA:"B"} gives "A", {GMA:"B"}
// gives "B", and neither key gives "".
if (_vonmap.ContainsKey((Object)("SOTA"))) { 
this.state = 45;
}else {
this.state = 47;
}if (true) break;

case 45:
this.state = 48;
_vongma = BA.ObjectToString(_vonmap.Get((Object)("SOTA")));
 if (true) break;

case 47:
this.state = 48;
_vongma = BA.ObjectToString(_vonmap.GetDefault((Object)("GMA"),(Object)("")));
 if (true) break;

case 48:
this.state = 49;
_zumgma = "";
 if (true) break;

case 49:
this.state = 54;
if (_zummap.ContainsKey((Object)("SOTA"))) { 
this.state = 51;
}else {
this.state = 53;
}if (true) break;

case 51:
this.state = 54;
_zumgma = BA.ObjectToString(_zummap.Get((Object)("SOTA")));
 if (true) break;

case 53:
this.state = 54;
_zumgma = BA.ObjectToString(_zummap.GetDefault((Object)("GMA"),(Object)("")));
 if (true) break;

case 54:
this.state = 55;
// 23 placeholders, filled in column order from the row's ID, Datum, Call, Band and Mode and then
// the nine V_ and nine Z_ values. Missing keys become "".
parent._sql_check.ExecNonQuery2("Insert INTO LogCheck (ID, Datum, Call, Band, Mode,V_IOTA,V_WCA,V_WLOTA,V_ILLW,V_WWFF,V_COTA,V_ARLHS,V_STPW,V_GMA,Z_IOTA,Z_WCA,Z_WLOTA,Z_ILLW,Z_WWFF,Z_COTA,Z_ARLHS,Z_STPW,Z_GMA)\n\tVALUES (?,?,?,?,?\n\t\t\t\t\t\t,?,?,?,?\n\t\t\t\t\t\t,?,?,?,?,?\n\t\t\t\t\t\t,?,?,?,?\n\t\t\t\t\t\t,?,?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {
anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_str[(int) (2)]),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_str[(int) (3)]),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_str[(int) (4)]),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_str[(int) (5)]),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_str[(int) (6)]),
anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("IOTA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("WCA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("WLOTA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("ILLW"),(Object)(""))),
anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("WWFF"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("COTA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("ARLHS"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("STPW"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vongma),
anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("IOTA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("WCA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("WLOTA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("ILLW"),(Object)(""))),
anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("WWFF"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("COTA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("ARLHS"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("STPW"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zumgma)}));
 if (true) break;

case 55:
this.state = 228;
 if (true) break;

case 56:
this.state = 59;
 if (true) break;

case 58:
// A failed build skips the LogCheck query in state 59, which has no handler and would stop the check.
this.state = 60;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540075",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 if (true) break;

case 59:
this.state = 60;
this.catchState = 0;
// Groups on Datum, Call, Band, Mode and all 18 reference columns, leaving out Zeit and ID. Two
// contacts at different times with the same references therefore count as a repeat. Result
// columns: 0 Datum, 1 Call, 2 Band, 3 Mode, 4 to 12 the V_ columns, 13 to 21 the Z_ columns.
_listegt.Initialize2(parent._dbutils._executememorytable(parent._sql_check,"Select Datum, Call, Band, Mode, V_IOTA,V_WCA,V_WLOTA,V_ILLW,V_WWFF,V_COTA,V_ARLHS,V_STPW,V_GMA,Z_IOTA,Z_WCA,Z_WLOTA,Z_ILLW,Z_WWFF,Z_COTA,Z_ARLHS,Z_STPW,Z_GMA FROM LogCheck GROUP BY  Datum,Call,Band,Mode,V_IOTA,V_WCA,V_WLOTA,V_ILLW,V_WWFF,V_COTA,V_ARLHS,V_STPW,V_GMA,Z_IOTA,Z_WCA,Z_WLOTA,Z_ILLW,Z_WWFF,Z_COTA,Z_ARLHS,Z_STPW,Z_GMA HAVING COUNT(*) > 1",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0)));
 if (true) break;

case 60:
this.state = 61;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540082","+-+-++-+-+-++-+-+-+-+",0);
 if (true) break;

case 61:
this.state = 62;
// Only three of the four list sizes are logged here. _listegt is left out.
anywheresoftware.b4a.keywords.Common.LogImpl("2115540098","Anzahl Dups: "+BA.NumberToString(_listedups.getSize()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("2115540099","Anzahl Fehlt Liste: "+BA.NumberToString(_listefehlt.getSize()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("2115540100","Anzahl Tiefenpr\u00fcfung: "+BA.NumberToString(_listetief.getSize()),0);
 if (true) break;

case 62:
this.state = 65;
// Nothing found and no error: code 0 is raised once here and CheckLog ends.
if (_listedups.getSize()+_listefehlt.getSize()+_listetief.getSize()+_listegt.getSize()==0 && _varerr==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 64;
}if (true) break;

case 64:
this.state = 65;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540104","Call CheckLogFin 0",0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(0));
parent._sql_check.Close();
this.state = -1;
 if (true) break;

case 65:
this.state = 66;
// Runs for every file with a hit or an error before any list is examined, so the log view shows
// this database.
parent._b4xpages._showpage("Logview Page");
parent._main._page_logview._settodups();
// Hands this file's folder and name to the log view through its _alter fields and turns its filter
// switch on before the first filtered table is built.
parent._main._page_logview._alterlogfile = anywheresoftware.b4a.keywords.Common.True;
parent._main._page_logview._alterphat = parent._mypfad;
parent._main._page_logview._alterfile = parent._myfile;
parent._main._page_logview._switch_filter._setvalue(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 66:
this.state = 101;
// The dups pass runs only when the list has rows and no earlier step has set _varerr.
if (_listedups.getSize()>0) { 
this.state = 68;
}if (true) break;

case 68:
this.state = 69;
 if (true) break;

case 69:
this.state = 96;
if (_varerr==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 71;
}if (true) break;

case 71:
this.state = 72;
 if (true) break;

case 72:
this.state = 95;
this.catchState = 94;
this.state = 74;
if (true) break;
case 74:
this.state = 75;
this.catchState = 94;
 if (true) break;

case 75:
this.state = 92;
step98 = 1;
limit98 = (int) (_listedups.getSize()-1);
// Starts at _poslogcheck rather than 0. runLogCheck and logcheck_start set it to 0, and each step
// stores _d back, so the current row is visible outside this sub.
_d = parent._poslogcheck ;
this.state = 229;
if (true) break;

case 229:
this.state = 92;
if ((step98 > 0 && _d <= limit98) || (step98 < 0 && _d >= limit98)) this.state = 77;
if (true) break;

case 230:
this.state = 229;
_d = ((int)(0 + _d + step98)) ;
if (true) break;

case 77:
this.state = 78;
parent._poslogcheck = _d;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540127","Runde a: "+BA.NumberToString(_d),0);
_varstr = (String[])(_listedups.Get(_d));
// Row columns: 0 Datum, 1 Zeit, 2 Call, 5 Band, 6 Mode, 7 vomBerg, 8 zumBerg. The filter uses only
// Datum, Call, vomBerg and zumBerg, so the view may also list rows of the same call on another
// band or mode. _sqltext doubles quotes, so O'X becomes 'O''X'.
parent._starter._varfilter = "Datum = '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_varstr[(int) (0)]))+"' AND Call LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_varstr[(int) (2)]))+"' AND vomBerg  LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_varstr[(int) (7)]))+"' AND ZumBerg LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_varstr[(int) (8)]))+"'";
parent._main._page_logview._varsort = "Datum, Zeit";
if (true) break;

case 78:
this.state = 91;
// A filter that counts no rows passes over this entry without building a table or waiting for an
// answer.
if (_count_cl()>0) { 
this.state = 80;
}if (true) break;

case 80:
this.state = 81;
// Waits for the resumable sub returned by _generate_tbl to complete. Its Boolean result says
// whether the table could be built.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._main._page_logview._generate_tbl());
this.state = 231;
return;
case 231:
this.state = 81;
_tbl_res = (Boolean) result[0];
// The progress dialog is closed once the table is done, whatever the result.
parent._servicemodul._progdiagalt_off();
 if (true) break;

case 81:
this.state = 90;
if (_tbl_res) { 
this.state = 83;
}else {
this.state = 89;
}if (true) break;

case 83:
this.state = 84;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540138","GenTable Sucess: "+BA.ObjectToString(_tbl_res),0);
// Waits until a Dups_Weiter event delivers a Boolean. False ends CheckLog with code 3.
anywheresoftware.b4a.keywords.Common.WaitFor("dups_weiter", ba, this, null);
this.state = 232;
return;
case 232:
this.state = 84;
_success = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("2115540141","Dups Sucess: "+BA.ObjectToString(_success),0);
if (true) break;

case 84:
this.state = 87;
// A false answer ends the whole check with code 3, which runLogCheck treats as an abort of the
// run.
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 86;
}if (true) break;

case 86:
this.state = 87;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(3));
// Overrides state 87 and ends CheckLog: the file is closed and no further row or list is shown.
parent._sql_check.Close();
this.state = -1;
if (true) break;

case 87:
this.state = 90;
 if (true) break;

case 89:
this.state = 90;
// Table generation failed. Code 1 is raised and CheckLog ends like an abort, as runLogCheck goes on
// with the next file on the same connection.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(1));
parent._sql_check.Close();
this.state = -1;
 if (true) break;

case 90:
this.state = 91;
 if (true) break;

case 91:
this.state = 230;
 if (true) break;

case 92:
this.state = 95;
if (true) break;

case 94:
this.state = 95;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540153",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_varerr = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 95:
this.state = 96;
this.catchState = 0;
 if (true) break;

case 96:
this.state = 97;
// Logs whether the dups pass recorded an error, before the next passes are considered.
anywheresoftware.b4a.keywords.Common.LogImpl("2115540157","Ende Dups, Error aufgetreten?: "+BA.ObjectToString(_varerr),0);
if (true) break;

case 97:
this.state = 100;
if (_varerr) { 
this.state = 99;
}if (true) break;

case 99:
this.state = 100;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(1));
 if (true) break;

case 100:
this.state = 101;
 if (true) break;

case 101:
this.state = 102;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540165","Fehlt...",0);
 if (true) break;

case 102:
this.state = 137;
if (_listefehlt.getSize()>0) { 
this.state = 104;
}if (true) break;

case 104:
this.state = 105;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540167","...ja 1",0);
// Cleared before this pass, so an error flag from the dups pass does not block it.
_varerr = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 105:
this.state = 136;
step134 = 1;
limit134 = (int) (_listefehlt.getSize()-1);
_a = (int) (0) ;
this.state = 233;
if (true) break;

case 233:
this.state = 136;
if ((step134 > 0 && _a <= limit134) || (step134 < 0 && _a >= limit134)) this.state = 107;
if (true) break;

case 234:
this.state = 233;
_a = ((int)(0 + _a + step134)) ;
if (true) break;

case 107:
this.state = 108;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540170",BA.ObjectToString(_listefehlt.Get(_a)),0);
if (true) break;

case 108:
this.state = 135;
// The first row is logged once. The inner pass below runs only while no error has been recorded.
if (_varerr==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 110;
}if (true) break;

case 110:
this.state = 111;
 if (true) break;

case 111:
this.state = 134;
this.catchState = 133;
this.state = 113;
if (true) break;
case 113:
this.state = 114;
this.catchState = 133;
if (true) break;

case 114:
this.state = 131;
step138 = 1;
limit138 = (int) (_listefehlt.getSize()-1);
// This inner pass always starts from row 0 and walks the whole _listefehlt list, each row once.
parent._poslogcheck = (int) (0);
_d = parent._poslogcheck ;
this.state = 235;
if (true) break;

case 235:
this.state = 131;
if ((step138 > 0 && _d <= limit138) || (step138 < 0 && _d >= limit138)) this.state = 116;
if (true) break;

case 236:
this.state = 235;
_d = ((int)(0 + _d + step138)) ;
if (true) break;

case 116:
this.state = 117;
parent._poslogcheck = _d;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540176","Runde b: "+BA.NumberToString(_d),0);
_varstr = (String[])(_listefehlt.Get(_d));
// Unlike the dups filter, this one also matches Zeit, so it narrows the view to the one contact
// with the same date, time, call and both Berg values.
parent._starter._varfilter = "Datum = '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_varstr[(int) (0)]))+"' AND Zeit = '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_varstr[(int) (1)]))+"' AND Call LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_varstr[(int) (2)]))+"' AND vomBerg  LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_varstr[(int) (7)]))+"' AND ZumBerg LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_varstr[(int) (8)]))+"'";
parent._main._page_logview._varsort = "Datum, Zeit";
anywheresoftware.b4a.keywords.Common.LogImpl("2115540182","aa",0);
if (true) break;

case 117:
this.state = 130;
if (_count_cl()>0) { 
this.state = 119;
}if (true) break;

case 119:
this.state = 120;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540184","bb",0);
// Same wait as in the dups pass: the table for this filter is built, then the progress dialog is
// closed.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._main._page_logview._generate_tbl());
this.state = 237;
return;
case 237:
this.state = 120;
_tbl_res = (Boolean) result[0];
parent._servicemodul._progdiagalt_off();
 if (true) break;

case 120:
this.state = 129;
if (_tbl_res) { 
this.state = 122;
}else {
this.state = 128;
}if (true) break;

case 122:
this.state = 123;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540190","GenTable Sucess: "+BA.ObjectToString(_tbl_res),0);
anywheresoftware.b4a.keywords.Common.WaitFor("dups_weiter", ba, this, null);
this.state = 238;
return;
case 238:
this.state = 123;
_success = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("2115540193","Fehlt Sucess: "+BA.ObjectToString(_success),0);
if (true) break;

case 123:
this.state = 126;
// A false Dups_Weiter answer here raises code 3 as well, closes the connection and ends the check.
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 125;
}if (true) break;

case 125:
this.state = 126;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(3));
parent._sql_check.Close();
this.state = -1;
if (true) break;

case 126:
this.state = 129;
 if (true) break;

case 128:
this.state = 129;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(1));
parent._sql_check.Close();
this.state = -1;
 if (true) break;

case 129:
this.state = 130;
 if (true) break;

case 130:
this.state = 236;
if (true) break;

case 131:
this.state = 134;
if (true) break;

case 133:
this.state = 134;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540205",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_varerr = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 134:
this.state = 135;
this.catchState = 0;
 if (true) break;

case 135:
this.state = 136;
 if (true) break;

case 136:
this.state = 137;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540210","Fin Fehlt",0);
 if (true) break;

case 137:
this.state = 138;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540215","Tiefenpr\u00fcfung...",0);
 if (true) break;

case 138:
this.state = 173;
if (_listetief.getSize()>0) { 
this.state = 140;
}if (true) break;

case 140:
this.state = 141;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540217","...ja 2",0);
// _varerr is cleared again so only an exception inside this pass stops it.
_varerr = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 141:
this.state = 172;
step174 = 1;
limit174 = (int) (_listetief.getSize()-1);
_a = (int) (0) ;
this.state = 239;
if (true) break;

case 239:
this.state = 172;
if ((step174 > 0 && _a <= limit174) || (step174 < 0 && _a >= limit174)) this.state = 143;
if (true) break;

case 240:
this.state = 239;
_a = ((int)(0 + _a + step174)) ;
if (true) break;

case 143:
this.state = 144;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540220",BA.ObjectToString(_listetief.Get(_a)),0);
if (true) break;

case 144:
this.state = 171;
if (_varerr==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 146;
}if (true) break;

case 146:
this.state = 147;
 if (true) break;

case 147:
this.state = 170;
this.catchState = 169;
this.state = 149;
if (true) break;
case 149:
this.state = 150;
this.catchState = 169;
if (true) break;

case 150:
this.state = 167;
step178 = 1;
limit178 = (int) (_listetief.getSize()-1);
// The inner pass over _listetief also restarts at row 0, and _poslogcheck tracks the current row.
parent._poslogcheck = (int) (0);
_d = parent._poslogcheck ;
this.state = 241;
if (true) break;

case 241:
this.state = 167;
if ((step178 > 0 && _d <= limit178) || (step178 < 0 && _d >= limit178)) this.state = 152;
if (true) break;

case 242:
this.state = 241;
_d = ((int)(0 + _d + step178)) ;
if (true) break;

case 152:
this.state = 153;
parent._poslogcheck = _d;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540226","Runde c: "+BA.NumberToString(_d),0);
_varstr = (String[])(_listetief.Get(_d));
// Same filter shape as the missing-field pass, with Datum, Zeit, Call, vomBerg and zumBerg taken
// from the _listetief row.
parent._starter._varfilter = "Datum = '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_varstr[(int) (0)]))+"' AND Zeit = '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_varstr[(int) (1)]))+"' AND Call LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_varstr[(int) (2)]))+"' AND vomBerg  LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_varstr[(int) (7)]))+"' AND ZumBerg LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_varstr[(int) (8)]))+"'";
parent._main._page_logview._varsort = "Datum, Zeit";
if (true) break;

case 153:
this.state = 166;
if (_count_cl()>0) { 
this.state = 155;
}if (true) break;

case 155:
this.state = 156;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._main._page_logview._generate_tbl());
this.state = 243;
return;
case 243:
this.state = 156;
_tbl_res = (Boolean) result[0];
parent._servicemodul._progdiagalt_off();
 if (true) break;

case 156:
this.state = 165;
if (_tbl_res) { 
this.state = 158;
}else {
this.state = 164;
}if (true) break;

case 158:
this.state = 159;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540238","GenTable Sucess: "+BA.ObjectToString(_tbl_res),0);
anywheresoftware.b4a.keywords.Common.WaitFor("dups_weiter", ba, this, null);
this.state = 244;
return;
case 244:
this.state = 159;
_success = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("2115540241","Fehlt Sucess: "+BA.ObjectToString(_success),0);
if (true) break;

case 159:
this.state = 162;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 161;
}if (true) break;

case 161:
this.state = 162;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(3));
parent._sql_check.Close();
this.state = -1;
if (true) break;

case 162:
this.state = 165;
 if (true) break;

case 164:
this.state = 165;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(1));
parent._sql_check.Close();
this.state = -1;
 if (true) break;

case 165:
this.state = 166;
 if (true) break;

case 166:
this.state = 242;
if (true) break;

case 167:
this.state = 170;
if (true) break;

// An exception anywhere in this pass lands here and sets _varerr. That skips the LogCheck pass and
// leads to code 1 in case 216.
case 169:
this.state = 170;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540253",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_varerr = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 170:
this.state = 171;
this.catchState = 0;
 if (true) break;

case 171:
this.state = 172;
 if (true) break;

case 172:
this.state = 173;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540258","Fin Tiefenpr\u00fcfung",0);
 if (true) break;

case 173:
this.state = 215;
// The LogCheck pass runs only when no pass has failed and the grouping query found repeats.
if (_varerr==anywheresoftware.b4a.keywords.Common.False && _listegt.getSize()>0) { 
this.state = 175;
}if (true) break;

case 175:
this.state = 176;
if (true) break;

case 176:
this.state = 214;
this.catchState = 213;
this.state = 178;
if (true) break;
case 178:
this.state = 179;
this.catchState = 213;
if (true) break;

case 179:
this.state = 211;
step210 = 1;
limit210 = (int) (_listegt.getSize()-1);
// This pass also restarts at row 0 and walks every group row of _listegt.
parent._poslogcheck = (int) (0);
_d = parent._poslogcheck ;
this.state = 245;
if (true) break;

case 245:
this.state = 211;
if ((step210 > 0 && _d <= limit210) || (step210 < 0 && _d >= limit210)) this.state = 181;
if (true) break;

case 246:
this.state = 245;
_d = ((int)(0 + _d + step210)) ;
if (true) break;

case 181:
this.state = 182;
parent._poslogcheck = _d;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540267","Runde a: "+BA.NumberToString(_d),0);
_varstr = (String[])(_listegt.Get(_d));
// Both values are reset per row so a reference found for an earlier row does not carry over.
_vberg = "";
_zberg = "";
if (true) break;

case 182:
// first non-empty "from" reference (columns V_IOTA .. V_GMA)
this.state = 189;
step215 = 1;
limit215 = (int) (12);
_z = (int) (4) ;
this.state = 247;
if (true) break;

case 247:
this.state = 189;
if ((step215 > 0 && _z <= limit215) || (step215 < 0 && _z >= limit215)) this.state = 184;
if (true) break;

case 248:
this.state = 247;
_z = ((int)(0 + _z + step215)) ;
if (true) break;

case 184:
this.state = 185;
if (true) break;

case 185:
this.state = 188;
// The first non-empty column wins. Setting state 189 right after leaves the loop. Example: V_IOTA
// through V_ILLW empty and V_WWFF "X" gives _vberg "X" at index 8.
if ((_varstr[_z]).equals("") == false) { 
this.state = 187;
}if (true) break;

case 187:
this.state = 188;
_vberg = _varstr[_z];
this.state = 189;
if (true) break;

case 188:
this.state = 248;
 if (true) break;

case 189:
// first non-empty "to" reference (columns Z_IOTA .. Z_GMA)
this.state = 196;
step221 = 1;
limit221 = (int) (21);
_z = (int) (13) ;
this.state = 249;
if (true) break;

case 249:
this.state = 196;
if ((step221 > 0 && _z <= limit221) || (step221 < 0 && _z >= limit221)) this.state = 191;
if (true) break;

case 250:
this.state = 249;
_z = ((int)(0 + _z + step221)) ;
if (true) break;

case 191:
this.state = 192;
if (true) break;

case 192:
this.state = 195;
// Same search over indices 13 to 21. If all are empty, _zberg stays "".
if ((_varstr[_z]).equals("") == false) { 
this.state = 194;
}if (true) break;

case 194:
this.state = 195;
_zberg = _varstr[_z];
this.state = 196;
if (true) break;

case 195:
this.state = 250;
 if (true) break;

case 196:
this.state = 197;
// Berg values are matched as substrings with % on both sides. An empty _vberg gives LIKE '%%',
// which matches any non-NULL vomBerg. Row index 1 is Call here, because the LogCheck rows have a
// different column order.
parent._starter._varfilter = "Datum = '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_varstr[(int) (0)]))+"' AND Call LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_varstr[(int) (1)]))+"' AND vomBerg  LIKE '%"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vberg))+"%' AND zumBerg LIKE '%"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zberg))+"%'";
parent._main._page_logview._varsort = "Datum, Zeit";
if (true) break;

case 197:
this.state = 210;
if (_count_cl()>0) { 
this.state = 199;
}if (true) break;

case 199:
this.state = 200;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._main._page_logview._generate_tbl());
this.state = 251;
return;
case 251:
this.state = 200;
_tbl_res = (Boolean) result[0];
parent._servicemodul._progdiagalt_off();
 if (true) break;

case 200:
this.state = 209;
if (_tbl_res) { 
this.state = 202;
}else {
this.state = 208;
}if (true) break;

case 202:
this.state = 203;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540290","GenTable Sucess: "+BA.ObjectToString(_tbl_res),0);
anywheresoftware.b4a.keywords.Common.WaitFor("dups_weiter", ba, this, null);
this.state = 252;
return;
case 252:
this.state = 203;
_success = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("2115540293","Dups Sucess: "+BA.ObjectToString(_success),0);
if (true) break;

case 203:
this.state = 206;
// A false answer from the LogCheck view ends the run with code 3, as in the other passes.
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 205;
}if (true) break;

case 205:
this.state = 206;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(3));
parent._sql_check.Close();
this.state = -1;
if (true) break;

case 206:
this.state = 209;
 if (true) break;

case 208:
this.state = 209;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(1));
parent._sql_check.Close();
this.state = -1;
 if (true) break;

case 209:
this.state = 210;
 if (true) break;

case 210:
this.state = 246;
 if (true) break;

case 211:
this.state = 214;
if (true) break;

case 213:
this.state = 214;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540305",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_varerr = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 214:
this.state = 215;
this.catchState = 0;
 if (true) break;

case 215:
this.state = 216;
// The same text as after the dups pass, now reporting _varerr after the last pass.
anywheresoftware.b4a.keywords.Common.LogImpl("2115540309","Ende Dups, Error aufgetreten?: "+BA.ObjectToString(_varerr),0);
if (true) break;

case 216:
this.state = 219;
if (_varerr) { 
this.state = 218;
}if (true) break;

case 218:
this.state = 219;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(1));
// CheckLog ends with code 1 alone, so no second code reaches runLogCheck's next file.
parent._sql_check.Close();
this.state = -1;
 if (true) break;

case 219:
this.state = 220;
// Sleep lets queued events run for 100 ms before the connection to this file is closed.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,100);
this.state = 253;
return;
case 253:
this.state = 220;
parent._sql_check.Close();
 if (true) break;

case 220:
this.state = 225;
// _listegt is not part of this sum, so a file whose only hits came from the LogCheck grouping ends
// with code 0. Any row in the other three lists gives code 4.
if (_listetief.getSize()+_listedups.getSize()+_listefehlt.getSize()>0) { 
this.state = 222;
}else {
this.state = 224;
}if (true) break;

case 222:
this.state = 225;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540320","Call CheckLogFin 4",0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(4));
 if (true) break;

case 224:
this.state = 225;
anywheresoftware.b4a.keywords.Common.LogImpl("2115540323","Call CheckLogFin 0",0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(Object)(0));
 if (true) break;

case 225:
this.state = -1;
if (true) break;

            }
        }
        catch (Exception e) {
			// An exception in a case with a handler switches to that handler's state and keeps the
			// exception for LastException. With no handler the exception leaves resume.
			if (catchState == 0)
			    throw e;
			else {
				state = catchState;
				ba.setLastException(e);
			}
		}
    }
}
}
/**
 * The bodies do nothing. The Complete and Dups_Weiter events are received by the WaitFor calls in
 * CheckLog that name them.
 */
public static void  _complete(boolean _success) throws Exception{
}
public static void  _dups_weiter(boolean _success) throws Exception{
}
/**
 * Counts rows of the log table that match the current _starter._varfilter. Any failure, such as a
 * filter that is not valid SQL, is logged and gives 0. CheckLog then passes over that entry.
 */
public static int  _count_cl() throws Exception{
int _cllocal = 0;
try {
_cllocal = (int)(Double.parseDouble(_sql_check.ExecQuerySingleResult("SELECT COUNT (*) FROM log WHERE "+_starter._varfilter)));
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2115605510",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 }
return _cllocal;
}
/**
 * Doubles each single quote so the value can sit inside a '...' SQL literal. null becomes "". The
 * LIKE wildcards % and _ are left as they are, so they still act as wildcards in the filters.
 */
private static String _sqltext(String _value) {
if (_value == null) return "";
return _value.replace("'", "''");
}
/**
 * Runs the whole check from the user's choice to the summary message. Nothing waits on it.
 */
public static void  _logcheck_start() throws Exception{
ResumableSub_LogCheck_start rsub = new ResumableSub_LogCheck_start(null);
rsub.resume(ba, null);
}
public static class ResumableSub_LogCheck_start extends BA.ResumableSub {
public ResumableSub_LogCheck_start(b4j.udxlog_win.logcheck parent) {
this.parent = parent;
}
b4j.udxlog_win.logcheck parent;
boolean _success = false;
int _result = 0;
anywheresoftware.b4a.objects.collections.Map _listselect = null;
String _vardatei = "";
anywheresoftware.b4a.objects.collections.List _filelist = null;
String _tmppfad = "";
String _tmpdatei = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
String[] _tmpdaten = null;
int _r = 0;
int step23;
int limit23;
int step50;
int limit50;
int step66;
int limit66;
int step82;
int limit82;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_success = anywheresoftware.b4a.keywords.Common.False;
// Two buttons: the positive one, labelled by txt_LogCheck_C, and the negative one, labelled by
// txt_LogCheck_A. The cancel text is empty.
parent._xui.Msgbox2Async(ba,parent._main._loc._localize("txt_LogCheck_F"),parent._main._loc._localize("txt_LogCheck_T"),parent._main._loc._localize("txt_LogCheck_C"),"",parent._main._loc._localize("txt_LogCheck_A"),(Image)(anywheresoftware.b4a.keywords.Common.Null));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 107;
return;
case 107:
this.state = 1;
_result = (Integer) result[0];
// The progress dialog is shown, and Sleep(0) gives the UI a turn to draw it before the work
// starts.
parent._servicemodul._progdiagalt(("Lade Daten, suche Fehler"),parent._b4xpages._mainpage()._root);
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,0);
this.state = 108;
return;
case 108:
this.state = 1;
// Closes any connection left open so the run starts from a closed _sql_check.
parent._sql_check.Close();
_listselect = new anywheresoftware.b4a.objects.collections.Map();
_listselect.Initialize();
if (true) break;

case 1:
this.state = 22;
// The positive button checks the file named by _gendateiname in the log folder. Any other answer
// opens a multi-file picker for .db files.
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}else {
this.state = 11;
}if (true) break;

case 3:
this.state = 4;
_vardatei = parent._servicemodul._gendateiname();
if (true) break;

case 4:
this.state = 9;
// A missing file leaves _success false, so the "no selection" message is shown instead of a run.
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent._main._setuppage._varlogpfad,_vardatei)) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
_success = anywheresoftware.b4a.keywords.Common.True;
// The single file is stored under key 1. runLogCheck reads values by position, so this is still
// entry 0.
_listselect.Put((Object)(1),(Object)(new String[]{parent._main._setuppage._varlogpfad,_vardatei}));
 if (true) break;

case 8:
this.state = 9;
_success = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 9:
this.state = 22;
 if (true) break;

case 11:
this.state = 12;
_filelist = new anywheresoftware.b4a.objects.collections.List();
_filelist = parent._servicemodul._browse_file_multi(parent._main._setuppage._varlogpfad,"db",parent._main._mainform);
if (true) break;

case 12:
this.state = 21;
// An uninitialized list from the picker counts as no selection. An initialized one, even empty,
// counts as success.
if (_filelist.IsInitialized()) { 
this.state = 14;
}else {
this.state = 20;
}if (true) break;

case 14:
this.state = 15;
_tmppfad = "";
_tmpdatei = "";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
if (true) break;

case 15:
this.state = 18;
step23 = 1;
// With an empty list the limit is -1 and nothing is added. runLogCheck then gets an empty map,
// checks no file and reports no abort.
limit23 = (int) (_filelist.getSize()-1);
_i = (int) (0) ;
this.state = 109;
if (true) break;

case 109:
this.state = 18;
if ((step23 > 0 && _i <= limit23) || (step23 < 0 && _i >= limit23)) this.state = 17;
if (true) break;

case 110:
this.state = 109;
_i = ((int)(0 + _i + step23)) ;
if (true) break;

case 17:
this.state = 110;
_tmppfad = anywheresoftware.b4a.keywords.Common.File.GetFileParent(BA.ObjectToString(_filelist.Get(_i)));
_tmpdatei = anywheresoftware.b4a.keywords.Common.File.GetName(BA.ObjectToString(_filelist.Get(_i)));
anywheresoftware.b4a.keywords.Common.LogImpl("2115408933",_tmppfad+"; "+_tmpdatei,0);
// Keys are the list positions 0, 1, 2 and so on. Each value holds the parent folder and the file
// name split from the full path.
_listselect.Put((Object)(_i),(Object)(new String[]{_tmppfad,_tmpdatei}));
 if (true) break;

case 18:
this.state = 21;
_success = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 20:
this.state = 21;
_success = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 21:
this.state = 22;
 if (true) break;

case 22:
this.state = 106;
if (_success) { 
this.state = 24;
}else {
this.state = 105;
}if (true) break;

case 24:
this.state = 25;
// Sets up the shared run state before runLogCheck reads it: the run flag, empty result lists, the
// file map, and both positions at 0.
parent._varchecklogrun = anywheresoftware.b4a.keywords.Common.True;
parent._l_0.Initialize();
parent._l_err.Initialize();
parent._l_suc.Initialize();
parent._listelogcheck = _listselect;
parent._poslogcheck = (int) (0);
parent._poslogcheckfile = (int) (0);
// runLogCheck runs until its first wait and returns. Its RunLogCheck_fin event is raised later
// with CallSubDelayed2 and caught by the WaitFor that follows.
_runlogcheck(parent._listelogcheck);
anywheresoftware.b4a.keywords.Common.WaitFor("runlogcheck_fin", ba, this, null);
this.state = 111;
return;
case 111:
this.state = 25;
// From here on _success holds runLogCheck's abort flag, not whether a file was chosen.
_success = (Boolean) result[0];
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
if (true) break;

case 25:
this.state = 44;
if (parent._l_0.getSize()>0) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 28;
_sb.Append(parent._main._loc._localize("txt_dups_noErr")).Append("\n");
_tmppfad = "";
// Sorting puts entries of the same folder next to each other, which the grouping below relies on.
parent._l_0.Sort(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 28:
this.state = 43;
step50 = 1;
limit50 = (int) (parent._l_0.getSize()-1);
_i = (int) (0) ;
this.state = 112;
if (true) break;

case 112:
this.state = 43;
if ((step50 > 0 && _i <= limit50) || (step50 < 0 && _i >= limit50)) this.state = 30;
if (true) break;

case 113:
this.state = 112;
_i = ((int)(0 + _i + step50)) ;
if (true) break;

case 30:
this.state = 31;
// Splits "folder; file" at "; ". Index 0 is the folder and the last element is the file name.
_tmpdaten = anywheresoftware.b4a.keywords.Common.Regex.Split("; ",BA.ObjectToString(parent._l_0.Get(_i)));
 if (true) break;

case 31:
this.state = 42;
// A new folder starts a new line with the full entry, and the same folder only appends ", file".
// Example: "p; a.db", "p; b.db" and "q; c.db" give "p; a.db, b.db" and then "q; c.db" on its own
// line.
if ((_tmppfad).equals(_tmpdaten[(int) (0)]) == false) { 
this.state = 33;
}else {
this.state = 41;
}if (true) break;

case 33:
this.state = 34;
 if (true) break;

case 34:
this.state = 39;
// The header line is already in the builder here, so the length is always above 0 and a line break
// goes before every new folder.
if (_sb.getLength()>0) { 
this.state = 36;
}if (true) break;

case 36:
this.state = 39;
_sb.Append("\n");
 if (true) break;

case 39:
this.state = 42;
_sb.Append(BA.ObjectToString(parent._l_0.Get(_i)));
 if (true) break;

case 41:
this.state = 42;
_sb.Append(", ").Append(_tmpdaten[_tmpdaten.length-1]);
 if (true) break;

case 42:
this.state = 113;
_tmppfad = _tmpdaten[(int) (0)];
 if (true) break;

case 43:
this.state = 44;
 if (true) break;

case 44:
this.state = 69;
if (parent._l_suc.getSize()>0) { 
this.state = 46;
}if (true) break;

case 46:
this.state = 47;
 if (true) break;

case 47:
this.state = 52;
// A blank line separates this section from any text already written.
if (_sb.getLength()>1) { 
this.state = 49;
}if (true) break;

case 49:
this.state = 52;
_sb.Append("\n").Append("\n");
 if (true) break;

case 52:
this.state = 53;
_sb.Append(parent._main._loc._localize("txt_dups_Suc")).Append("\n");
_tmppfad = "";
parent._l_suc.Sort(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 53:
this.state = 68;
step66 = 1;
limit66 = (int) (parent._l_suc.getSize()-1);
_i = (int) (0) ;
this.state = 114;
if (true) break;

case 114:
this.state = 68;
if ((step66 > 0 && _i <= limit66) || (step66 < 0 && _i >= limit66)) this.state = 55;
if (true) break;

case 115:
this.state = 114;
_i = ((int)(0 + _i + step66)) ;
if (true) break;

case 55:
this.state = 56;
_tmpdaten = anywheresoftware.b4a.keywords.Common.Regex.Split("; ",BA.ObjectToString(parent._l_suc.Get(_i)));
 if (true) break;

case 56:
this.state = 67;
if ((_tmppfad).equals(_tmpdaten[(int) (0)]) == false) { 
this.state = 58;
}else {
this.state = 66;
}if (true) break;

case 58:
this.state = 59;
 if (true) break;

case 59:
this.state = 64;
// The _i>0 check keeps the first entry directly under the section header.
if (_sb.getLength()>0 && _i>0) { 
this.state = 61;
}if (true) break;

case 61:
this.state = 64;
_sb.Append("\n");
 if (true) break;

case 64:
this.state = 67;
_sb.Append(BA.ObjectToString(parent._l_suc.Get(_i)));
 if (true) break;

case 66:
this.state = 67;
_sb.Append(", ").Append(_tmpdaten[_tmpdaten.length-1]);
 if (true) break;

case 67:
this.state = 115;
_tmppfad = _tmpdaten[(int) (0)];
 if (true) break;

case 68:
this.state = 69;
 if (true) break;

case 69:
this.state = 94;
// The error section follows the same pattern: header, sorted entries, and folders grouped onto one
// line.
if (parent._l_err.getSize()>0) { 
this.state = 71;
}if (true) break;

case 71:
this.state = 72;
 if (true) break;

case 72:
this.state = 77;
if (_sb.getLength()>1) { 
this.state = 74;
}if (true) break;

case 74:
this.state = 77;
_sb.Append("\n").Append("\n");
 if (true) break;

case 77:
this.state = 78;
_sb.Append(parent._main._loc._localize("txt_dups_err")).Append("\n");
_tmppfad = "";
parent._l_err.Sort(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 78:
this.state = 93;
step82 = 1;
limit82 = (int) (parent._l_err.getSize()-1);
_i = (int) (0) ;
this.state = 116;
if (true) break;

case 116:
this.state = 93;
if ((step82 > 0 && _i <= limit82) || (step82 < 0 && _i >= limit82)) this.state = 80;
if (true) break;

case 117:
this.state = 116;
_i = ((int)(0 + _i + step82)) ;
if (true) break;

case 80:
this.state = 81;
_tmpdaten = anywheresoftware.b4a.keywords.Common.Regex.Split("; ",BA.ObjectToString(parent._l_err.Get(_i)));
 if (true) break;

case 81:
this.state = 92;
if ((_tmppfad).equals(_tmpdaten[(int) (0)]) == false) { 
this.state = 83;
}else {
this.state = 91;
}if (true) break;

case 83:
this.state = 84;
 if (true) break;

case 84:
this.state = 89;
if (_sb.getLength()>0 && _i>0) { 
this.state = 86;
}if (true) break;

case 86:
this.state = 89;
_sb.Append("\n");
 if (true) break;

case 89:
this.state = 92;
_sb.Append(BA.ObjectToString(parent._l_err.Get(_i)));
 if (true) break;

case 91:
this.state = 92;
_sb.Append(", ").Append(_tmpdaten[_tmpdaten.length-1]);
 if (true) break;

case 92:
this.state = 117;
_tmppfad = _tmpdaten[(int) (0)];
 if (true) break;

case 93:
this.state = 94;
 if (true) break;

case 94:
this.state = 103;
// An aborted run adds the abort note after a blank line.
if (_success) { 
this.state = 96;
}if (true) break;

case 96:
this.state = 97;
 if (true) break;

case 97:
this.state = 102;
if (_sb.getLength()>0) { 
this.state = 99;
}if (true) break;

case 99:
this.state = 102;
_sb.Append("\n").Append("\n");
 if (true) break;

case 102:
this.state = 103;
_sb.Append(parent._main._loc._localize("txt_dups_abb"));
 if (true) break;

case 103:
this.state = 106;
parent._servicemodul._progdiagalt_off();
// The progress dialog is closed before the summary is shown. The run waits until the user
// dismisses the summary.
parent._xui.MsgboxAsync(ba,_sb.ToString(),parent._main._loc._localize("txt_dups_end"));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 118;
return;
case 118:
this.state = 106;
_r = (Integer) result[0];
 if (true) break;

case 105:
this.state = 106;
parent._servicemodul._progdiagalt_off();
// Reached when no file was found or chosen. No run starts, but the cleanup below still runs.
parent._xui.MsgboxAsync(ba,parent._main._loc._localize("txt_dups_noSel"),parent._main._loc._localize("txt_noselect_file"));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 119;
return;
case 119:
this.state = 106;
_r = (Integer) result[0];
 if (true) break;

case 106:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("2115409026","Beende Dup Check",0);
// Clears the run flag and closes the log view page that CheckLog opened. This runs after either
// message.
parent._varchecklogrun = anywheresoftware.b4a.keywords.Common.False;
parent._b4xpages._closepage(parent._main._page_logview);
if (true) break;

            }
        }
    }
}
/**
 * The bodies do nothing. Msgbox_Result and RunLogCheck_fin are received by the WaitFor calls in
 * logcheck_start.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
public static void  _runlogcheck_fin(boolean _success) throws Exception{
}
/**
 * Creates the shared objects and resets every field. The lists and the map are created here but
 * initialized only when a run starts.
 */
public static String  _process_globals() throws Exception{
_fx = new JFX();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_sql_check = new SQL();
_mypfad = "";
_myfile = "";
_l_0 = new anywheresoftware.b4a.objects.collections.List();
_l_err = new anywheresoftware.b4a.objects.collections.List();
_l_suc = new anywheresoftware.b4a.objects.collections.List();
_varchecklogrun = anywheresoftware.b4a.keywords.Common.False;
_poslogcheck = (int) (0);
_listelogcheck = new anywheresoftware.b4a.objects.collections.Map();
_poslogcheck = (int) (0);
_poslogcheckfile = (int) (0);
return "";
}
/**
 * Starts the loop over the given files and returns once the first CheckLog is waiting. Its outcome
 * comes as the RunLogCheck_fin event with the abort flag.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _runlogcheck(anywheresoftware.b4a.objects.collections.Map _listselect) throws Exception{
ResumableSub_runLogCheck rsub = new ResumableSub_runLogCheck(null,_listselect);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
// Result codes of CheckLog_Fin: 0 nothing found, 1 error, 2 finished, 3 aborted, 4 finished or corrected
public static class ResumableSub_runLogCheck extends BA.ResumableSub {
public ResumableSub_runLogCheck(b4j.udxlog_win.logcheck parent,anywheresoftware.b4a.objects.collections.Map _listselect) {
this.parent = parent;
this._listselect = _listselect;
}
b4j.udxlog_win.logcheck parent;
anywheresoftware.b4a.objects.collections.Map _listselect;
boolean _varabbruch = false;
int _z = 0;
String[] _varstr = null;
int _result = 0;
int step2;
int limit2;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_varabbruch = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 1:
this.state = 25;
step2 = 1;
limit2 = (int) (_listselect.getSize()-1);
// The loop starts at _poslogcheckfile, which logcheck_start sets to 0, and each pass writes its
// position back.
_z = parent._poslogcheckfile ;
this.state = 26;
if (true) break;

case 26:
this.state = 25;
if ((step2 > 0 && _z <= limit2) || (step2 < 0 && _z >= limit2)) this.state = 3;
if (true) break;

case 27:
this.state = 26;
_z = ((int)(0 + _z + step2)) ;
if (true) break;

case 3:
this.state = 4;
parent._poslogcheckfile = _z;
 if (true) break;

case 4:
this.state = 19;
// When the run flag is false, the file is passed over without a check, but the loop still moves on
// and resets _poslogcheck.
if (parent._varchecklogrun) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// Reads the entry by position in insertion order, so the map's keys play no part.
_varstr = (String[])(_listselect.GetValueAt(_z));
parent._mypfad = _varstr[(int) (0)];
parent._myfile = _varstr[(int) (1)];
_checklog();
// Waits for CheckLog_Fin with the integer code, then logs it. CheckLog raises this event with
// CallSubDelayed2, so the WaitFor is in place before it arrives.
anywheresoftware.b4a.keywords.Common.WaitFor("checklog_fin", ba, this, null);
this.state = 28;
return;
case 28:
this.state = 7;
_result = (Integer) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("2115474445","result: "+BA.NumberToString(_result),0);
if (true) break;

case 7:
this.state = 18;
// Maps the codes: 0 to _l_0, 1 to _l_err, 2 and 4 to _l_suc, 3 to the abort flag. Any other value
// adds the file to no list.
switch (BA.switchObjectToInt(_result,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: {
this.state = 9;
break; }
case 1: {
this.state = 11;
break; }
case 2: {
this.state = 13;
break; }
case 3: {
this.state = 15;
break; }
case 4: {
this.state = 17;
break; }
}
if (true) break;

case 9:
this.state = 18;
anywheresoftware.b4a.keywords.Common.LogImpl("2115474449","nix gefunden in : "+parent._mypfad+"; "+parent._myfile,0);
parent._l_0.Add((Object)(parent._mypfad+"; "+parent._myfile));
 if (true) break;

case 11:
this.state = 18;
anywheresoftware.b4a.keywords.Common.LogImpl("2115474453","Fehler gefunden bei verarbeiten: "+parent._mypfad+"; "+parent._myfile,0);
parent._l_err.Add((Object)(parent._mypfad+"; "+parent._myfile));
 if (true) break;

case 13:
this.state = 18;
anywheresoftware.b4a.keywords.Common.LogImpl("2115474457","(ohne Fehler beendet), n\u00e4chste Datei",0);
parent._l_suc.Add((Object)(parent._mypfad+"; "+parent._myfile));
 if (true) break;

case 15:
this.state = 18;
anywheresoftware.b4a.keywords.Common.LogImpl("2115474461","Abbruch gedr\u00fcckt",0);
// Code 3 adds the file to no list. It only sets the flag that stops the loop in case 19.
_varabbruch = anywheresoftware.b4a.keywords.Common.True;
this.state = 18;
 if (true) break;

case 17:
this.state = 18;
anywheresoftware.b4a.keywords.Common.LogImpl("2115474466","ohne Fehler beendet bzw. korrigiert",0);
parent._l_suc.Add((Object)(parent._mypfad+"; "+parent._myfile));
 if (true) break;

case 18:
this.state = 19;
 if (true) break;

case 19:
this.state = 24;
if (_varabbruch) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 24;
// Jumps straight to the end and passes over the remaining files. _poslogcheckfile keeps the
// position of the aborted file.
this.state = 25;
 if (true) break;

case 24:
this.state = 27;
// Reset so the next file's dups pass, which starts at _poslogcheck, begins at row 0.
parent._poslogcheck = (int) (0);
 if (true) break;

case 25:
this.state = -1;
// Reported when the loop finishes or is aborted. logcheck_start reads the flag to add the abort
// note.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"RunLogCheck_fin",(Object)(_varabbruch));
if (true) break;

            }
        }
    }
}
/**
 * The body does nothing. The event is received by the WaitFor in runLogCheck.
 */
public static void  _checklog_fin(int _result) throws Exception{
}
}
