// Stand-in for the B4X library class b4xdialog (a dialog with up to three buttons).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xdialog extends B4AClass.ImplB4AClass {
    public boolean _putattop;
    public int _backgroundcolor;
    public int _buttonsheight;
    public int _buttonscolor;
    public int _buttonstextcolor;
    public Object _title;
    public int _titlebartextcolor;
    public boolean IsInitialized() {
        throw new UnsupportedOperationException("issue 3: b4xdialog.IsInitialized");
    }
    public String _initialize(BA ba, B4XViewWrapper parent) {
        throw new UnsupportedOperationException("issue 3: b4xdialog._initialize");
    }
    public Common.ResumableSubWrapper _showcustom(B4XViewWrapper content, Object yes, Object no, Object cancel) {
        throw new UnsupportedOperationException("issue 3: b4xdialog._showcustom");
    }
    public Common.ResumableSubWrapper _showtemplate(Object template, Object yes, Object no, Object cancel) {
        throw new UnsupportedOperationException("issue 3: b4xdialog._showtemplate");
    }
    public B4XViewWrapper _getbutton(int resultCode) {
        throw new UnsupportedOperationException("issue 3: b4xdialog._getbutton");
    }
    public boolean _close(int result) {
        throw new UnsupportedOperationException("issue 3: b4xdialog._close");
    }
}
