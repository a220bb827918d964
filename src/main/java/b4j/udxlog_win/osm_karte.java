/*
 * Shows a map page built on OpenStreetMap tiles in a JavaFX form and draws a line between two
 * stations, with pins and band statistics. _class_globals must run first, because it allocates the
 * fields the other methods use. _b4xpage_created then fills the meters-per-pixel table and
 * prepares a default map record in _fmap from saved settings, and _fcvmap_ready hands that record
 * to the map view _fcvmap and draws it. Map clicks, wheel scrolling and the settings menu change
 * zoom, center and display flags on _fcvmap, and the menu also saves those flags under OSM.
 * _zeichne_karte_line replaces _fmap with a record that holds the line shapes and sets
 * _varwaszumloeschen, which _loesche_karte checks before restoring the default view.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

@SuppressWarnings("unchecked")
public class osm_karte extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Table of this class's subs keyed by name. The first innerInitialize loads it once by
     * reflection, and every later instance's BA shares it.
     */
    public static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA only while ba is still null, so a repeated call reuses it. It then always
     * runs class_globals, by reflection in shell mode or through raiseEvent2 otherwise, which
     * re-creates the page's own fields.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4j.objects.FxBA("b4j.udxlog_win", "b4j.udxlog_win.osm_karte", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            // Assigned even when the table already existed, so later instances share the first
            // instance's table instead of loading their own.
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", osm_karte.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
       
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _fxui = null;
public anywheresoftware.b4j.objects.JFX _fx = null;
public anywheresoftware.b4j.objects.Form _form = null;
/**
 * _fcvmap is the map view that every draw, zoom and center call here goes to. _fmap is the map
 * record handed to it with _setmap.
 */
public b4j.udxlog_win.cvmap _fcvmap = null;
public b4j.udxlog_win.comaputilities._tmap _fmap = null;
public b4j.udxlog_win.b4xdialog _fdlg = null;
public b4j.udxlog_win.preferencesdialog _fprefdlg = null;
/**
 * True after a double-click zoom or a drawn line, meaning the map has left its default state.
 * _loesche_karte acts only while it is true and clears it again.
 */
public boolean _varwaszumloeschen = false;
/**
 * Current map center. A double click and _zeichne_karte_line overwrite it.
 */
public b4j.udxlog_win.comaputilities._tmaplatlng _varcentervalue = null;
/**
 * Meters per pixel for zoom levels 0 to 19. _class_globals allocates it with 20 slots and
 * _b4xpage_created fills it, each value about half the one before.
 */
public double[] _varzoomlevel = null;
/**
 * Bounds the double-click window. Its tick ends the window by clearing _kartetimerrun.
 */
public anywheresoftware.b4a.objects.Timer _kartetimerdouble = null;
/**
 * True between a first map click and either the timer tick or a detected double click.
 */
public boolean _kartetimerrun = false;
/**
 * Position of the first click of a possible double click, compared with the position of the second
 * click.
 */
public double _kartetemplat = 0;
public double _kartetemplon = 0;
public b4j.example.cssutils _cssutils = null;
public b4j.example.dateutils _dateutils = null;
/**
 * Other modules of the application. This page reads settings through _main's setup page and uses
 * _starter, _b4xpages, _comaputilities and _servicemodul.
 */
public b4j.udxlog_win.main _main = null;
public b4j.udxlog_win.servicemodul _servicemodul = null;
public b4j.udxlog_win.dbutils _dbutils = null;
public b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
public b4j.udxlog_win.comaputilities _comaputilities = null;
public b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
public b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
public b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
public b4j.udxlog_win.gpx_modul _gpx_modul = null;
public b4j.udxlog_win.gpx_service _gpx_service = null;
public b4j.udxlog_win.karte _karte = null;
public b4j.udxlog_win.loc_service _loc_service = null;
public b4j.udxlog_win.logcheck _logcheck = null;
public b4j.udxlog_win.merge_service _merge_service = null;
public b4j.udxlog_win.setup _setup = null;
public b4j.udxlog_win.starter _starter = null;
public b4j.udxlog_win.b4xcollections _b4xcollections = null;
public b4j.udxlog_win.b4xpages _b4xpages = null;
public b4j.udxlog_win.httputils2service _httputils2service = null;
public b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;

