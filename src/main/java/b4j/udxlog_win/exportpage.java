/*
 * Runs the export page: it collects which log databases to read, checks the inputs, then starts
 * one of three exports. _getlistedateien returns either the current log or the files picked in
 * btn_Log_Sel, always as a map from index to {folder, file name}. _chk_eingaben gates every export
 * on that map and, where files are written, on the output folder. The summit maps are handed to
 * karte, whose fields are set before _service_start and which answers through _exportkarte_fin.
 * The positions page is built here from karte's helpers and starter's HTML pieces. The eQSL export
 * fills eqsl_upload's lists and credentials before starting its service.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * The export page: summit maps, positions map and the eQSL upload, each from the current log or
 * from log files chosen here.
 */
public class exportpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * In shell mode class_globals is invoked directly by reflection instead of being raised as an
     * event. Either way it runs after the BA has been created.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4j.objects.FxBA("b4j.udxlog_win", "b4j.udxlog_win.exportpage", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", b4j.udxlog_win.exportpage.class).invoke(this, new Object[] {null});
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
public anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rb_log_akt = null;
public anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rb_log_sel = null;
public anywheresoftware.b4j.objects.ListViewWrapper _lv_dateien = null;
public anywheresoftware.b4j.objects.CheckboxWrapper _chk_filter = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txt_nameadd = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txt_ordner = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_karte = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_positionen = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_eqsl = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_status = null;
/**
 * The log files chosen with btn_Log_Sel: String[] {folder, file name}, keyed 0, 1, ...
 */
public anywheresoftware.b4a.objects.collections.Map _listedateien = null;
/**
 * Minimum window width and height, set when the page is created.
 */
public int _w = 0;
public int _h = 0;
public b4j.udxlog_win.main _main = null;
public b4j.udxlog_win.servicemodul _servicemodul = null;
public b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
public b4j.udxlog_win.karte _karte = null;
public b4j.udxlog_win.starter _starter = null;
public b4j.udxlog_win.b4xpages _b4xpages = null;
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_fx = new anywheresoftware.b4j.objects.JFX();
_rb_log_akt = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
_rb_log_sel = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
_lv_dateien = new anywheresoftware.b4j.objects.ListViewWrapper();
_chk_filter = new anywheresoftware.b4j.objects.CheckboxWrapper();
_txt_nameadd = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_txt_ordner = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_btn_karte = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_positionen = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_eqsl = new anywheresoftware.b4j.objects.ButtonWrapper();
_lbl_status = new anywheresoftware.b4j.objects.LabelWrapper();
_listedateien = new anywheresoftware.b4a.objects.collections.Map();
// Initialized here so _getlistedateien can return it before any file was picked. In that case it
// is empty and _chk_eingaben stops the export.
_listedateien.Initialize();
_w = 0;
_h = 0;
return "";
}
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
/**
 * Loads the layout, restores the saved window placement under "export_page" and starts with the
 * current log and the log folder as output folder.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
anywheresoftware.b4j.objects.Form _p = null;
anywheresoftware.b4a.keywords.Common.LogImpl("2125829121","=== Export Page Created ===",0);
_root = _root1;
_p = _b4xpages._getnativeparent(this);
_p.setIcon((javafx.scene.image.Image)(_fx.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"logo.png").getObject()));
// 560 by 560 is the minimum that both this method and B4XPage_Resize enforce.
_w = (int) (560);
_h = (int) (560);
_root.LoadLayout("ExportPage",ba);
_b4xpages._settitle(this,"Export");
// The saved placement is applied first and only then raised to the minimum. For example, a stored
// 400 x 700 becomes 560 x 700.
_starter._setformfrommap(_starter._windowposm,_p,"export_page");
if (_p.getWindowWidth()<_w) { 
_p.setWindowWidth(_w);};
if (_p.getWindowHeight()<_h) { 
_p.setWindowHeight(_h);};
// Starting on the current log means _getlistedateien ignores _listedateien until files are picked.
_rb_log_akt.setSelected(anywheresoftware.b4a.keywords.Common.True);
_txt_ordner.setText(_main._setuppage._varlogpfad);
return "";
}
public String  _b4xpage_disappear() throws Exception{
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
public String  _b4xpage_resize(int _width,int _height) throws Exception{
anywheresoftware.b4j.objects.Form _form = null;
_form = _b4xpages._getnativeparent(this);
// keep the window at least at the minimum size
if (_height<_h) { 
_form.setWindowHeight(_h);};
if (_width<_w) { 
_form.setWindowWidth(_w);};
return "";
}
/**
 * Lets the user pick several log files; they are used while "Gewählte Dateien" is selected.
 */
