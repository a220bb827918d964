package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * The log view page: shows the rows of a log file, filtered and sorted, and drives the log check.
 */
public class logview extends B4AClass.ImplB4AClass {
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4j.objects.FxBA("b4j.udxlog_win", "b4j.udxlog_win.logview", this);
            ba.loadHtSubs(this.getClass());
        }
    }
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4j.objects.SQL _sql_lv = null;
public String _vartoopenphat = "";
public String _vartoopenfile = "";
public b4j.udxlog_win.b4xswitch _switch_filter = null;
public boolean _alterlogfile = false;
public String _alterphat = "";
public String _alterfile = "";
public String _varsort = "";
public String  _sql_open() throws Exception{
throw new UnsupportedOperationException("issue 8: logview._sql_open");
}
public String  _filter_on_off(boolean _on) throws Exception{
throw new UnsupportedOperationException("issue 8: logview._filter_on_off");
}
public String  _settodups() throws Exception{
throw new UnsupportedOperationException("issue 8: logview._settodups");
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _generate_tbl() throws Exception{
throw new UnsupportedOperationException("issue 8: logview._generate_tbl");
}
}
