// Stand-in for the B4X library class xchart (a chart view).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class xchart extends B4AClass.ImplB4AClass {
    public String _setvisible(boolean v) {
        throw new UnsupportedOperationException("issue 6: xchart._setvisible");
    }
    public String _cleardata() {
        throw new UnsupportedOperationException("issue 6: xchart._cleardata");
    }
    public String _drawchart() {
        throw new UnsupportedOperationException("issue 6: xchart._drawchart");
    }
    public String _addline(String name, int color) {
        throw new UnsupportedOperationException("issue 6: xchart._addline");
    }
    public String _addbarmultiplepoint(String x, double[] values) {
        throw new UnsupportedOperationException("issue 6: xchart._addbarmultiplepoint");
    }
    public String _setautomaticscale(boolean v) {
        throw new UnsupportedOperationException("issue 6: xchart._setautomaticscale");
    }
    public String _setyscalenminvalue(int index, double v) {
        throw new UnsupportedOperationException("issue 6: xchart._setyscalenminvalue");
    }
    public String _setyscalenmaxvalue(int index, double v) {
        throw new UnsupportedOperationException("issue 6: xchart._setyscalenmaxvalue");
    }
    public String _setscalevalues(String v) {
        throw new UnsupportedOperationException("issue 6: xchart._setscalevalues");
    }
    public String _setdifferentscales(boolean v) {
        throw new UnsupportedOperationException("issue 6: xchart._setdifferentscales");
    }
    public String _setyaxisname(String v) {
        throw new UnsupportedOperationException("issue 6: xchart._setyaxisname");
    }
    public String _setyaxisname2(String v) {
        throw new UnsupportedOperationException("issue 6: xchart._setyaxisname2");
    }
    public String _setdrawxscale(boolean v) {
        throw new UnsupportedOperationException("issue 6: xchart._setdrawxscale");
    }
    public String _setxaxisname(String v) {
        throw new UnsupportedOperationException("issue 6: xchart._setxaxisname");
    }
    public String _settitle(String v) {
        throw new UnsupportedOperationException("issue 6: xchart._settitle");
    }
}
