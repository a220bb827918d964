/*
 * Keeps extra text per callsign (for example a QSL note, a locator or a name) in one of three
 * SQLite files, picked by the category string "QSL", "Locator" or "Name". It also mirrors each
 * file in a map held on _starter. Every operation first calls _initialize to choose the file and
 * open the single static connection _sql_n, then does its work and closes that connection. Lookup,
 * save and import run as resumable subs that wait 100 ms before closing. Lookup results go to
 * main's get_Z_Info_Fin, and import counts go to the setup page. Export writes key:value lines,
 * and import reads such a file back through File.ReadMap.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

public class service_zusatz_info
{

    //singleton
    public static service_zusatz_info mostCurrent = new service_zusatz_info();
    public static BA ba;
    static
    {
        // The module's BA is built once when the class loads, and loadHtSubs registers this
        // class's subs with it.
        ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.service_zusatz_info", null);
        ba.loadHtSubs(service_zusatz_info.class);
        // The SHELL and CREATE events are raised only when the BA class name ends with ShellBA;
        // otherwise nothing is raised here.
        if (ba.getClass().getName().endsWith("ShellBA"))
        {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.service_zusatz_info", ba);
        }
    }

    public static Class<?> getObject()
    {
        return service_zusatz_info.class;
    }
    public static Common __c = null;
    /**
     * There is one connection for all categories, and it is reopened on each call by _initialize.
     * So only one category file is open at a time.
     */
    public static SQL _sql_n = null;
    /**
     * This is the folder for all three files. It is copied from _starter._pfad_service on every
     * _initialize.
     */
    public static String _fold = "";
    public static String _dateiqsl = "";
    public static String _dateiloc = "";
    public static String _dateiname = "";
    /**
     * This holds the file name currently in use, chosen by _initialize or _deletedb from the three
     * names set in _process_globals.
     */
    public static String _dateiinternal = "";
    public static String _ruecksprung = "";
    public static cssutils _cssutils = null;
    public static dateutils _dateutils = null;
    public static b4j.udxlog_win.main _main = null;
    public static b4j.udxlog_win.servicemodul _servicemodul = null;
    public static b4j.udxlog_win.dbutils _dbutils = null;
    public static b4j.udxlog_win.comaputilities _comaputilities = null;
    public static b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
    public static b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
    public static b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
    public static b4j.udxlog_win.gpx_modul _gpx_modul = null;
    public static b4j.udxlog_win.gpx_service _gpx_service = null;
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
/**
 * Deletes every row whose key equals _call when both are uppercased. Unlike save, the call is
 * matched as given and is not first passed through _servicemodul._getcall. _updatenamen then
 * reloads the matching _starter map, which also closes the connection.
 */
public static String  _deletecall(String _was,String _call) throws Exception{
_initialize(_was);
_sql_n.ExecNonQuery2("DELETE FROM Infos WHERE UPPER(key)=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_call.toUpperCase()}));
_updatenamen(_was);
return "";
}
public static String  _deletedb(String _was) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("217825793","deletDB",0);
// For a _was other than the three names, no map is cleared and _dateiinternal keeps whatever value
// the last call set.
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0: {
_dateiinternal = _dateiqsl;
_starter._callqsl.Clear();
 break; }
case 1: {
_dateiinternal = _dateiloc;
_starter._callloc.Clear();
 break; }
case 2: {
_dateiinternal = _dateiname;
_starter._callname.Clear();
 break; }
}
;
// This deletes the database file for _was; its in-memory map was cleared above.
anywheresoftware.b4a.keywords.Common.File.Delete(_fold,_dateiinternal);
return "";
}
/**
 * Returns true only if the whole table was written. Any exception is logged and gives false.
 * Either way, the reader, the writer and the connection are closed afterwards.
 */
public static boolean  _export(String _was,String _pfad,String _datei) throws Exception{
SQL.ResultSetWrapper _resktmp = null;
File.TextWriterWrapper _out = null;
String _fehler = "";
boolean _result = false;
anywheresoftware.b4a.keywords.Common.LogImpl("217760257","Namen Service Export",0);
_initialize(_was);
try {
_out = new File.TextWriterWrapper();
// The file is opened with append set to false, so an existing export file is overwritten.
_out.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_pfad,_datei,false).getObject());
_out.WriteLine("#Java Property File Format");
_out.WriteLine("#Call:Name");
_resktmp = new SQL.ResultSetWrapper();
_resktmp = _sql_n.ExecQuery("SELECT key, value FROM Infos");
while (_resktmp.NextRow()) {
// Keys are uppercased on output and values are written as stored. For example, a row with key
// 'ab1' and value 'x' becomes the line "AB1:x".
_out.WriteLine(_resktmp.GetString2((int) (0)).toUpperCase()+":"+_resktmp.GetString2((int) (1)));
}
_result = true;
 } 
       catch (Exception e18) {
			ba.setLastException(e18);
_fehler = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba));
anywheresoftware.b4a.keywords.Common.LogImpl("217760274",_fehler,0);
_result = false;
 };
