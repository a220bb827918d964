/*
 * Builds the log filter: its combo boxes, band button, radio buttons and checkbox collect
 * criteria, and gen_Filter turns them into an SQL condition fragment stored in Starter's
 * varFilter. Most selection-change handlers call Fill_Spinner_Norm, which refills each criteria
 * box from distinct values of the log table under the filter rebuilt at that moment, so the
 * offered choices narrow as criteria are added. FilterSI keeps the selections read by the last
 * gen_Filter, and LogFilterEinstellen uses it to restore the boxes; mapFilter is a snapshot taken
 * by WarnCangeDate and used once by the date handler to reselect the other boxes. Dialog-driven
 * handlers are resumable subs whose resume methods move through numbered states and pause at
 * WaitFor until the dialog completes. B4XPage_Created initializes spn_Merker, FilterSI and
 * btn_Band_Liste_select, which the filling and filter methods read afterwards.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Page object for the filter dialog; B4XPage_Created is the only event routed through callSub, and
 * the lifecycle and click handlers below are public methods on the same instance.
 */
public class tablogfilter  extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares one sub lookup table, built by reflection from the class
     * the first time any instance initializes.
     */
    public static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context only on the first call, then runs _class_globals on every call, so
     * initializing again keeps the same ba but replaces all fields with fresh, uninitialized
     * wrappers.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4j.objects.FxBA("b4j.udxlog_win", "b4j.udxlog_win.tablogfilter", this);
            // The first instance fills the static table; later instances only point their own ba
            // at the existing one.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        // In shell mode _class_globals is invoked by reflection with a null argument; otherwise it
        // is raised as the class_globals event through ba.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", b4j.udxlog_win.tablogfilter.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // The sender is stored before dispatching so that code inside the called sub can see which
        // object raised the event.
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
            return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
        return BA.SubDelegator.SubNotFound;
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4j.objects.JFX _fx = null;
public b4j.udxlog_win.b4xcombobox _spn_vomberg = null;
public b4j.udxlog_win.b4xcombobox _spn_zumberg = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_band = null;
/**
 * All bands found by fill_Liste under the current filter; Fill_Spinner_Norm re-initializes it
 * before each refill because fill_Liste only appends.
 */
public anywheresoftware.b4a.objects.collections.List _btn_band_liste = null;
/**
 * The bands currently chosen for the filter; gen_Filter with ml 0 joins them with ";" into the
 * Band entry of FilterSI.
 */
public anywheresoftware.b4a.objects.collections.List _btn_band_liste_select = null;
public b4j.udxlog_win.b4xcombobox _spn_mode = null;
public b4j.udxlog_win.b4xcombobox _spn_flt_von = null;
public b4j.udxlog_win.b4xcombobox _spn_flt_bis = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_ed_today = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_ed_actberg = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_bzb_filter = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_bzb_filter_hlp = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_ed_gma_upload = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_gma_upload_hlp = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_ed_qsl_send = null;
public anywheresoftware.b4j.objects.CheckboxWrapper _chk_flt_qsl_rcvd = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_anwenden = null;
/**
 * Marker keys such as ed_vomBerg or m_Call make fill_Spinner_Filter append the current selection
 * back into the refilled list for the matching column.
 */
public anywheresoftware.b4a.objects.collections.Map _spn_merker = null;
/**
 * Selections read by the last gen_Filter, keyed vomBerg, zumBerg, Call, Datum, BisDatum, Mode,
 * Band, flt_von, flt_bis, BzB, GMA_UP and QSL_Send; rebuilt from scratch on every gen_Filter call.
 */
public anywheresoftware.b4a.objects.collections.Map _filtersi = null;
/**
 * Localized text for the "empty" entry; stays "" until LogFilterEinstellen sets it, and gen_Filter
 * turns a selection equal to it into a ='' test.
 */
public String _vartxtleer = "";
/**
 * Localized text for the "not empty" entry; gen_Filter turns a selection equal to it into a <>''
 * test.
 */
public String _vartxtnichtleer = "";
public anywheresoftware.b4j.objects.ButtonWrapper _btn_cancel = null;
public b4j.udxlog_win.b4xcombobox _spn_datum = null;
public b4j.udxlog_win.b4xcombobox _spn_bisdatum = null;
public b4j.udxlog_win.b4xcombobox _spn_call = null;
public b4j.udxlog_win.b4xcombobox _spn_bzb_filter = null;
public b4j.udxlog_win.b4xcombobox _spn_gma_upload = null;
public b4j.udxlog_win.b4xcombobox _spn_flt_qsl_send = null;
/**
 * Sort direction for date lists: this one selected gives ascending order, otherwise the Datum
 * query sorts descending.
 */
public anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rb_sortdate_1 = null;
public anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rb_sortdate_2 = null;
/**
 * Snapshot of all box selections written by WarnCangeDate and read by resetSpinner; the Datum
 * handler clears it after use.
 */
public anywheresoftware.b4a.objects.collections.Map _mapfilter = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_clearfilter = null;
/**
 * Minimum window height, 590 for the small layout and 670 for the full one; 0 until
 * B4XPage_Created sets it.
 */
public int _h = 0;
/**
 * Minimum window width, 520 for the small layout and 550 for the full one; 0 until B4XPage_Created
 * sets it.
 */
public int _w = 0;
public b4j.example.cssutils _cssutils = null;
public b4j.example.dateutils _dateutils = null;
public b4j.udxlog_win.main _main = null;
public b4j.udxlog_win.servicemodul _servicemodul = null;
public b4j.udxlog_win.dbutils _dbutils = null;
public b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
public b4j.udxlog_win.comaputilities _comaputilities = null;
public b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
public b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
public b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
public b4j.udxlog_win.gpx_modul _gpx_modul = null;
public b4j.udxlog_win.gpx_service _gpx_service = null;
public b4j.udxlog_win.karte _karte = null;
public b4j.udxlog_win.loc_service _loc_service = null;
public b4j.udxlog_win.logcheck _logcheck = null;
public b4j.udxlog_win.merge_service _merge_service = null;
public b4j.udxlog_win.setup _setup = null;
public b4j.udxlog_win.starter _starter = null;
public b4j.udxlog_win.b4xcollections _b4xcollections = null;
public b4j.udxlog_win.b4xpages _b4xpages = null;
public b4j.udxlog_win.httputils2service _httputils2service = null;
public b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;
/**
 * Copies the box's items into a new list, appends "*", the empty text and the not-empty text where
 * they are missing, and reselects the previous item by its text. Example: items "", "CW", "SSB"
 * with CW selected become "", "CW", "SSB", "*", empty text, not-empty text, and CW stays selected
 * at index 1. It is called right after fill_Spinner_Filter, which rebuilds the list from the
 * query, so these entries have to be added again after every refill.
 */
public String  _addspinnerdefault(b4j.udxlog_win.b4xcombobox _spn) throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
String _sel = "";
int _i = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2119668737","addSpinnerDefault",0);
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
_sel = "";
// With no items or no selection _sel stays "", so the reselect below looks up the blank entry that
// fill_Spinner_Filter puts at index 0.
if (_spn._getsize()>0 && _spn._getselectedindex()>=0) { 
_sel = _spn._getselecteditem();
 };
{
final int step8 = 1;
final int limit8 = (int) (_spn._getsize()-1);
for (_i = (int) (0); (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8))) {
_l.Add(_spn._getitem(_i));
 }
};
// append the wildcard and the "empty" / "not empty" entries if missing
if (_l.IndexOf((Object)("*"))<0) { 
_l.Add((Object)("*"));
 };
// Before LogFilterEinstellen runs the empty text is "", which the blank entry at index 0 already
// matches, so nothing extra is appended.
if (_l.IndexOf((Object)(_vartxtleer))<0) { 
_l.Add((Object)(_vartxtleer));
 };
if (_l.IndexOf((Object)(_vartxtnichtleer))<0) { 
_l.Add((Object)(_vartxtnichtleer));
 };
