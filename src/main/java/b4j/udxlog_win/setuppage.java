/*
 * Settings live in a kvs store: _initialize reads the "Setup" keys into the views, and
 * _btn_save_click writes them all back in a single map. The buttons start jobs in
 * service_zusatz_info, gpx_service and get_gma_refs, usually after opening a progress dialog on
 * _root. The jobs report back through the *_fin methods, which close the dialogs and show the
 * outcome. File choices and questions run as resumable subs that suspend on WaitFor and continue
 * when the dialog delivers its value. _reftabelle links the list loading to the later reference
 * update, so the list must be loaded before an entry can be updated.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * The setup page: log folder, file naming, lists, home position, eQSL accounts, the name,
 * locator and QSL info databases and the reference jobs (summits, GPX, COTA / lighthouse / mill
 * lists, database check, reference lookup). The layout and settings are loaded in Initialize,
 * before the page is first shown, because the start-up lists read them.
 */
public class setuppage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances: the sub table is loaded once for the class and reused by every
     * later instance.
     */
    public static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // A second initialize keeps the existing context and only reruns the class globals.
        if (ba == null) {
            ba = new anywheresoftware.b4j.objects.FxBA("b4j.udxlog_win", "b4j.udxlog_win.setuppage", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        // Either branch runs _class_globals, which creates the fresh view wrappers that
        // _initialize then uses.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", b4j.udxlog_win.setuppage.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
    /**
     * Only B4XPAGE_CREATED is dispatched here; every other name returns SubNotFound.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        // B4XPage_Created arrives with the page's root view as args[0].
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
            return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
        return BA.SubDelegator.SubNotFound;
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The page's own panel with the layout; also the parent of the progress dialogs.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Settings store; its _setupkey map supplies every default read in _initialize.
 */
public b4j.udxlog_win.kvs _kvs = null;
/**
 * The log folder.
 */
public String _varlogpfad = "";
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txt_logpfad = null;
public anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rb_listen_extern = null;
public anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rb_listen_intern = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _box_setup_lat = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _box_setup_lon = null;
/**
 * Index 0 yearly, 1 monthly, 2 weekly, 3 daily, 4 user name (servicemodul._gendateiname2).
 */
public b4j.udxlog_win.b4xcombobox _spinnersavemode = null;
public b4j.udxlog_win.b4xcombobox _spn_dateiformat = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _lbl_dateinamein = null;
public b4j.udxlog_win.b4xcombobox _spn_callliste = null;
public anywheresoftware.b4j.objects.CheckboxWrapper _chk_smalllayout = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txt_eqsl_user_home = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txt_eqsl_pw_home = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txt_eqsl_user_port = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txt_eqsl_pw_port = null;
/**
 * "Name", "Locator" or "QSL": the database the info buttons work on.
 */
public b4j.udxlog_win.b4xcombobox _spn_zinfo_was = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txt_zinfo_call = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txt_zinfo_info = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_zinfo_status = null;
/**
 * Association or region prefix for the summit download, e.g. "DL/AM".
 */
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txt_gma_prefix = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txt_gpx_url = null;
/**
 * Index 0 COTA, 1 lighthouses, 2 mills.
 */
public b4j.udxlog_win.b4xcombobox _spn_refliste = null;
/**
 * The entries of the loaded list (DXCC, for mills also "DXCC;region").
 */
public b4j.udxlog_win.b4xcombobox _spn_refliste_ar = null;
/**
 * The table whose entries are in spn_RefListe_AR: "tv_cota", "lh" or "mills".
 */
public String _reftabelle = "";
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txt_refinfo = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_refinfo = null;
/**
 * Replaces every view wrapper with an unbound one; LoadLayout in _initialize then binds the
 * wrappers to the views of the layout.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_kvs = new b4j.udxlog_win.kvs();
_varlogpfad = "";
_txt_logpfad = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_rb_listen_extern = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
_rb_listen_intern = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
_box_setup_lat = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_box_setup_lon = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_spinnersavemode = new b4j.udxlog_win.b4xcombobox();
_spn_dateiformat = new b4j.udxlog_win.b4xcombobox();
_lbl_dateinamein = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_spn_callliste = new b4j.udxlog_win.b4xcombobox();
_chk_smalllayout = new anywheresoftware.b4j.objects.CheckboxWrapper();
_txt_eqsl_user_home = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_txt_eqsl_pw_home = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_txt_eqsl_user_port = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_txt_eqsl_pw_port = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_spn_zinfo_was = new b4j.udxlog_win.b4xcombobox();
_txt_zinfo_call = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_txt_zinfo_info = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_lbl_zinfo_status = new anywheresoftware.b4j.objects.LabelWrapper();
_txt_gma_prefix = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_txt_gpx_url = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_spn_refliste = new b4j.udxlog_win.b4xcombobox();
_spn_refliste_ar = new b4j.udxlog_win.b4xcombobox();
_reftabelle = "";
_txt_refinfo = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_lbl_refinfo = new anywheresoftware.b4j.objects.LabelWrapper();
return "";
}
/**
 * Creates the page panel with its layout and the settings store and restores the settings into
 * the views. Without a stored log folder, DirData/Logs is created and used.
 */
public Object  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
// Must come first: it sets ba and runs _class_globals, and every line below relies on both.
innerInitialize(_ba);
_root = anywheresoftware.b4a.objects.B4XViewWrapper.XUI.CreatePanel(ba,"");
// The layout is loaded here rather than in B4XPage_Created, so the views hold the settings even if
// the page has never been shown.
_root.LoadLayout("SetupPage",ba);
_kvs._initialize(ba);
// A missing key yields "", which selects the default folder below.
_varlogpfad = BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("LogPfad"),(Object)("")));
if ((_varlogpfad).equals("")) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.DirData("UDXLog_Win"),"Logs");
_varlogpfad = anywheresoftware.b4a.keywords.Common.File.DirData("UDXLog_Win")+main._systrenner+"Logs";
 };
