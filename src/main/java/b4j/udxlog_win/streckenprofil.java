/*
 * Builds and shows an elevation profile between two stored coordinate pairs on a B4XPages page,
 * using a chart view and a status label. ZeichneProfil first looks for a cached profile in the
 * SQLite file Elevation.db. If none is found, it starts API_elevationapi, waits for the
 * API_Elevation_Fin event, and stores the returned points there as zlib-compressed JSON. It then
 * orders the points by _winkel, draws the measured heights plus a straight reference line, and
 * sizes the Y scale to the data. The page lifecycle subs save the form state through the starter
 * module. A chart cursor touch moves the map page to the touched point.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.CompressedStreams;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.collections.JSONParser;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class streckenprofil extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance; the first instance loads it by reflection and
     * later instances reuse it.
     */
    public static HashMap<String, Method> htSubs;
    /**
     * Creates the FxBA only once per instance, then resets all fields by running class_globals,
     * either directly by reflection in shell mode or as a raised event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.streckenprofil", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", streckenprofil.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
public B4XViewWrapper _root = null;
public B4XViewWrapper.XUI _xui = null;
public JFX _fx = null;
public Form _form = null;
/**
 * Start (v) and target (z) coordinates in decimal degrees; callers must set these before
 * ZeichneProfil, which uses them for the cache key and the request.
 */
public double _vlond = 0;
public double _vlatd = 0;
public double _zlond = 0;
public double _zlatd = 0;
/**
 * Path length in kilometres; it sets the sample count and the km labels on the chart.
 */
public double _strecke = 0;
/**
 * Bearing; values below 180 keep the fetched point order, values of 180 or more reverse it.
 */
public int _winkel = 0;
public xchart _xchart1 = null;
public LabelWrapper _lbl_chart = null;
/**
 * Points in drawing order; the chart cursor position indexes into this list.
 */
public List _resultlist = null;
/**
 * Raw point maps from the last online request, passed on with API_Elevation_Fin.
 */
public List _resultlist_org = null;
public SQL _sql_elev = null;
public cssutils _cssutils = null;
public dateutils _dateutils = null;
public main _main = null;
public servicemodul _servicemodul = null;
public dbutils _dbutils = null;
public service_zusatz_info _service_zusatz_info = null;
public comaputilities _comaputilities = null;
public dxcc_modul _dxcc_modul = null;
public eqsl_upload _eqsl_upload = null;
public get_gma_refs _get_gma_refs = null;
public gpx_modul _gpx_modul = null;
public gpx_service _gpx_service = null;
public karte _karte = null;
public loc_service _loc_service = null;
public logcheck _logcheck = null;
public merge_service _merge_service = null;
public setup _setup = null;
public starter _starter = null;
public b4xcollections _b4xcollections = null;
public b4xpages _b4xpages = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Starts the coroutine and returns its wrapper right away; the coroutine yields at its first
 * WaitFor, so the result only arrives through the API_Elevation_Fin event.
 */
