/*
 * Uploads two lists of ADIF records to the eQSL import page and reports the tally to the main
 * module. _eqsl_service_start resets the shared counters and fills in the second credential pair
 * from the first when it is empty. It then runs Upload_Liste for the Home list and, only if that
 * succeeded, for the Port list, waiting on Upload_liste_Fin each time. Upload_Liste writes the
 * header lines and records into one temp file and sends it with UploadFile whenever countqsos
 * passes 199, then once more for the rest unless a batch failed. UploadFile posts the file and
 * lets ParseHTML add to the static success and duplicate counters. Lists, header and credentials
 * must be set before the service starts.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

public class eqsl_upload {
public static eqsl_upload mostCurrent = new eqsl_upload();
public static BA ba;

static {
    ba = new FxBA("b4j.udxlog_win","b4j.udxlog_win.eqsl_upload", null);
        ba.loadHtSubs(eqsl_upload.class);
		if (ba.getClass().getName().endsWith("ShellBA") == true) {
		    ba.raiseEvent2(null, true, "SHELL", false);
		    ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.eqsl_upload", ba);
        }
}
public static anywheresoftware.b4a.keywords.Common __c = null;
public static JFX _fx = null;
/**
 * The _1 pair is sent with the Home list and the _2 pair with the Port list; an empty _2 value is
 * replaced by its _1 value at service start.
 */
public static String _eqsl_pw_1 = "";
public static String _eqsl_user_1 = "";
public static String _eqsl_pw_2 = "";
public static String _eqsl_user_2 = "";
/**
 * Sum of the added-record counts that ParseHTML reads from every server reply in one service run.
 */
public static int _successcounter = 0;
/**
 * Number of reply pieces that report a duplicate record, counted over all files of one run.
 */
public static int _dupcounter = 0;
/**
 * Records written to the temp file since it was last opened; reaching 200 triggers a batch upload.
 */
public static int _countqsos = 0;
/**
 * Total size of both lists, set at service start and used as the denominator of the progress text.
 */
public static int _countmengeupload = 0;
/**
 * Records written to temp files so far in this run, over both lists.
 */
public static int _countuploaded = 0;
/**
 * Lines written at the top of every temp file before any record.
 */
public static anywheresoftware.b4a.objects.collections.List _adif_header = null;
/**
 * Each element is written as one line of the upload file.
 */
public static anywheresoftware.b4a.objects.collections.List _liste_home = null;
public static anywheresoftware.b4a.objects.collections.List _liste_port = null;
public static b4j.example.cssutils _cssutils = null;
public static b4j.example.dateutils _dateutils = null;
public static b4j.udxlog_win.main _main = null;
public static b4j.udxlog_win.servicemodul _servicemodul = null;
public static b4j.udxlog_win.dbutils _dbutils = null;
public static b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
public static b4j.udxlog_win.comaputilities _comaputilities = null;
public static b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
public static b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
public static b4j.udxlog_win.gpx_modul _gpx_modul = null;
public static b4j.udxlog_win.gpx_service _gpx_service = null;
public static b4j.udxlog_win.karte _karte = null;
public static b4j.udxlog_win.loc_service _loc_service = null;
public static b4j.udxlog_win.logcheck _logcheck = null;
public static b4j.udxlog_win.merge_service _merge_service = null;
public static b4j.udxlog_win.setup _setup = null;
public static b4j.udxlog_win.starter _starter = null;
public static b4j.udxlog_win.b4xcollections _b4xcollections = null;
public static b4j.udxlog_win.b4xpages _b4xpages = null;
public static b4j.udxlog_win.httputils2service _httputils2service = null;
public static b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;

/**
 * Used as the target module for the delayed calls and for the HTTP job's JobDone event.
 */
public static Class<?> getObject() {
		return eqsl_upload.class;
	}

/**
 * Entry point of a run: the resumable sub starts at once and yields at its first WaitFor.
 */
public static void  _eqsl_service_start() throws Exception{
new ResumableSub_eQSL_Service_Start(null).resume(ba, null);
}
/**
 * Runs the two list uploads one after the other and builds the summary text; its state numbers
 * jump across the waits, so the order of cases is not the order of execution.
 */