_spn._setitems(_l);
// Any exception while reselecting is logged and swallowed; the new item list stays in place either
// way.
try { 
_spn._setselectedindex(_spn._indexof(_sel));
 } 
       catch (Exception e8) {
			ba.setLastException(e8);
anywheresoftware.b4a.keywords.Common.LogImpl("2119668765",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
return "";
}
public String  _b4xpage_appear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("2121372673","Page: "+_b4xpages._getpageid(this)+" Appear",0);
return "";
}
public String  _b4xpage_background() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("2121503745","Page: "+_b4xpages._getpageid(this)+" Background",0);
return "";
}
/**
 * Returns a resumable wrapper that completes with True after saving the window geometry under this
 * page's id, so the close request is granted on that path.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * The state machine runs to completion in state 0; state -1 only answers a further resume with a
 * null result.
 */
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.tablogfilter parent) {
this.parent = parent;
}
b4j.udxlog_win.tablogfilter parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("2121634817","Page: "+parent._b4xpages._getpageid(parent)+" CloseRequest",0);
// Stores the native window's position and size under the page id, the same save that
// B4XPage_Disappear performs.
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),parent._b4xpages._getpageid(parent));
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

            }
        }
    }
}
/**
 * Loads the small or full layout according to the main page setting, restores the saved window
 * placement, then enlarges the window to the minimum size for that layout and finally sets up the
 * maps and operator lists that the later methods read.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
anywheresoftware.b4j.objects.Form _p = null;
boolean _changesize = false;
anywheresoftware.b4a.keywords.Common.LogImpl("2119472129","=== TabLogFilter Created ===",0);
_root = _root1;
_b4xpages._getnativeparent(this);
_p = _b4xpages._getnativeparent(this);
_p.setIcon((javafx.scene.image.Image)(_fx.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"logo.png").getObject()));
// The setting is compared as text with "1"; any other value, including an empty one, selects the
// full layout and its larger minimum size.
if ((_b4xpages._mainpage()._setup_smalllayout).equals(BA.NumberToString(1))) {
_w = (int) (520);
_h = (int) (590);
_root.LoadLayout("LogFilter_small",ba);
 }else {
_w = (int) (550);
_h = (int) (670);
_root.LoadLayout("LogFilter",ba);
 };
// The saved placement is applied before the size check, so a stored window smaller than the
// minimum is still raised to _w by _h below.
_starter._setformfrommap(_starter._windowposm,_p,"logfilter");
anywheresoftware.b4a.keywords.Common.LogImpl("2119472149","Setze auf.... "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_w))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_h))+"",0);
_changesize = anywheresoftware.b4a.keywords.Common.False;
// Example: a restored window of 500 by 700 with the small layout is widened to 520, its height
// stays 700, and _changesize becomes True.
if (_p.getWindowWidth()<_w) { 
_p.setWindowWidth(_w);
_changesize = anywheresoftware.b4a.keywords.Common.True;};
if (_p.getWindowHeight()<_h) { 
_p.setWindowHeight(_h);
_changesize = anywheresoftware.b4a.keywords.Common.True;};
// The resize call then sees a window already at least _w by _h and changes nothing further; the
// root view is stretched to the new window size.
if (_changesize) { 
_b4xpage_resize((int) (_p.getWindowWidth()),(int) (_p.getWindowHeight()));
_root.setWidth(_p.getWindowWidth());
_root.setHeight(_p.getWindowHeight());
 };
// spn_Merker starts empty, so until keys are put fill_Spinner_Filter keeps only wildcard and empty
// or not-empty selections across a refill.
_spn_merker.Initialize();
_filtersi.Initialize();
// The from-operator offers = or >=, and the to-operator below offers = or <=; gen_Filter puts the
// chosen one between Datum and the date.
_spn_flt_von._setitems(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"=",">="}));
_spn_flt_bis._setitems(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"=","<="}));
_btn_band_liste_select.Initialize();
anywheresoftware.b4a.keywords.Common.LogImpl("2119472176","=== TabLogFilter Created finish ===",0);
return "";
}
/**
 * Saves the window geometry under the page id each time the page disappears, as the close request
 * does.
 */
public String  _b4xpage_disappear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("2121569281","Page: "+_b4xpages._getpageid(this)+" Disappear",0);
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
public String  _b4xpage_foreground() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("2121438209","Page: "+_b4xpages._getpageid(this)+" Foreground",0);
return "";
}
/**
 * Keeps the window at least _w by _h; because both are 0 before B4XPage_Created sets them, an
 * earlier call never changes the window.
 */
public String  _b4xpage_resize(int _width,int _height) throws Exception{
anywheresoftware.b4j.objects.Form _form = null;
anywheresoftware.b4a.keywords.Common.LogImpl("2121700353","=> Resize Export: "+BA.NumberToString(_width)+", "+BA.NumberToString(_height),0);
_form = _b4xpages._getnativeparent(this);
// keep the window at least at the minimum size
if (_height<_h) { 
_form.setWindowHeight(_h);};
if (_width<_w) { 
_form.setWindowWidth(_w);};
return "";
}
/**
 * Rebuilds varFilter with the selected bands included (ml 0), then sets the log view's filter
 * switch on and turns its filter on.
 */
public String  _btn_anwenden_click() throws Exception{
_gen_filter((byte) (0));
_main._page_logview._switch_filter._setvalue(anywheresoftware.b4a.keywords.Common.True);
_main._page_logview._filter_on_off(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Starts the band-picker state machine and returns once the dialog is showing; the rest runs when
 * the dialog completes.
 */
public void  _btn_band_click() throws Exception{
ResumableSub_btn_Band_Click rsub = new ResumableSub_btn_Band_Click(this);
rsub.resume(ba, null);
}
/**
 * Lists the bands that match the other criteria, lets the user pick several in a dialog, then
 * rebuilds btn_Band_Liste_select and the button text: chosen bands comma-joined, followed by the
 * unchosen ones in parentheses. Example: candidates 20m, 40m and 80m with 40m and 80m picked give
 * "40m, 80m  (20m)". It ends with gen_Filter(0) so varFilter includes the new band choice.
 */
public static class ResumableSub_btn_Band_Click extends BA.ResumableSub {
public ResumableSub_btn_Band_Click(b4j.udxlog_win.tablogfilter parent) {
this.parent = parent;
}
b4j.udxlog_win.tablogfilter parent;
anywheresoftware.b4a.objects.collections.List _l = null;
anywheresoftware.b4a.objects.collections.List _not_select = null;
anywheresoftware.b4a.objects.collections.List _list_bandsel = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _j = 0;
int _i = 0;
/**
 * Loop bounds and steps are fields because each loop is spread over several states and must
 * survive between resume calls.
 */
int step14;
int limit14;
int step26;
int limit26;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("2119930881","btn_Band_Click",0);
// ml 2 leaves the bands out of varFilter, so the candidate list below is not narrowed by the
// current band choice.
parent._gen_filter((byte) (2));
_l = new anywheresoftware.b4a.objects.collections.List();
_not_select = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
_not_select.Initialize();
// Distinct band values under the non-band filter, case kept because notdoppelt is False.
_l = parent._fill_liste_return(parent._main._page_logview._sql_lv,"Band",parent._starter._varfilter,anywheresoftware.b4a.keywords.Common.False);
// The current selection list goes to the dialog; its result comes back as result[0] when resume is
// called again in state 34.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._servicemodul._multilist_select(_l,"B\u00e4nder",parent._root,parent._btn_band_liste_select));
this.state = 34;
return;

case 1:
this.state = 33;
// An uninitialized result skips to state 33, which sets the button text from the still empty
// builder and rebuilds varFilter, with the selection already cleared in state 34.
if (_list_bandsel.IsInitialized()) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("2119930902",BA.NumberToString(_list_bandsel.getSize()),0);
break;

case 4:
this.state = 19;
step14 = 1;
limit14 = (int) (_l.getSize()-1);
_j = (int) (0);
this.state = 35;
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 18;
// Each candidate is tested by IndexOf against the dialog result; a match is chosen, any other goes
// to _not_select.
if (_list_bandsel.IndexOf(_l.Get(_j))>=0) { 
this.state = 9;
}else {
this.state = 17;
}
break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.LogImpl("2119930906",""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_j))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_l.Get(_j))+"",0);
// Chosen bands are re-added in candidate order, which follows the query's ascending order rather
// than the order of the dialog result.
parent._btn_band_liste_select.Add(_l.Get(_j));
break;

case 10:
this.state = 15;
// A separator is needed only once the builder already holds a chosen band.
if (_sb.getLength()>0) { 
this.state = 12;
}
break;

case 12:
this.state = 15;
_sb.Append(", ");
break;

case 15:
this.state = 18;
_sb.Append(BA.ObjectToString(_l.Get(_j)));
break;

case 17:
this.state = 18;
_not_select.Add(_l.Get(_j));
break;

case 18:
this.state = 36;
break;

case 19:
this.state = 32;
// The parenthesized part is written only when at least one candidate was left unchosen.
if (_not_select.getSize()>0) { 
this.state = 21;
}
break;

case 21:
this.state = 22;
_sb.Append("  (");
break;

case 22:
this.state = 31;
step26 = 1;
limit26 = (int) (_not_select.getSize()-1);
_i = (int) (0);
this.state = 37;
break;

case 24:
this.state = 25;
break;

case 25:
this.state = 30;
// The first unchosen band follows "(" directly; later ones are preceded by ", ".
if (_i>0) { 
this.state = 27;
}
break;

case 27:
this.state = 30;
_sb.Append(", ");
break;

case 30:
this.state = 38;
_sb.Append(BA.ObjectToString(_not_select.Get(_i)));
break;

case 31:
this.state = 32;
_sb.Append(")");
break;

case 32:
this.state = 33;
break;

case 33:
this.state = -1;
parent._btn_band.setText(_sb.ToString());
// Regenerates varFilter with ml 0, now including the bands just stored in btn_Band_Liste_select.
parent._gen_filter((byte) (0));
break;

