// Stand-in for the B4X library class b4xlisttemplate (a list chooser shown in a b4xdialog).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xlisttemplate extends B4AClass.ImplB4AClass {
    public List _options;
    public boolean _allowmultiselection;
    public int _multiselectionminimum;
    public b4j.example.customlistview _customlistview1;
    public B4XViewWrapper _mbase;
    public List _selecteditems;
    public String _selecteditem = "";
    public String _initialize(BA ba) {
        throw new UnsupportedOperationException("issue 3: b4xlisttemplate._initialize");
    }
}
