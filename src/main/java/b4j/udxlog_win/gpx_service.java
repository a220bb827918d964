/*
 * Service module that loads waypoints from a GPX file into the SQLite table Berge in BergePos.db
 * and keeps a name-to-locator map that is saved to gma_locator.txt. _service_start branches on
 * _dowhat: "Parse" runs ParseGPXFile on _parsfile_pfad/_parsfile_datei, and "Download" hands
 * _gpx_target_neu to get_gma_refs. StartDownload fetches _gpx_target over HTTP, saves it to the
 * temp folder and then parses it the same way. A one-second timer reads the shared _gpx_prog_txt
 * and pushes changed text to the progress dialog, so the parser only has to write that string. The
 * outcome is reported through GPX_Service_Fin with a success flag and an error text.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

public class gpx_service {

	 /**
	  * Static BA context; it raises this module's events and drives both resumable subs.
	  */
	 public static gpx_service mostCurrent = new gpx_service();public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.gpx_service", null);
static {
ba.loadHtSubs(gpx_service.class);
// Only under a ShellBA are the SHELL and CREATE events raised from this static block.
if (ba.getClass().getName().endsWith("ShellBA")) {
ba.raiseEvent2(null, true, "SHELL", false);
ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.gpx_service", ba);
}
}

	public static anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.Timer _timer_dl = null;
/**
 * Folder and file name that the "Parse" branch of _service_start passes to ParseGPXFile.
 */
public static String _parsfile_pfad = "";
public static String _parsfile_datei = "";
/**
 * Action selector read by _service_start: "Download" or "Parse".
 */
public static String _dowhat = "";
/**
 * _gpx_count counts waypoints queued for insert in one run; _gpx_count_tmp is a counter that is
 * reset every 10 waypoints to pace progress messages.
 */
public static long _gpx_count = 0L;
public static long _gpx_count_tmp = 0L;
/**
 * Database connection opened by ParseGPXFile when it is not yet initialized, and closed at the end
 * of a successful run.
 */
public static anywheresoftware.b4j.objects.SQL _sql_g_in = null;
public static String _query_gpx = "";
public static String _gpx_target = "";
public static String _gpx_target_neu = "";
/**
 * Progress text shared with _timer_dl_tick; it is set to "-" once parsing has finished.
 */
public static String _gpx_prog_txt = "";
/**
 * Last text sent to the dialog, so that ticks with unchanged text do nothing.
 */
public static String _msg_txt_old = "";
public static b4j.example.cssutils _cssutils = null;
public static b4j.example.dateutils _dateutils = null;
public static b4j.udxlog_win.main _main = null;
public static b4j.udxlog_win.servicemodul _servicemodul = null;
public static b4j.udxlog_win.dbutils _dbutils = null;
public static b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
public static b4j.udxlog_win.comaputilities _comaputilities = null;
public static b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
public static b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
public static b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
public static b4j.udxlog_win.gpx_modul _gpx_modul = null;
public static b4j.udxlog_win.karte _karte = null;
public static b4j.udxlog_win.loc_service _loc_service = null;
public static b4j.udxlog_win.logcheck _logcheck = null;
public static b4j.udxlog_win.merge_service _merge_service = null;
public static b4j.udxlog_win.setup _setup = null;
public static b4j.udxlog_win.starter _starter = null;
public static b4j.udxlog_win.b4xcollections _b4xcollections = null;
public static b4j.udxlog_win.b4xpages _b4xpages = null;
public static b4j.udxlog_win.httputils2service _httputils2service = null;
public static b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;
public static Class<?> getObject() {
return gpx_service.class;
}
/**
 * Stops the progress ticks started by _starttimer.
 */
public static String _endtimer() throws Exception{
_timer_dl.setEnabled(__c.False);
return "";
}
/**
 * Shows the localized "connect DB" text, then delegates the work for _gpx_target_neu to
 * get_gma_refs.
 */