public Common.ResumableSubWrapper _api_elevationapi(double _latvon,double _latzum,double _lonvon,double _lonzum) throws Exception{
ResumableSub_API_elevationapi rsub = new ResumableSub_API_elevationapi(this,_latvon,_latzum,_lonvon,_lonzum);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine for API_elevationapi; each resume call runs states until a WaitFor returns or
 * state -1 ends it.
 */
public static class ResumableSub_API_elevationapi extends BA.ResumableSub {
public ResumableSub_API_elevationapi(b4j.udxlog_win.streckenprofil parent,double _latvon,double _latzum,double _lonvon,double _lonzum) {
this.parent = parent;
this._latvon = _latvon;
this._latzum = _latzum;
this._lonvon = _lonvon;
this._lonzum = _lonzum;
}
b4j.udxlog_win.streckenprofil parent;
double _latvon;
double _latzum;
double _lonvon;
double _lonzum;
List _locations = null;
b4j.udxlog_win.httpjob _getelev = null;
String _dls = "";
JSONParser _parser = null;
Map _jroot = null;
List _geopoints = null;
Map _colgeopoints = null;
BA.IterableList group19;
int index19;
int groupLen19;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
parent.__c.LogImpl("2118947841","API_elevationapi",0);
_locations = new List();
_locations.Initialize();
// The shared result list is reset here, so a second concurrent request would overwrite the first
// one's points.
parent._resultlist_org.Initialize();
parent._resultlist_org.Clear();
parent.__c.LogImpl("2118947851","Rufe Daten ab",0);
_getelev = new b4j.udxlog_win.httpjob();
// Builds a line query from start to end; the argument order is lat/lon of the start, then lat/lon
// of the target.
_dls = "https://api.elevationapi.com/api/Elevation/line/"+parent.__c.SmartStringFormatter("",(Object)(_latvon))+","+parent.__c.SmartStringFormatter("",(Object)(_lonvon))+"/"+parent.__c.SmartStringFormatter("",(Object)(_latzum))+","+parent.__c.SmartStringFormatter("",(Object)(_lonzum))+"?dataSet=SRTM_GL3&reduceResolution=0";
parent.__c.LogImpl("2118947854",_dls,0);
_getelev._initialize(ba,"GetElev",parent);
_getelev._download(_dls);
// Suspends until the job raises jobdone; state 11 then reads the finished job from result[0].
parent.__c.WaitFor("jobdone", ba, this, _getelev);
this.state = 11;
return;

case 1:
this.state = 10;
if (_getelev._success) { 
this.state = 3;
}else {
this.state = 9;
}
break;

case 3:
this.state = 4;
parent.__c.LogImpl("2118947861","Sucess",0);
_parser = new JSONParser();
_parser.Initialize(_getelev._getstring());
_jroot = new Map();
_jroot = _parser.NextObject();
_geopoints = new List();
// The response holds its points under geoPoints; each element is a map that has at least
// elevation, latitude and longitude.
_geopoints = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _jroot.Get("geoPoints"));
break;

case 4:
this.state = 7;
_colgeopoints = new Map();
group19 = _geopoints;
index19 = 0;
groupLen19 = group19.getSize();
this.state = 12;
break;

case 6:
this.state = 13;
// Copies only the three keys the chart and the map jump need, so other response fields are
// dropped.
parent._resultlist_org.Add(parent.__c.createMap(new Object[]{"elevation",_colgeopoints.Get("elevation"),"latitude",_colgeopoints.Get("latitude"),"longitude",_colgeopoints.Get("longitude")}).getObject());
break;

case 7:
this.state = 10;
break;

case 9:
this.state = 10;
parent.__c.LogImpl("2118947873","Error",0);
parent.__c.LogImpl("2118947874",_getelev._errormessage,0);
parent._lbl_chart.setText("Fehler beim anfordern der Daten");
break;

// Success and error both end here, so the job is always released and API_Elevation_Fin is always
// raised, with an empty list on error.
case 10:
this.state = -1;
_getelev._release();
parent.__c.LogImpl("2118947880","Fin",0);
parent.__c.LogImpl("2118947881",BA.NumberToString(parent._resultlist_org.getSize()),0);
parent.__c.CallSubNew2(ba,parent,"API_Elevation_Fin",parent._resultlist_org);
break;

case 11:
this.state = 1;
_getelev = (b4j.udxlog_win.httpjob) result[0];
break;

// Loop head over geoPoints: states 6 and 13 form the body and the increment, and state 7 exits
// once index19 reaches the size.
case 12:
this.state = 7;
if (index19 < groupLen19) {
this.state = 6;
_colgeopoints = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) group19.Get(index19));
}
break;

case 13:
this.state = 12;
index19++;
break;
}
}
        }
    }
public void  _jobdone(b4j.udxlog_win.httpjob _job) throws Exception{
}
/**
 * Alternative source: it samples its own points along a straight line and POSTs them in one lookup
 * request, then reports through the same API_Elevation_Fin event.
 */