public String  _btn_log_sel_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _filelist = null;
int _i = 0;
_filelist = new anywheresoftware.b4a.objects.collections.List();
_filelist = _servicemodul._browse_file_multi(_main._setuppage._varlogpfad,"db",(Object)(_b4xpages._getnativeparent(this)));
// An uninitialized list means the chooser was cancelled; the earlier choice stays.
if (_filelist.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
// A successful pick replaces the whole earlier choice. The map and the list view are both emptied
// and then refilled in the same order, so key i and row i name the same file.
_listedateien.Initialize();
_lv_dateien.getItems().Clear();
{
final int step7 = 1;
final int limit7 = (int) (_filelist.getSize()-1);
for (_i = (int) (0); (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7))) {
// Each full path is split into parent folder and file name, e.g. D:\log\a.db gives {"D:\log",
// "a.db"}. This is the pair that InitializeSQLite takes in btn_eQSL_Click.
_listedateien.Put((Object)(_i),(Object)(new String[]{anywheresoftware.b4a.keywords.Common.File.GetFileParent(BA.ObjectToString(_filelist.Get(_i))),anywheresoftware.b4a.keywords.Common.File.GetName(BA.ObjectToString(_filelist.Get(_i)))}));
_lv_dateien.getItems().Add(_filelist.Get(_i));
 }
};
// Picking files switches to them right away, so the next export uses them.
_rb_log_sel.setSelected(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public String  _btn_ordner_click() throws Exception{
String _pfad = "";
_pfad = _servicemodul._browse_dir("",_txt_ordner.getText(),(Object)(_b4xpages._getnativeparent(this)));
// An empty result keeps the old folder.
if ((_pfad).equals("") == false) { 
_txt_ordner.setText(_pfad);};
return "";
}
/**
 * The log files to use: the current log (if it exists) or the chosen files, as
 * String[] {folder, file name}. An empty map means there is nothing to export.
 */
public anywheresoftware.b4a.objects.collections.Map  _getlistedateien() throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
String _vardatei = "";
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
if (_rb_log_sel.getSelected()) { 
// The chosen files are returned as stored. If none were picked, this is the empty map.
return _listedateien;};
// The current log is _gendateiname's file in the log folder. If that file does not exist yet, the
// map stays empty.
_vardatei = _servicemodul._gendateiname();
if (anywheresoftware.b4a.keywords.Common.File.Exists(_main._setuppage._varlogpfad,_vardatei)) { 
_m.Put((Object)(0),(Object)(new String[]{_main._setuppage._varlogpfad,_vardatei}));};
return _m;
}
/**
 * The log view's filter when chk_Filter is checked, else "".
 */
public String  _getfilter() throws Exception{
if (_chk_filter.getChecked()) { 
return _starter._varfilter;};
return "";
}
/**
 * Checks that there are log files and, with _ordner, that the output folder exists; on a problem
 * the status shows why and False is returned.
 */