public static String  _get_data_from_db() throws Exception{
__c.LogImpl("2112918529","Get Data from DB",0);
_servicemodul._progdiagalt_change(_main._loc._localize("txt_connect_DB"),_main._setuppage._root);
_get_gma_refs._getdatendb(_gpx_target_neu);
return "";
}
public static void  _parsegpxfile(String _gpx_pfad,String _gpx_file) throws Exception{
// The parent is passed as null; every member reached through it is static, so no instance is
// needed. resume runs until the first Sleep or WaitFor and then returns to the caller.
ResumableSub_ParseGPXFile rsub = new ResumableSub_ParseGPXFile(null,_gpx_pfad,_gpx_file);
rsub.resume(ba, null);
}
/**
 * State machine: each case is one step, and resume loops until a wait returns control or state -1
 * ends the run. While a try region is active, catchState names the case that handles an exception;
 * 0 means the exception is rethrown.
 */
public static class ResumableSub_ParseGPXFile extends BA.ResumableSub {
public ResumableSub_ParseGPXFile(b4j.udxlog_win.gpx_service parent,String _gpx_pfad,String _gpx_file) {
this.parent = parent;
this._gpx_pfad = _gpx_pfad;
this._gpx_file = _gpx_file;
}
b4j.udxlog_win.gpx_service parent;
String _gpx_pfad;
String _gpx_file;
String _tmperr = "";
long _varmesstime = 0L;
b4j.udxlog_win.xml2map _xm = null;
boolean _fehler = false;
anywheresoftware.b4a.objects.collections.Map _parseddata = null;
String _lon = "";
String _lat = "";
String _name = "";
String _cmt = "";
String _ele = "";
anywheresoftware.b4a.objects.collections.Map _gpx = null;
anywheresoftware.b4a.objects.collections.List _wpt = null;
anywheresoftware.b4a.objects.collections.Map _colwpt = null;
anywheresoftware.b4a.objects.collections.Map _attributes = null;
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _matcher = null;
String _loc = "";
anywheresoftware.b4a.objects.collections.Map _loc_m = null;
long _varmesstimediff = 0L;
long _varmessende = 0L;
Object _senderfilter = null;
boolean _success = false;
BA.IterableList wptGroup;
int wptIndex;
int wptCount;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
__c.LogImpl("2112984065","GPX Service ParseGPXFile",0);
_tmperr = "";
parent._servicemodul._progdiagalt_change(parent._main._loc._localize("txt_GPX_Verarbeite"),parent._main._setuppage._root);
if (true) break;

case 1:
this.state = 12;
// A missing database file is created along with the Berge table; an existing file is only opened
// if the connection is not already initialized.
if (__c.Not(__c.File.Exists(parent._starter._pfad_service,"BergePos.db"))) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 12;
__c.LogImpl("2112984073","Datei wird angelegt (BergePos.db)",0);
parent._sql_g_in.InitializeSQLite(parent._starter._pfad_service,"BergePos.db",__c.True);
parent._query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
parent._sql_g_in.ExecNonQuery(parent._query_gpx);
 if (true) break;

case 5:
this.state = 6;
__c.LogImpl("2112984078","Datei wird ge\u00f6ffnet",0);
 if (true) break;

case 6:
this.state = 11;
if (__c.Not(parent._sql_g_in.IsInitialized())) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 11;
parent._sql_g_in.InitializeSQLite(parent._starter._pfad_service,"BergePos.db",__c.True);
 if (true) break;

case 11:
this.state = 12;
 if (true) break;

case 12:
this.state = 13;
// Counters are reset and the start time is taken so that both duration logs can be measured
// against it.
parent._gpx_count = (long) (0);
parent._gpx_count_tmp = (long) (0);
_varmesstime = __c.DateTime.getNow();
__c.LogImpl("2112984086","StartTime: "+BA.NumberToString(_varmesstime),0);
_xm = new b4j.udxlog_win.xml2map();
_xm._initialize(ba);
_fehler = false;
if (true) break;

case 13:
//try
this.state = 18;
this.catchState = 17;
this.state = 15;
if (true) break;

case 15:
this.state = 18;
this.catchState = 17;
_parseddata = new anywheresoftware.b4a.objects.collections.Map();
// The whole file is parsed into nested maps. A missing file or malformed XML goes to case 17,
// which keeps the exception text in _tmperr for the failure report in case 60.
_parseddata = _xm._parse2(__c.File.OpenInput(_gpx_pfad,_gpx_file));
_fehler = __c.False;
 if (true) break;

case 17:
this.state = 18;
this.catchState = 0;
_fehler = __c.True;
__c.LogImpl("2112984098","Fehler bei Parsing",0);
_tmperr = BA.ObjectToString(__c.LastException(ba));
__c.LogImpl("2112984100",_tmperr,0);
 if (true) break;

case 18:
this.state = 61;
this.catchState = 0;
if (_fehler==__c.False) { 
this.state = 20;
}else {
this.state = 60;
}if (true) break;

case 20:
this.state = 21;
__c.LogImpl("2112984104","Parsen Finish",0);
_lon = "";
_lat = "";
_name = "";
_cmt = "";
_ele = "";
_gpx = new anywheresoftware.b4a.objects.collections.Map();
_gpx = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap)(_parseddata.Get((Object)("gpx"))));
_wpt = new anywheresoftware.b4a.objects.collections.List();
// xml2map gives a List when there are several wpt elements and a single map when there is one, so
// a single waypoint is wrapped into a one-element list.
if (_gpx.Get((Object)("wpt")) instanceof java.util.List) { 
_wpt = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_gpx.Get((Object)("wpt"))));
}else if (_gpx.Get((Object)("wpt")) != null) {
_wpt = __c.ArrayToList(new Object[]{_gpx.Get((Object)("wpt"))});
}else {
// a file without waypoints (a track only) gives an empty list
_wpt = __c.ArrayToList(new Object[]{});};
 if (true) break;