/**
 * Called when the page is asked to close. The body never waits, so it finishes inside the first
 * resume call and returns True, which lets the close proceed.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.osm_karte parent) {
this.parent = parent;
}
b4j.udxlog_win.osm_karte parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // State 0 is the only working state. It sets -1 before returning True, so a further resume
    // only ends the sub.
    while (true) {
        switch (state) {
            case -1:
{
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("220381697","Page: "+parent._b4xpages._getpageid(parent)+" CloseRequest",0);
// store the window position of this page before it closes
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),parent._b4xpages._getpageid(parent));
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.True));return;
            }
        }
    }
    
}
/**
 * Loads the OSMKarte layout into _root1, which becomes the page root. It then sets the title and
 * icon on the native form, hooks wheel scrolling, fills the zoom table and prepares _fmap and the
 * dialogs. The map is not drawn here; _fcvmap_ready does that.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
anywheresoftware.b4j.object.JavaObject _scrollhandler = null;
Object _scrollevent = null;
anywheresoftware.b4a.objects.collections.List _plugins = null;
anywheresoftware.b4a.keywords.Common.LogImpl("219267585","OSM Page Create...",0);
_root = _root1;
_root.LoadLayout("OSMKarte",ba);
_b4xpages._settitle(this,"Karte, Kartendaten von OpenStreetMaps");
anywheresoftware.b4a.keywords.Common.LogImpl("219267593","Init OSM #2",0);
_form = _b4xpages._getnativeparent(this);
_form = _b4xpages._getnativeparent(this);
_form.setIcon((javafx.scene.image.Image)(_fx.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"logo.png").getObject()));
_form.setTitle("Karte, Kartendaten von OpenStreetMaps");
// route mouse wheel events of the root pane to Scroll_Event
_scrollhandler = new anywheresoftware.b4j.object.JavaObject();
// Wraps the form's root pane so JavaFX methods can be called on it by name.
_scrollhandler = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _form.getRootPane().getObject());
// Creates a JavaFX EventHandler proxy with the prefix scroll, so its events reach _scroll_event on
// this page.
_scrollevent = _scrollhandler.CreateEventFromUI(ba,"javafx.event.EventHandler","scroll",(Object)(anywheresoftware.b4a.keywords.Common.Null));
_scrollhandler.RunMethod("setOnScroll",new Object[]{_scrollevent});
anywheresoftware.b4a.keywords.Common.LogImpl("219267609","Init OSM #3",0);
// meters per pixel for each zoom level
_varzoomlevel[(int) (0)] = 156412;
_varzoomlevel[(int) (1)] = 78206;
_varzoomlevel[(int) (2)] = 39103;
_varzoomlevel[(int) (3)] = 19551;
_varzoomlevel[(int) (4)] = 9776;
_varzoomlevel[(int) (5)] = 4888;
_varzoomlevel[(int) (6)] = 2444;
_varzoomlevel[(int) (7)] = 1222;
// From level 8 on the values carry decimals. _getzoomlevel_dist compares a needed meters-per-pixel
// figure against this table and relies on its descending order.
_varzoomlevel[(int) (8)] = 610.984;
_varzoomlevel[(int) (9)] = 305.492;
_varzoomlevel[(int) (10)] = 152.746;
_varzoomlevel[(int) (11)] = 76.373;
_varzoomlevel[(int) (12)] = 38.187;
_varzoomlevel[(int) (13)] = 19.093;
_varzoomlevel[(int) (14)] = 9.547;
_varzoomlevel[(int) (15)] = 4.773;
_varzoomlevel[(int) (16)] = 2.387;
_varzoomlevel[(int) (17)] = 1.193;
_varzoomlevel[(int) (18)] = 0.596;
_varzoomlevel[(int) (19)] = 0.298;
// Settings dialog of 500 by 500 on the root. The lat/lng dialog and the menu both reuse it,
// clearing it and loading their own JSON each time.
_fprefdlg._initialize(ba,_root,"Map",(int) (500),(int) (500));
_fdlg._initialize(ba,_root);
_plugins = new anywheresoftware.b4a.objects.collections.List();
_plugins.Initialize();
// Default center at latitude 51, longitude 13. _loesche_karte uses the same point.
_varcentervalue = _comaputilities._initlatlng(51,13);
// Default map at zoom 8 with an empty plugin list, so no shapes are shown. _loesche_karte rebuilds
// the same map at zoom 9.
_fmap = _comaputilities._initmap(_varcentervalue,(int) (8),(int) (0),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,_plugins,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,_comaputilities._initgps(_comaputilities._initlatlng((int) (0),(int) (0)),(int) (0)));
_fmap.fShowCompass = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.LogImpl("219267649","Init OSM #4",0);
// Flags stored as numbers in the setup key-value store become booleans through _bintobool. A
// missing key falls back to 0 (off), except fShowZoom, which defaults to 1. The key names match
// those the settings menu saves.
_fmap.fShowGrid = _servicemodul._bintobool((int) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowGrid"),(Object)(0)))));
_fmap.fShowCenter = _servicemodul._bintobool((int) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowCenter"),(Object)(0)))));
_fmap.fShowCenterLatLng = _servicemodul._bintobool((int) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("fShowCenterLatLng"),(Object)(0)))));
_fmap.fShowZoom = _servicemodul._bintobool((int) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("fShowZoom"),(Object)(1)))));
_fmap.fShowScale = _servicemodul._bintobool((int) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("fShowScale"),(Object)(0)))));
// Offline mode goes straight to the map view rather than to _fmap. It defaults to 4 when nothing
// is stored.
_fcvmap._setofflinemode_multi((byte) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("OfflineMode_Multi"),(Object)(4)))));
anywheresoftware.b4a.keywords.Common.LogImpl("219267658","fin #4",0);
anywheresoftware.b4a.keywords.Common.LogImpl("219267660","......finisch",0);
return "";
}
/**
 * Passes the native form and the page id to _formtomap_save, as the close request and resize
 * handlers also do.
 */
public String  _b4xpage_disappear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("220316161","Page: "+_b4xpages._getpageid(this)+" Disappear",0);
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
/**
 * Called on each size change. Width and height are only logged; the form itself is what gets
 * saved.
 */
public String  _b4xpage_resize(int _width,int _height) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("220447233","=> Resize OSM Karte: "+BA.NumberToString(_width)+", "+BA.NumberToString(_height),0);
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
/**
 * Creates the page's own objects. It must run before any other method here, since they use these
 * fields without checking them.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_fxui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_fx = new anywheresoftware.b4j.objects.JFX();
_form = new anywheresoftware.b4j.objects.Form();
_fcvmap = new b4j.udxlog_win.cvmap();
_fmap = new b4j.udxlog_win.comaputilities._tmap();
_fdlg = new b4j.udxlog_win.b4xdialog();
_fprefdlg = new b4j.udxlog_win.preferencesdialog();
_varwaszumloeschen = false;
_varcentervalue = new b4j.udxlog_win.comaputilities._tmaplatlng();
// Exactly 20 slots, indices 0 to 19, matching the table filled at page creation and the loop bound
// in _getzoomlevel_dist.
_varzoomlevel = new double[(int) (20)];
_kartetimerdouble = new anywheresoftware.b4a.objects.Timer();
_kartetimerrun = false;
_kartetemplat = 0;
_kartetemplon = 0;
return "";
}
public String  _fcvmap_centerlatlngchanged(b4j.udxlog_win.comaputilities._tmaplatlng _alatlng) throws Exception{
return "";
}
/**
 * Opens a lat/lng dialog prefilled with the clicked center. On OK the map is moved to the values
 * the dialog leaves in _d and redrawn; on cancel nothing changes.
 */
