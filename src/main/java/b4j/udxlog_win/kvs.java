package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * The setup page's settings store: the "Setup" and "OSM" maps kept encrypted in the service folder.
 */
public class kvs extends B4AClass.ImplB4AClass {
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.collections.Map _setupkey = null;
public anywheresoftware.b4a.objects.collections.Map _osm_key = null;
public String  _savesetupmap(String _name,anywheresoftware.b4a.objects.collections.Map _m) throws Exception{
throw new UnsupportedOperationException("issue 5: kvs._savesetupmap");
}
}