case 21:
//for each waypoint
this.state = 52;
_colwpt = new anywheresoftware.b4a.objects.collections.Map();
this.wptGroup = _wpt;
this.wptIndex = 0;
this.wptCount = this.wptGroup.getSize();
this.state = 62;
if (true) break;

case 62:
this.state = 52;
if (this.wptIndex < this.wptCount) {
this.state = 23;
// Each waypoint map holds an "Attributes" map with lat/lon and child entries name, cmt and ele.
_colwpt = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap)(this.wptGroup.Get(this.wptIndex)));
}if (true) break;

case 63:
this.state = 62;
this.wptIndex++;
if (true) break;

case 23:
this.state = 24;
_attributes = new anywheresoftware.b4a.objects.collections.Map();
_attributes = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap)(_colwpt.Get((Object)("Attributes"))));
_lon = BA.ObjectToString(_attributes.Get((Object)("lon")));
_lat = BA.ObjectToString(_attributes.Get((Object)("lat")));
_name = BA.ObjectToString(_colwpt.Get((Object)("name")));
_cmt = BA.ObjectToString(_colwpt.Get((Object)("cmt")));
_ele = BA.ObjectToString(_colwpt.Get((Object)("ele")));
_matcher = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
_loc = "";
// locator (e.g. JN58TD) inside the comment; the last match wins
_matcher = __c.Regex.Matcher("[A-Z]{2}\\d{2}[A-Z]{2}",_cmt);
if (true) break;

case 24:
//do while
this.state = 27;
// Find is repeated until it fails. For cmt "JN58TD JO40AB", _loc ends as JO40AB. Lowercase
// locators do not match the pattern and fall through to the computed one.
if (_matcher.Find()) {
this.state = 26;
}
if (true) break;

case 26:
this.state = 24;
_loc = _matcher.getMatch();
 if (true) break;

case 27:
this.state = 30;
if ((_loc).equals("")) { 
this.state = 29;
}if (true) break;

case 29:
// no locator in the comment: compute it from the coordinates
this.state = 30;
_loc_m = new anywheresoftware.b4a.objects.collections.Map();
_loc_m.Initialize();
// At this point catchState is 0, so an empty or non-numeric lat/lon throws out of resume instead
// of being handled.
_loc_m = parent._loc_service._latlon2loc((double)(Double.parseDouble(_lat)),(double)(Double.parseDouble(_lon)));
_loc = BA.ObjectToString(_loc_m.Get((Object)("norm")));
 if (true) break;