public boolean  _chk_eingaben(anywheresoftware.b4a.objects.collections.Map _dateien,boolean _ordner) throws Exception{
// An empty map stops every export with txt_noselect_file, so a missing current log and an empty
// pick give the same message.
if (_dateien.getSize()==0) { 
_lbl_status.setText(_main._loc._localize("txt_noselect_file"));
return anywheresoftware.b4a.keywords.Common.False;};
// File.Exists with "" as the file name tests the folder itself. The eQSL export passes False
// because it writes no file there.
if (_ordner && anywheresoftware.b4a.keywords.Common.File.Exists(_txt_ordner.getText(),"")==anywheresoftware.b4a.keywords.Common.False) { 
_lbl_status.setText(_main._loc._localize("txt_Exp_NoDir"));
return anywheresoftware.b4a.keywords.Common.False;};
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Starts the summit maps; karte reports back through ExportKarte_Fin. The map buttons stay off
 * meanwhile, because karte keeps all its state in one place.
 */
public String  _btn_karte_click() throws Exception{
anywheresoftware.b4a.objects.collections.Map _dateien = null;
_dateien = _getlistedateien();
if (_chk_eingaben(_dateien,anywheresoftware.b4a.keywords.Common.True)==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
// These four karte fields are set before _service_start, since karte works from them once started.
_karte._listedatein = _dateien;
_karte._filter = _getfilter();
_karte._nameadd = _txt_nameadd.getText().trim();
_karte._ordner = _txt_ordner.getText();
// The buttons come back on only in _exportkarte_fin or in the catch below, so a start that throws
// does not leave them off.
_btn_karte.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_btn_positionen.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_lbl_status.setText(_main._loc._localize("txt_Exp_Run"));
try { 
_karte._service_start();
 } 
       catch (Exception e14) {
			ba.setLastException(e14);
anywheresoftware.b4a.keywords.Common.LogImpl("2125960208",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_lbl_status.setText(_main._loc._localize("txt_Exp_Karte_Err")+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
_btn_karte.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_btn_positionen.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Raised by karte when the summit maps are written: shows the pages and the numbers of activated
 * and worked summits.
 */
public String  _exportkarte_fin(boolean _success) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2126025729","ExportKarte_Fin: "+BA.ObjectToString(_success),0);
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
if (_success) { 
_sb.Append(_main._loc._localize("txt_Exp_Karte_OK"));
 }else {
_sb.Append(_main._loc._localize("txt_Exp_Karte_Err"));
 };
{
final int step8 = 1;
// Each name in karte._expfiles is combined with karte._ordner into a full path on its own line. An
// empty list adds no lines.
final int limit8 = (int) (_karte._expfiles.getSize()-1);
for (_i = (int) (0); (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8))) {
_sb.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(anywheresoftware.b4a.keywords.Common.File.Combine(_karte._ordner,BA.ObjectToString(_karte._expfiles.Get(_i))));
 }
};
// GetDefault prints 0 for a count karte did not set, so both count lines always appear.
_sb.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(_main._loc._localize("txt_Exp_Akt")+" "+BA.ObjectToString(_karte._sumexport.GetDefault((Object)("Akt"),(Object)(0))));
_sb.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(_main._loc._localize("txt_Exp_Wrk")+" "+BA.ObjectToString(_karte._sumexport.GetDefault((Object)("Wrk"),(Object)(0))));
_lbl_status.setText(_sb.ToString());
_btn_karte.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_btn_positionen.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Writes Positions_<suffix>.htm: the OpenLayers page of starter with one green point per own
 * position (<mylat:..><mylon:..> in Kommentar), centred on the first one. The pieces go in the
 * order starter's comments ask for: the base, the points, the first closing piece, the line
 * declaring center, the second closing piece.
 */
public String  _btn_positionen_click() throws Exception{
anywheresoftware.b4a.objects.collections.Map _dateien = null;
String _ordner = "";
anywheresoftware.b4a.objects.collections.List _liste = null;
String[] _dat = null;
String _name = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
_dateien = _getlistedateien();
if (_chk_eingaben(_dateien,anywheresoftware.b4a.keywords.Common.True)==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
_ordner = _txt_ordner.getText();
try { 
// _getposfromfile works on karte._listedatein, so the choice is stored there first.
_karte._listedatein = _dateien;
_liste = new anywheresoftware.b4a.objects.collections.List();
_liste = _karte._getposfromfile();
// When no position is found, nothing is written and only the status changes.
if (_liste.getSize()==0) { 
_lbl_status.setText(_main._loc._localize("txt_Exp_Pos_None"));
return "";};
// entries are {"lat, lon", lat, lon}; LonLat takes lon first
_dat = (String[])(_liste.Get((int) (0)));
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append(_starter._karte_html_grund);
_sb.Append(_karte._writemain(_liste,"gruen"));
_sb.Append(_starter._karte_html_ende_1);
// Parsing to a double and back normalizes the text, e.g. " 48.1 " becomes 48.1. A value that is
// not a number throws and ends in the catch with txt_Exp_Pos_Err.
_sb.Append("    var center = new OpenLayers.LonLat("+BA.NumberToString(Double.parseDouble(_dat[(int) (2)].trim()))+", "+BA.NumberToString(Double.parseDouble(_dat[(int) (1)].trim()))+");").Append(anywheresoftware.b4a.keywords.Common.CRLF);
_sb.Append(_starter._karte_html_ende_2);
// An empty suffix gives Positions_.htm. WriteString replaces an existing file of that name.
_name = "Positions_"+_txt_nameadd.getText().trim()+".htm";
anywheresoftware.b4a.keywords.Common.File.WriteString(_ordner,_name,_sb.ToString());
_lbl_status.setText(_main._loc._localize("txt_Exp_Pos_OK")+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.File.Combine(_ordner,_name)+anywheresoftware.b4a.keywords.Common.CRLF+_main._loc._localize("txt_Exp_Pos_Anz")+" "+BA.NumberToString(_liste.getSize()));
 } 
       catch (Exception e25) {
			ba.setLastException(e25);
anywheresoftware.b4a.keywords.Common.LogImpl("2126091289",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_lbl_status.setText(_main._loc._localize("txt_Exp_Pos_Err")+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * One ADIF field, its text through _replace_umlaut first so the length fits the text sent.
 */
public String  _adif_feld(String _feld,String _wert) throws Exception{
// null becomes "", so the field is written with length 0, e.g. <MODE:0>.
if (_wert== null) { 
_wert = "";};
_wert = _servicemodul._replace_umlaut(_wert.trim());
// The length counts the replaced text, e.g. "20M" gives <BAND:3>20M.
return "<"+_feld+":"+BA.NumberToString(_wert.length())+">"+_wert;
}
/**
 * Builds the ADIF header and one record line per QSO of the log files (with the filter when
 * chk_Filter is checked), QSOs without vomBerg for the home account and the others for the
 * portable account, then starts the upload. main shows the progress and the summary.
 */
public String  _btn_eqsl_click() throws Exception{
anywheresoftware.b4a.objects.collections.Map _dateien = null;
String[] _dat = null;
anywheresoftware.b4j.objects.SQL _sql_e = null;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cur = null;
String _filter = "";
String _zeile = "";
int _i = 0;
_dateien = _getlistedateien();
if (_chk_eingaben(_dateien,anywheresoftware.b4a.keywords.Common.False)==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
// The lists of eqsl_upload are created uninitialized; they are filled anew for every upload.
_eqsl_upload._adif_header.Initialize();
_eqsl_upload._liste_home.Initialize();
_eqsl_upload._liste_port.Initialize();
// The header is a free text line, three fields and <EOH>, one list entry each.
_eqsl_upload._adif_header.Add((Object)("UDXLog eQSL Upload"));
_eqsl_upload._adif_header.Add((Object)(_adif_feld("ADIF_VER","3.1.0")));
_eqsl_upload._adif_header.Add((Object)(_adif_feld("PROGRAMID","UDXLog")));
_eqsl_upload._adif_header.Add((Object)(_adif_feld("PROGRAMVERSION",_main._varversion)));
_eqsl_upload._adif_header.Add((Object)("<EOH>"));
_filter = _getfilter();
// One SQL object serves every file. Each pass opens it on the next file and closes it at the end
// of that pass.
_sql_e = new anywheresoftware.b4j.objects.SQL();
try { 
{
final int step17 = 1;
final int limit17 = (int) (_dateien.getSize()-1);
for (_i = (int) (0); (step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17); _i = ((int)(0 + _i + step17))) {
_dat = (String[])(_dateien.GetValueAt(_i));
// Opened with create set to False, so a chosen file that no longer exists throws and ends the
// whole export in the catch.
_sql_e.InitializeSQLite(_dat[(int) (0)],_dat[(int) (1)],anywheresoftware.b4a.keywords.Common.False);
if ((_filter).equals("")) { 
_cur = _sql_e.ExecQuery("SELECT Call, Datum, Zeit, Band, Mode, Send, Recive, vomBerg FROM log ORDER BY Datum, Zeit");
 }else {
// The filter text is inserted unchanged as the WHERE clause, just as the log view does.
_cur = _sql_e.ExecQuery("SELECT Call, Datum, Zeit, Band, Mode, Send, Recive, vomBerg FROM log WHERE "+_filter+" ORDER BY Datum, Zeit");
 };
while (_cur.NextRow()) {
// Datum is yyyyMMdd; Zeit HH:mm becomes HHmm
_zeile = _adif_feld("CALL",_cur.GetString2((int) (0)))+_adif_feld("QSO_DATE",_cur.GetString2((int) (1)))+_adif_feld("TIME_ON",(_cur.GetString2((int) (2))== null ? "" : _cur.GetString2((int) (2)).replace(":","")))+_adif_feld("BAND",_cur.GetString2((int) (3)))+_adif_feld("MODE",_cur.GetString2((int) (4)))+_adif_feld("RST_SENT",_cur.GetString2((int) (5)))+_adif_feld("RST_RCVD",_cur.GetString2((int) (6)))+"<EOR>";
// A QSO goes to the portable list only when vomBerg has non-blank text. null or spaces only put it
// on the home list.
if (_cur.GetString2((int) (7))== null || (_cur.GetString2((int) (7)).trim()).equals("")) { 
_eqsl_upload._liste_home.Add((Object)(_zeile));
 }else {
_eqsl_upload._liste_port.Add((Object)(_zeile));
 };
 }
_cur.Close();
_sql_e.Close();
 }
};
 } 
       catch (Exception e40) {
			ba.setLastException(e40);
anywheresoftware.b4a.keywords.Common.LogImpl("2126156840",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
// On an error the records read so far stay in the lists, but no upload starts because the method
// returns here.
_sql_e.Close();
_lbl_status.setText(_main._loc._localize("txt_Exp_eQSL_Err")+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
return "";
 };
// Credentials are copied from the setup page's fields at upload time. User names are trimmed,
// passwords are not.
_eqsl_upload._eqsl_user_1 = _main._setuppage._txt_eqsl_user_home.getText().trim();
_eqsl_upload._eqsl_pw_1 = _main._setuppage._txt_eqsl_pw_home.getText();
_eqsl_upload._eqsl_user_2 = _main._setuppage._txt_eqsl_user_port.getText().trim();
_eqsl_upload._eqsl_pw_2 = _main._setuppage._txt_eqsl_pw_port.getText();
// Shows the split before the upload, e.g. "12 Home, 3 Portabel".
_lbl_status.setText(_main._loc._localize("txt_UpFile_eQSL")+": "+BA.NumberToString(_eqsl_upload._liste_home.getSize())+" Home, "+BA.NumberToString(_eqsl_upload._liste_port.getSize())+" Portabel");
_servicemodul._progdiagalt(_main._loc._localize("txt_UpFile_eQSL"),_root);
_eqsl_upload._eqsl_service_start();
return "";
}
}