_txt_logpfad.setText(_varlogpfad);
// Listen_Extern is read as a number, 0 by default; the intern button is set to the opposite, so
// exactly one of the two is selected.
_rb_listen_extern.setSelected(servicemodul._bintobool((int) (BA.ObjectToNumber(_kvs._setupkey.GetDefault((Object)("Listen_Extern"),(Object)(0))))));
_rb_listen_intern.setSelected(anywheresoftware.b4a.keywords.Common.Not(_rb_listen_extern.getSelected()));
_box_setup_lat.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("Setup_Lat"),(Object)(""))));
_box_setup_lon.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("Setup_Lon"),(Object)(""))));
_spinnersavemode._setitems(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{main._loc._localize("txt_SaveMode_0"),main._loc._localize("txt_SaveMode_1"),main._loc._localize("txt_SaveMode_2"),main._loc._localize("txt_SaveMode_3"),main._loc._localize("txt_SaveMode_4")}));
// Default 3 selects daily naming. The index must be set before _fill_dateiformat, which builds its
// list from it.
_spinnersavemode._setselectedindex((int) (BA.ObjectToNumber(_kvs._setupkey.GetDefault((Object)("SaveMode"),(Object)(3)))));
// The default "UDXLog_yyyy_mm_dd" is in the daily list, so with no stored settings it becomes the
// selection.
_fill_dateiformat(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("Dateiformat"),(Object)("UDXLog_yyyy_mm_dd"))));
_lbl_dateinamein.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("DateinameIn"),(Object)(""))));
_spn_callliste._setitems(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Intern","Extern","Auto"}));
// Max(0, ...) falls back to "Intern" when the stored value is not in the list and indexOf gives
// -1.
_spn_callliste._setselectedindex((int) (anywheresoftware.b4a.keywords.Common.Max(0,_spn_callliste._indexof(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("Setup_Pos_CallListe"),(Object)("Intern")))))));
_chk_smalllayout.setChecked(servicemodul._bintobool((int) (BA.ObjectToNumber(_kvs._setupkey.GetDefault((Object)("SmallLayout"),(Object)(0))))));
_txt_eqsl_user_home.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("eQSL_User_Home"),(Object)(""))));
_txt_eqsl_pw_home.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("eQSL_PW_Home"),(Object)(""))));
_txt_eqsl_user_port.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("eQSL_User_Port"),(Object)(""))));
_txt_eqsl_pw_port.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("eQSL_PW_Port"),(Object)(""))));
_spn_zinfo_was._setitems(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Name","Locator","QSL"}));
// The info buttons start on the name database.
_spn_zinfo_was._setselectedindex((int) (0));
// _btn_liste_laden_click maps index 0, 1 and 2 of this list to the tables tv_cota, lh and mills.
_spn_refliste._setitems(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"COTA","Leuchtt\u00fcrme","M\u00fchlen"}));
return this;
}
/**
 * Puts the prepared panel into the page's root and enlarges the window to the layout size.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
anywheresoftware.b4j.objects.Form _p = null;
int _w = 0;
int _h = 0;
// 660 x 860 is the size the layout panel is placed at.
_w = (int) (660);
_h = (int) (860);
_root1.AddView((javafx.scene.Node)(_root.getObject()),0,0,_w,_h);
b4xpages._settitle(this,main._loc._localize("txt_Setup_Title"));
_p = b4xpages._getnativeparent(this);
// A window that is too small grows by the shortfall. For example, a client width of 600 in a
// window 616 wide gives a window width of 676 and a client width of 660. A larger window is never
// shrunk.
if (_p.getWidth()<_w) { 
_p.setWindowWidth(_p.getWindowWidth()+_w-_p.getWidth());};
if (_p.getHeight()<_h) { 
_p.setWindowHeight(_p.getWindowHeight()+_h-_p.getHeight());};
return "";
}
/**
 * Gives spn_Dateiformat the names servicemodul._gendateiname2 compares for the chosen save mode
 * and selects _sel if it is among them, else the first. Yearly offers one name, a user name none.
 */