public Common.ResumableSubWrapper _api_openelevation(double _latvon,double _latzum,double _lonvon,double _lonzum) throws Exception{
ResumableSub_API_OpenElevation rsub = new ResumableSub_API_OpenElevation(this,_latvon,_latzum,_lonvon,_lonzum);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_API_OpenElevation extends BA.ResumableSub {
public ResumableSub_API_OpenElevation(b4j.udxlog_win.streckenprofil parent,double _latvon,double _latzum,double _lonvon,double _lonzum) {
this.parent = parent;
this._latvon = _latvon;
this._latzum = _latzum;
this._lonvon = _lonvon;
this._lonzum = _lonzum;
}
b4j.udxlog_win.streckenprofil parent;
double _latvon;
double _latzum;
double _lonvon;
double _lonzum;
List _locations = null;
int _interval = 0;
double _interval_lat = 0;
double _interval_lon = 0;
List _lat_list = null;
List _lon_list = null;
double _lat0 = 0;
double _lon0 = 0;
double _lat_step = 0;
double _lon_step = 0;
int _i = 0;
JSONParser.JSONGenerator _jsongenerator = null;
Map _m = null;
b4j.udxlog_win.httpjob _getelev = null;
JSONParser _parser = null;
Map _jroot = null;
int step14;
int limit14;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
parent.__c.LogImpl("2118882305","API_OpenElevation",0);
_locations = new List();
_locations.Initialize();
parent._resultlist_org.Initialize();
_interval = 0;
_interval_lat = 0;
_interval_lon = 0;
// one sample point about every 125 m, at most 900
_interval = (int) (parent.__c.Min(900,(parent._strecke*1000/(double)125)));
// Per-step degree deltas; for example, with 50 km the interval is 400, and each step adds one
// 400th of the latitude and longitude span.
_interval_lat = (parent._zlatd-parent._vlatd)/(double)_interval;
_interval_lon = (parent._zlond-parent._vlond)/(double)_interval;
parent.__c.LogImpl("2118882325","Intervall: "+parent.__c.SmartStringFormatter("",(Object)(_interval))+"",0);
_lat_list = new List();
_lon_list = new List();
_lat_list.Initialize();
_lon_list.Initialize();
_lat_list.Add((Object)(parent._vlatd));
_lon_list.Add((Object)(parent._vlond));
_lat0 = parent._vlatd;
_lon0 = parent._vlond;
// The start point is added before the loop, so the request holds interval + 1 points, e.g. 401 for
// 50 km.
_locations.Add(parent.__c.createMap(new Object[]{"latitude",_lat0,"longitude",_lon0}).getObject());
_lat_step = 0;
_lon_step = 0;
break;

case 1:
this.state = 4;
// Counts _i from 1 to _interval inclusive; state 3 advances the point and state 12 increments _i.
step14 = 1;
limit14 = _interval;
_i = 1;
this.state = 11;
break;

case 3:
this.state = 12;
_lat_step = _lat0+_interval_lat;
_lon_step = _lon0+_interval_lon;
_lon0 = _lon_step;
_lat0 = _lat_step;
_locations.Add(parent.__c.createMap(new Object[]{"latitude",_lat_step,"longitude",_lon_step}).getObject());
break;

case 4:
this.state = 5;
_jsongenerator = new JSONParser.JSONGenerator();
_m = new Map();
_m.Initialize();
// Request body has the form {"locations":[{"latitude":..,"longitude":..},...]}.
_m.Put("locations",_locations.getObject());
_jsongenerator.Initialize(_m);
parent.__c.LogImpl("2118882358","Rufe Daten ab",0);
_getelev = new b4j.udxlog_win.httpjob();
_getelev._initialize(ba,"GetElev",parent);
_getelev._poststring("https://api.open-elevation.com/api/v1/lookup",_jsongenerator.ToString());
_getelev._getrequest().SetContentType("application/json");
parent.__c.WaitFor("jobdone", ba, this, _getelev);
this.state = 13;
return;

case 5:
this.state = 10;
if (_getelev._success) { 
this.state = 7;
}else {
this.state = 9;
}
break;

case 7:
this.state = 10;
parent.__c.LogImpl("2118882368","Sucess",0);
_parser = new JSONParser();
_parser.Initialize(_getelev._getstring());
_jroot = new Map();
_jroot = _parser.NextObject();
// The service answers with a results array, whose list replaces the shared result list as a whole.
parent._resultlist_org = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _jroot.Get("results"));
break;

case 9:
this.state = 10;
parent.__c.LogImpl("2118882377","Error",0);
parent.__c.LogImpl("2118882378",_getelev._errormessage,0);
parent._lbl_chart.setText("Fehler beim anfordern der Daten");
break;

case 10:
this.state = -1;
_getelev._release();
parent.__c.LogImpl("2118882384","Größe: "+BA.NumberToString(parent._resultlist_org.getSize()),0);
parent.__c.CallSubNew2(ba,parent,"API_Elevation_Fin",parent._resultlist_org);
break;

case 11:
this.state = 4;
if ((step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14)) this.state = 3;
break;

case 12:
this.state = 11;
_i = _i + step14 ;
break;

case 13:
this.state = 5;
_getelev = (b4j.udxlog_win.httpjob) result[0];
break;
}
}
        }
    }
