/*
 * Converts between Maidenhead locators and latitude/longitude, computes great-circle distance and
 * bearing, and drives the main page's distance label, map line and elevation profile. _searchloc
 * resolves typed summit references or locators to a position map, first from the local
 * BergePos.db, then from the GMA locator list, then by reading the input itself as a locator.
 * _setlocstatus runs as a resumable sub: it resolves the "from" and "to" positions, may wait for a
 * GMA lookup to be stored, and then calls _getdist and the map and profile pages. State lives in
 * the main page's labels and checkboxes, the setup page's lat/lon boxes and the lists held by
 * starter.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.util.Arrays;

public class loc_service {
public static loc_service mostCurrent = new loc_service();
public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.loc_service", null);
public static Common __c;
public static JFX _fx;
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
public static karte _karte;
public static logcheck _logcheck;
public static merge_service _merge_service;
public static setup _setup;
public static starter _starter;
public static b4xcollections _b4xcollections;
public static b4xpages _b4xpages;
public static httputils2service _httputils2service;
public static xuiviewsutils _xuiviewsutils;

static {
    // Registers this class's subs with the BA instance by reflection. SHELL and CREATE are raised
    // only when the BA's class name ends with ShellBA. Then every module reference is reset to
    // null.
    ba.loadHtSubs(loc_service.class);
    if (ba.getClass().getName().endsWith("ShellBA")) {
        ba.raiseEvent2(null, true, "SHELL", false);
        ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.loc_service", ba);
    }
    __c = null;
    _fx = null;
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
    _logcheck = null;
    _merge_service = null;
    _setup = null;
    _starter = null;
    _b4xcollections = null;
    _b4xpages = null;
    _httputils2service = null;
    _xuiviewsutils = null;
}
public static Class<?> getObject() {
    return loc_service.class;
}
public static String _process_globals() throws Exception{
// Every other global keeps its null from the static block; only the JFX instance is created here.
_fx = new JFX();
return "";
}
public static boolean  _chkloc(String _tmp_loc) throws Exception{
try {
// An empty string is rejected before the pattern is tested. A null argument throws, and the catch
// also returns false.
if (_tmp_loc.equals("")) {
return false;
}
// Upper-casing first lets lower-case input such as "jn58sc" pass. The pattern is two field letters
// A–R, two square digits and two subsquare letters A–X.
return Regex.IsMatch("[A-R]{2}[0-9]{2}[A-X]{2}",_tmp_loc.toUpperCase());
 }
       catch (Exception e5) {
			ba.setLastException(e5);
Common.LogImpl("2114622473","Error bei ChkLoc",0);
Common.LogImpl("2114622474",BA.ObjectToString(Common.LastException(ba)),0);
return false;
 }
}
// Great-circle distance ("E", km) and bearing ("R", degrees) between two lat/lon maps
public static Map  _getdist(Map _mapvon,Map _mapzum) throws Exception{
Map _moutp = null;
double _dgamma = 0;
double _dbeta = 0;
double _radial = 0;
double _winkel = 0;
// Earth radius in km
double _radius = 6378.137;
// Both maps must hold "lat" and "lon" in degrees. If either map is uninitialized, the returned map
// stays empty and the label stays blank.
Common.LogImpl("2114491393","getDist",0);
_moutp = new Map();
_moutp.Initialize();
// Clearing the label first means a failed calculation leaves it empty rather than showing the
// previous result.
b4xpages._mainpage()._lbl_dist.setText("");
if (_mapvon.IsInitialized() && _mapzum.IsInitialized()) {
try {
// Spherical law of cosines: the central angle in radians is acos(sinφ1·sinφ2 +
// cosφ1·cosφ2·cos(λ1−λ2)). Example: (0,0) to (0,1) gives about 0.017453 rad, which is 111.3 km at
// this radius.
_dbeta = Common.ACos(Common.SinD(BA.ObjectToNumber(_mapvon.Get("lat")))*Common.SinD(BA.ObjectToNumber(_mapzum.Get("lat")))+Common.CosD(BA.ObjectToNumber(_mapvon.Get("lat")))*Common.CosD(BA.ObjectToNumber(_mapzum.Get("lat")))*Common.CosD(BA.ObjectToNumber(_mapvon.Get("lon"))-BA.ObjectToNumber(_mapzum.Get("lon"))));
_dgamma = _radius*_dbeta;
_moutp.Put("E",Common.NumberFormat(_dgamma,1,1));
// The sign of sin(λ2−λ1) shows whether the target lies east (0–180°) or west. Westward bearings
// are mirrored as 2π − acos(...) so the result covers 0–360°. For the (0,0)→(0,1) example the east
// branch gives acos(0) = π/2, which is 90°.
if (Common.SinD(BA.ObjectToNumber(_mapzum.Get("lon"))-BA.ObjectToNumber(_mapvon.Get("lon")))>=0) {
_radial = Common.ACos((Common.SinD(BA.ObjectToNumber(_mapzum.Get("lat")))-Common.SinD(BA.ObjectToNumber(_mapvon.Get("lat")))*Common.Cos(_dbeta))/(Common.Sin(_dbeta)*Common.CosD(BA.ObjectToNumber(_mapvon.Get("lat")))));
 }else {
_radial = 2*Common.cPI-Common.ACos((Common.SinD(BA.ObjectToNumber(_mapzum.Get("lat")))-Common.SinD(BA.ObjectToNumber(_mapvon.Get("lat")))*Common.Cos(_dbeta))/(Common.Sin(_dbeta)*Common.CosD(BA.ObjectToNumber(_mapvon.Get("lat")))));
 }
_winkel = _radial*(180/Common.cPI)*10.0/10.0;
// "E" carries one decimal and "R" carries none. NumberFormat may add grouping commas, so callers
// strip them before parsing.
_moutp.Put("R",Common.NumberFormat(_winkel,1,0));
b4xpages._mainpage()._lbl_dist.setText(""+Common.SmartStringFormatter("",Common.NumberFormat(_dgamma,1,1))+"km, "+Common.SmartStringFormatter("",Common.NumberFormat(_winkel,1,0))+"\u00b0");
 }
       catch (Exception e29) {
			ba.setLastException(e29);
Common.LogImpl("2114491427",BA.ObjectToString(Common.LastException(ba)),0);
 }
 }
return _moutp;
}
public static double  _getdistloc(String _vloc,String _zloc,boolean _ganzzahl) throws Exception{
double _dgamma = 0;
Map _vlatlon = null;
Map _zlatlon = null;
Common.LogImpl("2114425857","getDistLoc",0);
_vlatlon = new Map();
_zlatlon = new Map();
try {
_vlatlon.Initialize();
// The maps created above are replaced by _loc2latlon's results. Those results are always
// initialized, so the check below passes. A locator shorter than six characters yields position
// 0/0.
_vlatlon = _loc2latlon(_vloc);
_zlatlon.Initialize();
_zlatlon = _loc2latlon(_zloc);
if (_vlatlon.IsInitialized() && _zlatlon.IsInitialized()) {
// Earth radius 6378.137 km
_dgamma = 6378.137*Common.ACos(Common.SinD(BA.ObjectToNumber(_vlatlon.Get("b")))*Common.SinD(BA.ObjectToNumber(_zlatlon.Get("b")))+Common.CosD(BA.ObjectToNumber(_vlatlon.Get("b")))*Common.CosD(BA.ObjectToNumber(_zlatlon.Get("b")))*Common.CosD(BA.ObjectToNumber(_vlatlon.Get("l"))-BA.ObjectToNumber(_zlatlon.Get("l"))));
 }
 }
       catch (Exception e14) {
			ba.setLastException(e14);
Common.LogImpl("2114425888","getDistLoc Error",0);
Common.LogImpl("2114425889",BA.ObjectToString(Common.LastException(ba)),0);
 }
if (_ganzzahl) {
// With _ganzzahl set, the result is servicemodul._abrunden of the distance plus one.
return servicemodul._abrunden(_dgamma)+1;
 }
// Otherwise the distance is rounded to whole km. Grouping commas are removed so the string parses;
// for example 1234.6 becomes "1,235", which gives 1235.
return Double.parseDouble(Common.NumberFormat(_dgamma,1,0).replace(",",""));
}
// Maidenhead locator for a position: "norm" (6 chars) and "fine" (10 chars)
public static Map  _latlon2loc(double _latd,double _lond) throws Exception{
Map _outloc = null;
double _lon = 0;
double _lat = 0;
StringBuilderWrapper _outstr = null;
_outloc = new Map();
_outloc.Initialize();
_outstr = new StringBuilderWrapper();
_outstr.Initialize();
// Shifts to non-negative ranges (lon 0–360, lat 0–180). Each pair of characters then takes the
// integer part of a scaled value, and the fraction carries on to the next pair.
_lon = _lond+180;
_lat = _latd+90;
// Fields are 20° by 10°. The tiny added amount pushes values lying on a boundary into the upper
// cell. Example: lat 48.1, lon 11.5 gives 9.575/13.81, so the letters are "J" and "N".
_lon = _lon/20.0+0.0000001;
_lat = _lat/10.0+0.0000001;
_outstr.Append(BA.ObjectToString(Common.Chr((int) (65+_lon)))).Append(BA.ObjectToString(Common.Chr((int) (65+_lat))));
// Squares split each field into 10×10 digits. Continuing the example, 5.75/8.1 gives "58".
_lon = (_lon-Common.Floor(_lon))*10;
_lat = (_lat-Common.Floor(_lat))*10;
_outstr.Append(BA.ObjectToString(Common.Chr((int) (48+_lon)))).Append(BA.ObjectToString(Common.Chr((int) (48+_lat))));
// Subsquares split each square into 24×24 letters. Continuing the example, 18.0/2.4 gives "SC", so
// "norm" is "JN58SC".
_lon = (_lon-Common.Floor(_lon))*24;
_lat = (_lat-Common.Floor(_lat))*24;
_outstr.Append(BA.ObjectToString(Common.Chr((int) (65+_lon)))).Append(BA.ObjectToString(Common.Chr((int) (65+_lat))));
_outloc.Put("norm",_outstr.ToString());
// The same digit and letter steps repeat once more, so "fine" extends "norm" to ten characters.
_lon = (_lon-Common.Floor(_lon))*10;
_lat = (_lat-Common.Floor(_lat))*10;
_outstr.Append(BA.ObjectToString(Common.Chr((int) (48+_lon)))).Append(BA.ObjectToString(Common.Chr((int) (48+_lat))));
_lon = (_lon-Common.Floor(_lon))*24;
_lat = (_lat-Common.Floor(_lat))*24;
_outstr.Append(BA.ObjectToString(Common.Chr((int) (65+_lon)))).Append(BA.ObjectToString(Common.Chr((int) (65+_lat))));
_outloc.Put("fine",_outstr.ToString());
return _outloc;
}
// Centre of a Maidenhead locator as map with "l" (longitude) and "b" (latitude)
public static Map  _loc2latlon(String _loc) throws Exception{
double _lon = 0;
double _lat = 0;
Map _latlon = null;
double _lo = 0;
double _la = 0;
double _lof = 0;
double _laf = 0;
String[] _res_loc = null;
int _i = 0;
int _k = 0;
Common.LogImpl("2114556929","Loc2LatLon von: "+Common.SmartStringFormatter("",_loc)+"",0);
// Only the first six characters are used. Shorter input returns 0/0 instead of a position.
if (_loc.length()>=6) {
_res_loc = new String[_loc.length()];
Arrays.fill(_res_loc,"");
for (_i = 0; _i <= _res_loc.length-1; _i++) {
_res_loc[_i] = _loc.toUpperCase().substring(_i,_i+1);
}
// Each loop compares one character against every allowed value. A character with no match leaves
// that part at 0 instead of failing.
for (_k = 0; _k <= 17; _k++) {
if (_res_loc[0].equals(BA.ObjectToString(Common.Chr(65+_k)))) {
// Field letter index k maps to lon −180+20k and lat −90+10k. For "JN", J=9 gives 0 and N=13 gives
// 40.
_lo = -180+_k*20;}
}
for (_k = 0; _k <= 17; _k++) {
if (_res_loc[1].equals(BA.ObjectToString(Common.Chr(65+_k)))) {
_la = -90+_k*10;}
}
for (_k = 0; _k <= 9; _k++) {
if (_res_loc[2].equals(BA.NumberToString(_k))) {
_lof = _k*2;}
}
for (_k = 0; _k <= 9; _k++) {
if (_res_loc[3].equals(BA.NumberToString(_k))) {
_laf = _k;}
}
for (_k = 0; _k <= 23; _k++) {
if (_res_loc[4].equals(BA.ObjectToString(Common.Chr(65+_k)))) {
// Adding k/12 plus half a subsquare (1/24°) gives the centre in longitude; latitude uses k/24 plus
// 1/48. "JN58SC" gives lon 0+10+1.5+0.042 ≈ 11.54 and lat 40+8+0.083+0.021 ≈ 48.10.
_lof = _lof+_k/(24/2.0)+1/24.0;}
}
for (_k = 0; _k <= 23; _k++) {
if (_res_loc[5].equals(BA.ObjectToString(Common.Chr(65+_k)))) {
_laf = _laf+_k/(24.0)+(1/24.0)/2;}
}
_lon = _lo+_lof;
_lat = _la+_laf;
_latlon = new Map();
_latlon.Initialize();
_latlon.Put("l",_lon);
_latlon.Put("b",_lat);
 }else {
_latlon = new Map();
_latlon.Initialize();
_latlon.Put("l",0);
_latlon.Put("b",0);
 }
return _latlon;
}
public static Map  _searchloc(String _input) throws Exception{
Map _mp = null;
String[] _parts = null;
int _i = 0;
String _tuples = "";
String _erweitert = "";
String _gmaloc = "";
Map _latlon = null;
SQL _sql = null;
Map _mdb = null;
String _stmp = "";
String _suchbegriff = "";
Common.LogImpl("2114294785","Searchloc",0);
_mp = new Map();
// The input may hold several candidates separated by ";", and each is tried in order.
_parts = Regex.Split(";",_input);
_mp.Initialize();
// FoundInDB becomes true only for a database match. Positions from the GMA list or a bare locator
// leave it false, and _setlocstatus uses that to trigger an online lookup.
_mp.Put("FoundInDB",false);
if (File.Exists(starter._pfad_service,"BergePos.db")) {
_sql = new SQL();
_sql.InitializeSQLite(starter._pfad_service,"BergePos.db",false);
_mdb = new Map();
for (_i = 0; _i <= _parts.length-1; _i++) {
Common.LogImpl("2114294803","Suche: "+BA.NumberToString(_i)+":"+_parts[_i].trim()+"-",0);
// Only parts that servicemodul._chk_ref accepts as references are searched. Single quotes are
// doubled because the term is placed directly inside the SQL literal.
if (servicemodul._chk_ref(_parts[_i].trim()).equals("") == false) {
_suchbegriff = _parts[_i].trim().replace("'","''");
_stmp = "SELECT COUNT(*) FROM (Select 1 FROM Berge WHERE Berg LIKE '%"+Common.SmartStringFormatter("",_suchbegriff)+"%' COLLATE NOCASE GROUP BY Lat, Lon) As Gruppen";
Common.LogImpl("2114294807",_stmp,0);
// Matching rows are grouped by Lat/Lon. A part is used only if all its matches share one position,
// so a term that matches no summit or several distinct summits is skipped.
if ((int) Double.parseDouble(_sql.ExecQuerySingleResult(_stmp)) == 1) {
_mdb = dbutils._executemap_nolog(_sql,"SELECT * FROM Berge WHERE Berg LIKE '%"+_suchbegriff+"%' COLLATE NOCASE GROUP by Lat, Lon",(String[]) Common.Null);
if (_mdb.IsInitialized()) {
Common.LogImpl("2114294816","Referenz gefunden in der BergePos.db",0);
_mp.Put("loc",_mdb.Get("loc"));
_mp.Put("lat",_mdb.Get("lat"));
_mp.Put("lon",_mdb.Get("lon"));
_mp.Put("cmt",_mdb.Get("cmt"));
_mp.Put("ele",_mdb.Get("ele"));
_mp.Put("FoundInDB",true);
break;
 }
 }
 }
 }
_sql.Close();
 }
if (_mp.GetDefault("loc","").equals("")) {
Common.LogImpl("2114294831","mp loc leer",0);
for (_i = 0; _i <= starter._liste_berge.getSize()-1; _i++) {
_tuples = BA.ObjectToString(starter._liste_berge.Get(_i));
if (_tuples.toLowerCase().contains(_input.toLowerCase()) && _input.toLowerCase().equals(_tuples.toLowerCase()) == false) {
_erweitert = _input+";"+_tuples;
break;
 }
 }
// The fallback reads the part itself as a key into starter._liste_gma. The stored locator is
// turned into its subsquare centre, so "lat"/"lon" are approximate here.
for (_i = 0; _i <= _parts.length-1; _i++) {
if (starter._liste_gma.ContainsKey(_parts[_i])) {
Common.LogImpl("2114294847","Locator aus GMA Liste, Lat/Lon Berechnet",0);
_gmaloc = BA.ObjectToString(starter._liste_gma.Get(_parts[_i]));
_latlon = new Map();
_latlon = _loc2latlon(_gmaloc);
_mp.Put("loc",_gmaloc);
_mp.Put("lat",_latlon.Get("b"));
_mp.Put("lon",_latlon.Get("l"));
break;
 }
 }
 }
if (_mp.GetDefault("loc","").equals("")) {
Common.LogImpl("2114294860",_input,0);
// This is the last resort: the whole input is used as a locator only when _chkloc accepts it.
if (_chkloc(_input)) {
_latlon = new Map();
_latlon = _loc2latlon(_input);
_mp.Put("loc",_input);
_mp.Put("lat",_latlon.Get("b"));
_mp.Put("lon",_latlon.Get("l"));
 }
 }
return _mp;
}
public static void  _setlocstatus() throws Exception{
// The sub runs until its first WaitFor and then returns to the caller. The rest continues when the
// awaited "complete" event resumes it.
ResumableSub_setLocStatus rsub = new ResumableSub_setLocStatus(null);
rsub.resume(ba, null);
}
public static class ResumableSub_setLocStatus extends BA.ResumableSub {
public ResumableSub_setLocStatus(b4j.udxlog_win.loc_service parent) {
this.parent = parent;
}
b4j.udxlog_win.loc_service parent;
String _loczum = "";
Map _m_v = null;
Map _m_z = null;
Map _loc = null;
Map _m = null;
String _tmpref = "";
boolean _r = false;
Map _maposm = null;
double _tmpdbl = 0;
b4xset _pages = null;
List _pageslist = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case does one step and sets the next state. Exceptions jump to catchState when it is
    // non-zero and are rethrown otherwise. State −1 ends the sub.
    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
Common.LogImpl("2114360321","SetLocStatus",0);
_loczum = "";
_m_v = new Map();
_m_z = new Map();
_loc = new Map();
_m = new Map();
_m_v.Initialize();
_m_z.Initialize();
_loc.Initialize();
Common.LogImpl("2114360334","=>Pos Von",0);
break;

case 1:
// start position from the "from" field, otherwise from the setup
state = 10;
// A "from" text longer than five characters is treated as a reference to search. Otherwise the
// setup's coordinates are used only if both boxes are non-empty, and _m_v stays empty if either is
// blank.
if (!b4xpages._mainpage()._lbl_vomberg.getText().equals("") && b4xpages._mainpage()._lbl_vomberg.getText().length()>5) {
state = 3;
}else {
state = 5;
}
break;

case 3:
state = 10;
Common.LogImpl("2114360336","von Pos aus GMA Locator Liste",0);
_m_v = _searchloc(b4xpages._mainpage()._lbl_vomberg.getText());
break;

case 5:
state = 6;
Common.LogImpl("2114360340","von Pos aus Setup",0);
break;

case 6:
state = 9;
if (!main._setuppage._box_setup_lat.getText().equals("") && !main._setuppage._box_setup_lon.getText().equals("")) {
state = 8;
}
break;

case 8:
state = 9;
_m_v.Put("lat",main._setuppage._box_setup_lat.getText());
_m_v.Put("lon",main._setuppage._box_setup_lon.getText());
break;

case 9:
state = 10;
break;

case 10:
state = 11;
Common.LogImpl("2114360352","=>Pos Zum",0);
break;

case 11:
// target position from the "to" field, otherwise from the locator field
state = 22;
// A "to" reference takes priority over the locator field. With neither present, _loczum stays ""
// and the sub later clears the map and profile.
if (!b4xpages._mainpage()._lbl_zumberg.getText().equals("") && b4xpages._mainpage()._lbl_zumberg.getText().length()>5) {
state = 13;
}else if (b4xpages._mainpage()._lbl_locator_in.getText().length()>=6) {
state = 21;
}
break;

case 13:
state = 14;
_m_z = _searchloc(b4xpages._mainpage()._lbl_zumberg.getText());
_loczum = BA.ObjectToString(_m_z.Get("loc"));
break;

case 14:
state = 19;
if (_m_z.ContainsKey("cmt")) {
state = 16;
}
break;

case 16:
state = 19;
Common.LogImpl("2114360358",", nach Pos mit Lat/Lon aus BergePos.db",0);
break;

case 19:
state = 22;
break;

case 21:
state = 22;
Common.LogImpl("2114360361",", nach Pos aus Locator Feld",0);
_loczum = b4xpages._mainpage()._lbl_locator_in.getText();
_m = _loc2latlon(_loczum);
_m_z.Put("lat",_m.Get("b"));
_m_z.Put("lon",_m.Get("l"));
break;

case 22:
state = 23;
Common.LogImpl("2114360369","locZum:"+Common.SmartStringFormatter("",_loczum)+"-",0);
Common.LogImpl("2114360370","m_z: "+Common.SmartStringFormatter("",_m_z.getObject())+"",0);
break;

case 23:
state = 26;
// This branch is reached only when a "to" text was given but no unique database match was found.
// This also covers positions that came from the GMA list or a locator.
if (_m_z.GetDefault("FoundInDB",false).equals(false) && !b4xpages._mainpage()._lbl_zumberg.getText().equals("") && b4xpages._mainpage()._lbl_zumberg.getText().length()>5) {
state = 25;
}
break;

case 25:
// not found locally: fetch the reference from GMA, store it and search again
state = 26;
Common.LogImpl("2114360373","bis jetzt nix gefunden, Abfrage bei GMA und Write in DB",0);
_tmpref = servicemodul._ext_gma_ref(b4xpages._mainpage()._lbl_zumberg.getText());
Common.LogImpl("2114360375","1: "+Common.SmartStringFormatter("",b4xpages._mainpage()._lbl_zumberg.getText())+",\n2: "+Common.SmartStringFormatter("",_tmpref)+"",0);
// Suspends until get_gma_refs._singlereftodb signals completion. Execution resumes in state 61,
// whose first result element is read as a Boolean.
Common.WaitFor("complete", ba, this, get_gma_refs._singlereftodb(_tmpref));
this.state = 61;
return;
case 61:
this.state = 26;
_r = (Boolean) result[0];
// Searching again after the wait lets a reference that has just been stored be found in
// BergePos.db.
_m_z = _searchloc(b4xpages._mainpage()._lbl_zumberg.getText());
_loczum = BA.ObjectToString(_m_z.Get("loc"));
Common.LogImpl("2114360380","Locator gefunden: "+Common.SmartStringFormatter("",_loczum)+"",0);
break;

case 26:
state = 27;
Common.LogImpl("2114360382","-----------------------------",0);
b4xpages._mainpage()._lbl_dist.setText("");
break;

case 27:
state = 60;
// Distance, map and profile are drawn only for a valid target locator; state 59 clears both views
// otherwise.
if (!_loczum.equals("") && _chkloc(_loczum)) {
state = 29;
}else {
state = 59;
}
break;

case 29:
state = 30;
break;

case 30:
state = 57;
// catchState 56 covers states 32–54, so any failure while drawing is logged there instead of
// stopping the sub.
this.catchState = 56;
this.state = 32;
break;

case 32:
state = 33;
this.catchState = 56;
break;

case 33:
state = 54;
// A start latitude of 0 or a missing one is taken as "no start position", which skips distance,
// map and profile.
if (0.0!=BA.ObjectToNumber(_m_v.GetDefault("lat",0))) {
state = 35;
}
break;

case 35:
state = 36;
_m = new Map();
_m.Initialize();
_m = _getdist(_m_v,_m_z);
break;

case 36:
state = 53;
if (b4xpages._mainpage()._view_karte.getChecked()) {
state = 38;
}
break;

case 38:
state = 39;
_maposm = new Map();
_maposm.Initialize();
_tmpdbl = 0;
// Values go through ObjectToNumber because setup positions are stored as the text of the input
// boxes.
_tmpdbl = BA.ObjectToNumber(_m_v.Get("lat"));
_maposm.Put("LatVon",_tmpdbl);
_tmpdbl = BA.ObjectToNumber(_m_v.Get("lon"));
_maposm.Put("LonVon",_tmpdbl);
_tmpdbl = BA.ObjectToNumber(_m_z.Get("lat"));
_maposm.Put("LatZum",_tmpdbl);
_tmpdbl = BA.ObjectToNumber(_m_z.Get("lon"));
_maposm.Put("LonZum",_tmpdbl);
_maposm.Put("NameLine","Home nach "+Common.SmartStringFormatter("",b4xpages._mainpage()._lbl_zumberg.getText())+", "+Common.SmartStringFormatter("",_m.Get("E"))+"km");
_maposm.Put("NameVon","Ich");
_maposm.Put("NameZum",servicemodul._ext_gma_ref(b4xpages._mainpage()._lbl_zumberg.getText()));
_maposm.Put("Entfernung",_m.Get("E"));
_maposm.Put("Band",servicemodul._qrg_band_to_band());
main._page_osm_karte._zeichne_karte_line(_maposm);
break;

case 39:
state = 52;
if (b4xpages._mainpage()._view_profil.getChecked()) {
state = 41;
}
break;

case 41:
state = 42;
Common.LogImpl("2114360424","Zeichne H\u00f6henprofil",0);
main._page_streckenprofil._vlatd = BA.ObjectToNumber(_m_v.Get("lat"));
main._page_streckenprofil._vlond = BA.ObjectToNumber(_m_v.Get("lon"));
main._page_streckenprofil._zlatd = BA.ObjectToNumber(_m_z.Get("lat"));
main._page_streckenprofil._zlond = BA.ObjectToNumber(_m_z.Get("lon"));
// "E" is formatted with grouping commas, which are removed so the number parses beyond 999 km.
main._page_streckenprofil._strecke = BA.ObjectToNumber(BA.ObjectToString(_m.Get("E")).replace(",",""));
// The bearing string "R" has no decimals, so the int cast takes it as it is.
main._page_streckenprofil._winkel = (int) BA.ObjectToNumber(_m.Get("R"));
_pages = new b4xset();
_pages = b4xpages._getmanager()._mstackofpageids;
_pageslist = new List();
_pageslist.Initialize2(_pages._aslist());
break;

case 42:
state = 47;
// The profile page is shown only when "streckenprofil" is not already in the page stack.
if (_pageslist.IndexOf("streckenprofil")<0) {
state = 44;
}
break;

case 44:
state = 47;
b4xpages._showpage("StreckenProfil");
break;

case 47:
state = 48;
break;

case 48:
state = 51;
// Drawing is skipped while the chart label still shows the loading text.
if (!main._page_streckenprofil._lbl_chart.getText().equals("Lade Daten....")) {
state = 50;
}
break;

case 50:
state = 51;
Common.LogImpl("2114360444","Zeichne",0);
main._page_streckenprofil._zeichneprofil();
break;

case 51:
state = 52;
break;

case 52:
state = 53;
break;

case 53:
state = 54;
break;

case 54:
state = 57;
break;

case 56:
state = 57;
this.catchState = 0;
// The exception was stored with setLastException before this state was entered, so LastException
// returns it here.
Common.LogImpl("2114360451",BA.ObjectToString(Common.LastException(ba)),0);
break;

case 57:
state = 60;
this.catchState = 0;
break;

case 59:
state = 60;
main._page_osm_karte._loesche_karte();
main._page_streckenprofil._loescheprofil();
break;

case 60:
state = -1;
break;

default:
break;
            }
        } catch (Exception e) {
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
 * The body is empty. In state 61 the result of the "complete" wait is read from the result array.
 */
public static void  _complete(boolean _r) throws Exception{
}
}