public String  _fill_dateiformat(String _sel) throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
// Save mode 4, or any other index, matches no case, so _l stays empty.
switch (BA.switchObjectToInt(_spinnersavemode._getselectedindex(),0,1,2,3)) {
case 0: {
_l = anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"UDXLog_yyyy"});
 break; }
case 1: {
_l = anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"UDXLog_yyyy_mm","UDXLog_mm_yyyy"});
 break; }
case 2: {
_l = anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"UDXLog_yyyy_ww","UDXLog_ww_yyyy"});
 break; }
case 3: {
_l = anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"UDXLog_dd_mm_yyyy","UDXLog_yyyy_mm_dd"});
 break; }
}
;
_spn_dateiformat._setitems(_l);
// An empty list leaves no selection. Max(0, ...) picks the first name when _sel is not offered:
// switching from daily "UDXLog_yyyy_mm_dd" to monthly selects "UDXLog_yyyy_mm".
if (_l.getSize()>0) { 
_spn_dateiformat._setselectedindex((int) (anywheresoftware.b4a.keywords.Common.Max(0,_spn_dateiformat._indexof(_sel))));};
// the own file name is used only with save mode 4
_lbl_dateinamein.setEnabled(_spinnersavemode._getselectedindex()==4);
return "";
}
/**
 * Refills the name formats, keeping the chosen one if the new mode offers it.
 */
public String  _spinnersavemode_selectedindexchanged(int _index) throws Exception{
String _sel = "";
// The old choice is read before the list is replaced. With no items or no selection, _sel stays ""
// and the first name of the new list is chosen.
if (_spn_dateiformat._getsize()>0 && _spn_dateiformat._getselectedindex()>=0) { 
_sel = _spn_dateiformat._getselecteditem();};
_fill_dateiformat(_sel);
return "";
}
/**
 * Shows the chosen folder; it becomes the log folder when saved.
 */
public String  _btn_logpfad_click() throws Exception{
String _pfad = "";
// An empty result leaves the field unchanged; _varlogpfad is not touched here.
_pfad = servicemodul._browse_dir("",_varlogpfad,(Object)(b4xpages._getnativeparent(this)));
if ((_pfad).equals("") == false) { 
_txt_logpfad.setText(_pfad);};
return "";
}
/**
 * Stores every view's value in the "Setup" map and applies the log folder and the small-layout
 * choice at once.
 */
