/*
 * Shows one log database as an HTML table in a WebView and switches between normal viewing and
 * check mode driven by logcheck. Normally B4XPage_Appear points _vartoopenphat and _vartoopenfile
 * at the current log, opens it with _sql_open and renders it with _generate_tbl. During a check,
 * logcheck._varchecklogrun stops Appear from doing this. _settodups enters check mode and saves
 * the filter; Continue and Abort answer logcheck through delayed calls to Dups_Weiter;
 * B4XPage_Disappear restores the saved filter and buttons. starter._varfilter is shared with the
 * filter page and the export page.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * The log view page: shows the rows of a log file, filtered and sorted, and drives the log check.
 */
public class logview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4j.objects.FxBA("b4j.udxlog_win", "b4j.udxlog_win.logview", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", b4j.udxlog_win.logview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
    /**
     * Only B4XPAGE_CREATED is dispatched here; every other name returns SubNotFound.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
            return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
        return BA.SubDelegator.SubNotFound;
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4j.objects.JFX _fx = null;
public anywheresoftware.b4j.objects.WebViewWrapper _webview1 = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_filter = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_weiter = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_abbruch = null;
public b4j.udxlog_win.b4xswitch _switch_filter = null;
/**
 * The log database shown normally: folder and file, opened by SQL_Open.
 */
public anywheresoftware.b4j.objects.SQL _sql_lv = null;
public String _vartoopenphat = "";
public String _vartoopenfile = "";
/**
 * Set by the log check: Generate_Tbl reads _alterphat/_alterfile instead of the log.
 */
public boolean _alterlogfile = false;
public String _alterphat = "";
public String _alterfile = "";
/**
 * ORDER BY part of the table query.
 */
public String _varsort = "";
/**
 * True while the page is in check mode (Continue and Abort shown); the filter and switch state from
 * before are kept to be restored when the page closes.
 */
public boolean _dupsmode = false;
public boolean _varfilteron_old = false;
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_fx = new anywheresoftware.b4j.objects.JFX();
_webview1 = new anywheresoftware.b4j.objects.WebViewWrapper();
_btn_filter = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_weiter = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_abbruch = new anywheresoftware.b4j.objects.ButtonWrapper();
_switch_filter = new b4j.udxlog_win.b4xswitch();
_sql_lv = new anywheresoftware.b4j.objects.SQL();
_vartoopenphat = "";
_vartoopenfile = "";
_alterlogfile = false;
_alterphat = "";
_alterfile = "";
// Rows are ordered by Datum, Zeit until _varsort is changed.
_varsort = "Datum, Zeit";
_dupsmode = false;
_varfilteron_old = false;
return "";
}
/**
 * Loads the layout and restores the window placement saved under the page id.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
anywheresoftware.b4j.objects.Form _p = null;
anywheresoftware.b4a.keywords.Common.LogImpl("2125763585","=== Logview Created ===",0);
_root = _root1;
_p = b4xpages._getnativeparent(this);
_p.setIcon((javafx.scene.image.Image)(_fx.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"logo.png").getObject()));
_root.LoadLayout("Logview",ba);
// FormToMap_Save writes the keys with spaces turned into "_", so the id is looked up the same way.
starter._setformfrommap(starter._windowposm,_p,b4xpages._getpageid(this).replace(" ","_"));
return "";
}
/**
 * Outside a log check the page shows the current log: the log folder and today's file name.
 */
public String  _b4xpage_appear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("2125829121","Page: "+b4xpages._getpageid(this)+" Appear",0);
// During a check, logcheck decides what is shown, so the current log is not reopened over it.
if (logcheck._varchecklogrun==anywheresoftware.b4a.keywords.Common.False) { 
_vartoopenphat = main._setuppage._varlogpfad;
_vartoopenfile = servicemodul._gendateiname();
// _sql_open runs first, so the log table exists even in a newly created file.
_sql_open();
_generate_tbl();
 };
return "";
}
/**
 * Saves the window placement and leaves check mode, restoring the filter from before the check; a
 * running check ends as with Abbruch.
 */
public String  _b4xpage_disappear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("2125894657","Page: "+b4xpages._getpageid(this)+" Disappear",0);
starter._formtomap_save(b4xpages._getnativeparent(this),b4xpages._getpageid(this));
if (_dupsmode) { 
// The abort is delivered as a delayed call, so logcheck receives it after the state below has been
// reset.
_btn_abbruch_click();
_dupsmode = anywheresoftware.b4a.keywords.Common.False;
_alterlogfile = anywheresoftware.b4a.keywords.Common.False;
starter._varfilter = starter._varfilterold;
_switch_filter._setvalue(_varfilteron_old);
_btn_weiter.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btn_abbruch.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btn_filter.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Opens _vartoopenfile in _vartoopenphat, creating the file if needed, and creates the log table
 * when the file has none.
 */
public String  _sql_open() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("2126025729","SQL_Open: "+_vartoopenphat+"; "+_vartoopenfile,0);
// Any earlier connection is closed first, so switching files keeps only one open.
if (_sql_lv.IsInitialized()) { 
_sql_lv.Close();};
// Created if missing, so the current log's file exists after the first view.
_sql_lv.InitializeSQLite(_vartoopenphat,_vartoopenfile,anywheresoftware.b4a.keywords.Common.True);
// sqlite_master is searched case-insensitively for a table named log. Only when none exists is
// starter's create statement run, so an existing table is left as it is.
if ((_sql_lv.ExecQuerySingleResult("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND lower(name)='log'")).equals("0")) { 
_sql_lv.ExecNonQuery(starter._tablegenquery);};
return "";
}
/**
 * Sets the switch and shows the table again, filtered by starter.varFilter when on.
 */