/**
 * Runs when the user tries to close the page; it saves the window layout first and then returns
 * True so the close goes on.
 */
public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.streckenprofil parent) {
this.parent = parent;
}
b4j.udxlog_win.streckenprofil parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
parent.__c.LogImpl("2119209985","Page: "+parent._b4xpages._getpageid(parent)+" CloseRequest",0);
// Stores the native form's geometry under this page's id, the same call that Disappear and Resize
// use.
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),parent._b4xpages._getpageid(parent));
parent.__c.ReturnFromResumableSub(this,parent.__c.True);
return;
}
}
        }
    }
/**
 * Loads the LinkPfad layout, which supplies _xchart1 and _lbl_chart. The chart stays hidden and
 * the label shows the source note until a profile is drawn.
 */
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
__c.LogImpl("2118751233","Create Strecken Profil",0);
_root = _root1;
_root.LoadLayout("LinkPfad",ba);
_b4xpages._settitle(this,"Höhenprofil");
// Only the native Form gives access to the window icon, which the B4X root view cannot set.
_form = _b4xpages._getnativeparent(this);
_form = _b4xpages._getnativeparent(this);
_form.setIcon(_fx.LoadImage(__c.File.getDirAssets(),"logo.png").getObject());
_lbl_chart.setVisible(__c.True);
_lbl_chart.setText("Streckenprofil"+__c.CRLF+"(Daten werden bereitgestellt von elevationapi.com,"+__c.CRLF+"siehe auch Handbuch)");
_xchart1._setvisible(__c.False);
return "";
}
/**
 * Saves the window layout whenever the page is hidden, so it can be restored on the next show.
 */