if (_resktmp != null && _resktmp.IsInitialized()) _resktmp.Close();
if (_out != null && _out.IsInitialized()) _out.Close();
_sql_n.Close();
return _result;
}
public static void  _get_z_info(String _was,String _call) throws Exception{
// The parent is null. Every parent.x access in the sub reaches a static member, which Java
// resolves without dereferencing the reference.
ResumableSub_get_Z_Info rsub = new ResumableSub_get_Z_Info(null,_was,_call);
rsub.resume(ba, null);
}
/**
 * This is a state machine. State 0 opens the file, and states 1 and 3 do the lookup with errors
 * routed to state 5. State 6 pauses for 100 ms, and state 7 closes the connection and hands the
 * result to main.
 */
public static class ResumableSub_get_Z_Info extends BA.ResumableSub {
public ResumableSub_get_Z_Info(b4j.udxlog_win.service_zusatz_info parent,String _was,String _call) {
this.parent = parent;
this._was = _was;
this._call = _call;
}
b4j.udxlog_win.service_zusatz_info parent;
String _was;
String _call;
String _extcall = "";
String _tmploc = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("217432577","get Z_Info:  "+_was+", "+_call+"",0);
parent._initialize(_was);
_tmploc = "";
if (true) break;
            case 1:
//try
this.state = 6;
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
//C
this.state = 6;
this.catchState = 5;
_extcall = parent._servicemodul._getcall(_call);
anywheresoftware.b4a.keywords.Common.LogImpl("217432585",_call+"->"+_extcall,0);
// COALESCE turns "no matching row" into '-'. Main therefore receives '-' for an unknown call, but
// "" if an exception stops this step before the assignment, because _tmploc was reset to "" in
// state 0.
_tmploc = parent._sql_n.ExecQuerySingleResult2("SELECT COALESCE((SELECT value FROM Infos WHERE UPPER(key)= ?), '-') AS ergebnis",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_extcall.toUpperCase()}));
anywheresoftware.b4a.keywords.Common.LogImpl("217432587","Rückgabe tmpLoc: "+_tmploc,0);
 if (true) break;

