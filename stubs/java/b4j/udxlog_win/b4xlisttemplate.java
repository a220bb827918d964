// Stand-in for the B4X library class b4xlisttemplate (a list chooser shown in a b4xdialog).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import b4j.example.customlistview;

/**
 * Shows _options in a customlistview. Multi-selection: a click toggles the item in
 * _selecteditems, and OK stays disabled while fewer than _multiselectionminimum are selected.
 * Single selection: a click sets _selecteditem and closes the dialog with -1.
 */
public class b4xlisttemplate extends B4AClass.ImplB4AClass {
    public List _options;
    public boolean _allowmultiselection;
    public int _multiselectionminimum;
    public customlistview _customlistview1;
    public B4XViewWrapper _mbase;
    public List _selecteditems;
    public String _selecteditem = "";
    private b4xdialog dialog;

    public String _initialize(BA ba) {
        this.ba = ba;
        _customlistview1 = new customlistview();
        _mbase = B4XViewWrapper.XUI.CreatePanel(ba, "");
        _mbase.SetLayoutAnimated(0, 0, 0, 300, 300);
        _mbase.AddView(_customlistview1._sv.getObject(), 0, 0, 300, 300);
        _options = new List();
        _options.Initialize();
        _selecteditems = new List();
        _selecteditems.Initialize();
        _selecteditem = "";
        return "";
    }

    public B4XViewWrapper _getpanel(b4xdialog dialog) {
        return _mbase;
    }

    /** Fills the list; in multi mode the preselected items start coloured as selected. */
    public String _show(b4xdialog dialog) {
        this.dialog = dialog;
        customlistview clv = _customlistview1;
        clv.clear();
        clv.setOnItemClick(this::itemClick);
        for (int i = 0; i < _options.getSize(); i++) {
            clv.addTextItem(BA.ObjectToString(_options.Get(i)));
            if (_allowmultiselection && _selecteditems.IndexOf(_options.Get(i)) > -1) clv.setItemColor(i, clv._pressedcolor);
        }
        if (_allowmultiselection) BA.runLater(this::updateOk);
        return "";
    }

    public String _dialogclosed(int result) {
        if (!_allowmultiselection && result != B4XViewWrapper.XUI.DialogResponse_Positive) _selecteditem = "";
        return "";
    }

    private void itemClick(int index) {
        Object item = _options.Get(index);
        if (!_allowmultiselection) {
            _selecteditem = BA.ObjectToString(item);
            dialog._close(B4XViewWrapper.XUI.DialogResponse_Positive);
            return;
        }
        int at = _selecteditems.IndexOf(item);
        if (at > -1) _selecteditems.RemoveAt(at);
        else _selecteditems.Add(item);
        customlistview clv = _customlistview1;
        clv.setItemColor(index, at > -1 ? clv._defaulttextbackgroundcolor : clv._pressedcolor);
        updateOk();
    }

    private void updateOk() {
        B4XViewWrapper ok = dialog._getbutton(B4XViewWrapper.XUI.DialogResponse_Positive);
        if (ok.IsInitialized()) ok.getObject().setDisable(_selecteditems.getSize() < _multiselectionminimum);
    }
}