public String  _filter_on_off(boolean _on) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("2126091265","Filter_On_Off: "+BA.ObjectToString(_on),0);
_switch_filter._setvalue(_on);
_generate_tbl();
return "";
}
public String  _switch_filter_valuechanged(boolean _value) throws Exception{
_filter_on_off(_value);
return "";
}
/**
 * Shows the filter page and fills its lists from the log (the page must be created first).
 */
public String  _btn_filter_click() throws Exception{
b4xpages._showpage("LogFilter");
((b4j.udxlog_win.tablogfilter)(b4xpages._getpage("LogFilter")))._logfiltereinstellen();
return "";
}
/**
 * Check mode: Continue and Abort answer the log check, the filter button is hidden. The filter
 * from before the check is kept once, on entering.
 */
public String  _settodups() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("2126221313","SetToDups",0);
// Saving only on the first entry matters: a second call during the same check would store the
// check's own filter, and Disappear could not restore the one from before.
if (_dupsmode==anywheresoftware.b4a.keywords.Common.False) { 
starter._varfilterold = starter._varfilter;
_varfilteron_old = _switch_filter._getvalue();
_dupsmode = anywheresoftware.b4a.keywords.Common.True;
 };
_btn_weiter.setVisible(anywheresoftware.b4a.keywords.Common.True);
_btn_abbruch.setVisible(anywheresoftware.b4a.keywords.Common.True);
_btn_filter.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public String  _btn_weiter_click() throws Exception{
// True tells logcheck to go on. The call is delayed, so this handler returns before logcheck
// continues.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"Dups_Weiter",(Object)(anywheresoftware.b4a.keywords.Common.True));
return "";
}
public String  _btn_abbruch_click() throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"Dups_Weiter",(Object)(anywheresoftware.b4a.keywords.Common.False));
return "";
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _generate_tbl() throws Exception{
ResumableSub_Generate_Tbl rsub = new ResumableSub_Generate_Tbl(this);
rsub.resume(ba, null);
// Generate_Tbl contains no Wait For, so it has already finished when this wrapper is returned.
// Callers that ignore the wrapper, like Appear, lose nothing.
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Shows the log rows (of the other file while _alterlogfile is set), filtered by starter.varFilter
 * while the switch is on and ordered by _varsort. Completes with True, or False on an SQL error.
 * Column layout for ExecuteHTMLDatum: 0 Datum (formatted), 7/8 the summits, the comment before the
 * last column, and the ID last (hidden).
 */
public static class ResumableSub_Generate_Tbl extends BA.ResumableSub {
public ResumableSub_Generate_Tbl(b4j.udxlog_win.logview parent) {
this.parent = parent;
}
b4j.udxlog_win.logview parent;
anywheresoftware.b4j.objects.SQL _sql = null;
String _query = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_sql = new anywheresoftware.b4j.objects.SQL();
_query = "";
if (true) break;

case 1:
this.state = 6;
// catchState 5 sends any exception from the query steps to the error case.
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 6;
this.catchState = 5;
// The other file is opened without create, so a missing file goes to the error case. The normal
// log reuses _sql_lv and opens it first if needed.
if (parent._alterlogfile) { 
_sql.InitializeSQLite(parent._alterphat,parent._alterfile,anywheresoftware.b4a.keywords.Common.False);
 }else {
if (anywheresoftware.b4a.keywords.Common.Not(parent._sql_lv.IsInitialized())) { 
parent._sql_open();};
_sql = parent._sql_lv;
 };
_query = "SELECT Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar, ID FROM log";
// The filter is applied only when the switch is on and the text is not empty. For example, switch
// on with varFilter "Band='20m'" gives "... FROM log WHERE Band='20m' ORDER BY Datum, Zeit".
if (parent._switch_filter._getvalue() && (starter._varfilter).equals("")==false) { 
_query = _query+" WHERE "+starter._varfilter;};
_query = _query+" ORDER BY "+parent._varsort;
parent._webview1.LoadHtml(dbutils._executehtmldatum(_sql,_query,(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0),anywheresoftware.b4a.keywords.Common.False,(byte) (0)));
// Only the separately opened file is closed; _sql_lv stays open for later renders.
if (parent._alterlogfile) { 
_sql.Close();};
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.True));
return;

case 5:
this.state = 6;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2126286869",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
// When the query fails the WebView is not reloaded, and the other file is still closed.
if (parent._alterlogfile) { 
_sql.Close();};
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.False));
return;

case 6:
this.state = -1;
this.catchState = 0;
if (true) break;

            }
        }
        catch (Exception e) {
			// Exceptions raised while catchState is 0, outside the guarded steps, are rethrown to
			// the caller.
			if (catchState == 0)
			    throw e;
			else {
				state = catchState;
				ba.setLastException(e);
			}
		}
    }
}
}
}