case 30:
this.state = 35;
if ((_loc).equals("") == false) { 
this.state = 32;
}if (true) break;

case 32:
this.state = 35;
// Keyed by the exact name, so a later waypoint with the same name replaces the earlier locator.
parent._starter._liste_gma.Put((Object)(_name),(Object)(_loc));
 if (true) break;

case 35:
this.state = 36;
if (true) break;

case 36:
//try
this.state = 47;
this.catchState = 46;
this.state = 38;
if (true) break;

case 38:
this.state = 39;
this.catchState = 46;
if (true) break;

case 39:
this.state = 44;
// Elevations up to 1.0 count as no elevation; for example "0" becomes "". An empty or non-numeric
// ele throws and goes to case 46, which logs the record and also blanks it.
if ((double)(Double.parseDouble(_ele))<=1.0) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 44;
_ele = "";
 if (true) break;

case 44:
this.state = 47;
 if (true) break;

case 46:
this.state = 47;
this.catchState = 0;
__c.LogImpl("2112984144","Fehler H\u00f6he bei Datensatz #"+BA.NumberToString(parent._gpx_count),0);
__c.LogImpl("2112984145",_name+", "+_lat+", "+_lon+", "+_cmt.replace(_loc,"")+", "+_loc,0);
_ele = "";
 if (true) break;

case 47:
this.state = 48;
this.catchState = 0;
// The id subquery matches Berg case-insensitively against the upper-cased name. If a row matches,
// its id is reused and that row is replaced. If none matches, the subquery yields NULL and the
// INTEGER PRIMARY KEY gets a new rowid. The statement is only queued here and runs in the batch at
// case 52.
parent._query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
// The locator text is removed from the stored comment; for example "Summit JN58TD" is stored as
// "Summit " with Loc JN58TD.
parent._sql_g_in.AddNonQueryToBatch(parent._query_gpx,__c.ArrayToList(new Object[]{(Object)(_name.toUpperCase()),(Object)(_name),(Object)(_lat),(Object)(_lon),(Object)(_cmt.replace(_loc,"")),(Object)(_loc),(Object)(_ele)}));
parent._gpx_count = (long) (parent._gpx_count+1);
parent._gpx_count_tmp = (long) (parent._gpx_count_tmp+1);
 if (true) break;

case 48:
this.state = 51;
// The progress text changes once per 10 waypoints, e.g. "Lade Summit # 10", then "# 20".
if (parent._gpx_count_tmp>=10) { 
this.state = 50;
}if (true) break;

case 50:
this.state = 51;
parent._gpx_prog_txt = "Lade Summit # "+BA.NumberToString(parent._gpx_count);
parent._gpx_count_tmp = (long) (0);
__c.LogImpl("2112984158",parent._gpx_prog_txt,0);
 if (true) break;

case 51:
this.state = 63;
if (true) break;

case 52:
this.state = 53;
_varmesstimediff = (long) (__c.DateTime.getNow()-_varmesstime);
_varmessende = __c.DateTime.getNow();
__c.LogImpl("2112984169","EndTime: "+BA.NumberToString(_varmessende),0);
__c.LogImpl("2112984170","DiffTime: "+BA.NumberToString(_varmesstimediff),0);
parent._gpx_prog_txt = parent._main._loc._localizeparams("txt_GPX_Save",__c.ArrayToList(new String[]{BA.NumberToString(parent._gpx_count),parent._main._loc._localize("txt_GPX_Save_Summits")}));
// All queued inserts run in one batch. WaitFor suspends until SQL_NonQueryComplete comes from this
// sender, and result[0] then holds its success flag, which is only logged.
_senderfilter = parent._sql_g_in.ExecNonQueryBatch(ba,"SQL");
__c.WaitFor("sql_nonquerycomplete", ba, this, _senderfilter);
this.state = 64;
return;
case 64:
this.state = 53;
_success = (Boolean) result[0];
__c.LogImpl("2112984177","NonQuery: "+BA.ObjectToString(Boolean.valueOf(_success)),0);
if (true) break;