case 34:
this.state = 1;
_list_bandsel = (anywheresoftware.b4a.objects.collections.List) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("2119930893","Fertig",0);
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
// Cancel hands back btn_Band_Liste_select itself, so the result is read from a copy.
if (_list_bandsel.IsInitialized()) { 
_list_bandsel = anywheresoftware.b4a.keywords.Common.ArrayToList(_list_bandsel.getObject().toArray());};
// Cleared before the loop refills it, so a band that is no longer among the current candidates
// drops out of the selection.
parent._btn_band_liste_select.Clear();
break;

case 35:
this.state = 19;
// State 35 tests the loop bound, state 36 advances _j; the same pattern drives the second loop
// through states 37 and 38.
if ((step14 > 0 && _j <= limit14) || (step14 < 0 && _j >= limit14)) this.state = 6;
break;

case 36:
this.state = 35;
_j = ((int)(0 + _j + step14));
break;

case 37:
this.state = 31;
if ((step26 > 0 && _i <= limit26) || (step26 < 0 && _i >= limit26)) this.state = 24;
break;

case 38:
this.state = 37;
_i = ((int)(0 + _i + step26));
break;

            }
        }
    }
}
public void  _complete(anywheresoftware.b4a.objects.collections.List _l) throws Exception{
}
/**
 * Shows four localized help lines in an HTML message box with a localized title and an o.K.
 * button, each line paired with "-"; the state machine then waits for the box to close and stores
 * its integer result in _complete.
 */
public void  _btn_bzb_filter_hlp_click() throws Exception{
ResumableSub_btn_BzB_Filter_Hlp_Click rsub = new ResumableSub_btn_BzB_Filter_Hlp_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_btn_BzB_Filter_Hlp_Click extends BA.ResumableSub {
public ResumableSub_btn_BzB_Filter_Hlp_Click(b4j.udxlog_win.tablogfilter parent) {
this.parent = parent;
}
b4j.udxlog_win.tablogfilter parent;
anywheresoftware.b4a.objects.collections.List _liste = null;
int _complete = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_liste = new anywheresoftware.b4a.objects.collections.List();
_liste.Initialize();
_liste.Add((Object)(new String[]{parent._main._loc._localize("txt_BzB_hlp_1"),"-"}));
_liste.Add((Object)(new String[]{parent._main._loc._localize("txt_BzB_hlp_2"),"-"}));
_liste.Add((Object)(new String[]{parent._main._loc._localize("txt_BzB_hlp_3"),"-"}));
_liste.Add((Object)(new String[]{parent._main._loc._localize("txt_BzB_hlp_4"),"-"}));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._servicemodul._msgbox_html(_liste,parent._main._loc._localize("txt_BzB_lbl")+" "+parent._main._loc._localize("txt_menue_4"),"o.K.","","","",parent._root));
this.state = 1;
return;

case 1:
this.state = -1;
_complete = (Integer) result[0];
break;

            }
        }
    }
}
/**
 * Closes the page without rebuilding varFilter, so the filter from the last gen_Filter call
 * remains in Starter.
 */
public String  _btn_cancel_click() throws Exception{
_b4xpages._closepage(this);
return "";
}
/**
 * Clears every criteria box through KillSpinner plus both date boxes, clears the to-operator, sets
 * the from-operator to its first entry "=", then rebuilds varFilter. The band selection is not
 * touched, so ml 0 still adds the chosen bands.
 */
public String  _btn_clearfilter_click() throws Exception{
_killspinner();
_spn_datum._setselectedindex((int) (-1));
_spn_bisdatum._setselectedindex((int) (-1));
_spn_flt_bis._setselectedindex((int) (-1));
_spn_flt_von._setselectedindex((int) (0));
_gen_filter((byte) (0));
return "";
}
public String  _btn_ed_actberg_click() throws Exception{
// Selects the entry whose text equals the main page's current vomBerg label.
_spn_vomberg._setselectedindex(_spn_vomberg._indexof(_b4xpages._mainpage()._lbl_vomberg.getText()));
return "";
}
public String  _btn_ed_today_click() throws Exception{
// Selects the entry whose text equals the date shown on the main page.
_spn_datum._setselectedindex(_spn_datum._indexof(_b4xpages._mainpage()._lbl_datum.getText()));
return "";
}
/**
 * Shows four localized GMA upload help lines joined by line breaks, under a localized title.
 */
public String  _btn_gma_upload_hlp_click() throws Exception{
_xui.MsgboxAsync(ba,""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._loc._localize("txt_Exp_GMA_hlp"))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._loc._localize("txt_Exp_GMA_hlp_1"))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._loc._localize("txt_Exp_GMA_hlp_2"))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_main._loc._localize("txt_Exp_GMA_hlp_3"))+"\n",_main._loc._localize("txt_menue_4"));
return "";
}
/**
 * Replaces every field with a new wrapper and resets the texts and sizes; the collections are
 * initialized later by B4XPage_Created, Fill_Spinner_Norm and gen_Filter.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_fx = new anywheresoftware.b4j.objects.JFX();
_spn_vomberg = new b4j.udxlog_win.b4xcombobox();
_spn_zumberg = new b4j.udxlog_win.b4xcombobox();
_btn_band = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_band_liste = new anywheresoftware.b4a.objects.collections.List();
_btn_band_liste_select = new anywheresoftware.b4a.objects.collections.List();
_spn_mode = new b4j.udxlog_win.b4xcombobox();
_spn_flt_von = new b4j.udxlog_win.b4xcombobox();
_spn_flt_bis = new b4j.udxlog_win.b4xcombobox();
_btn_ed_today = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_ed_actberg = new anywheresoftware.b4j.objects.ButtonWrapper();
_lbl_bzb_filter = new anywheresoftware.b4j.objects.LabelWrapper();
_btn_bzb_filter_hlp = new anywheresoftware.b4j.objects.ButtonWrapper();
_lbl_ed_gma_upload = new anywheresoftware.b4j.objects.LabelWrapper();
_btn_gma_upload_hlp = new anywheresoftware.b4j.objects.ButtonWrapper();
_lbl_ed_qsl_send = new anywheresoftware.b4j.objects.LabelWrapper();
_chk_flt_qsl_rcvd = new anywheresoftware.b4j.objects.CheckboxWrapper();
_btn_anwenden = new anywheresoftware.b4j.objects.ButtonWrapper();
_spn_merker = new anywheresoftware.b4a.objects.collections.Map();
_filtersi = new anywheresoftware.b4a.objects.collections.Map();
_vartxtleer = "";
_vartxtnichtleer = "";
_btn_cancel = new anywheresoftware.b4j.objects.ButtonWrapper();
_spn_datum = new b4j.udxlog_win.b4xcombobox();
_spn_bisdatum = new b4j.udxlog_win.b4xcombobox();
_spn_call = new b4j.udxlog_win.b4xcombobox();
_spn_bzb_filter = new b4j.udxlog_win.b4xcombobox();
_spn_gma_upload = new b4j.udxlog_win.b4xcombobox();
_spn_flt_qsl_send = new b4j.udxlog_win.b4xcombobox();
_rb_sortdate_1 = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
_rb_sortdate_2 = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
_mapfilter = new anywheresoftware.b4a.objects.collections.Map();
_btn_clearfilter = new anywheresoftware.b4j.objects.ButtonWrapper();
_h = 0;
_w = 0;
return "";
}
/**
 * Appends the distinct values of column _feld to _lst without clearing it first, then shows them
 * comma-joined on the band button.
 */
public String  _fill_liste(anywheresoftware.b4j.objects.SQL _sql,anywheresoftware.b4a.objects.collections.List _lst,String _feld,String _where,boolean _notdoppelt) throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursor = null;
String _sql_string = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sql_string_sb = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _j = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2119799809","------------------------",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119799810","fill_Liste",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119799811","Spinner (Feld): "+_feld,0);
_sql_string_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sql_string_sb.Initialize();
// varFilter is rebuilt with ml 0 before it is read below, so the condition includes the current
// band selection.
_gen_filter((byte) (0));
// UPPER folds values that differ only in case into one entry, for example ab and AB give a single
// AB.
if (_notdoppelt) { 
_sql_string_sb.Append("SELECT DISTINCT UPPER("+_feld+") FROM log");
 }else {
_sql_string_sb.Append("SELECT DISTINCT "+_feld+" FROM log");
 };
// The filter is left out when the column is Datum, so the date lists always offer every date in
// the log.
if ((anywheresoftware.b4a.keywords.Common.Not((_starter._varfilter).equals("")) && anywheresoftware.b4a.keywords.Common.Not(_feld.equals("Datum")))) { 
_sql_string_sb.Append(" WHERE "+_starter._varfilter+" COLLATE NOCASE");
 };