public String  _btn_save_click() throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
// Only here does the typed folder become _varlogpfad.
_varlogpfad = _txt_logpfad.getText();
_m.Put((Object)("LogPfad"),(Object)(_varlogpfad));
_m.Put((Object)("Listen_Extern"),(Object)(_rb_listen_extern.getSelected()));
_m.Put((Object)("Setup_Lat"),(Object)(_box_setup_lat.getText().trim()));
_m.Put((Object)("Setup_Lon"),(Object)(_box_setup_lon.getText().trim()));
_m.Put((Object)("SaveMode"),(Object)(_spinnersavemode._getselectedindex()));
// Dateiformat is written only when the list has items, so in user-name mode the stored format is
// kept.
if (_spn_dateiformat._getsize()>0) { 
_m.Put((Object)("Dateiformat"),(Object)(_spn_dateiformat._getselecteditem()));};
_m.Put((Object)("DateinameIn"),(Object)(_lbl_dateinamein.getText().trim()));
_m.Put((Object)("Setup_Pos_CallListe"),(Object)(_spn_callliste._getselecteditem()));
_m.Put((Object)("SmallLayout"),(Object)(_chk_smalllayout.getChecked()));
_m.Put((Object)("eQSL_User_Home"),(Object)(_txt_eqsl_user_home.getText().trim()));
// The password fields are stored untrimmed; the user names are trimmed.
_m.Put((Object)("eQSL_PW_Home"),(Object)(_txt_eqsl_pw_home.getText()));
_m.Put((Object)("eQSL_User_Port"),(Object)(_txt_eqsl_user_port.getText().trim()));
_m.Put((Object)("eQSL_PW_Port"),(Object)(_txt_eqsl_pw_port.getText()));
// All keys are written in one call under "Setup".
_kvs._savesetupmap("Setup",_m);
if (b4xpages._mainpage() != null) { 
// The main page reads SmallLayout back from the store, with "0" when the key is absent; this is
// skipped when no main page exists.
b4xpages._mainpage()._setup_smalllayout = BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("SmallLayout"),(Object)("0")));};
_xui.MsgboxAsync(ba,main._loc._localize("txt_Setup_Saved"),main._loc._localize("txt_Setup_Title"));
return "";
}
public void  _btn_zinfo_import_click() throws Exception{
// The sub runs up to its first WaitFor; the rest continues when the file dialog completes.
ResumableSub_btn_ZInfo_Import_Click rsub = new ResumableSub_btn_ZInfo_Import_Click(this);
rsub.resume(ba, null);
}
/**
 * Imports a "call:info" property file into the chosen database; the counts arrive in
 * Z_Info_Service_Import_Fin.
 */
public static class ResumableSub_btn_ZInfo_Import_Click extends BA.ResumableSub {
public ResumableSub_btn_ZInfo_Import_Click(b4j.udxlog_win.setuppage parent) {
this.parent = parent;
}
b4j.udxlog_win.setuppage parent;
String _was = "";
String _pfad = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The database name is read before the dialog opens, so changing the combo box while the dialog is
// open has no effect on the import.
_was = parent._spn_zinfo_was._getselecteditem();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, servicemodul._browse_file(parent._varlogpfad,"txt",anywheresoftware.b4a.keywords.Common.False,(Object)(b4xpages._getnativeparent(parent))));
// State 5 takes the chosen path from result[0] when the dialog completes; state 1 then tests it.
this.state = 5;
return;

case 1:
this.state = 4;
// An empty path skips to state 4 and ends the sub without importing.
if ((_pfad).equals("") == false) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
parent._lbl_zinfo_status.setText(_was+": "+anywheresoftware.b4a.keywords.Common.File.GetName(_pfad));
// The path is split into folder and file name for the import.
service_zusatz_info._import(_was,anywheresoftware.b4a.keywords.Common.File.GetFileParent(_pfad),anywheresoftware.b4a.keywords.Common.File.GetName(_pfad));
break;

case 4:
this.state = -1;
break;

case 5:
this.state = 1;
_pfad = BA.ObjectToString(result[0]);
break;

            }
        }
    }
}
public void  _btn_zinfo_export_click() throws Exception{
ResumableSub_btn_ZInfo_Export_Click rsub = new ResumableSub_btn_ZInfo_Export_Click(this);
rsub.resume(ba, null);
}
/**
 * Writes the chosen database as a "call:info" property file.
 */
public static class ResumableSub_btn_ZInfo_Export_Click extends BA.ResumableSub {
public ResumableSub_btn_ZInfo_Export_Click(b4j.udxlog_win.setuppage parent) {
this.parent = parent;
}
b4j.udxlog_win.setuppage parent;
String _was = "";
String _pfad = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The database name is captured before the dialog opens, as in the import.
_was = parent._spn_zinfo_was._getselecteditem();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, servicemodul._browse_file(parent._varlogpfad,"txt",anywheresoftware.b4a.keywords.Common.True,(Object)(b4xpages._getnativeparent(parent))));
this.state = 8;
return;

case 1:
this.state = 7;
if ((_pfad).equals("") == false) { 
this.state = 3;
}
break;