public String  _b4xpage_disappear() throws Exception{
__c.LogImpl("2119144449","Page: "+_b4xpages._getpageid(this)+" Disappear",0);
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
/**
 * Saves the geometry after each resize, using the same call as CloseRequest and Disappear.
 */
public String  _b4xpage_resize(int _width,int _height) throws Exception{
__c.LogImpl("2119275521","=>Resize"+_b4xpages._getpageid(this)+": "+BA.NumberToString(_width)+", "+BA.NumberToString(_height),0);
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
/**
 * Resets every field to a fresh object or zero; innerInitialize runs this before anything else.
 */
public String  _class_globals() throws Exception{
_root = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_fx = new JFX();
_form = new Form();
_vlond = 0;
_vlatd = 0;
_zlond = 0;
_zlatd = 0;
_strecke = 0;
_winkel = 0;
_xchart1 = new xchart();
_lbl_chart = new LabelWrapper();
_resultlist = new List();
_resultlist_org = new List();
_sql_elev = new SQL();
return "";
}
/**
 * Entry point for creating the page object; it returns this so the caller can register it with
 * B4XPages.
 */
public Object  _initialize(BA ba) throws Exception{
innerInitialize(ba);
__c.LogImpl("2118685697","Init Strecken Profil",0);
return this;
}
/**
 * Puts the page back into its created state: empty hidden chart and visible source label.
 */
public String  _loescheprofil() throws Exception{
_xchart1._cleardata();
_xchart1._drawchart();
_xchart1._setvisible(__c.False);
_lbl_chart.setVisible(__c.True);
_lbl_chart.setText("Streckenprofil"+__c.CRLF+"(Daten werden bereitgestellt von elevationapi.com,"+__c.CRLF+"siehe auch Handbuch)");
return "";
}
/**
 * Only toggle button 2 reacts. _position is taken as an index into _resultlist, whose maps hold
 * latitude and longitude, and the map page centres on that point.
 */
public String  _xchart1_cursortouch(int _togglebutton,int _position) throws Exception{
Map _m = null;
b4j.udxlog_win.comaputilities._tmaplatlng _mpos = null;
if (_togglebutton==2) { 
_m = new Map();
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _resultlist.Get(_position));
_mpos = new b4j.udxlog_win.comaputilities._tmaplatlng();
_mpos.fLat = BA.ObjectToNumber(_m.Get("latitude"));
_mpos.fLng = BA.ObjectToNumber(_m.Get("longitude"));
// move the map to the touched point of the profile
_main._page_osm_karte._fcvmap._moveto(_mpos,"PointX");
 };
return "";
}
/**
 * Fire-and-forget start: no wrapper is returned, so callers cannot wait for the drawing to finish.
 */
public void  _zeichneprofil() throws Exception{
ResumableSub_ZeichneProfil rsub = new ResumableSub_ZeichneProfil(this);
rsub.resume(ba, null);
}
/**
 * State machine for drawing. States 25 and 18 are catch targets reached through catchState when an
 * exception is thrown inside the try.
 */
public static class ResumableSub_ZeichneProfil extends BA.ResumableSub {
public ResumableSub_ZeichneProfil(b4j.udxlog_win.streckenprofil parent) {
this.parent = parent;
}
b4j.udxlog_win.streckenprofil parent;
int _interval = 0;
anywheresoftware.b4a.randomaccessfile.CompressedStreams _compress = null;
List _loclist = null;
String _q = "";
int _id = 0;
SQL.ResultSetWrapper _c = null;
byte[] _b = null;
JSONParser _jsonparser = null;
List _reslist = null;
JSONParser.JSONGenerator _jsongenerator = null;
byte[] _compressed = null;
int _i = 0;
int _minh = 0;
int _maxh = 0;
double _streckepunkt = 0;
double _p = 0;
Map _m = null;
int _temp_z_org = 0;
int _temp_s_org = 0;
int _temp_z = 0;
int _temp_s = 0;
double _h_stufe = 0;
double _h = 0;
List _l = null;
Map _colresults = null;
int _elevation = 0;
int step32;
int limit32;
BA.IterableList group45;
int index45;
int groupLen45;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            while (true) {
                switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.__c.LogImpl("2118816769","vLat: "+parent.__c.SmartStringFormatter("",(Object)(parent._vlatd))+"\nvLon: "+parent.__c.SmartStringFormatter("",(Object)(parent._vlond))+"\nzLat: "+parent.__c.SmartStringFormatter("",(Object)(parent._zlatd))+"\nzLon: "+parent.__c.SmartStringFormatter("",(Object)(parent._zlond))+"\nStrekenlänge: "+parent.__c.SmartStringFormatter("",(Object)(parent._strecke))+"\nWinkel: "+parent.__c.SmartStringFormatter("",(Object)(parent._winkel))+"",0);
// _loclist starts empty; an empty list after the cache step is the signal to fetch online.
_interval = 0;
_compress = new anywheresoftware.b4a.randomaccessfile.CompressedStreams();
_loclist = new List();
_loclist.Initialize();
_loclist.Clear();
parent._lbl_chart.setVisible(parent.__c.True);
parent._lbl_chart.setText("Lade Daten....");
parent._xchart1._setvisible(parent.__c.False);
break;

case 1:
// profiles are cached in Elevation.db, otherwise they are fetched online
this.state = 29;
if (parent.__c.File.Exists(parent._starter._pfad_service,"Elevation.db")) { 
this.state = 3;
}else {
this.state = 28;
}
break;

case 3:
this.state = 4;
break;

case 4:
// From here on, any exception jumps to state 25, which logs it and goes on to the online-fetch
// decision.
this.state = 26;
this.catchState = 25;
this.state = 6;
break;

case 6:
this.state = 7;
this.catchState = 25;
parent._sql_elev.InitializeSQLite(parent._starter._pfad_service,"Elevation.db",parent.__c.False);
// The cache key is the text form of the four coordinates, compared with the TEXT columns that the
// INSERT filled.
_q = "SELECT id FROM Elevation WHERE (LatVon = '"+parent.__c.SmartStringFormatter("",(Object)(parent._vlatd))+"' AND LatZum ='"+parent.__c.SmartStringFormatter("",(Object)(parent._zlatd))+"' AND LonVon = '"+parent.__c.SmartStringFormatter("",(Object)(parent._vlond))+"' AND LonZum ='"+parent.__c.SmartStringFormatter("",(Object)(parent._zlond))+"')";
parent.__c.LogImpl("2118816791",_q,0);
// If the lookup yields no number, the parse throws and state 25 handles it, so a cache miss also
// ends with an empty _loclist.
_id = (int)(Double.parseDouble(parent._sql_elev.ExecQuerySingleResult(_q)));
parent.__c.LogImpl("2118816793","ID: "+BA.NumberToString(_id),0);
break;

case 7:
this.state = 23;
// A zero id skips reading, leaving _loclist empty.
if (_id>0) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
break;

case 10:
this.state = 19;
// Errors while reading the blob go to state 18 instead, so the result set is still closed in state
// 19.
this.catchState = 18;
this.state = 12;
break;

case 12:
this.state = 13;
this.catchState = 18;
_c = new SQL.ResultSetWrapper();
_c = parent._sql_elev.ExecQuery("SELECT Daten FROM Elevation WHERE id = '"+parent.__c.SmartStringFormatter("",(Object)(_id))+"'");
break;

case 13:
this.state = 16;
if (_c.NextRow()) {
this.state = 15;
}
break;

case 15:
this.state = 16;
// Cached data is zlib-compressed UTF-8 JSON of the whole point array, the reverse of the write in
// state 34.
_b = _compress.DecompressBytes(_c.GetBlob("Daten"),"zlib");
_jsonparser = new JSONParser();
_jsonparser.Initialize(parent.__c.BytesToString(_b,0,_b.length,"UTF-8"));
_loclist = new List();
_loclist = _jsonparser.NextArray();
break;

case 16:
this.state = 19;
break;

case 18:
this.state = 19;
this.catchState = 25;
parent.__c.LogImpl("2118816807",parent.__c.LastException(ba).getMessage(),0);
break;

case 19:
this.state = 22;
this.catchState = 25;
// Guards Close when ExecQuery threw before _c was assigned.
if (_c.IsInitialized()) {
this.state = 21;
}
break;

case 21:
this.state = 22;
_c.Close();
break;

case 22:
this.state = 23;
break;

case 23:
this.state = 26;
break;

case 25:
this.state = 26;
this.catchState = 0;
parent.__c.LogImpl("2118816815",BA.ObjectToString(parent.__c.LastException(ba)),0);
break;

case 26:
this.state = 29;
this.catchState = 0;
break;

case 28:
this.state = 29;
// Passing True creates the file, and the table is made before the first insert; _loclist stays
// empty, so the online path follows.
parent._sql_elev.InitializeSQLite(parent._starter._pfad_service,"Elevation.db",parent.__c.True);
parent._sql_elev.ExecNonQuery("CREATE TABLE IF NOT EXISTS Elevation(id INTEGER PRIMARY KEY AUTOINCREMENT, LatVon TEXT, LatZum TEXT, LonVon TEXT, LonZum TEXT, Daten BLOB)");
break;

case 29:
this.state = 38;
if (_loclist.getSize()<1) {
this.state = 31;
}else {
this.state = 37;
}
break;

case 31:
this.state = 32;
// The request coroutine yields at its own WaitFor, so this WaitFor is registered before
// API_Elevation_Fin can be raised; state 70 receives the list.
parent._api_elevationapi(parent._vlatd,parent._zlatd,parent._vlond,parent._zlond);
parent.__c.WaitFor("api_elevation_fin", ba, this, null);
this.state = 70;
return;

case 32:
this.state = 35;
// Only non-empty results are cached, so a failed request is retried on the next draw.
if (_reslist.getSize()>0) { 
this.state = 34;
}
break;

case 34:
this.state = 35;
parent.__c.LogImpl("2118816829",BA.ObjectToString(_reslist),0);
_jsongenerator = new JSONParser.JSONGenerator();
_jsongenerator.Initialize2(_reslist);
_compressed = new byte[0];
_compressed = _compress.CompressBytes(_jsongenerator.ToString().getBytes("UTF8"),"zlib");
// INSERT OR REPLACE with no id adds a new row, so the key must match the SELECT format in state 6.
parent._sql_elev.ExecNonQuery2("INSERT OR REPLACE INTO Elevation(LatVon, LatZum, LonVon, LonZum, Daten) VALUES (?,?,?,?,?)",parent.__c.ArrayToList(new Object[]{(Object)(parent._vlatd),(Object)(parent._zlatd),(Object)(parent._vlond),(Object)(parent._zlond),(Object)(_compressed)}));
break;

case 35:
this.state = 38;
break;

case 37:
this.state = 38;
_reslist = new List();
// Wraps the cached array so both sources give _reslist the same list-of-maps shape.
_reslist.Initialize2(_loclist);
break;

case 38:
this.state = 69;
// An empty list from both the cache and the request ends in state 68, which only logs.
if (_reslist.getSize()>0) { 
this.state = 40;
}else {
this.state = 68;
}
break;

case 40:
this.state = 41;
// Number of gaps between points; e.g. 5 points give 4.
_interval = _reslist.getSize()-1;
parent._resultlist.Initialize();
parent._resultlist.Clear();
break;

case 41:
this.state = 50;
if (parent._winkel<180) { 
this.state = 43;
}else {
this.state = 45;
}
break;

case 43:
this.state = 50;
parent._resultlist.Initialize2(_reslist);
break;

case 45:
this.state = 46;
break;

case 46:
// reversed order for the return direction
this.state = 49;
// Copies from the last index down to 0, so for bearings of 180 or more the chart runs from the far
// end.
step32 = -1;
limit32 = 0;
_i = _reslist.getSize()-1;
this.state = 71;
break;

case 48:
this.state = 72;
parent._resultlist.Add(_reslist.Get(_i));
break;

case 49:
this.state = 50;
break;

case 50:
this.state = 51;
_minh = 0;
_maxh = 0;
// Starts at a high value so the first elevation becomes the minimum; the maximum starts at 0.
_minh = 500000;
// Distance per point for the labels; e.g. 10 km over 4 gaps gives 2.5 km, so the labels run 10.0,
// 7.5, 5.0, 2.5 and 0.0 km.
_streckepunkt = parent._strecke/(double)_interval;
_p = parent._strecke;
_m = new Map();
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) parent._resultlist.Get(0));
// Heights of the first and last drawn points, truncated to whole metres, set the ends of the
// straight reference line.
_temp_z_org = (int) (BA.ObjectToNumber(_m.Get("elevation")));
_m = new Map();
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) parent._resultlist.Get(parent._resultlist.getSize()-1));
_temp_s_org = (int) (BA.ObjectToNumber(_m.Get("elevation")));
_temp_z = 0;
_temp_s = 0;
break;

