/*
 * Runs the main logging page. B4XPage_Created loads the layout and fills in the date, the band
 * controls and the window placement. Every edit of a QSO field then ends in
 * loc_service._setlocstatus, so the distance status follows the input. Typing in lbl_vomBerg or
 * lbl_zumBerg runs _vorschlag, which records in _vorschlagfeld the field that owns the suggestion
 * list. A click on the list defers the copy through CallSubDelayed2 to vorschlag_uebernehmen,
 * which reads that same field name. The buttons only open other pages or start work in other
 * modules, and btn_RefInfo_Click resolves both references one after the other as a resumable sub.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * The main page: the fields of the current QSO, the summit suggestions, the distance status and
 * the menu buttons.
 */
public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the FxBA once per instance and shares the sub table through the static htSubs, which
     * is loaded by reflection on first use. class_globals is raised on every call, so calling
     * _initialize again resets _root, _xui, _vorschlagfeld and _setup_smalllayout.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4j.objects.FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xmainpage", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
            return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
        return BA.SubDelegator.SubNotFound;
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _lbl_vomberg = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _lbl_zumberg = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _lbl_locator_in = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _lbl_qrg = null;
public anywheresoftware.b4j.objects.SpinnerWrapper _spinner1 = null;
public anywheresoftware.b4j.objects.CheckboxWrapper _chk_band = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_datum = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_dist = null;
public anywheresoftware.b4j.objects.CheckboxWrapper _view_karte = null;
public anywheresoftware.b4j.objects.CheckboxWrapper _view_profil = null;
/**
 * The summit suggestions for the field named in _vorschlagfeld.
 */
public anywheresoftware.b4j.objects.ListViewWrapper _lv_vorschlag = null;
/**
 * Holds either "vom" or "zum", set by _vorschlag. Any value other than "vom" sends a chosen
 * suggestion to lbl_zumBerg.
 */
public String _vorschlagfeld = "";
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txt_call = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_z_info = null;
/**
 * "1" when the setup asks for the small layouts.
 */
public String _setup_smalllayout = "";
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_vorschlagfeld = "";
_setup_smalllayout = "";
return "";
}
/**
 * Loads the layout, shows today's date and the band spinner only while chk_Band is on.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
_root = _root1;
_root.LoadLayout("MainPage",ba);
b4xpages._settitle(this,"UDXLog "+main._varversion);
// A missing SmallLayout key yields "0", which is not the "1" that asks for the small layouts.
_setup_smalllayout = BA.ObjectToString(main._setuppage._kvs._setupkey.GetDefault((Object)("SmallLayout"),(Object)("0")));
servicemodul._datumformatservice();
// _datum_ymd("") returns a map whose "Date" entry is formatted for the label.
_lbl_datum.setText(servicemodul._datumformatieren(BA.ObjectToString(servicemodul._datum_ymd("").Get((Object)("Date")))));
// Calls the handler directly with the loaded state, so exactly one of spinner1 and lbl_QRG is
// visible from the start.
_chk_band_checkedchange(_chk_band.getChecked());
_lv_vorschlag.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Restores the placement kept in starter._windowposm under the key "mainpage".
starter._setformfrommap(starter._windowposm,b4xpages._getnativeparent(this),"mainpage");
return "";
}
/**
 * Saves the main window's place when the program closes.
 */
public String  _b4xpage_disappear() throws Exception{
starter._formtomap_save(b4xpages._getnativeparent(this),b4xpages._getpageid(this));
return "";
}
/**
 * After this runs, exactly one of spinner1 and lbl_QRG is visible: the spinner when checked,
 * lbl_QRG otherwise.
 */
public String  _chk_band_checkedchange(boolean _checked) throws Exception{
_spinner1.setVisible(_checked);
_lbl_qrg.setVisible(anywheresoftware.b4a.keywords.Common.Not(_checked));
return "";
}
/**
 * Every input change, including the band, ends in loc_service._setlocstatus, so the status is
 * recomputed from the current fields.
 */
public String  _spinner1_valuechanged(Object _value) throws Exception{
loc_service._setlocstatus();
return "";
}
public String  _lbl_vomberg_textchanged(String _old,String _new) throws Exception{
// The field and its tag "vom" tell _vorschlag where a chosen suggestion has to go back to.
_vorschlag(_old,_new,_lbl_vomberg,"vom");
loc_service._setlocstatus();
return "";
}
public String  _lbl_zumberg_textchanged(String _old,String _new) throws Exception{
_vorschlag(_old,_new,_lbl_zumberg,"zum");
loc_service._setlocstatus();
return "";
}
public String  _lbl_locator_in_textchanged(String _old,String _new) throws Exception{
loc_service._setlocstatus();
return "";
}
public String  _lbl_qrg_textchanged(String _old,String _new) throws Exception{
loc_service._setlocstatus();
return "";
}
public String  _view_profil_checkedchange(boolean _checked) throws Exception{
loc_service._setlocstatus();
return "";
}
/**
 * Checking the map shows the map page.
 */