public static class ResumableSub_eQSL_Service_Start extends BA.ResumableSub {
public ResumableSub_eQSL_Service_Start(b4j.udxlog_win.eqsl_upload parent) {
this.parent = parent;
}
b4j.udxlog_win.eqsl_upload parent;
boolean _erfolg = false;
StringBuilderWrapper _txtret = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.LogImpl("2107937793", "Start Sevice eQSL",0);
parent._successcounter = (int) (0);
parent._dupcounter = (int) (0);
parent._countqsos = (int) (0);
parent._countuploaded = (int) (0);
// With 150 Home and 50 Port records this is 200, shown as the "/200" part of every progress line.
parent._countmengeupload = (int) (parent._liste_home.getSize()+parent._liste_port.getSize());
if (true) break;

case 1:
this.state = 6;
if ((parent._eqsl_user_2).equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
parent._eqsl_user_2 = parent._eqsl_user_1;
 if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
if ((parent._eqsl_pw_2).equals("")) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
parent._eqsl_pw_2 = parent._eqsl_pw_1;
 if (true) break;

case 12:
this.state = 13;
// Upload_Liste is started through a delayed call, and the WaitFor resumes when Upload_liste_Fin is
// raised with its Boolean result.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,parent.getObject(),"Upload_Liste",(Object)(parent._liste_home),(Object)("Home"));
anywheresoftware.b4a.keywords.Common.WaitFor("upload_liste_fin", ba, this, null);
this.state = 21;
return;
case 21:
this.state = 13;
_erfolg = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("2107937814"," Upload Home erfolgt: "+BA.ObjectToString(_erfolg),0);
 if (true) break;

case 13:
this.state = 16;
// A failed Home upload skips the Port list, so _erfolg stays False and the credential error text
// is added below.
if (_erfolg) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,parent.getObject(),"Upload_Liste",(Object)(parent._liste_port),(Object)("Port"));
anywheresoftware.b4a.keywords.Common.WaitFor("upload_liste_fin", ba, this, null);
this.state = 22;
return;
case 22:
this.state = 16;
_erfolg = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("2107937818"," Upload Port erfolgt: "+BA.ObjectToString(_erfolg),0);
 if (true) break;

case 16:
this.state = 17;
_txtret = new StringBuilderWrapper();
_txtret.Initialize();
// For example 180 added and 20 duplicates out of 150+50 records give "Verarbeitet: 200 von 200".
_txtret.Append(("\n<BR>Add Success: ")+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_successcounter))+("\n<BR>Dups: ")+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_dupcounter))+("\n<BR>Verarbeitet: ")+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)((_dupcounter+_successcounter)))+(" von ")+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)((parent._liste_home.getSize()+parent._liste_port.getSize())))+"\t\n");
if (true) break;

case 17:
this.state = 20;
if (_erfolg==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
// Two line breaks separate the counts from the localized txt_UserPass_err text.
_txtret.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append("<BR>");
_txtret.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append("<BR>");
_txtret.Append(BA.ObjectToString(parent.mostCurrent._main._loc._localize("txt_UserPass_err")));
 if (true) break;

case 20:
this.state = -1;
// The summary goes to UploadToeQSL_Fin in main, and the progress dialog is switched off
// afterwards.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent.mostCurrent._main.getObject(),"UploadToeQSL_Fin",(Object)(_txtret.ToString()));
anywheresoftware.b4a.keywords.Common.LogImpl("2107937835","eQSL Upload Beendet",0);
parent.mostCurrent._servicemodul._progdiagalt_off();
 if (true) break;
}
}
}
}
/**
 * Left empty: it is the name the delayed call from Upload_Liste targets, and the value reaches the
 * waiting sub as result[0].
 */
public static void  _upload_liste_fin(boolean _suc) throws Exception{
}
/**
 * Scans one HTML reply, adds to _dupcounter and _successcounter, and returns False if a piece
 * reports that user and password did not match.
 */