case 3:
this.state = 7;
// The status shows the success or error text, chosen by _export's return value, followed by the
// full path.
if (service_zusatz_info._export(_was,anywheresoftware.b4a.keywords.Common.File.GetFileParent(_pfad),anywheresoftware.b4a.keywords.Common.File.GetName(_pfad))) { 
parent._lbl_zinfo_status.setText(main._loc._localize("txt_ZInfo_Export_OK")+" "+_pfad);
 }else {
parent._lbl_zinfo_status.setText(main._loc._localize("txt_ZInfo_Export_Err")+" "+_pfad);
 };
break;

case 7:
this.state = -1;
break;

case 8:
this.state = 1;
// result[0] is the chosen path; state 1 skips the export when it is empty.
_pfad = BA.ObjectToString(result[0]);
break;

            }
        }
    }
}
public void  _btn_zinfo_deletedb_click() throws Exception{
ResumableSub_btn_ZInfo_DeleteDB_Click rsub = new ResumableSub_btn_ZInfo_DeleteDB_Click(this);
rsub.resume(ba, null);
}
/**
 * Deletes the chosen database after a question, then empties its lookup map.
 */
public static class ResumableSub_btn_ZInfo_DeleteDB_Click extends BA.ResumableSub {
public ResumableSub_btn_ZInfo_DeleteDB_Click(b4j.udxlog_win.setuppage parent) {
this.parent = parent;
}
b4j.udxlog_win.setuppage parent;
String _was = "";
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_was = parent._spn_zinfo_was._getselecteditem();
// The middle button text is empty, so only Yes and No are offered.
_sf = parent._xui.Msgbox2Async(ba,(Object)(main._loc._localize("txt_ZInfo_DeleteDB_Q")+" "+_was),(Object)(main._loc._localize("txt_ZInfo_Title")),main._loc._localize("txt_Yes"),"",main._loc._localize("txt_No"),(javafx.scene.image.Image)(anywheresoftware.b4a.keywords.Common.Null));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, _sf);
this.state = 5;
return;

case 1:
this.state = 4;
// Any answer other than the positive one skips to state 4 and ends without deleting.
if (_result==anywheresoftware.b4a.objects.B4XViewWrapper.XUI.DialogResponse_Positive) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
service_zusatz_info._deletedb(_was);
// _deletedb empties the map of _was; this reloads it from a new, empty file.
service_zusatz_info._updatenamen(_was);
parent._lbl_zinfo_status.setText(main._loc._localize("txt_ZInfo_DeleteDB_Done")+" "+_was);
break;

case 4:
this.state = -1;
break;

case 5:
this.state = 1;
// The dialog's answer arrives as an Integer in result[0].
_result = (Integer) result[0];
break;

            }
        }
    }
}
/**
 * Stores the info for the call in the chosen database.
 */
public String  _btn_zinfo_save_click() throws Exception{
// A blank call is refused with a status text, and nothing is stored.
if (_txt_zinfo_call.getText().trim().equals("")) { 
_lbl_zinfo_status.setText(main._loc._localize("txt_ZInfo_NoCall"));
return "";
 };
// The call is trimmed but the info text is passed as typed.
service_zusatz_info._save_z_info(_spn_zinfo_was._getselecteditem(),_txt_zinfo_call.getText().trim(),_txt_zinfo_info.getText());
_lbl_zinfo_status.setText(main._loc._localize("txt_ZInfo_Saved")+" "+_txt_zinfo_call.getText().trim());
return "";
}
/**
 * Removes the call from the chosen database, under the key that saving gives it (servicemodul._getcall).
 */
public String  _btn_zinfo_delete_click() throws Exception{
// A blank call is refused without touching the database.
if (_txt_zinfo_call.getText().trim().equals("")) { 
_lbl_zinfo_status.setText(main._loc._localize("txt_ZInfo_NoCall"));
return "";
 };
service_zusatz_info._deletecall(_spn_zinfo_was._getselecteditem(),servicemodul._getcall(_txt_zinfo_call.getText().trim()));
_lbl_zinfo_status.setText(main._loc._localize("txt_ZInfo_Deleted")+" "+_txt_zinfo_call.getText().trim());
return "";
}
/**
 * Raised by service_zusatz_info._import with the numbers of imported and failed entries.
 */