// The closing parenthesis of UPPER( is appended together with the sort direction below.
_sql_string_sb.Append(" ORDER By UPPER("+_feld);
if (_feld.equals("Datum")) { 
// Only Datum follows the radio buttons; every other column sorts ascending.
if (_rb_sortdate_1.getSelected()) { 
_sql_string_sb.Append(") asc");
 }else {
_sql_string_sb.Append(") desc");
 };
 }else {
_sql_string_sb.Append(") asc");
 };
_sql_string = _sql_string_sb.ToString();
anywheresoftware.b4a.keywords.Common.LogImpl("2119799836","fill_Liste query: "+_sql_string,0);
_cursor = _sql.ExecQuery(_sql_string);
while (_cursor.NextRow()) {
// Empty and single-space values are skipped, so they never appear as choices.
if ((_cursor.GetString2((int) (0)).equals("") == false && _cursor.GetString2((int) (0)).equals(" ") == false)) { 
// dates stored as yyyyMMdd are shown in display format
if (_cursor.GetString2((int) (0)).length()==8 && _feld.equals("Datum")) { 
_lst.Add((Object)(_servicemodul._datumformatieren(_cursor.GetString2((int) (0)))));
 }else {
_lst.Add((Object)(_cursor.GetString2((int) (0))));
 };
 };
 }
;
_cursor.Close();
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
// Each listed value is logged and joined with ", " into the band button text, for example "20m,
// 40m".
if (_lst.IsInitialized()) { 
anywheresoftware.b4a.keywords.Common.LogImpl("2119799860",BA.NumberToString(_lst.getSize()),0);
{
final int step21 = 1;
final int limit21 = (int) (_lst.getSize()-1);
for (_j = (int) (0) ; (step21 > 0 && _j <= limit21) || (step21 < 0 && _j >= limit21); _j = ((int)(0 + _j + step21))) {
anywheresoftware.b4a.keywords.Common.LogImpl("2119799863",""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_j))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_lst.Get(_j))+"",0);
if (_j>0) { 
_sb.Append(", ");
 };
_sb.Append(BA.ObjectToString(_lst.Get(_j)));
 }
};
 };
_btn_band.setText(_sb.ToString());
return "";
}
/**
 * Runs the same query as fill_Liste but after gen_Filter(2), so selected bands do not narrow the
 * result, and returns the values in a new list instead of touching the band button.
 */
public anywheresoftware.b4a.objects.collections.List  _fill_liste_return(anywheresoftware.b4j.objects.SQL _sql,String _feld,String _where,boolean _notdoppelt) throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursor = null;
anywheresoftware.b4a.objects.collections.List _liste = null;
String _sql_string = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sql_string_sb = null;
anywheresoftware.b4a.keywords.Common.LogImpl("2119865345","------------------------",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119865346","fill_Liste_Return",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119865347","Spinner (Feld): "+_feld,0);
_sql_string_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sql_string_sb.Initialize();
_gen_filter((byte) (2));
if (_notdoppelt) { 
_sql_string_sb.Append("SELECT DISTINCT UPPER("+_feld+") FROM log");
 }else {
_sql_string_sb.Append("SELECT DISTINCT "+_feld+" FROM log");
 };
if ((anywheresoftware.b4a.keywords.Common.Not((_starter._varfilter).equals("")) && anywheresoftware.b4a.keywords.Common.Not(_feld.equals("Datum")))) { 
_sql_string_sb.Append(" WHERE "+_starter._varfilter+" COLLATE NOCASE");
 };
_sql_string_sb.Append(" ORDER By UPPER("+_feld);
if (_feld.equals("Datum")) { 
if (_rb_sortdate_1.getSelected()) { 
_sql_string_sb.Append(") asc");
 }else {
_sql_string_sb.Append(") desc");
 };
 }else {
_sql_string_sb.Append(") asc");
 };
_sql_string = _sql_string_sb.ToString();
anywheresoftware.b4a.keywords.Common.LogImpl("2119865372","fill_Liste query: "+_sql_string,0);
_cursor = _sql.ExecQuery(_sql_string);
_liste = new anywheresoftware.b4a.objects.collections.List();
_liste.Initialize();
while (_cursor.NextRow()) {
if ((_cursor.GetString2((int) (0)).equals("") == false && _cursor.GetString2((int) (0)).equals(" ") == false)) { 
if (_cursor.GetString2((int) (0)).length()==8 && _feld.equals("Datum")) { 
_liste.Add((Object)(_servicemodul._datumformatieren(_cursor.GetString2((int) (0)))));
 }else {
_liste.Add((Object)(_cursor.GetString2((int) (0))));
 };
 };
 }
;
_cursor.Close();
return _liste;
}
/**
 * Refills one combo box with the distinct values of column _feld under the current filter while
 * keeping its selection. Entry 0 is always an empty string, so index 0 means no value. Other
 * methods rely on this when they count only indexes above 0 as a real selection.
 */