case 53:
//try
this.state = 58;
this.catchState = 57;
this.state = 55;
if (true) break;

case 55:
this.state = 58;
this.catchState = 57;
// Writes the whole shared map, not just this file's entries. A failure is logged and does not
// change the success reported at the end.
__c.File.WriteMap(parent._starter._liste_gma_pos,"gma_locator.txt",parent._starter._liste_gma);
 if (true) break;

case 57:
this.state = 58;
this.catchState = 0;
__c.LogImpl("2112984183","Save GMA_Locator.txt fehlgeschlagen",0);
__c.LogImpl("2112984184",parent._servicemodul._http_err_check(__c.LastException(ba).getMessage(),"GPX_Save_GMA_Locator"),0);
 if (true) break;

case 58:
this.state = 61;
this.catchState = 0;
// Waits 100 ms before the connection is closed and completion is reported.
__c.Sleep(ba,this,100);
this.state = 65;
return;
case 65:
this.state = 61;
parent._sql_g_in.Close();
parent._gpx_prog_txt = "-";
_varmesstimediff = (long) (__c.DateTime.getNow()-_varmesstime);
_varmessende = __c.DateTime.getNow();
__c.LogImpl("2112984195","EndTime_2: "+BA.NumberToString(_varmessende),0);
__c.LogImpl("2112984196","DiffTime_2: "+BA.NumberToString(_varmesstimediff),0);
// Success is reported to the Setup page with an empty error text.
__c.CallSubNew3(ba,(Object)(parent._b4xpages._getpage("Setup Page")),"GPX_Service_Fin",(Object)(__c.True),(Object)(""));
 if (true) break;

case 60:
this.state = 61;
// Parse failure: the Setup page receives false and the exception text captured in case 17.
__c.CallSubNew3(ba,(Object)(parent._b4xpages._getpage("Setup Page")),"GPX_Service_Fin",(Object)(__c.False),(Object)(_tmperr));
 if (true) break;