public static boolean  _parsehtml(String _content) throws Exception{
String[] _aresult = null;
String _msg = "";
int _n = 0;
boolean _erfolg = false;
anywheresoftware.b4a.keywords.Common.LogImpl("2108134401","ParseHTML",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2108134402",_content,0);
_erfolg = anywheresoftware.b4a.keywords.Common.True;
try {
// The text between the first and the second BODY> is kept. Without that tag, index 1 throws, the
// catch only logs it, and the method still returns True.
_aresult = anywheresoftware.b4a.keywords.Common.Regex.Split2("BODY>",java.util.regex.Pattern.CASE_INSENSITIVE,_content);
// The split has no limit: every br> starts a new piece, so each duplicate line is counted. Each
// check below uses contains on one piece.
_aresult = anywheresoftware.b4a.keywords.Common.Regex.Split2("br>",java.util.regex.Pattern.CASE_INSENSITIVE,_aresult[(int) (1)]);
{
final int step13 = 1;
final int limit13 = (int) (_aresult.length-1);
_n = (int) (0) ;
// Goes over every piece, so one reply can add several duplicates and several added counts.
for (;_n <= limit13 ;_n = _n + step13 ) {
if (_aresult[_n].toLowerCase().contains("bad record: duplicate")) { 
_dupcounter = (int) (_dupcounter+1);
 };
if (_aresult[_n].toLowerCase().contains("records add")) { 
// the number of added records stands before "out of"
_msg = anywheresoftware.b4a.keywords.Common.Regex.Split2("out of",java.util.regex.Pattern.CASE_INSENSITIVE,_aresult[_n])[(int) (0)];
// "Result: 12 out of 15 records added" leaves "Result: 12 " after the split, and this line turns
// it into "12".
_msg = _msg.toLowerCase().replace("result:","").trim();
// A piece that does not parse as a number throws into the catch below; counts already added from
// earlier pieces stay.
_successcounter = (int) (_successcounter+Double.parseDouble(_msg));
 };
// This check does not stop the loop; later pieces are still counted.
if (_aresult[_n].toLowerCase().contains("no match on eqsl_user/eqsl_pswd")) { 
_erfolg = anywheresoftware.b4a.keywords.Common.False;
 };
 }
};
 } 
       catch (Exception e120) {
			// Any failure is only logged, so the current value of _erfolg is returned.
			ba.setLastException(e120);Common.LogImpl("2108134421","Fehler bei ParseHTML",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2108134422",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("2108134425",BA.ObjectToString(_erfolg),0);
return _erfolg;
}
/**
 * The lists are created uninitialized; the caller initializes and fills them before each run.
 */
public static String  _process_globals() throws Exception{
_fx = new JFX();
_eqsl_pw_1 = "";
_eqsl_user_1 = "";
_eqsl_pw_2 = "";
_eqsl_user_2 = "";
_successcounter = 0;
_dupcounter = 0;
_countqsos = 0;
_countmengeupload = 0;
_countuploaded = 0;
_adif_header = new anywheresoftware.b4a.objects.collections.List();
_liste_home = new anywheresoftware.b4a.objects.collections.List();
_liste_port = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * Starts the resumable sub right away; the caller waits for Upload_liste_Fin rather than on the
 * returned wrapper.
 */
public static Common.ResumableSubWrapper  _upload_liste(anywheresoftware.b4a.objects.collections.List _adif_liste_ul,String _homeport) throws Exception{
ResumableSub_Upload_Liste rsub = new ResumableSub_Upload_Liste(null,_adif_liste_ul,_homeport);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Writes one list into batch files, uploads them one at a time with the credentials chosen by
 * _homeport, and reports overall success through Upload_liste_Fin.
 */
public static class ResumableSub_Upload_Liste extends BA.ResumableSub {
public ResumableSub_Upload_Liste(b4j.udxlog_win.eqsl_upload parent,anywheresoftware.b4a.objects.collections.List _adif_liste_ul,String _homeport) {
this.parent = parent;
this._adif_liste_ul = _adif_liste_ul;
this._homeport = _homeport;
}
b4j.udxlog_win.eqsl_upload parent;
anywheresoftware.b4a.objects.collections.List _adif_liste_ul;
String _homeport;
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
/**
 * Set to 1 when a batch upload fails; this prevents the final upload of the remaining records.
 */
byte _sucb = (byte)0;
int _maxqsos = 0;
int _z = 0;
String _txt_v = "";
String _txt = "";
boolean _suc = false;
int step9;
int limit9;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;}
case 0:
this.state = 1;
// Logs which list is being uploaded and how many records it holds.
anywheresoftware.b4a.keywords.Common.LogImpl("2108003329","Upload_Liste: "+_homeport+", "+BA.NumberToString(_adif_liste_ul.getSize()),0);
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_sucb = (byte)0;
// the QSOs are uploaded in files of at most maxqsos+1 records
_maxqsos = (int) (199);
if (true) break;

case 1:
this.state = 34;
// An empty list skips all file work and goes to case 33, which reports success.
if (_adif_liste_ul.getSize()>0) { 
this.state = 3;
}else {
this.state = 33;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"UDXLog_eQSL_Upload_tmp.adi");
// The temp file is opened without append, so it always starts with the header lines.
_tw.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"UDXLog_eQSL_Upload_tmp.adi",anywheresoftware.b4a.keywords.Common.False).getObject());
_tw.WriteList(parent._adif_header);
 if (true) break;

case 4:
this.state = 21;
step9 = 1;
limit9 = (int) (_adif_liste_ul.getSize()-1);
_z = (int) (0) ;
this.state = 35;
if (true) break;

case 6:
this.state = 7;
_tw.WriteLine(BA.ObjectToString(_adif_liste_ul.Get(_z)));
parent._countqsos = (int) (parent._countqsos+1);
parent._countuploaded = (int) (parent._countuploaded+1);
 if (true) break;

case 7:
this.state = 20;
// After the 200th record countqsos is 200, which is greater than 199, so the file is closed and
// sent.
if (parent._countqsos>_maxqsos) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_tw.Close();
// After the first full batch, countuploaded and countqsos are both 200, so the progress shows "QSO
// 0 - 200/total".
_txt_v = BA.NumberToString(parent._countuploaded-parent._countqsos);
_txt = parent.mostCurrent._main._loc._localize("txt_UpFile_eQSL")+"\n"+"QSO "+_txt_v+" - "+BA.NumberToString(parent._countuploaded)+"/"+BA.NumberToString(parent._countmengeupload);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent.mostCurrent._main.getObject(),"ProgDiagAlt_Change",(Object)(_txt));
if (true) break;

case 10:
this.state = 15;
// Any value other than "Home" selects the second credential pair.
if ((_homeport).equals("Home")) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("2108003357","4-Upload Home",0);
_uploadfile(parent._eqsl_user_1,parent._eqsl_pw_1);
 if (true) break;

case 14:
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("2108003360","5-Upload Port",0);
_uploadfile(parent._eqsl_user_2,parent._eqsl_pw_2);
 if (true) break;

case 15:
this.state = 16;
// Resumes when UploadFile raises UploadFile_Fin; result[0] holds the parsed success flag.
anywheresoftware.b4a.keywords.Common.WaitFor("uploadfile_fin", ba, this, null);
this.state = 37;
return;
case 37:
this.state = 16;
_suc = (Boolean) result[0];
 if (true) break;

case 16:
this.state = 19;
if (_suc==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
_sucb = BA.numberCast(byte.class, 1);
// a failed upload ends the loop
this.state = 21;
if (true) break;

case 19:
this.state = 20;
// Reopening without append overwrites the file just sent, so the next batch starts with only the
// header.
_tw.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"UDXLog_eQSL_Upload_tmp.adi",anywheresoftware.b4a.keywords.Common.False).getObject());
_tw.WriteList(parent._adif_header);
parent._countqsos = (int) (0);
 if (true) break;

case 20:
this.state = 36;
 if (true) break;

case 21:
this.state = 22;
_tw.Close();
 if (true) break;

case 22:
this.state = 31;
// _suc is True when the last batch succeeded, and _sucb is 0 when no batch failed or none was
// sent, so with 450 records the last 50 are sent here.
if ((_suc==anywheresoftware.b4a.keywords.Common.True) || (_sucb==(int) (0))) { 
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
_txt_v = BA.NumberToString(parent._countuploaded-parent._countqsos);
_txt = parent.mostCurrent._main._loc._localize("txt_UpFile_eQSL")+"\n"+"QSO "+_txt_v+" - "+BA.NumberToString(parent._countuploaded)+"/"+BA.NumberToString(parent._countmengeupload);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent.mostCurrent._main.getObject(),"ProgDiagAlt_Change",(Object)(_txt));
if (true) break;

case 25:
this.state = 30;
if ((_homeport).equals("Home")) { 
this.state = 27;
}else {
this.state = 29;
}if (true) break;

case 27:
this.state = 30;
anywheresoftware.b4a.keywords.Common.LogImpl("2108003385","6-Upload Home",0);
_uploadfile(parent._eqsl_user_1,parent._eqsl_pw_1);
 if (true) break;

case 29:
this.state = 30;
anywheresoftware.b4a.keywords.Common.LogImpl("2108003388","7-Upload Port",0);
_uploadfile(parent._eqsl_user_2,parent._eqsl_pw_2);
 if (true) break;

case 30:
this.state = 31;
anywheresoftware.b4a.keywords.Common.WaitFor("uploadfile_fin", ba, this, null);
this.state = 38;
return;
case 38:
this.state = 31;
_suc = (Boolean) result[0];
 if (true) break;

case 31:
this.state = 34;
 if (true) break;

case 33:
this.state = 34;
// An empty list counts as success, so the Port step still runs after an empty Home list.
_suc = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 34:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("2108003397","Upload Liste Suc: "+BA.ObjectToString(_suc),0);
// Raises the event that the service start is waiting on.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent.getObject(),"Upload_liste_Fin",(Object)(_suc));
 if (true) break;

case 35:
this.state = 21;
// With step 1, z runs from 0 to size-1; reaching the limit moves to case 21.
if ((step9 > 0 && _z <= limit9) || (step9 < 0 && _z >= limit9)) this.state = 6;
if (true) break;

case 36:
this.state = 35;
_z = ((int)(0 + _z + step9)) ;
if (true) break;
}
}
}
}
/**
 * Left empty: it is the target of UploadFile's delayed call, and the flag is delivered to the
 * waiting Upload_Liste.
 */