public void  _fcvmap_centerlatlngclicked(b4j.udxlog_win.comaputilities._tmaplatlng _alatlng) throws Exception{
new ResumableSub_fcvMap_CenterlatlngClicked(this,_alatlng).resume(ba, null);
}
public static class ResumableSub_fcvMap_CenterlatlngClicked extends BA.ResumableSub {
public ResumableSub_fcvMap_CenterlatlngClicked(b4j.udxlog_win.osm_karte parent,b4j.udxlog_win.comaputilities._tmaplatlng _alatlng) {
this.parent = parent;
this._alatlng = _alatlng;
}
b4j.udxlog_win.osm_karte parent;
b4j.udxlog_win.comaputilities._tmaplatlng _alatlng;
anywheresoftware.b4a.objects.collections.Map _d = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
return;}
case 0:
this.state = 1;
parent._fprefdlg._clear();
parent._fprefdlg._loadfromjson(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"latlng.json"));
parent._fprefdlg._settitle("goto Lat/Lng");
_d = new anywheresoftware.b4a.objects.collections.Map();
// _d carries the current center into the dialog and is read again after it closes, so this same
// map object must stay in use.
_d = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("lat"),(Object)(_alatlng.fLat),(Object)("lng"),(Object)(_alatlng.fLng)});
// Pauses here. resume is called again later with result[0] holding the dialog response.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, (Object)(parent._fprefdlg._showdialog(_d,"OK","CANCEL")));
this.state = 5;
return;
case 5:
this.state = 1;
// Unboxed as Integer and compared with DialogResponse_Positive in state 1.
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 4;
if (_result==parent._fxui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Builds a new lat/lng from the dialog's values. Only the center changes; the zoom stays as it
// was.
parent._fcvmap._setcenterlatlng(parent._comaputilities._initlatlng(BA.ObjectToNumber(_d.Get((Object)("lat"))),BA.ObjectToNumber(_d.Get((Object)("lng")))));
anywheresoftware.b4a.keywords.Common.LogImpl("220054024","Draw #4",0);
parent._fcvmap._draw();
 if (true) break;

case 4:
this.state = -1;
if (true) break;

            }
        }
    }
    
}
public void  _complete(int _result) throws Exception{
}
public String  _fcvmap_compassclicked(double _direction) throws Exception{
// Any click on the compass turns the map back to direction 0, whatever direction was shown.
_fcvmap._setcompassdirection(0);
return "";
}
public String  _fcvmap_compassdirectionchanged(double _direction) throws Exception{
return "";
}
/**
 * Builds double-click detection from single clicks: a first click opens a timed window, and a
 * second nearby click inside it zooms in on that point.
 */
public String  _fcvmap_mapclicked(b4j.udxlog_win.comaputilities._tmaplatlng _alatlng) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("220185089","Map Click.."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_alatlng.fLat))+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_alatlng.fLng))+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_kartetimerrun))+anywheresoftware.b4a.keywords.Common.CRLF,0);
// first click starts the timer; a second click near the same spot before it ticks counts as a double click
if (_kartetimerrun==anywheresoftware.b4a.keywords.Common.False) { 
_kartetemplat = _alatlng.fLat;
_kartetemplon = _alatlng.fLng;
// Re-initialised on each first click with a 500 ms interval. _kartetimerdouble_tick closes the
// window.
_kartetimerdouble.Initialize(ba,"KarteTimerDouble",(long) (500));
_kartetimerdouble.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_kartetimerrun = anywheresoftware.b4a.keywords.Common.True;
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("220185102","Timer o.k..... "+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.Abs(_kartetemplat-_alatlng.fLat)))+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.Abs(_kartetemplon-_alatlng.fLng)))+"",0);
if (anywheresoftware.b4a.keywords.Common.Abs(_kartetemplat-_alatlng.fLat)<5 && anywheresoftware.b4a.keywords.Common.Abs(_kartetemplon-_alatlng.fLng)<5) { 
anywheresoftware.b4a.keywords.Common.LogImpl("220185107","Doppelklick",0);
_kartetimerrun = anywheresoftware.b4a.keywords.Common.False;
_kartetimerdouble.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_varcentervalue = _comaputilities._initlatlng(_alatlng.fLat,_alatlng.fLng);
_fmap.fShowCompass = anywheresoftware.b4a.keywords.Common.False;
// Zooms in one level but not past 19, the last index of the zoom table: 18 becomes 19, and 19
// stays 19.
_fcvmap._setzoomlevel((int) (anywheresoftware.b4a.keywords.Common.Min(_fcvmap._getzoomlevel()+1,19)));
_fcvmap._setcenterlatlng(_varcentervalue);
// Marks the map as changed so a later _loesche_karte restores the default view.
_varwaszumloeschen = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("220185121","Draw #6",0);
_fcvmap._draw();
}
 };
return "";
}
/**
 * Shows the map settings dialog, prefilled from the view's current state, and on OK applies and
 * saves the choices. It first finds which OnlineOffline option text belongs to the current offline
 * mode.
 */
public void  _fcvmap_menuclicked() throws Exception{
new ResumableSub_fcvMap_MenuClicked(this).resume(ba, null);
}
public static class ResumableSub_fcvMap_MenuClicked extends BA.ResumableSub {
public ResumableSub_fcvMap_MenuClicked(b4j.udxlog_win.osm_karte parent) {
this.parent = parent;
}
b4j.udxlog_win.osm_karte parent;
byte _tmpofflinemode = (byte)0;
String _tmpofflinemode_string = "";
anywheresoftware.b4j.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _jroot = null;
anywheresoftware.b4a.objects.collections.List _items = null;
anywheresoftware.b4a.objects.collections.Map _colitems = null;
String _key = "";
anywheresoftware.b4a.objects.collections.List _options = null;
String _coloptions = "";
anywheresoftware.b4a.objects.collections.Map _d = null;
int _result = 0;
String _s = "";
byte _b = (byte)0;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.BA.IterableList group17;
int index17;
int groupLen17;
anywheresoftware.b4a.BA.IterableList group23;
int index23;
int groupLen23;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
return;}
case 0:
this.state = 1;
// Mode number as a byte, matched below against the start of each option text.
_tmpofflinemode = parent._fcvmap._getofflinemode_multi();
_tmpofflinemode_string = "";
_parser = new anywheresoftware.b4j.objects.collections.JSONParser();
_parser.Initialize(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu_neu.json"));
_jroot = new anywheresoftware.b4a.objects.collections.Map();
_jroot = _parser.NextObject();
_items = new anywheresoftware.b4a.objects.collections.List();
// menu_neu.json must hold an Items array at its top level. Each entry is read as a map with a key
// field.
_items.setObject((java.util.List)(_jroot.Get((Object)("Items"))));
if (true) break;

case 1:
this.state = 16;
_colitems = new anywheresoftware.b4a.objects.collections.Map();
group17 = _items;
index17 = 0;
groupLen17 = group17.getSize();
this.state = 25;
if (true) break;

case 25:
this.state = 16;
if (index17 < groupLen17) {
this.state = 3;
_colitems = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap)(group17.Get(index17)));}
if (true) break;