case 5:
//C
this.state = 6;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("217432589","Get Info Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 if (true) break;

case 6:
//C
this.state = -1;
this.catchState = 0;
;
// Sleep schedules this sub to be resumed after 100 ms. The return leaves resume now, and the next
// resume enters state 7.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (100));
this.state = 7;
return;
case 7:
//C
this.state = -1;
;
parent._sql_n.Close();
// CallSubNew2 calls main's sub directly, not delayed, with the looked-up text as its only
// argument.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(parent._main.getObject()),"get_Z_Info_Fin",(Object)(_tmploc));
 if (true) break;
            }
        }
        catch (Exception e) {
            // While catchState is 0, the exception is outside any try block and propagates.
            // Otherwise control jumps to the catch state and the exception is recorded for
            // LastException.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
public static void  _import(String _was,String _pfad,String _datei) throws Exception{
ResumableSub_import rsub = new ResumableSub_import(null,_was,_pfad,_datei);
rsub.resume(ba, null);
}
public static class ResumableSub_import extends BA.ResumableSub {
public ResumableSub_import(b4j.udxlog_win.service_zusatz_info parent,String _was,String _pfad,String _datei) {
this.parent = parent;
this._was = _was;
this._pfad = _pfad;
this._datei = _datei;
}
b4j.udxlog_win.service_zusatz_info parent;
String _was;
String _pfad;
String _datei;
anywheresoftware.b4a.objects.collections.Map _m = null;
int _gc = 0;
int _bc = 0;
String _extname = "";
int _i = 0;
String _extcall = "";
int step7;
int limit7;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("217563649","Import Z_Info",0);
_m = new anywheresoftware.b4a.objects.collections.Map();
_gc = 0;
_bc = 0;
parent._initialize(_was);
// File.ReadMap parses the file as key/value pairs, so the '#' header lines written by _export do
// not become entries.
_m = anywheresoftware.b4a.keywords.Common.File.ReadMap(_pfad,_datei);
_extname = "";
if (true) break;

case 1:
//for
this.state = 14;
step7 = 1;
// For an empty map the limit is -1, so the loop body never runs and both counters report 0.
limit7 = (int) (_m.getSize()-1);
_i = (int) (0) ;
this.state = 22;
if (true) break;

case 22:
//C
this.state = 14;
// This is the loop test. State 3 runs the body, and state 23 adds step7 to _i and returns here.
// When the test fails, control falls through to state 14.
if ((step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7)) this.state = 3;
if (true) break;

case 23:
//C
this.state = 22;
_i = ((int)(0 + _i + step7)) ;
if (true) break;

case 3:
//C
this.state = 4;
if (true) break;

case 4:
//try
this.state = 13;
this.catchState = 12;
this.state = 6;
if (true) break;

case 6:
//C
this.state = 7;
this.catchState = 12;
_extname = BA.ObjectToString(_m.GetValueAt(_i));
// The key is normalised by _servicemodul._getcall before storing, just as lookups normalise the
// call before searching.
_extcall = parent._servicemodul._getcall(BA.ObjectToString(_m.GetKeyAt(_i)));
 if (true) break;

case 7:
//if
this.state = 10;
// Entries whose normalised call or trimmed value is blank are not written. They still reach state
// 10 and are counted in _gc, so _gc counts entries processed without an exception rather than rows
// written.
if (_extcall.trim().equals("") == false && _extname.trim().equals("") == false) { 
this.state = 9;
}if (true) break;

case 9:
//C
this.state = 10;
// The subquery finds the id of a row whose key matches without regard to case. That id makes
// REPLACE overwrite the existing row. If no row matches, the id is NULL and SQLite assigns a new
// one. The key is stored trimmed but keeps its case.
parent._sql_n.ExecNonQuery2("INSERT OR REPLACE INTO Infos (id, key, value) VALUES ((SELECT id FROM Infos WHERE UPPER(key)=?),?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_extcall.trim().toUpperCase(),_extcall.trim(),_extname.trim()}));
 if (true) break;

case 10:
//C
this.state = 13;
_gc = (int) (_gc+1);
anywheresoftware.b4a.keywords.Common.LogImpl("217563666","erfolgreich: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_gc)+": -"+_extcall.trim()+"-; -"+_extname.trim()+"-",0);
 if (true) break;

case 12:
//C
this.state = 13;
this.catchState = 0;
// A failing entry is logged and counted in _bc, and the loop carries on with the next index.
anywheresoftware.b4a.keywords.Common.LogImpl("217563668","Import Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_bc = (int) (_bc+1);
anywheresoftware.b4a.keywords.Common.LogImpl("217563670",""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_bc)+": -"+_extcall.trim()+"-; -"+_extname.trim()+"-",0);
 if (true) break;

case 13:
//C
this.state = 23;
this.catchState = 0;
;
 if (true) break;

case 14:
//select
this.state = 21;
// After the loop, the _starter map for this category is rebuilt from the database. An unknown _was
// skips the rebuild.
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0: {
this.state = 16;
if (true) break;
}
case 1: {
this.state = 18;
if (true) break;
}
case 2: {
this.state = 20;
if (true) break;
}
}
if (true) break;

case 16:
//C
this.state = 21;
parent._starter._callqsl.Clear();
parent._starter._callqsl = parent._readmapnamen("QSL");
 if (true) break;

case 18:
//C
this.state = 21;
parent._starter._callloc.Clear();
parent._starter._callloc = parent._readmapnamen("Locator");
 if (true) break;

case 20:
//C
this.state = 21;
parent._starter._callname.Clear();
parent._starter._callname = parent._readmapnamen("Name");
 if (true) break;

case 21:
//C
this.state = -1;
;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (100));
this.state = 24;
return;
case 24:
//C
this.state = -1;
;
parent._sql_n.Close();
// The call is delayed to main._setuppage, passing the counts of processed and failed entries.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,(Object)(parent._main._setuppage),"Z_Info_Service_Import_Fin",(Object)(_gc),(Object)(_bc));
 if (true) break;
            }
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Picks the file for _was, then either creates it with the Infos table or opens it as it is. An
 * existing file is opened without creating the table. For an unknown _was, the previous file name
 * is reused.
 */
public static String  _initialize(String _was) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("217301505","Init Service Z_Info: "+_was,0);
_fold = _starter._pfad_service;
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0: {
_dateiinternal = _dateiqsl;
 break; }
case 1: {
_dateiinternal = _dateiloc;
 break; }
case 2: {
_dateiinternal = _dateiname;
 break; }
}
;
// A missing file is created through InitializeSQLite's create flag, and the table is created in
// the same branch.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_fold,_dateiinternal)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("217301516",_dateiinternal+" wird angelegt",0);
_sql_n.InitializeSQLite(_fold,_dateiinternal,anywheresoftware.b4a.keywords.Common.True);
_sql_n.ExecNonQuery("CREATE TABLE IF NOT EXISTS Infos (id INTEGER PRIMARY KEY, key TEXT, value TEXT)");
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("217301520","Open File: "+_dateiinternal,0);
_sql_n.InitializeSQLite(_fold,_dateiinternal,anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * These names must be set before any _initialize. Until then _dateiinternal would be empty.
 */
public static String  _process_globals() throws Exception{
_sql_n = new SQL();
_fold = "";
_dateiqsl = "QSL_Info.db";
_dateiloc = "CallLoc.db";
_dateiname = "CallName.db";
_dateiinternal = "";
_ruecksprung = "";
return "";
}
/**
 * Closes any open connection and reopens the file for _was. It reads all rows into a new map with
 * uppercased keys, closes the connection again and returns the map. On a read error the map holds
 * only the rows read so far.
 */
public static anywheresoftware.b4a.objects.collections.Map  _readmapnamen(String _was) throws Exception{
Map _m = null;
SQL.ResultSetWrapper _resktmp = null;
anywheresoftware.b4a.keywords.Common.LogImpl("217694721","ReadMap:"+_was,0);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Clear();
_sql_n.Close();
_initialize(_was);
try {
_resktmp = new SQL.ResultSetWrapper();
_resktmp = _sql_n.ExecQuery("SELECT key, value FROM Infos ORDER BY key ASC");
while (_resktmp.NextRow()) {
// Keys that differ only in case collapse to one entry, and the row later in ORDER BY key wins. For
// example, 'AB1' sorts before 'ab1' in SQLite's default binary order, so the value of 'ab1' is
// kept.
_m.Put((Object)(_resktmp.GetString2((int) (0)).toUpperCase()),(Object)(_resktmp.GetString2((int) (1))));
}
_resktmp.Close();
 } 
       catch (Exception e12) {
			ba.setLastException(e12);
anywheresoftware.b4a.keywords.Common.LogImpl("217694735","readMapNamen Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
_sql_n.Close();
return _m;
}
public static void  _save_z_info(String _was,String _call,String _information) throws Exception{
ResumableSub_save_Z_Info rsub = new ResumableSub_save_Z_Info(null,_was,_call,_information);
rsub.resume(ba, null);
}
public static class ResumableSub_save_Z_Info extends BA.ResumableSub {
public ResumableSub_save_Z_Info(b4j.udxlog_win.service_zusatz_info parent,String _was,String _call,String _information) {
this.parent = parent;
this._was = _was;
this._call = _call;
this._information = _information;
}
b4j.udxlog_win.service_zusatz_info parent;
String _was;
String _call;
String _information;
String _extcall = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("217367041","save Z_Info:  "+_was+", "+_call+", "+_information+"",0);
parent._initialize(_was);
 if (true) break;
            case 1:
//try
this.state = 10;
this.catchState = 9;
this.state = 3;
if (true) break;

case 3:
//C
this.state = 4;
this.catchState = 9;
_extcall = parent._servicemodul._getcall(_call);
anywheresoftware.b4a.keywords.Common.LogImpl("217367047",_call+"->"+_extcall,0);
 if (true) break;

case 4:
//if
this.state = 7;
// Unlike import, blank checks here are not trimmed, so a value of only spaces is saved. The key is
// stored uppercased.
if (_extcall.equals("") == false && _information.equals("") == false) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
// After the upsert, the _starter map is rebuilt at once, so lookups through that map see the new
// value before this sub finishes.
parent._sql_n.ExecNonQuery2("INSERT OR REPLACE INTO Infos (id, key, value) VALUES ((SELECT id FROM Infos WHERE UPPER(key)=?),?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_extcall.toUpperCase(),_extcall.toUpperCase(),_information}));
parent._updatenamen(_was);
 if (true) break;

case 7:
//C
this.state = 10;
;
 if (true) break;

case 9:
//C
this.state = 10;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("217367053","Save Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 if (true) break;

case 10:
//C
this.state = -1;
this.catchState = 0;
;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (100));
this.state = 11;
return;
case 11:
//C
this.state = -1;
;
parent._sql_n.Close();
if (true) break;

            }
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Clears the old map object, which also empties it for any other holder of that reference, and
 * then points _starter at a freshly read map. An unknown _was changes nothing.
 */
public static String  _updatenamen(String _was) throws Exception{
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0: {
_starter._callqsl.Clear();
_starter._callqsl = _readmapnamen("QSL");
 break; }
case 1: {
_starter._callloc.Clear();
_starter._callloc = _readmapnamen("Locator");
 break; }
case 2: {
_starter._callname.Clear();
_starter._callname = _readmapnamen("Name");
 break; }
}
;
return "";
}
}