public String  _z_info_service_import_fin(int _good,int _bad) throws Exception{
_lbl_zinfo_status.setText(main._loc._localize("txt_ZInfo_Import_Good")+" "+BA.NumberToString(_good)+", "+main._loc._localize("txt_ZInfo_Import_Bad")+" "+BA.NumberToString(_bad));
// The same text is shown both in the status label and in a message box.
_xui.MsgboxAsync(ba,_lbl_zinfo_status.getText(),main._loc._localize("txt_ZInfo_Title"));
return "";
}
/**
 * A GPX or reference job has ended: the progress dialogs close and the result is shown.
 */
public String  _gpx_service_fin(boolean _success,String _err) throws Exception{
// Both the plain and the spinner progress dialogs are closed, whichever one was opened by the
// finished job.
servicemodul._progdiagalt_off();
servicemodul._progdiagspin_off();
if (_success) { 
_xui.MsgboxAsync(ba,main._loc._localize("txt_GPX_Fin_OK"),"GPX");
 }else {
_xui.MsgboxAsync(ba,main._loc._localize("txt_GPX_Fin_Err")+" "+_err,"GPX");
 };
return "";
}
/**
 * Raised by get_gma_refs._cota_lh_get_ar: the entries of the list go into spn_RefListe_AR.
 */
public String  _getdatendb_ar_list_fin(boolean _ok,anywheresoftware.b4a.objects.collections.List _entries) throws Exception{
servicemodul._progdiagalt_off();
// The entries are set even when _ok is false, so the list may be empty or partial.
_spn_refliste_ar._setitems(_entries);
if (_ok==anywheresoftware.b4a.keywords.Common.False) { 
_xui.MsgboxAsync(ba,main._loc._localize("txt_RefListe_Err"),"GPX");};
return "";
}
/**
 * Downloads the summits of the association or region in txt_GMA_Prefix; the result arrives in
 * GPX_Service_Fin.
 */
public String  _btn_gipfel_laden_click() throws Exception{
// An empty prefix does nothing and opens no dialog.
if ((_txt_gma_prefix.getText().trim()).equals("")) { 
return "";};
// The job's target and mode go into gpx_service's shared fields, which must be set before
// _service_start.
gpx_service._gpx_target_neu = _txt_gma_prefix.getText().trim();
gpx_service._dowhat = "Download";
// The progress dialog stays open until GPX_Service_Fin closes it.
servicemodul._progdiagalt(main._loc._localize("txt_connect_DB"),_root);
gpx_service._service_start();
return "";
}
public void  _btn_gpx_import_click() throws Exception{
ResumableSub_btn_GPX_Import_Click rsub = new ResumableSub_btn_GPX_Import_Click(this);
rsub.resume(ba, null);
}
/**
 * Lets the user choose a GPX file and imports it.
 */
public static class ResumableSub_btn_GPX_Import_Click extends BA.ResumableSub {
public ResumableSub_btn_GPX_Import_Click(b4j.udxlog_win.setuppage parent) {
this.parent = parent;
}
b4j.udxlog_win.setuppage parent;
String _pfad = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, servicemodul._browse_file(parent._varlogpfad,"gpx",anywheresoftware.b4a.keywords.Common.False,(Object)(b4xpages._getnativeparent(parent))));
this.state = 5;
return;

case 1:
this.state = 4;
if ((_pfad).equals("") == false) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
parent._gpx_import(anywheresoftware.b4a.keywords.Common.File.GetFileParent(_pfad),anywheresoftware.b4a.keywords.Common.File.GetName(_pfad));
break;

case 4:
this.state = -1;
break;

case 5:
this.state = 1;
_pfad = BA.ObjectToString(result[0]);
break;

            }
        }
    }
}
/**
 * Parses the waypoints of the GPX file into BergePos.db; the result arrives in GPX_Service_Fin.
 */
public String  _gpx_import(String _dir,String _datei) throws Exception{
// Parse mode reads the folder and file name set here, so all three fields are set before the
// start.
gpx_service._parsfile_pfad = _dir;
gpx_service._parsfile_datei = _datei;
gpx_service._dowhat = "Parse";
gpx_service._service_start();
return "";
}
/**
 * Downloads the GPX file at the URL in txt_GPX_URL and imports it; the result arrives in
 * GPX_Service_Fin.
 */