case 26:
this.state = 25;
index17++;
if (true) break;

case 3:
this.state = 4;
_key = BA.ObjectToString(_colitems.Get((Object)("key")));
if (true) break;

case 4:
this.state = 15;
// Only the item keyed OnlineOffline has its options scanned; other items pass straight to the next
// index.
if ((_key).equals("OnlineOffline")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_options = new anywheresoftware.b4a.objects.collections.List();
_options.setObject((java.util.List)(_colitems.Get((Object)("options"))));
if (true) break;

case 7:
this.state = 14;
group23 = _options;
index23 = 0;
groupLen23 = group23.getSize();
this.state = 27;
if (true) break;

case 27:
this.state = 14;
if (index23 < groupLen23) {
this.state = 9;
_coloptions = BA.ObjectToString(group23.Get(index23));}
if (true) break;

case 28:
this.state = 27;
index23++;
if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 13;
// the option text begins with the number of the current offline mode
if (_coloptions.startsWith(BA.NumberToString(_tmpofflinemode))) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
// If several options start with the number the last one wins. If none does, the string stays
// empty.
_tmpofflinemode_string = _coloptions;
 if (true) break;

case 13:
this.state = 28;
anywheresoftware.b4a.keywords.Common.LogImpl("219857426","ColOptions:"+_coloptions,0);
 if (true) break;

case 14:
this.state = 15;
 if (true) break;

case 15:
this.state = 26;
 if (true) break;

case 16:
this.state = 17;
parent._fprefdlg._clear();
// The same JSON file now builds the dialog itself; the scan above only found the current option
// text.
parent._fprefdlg._loadfromjson(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu_neu.json"));
parent._fprefdlg._settitle("Settings");
_d = new anywheresoftware.b4a.objects.collections.Map();
// These keys must match the item keys in menu_neu.json for the dialog to show current values.
// ClearOffline always starts unchecked, and T_Server holds the tile server string kept in main.
_d = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("offlineMode"),(Object)(parent._fcvmap._getofflinemode()),(Object)("showGrid"),(Object)(parent._fcvmap._getshowgrid()),(Object)("showCenter"),(Object)(parent._fcvmap._getshowcenter()),(Object)("showCenterLatLng"),(Object)(parent._fcvmap._getshowcenterlatlng()),(Object)("showZoom"),(Object)(parent._fcvmap._getshowzoom()),(Object)("showScale"),(Object)(parent._fcvmap._getshowscale()),(Object)("OnlineOffline"),(Object)(_tmpofflinemode_string),(Object)("ClearOffline"),(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)("T_Server"),(Object)(parent._main._ftilteserver)});
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, (Object)(parent._fprefdlg._showdialog(_d,"OK","CANCEL")));
this.state = 29;
return;
case 29:
this.state = 17;
_result = (Integer) result[0];
if (true) break;

case 17:
this.state = 24;
// Cancel goes straight to state 24, so neither the settings nor the ClearOffline choice are
// applied.
if (_result==parent._fxui.DialogResponse_Positive) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
parent._fcvmap._setofflinemode(BA.ObjectToBoolean(_d.Get((Object)("offlineMode"))));
parent._fcvmap._setshowgrid(BA.ObjectToBoolean(_d.Get((Object)("showGrid"))));
parent._fcvmap._setshowcenter(BA.ObjectToBoolean(_d.Get((Object)("showCenter"))));
parent._fcvmap._setshowcenterlatlng(BA.ObjectToBoolean(_d.Get((Object)("showCenterLatLng"))));
parent._fcvmap._setshowzoom(BA.ObjectToBoolean(_d.Get((Object)("showZoom"))));
parent._fcvmap._setshowscale(BA.ObjectToBoolean(_d.Get((Object)("showScale"))));
parent._main._ftilteserver = BA.ObjectToString(_d.Get((Object)("T_Server")));
// The chosen option text, e.g. one starting with 4 gives mode 4. Only its first character is
// parsed, so modes above 9 cannot be expressed.
_s = BA.ObjectToString(_d.GetDefault((Object)("OnlineOffline"),(Object)("")));
// the first character of the selected option is the offline mode number
_b = (byte) (Double.parseDouble(_s.substring((int) (0),(int) (1))));
parent._fcvmap._setofflinemode_multi(_b);
anywheresoftware.b4a.keywords.Common.LogImpl("219857459","Show Center: "+BA.ObjectToString(parent._fcvmap._getshowcenter()),0);
// Copied into _fmap so the page's map record agrees with the view.
parent._fmap.fShowCenter = parent._fcvmap._getshowcenter();
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("ShowGrid"),(Object)(parent._fcvmap._getshowgrid()));
_m.Put((Object)("ShowCenter"),(Object)(parent._fcvmap._getshowcenter()));
_m.Put((Object)("fShowCenterLatLng"),(Object)(parent._fcvmap._getshowcenterlatlng()));
_m.Put((Object)("fShowZoom"),(Object)(parent._fcvmap._getshowzoom()));
_m.Put((Object)("fShowScale"),(Object)(parent._fcvmap._getshowscale()));
// Stored as the byte parsed above. _b4xpage_created reads the same key with 4 as default.
_m.Put((Object)("OfflineMode_Multi"),(Object)(_b));
// The key names here are the ones _b4xpage_created reads with GetDefault.
parent._main._setuppage._kvs._savesetupmap("OSM",_m);
 if (true) break;

case 20:
this.state = 23;
// Only reached after OK. A checked ClearOffline empties the offline store through _emptydb after
// the new settings are applied.
if (BA.ObjectToBoolean(_d.GetDefault((Object)("ClearOffline"),(Object)(anywheresoftware.b4a.keywords.Common.False)))) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
parent._fcvmap._emptydb();
 if (true) break;

case 23:
this.state = 24;
 if (true) break;