case 51:
this.state = 56;
if (parent._winkel<180) { 
this.state = 53;
}else {
this.state = 55;
}
break;

case 53:
this.state = 56;
_temp_z = _temp_z_org;
_temp_s = _temp_s_org;
// Linear step from the first to the last height; e.g. 100 m and 300 m over 4 gaps give 50 m per
// point.
_h_stufe = (_temp_s-_temp_z)/(double)_interval;
_h = _temp_z;
break;

case 55:
this.state = 56;
_temp_z = _temp_s_org;
_temp_s = _temp_z_org;
// With the swapped variables this gives the same step from first to last drawn point as state 53:
// (last − first) / _interval, starting at first.
_h_stufe = (_temp_z-_temp_s)/(double)_interval;
_h = _temp_s;
break;

case 56:
this.state = 57;
_l = new List();
_l.Initialize();
parent._xchart1._cleardata();
parent._xchart1._addline("Höhe",0xFF444444);
parent._xchart1._addline("Direkt",0xFFFF0000);
break;

case 57:
this.state = 60;
_colresults = new Map();
group45 = parent._resultlist;
index45 = 0;
groupLen45 = group45.getSize();
this.state = 73;
break;

case 59:
this.state = 74;
_elevation = (int) (BA.ObjectToNumber(_colresults.Get("elevation")));
_minh = (int) (parent.__c.Min(_minh,_elevation));
_maxh = (int) (parent.__c.Max(_maxh,_elevation));
// Each point adds both series under one km label, then counts the label down and the reference
// height up.
parent._xchart1._addbarmultiplepoint(""+parent.__c.SmartStringFormatter("",(Object)(parent.__c.NumberFormat(_p,1,1)))+"km",new double[]{_elevation,_h});
_p = _p-_streckepunkt;
_h = _h+_h_stufe;
_l.Add((Object)(_elevation));
break;