case 61:
this.state = -1;
if (true) break;

            }
        }
        catch (Exception e) {
            // Outside a try region the exception propagates; inside one, the state jumps to the
            // handler case, and the exception is stored so that LastException can read it there.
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
 * Has no body; the event's result is taken by the WaitFor in ParseGPXFile.
 */
public static void  _sql_nonquerycomplete(boolean _success) throws Exception{
}
/**
 * Creates the timer and the SQL objects; it has to run before _service_create initializes the
 * timer.
 */
public static String  _process_globals() throws Exception{
_timer_dl = new anywheresoftware.b4a.objects.Timer();
_parsfile_pfad = "";
_parsfile_datei = "";
_dowhat = "";
_gpx_count = 0L;
_gpx_count_tmp = 0L;
_sql_g_in = new anywheresoftware.b4j.objects.SQL();
_query_gpx = "";
_gpx_target = "";
_gpx_target_neu = "";
_gpx_prog_txt = "";
_msg_txt_old = "";
return "";
}
public static String  _service_create() throws Exception{
// The timer raises timer_dl_tick every 1000 ms, but only once _starttimer has enabled it.
_timer_dl.Initialize(ba,"timer_dl",(long) (1000));
return "";
}
public static String  _service_start() throws Exception{
__c.LogImpl("2112590849","GPX Service Start",0);
// "Download" maps to 0 and "Parse" to 1; any other value starts nothing.
switch (BA.switchObjectToInt(_dowhat,"Download","Parse")) {
case 0: {
_get_data_from_db();
break; }
case 1: {
_servicemodul._progdiagalt("Parse File",_main._setuppage._root);
_parsegpxfile(_parsfile_pfad,_parsfile_datei);
 break; }
}
;
return "";
}
public static void  _startdownload() throws Exception{
ResumableSub_StartDownload rsub = new ResumableSub_StartDownload(null);
rsub.resume(ba, null);
}
public static class ResumableSub_StartDownload extends BA.ResumableSub {
public ResumableSub_StartDownload(b4j.udxlog_win.gpx_service parent) {
this.parent = parent;
}
b4j.udxlog_win.gpx_service parent;
b4j.udxlog_win.httpjob _h_dl_gpx = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _instr = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
String _sreturn = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
__c.LogImpl("2112852993","GPX Service StartDL",0);
__c.LogImpl("2112852994",parent._gpx_target,0);
parent._gpx_prog_txt = "Download File";
// _starttimer() runs while the argument is evaluated, so the progress timer is enabled at this
// point.
__c.CallSubDelayed(ba,gpx_service.getObject(),_starttimer());
parent._servicemodul._progdiagalt_change("Download File",parent._main._setuppage._root);
_h_dl_gpx = new b4j.udxlog_win.httpjob();
_h_dl_gpx._initialize(ba,"",gpx_service.getObject());
_h_dl_gpx._download(parent._gpx_target);
// Suspends until jobdone comes from this job; result[0] is the finished job.
__c.WaitFor("jobdone", ba, this, _h_dl_gpx);
this.state = 10;
return;
case 10:
this.state = 1;
_h_dl_gpx = (b4j.udxlog_win.httpjob) result[0];
if (true) break;

case 1:
this.state = 4;
// Only a failed first attempt is retried. The job is released and re-initialized before the second
// download.
if (_h_dl_gpx._success==__c.False) { 
this.state = 3;
}if (true) break;

case 3:
// retry, finally over plain http
this.state = 4;
_h_dl_gpx._release();
_h_dl_gpx._initialize(ba,"",gpx_service.getObject());
_h_dl_gpx._download(parent._gpx_target.replace("https","http"));
__c.WaitFor("jobdone", ba, this, _h_dl_gpx);
this.state = 11;
return;
case 11:
this.state = 4;
_h_dl_gpx = (b4j.udxlog_win.httpjob) result[0];
 if (true) break;

case 4:
this.state = 9;
if (_h_dl_gpx._success) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
__c.LogImpl("2112853021","DL Success!",0);
_instr = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_instr = _h_dl_gpx._getinputstream();
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// The same temp file name is used on every run and overwritten, because append is False.
_out = __c.File.OpenOutput(__c.File.getDirTemp(),"DownloadGPXFile.gpx",__c.False);
__c.File.Copy2((java.io.InputStream)(_instr.getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
_h_dl_gpx._release();
// Sleep 0 lets pending events run before parsing starts from the saved file.
__c.Sleep(ba,this,0);
this.state = 12;
return;
case 12:
this.state = 9;
__c.LogImpl("2112853027","Stream/Copy Fin",0);
_parsegpxfile(__c.File.getDirTemp(),"DownloadGPXFile.gpx");
 if (true) break;

case 8:
this.state = 9;
_sreturn = _h_dl_gpx._errormessage;
__c.LogImpl("2112853032","GPX Service Error: "+_sreturn,0);
_h_dl_gpx._release();
// On download failure the timer is stopped and Main receives false with the job's error message.
_endtimer();
__c.CallSubNew3(ba,(Object)(b4j.udxlog_win.main.getObject()),"GPX_Service_Fin",(Object)(__c.False),(Object)(_sreturn));
 if (true) break;

case 9:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Has no body; the job result is taken by the WaitFor in StartDownload.
 */
public static void  _jobdone(b4j.udxlog_win.httpjob _job) throws Exception{
}
public static String  _starttimer() throws Exception{
_timer_dl.setEnabled(__c.True);
return "";
}
public static String  _timer_dl_tick() throws Exception{
String _tmp = "";
_tmp = "";
try {
// Empty progress text shows as "Download File". Any exception while reading it is logged, and _tmp
// stays "".
if (_gpx_prog_txt.length()<1) { 
_tmp = "Download File";
 }else {
_tmp = _gpx_prog_txt;
 };
 } 
       catch (Exception e8) {
			ba.setLastException(e8);
__c.LogImpl("2112656397",BA.ObjectToString(__c.LastException(ba)),0);
 };
// The dialog is only updated when the text has changed since the last tick.
if ((_tmp).equals(_msg_txt_old) == false) { 
_servicemodul._progdiagalt_change(_tmp,_main._setuppage._root);
_msg_txt_old = _tmp;
 };
return "";
}
}