case 24:
this.state = -1;
if (true) break;

            }
        }
    }
    
}
/**
 * Hands the map view the _fmap record built at page creation, switches the compass off, applies
 * the stored ShowCenter flag and then draws.
 */
public String  _fcvmap_ready() throws Exception{
_fcvmap._setmap(_fmap);
_fmap.fShowCompass = anywheresoftware.b4a.keywords.Common.False;
_fcvmap._setshowcenter(_servicemodul._bintobool((int) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowCenter"),(Object)(0))))));
anywheresoftware.b4a.keywords.Common.LogImpl("219595274","Draw #3",0);
_fcvmap._draw();
return "";
}
public String  _fcvmap_scaleclicked(double _meters) throws Exception{
// The log labels half of _meters as the length of 128 px. Nothing else reacts to the click.
anywheresoftware.b4a.keywords.Common.LogImpl("219988481","128px = \t"+BA.NumberToString(_meters/(double)2)+" meters",0);
return "";
}
/**
 * Builds one text line per clicked shape and joins all shape types with no separator. A message
 * box appears only when the joined text is exactly line (title Info) or image (title Berg). One
 * clicked line therefore shows Info, while two shapes give lineimage and show nothing.
 */
public String  _fcvmap_shapesclicked(b4j.udxlog_win.comaputilities._tmaplatlng _alatlng,anywheresoftware.b4a.objects.collections.List _shapes) throws Exception{
String _a = "";
int _i = 0;
String _shapeinfo = "";
_a = "";
_i = (int) (0);
_shapeinfo = "";
{
final int step4 = 1;
// Size minus one, so an empty list gives -1 and the loop body never runs.
final int limit4 = (int) (_shapes.getSize()-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
// getShape_Data and getShape_Type are called by name on each shape object, so every shape in the
// list must provide both subs.
_shapeinfo = _shapeinfo+""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_shapes.Get(_i),"getShape_Data")))+""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)("\n"))+"";
_a = _a+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_shapes.Get(_i),"getShape_Type"));
 }
};
anywheresoftware.b4a.keywords.Common.LogImpl("220119563","-+-+-+-+-+-+-+-+-",0);
anywheresoftware.b4a.keywords.Common.LogImpl("220119564",_shapeinfo,0);
anywheresoftware.b4a.keywords.Common.LogImpl("220119565",_a,0);
anywheresoftware.b4a.keywords.Common.LogImpl("220119566","-+-+-+-+-+-+-+-+-",0);
switch (BA.switchObjectToInt(_a,"line","image")) {
case 0: {
_fxui.MsgboxAsync(ba,_shapeinfo,"Info");
 break; }
case 1: {
_fxui.MsgboxAsync(ba,_shapeinfo,"Berg");
 break; }
}
;
return "";
}
public String  _fcvmap_zoomlevelchanged(int _zoom) throws Exception{
return "";
}
/**
 * Picks the highest zoom level at which _dist km fits both the height and width of the form. For
 * each axis the loop keeps the last level whose table value still exceeds the needed meters per
 * pixel. Example: 100 km on 600 px height needs 166.7 m/px, giving level 9 (305.492). On 800 px
 * width it needs 125 m/px, giving level 10. The smaller, 9, is returned. With a zero form size no
 * entry matches and the level stays 0.
 */
public byte  _getzoomlevel_dist(double _dist,int _bearing) throws Exception{
double _zh = 0;
double _zw = 0;
int _tmpw = 0;
int _tmph = 0;
int _z = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("219529729","getZoomLevel",(int) (0xff0000ff));
// meters per pixel needed to fit the distance (km) into the form
_zh = (_dist*1000)/(double)_form.getHeight();
_zw = (_dist*1000)/(double)_form.getWidth();
{
final int step10 = 1;
final int limit10 = (int) (19);
for (_z = (int) (0) ; (step10 > 0 && _z <= limit10) || (step10 < 0 && _z >= limit10); _z = ((int)(0 + _z + step10)) ) {
if (_zh<_varzoomlevel[_z]) { 
_tmph = _z;
 };
if (_zw<_varzoomlevel[_z]) { 
_tmpw = _z;
 };
 }
};
// The smaller of the two levels is the one at which both axes fit. The table has only 20 entries,
// so the value fits in a byte.
return (byte) (anywheresoftware.b4a.keywords.Common.Min(_tmpw,_tmph));
}
/**
 * Creates the page: sets up the BA and class globals, then returns this instance.
 */
public Object  _initialize(BA ba) throws Exception{
innerInitialize(ba);
anywheresoftware.b4a.keywords.Common.LogImpl("219202049","Init OSM #1",0);
return this;
}
/**
 * Fires 500 ms after a first click if no double click came in between. After it, the next click
 * starts a new window.
 */
public String  _kartetimerdouble_tick() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("220250625","KarteTimerDouble_Tick",0);
_kartetimerrun = anywheresoftware.b4a.keywords.Common.False;
_kartetimerdouble.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Acts only after a double click or a drawn line. It then rebuilds _fmap with the default center
 * and no shapes, hands it to the view, redraws and clears the flag.
 */