case 60:
this.state = 61;
parent._xchart1._setautomaticscale(parent.__c.False);
// Both scales get the same range, padded by 5 m and never below 0; e.g. heights 120–480 give
// 115–485.
parent._xchart1._setyscalenminvalue(0,parent.__c.Max(0,_minh-5));
parent._xchart1._setyscalenminvalue(1,parent.__c.Max(0,_minh-5));
parent._xchart1._setyscalenmaxvalue(0,_maxh+5);
parent._xchart1._setyscalenmaxvalue(1,_maxh+5);
parent._xchart1._setscalevalues("1!5!10");
parent._xchart1._setdifferentscales(parent.__c.True);
break;

case 61:
this.state = 66;
// Axis captions follow the drawing order so that the own station stays on the side where its end
// of the profile is drawn.
if (parent._winkel>=180) { 
this.state = 63;
}else {
this.state = 65;
}
break;

case 63:
this.state = 66;
parent._xchart1._setyaxisname("zum QTH");
parent._xchart1._setyaxisname2("Eigener Standort");
break;

case 65:
this.state = 66;
parent._xchart1._setyaxisname2("zum QTH");
parent._xchart1._setyaxisname("Eigener Standort");
break;

case 66:
this.state = 69;
parent._xchart1._setdrawxscale(parent.__c.False);
parent._xchart1._setxaxisname("");
parent._xchart1._settitle("");
parent._xchart1._drawchart();
parent._xchart1._setvisible(parent.__c.True);
parent._lbl_chart.setVisible(parent.__c.False);
parent._lbl_chart.setText("");
break;

