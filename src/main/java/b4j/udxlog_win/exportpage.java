package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * The export page: summit maps, positions map and the eQSL upload.
 */
public class exportpage extends B4AClass.ImplB4AClass {
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4j.objects.FxBA("b4j.udxlog_win", "b4j.udxlog_win.exportpage", this);
            ba.loadHtSubs(this.getClass());
        }
    }
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
public anywheresoftware.b4a.keywords.Common __c = null;
public String  _exportkarte_fin(boolean _success) throws Exception{
throw new UnsupportedOperationException("issue 9: exportpage._exportkarte_fin");
}
}