public String  _loesche_karte() throws Exception{
anywheresoftware.b4a.objects.collections.List _plugins = null;
if (_varwaszumloeschen==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.LogImpl("219464194","Lösche Karte",0);
_plugins = new anywheresoftware.b4a.objects.collections.List();
_plugins.Initialize();
_fmap.Initialize();
// The empty plugin list drops the shapes from _zeichne_karte_line. The center is 51/13 as at page
// creation, but at zoom 9 instead of 8.
_fmap = _comaputilities._initmap(_comaputilities._initlatlng(51,13),(int) (9),(int) (0),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,_plugins,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,_comaputilities._initgps(_comaputilities._initlatlng((int) (0),(int) (0)),(int) (0)));
_fcvmap._setmap(_fmap);
_fcvmap._setshowcenter(_servicemodul._bintobool((int) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowCenter"),(Object)(0))))));
_fmap.fShowCompass = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.LogImpl("219464209","Draw #2",0);
_fcvmap._draw();
_varwaszumloeschen = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Handler for the scroll proxy set up in _b4xpage_created, with the JavaFX ScrollEvent in
 * _args[0]. A negative getDeltaY zooms out one level, and any other value, including 0, zooms in;
 * both redraw. Returns Null as the handler result.
 */
public Object  _scroll_event(String _funcname,Object[] _args) throws Exception{
anywheresoftware.b4j.object.JavaObject _e = null;
_e = new anywheresoftware.b4j.object.JavaObject();
_e = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _args[(int) (0)]);
anywheresoftware.b4a.keywords.Common.LogImpl("219333122","Scroll Event: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_e.RunMethod("getDeltaY",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))+"",0);
if (BA.ObjectToNumber(_e.RunMethod("getDeltaY",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))<0) { 
_fcvmap._setzoomlevel((int) (_fcvmap._getzoomlevel()-1));
_fcvmap._draw();
 }else {
_fcvmap._setzoomlevel((int) (_fcvmap._getzoomlevel()+1));
_fcvmap._draw();
 };
return anywheresoftware.b4a.keywords.Common.Null;
}
/**
 * Draws a line between two stations read from _adatensatz (LatVon/LonVon, LatZum/LonZum, plus
 * optional Band, NameVon, NameZum, NameLine). It picks a zoom that fits the distance and labels
 * the target pin with statistics from Statistik.db when they can be read. The map is centered
 * halfway between the points.
 */
public String  _zeichne_karte_line(anywheresoftware.b4a.objects.collections.Map _adatensatz) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _tmpband = null;
String _pinimage = "";
String _tmpnamezum = "";
anywheresoftware.b4a.objects.collections.List _listshapes = null;
byte _level = (byte) 0;
b4j.udxlog_win.comaputilities._tmaptilenumberoffset _zy = null;
b4j.udxlog_win.comaputilities._tmaptilenumberoffset _vx = null;
b4j.udxlog_win.comaputilities._tmaptilenumberoffset _zx = null;
b4j.udxlog_win.comaputilities._tmaptilenumberoffset _vy = null;
double _calc_alpha = 0;
double _calc_beta = 0;
double _calc_delta_x = 0;
double _calc_d = 0;
double _calc_ls = 0;
double _calc_b = 0;
anywheresoftware.b4j.objects.SQL _sql1 = null;
anywheresoftware.b4a.objects.collections.Map _mapstatistik = null;
anywheresoftware.b4a.objects.collections.Map _mapstatistik2 = null;
anywheresoftware.b4a.objects.collections.Map _mapstatistikzumziel = null;
int _iband1 = 0;
int _i = 0;
String _tmpcharakter = "";
anywheresoftware.b4a.keywords.Common.LogImpl("219398657","Zeichne_Karte_Linie",0);
anywheresoftware.b4a.keywords.Common.LogImpl("219398658",BA.ObjectToString(_adatensatz),0);
// earth radius in km
_calc_alpha = (double) (6378.137);
// great circle angle between the two points: the sine term here, the angle in _calc_d below
_calc_beta = anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_adatensatz.Get((Object)("LatVon"))))*anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_adatensatz.Get((Object)("LatZum"))));
// Example: from 0/0 to 0/1 the sine term is 0 and d = acos(cos 1°) ≈ 0.01745 rad, so _calc_ls
// below is about 111.3 km.
_calc_d = anywheresoftware.b4a.keywords.Common.ACos(_calc_beta+anywheresoftware.b4a.keywords.Common.CosD(BA.ObjectToNumber(_adatensatz.Get((Object)("LatVon"))))*anywheresoftware.b4a.keywords.Common.CosD(BA.ObjectToNumber(_adatensatz.Get((Object)("LatZum"))))*anywheresoftware.b4a.keywords.Common.CosD(BA.ObjectToNumber(_adatensatz.Get((Object)("LonVon")))-BA.ObjectToNumber(_adatensatz.Get((Object)("LonZum")))));
// distance in km
_calc_ls = _calc_alpha*_calc_d;
// bearing in radians
if ((anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_adatensatz.Get((Object)("LonZum")))-BA.ObjectToNumber(_adatensatz.Get((Object)("LonVon"))))>=0)) { 
// Initial bearing acos((sin lat2 − sin lat1·cos d) / (sin d·cos lat1)), which lies between 0 and
// π. When the target lies west (sine of the longitude difference below 0), the else branch mirrors
// it to 2π minus that value. For 0/0 to 0/1 this is acos(0) = π/2, i.e. 90°.
_calc_b = anywheresoftware.b4a.keywords.Common.ACos((anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_adatensatz.Get((Object)("LatZum"))))-anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_adatensatz.Get((Object)("LatVon"))))*anywheresoftware.b4a.keywords.Common.Cos(_calc_d))/(anywheresoftware.b4a.keywords.Common.Sin(_calc_d)*anywheresoftware.b4a.keywords.Common.CosD(BA.ObjectToNumber(_adatensatz.Get((Object)("LatVon"))))));
 }else {
_calc_b = 2*anywheresoftware.b4a.keywords.Common.cPI-anywheresoftware.b4a.keywords.Common.ACos((anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_adatensatz.Get((Object)("LatZum"))))-anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_adatensatz.Get((Object)("LatVon"))))*anywheresoftware.b4a.keywords.Common.Cos(_calc_d))/(anywheresoftware.b4a.keywords.Common.Sin(_calc_d)*anywheresoftware.b4a.keywords.Common.CosD(BA.ObjectToNumber(_adatensatz.Get((Object)("LatVon"))))));
 };
// Radians to degrees. Multiplying by 10 and dividing by 10 leaves the value unchanged.
_calc_b = _calc_b*(180/anywheresoftware.b4a.keywords.Common.cPI)*10/10;
// bearing reduced to the 0..90 degree range
_calc_delta_x = 0;
// Examples: 135° gives 45, 200° gives 20 and 300° gives 30, while 90° itself stays 90.
if (_calc_b<=90) { 
_calc_delta_x = _calc_b;
anywheresoftware.b4a.keywords.Common.LogImpl("219398682","<=90",0);
 }else {
if (_calc_b<=180) { 
_calc_delta_x = _calc_b-90;
 }else {
if (_calc_b<=270) { 
_calc_delta_x = _calc_b-180;
 }else {
_calc_delta_x = _calc_b-270;
 };
 };
 };