public String  _btn_gpx_download_click() throws Exception{
// A blank URL does nothing.
if ((_txt_gpx_url.getText().trim()).equals("")) { 
return "";};
gpx_service._gpx_target = _txt_gpx_url.getText().trim();
servicemodul._progdiagalt("Download File",_root);
// Unlike the other jobs, the download is started with _startdownload, and _dowhat is left as it
// is.
gpx_service._startdownload();
return "";
}
/**
 * Loads the entries of the list chosen in spn_RefListe; they arrive in GetDatenDB_AR_List_Fin.
 */
public String  _btn_liste_laden_click() throws Exception{
// Any other index, for example -1 when nothing is chosen, returns before the entry list is
// cleared.
switch (BA.switchObjectToInt(_spn_refliste._getselectedindex(),0,1,2)) {
case 0: {
_reftabelle = "tv_cota";
 break; }
case 1: {
_reftabelle = "lh";
 break; }
case 2: {
_reftabelle = "mills";
 break; }
default: {
return ""; }
}
;
// Old entries are cleared first, so a failed load leaves no entries from another table.
_spn_refliste_ar._setitems(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{}));
servicemodul._progdiagalt(main._loc._localize("txt_Load_from_DB"),_root);
// The table is remembered in _reftabelle so that _btn_ref_update_click later updates the same
// table.
get_gma_refs._cota_lh_get_ar(_reftabelle);
return "";
}
/**
 * Stores the references of the chosen entry of the loaded list; the result arrives in
 * GPX_Service_Fin.
 */
public String  _btn_ref_update_click() throws Exception{
String _eintrag = "";
// Nothing happens while no entry is chosen.
if (_spn_refliste_ar._getselectedindex()<0) { 
return "";};
_eintrag = _spn_refliste_ar._getselecteditem();
// Before any list has been loaded, _reftabelle is "" and no case matches, so nothing is updated.
switch (BA.switchObjectToInt(_reftabelle,"tv_cota","lh","mills")) {
case 0: {
get_gma_refs._cota_update(_eintrag);
 break; }
case 1: {
get_gma_refs._lh_update(_eintrag);
 break; }
case 2: {
get_gma_refs._mills_update(_eintrag);
 break; }
}
;
return "";
}
/**
 * Checks BergePos.db (creating it when missing); references stored more than once are logged.
 */
public String  _btn_cleandb_click() throws Exception{
get_gma_refs._cleandb();
// The label is set as soon as _cleandb returns.
_lbl_refinfo.setText(main._loc._localize("txt_CleanDB_Fin"));
return "";
}
public void  _btn_refinfo_click() throws Exception{
ResumableSub_btn_RefInfo_Click rsub = new ResumableSub_btn_RefInfo_Click(this);
rsub.resume(ba, null);
}
/**
 * Shows the stored row of the reference in txt_RefInfo; an unknown reference is fetched first.
 */
public static class ResumableSub_btn_RefInfo_Click extends BA.ResumableSub {
public ResumableSub_btn_RefInfo_Click(b4j.udxlog_win.setuppage parent) {
this.parent = parent;
}
b4j.udxlog_win.setuppage parent;
String _ref = "";
anywheresoftware.b4a.objects.collections.Map _m = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_ref = parent._txt_refinfo.getText().trim();
// A blank reference returns without clearing the previous result.
if ((_ref).equals("")) { 
return;};
parent._lbl_refinfo.setText("");
// When servicemodul._ext_gma_ref gives "", no lookup is made and the not-found text is shown.
if ((servicemodul._ext_gma_ref(_ref)).equals("")) { 
this.state = 5;
break;};
// Suspends until _refinfo_abfragen completes; state 7 then takes the row map from result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, get_gma_refs._refinfo_abfragen(_ref));
this.state = 7;
return;

case 1:
this.state = 6;
// An uninitialized map means no row was returned, which leads to the not-found text.
if (_m.IsInitialized()) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
// Shows the row as "berg: cmt / loc / ele".
parent._lbl_refinfo.setText(BA.ObjectToString(_m.Get((Object)("berg")))+": "+BA.ObjectToString(_m.Get((Object)("cmt")))+" / "+BA.ObjectToString(_m.Get((Object)("loc")))+" / "+BA.ObjectToString(_m.Get((Object)("ele"))));
break;

case 5:
this.state = 6;
parent._lbl_refinfo.setText(main._loc._localize("txt_RefInfo_NotFound")+" "+_ref);
break;

case 6:
this.state = -1;
break;

case 7:
this.state = 1;
_m = (anywheresoftware.b4a.objects.collections.Map) result[0];
break;

            }
        }
    }
}
}