public String  _fill_spinner_filter(anywheresoftware.b4j.objects.SQL _sql,b4j.udxlog_win.b4xcombobox _spn,String _feld,String _where,boolean _notdoppelt) throws Exception{
String _selitem = "";
boolean _selitemexist = false;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursor = null;
anywheresoftware.b4a.objects.collections.List _liste = null;
String _sql_string = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sql_string_sb = null;
anywheresoftware.b4a.keywords.Common.LogImpl("2119734273","------------------------",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119734274","fill_Spinner_Filter",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119734275","Spinner (Feld): "+_feld,0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119734276","Selected Index: "+BA.NumberToString(_spn._getselectedindex()),0);
_selitem = "";
_sql_string_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_selitemexist = anywheresoftware.b4a.keywords.Common.False;
// A box without items or without a selection leaves _selitem as "", so the reselect further down
// lands on the blank entry.
if (_spn._getsize()>0 && _spn._getselectedindex()>=0) { 
_selitem = _spn._getselecteditem();
// wildcard and empty/not-empty selections are not in the query result and must be re-added
if (_spn._getselecteditem().contains("%") || _spn._getselecteditem().contains("*") || _spn._getselecteditem().equals(_vartxtleer) || _spn._getselecteditem().equals(_vartxtnichtleer)) { 
_selitemexist = anywheresoftware.b4a.keywords.Common.True;
 };
 };
anywheresoftware.b4a.keywords.Common.LogImpl("2119734288","selItem: "+_selitem,0);
// Only these four columns consult the marker keys; for any other column only a wildcard or empty
// or not-empty selection is carried over.
switch (BA.switchObjectToInt(_feld,"vomBerg","zumBerg","Call","Band")) {
case 0: {
if (_spn_merker.ContainsKey((Object)("ed_vomBerg"))) { 
_selitemexist = anywheresoftware.b4a.keywords.Common.True;
 };
if (_spn_merker.ContainsKey((Object)("m_vomBerg"))) { 
_selitemexist = anywheresoftware.b4a.keywords.Common.True;
 };
 break; }
case 1: {
if (_spn_merker.ContainsKey((Object)("ed_zumBerg"))) { 
_selitemexist = anywheresoftware.b4a.keywords.Common.True;
 };
if (_spn_merker.ContainsKey((Object)("m_zumBerg"))) { 
_selitemexist = anywheresoftware.b4a.keywords.Common.True;
 };
 break; }
case 2: {
if (_spn_merker.ContainsKey((Object)("ed_Call"))) { 
_selitemexist = anywheresoftware.b4a.keywords.Common.True;
 };
if (_spn_merker.ContainsKey((Object)("m_Call"))) { 
_selitemexist = anywheresoftware.b4a.keywords.Common.True;
 };
 break; }
case 3: {
if (_spn_merker.ContainsKey((Object)("ed_Band"))) { 
_selitemexist = anywheresoftware.b4a.keywords.Common.True;
 };
if (_spn_merker.ContainsKey((Object)("m_Band"))) { 
_selitemexist = anywheresoftware.b4a.keywords.Common.True;
 };
 break; }
}
;
_sql_string_sb.Initialize();
// varFilter is rebuilt from every box, including this one, so the list is narrowed by its own
// selection: with Call AB selected, only calls starting with AB come back.
_gen_filter((byte) (0));
if (_notdoppelt) { 
_sql_string_sb.Append("SELECT DISTINCT UPPER("+_feld+") FROM log");
 }else {
_sql_string_sb.Append("SELECT DISTINCT "+_feld+" FROM log");
 };
if ((anywheresoftware.b4a.keywords.Common.Not((_starter._varfilter).equals("")) && anywheresoftware.b4a.keywords.Common.Not(_feld.equals("Datum")))) { 
_sql_string_sb.Append(" WHERE "+_starter._varfilter+" COLLATE NOCASE");
 };
_sql_string_sb.Append(" ORDER By UPPER("+_feld);
if (_feld.equals("Datum")) { 
if (_rb_sortdate_1.getSelected()) { 
_sql_string_sb.Append(") asc");
 }else {
_sql_string_sb.Append(") desc");
 };
 }else {
_sql_string_sb.Append(") asc");
 };
// Example with _feld "Call", _notdoppelt true and filter "Mode='CW' ": SELECT DISTINCT UPPER(Call)
// FROM log WHERE Mode='CW'  COLLATE NOCASE ORDER By UPPER(Call) asc.
_sql_string = _sql_string_sb.ToString();
anywheresoftware.b4a.keywords.Common.LogImpl("2119734333","fill_Spinner query: "+_sql_string,0);
_liste = new anywheresoftware.b4a.objects.collections.List();
_liste.Initialize();
_liste.Add((Object)(""));
_cursor = _sql.ExecQuery(_sql_string);
while (_cursor.NextRow()) {
if ((_cursor.GetString2((int) (0)).equals("") == false && _cursor.GetString2((int) (0)).equals(" ") == false)) { 
if (_cursor.GetString2((int) (0)).length()==8 && _feld.equals("Datum")) { 
_liste.Add((Object)(_servicemodul._datumformatieren(_cursor.GetString2((int) (0)))));
 }else {
_liste.Add((Object)(_cursor.GetString2((int) (0))));
 };
 };
 }
;
_cursor.Close();
// A carried-over selection is appended after the query rows; addSpinnerDefault later finds it with
// IndexOf and does not add it twice.
if (_selitemexist) { 
_liste.Add((Object)(_selitem));};
_spn._setitems(_liste);
// Reselection failures are logged and swallowed; the box keeps the new list.
try { 
_spn._setselectedindex(_spn._indexof(_selitem));
 } 
       catch (Exception e78) {
			ba.setLastException(e78);
anywheresoftware.b4a.keywords.Common.LogImpl("2119734360",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
return "";
}
/**
 * Refreshes every criteria box in a fixed order, each refill rebuilding varFilter from all boxes
 * at that moment, so a box refilled early sees later boxes' selections as they were before their
 * own refill. Only Call folds case, only vomBerg, zumBerg and Mode get the wildcard and empty
 * entries, both date boxes list the Datum column, and the band list and button text are rebuilt
 * last.
 */
public String  _fill_spinner_norm() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("2119603201","Fill_Spinner_Norm",0);
// The log database is opened only when it is not open yet and both the path and file name are set;
// otherwise the queries run on sql_LV as it is.
if (anywheresoftware.b4a.keywords.Common.Not(_main._page_logview._sql_lv.IsInitialized()) && _main._page_logview._vartoopenphat.equals("")==false && _main._page_logview._vartoopenfile.equals("")==false) { 
_main._page_logview._sql_open();
 };
_fill_spinner_filter(_main._page_logview._sql_lv,_spn_vomberg,"vomBerg",_starter._varfilter,anywheresoftware.b4a.keywords.Common.False);
_addspinnerdefault(_spn_vomberg);
_fill_spinner_filter(_main._page_logview._sql_lv,_spn_zumberg,"zumBerg",_starter._varfilter,anywheresoftware.b4a.keywords.Common.False);
_addspinnerdefault(_spn_zumberg);
_fill_spinner_filter(_main._page_logview._sql_lv,_spn_call,"Call",_starter._varfilter,anywheresoftware.b4a.keywords.Common.True);
_fill_spinner_filter(_main._page_logview._sql_lv,_spn_datum,"Datum",_starter._varfilter,anywheresoftware.b4a.keywords.Common.False);
_fill_spinner_filter(_main._page_logview._sql_lv,_spn_bisdatum,"Datum",_starter._varfilter,anywheresoftware.b4a.keywords.Common.False);
_fill_spinner_filter(_main._page_logview._sql_lv,_spn_mode,"Mode",_starter._varfilter,anywheresoftware.b4a.keywords.Common.False);
_addspinnerdefault(_spn_mode);
// Re-initialized to empty because fill_Liste appends to the list it is given.
_btn_band_liste.Initialize();
anywheresoftware.b4a.keywords.Common.LogImpl("2119603219","btn_Band_Liste 1 l\u00e4nge: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_btn_band_liste.getSize()))+"",0);
_fill_liste(_main._page_logview._sql_lv,_btn_band_liste,"Band",_starter._varfilter,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("2119603221","btn_Band_Liste 2 l\u00e4nge: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_btn_band_liste.getSize()))+"",0);
return "";
}
// ml=0 builds the full filter including the selected bands, ml=2 leaves the bands out
public String  _gen_filter(byte _ml) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _bandlist = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _bandsb = null;
boolean _fehler = false;
String _selitem = "";
String _s = "";
int _j = 0;
String _p = "";
String _p2 = "";
String _datum = "";
String _datumzum = "";
String[] _expl = null;
anywheresoftware.b4a.keywords.Common.LogImpl("2119996417","gen_Filter "+BA.NumberToString(_ml),0);
// Reads every box once under its own try, snapshots the selections into FilterSI, then appends
// conditions for vomBerg, zumBerg, Call, Mode, Band, the two dates, GMA upload, QSL sent and QSL
// received, joined with AND.
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_filtersi.Initialize();
_sb.Initialize();
// Cleared at the start and set again only at the end, so an exception that escapes below leaves
// varFilter empty.
_starter._varfilter = "";
_selitem = "";
_fehler = anywheresoftware.b4a.keywords.Common.False;
// Each getter is called here only to find boxes whose selection cannot be read; such a box is
// cleared to -1 so the snapshot below reads it without failing.
try { 
anywheresoftware.b4a.keywords.Common.LogImpl("2119996436",BA.NumberToString(_spn_vomberg._getselectedindex()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996437",_spn_vomberg._getselecteditem(),0);
_selitem = _spn_vomberg._getselecteditem();
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996440","Fehler, vomBerg",0);
_spn_vomberg._setselectedindex((int) (-1));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
try { 
_selitem = _spn_zumberg._getselecteditem();
 } 
       catch (Exception e13) {
			ba.setLastException(e13);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996444","Fehler, zumBerg",0);
_spn_zumberg._setselectedindex((int) (-1));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
try { 
_selitem = _spn_datum._getselecteditem();
 } 
       catch (Exception e16) {
			ba.setLastException(e16);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996445","Fehler, Datum",0);
_spn_datum._setselectedindex((int) (-1));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
try { 
_selitem = _spn_bisdatum._getselecteditem();
 } 
       catch (Exception e19) {
			ba.setLastException(e19);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996446","Fehler, bisDatum",0);
_spn_bisdatum._setselectedindex((int) (-1));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
try { 
_selitem = _spn_mode._getselecteditem();
 } 
       catch (Exception e22) {
			ba.setLastException(e22);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996447","Fehler, Mode",0);
_spn_mode._setselectedindex((int) (-1));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
try { 
_selitem = _spn_flt_von._getselecteditem();
 } 
       catch (Exception e25) {
			ba.setLastException(e25);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996448","Fehler, flt_von",0);
_spn_flt_von._setselectedindex((int) (-1));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
try { 
_selitem = _spn_flt_bis._getselecteditem();
 } 
       catch (Exception e28) {
			ba.setLastException(e28);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996449","Fehler, flt_bis",0);
_spn_flt_bis._setselectedindex((int) (-1));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
try { 
_selitem = _spn_bzb_filter._getselecteditem();
 } 
       catch (Exception e31) {
			ba.setLastException(e31);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996450","Fehler, spn_BzB_Filter",0);
_spn_bzb_filter._setselectedindex((int) (-1));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
try { 
_selitem = _spn_gma_upload._getselecteditem();
 } 
       catch (Exception e34) {
			ba.setLastException(e34);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996451","Fehler, spn_GMA_Upload",0);
_spn_gma_upload._setselectedindex((int) (-1));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
try { 
_selitem = _spn_flt_qsl_send._getselecteditem();
 } 
       catch (Exception e37) {
			ba.setLastException(e37);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996452","Fehler, spn_flt_QSL_Send",0);
_spn_flt_qsl_send._setselectedindex((int) (-1));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
anywheresoftware.b4a.keywords.Common.LogImpl("2119996453",_selitem,0);
// BzB is preset to -1 so the later numeric checks always have a value, even when the switch below
// stores nothing.
_filtersi.Put((Object)("BzB"),(Object)(-1));
// ml 0 and ml 2 both fill the snapshot and differ only in the Band entry.
switch (BA.switchObjectToInt(_ml,(byte) (0),(byte) (2),(byte) (1))) {
case 0: 
case 1: {
// A failing getter stores "" for that column, which makes the condition step below skip it.
try { 
_filtersi.Put((Object)("vomBerg"),(Object)(_spn_vomberg._getselecteditem()));
 } 
       catch (Exception e46) {
			ba.setLastException(e46);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996463","Fehler Put vomBerg",0);
_filtersi.Put((Object)("vomBerg"),(Object)(""));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
try { 
_filtersi.Put((Object)("zumBerg"),(Object)(_spn_zumberg._getselecteditem()));
 } 
       catch (Exception e51) {
			ba.setLastException(e51);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996467","Fehler Put zumBerg",0);
_filtersi.Put((Object)("zumBerg"),(Object)(""));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
try { 
_filtersi.Put((Object)("Call"),(Object)(_spn_call._getselecteditem()));
 } 
       catch (Exception e56) {
			ba.setLastException(e56);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996468","Fehler Put Call",0);
_filtersi.Put((Object)("Call"),(Object)(""));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
try { 
_filtersi.Put((Object)("Datum"),(Object)(_spn_datum._getselecteditem()));
 } 
       catch (Exception e61) {
			ba.setLastException(e61);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996469","Fehler Put Datum",0);
_filtersi.Put((Object)("Datum"),(Object)(""));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
try { 
_filtersi.Put((Object)("BisDatum"),(Object)(_spn_bisdatum._getselecteditem()));
 } 
       catch (Exception e66) {
			ba.setLastException(e66);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996470","Fehler Put BisDatum",0);
_filtersi.Put((Object)("BisDatum"),(Object)(""));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
try { 
_filtersi.Put((Object)("Mode"),(Object)(_spn_mode._getselecteditem()));
 } 
       catch (Exception e71) {
			ba.setLastException(e71);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996471","Fehler Put Mode",0);
_filtersi.Put((Object)("Mode"),(Object)(""));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
// Chosen bands are joined with ";", for example 20m and 40m become "20m;40m".
if (_ml==0) { 
try { 
_bandlist = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_bandlist.Initialize();
{
final int step81 = 1;
final int limit81 = (int) (_btn_band_liste_select.getSize()-1);
for (_j = (int) (0) ; (step81 > 0 && _j <= limit81) || (step81 < 0 && _j >= limit81); _j = ((int)(0 + _j + step81))) {
if (_j>0) { 
_bandlist.Append(";");};
_bandlist.Append(BA.ObjectToString(_btn_band_liste_select.Get(_j)));
 }
};
_filtersi.Put((Object)("Band"),(Object)(_bandlist.ToString()));
 } 
       catch (Exception e90) {
			ba.setLastException(e90);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996482","Fehler Put Band",0);
_filtersi.Put((Object)("Band"),(Object)(""));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
_filtersi.Put((Object)("Band"),(Object)(""));
 };
// With no operator chosen the date test falls back to equality.
if (_spn_flt_von._getselectedindex()<0) { 
_filtersi.Put((Object)("flt_von"),(Object)("="));
 }else {
_filtersi.Put((Object)("flt_von"),(Object)(_spn_flt_von._getselecteditem()));
 };
if (_spn_flt_bis._getselectedindex()<0) { 
_filtersi.Put((Object)("flt_bis"),(Object)("="));
 }else {
_filtersi.Put((Object)("flt_bis"),(Object)(_spn_flt_bis._getselecteditem()));
 };
// BzB, GMA_UP and QSL_Send store the selected index rather than the text.
try { 
_filtersi.Put((Object)("BzB"),(Object)(_spn_bzb_filter._getselectedindex()));
 } 
       catch (Exception e110) {
			ba.setLastException(e110);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996496","Fehler Put spn_BzB_Filter",0);
_filtersi.Put((Object)("BzB"),(Object)(-1));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
try { 
_filtersi.Put((Object)("GMA_UP"),(Object)(_spn_gma_upload._getselectedindex()));
 } 
       catch (Exception e116) {
			ba.setLastException(e116);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996497","Fehler Put spn_GMA_Upload",0);
_filtersi.Put((Object)("GMA_UP"),(Object)(-1));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
try { 
_filtersi.Put((Object)("QSL_Send"),(Object)(_spn_flt_qsl_send._getselectedindex()));
 } 
       catch (Exception e123) {
			ba.setLastException(e123);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996498","Fehler Put spn_flt_QSL_Send",0);
_filtersi.Put((Object)("QSL_Send"),(Object)(-1));
_fehler = anywheresoftware.b4a.keywords.Common.True;
 };
 break; }
}
;
anywheresoftware.b4a.keywords.Common.LogImpl("2119996515","FilterSI....",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996516",BA.ObjectToString(_filtersi),0);
{
final int step138 = 1;
final int limit138 = (int) (3);
for (_j = (int) (1) ; (step138 > 0 && _j <= limit138) || (step138 < 0 && _j >= limit138); _j = ((int)(0 + _j + step138))) {
// with a BzB selection only the call filter is applied besides it
if (BA.ObjectToNumber(_filtersi.Get((Object)("BzB")))>0) { 
// Setting _j to 3 makes this pass handle Call and then ends the loop, so both summit columns get
// only the non-empty test.
_sb.Append("vomberg <>'' AND zumBerg <>'' ");
_j = (int) (3);
 };
switch (BA.switchObjectToInt(_j,(int) (1),(int) (2),(int) (3))) {
case 0: {
_s = "vomBerg";
 break; }
case 1: {
_s = "zumBerg";
 break; }
case 2: {
_s = "Call";
 break; }
}
;
// An empty snapshot value means no condition for that column.
if ((_filtersi.Get((Object)(_s))).equals("") == false) { 
switch (BA.switchObjectToInt(_filtersi.Get((Object)(_s)),"*",_vartxtleer,_vartxtnichtleer)) {
case 0: {
_p2 = _s+" LIKE '%' ";
 break; }
case 1: {
_p2 = _s+" ='' ";
 break; }
case 2: {
_p2 = _s+" <>'' ";
 break; }
default: {
// Quotes are doubled; text is matched as a prefix, and * inside it becomes %. Example: "AB*1"
// gives "Call LIKE 'AB%1%' ", while "AB" gives "Call LIKE 'AB%' ".
_p = BA.ObjectToString(_filtersi.Get((Object)(_s))).replace("'","''");
if (_p.contains("*")) { 
// The %% collapse covers a trailing *, for example "AB*" gives "Call LIKE 'AB%' ".
_p2 = (_s+" LIKE '"+_p.replace("*","%")+"%' ").replace("%%","%");
 }else {
_p2 = _s+" LIKE '"+_p+"%' ";
 };
 }
}
;
if ((_p2).equals("") == false) { 
if (_sb.getLength()>0) { 
_sb.Append(" AND ");};
_sb.Append(_p2);
 };
 };
 }
};
// Unlike the three columns above, Mode is compared exactly, for example CW gives "Mode='CW' ".
if ((_filtersi.Get((Object)("Mode"))).equals("") == false) { 
switch (BA.switchObjectToInt(_filtersi.Get((Object)("Mode")),"*",_vartxtleer,_vartxtnichtleer)) {
case 0: {
_p2 = "Mode LIKE '%' ";
 break; }
case 1: {
_p2 = "Mode ='' ";
 break; }
case 2: {
_p2 = "Mode <>'' ";
 break; }
default: {
_p2 = "Mode='"+BA.ObjectToString(_filtersi.Get((Object)("Mode"))).replace("'","''")+"' ";
 break; }
}
;
if ((_p2).equals("") == false) { 
if (_sb.getLength()>0) { 
_sb.Append(" AND ");};
_sb.Append(_p2);
 };
 };
// With ml 2 the Band entry is "", so no band condition is added.
if ((_filtersi.Get((Object)("Band"))).equals("") == false) { 
_p = BA.ObjectToString(_filtersi.Get((Object)("Band")));
if (_p.contains(";")) { 
// several bands: Band='a' OR Band='b' ...
_expl = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_p);
_bandsb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_bandsb.Initialize();
{
final int step172 = 1;
final int limit172 = (int) (_expl.length-1);
for (_j = (int) (0) ; (step172 > 0 && _j <= limit172) || (step172 < 0 && _j >= limit172); _j = ((int)(0 + _j + step172))) {
// Example: "20m;40m" becomes "(Band='20m' OR Band='40m')", bracketed so the OR stays inside the
// surrounding AND chain.
_bandsb.Append("Band='").Append(_expl[_j].replace("'","''")).Append("'");
if (_j<_expl.length-1) { 
_bandsb.Append(" OR ");};
 }
};
_p2 = "("+_bandsb.ToString()+")";
 }else {
// "all" in any case, ignoring surrounding spaces, or "*" matches every band.
if ((_p.toLowerCase().trim()).equals("all") || (_p).equals("*")) { 
_p2 = "Band LIKE '%' ";
 }else {
_p2 = "Band='"+_p.replace("'","''")+"' ";
 };
 };
if ((_p2).equals("") == false) { 
if (_sb.getLength()>0) { 
_sb.Append(" AND ");};
_sb.Append(_p2);
 };
 };
// _expl is reset to an empty array before the date parts reuse it.
_expl = new String[(int) (0)];
java.util.Arrays.fill(_expl,"");
// dates are split by the configured separator and rebuilt as yyyyMMdd
if ((_filtersi.Get((Object)("Datum"))).equals("") == false) { 
// The separator is escaped with a backslash because Split takes a regex, and the parts are
// reordered by the configured positions; a dd.MM.yyyy text with year position 2, month 1 and day 0
// becomes yyyyMMdd.
_expl = anywheresoftware.b4a.keywords.Common.Regex.Split("\\"+_starter._vardatumtrenn,BA.ObjectToString(_filtersi.Get((Object)("Datum"))));
_datum = _expl[_starter._vardatumposy]+_expl[_starter._vardatumposm]+_expl[_starter._vardatumposd];
if (_sb.getLength()>0) { 
_sb.Append(" AND ");};
// The from-operator joins column and date, giving for example Datum>='yyyyMMdd'.
_sb.Append("Datum"+BA.ObjectToString(_filtersi.Get((Object)("flt_von")))+"'"+_datum.replace("'","''")+"' ");
 };
if ((_filtersi.Get((Object)("BisDatum"))).equals("") == false) { 
_expl = anywheresoftware.b4a.keywords.Common.Regex.Split("\\"+_starter._vardatumtrenn,BA.ObjectToString(_filtersi.Get((Object)("BisDatum"))));
_datumzum = _expl[_starter._vardatumposy]+_expl[_starter._vardatumposm]+_expl[_starter._vardatumposd];
if (_sb.getLength()>0) { 
_sb.Append(" AND ");};
// The to-operator joins the second bound, so choosing >= and <= gives a closed date range.
_sb.Append("Datum"+BA.ObjectToString(_filtersi.Get((Object)("flt_bis")))+"'"+_datumzum.replace("'","''")+"' ");
 };
try { 
if ((_filtersi.Get((Object)("GMA_UP"))).equals("") == false) { 
// The joining AND is written only for an index above 0; index 1 asks for an empty GMA_Upload, 2
// for a non-empty one, and 3 for values ending in E after at least one character, because _ in
// LIKE matches any single character.
if (_sb.getLength()>0 && BA.ObjectToNumber(_filtersi.GetDefault((Object)("GMA_UP"),(Object)(-1)))>0) { 
_sb.Append(" AND ");};
switch (BA.switchObjectToInt(_filtersi.GetDefault((Object)("GMA_UP"),(Object)(-1)),1,2,3)) {
case 0: {
_sb.Append(" GMA_Upload = ''");
 break; }
case 1: {
_sb.Append(" GMA_Upload <> ''");
 break; }
case 2: {
_sb.Append(" GMA_Upload LIKE '%_E'");
 break; }
}
;
 };
 } 
       catch (Exception e193) {
			ba.setLastException(e193);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996635","Fehler bei FilterSI.GET, GMA_UP",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996636",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
try { 
// The condition and its joining AND come from the selected text. That text is upper-cased, cut at
// the first ";" and trimmed, then matched anywhere in QSL_SND.
_expl = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_spn_flt_qsl_send._getselecteditem().toUpperCase());
if (_expl.length<0) { 
_expl[(int) (0)] = "";};
if (_expl[(int) (0)].trim().length()>0) { 
if (_sb.getLength()>0) { 
_sb.Append(" AND ");};
_sb.Append(" QSL_SND LIKE '%"+_expl[(int) (0)].trim().replace("'","''")+"%'");};
 } 
       catch (Exception e207) {
			ba.setLastException(e207);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996648","Fehler bei FilterSI.GET, QSL SEND",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996649",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
try { 
// The received test is added only when something else is already in the clause, so the checkbox
// alone adds no condition.
if (_sb.getLength()>0 && _chk_flt_qsl_rcvd.getChecked()) { 
_sb.Append(" AND QSL_RCV <>''");
 };
 } 
       catch (Exception e214) {
			ba.setLastException(e214);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996658","Fehler bei FilterSI.GET, QSL RCVD",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996659",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
// With BzB index 2 the fragment ends in GROUP BY vomBerg, zumBerg, so a query using it yields one
// row per summit pair.
if (2==BA.ObjectToNumber(_filtersi.Get((Object)("BzB")))) { 
_sb.Append(" GROUP by vomBerg,zumBerg ");
 };
// The finished fragment is the method's only result; callers read it from Starter rather than from
// a return value.
_starter._varfilter = _sb.ToString();
anywheresoftware.b4a.keywords.Common.LogImpl("2119996668","Filter:",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119996669",_starter._varfilter,0);
return "";
}
public Object  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
/**
 * Clears the non-date criteria boxes; dates, operators and the band selection are left as they
 * are.
 */
public String  _killspinner() throws Exception{
_spn_call._setselectedindex((int) (-1));
_spn_vomberg._setselectedindex((int) (-1));
_spn_zumberg._setselectedindex((int) (-1));
_spn_mode._setselectedindex((int) (-1));
_spn_bzb_filter._setselectedindex((int) (-1));
_spn_gma_upload._setselectedindex((int) (-1));
_spn_flt_qsl_send._setselectedindex((int) (-1));
return "";
}
/**
 * Prepares the page for showing: loads the localized empty and not-empty texts, refills every box,
 * then restores each box from FilterSI by exact text and selects all listed bands.
 */
public String  _logfiltereinstellen() throws Exception{
int _i = 0;
String _s = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _j = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2119537665","LogFilterEinstellen",0);
// These texts must be set before Fill_Spinner_Norm, because addSpinnerDefault appends them to the
// lists it builds.
_vartxtleer = _main._loc._localize("txt_leer");
_vartxtnichtleer = _main._loc._localize("txt_nicht_leer");
_fill_spinner_norm();
// Only a match above index 0 is restored; a value found at the blank entry or not found clears the
// box.
if (_spn_vomberg._indexof(BA.ObjectToString(_filtersi.Get((Object)("vomBerg"))))>0) { 
_spn_vomberg._setselectedindex(_spn_vomberg._indexof(BA.ObjectToString(_filtersi.Get((Object)("vomBerg")))));
 }else {
_spn_vomberg._setselectedindex((int) (-1));
 };
if (_spn_zumberg._indexof(BA.ObjectToString(_filtersi.Get((Object)("zumBerg"))))>0) { 
_spn_zumberg._setselectedindex(_spn_zumberg._indexof(BA.ObjectToString(_filtersi.Get((Object)("zumBerg")))));
 }else {
_spn_zumberg._setselectedindex((int) (-1));
 };
if (_spn_call._indexof(BA.ObjectToString(_filtersi.Get((Object)("Call"))))>0) { 
_spn_call._setselectedindex(_spn_call._indexof(BA.ObjectToString(_filtersi.Get((Object)("Call")))));
 }else {
_spn_call._setselectedindex((int) (-1));
 };
if (_spn_datum._indexof(BA.ObjectToString(_filtersi.Get((Object)("Datum"))))>0) { 
_spn_datum._setselectedindex(_spn_datum._indexof(BA.ObjectToString(_filtersi.Get((Object)("Datum")))));
 }else {
_spn_datum._setselectedindex((int) (-1));
 };
if (_spn_bisdatum._indexof(BA.ObjectToString(_filtersi.Get((Object)("BisDatum"))))>0) { 
_spn_bisdatum._setselectedindex(_spn_bisdatum._indexof(BA.ObjectToString(_filtersi.Get((Object)("BisDatum")))));
 }else {
_spn_bisdatum._setselectedindex((int) (-1));
 };
if (_spn_mode._indexof(BA.ObjectToString(_filtersi.Get((Object)("Mode"))))>0) { 
_spn_mode._setselectedindex(_spn_mode._indexof(BA.ObjectToString(_filtersi.Get((Object)("Mode")))));
 }else {
_spn_mode._setselectedindex((int) (-1));
 };
// "=" sits at index 0 and so is never restored here, but the fallback selects index 0, which is
// "=" again.
if (_spn_flt_von._indexof(BA.ObjectToString(_filtersi.Get((Object)("flt_von"))))>0) { 
_spn_flt_von._setselectedindex(_spn_flt_von._indexof(BA.ObjectToString(_filtersi.Get((Object)("flt_von")))));
 }else {
_spn_flt_von._setselectedindex((int) (0));
 };
// "=" at index 0 leaves the to-operator cleared, which gen_Filter treats as "=".
if (_spn_flt_bis._indexof(BA.ObjectToString(_filtersi.Get((Object)("flt_bis"))))>0) { 
_spn_flt_bis._setselectedindex(_spn_flt_bis._indexof(BA.ObjectToString(_filtersi.Get((Object)("flt_bis")))));
 }else {
_spn_flt_bis._setselectedindex((int) (-1));
 };
// The selection is refilled from the listed bands, so all of them start out chosen, each once.
_btn_band_liste_select.Clear();
{
final int step32 = 1;
final int limit32 = (int) (_btn_band_liste.getSize()-1);
for (_i = (int) (0) ; (step32 > 0 && _i <= limit32) || (step32 < 0 && _i >= limit32); _i = ((int)(0 + _i + step32))) {
_s = BA.ObjectToString(_btn_band_liste.Get(_i));
_btn_band_liste_select.Add((Object)(_s));
 }
};
// The button text lists every selected band separated by ", ".
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
{
final int step40 = 1;
final int limit40 = (int) (_btn_band_liste_select.getSize()-1);
for (_j = (int) (0) ; (step40 > 0 && _j <= limit40) || (step40 < 0 && _j >= limit40); _j = ((int)(0 + _j + step40))) {
if (_j>0) { 
_sb.Append(", ");};
_sb.Append(BA.ObjectToString(_btn_band_liste_select.Get(_j)));
 }
};
_btn_band.setText(_sb.ToString());
return "";
}
/**
 * Refills the lists so the date boxes pick up the new sort direction.
 */
public String  _rb_sortdate_1_selectedchange(boolean _b) throws Exception{
_fill_spinner_norm();
return "";
}
public String  _rb_sortdate_2_selectedchange(boolean _b) throws Exception{
_fill_spinner_norm();
return "";
}
/**
 * Reselects Call, vomBerg, zumBerg, Mode, BzB, GMA upload and QSL sent from the mapFilter snapshot
 * by exact text; the dates and operators are not set here.
 */
public String  _resetspinner() throws Exception{
_spn_call._setselectedindex(_spn_call._indexof(BA.ObjectToString(_mapfilter.Get((Object)("Call")))));
_spn_vomberg._setselectedindex(_spn_vomberg._indexof(BA.ObjectToString(_mapfilter.Get((Object)("vomBerg")))));
_spn_zumberg._setselectedindex(_spn_zumberg._indexof(BA.ObjectToString(_mapfilter.Get((Object)("zumBerg")))));
_spn_mode._setselectedindex(_spn_mode._indexof(BA.ObjectToString(_mapfilter.Get((Object)("Mode")))));
_spn_bzb_filter._setselectedindex(_spn_bzb_filter._indexof(BA.ObjectToString(_mapfilter.Get((Object)("BzB")))));
_spn_gma_upload._setselectedindex(_spn_gma_upload._indexof(BA.ObjectToString(_mapfilter.Get((Object)("GMA_Upload")))));
_spn_flt_qsl_send._setselectedindex(_spn_flt_qsl_send._indexof(BA.ObjectToString(_mapfilter.Get((Object)("QSL_Send")))));
return "";
}
/**
 * Shows the date-change notice if needed, then refills the lists once it completes.
 */
public void  _spn_bisdatum_selectedindexchanged(final int _position) throws Exception{
ResumableSub_spn_bisDatum_SelectedIndexChanged rsub = new ResumableSub_spn_bisDatum_SelectedIndexChanged(this,_position);
rsub.resume(ba, null);
}
public static class ResumableSub_spn_bisDatum_SelectedIndexChanged extends BA.ResumableSub {
public ResumableSub_spn_bisDatum_SelectedIndexChanged(b4j.udxlog_win.tablogfilter parent,int _position) {
this.parent = parent;
this._position = _position;
}
b4j.udxlog_win.tablogfilter parent;
int _position;
boolean _r = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// WarnCangeDate completes with True on every path that reaches its end, so _r is True and the
// refill in state 3 runs.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._warncangedate());
this.state = 7;
return;

case 1:
this.state = 6;
if (_r) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
parent._fill_spinner_norm();
break;

case 6:
this.state = -1;
break;

case 7:
this.state = 1;
_r = (Boolean) result[0];
break;

            }
        }
    }
}
/**
 * Refills the lists so the other boxes narrow to the chosen call.
 */
public String  _spn_call_selectedindexchanged(int _index) throws Exception{
_fill_spinner_norm();
return "";
}
/**
 * After the notice, clears the non-date boxes, refills the lists under the date filter alone,
 * reselects the earlier choices from the snapshot and then discards it.
 */
public void  _spn_datum_selectedindexchanged(final int _position) throws Exception{
ResumableSub_spn_Datum_SelectedIndexChanged rsub = new ResumableSub_spn_Datum_SelectedIndexChanged(this,_position);
rsub.resume(ba, null);
}
public static class ResumableSub_spn_Datum_SelectedIndexChanged extends BA.ResumableSub {
public ResumableSub_spn_Datum_SelectedIndexChanged(b4j.udxlog_win.tablogfilter parent,int _position) {
this.parent = parent;
this._position = _position;
}
b4j.udxlog_win.tablogfilter parent;
int _position;
boolean _r = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._warncangedate());
this.state = 5;
return;

case 1:
this.state = 4;
if (_r) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// Clearing before the refill keeps the old selections out of the rebuilt filter; resetSpinner
// afterwards reselects each old text wherever it still exists in the narrowed lists.
parent._killspinner();
parent._fill_spinner_norm();
parent._resetspinner();
// The snapshot is used only once; the next WarnCangeDate call builds a new one.
parent._mapfilter.Clear();
break;

case 4:
this.state = -1;
break;

case 5:
this.state = 1;
_r = (Boolean) result[0];
break;

            }
        }
    }
}
/**
 * Shows the date-change notice if needed, then refills the lists.
 */
public void  _spn_flt_bis_selectedindexchanged(final int _position) throws Exception{
ResumableSub_spn_flt_bis_SelectedIndexChanged rsub = new ResumableSub_spn_flt_bis_SelectedIndexChanged(this,_position);
rsub.resume(ba, null);
}
public static class ResumableSub_spn_flt_bis_SelectedIndexChanged extends BA.ResumableSub {
public ResumableSub_spn_flt_bis_SelectedIndexChanged(b4j.udxlog_win.tablogfilter parent,int _position) {
this.parent = parent;
this._position = _position;
}
b4j.udxlog_win.tablogfilter parent;
int _position;
boolean _r = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._warncangedate());
this.state = 7;
return;

case 1:
this.state = 6;
if (_r) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
parent._fill_spinner_norm();
break;

case 6:
this.state = -1;
break;

case 7:
this.state = 1;
_r = (Boolean) result[0];
break;

            }
        }
    }
}
/**
 * Choosing >= also sets the to-operator to <=, so the two dates form a range, before the lists are
 * refilled.
 */
public String  _spn_flt_von_selectedindexchanged(int _index) throws Exception{
if (_spn_flt_von._getselecteditem().equals(">=")) { 
_spn_flt_bis._setselectedindex(_spn_flt_bis._indexof("<="));};
_fill_spinner_norm();
return "";
}
public String  _spn_mode_selectedindexchanged(int _index) throws Exception{
_fill_spinner_norm();
return "";
}
public String  _spn_vomberg_selectedindexchanged(int _index) throws Exception{
_fill_spinner_norm();
return "";
}
public String  _spn_zumberg_selectedindexchanged(int _index) throws Exception{
_fill_spinner_norm();
return "";
}
/**
 * Shows a reset notice when any other criteria box has a real selection, snapshots all selections
 * into mapFilter and completes with True.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _warncangedate() throws Exception{
ResumableSub_WarnCangeDate rsub = new ResumableSub_WarnCangeDate(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_WarnCangeDate extends BA.ResumableSub {
public ResumableSub_WarnCangeDate(b4j.udxlog_win.tablogfilter parent) {
this.parent = parent;
}
b4j.udxlog_win.tablogfilter parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
break;

case 1:
// Every box counts only above index 0 because index 0 is its blank entry.
this.state = 4;
// warn only if another filter is active
if (parent._spn_call._getselectedindex()>0 || parent._spn_vomberg._getselectedindex()>0 || parent._spn_zumberg._getselectedindex()>0 || parent._spn_mode._getselectedindex()>0 || parent._spn_bzb_filter._getselectedindex()>0 || parent._spn_gma_upload._getselectedindex()>0 || parent._spn_flt_qsl_send._getselectedindex()>0) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// MsgboxAsync is not waited for, so the snapshot below is taken while the notice is still on
// screen.
parent._xui.MsgboxAsync(ba,"Filter werden zur\u00fcck gesetzt","");
break;

case 4:
this.state = -1;
// Initialize replaces any earlier snapshot; the second date is stored under DatumBis, and both
// operators are saved along with the boxes.
parent._mapfilter.Initialize();
parent._mapfilter.Put((Object)("Datum"),(Object)(parent._spn_datum._getselecteditem()));
parent._mapfilter.Put((Object)("DatumBis"),(Object)(parent._spn_bisdatum._getselecteditem()));
parent._mapfilter.Put((Object)("Call"),(Object)(parent._spn_call._getselecteditem()));
parent._mapfilter.Put((Object)("BzB"),(Object)(parent._spn_bzb_filter._getselecteditem()));
parent._mapfilter.Put((Object)("GMA_Upload"),(Object)(parent._spn_gma_upload._getselecteditem()));
parent._mapfilter.Put((Object)("QSL_Send"),(Object)(parent._spn_flt_qsl_send._getselecteditem()));
parent._mapfilter.Put((Object)("vomBerg"),(Object)(parent._spn_vomberg._getselecteditem()));
parent._mapfilter.Put((Object)("zumBerg"),(Object)(parent._spn_zumberg._getselecteditem()));
parent._mapfilter.Put((Object)("Mode"),(Object)(parent._spn_mode._getselecteditem()));
parent._mapfilter.Put((Object)("flt_von"),(Object)(parent._spn_flt_von._getselecteditem()));
parent._mapfilter.Put((Object)("flt_bis"),(Object)(parent._spn_flt_bis._getselecteditem()));
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

            }
        }
    }
}
}