// The reduced bearing is rounded to a whole number, stripped of separators and parsed to an int
// for _getzoomlevel_dist. The distance in km is what picks the level.
_level = _getzoomlevel_dist(_calc_ls,(int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(_calc_delta_x,(int) (1),(int) (0)).replace(",",""))));
anywheresoftware.b4a.keywords.Common.LogImpl("219398699","xxxxx",0);
anywheresoftware.b4a.keywords.Common.LogImpl("219398715",BA.ObjectToString(_adatensatz.GetDefault((Object)("Band"),(Object)("2m"))),0);
anywheresoftware.b4a.keywords.Common.LogImpl("219398717","XXXXXX",0);
// Fallback pin, kept when no statistics are read or the band is not one of the four handled below.
_pinimage = "pin_multi.png";
_tmpband = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_tmpband.Initialize();
_tmpnamezum = BA.ObjectToString(_adatensatz.GetDefault((Object)("NameZum"),(Object)("Ziel")));
// Statistics are skipped when Statistik.db is missing under _pfad_karten, or when NameZum is
// absent (default Ziel) or empty. Any exception during the lookup is logged in the catch below.
try { if (anywheresoftware.b4a.keywords.Common.File.Exists(_starter._pfad_karten,"Statistik.db")==anywheresoftware.b4a.keywords.Common.False || (_adatensatz.GetDefault((Object)("NameZum"),(Object)("Ziel"))).equals("Ziel") || (_tmpnamezum).equals("")) { 
 }else {
_sql1 = new anywheresoftware.b4j.objects.SQL();
_sql1.InitializeSQLite(_starter._pfad_karten,"Statistik.db",anywheresoftware.b4a.keywords.Common.False);
_mapstatistik = new anywheresoftware.b4a.objects.collections.Map();
_mapstatistik = _dbutils._executemap(_sql1,"SELECT * FROM TimeStamp WHERE ID = 1",(String[])(anywheresoftware.b4a.keywords.Common.Null));
anywheresoftware.b4a.keywords.Common.LogImpl("219398730",BA.ObjectToString(_mapstatistik),0);
_mapstatistik2 = new anywheresoftware.b4a.objects.collections.Map();
_mapstatistik2 = _dbutils._executemap(_sql1,"SELECT * FROM TimeStamp WHERE ID = 2",(String[])(anywheresoftware.b4a.keywords.Common.Null));
anywheresoftware.b4a.keywords.Common.LogImpl("219398733",BA.ObjectToString(_mapstatistik2),0);
_mapstatistikzumziel = new anywheresoftware.b4a.objects.collections.Map();
// Matches any Berg containing NameZum. The name is passed as a query parameter, not joined into
// the SQL text.
_mapstatistikzumziel = _dbutils._executemap(_sql1,"SELECT * FROM StatistikZum WHERE Berg LIKE ?",new String[]{"%"+BA.ObjectToString(_adatensatz.GetDefault((Object)("NameZum"),(Object)("Ziel")))+"%"});
anywheresoftware.b4a.keywords.Common.LogImpl("219398736",BA.ObjectToString(_mapstatistikzumziel),0);
_sql1.Close();
// The target pin label becomes the Berg name and the date and time from TimeStamp row 1. Value and
// calls for each of the four bands follow on separate lines.
_tmpnamezum = ""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mapstatistikzumziel.Get((Object)("berg"))))+", Statistikwerte von: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_mapstatistik.Get((Object)("datum")))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_mapstatistik.Get((Object)("zeit")))+"\n"+"2m  : "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_mapstatistikzumziel.Get((Object)("m2")))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_mapstatistikzumziel.Get((Object)("m2_calls")))+"  "+"\n"+"70cm: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_mapstatistikzumziel.Get((Object)("cm70")))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_mapstatistikzumziel.Get((Object)("cm70_calls")))+"\n"+"23cm: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_mapstatistikzumziel.Get((Object)("cm23")))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_mapstatistikzumziel.Get((Object)("cm23_calls")))+"\n"+"13cm: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_mapstatistikzumziel.Get((Object)("cm13")))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_mapstatistikzumziel.Get((Object)("cm13_calls")))+"";
// pin file name is built from the status letters of the two bands of the group
_tmpband.Append("pin_");
_iband1 = 0;
// Band defaults to 2m. 2m and 70cm start at index 1 (m2, cm70), and 23cm and 13cm at index 3
// (cm23, cm13). Any other band leaves _iband1 at 0 and the pin at its fallback.
switch (BA.switchObjectToInt(_adatensatz.GetDefault((Object)("Band"),(Object)("2m")),"2m","70cm","23cm","13cm")) {
case 0: 
case 1: {
anywheresoftware.b4a.keywords.Common.LogImpl("219398748","2/70",0);
_iband1 = (int) (1);
 break; }
case 2: 
case 3: {
anywheresoftware.b4a.keywords.Common.LogImpl("219398751","23/13",0);
_iband1 = (int) (3);
 break; }
}
;
if (_iband1>0) { 
{
final int step86 = 1;
// Two passes, _iband1 and _iband1 + 1. The second column of each pair is preceded by an
// underscore.
final int limit86 = (int) (_iband1+1);
_i = _iband1 ;
for (;(step86 > 0 && _i <= limit86) || (step86 < 0 && _i >= limit86);_i = ((int)(0 + _i + step86)) ) {
_tmpcharakter = "";
switch (BA.switchObjectToInt(_i,(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: {
_tmpcharakter = BA.ObjectToString(_mapstatistikzumziel.Get((Object)("m2")));
 break; }
case 1: {
_tmpband.Append("_");
_tmpcharakter = BA.ObjectToString(_mapstatistikzumziel.Get((Object)("cm70")));
 break; }
case 2: {
_tmpcharakter = BA.ObjectToString(_mapstatistikzumziel.Get((Object)("cm23")));
 break; }
case 3: {
_tmpband.Append("_");
_tmpcharakter = BA.ObjectToString(_mapstatistikzumziel.Get((Object)("cm13")));
 break; }
}
;
// Each status maps to one letter: - gives b, X gives g, 5 gives r, and any other value y. Example:
// band 70cm with m2 = X and cm70 = - builds pin_g_b.png.
switch (BA.switchObjectToInt(_tmpcharakter,"-","X","5")) {
case 0: {
_tmpband.Append("b");
 break; }
case 1: {
_tmpband.Append("g");
 break; }
case 2: {
_tmpband.Append("r");
 break; }
default: {
_tmpband.Append("y");
 break; }
}
;
 }
};
_tmpband.Append(".png");
_pinimage = _tmpband.ToString();
 };
 };
 } 
       catch (Exception e) {
			// Stores the exception for LastException, logs it, and closes the database if it had
			// been opened.
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("219398789",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
if (_sql1 != null) { _sql1.Close(); };
 };
_listshapes = new anywheresoftware.b4a.objects.collections.List();
_listshapes.Initialize();
// Red line (ARGB 0xffff0000), 2 dip wide, from start to target, labelled with NameLine or left
// empty.
_listshapes.Add((Object)(_comaputilities._instanceshapeline(_fcvmap,_comaputilities._initshapeline(_comaputilities._initlatlng(BA.ObjectToNumber(_adatensatz.Get((Object)("LatVon"))),BA.ObjectToNumber(_adatensatz.Get((Object)("LonVon")))),_comaputilities._initlatlng(BA.ObjectToNumber(_adatensatz.Get((Object)("LatZum"))),BA.ObjectToNumber(_adatensatz.Get((Object)("LonZum")))),(int) (0xffff0000),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),_adatensatz.GetDefault((Object)("NameLine"),(Object)(""))))));
// Two pins at the start point, orange labelled PointX and pink labelled NameVon (default Home),
// each 30 by 40 dip. The target pin uses _pinimage and the label built above.
_listshapes.Add((Object)(_comaputilities._instanceshapeimage(_fcvmap,_comaputilities._initshapeimage(_comaputilities._initlatlng(BA.ObjectToNumber(_adatensatz.Get((Object)("LatVon"))),BA.ObjectToNumber(_adatensatz.Get((Object)("LonVon")))),_fxui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"pin-orange-dot.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.True),0,"PointX"))));
_listshapes.Add((Object)(_comaputilities._instanceshapeimage(_fcvmap,_comaputilities._initshapeimage(_comaputilities._initlatlng(BA.ObjectToNumber(_adatensatz.Get((Object)("LatVon"))),BA.ObjectToNumber(_adatensatz.Get((Object)("LonVon")))),_fxui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"pin-pink-dot.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.True),0,_adatensatz.GetDefault((Object)("NameVon"),(Object)("Home"))))));
_listshapes.Add((Object)(_comaputilities._instanceshapeimage(_fcvmap,_comaputilities._initshapeimage(_comaputilities._initlatlng(BA.ObjectToNumber(_adatensatz.Get((Object)("LatZum"))),BA.ObjectToNumber(_adatensatz.Get((Object)("LonZum")))),_fxui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_pinimage,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.True),0,_tmpnamezum))));
_fmap.Initialize();
// Tile numbers with pixel offsets for both points at the chosen level, used only for the edge
// check below.
_vy = _fcvmap._lattotiley(BA.ObjectToNumber(_adatensatz.Get((Object)("LatVon"))),_level);
_vx = _fcvmap._lngtotilex(BA.ObjectToNumber(_adatensatz.Get((Object)("LonVon"))),_level);
_zy = _fcvmap._lattotiley(BA.ObjectToNumber(_adatensatz.Get((Object)("LatZum"))),_level);
_zx = _fcvmap._lngtotilex(BA.ObjectToNumber(_adatensatz.Get((Object)("LonZum"))),_level);
anywheresoftware.b4a.keywords.Common.LogImpl("219398809","vY: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vy))+anywheresoftware.b4a.keywords.Common.CRLF+"vX: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vx))+anywheresoftware.b4a.keywords.Common.CRLF+"zY: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zy))+anywheresoftware.b4a.keywords.Common.CRLF+"zX: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zx))+"",0);
// zoom out one level when a point lies too close to its tile edge
if (_vy.fOffset<50 || _zy.fOffset<50) { 
anywheresoftware.b4a.keywords.Common.LogImpl("219398815","--->> Zoom -1 wegen Offset",0);
// Only the vertical offsets are checked, and only one level is removed, so no second zoom-out
// follows.
_level = (byte) (_level-1);
_vy = _fcvmap._lattotiley(BA.ObjectToNumber(_adatensatz.Get((Object)("LatVon"))),_level);
_vx = _fcvmap._lngtotilex(BA.ObjectToNumber(_adatensatz.Get((Object)("LonVon"))),_level);
_zy = _fcvmap._lattotiley(BA.ObjectToNumber(_adatensatz.Get((Object)("LatZum"))),_level);
_zx = _fcvmap._lngtotilex(BA.ObjectToNumber(_adatensatz.Get((Object)("LonZum"))),_level);
anywheresoftware.b4a.keywords.Common.LogImpl("219398822","vY: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vy))+anywheresoftware.b4a.keywords.Common.CRLF+"vX: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vx))+anywheresoftware.b4a.keywords.Common.CRLF+"zY: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zy))+anywheresoftware.b4a.keywords.Common.CRLF+"zX: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zx))+"",0);
 };
// The center is the plain mean of the coordinates: 50/10 and 52/14 give 51/12.
_varcentervalue = _comaputilities._initlatlng((BA.ObjectToNumber(_adatensatz.Get((Object)("LatVon")))+BA.ObjectToNumber(_adatensatz.Get((Object)("LatZum"))))/(double)2,(BA.ObjectToNumber(_adatensatz.Get((Object)("LonVon")))+BA.ObjectToNumber(_adatensatz.Get((Object)("LonZum"))))/(double)2);
// New map record with the shapes as plugins at the chosen level. It replaces _fmap, and the flag
// set below lets _loesche_karte restore the default later.
_fmap = _comaputilities._initmap(_varcentervalue,_level,(int) (0),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,_listshapes,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,_comaputilities._initgps(_comaputilities._initlatlng((int) (0),(int) (0)),(int) (0)));
_fcvmap._setmap(_fmap);
_fcvmap._setshowcenter(_servicemodul._bintobool((int) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowCenter"),(Object)(0))))));
_fmap.fShowCompass = anywheresoftware.b4a.keywords.Common.False;
_varwaszumloeschen = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("219398845","Draw #1",0);
_fcvmap._draw();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