public String  _view_karte_checkedchange(boolean _checked) throws Exception{
// Unchecking only refreshes the status; the map page is not closed here.
if (_checked) { 
b4xpages._showpage("OSM Karte");};
loc_service._setlocstatus();
return "";
}
/**
 * Completes a typed prefix through Chk_Refs and lists the summits containing the text.
 */
public String  _vorschlag(String _old,String _new,anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _feld,String _name) throws Exception{
// The checks below read the field again instead of _new, because _chk_refs may have changed its
// text.
servicemodul._chk_refs(_new,_old,_feld);
_vorschlagfeld = _name;
// Fewer than two characters after trimming hide the list without searching. For example, "A "
// trims to length 1 and hides the list, while "AB" searches.
if (_feld.getText().trim().length()<2) { 
_lv_vorschlag.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
 };
servicemodul._executelistview_1(_feld.getText().trim(),starter._liste_berge,_lv_vorschlag,anywheresoftware.b4a.keywords.Common.True);
// The list is shown only when the search put at least one item into it, so a search with no hits
// leaves it hidden.
_lv_vorschlag.setVisible(_lv_vorschlag.getItems().getSize()>0);
return "";
}
/**
 * A clicked suggestion goes into the field it was made for, once the list has finished selecting
 * (the field's TextChanged refills the list); the separator line is skipped.
 */
public String  _lv_vorschlag_selectedindexchanged(int _index) throws Exception{
String _eintrag = "";
// A negative index means nothing is selected, and it is ignored.
if (_index<0) { 
return "";};
_eintrag = BA.ObjectToString(_lv_vorschlag.getItems().Get(_index));
// Both the "----" separator and lines starting with "->" are ignored, so clicking them changes
// nothing.
if (_eintrag.startsWith("----") || _eintrag.startsWith("->")) { 
return "";};
// Only the entry travels as the argument. The target field is picked later from _vorschlagfeld, as
// it stands when the delayed call runs.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,this,"vorschlag_uebernehmen",(Object)(_eintrag));
return "";
}
public String  _vorschlag_uebernehmen(String _eintrag) throws Exception{
if ((_vorschlagfeld).equals("vom")) { 
// Setting the text raises the field's TextChanged, which runs _vorschlag again and may show the
// list. The hide below therefore comes after that refill.
_lbl_vomberg.setText(_eintrag);
 }else {
_lbl_zumberg.setText(_eintrag);
 };
_lv_vorschlag.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Asks for the stored name (shown with the QSL info by main) and puts the call's stored locator,
 * if there is one, into the Locator field.
 */
public String  _txt_call_action() throws Exception{
// Looks up the locator in starter._callloc by the upper-cased result of _getcall on the trimmed
// call. A call with no entry yields "" and leaves the Locator field as it is.
String _loc = BA.ObjectToString(starter._callloc.GetDefault((Object)(servicemodul._getcall(_txt_call.getText().trim()).toUpperCase()),(Object)("")));
if ((_loc).equals("") == false) { 
_lbl_locator_in.setText(_loc);};
// Unlike the locator lookup, the name request uses the whole trimmed, upper-cased call, not
// _getcall's result.
service_zusatz_info._get_z_info("Name",_txt_call.getText().trim().toUpperCase());
return "";
}
public String  _btn_setup_click() throws Exception{
b4xpages._showpage("Setup Page");
return "";
}
public String  _btn_logview_click() throws Exception{
b4xpages._showpage("Logview Page");
return "";
}
public String  _btn_logcheck_click() throws Exception{
logcheck._logcheck_start();
return "";
}
public String  _btn_export_click() throws Exception{
b4xpages._showpage("Export Page");
return "";
}
public String  _btn_news_click() throws Exception{
servicemodul._shownews(_root);
return "";
}
public void  _btn_refinfo_click() throws Exception{
// The method returns at the first Wait For, while the lookups go on.
ResumableSub_btn_RefInfo_Click rsub = new ResumableSub_btn_RefInfo_Click(this);
rsub.resume(ba, null);
}
/**
 * Looks up the names of the references in vomBerg and zumBerg, fetching unknown ones from the
 * reference service, and shows them in a message box.
 */
public static class ResumableSub_btn_RefInfo_Click extends BA.ResumableSub {
public ResumableSub_btn_RefInfo_Click(b4j.udxlog_win.b4xmainpage parent) {
this.parent = parent;
}
b4j.udxlog_win.b4xmainpage parent;
/**
 * _vom and _zum are fields, so the first name survives the return from resume before the second
 * lookup.
 */
String _vom = "";
String _zum = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
// Registers the wait and returns. resume is called again with the completed name in result[0], so
// the two lookups run one after the other.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, servicemodul._reftoname_3(parent._lbl_vomberg.getText().trim()));
this.state = 2;
return;

case 2:
this.state = 3;
_vom = BA.ObjectToString(result[0]);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, servicemodul._reftoname_3(parent._lbl_zumberg.getText().trim()));
this.state = 4;
return;

case 4:
this.state = -1;
_zum = BA.ObjectToString(result[0]);
// The two names are joined as returned and trimmed as a whole, so an empty name leaves only the
// other in the box.
parent._xui.MsgboxAsync(ba,(_vom+_zum).trim(),main._loc._localize("txt_RefInfo"));
return;
            }
        }
    }
}
}