public static void  _uploadfile_fin(boolean _suc) throws Exception{
}
/**
 * Starts the upload at once; the caller waits on UploadFile_Fin instead of the returned wrapper.
 */
public static Common.ResumableSubWrapper  _uploadfile(String _user,String _pw) throws Exception{
ResumableSub_UploadFile rsub = new ResumableSub_UploadFile(null,_user,_pw);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Sends the temp file with the given user and password and raises UploadFile_Fin with the result.
 */
public static class ResumableSub_UploadFile extends BA.ResumableSub {
public ResumableSub_UploadFile(b4j.udxlog_win.eqsl_upload parent,String _user,String _pw) {
this.parent = parent;
this._user = _user;
this._pw = _pw;
}
b4j.udxlog_win.eqsl_upload parent;
String _user;
String _pw;
httpjob _h_eqsl = null;
httpjob._multipartfiledata _fd = null;
boolean _sucret = false;
anywheresoftware.b4a.objects.collections.Map _nv = null;
String _sresult = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;}
case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("2108068865","Upload eQSL File",0);
_h_eqsl = new httpjob();
_fd = new httpjob._multipartfiledata();
_sucret = false;
_fd.Initialize();
_fd.Dir = anywheresoftware.b4a.keywords.Common.File.getDirTemp();
_fd.FileName = "UDXLog_eQSL_Upload_tmp.adi";
// The file part is sent under the form key Filename, while FILE below carries only its name as a
// plain field.
_fd.KeyName = "Filename";
_fd.ContentType = "application/octet-stream";
_nv = new anywheresoftware.b4a.objects.collections.Map();
_nv.Initialize();
_nv.Put((Object)("EQSL_USER"),(Object)(_user));
_nv.Put((Object)("EQSL_PSWD"),(Object)(_pw));
_nv.Put((Object)("FILE"),(Object)("UDXLog_eQSL_Upload_tmp.adi"));
_nv.Put((Object)("SUBMIT"),(Object)("Upload It"));
// The empty job name and this module as target make JobDone reach this module, where the WaitFor
// catches it.
_h_eqsl._initialize(ba,"",eqsl_upload.getObject());
_h_eqsl._postmultipart("https://www.eQSL.cc/qslcard/ImportADIF.cfm",_nv,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_fd)}));
// The timeout is set on the request built by the post call; 120*1000 ms is two minutes.
_h_eqsl._getrequest().setTimeout((int) (120*1000));
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_h_eqsl));
this.state = 7;
return;
case 7:
this.state = 1;
_h_eqsl = (httpjob) result[0];
if (true) break;

case 1:
this.state = 6;
// An HTTP error gives False without parsing; a successful reply is judged only by ParseHTML.
if (_h_eqsl._success) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_sresult = _h_eqsl._getstring();
_sucret = _parsehtml(_sresult);
 if (true) break;

case 5:
this.state = 6;
_sucret = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.LogImpl("2108068894",_h_eqsl._errormessage,0);
 if (true) break;

case 6:
this.state = -1;
// The job is released on both paths before the result is reported.
_h_eqsl._release();
anywheresoftware.b4a.keywords.Common.LogImpl("2108068897","Upload File Fin: "+BA.ObjectToString(_sucret),0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,eqsl_upload.getObject(),"UploadFile_Fin",(Object)(_sucret));
if (true) break;
}
}
}
}
/**
 * Left empty so that the HTTP job has an event target; the WaitFor in UploadFile receives the job.
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
}