case 68:
this.state = 69;
parent.__c.LogImpl("2118816952","Error Zeichne Profil",0);
parent.__c.LogImpl("2118816953",BA.ObjectToString(parent.__c.LastException(ba)),0);
break;

case 69:
this.state = -1;
// Runs on every path, including errors, so the database is closed after each draw.
parent._sql_elev.Close();
break;

case 70:
this.state = 32;
// The list passed with API_Elevation_Fin; it can be empty after a failed request.
_reslist = (List) result[0];
break;

case 71:
this.state = 49;
// Loop test for the descending copy: with a step of -1 it continues while _i >= 0.
if ((step32 > 0 && _i <= limit32) || (step32 < 0 && _i >= limit32)) this.state = 48;
break;

case 72:
this.state = 71;
_i = _i + step32 ;
break;

case 73:
this.state = 60;
if (index45 < groupLen45) {
this.state = 59;
_colresults = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) group45.Get(index45));}
break;

case 74:
this.state = 73;
index45++;
break;
                }
            }
        } catch (Exception e) {
            // A catchState of 0 means no handler is active, so the exception goes up to the
            // caller. Otherwise resume jumps to the handler state and stores the exception for
            // LastException.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
    }
}
public void  _api_elevation_fin(List _reslist) throws Exception{
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
