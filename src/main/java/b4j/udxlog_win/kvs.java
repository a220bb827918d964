/*
 * Keeps the two settings maps in memory in step with their stored form. _initialize loads both
 * through servicemodul, and _savesetupmap writes one map and then reloads it. Readers therefore
 * see the stored, converted values, not the map that was passed in.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * The setup page's settings store: the "Setup" and "OSM" maps kept encrypted in the service folder.
 * Values come back as Strings; Booleans are stored as 1/0.
 */
public class kvs extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4j.objects.FxBA("b4j.udxlog_win", "b4j.udxlog_win.kvs", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", b4j.udxlog_win.kvs.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        // Nothing is reachable by name here; every call returns SubNotFound.
        return BA.SubDelegator.SubNotFound;
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The "Setup" map (keys of the setup page, e.g. LogPfad, SaveMode, Setup_Pos_CallListe).
 */
public anywheresoftware.b4a.objects.collections.Map _setupkey = null;
/**
 * The "OSM" map of the map page.
 */
public anywheresoftware.b4a.objects.collections.Map _osm_key = null;
public String  _class_globals() throws Exception{
_setupkey = new anywheresoftware.b4a.objects.collections.Map();
_osm_key = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
public Object  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// Reading happens after innerInitialize, so these maps replace the empty ones created by
// class_globals.
_setupkey = servicemodul._readsetupmapencoded("Setup");
_osm_key = servicemodul._readsetupmapencoded("OSM");
return this;
}
/**
 * Writes the map into the table _name ("Setup" or "OSM") and reads that table back into its map.
 * Booleans are written as 1 and 0, since the readers take them back as numbers.
 */
public String  _savesetupmap(String _name,anywheresoftware.b4a.objects.collections.Map _m) throws Exception{
anywheresoftware.b4a.objects.collections.Map _w = null;
int _i = 0;
Object _v = null;
// A separate map is built, so the caller's map keeps its Booleans. For example, {SaveMode: true}
// is written as {SaveMode: 1} while the caller still holds true.
_w = new anywheresoftware.b4a.objects.collections.Map();
_w.Initialize();
{
final int step3 = 1;
final int limit3 = (int) (_m.getSize()-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3))) {
_v = _m.GetValueAt(_i);
if (_v instanceof Boolean) { 
if (BA.ObjectToBoolean(_v)) { 
_v = (Object)(1);
 }else {
_v = (Object)(0);
 };
 };
_w.Put(_m.GetKeyAt(_i),_v);
 }
};
servicemodul._writesetupmapencodet(_name,_w);
// A name other than "Setup" or "OSM" is still written, but no map is reloaded.
switch (BA.switchObjectToInt(_name,"Setup","OSM")) {
case 0: {
_setupkey = servicemodul._readsetupmapencoded("Setup");
 break; }
case 1: {
_osm_key = servicemodul._readsetupmapencoded("OSM");
 break; }
}
;
return "";
}
}
