/*
 * Shared helpers for a radio logging program on JavaFX: date and file-name formatting,
 * frequency-to-band mapping, spotting reference codes in free text, reading ADIF-style
 * '<name:len>value' tags, file choosers, modal dialogs, progress dialogs and an encrypted settings
 * store in SQLite. _process_globals must run first, because the static block leaves every shared
 * object null. The reference helpers all classify candidate words through _chk_ref. The date
 * helpers share _datumanzeiger with the separator and field positions that _datumformatservice
 * writes into starter. Dialog methods return a ResumableSubWrapper whose 'complete' event carries
 * the button code or the chosen data, and the three progress dialogs keep an open flag each in
 * starter.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.agraham.reflection.Reflection;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.DirectoryChooserWrapper;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.ProgressIndicatorWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.objects.WebViewWrapper;
import anywheresoftware.b4x.object.B4XEncryption;

import b4j.example.cssutils;
import b4j.example.customlistview;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.Arrays;

import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.text.Font;
import javafx.scene.text.TextBoundsType;

public class servicemodul {
	public static servicemodul mostCurrent = new servicemodul();
	/**
	 * Runtime context for the whole module. Every resumable sub here is resumed with it, and each
	 * catch block stores its exception on it with setLastException, which Common.LastException
	 * reads back afterwards.
	 */
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.servicemodul", null);
	public static Common __c;
	public static B4XViewWrapper.XUI _xui;
	public static JFX _fx;
	/**
	 * Three date parts that _datumformatieren places at the slots given by starter's position
	 * fields. _process_globals creates the array, so formatting a date before that call fails on a
	 * null array.
	 */
	public static String[] _datumanzeiger;
	/**
	 * Last formatted date; both _datumformatieren variants overwrite this field and return it.
	 */
	public static String _datumanzeige;
	public static FileChooserWrapper _fc;
	public static DirectoryChooserWrapper _dc;
	/**
	 * _lbl_progdiagspin, _cpb and _cld_progdiagspin form the spinner progress dialog.
	 * _progdiagspin builds it, the _change and _value subs update it, and
	 * starter._progdialogspin_run records whether it is showing.
	 */
	public static LabelWrapper _lbl_progdiagspin;
	public static circularprogressbar _cpb;
	public static b4xdialog _cld_progdiagspin;
	/**
	 * _cld_progdiagalt and _lbl_progdiagalt form the text-only progress dialog, tracked by
	 * starter._progdialogalt_run.
	 */
	public static b4xdialog _cld_progdiagalt;
	public static b4xloadingindicator _b4xloadingindicator1;
	public static LabelWrapper _lbl_progdiagalt;
	/**
	 * Shared web view. _msgbox_html and _msgbox_webview load their HTML into it after they load
	 * the 'WebView' layout into a fresh panel.
	 */
	public static WebViewWrapper _webview1;
	/**
	 * Background, button and text colours that the list, radio and HTML dialogs copy onto each new
	 * b4xdialog. _process_globals sets them.
	 */
	public static int _bgc;
	public static int _buttoncolor;
	public static int _textcolor;
	/**
	 * One connection object, reused by _readsetupmapencoded and _writesetupmapencodet. Each of
	 * them opens it and closes it again, so the two calls must not run interleaved.
	 */
	public static SQL _sql;
	/**
	 * Path of the settings folder. Each setup read and each setup write rebuilds it from the data
	 * directory.
	 */
	public static String _fold;
	/**
	 * _progbar, _lbl_progdiagbar and _cld_progdiagbar form the bar progress dialog, tracked by
	 * starter._progdialogbar_run.
	 */
	public static ProgressIndicatorWrapper.ProgressBarWrapper _progbar;
	public static LabelWrapper _lbl_progdiagbar;
	public static b4xdialog _cld_progdiagbar;
	public static cssutils _cssutils;
	public static dateutils _dateutils;
	public static main _main;
	public static dbutils _dbutils;
	public static service_zusatz_info _service_zusatz_info;
	public static comaputilities _comaputilities;
	public static dxcc_modul _dxcc_modul;
	public static eqsl_upload _eqsl_upload;
	public static get_gma_refs _get_gma_refs;
	public static gpx_modul _gpx_modul;
	public static gpx_service _gpx_service;
	public static karte _karte;
	public static loc_service _loc_service;
	public static logcheck _logcheck;
	public static merge_service _merge_service;
	public static setup _setup;
	public static starter _starter;
	public static b4xcollections _b4xcollections;
	public static b4xpages _b4xpages;
	public static httputils2service _httputils2service;
	public static xuiviewsutils _xuiviewsutils;

	static {
		ba.loadHtSubs(servicemodul.class);
		// Only under a runtime whose class name ends in ShellBA are the SHELL and CREATE events
		// raised for this module.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true,
					"b4j.udxlog_win.servicemodul", ba);
		}
		// Each field starts null, empty or zero. The real objects appear only when
		// _process_globals runs.
		__c = null;
		_xui = null;
		_fx = null;
		_datumanzeiger = null;
		_datumanzeige = "";
		_fc = null;
		_dc = null;
		_lbl_progdiagspin = null;
		_cpb = null;
		_cld_progdiagspin = null;
		_cld_progdiagalt = null;
		_b4xloadingindicator1 = null;
		_lbl_progdiagalt = null;
		_webview1 = null;
		_bgc = 0;
		_buttoncolor = 0;
		_textcolor = 0;
		_sql = null;
		_fold = "";
		_progbar = null;
		_lbl_progdiagbar = null;
		_cld_progdiagbar = null;
		_cssutils = null;
		_dateutils = null;
		_main = null;
		_dbutils = null;
		_service_zusatz_info = null;
		_comaputilities = null;
		_dxcc_modul = null;
		_eqsl_upload = null;
		_get_gma_refs = null;
		_gpx_modul = null;
		_gpx_service = null;
		_karte = null;
		_loc_service = null;
		_logcheck = null;
		_merge_service = null;
		_setup = null;
		_starter = null;
		_b4xcollections = null;
		_b4xpages = null;
		_httputils2service = null;
		_xuiviewsutils = null;
	}

	/**
	 * Returns this class for JavaObject, which _measuremultilinetextheight uses to reach the
	 * static Java method MeasureMultilineTextHeight.
	 */
	public static Class<?> getObject() {
		return servicemodul.class;
	}

	/**
	 * Rounds with NumberFormat to no fraction digits, stripping commas so that a grouped result
	 * still parses. If rounding went down, the rounded value is returned. If it went up,
	 * (int)(2*_wert - rounded) is returned. E.g. 2.3 gives '2', 2.3-2 >= 0, result 2; 2.7 gives
	 * '3', 2.7-3 < 0, result (int)2.4 = 2.
	 */
	public static int _abrunden(double _wert) throws Exception {
		double _tempzah = Double.parseDouble(Common.NumberFormat(_wert, 1, 0).replace(",", ""));
		Common.LogImpl("211534339", "TempZah: " + Common.SmartStringFormatter("", Double.valueOf(_tempzah)) + "", 0);
		if (_wert - _tempzah >= 0.0) {
			return (int) _tempzah;
		}
		return (int) (_wert + (_wert - _tempzah));
	}

	/**
	 * Only exactly 1 gives true; 0, 2 and negative values all give false.
	 */
	public static boolean _bintobool(int _wert) throws Exception {
		try {
			if (_wert != 1) {
				return false;
			}
			return true;
		} catch (Exception e) {
			ba.setLastException(e);
			return false;
		}
	}

	/**
	 * The chooser starts in _initdir only when that path exists, otherwise at its default place.
	 * Show blocks on the given Form, and its result is passed straight back.
	 */
	public static String _browse_dir(String _txtbox, String _initdir,
			Object _form) throws Exception {
		_dc.Initialize();
		if (File.Exists(_initdir, "")) {
			_dc.setInitialDirectory(_initdir);
		}
		return _dc.Show((Form) _form);
	}

	/**
	 * Starts the sub at once. It has no wait, so it returns its path during this first resume, and
	 * the wrapper handed back is already finished.
	 */
	public static Common.ResumableSubWrapper _browse_file(String _initdir,
			String _extension, boolean _save, Object _zielform)
			throws Exception {
		ResumableSub_Browse_File rsub = new ResumableSub_Browse_File(null,
				_initdir, _extension, _save, _zielform);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(
				new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * States run 0 → 1 → (3) → 6 → 7 → 9 or 11 → 12. State 3 runs only when _initdir exists, and
	 * _save picks 9 (save dialog) or 11 (open dialog).
	 */
	public static class ResumableSub_Browse_File extends BA.ResumableSub {
		public ResumableSub_Browse_File(servicemodul parent, String _initdir,
				String _extension, boolean _save, Object _zielform) {
			this.parent = parent;
			this._initdir = _initdir;
			this._extension = _extension;
			this._save = _save;
			this._zielform = _zielform;
		}

		servicemodul parent;
		String _initdir;
		String _extension;
		boolean _save;
		Object _zielform;
		String _path = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;
				case 0:
					state = 1;
					servicemodul._fc.Initialize();
					continue;
				case 1:
					state = 6;
					if (File.Exists(_initdir, "")) {
						state = 3;
					}
					continue;
				case 3:
					state = 6;
					// _initdir is treated as a file path: the chooser opens in its parent folder,
					// so passing a folder opens one level above it.
					servicemodul._fc.setInitialDirectory(File.GetFileParent(_initdir));
					continue;
				case 6:
					state = 7;
					// The filter label is the bare extension and the pattern is '*.' plus it, e.g.
					// 'adi' gives label 'adi' and pattern '*.adi'.
					servicemodul._fc.SetExtensionFilter(_extension,
							Common.ArrayToList(new Object[]{"*." + Common.SmartStringFormatter("", _extension) + ""}));
					// Reset before either dialog so that the returned path reflects only this
					// call.
					_path = "";
					continue;
				case 7:
					state = 12;
					if (_save) {
						state = 9;
						continue;
					}
					state = 11;
					continue;
				case 9:
					state = 12;
					_path = servicemodul._fc.ShowSave((Form) _zielform);
					continue;
				case 11:
					state = 12;
					_path = servicemodul._fc.ShowOpen((Form) _zielform);
					continue;
				case 12:
					state = -1;
					Common.ReturnFromResumableSub(this, _path);
					return;
				default:
					continue;
				}
			}
		}
	}

	/**
	 * Same start folder and filter rules as _browse_file, but it lets the user pick several files
	 * and returns them as a List straight from ShowOpenMultiple.
	 */
	public static List _browse_file_multi(String _initdir, String _extension,
			Object _zielform) throws Exception {
		_fc.Initialize();
		if (File.Exists(_initdir, "")) {
			_fc.setInitialDirectory(File.GetFileParent(_initdir));
		}
		_fc.SetExtensionFilter(_extension, Common.ArrayToList(new Object[]{"*." + Common.SmartStringFormatter("", _extension) + ""}));
		List _l = new List();
		_l.Initialize();
		return _fc.ShowOpenMultiple((Form) _zielform);
	}

	/**
	 * _txt_ is the previous text, used as the reference prefix. _neu is the new text, and its
	 * length, trailing space included, picks the rule. Returns the prefix with "/" or "-"
	 * appended, or _neu unchanged when no rule applies.
	 */
	public static String _check_referenz(String _txt_, String _neu)
			throws Exception {
		// _neu has to end in a space for the caller to get here, so its length counts that space:
		// length 2 means a one-character prefix was typed.
		Common.LogImpl("27340033", "check_Referenz", 0);
		Common.LogImpl("27340034", BA.NumberToString(_neu.length()), 0);
		String _varreturn = "";
		// Maps lengths 2, 3, 4, 5, 6 and 7 to cases 0 to 5. Any other length falls to default,
		// _varreturn stays empty, and _neu comes back unchanged.
		switch (BA.switchObjectToInt(_neu.length(), 2, 3, 4, 5, 6, 7)) {
		case 0: {
			// One-character prefix. If its upper-case form is in starter._varrefprefix_1, '/' is
			// added, e.g. 'g' becomes 'G/' when 'G' is listed.
			if (starter._varrefprefix_1.IndexOf(_txt_.toUpperCase()) >= 0) {
				_varreturn = _txt_.toUpperCase() + "/";
			}
			break;
		}
		case 1: {
			// Two-character prefix. The three _varrefprefix_2 lists are tested before
			// _variotalist, so a prefix found in both gets '/' rather than '-'.
			if (starter._varrefprefix_2.IndexOf(_txt_.toUpperCase()) >= 0
					|| starter._varrefprefix_2_a.IndexOf(_txt_.toUpperCase()) >= 0
					|| starter._varrefprefix_2_b.IndexOf(_txt_.toUpperCase()) >= 0) {
				_varreturn = _txt_.toUpperCase() + "/";
			} else if (starter._variotalist.IndexOf(_txt_.toUpperCase()) >= 0) {
				_varreturn = _txt_.toUpperCase() + "-";
			}
			break;
		}
		case 2: {
			// Three-character prefix: '/' for the _varrefprefix_3 lists, '-' for a COTA list
			// entry, and '-' for anything ending in 'FF'. Tests run in that order and the first
			// hit wins.
			if (starter._varrefprefix_3.IndexOf(_txt_.toUpperCase()) >= 0
					|| starter._varrefprefix_3_a.IndexOf(_txt_.toUpperCase()) >= 0
					|| starter._varrefprefix_3_b.IndexOf(_txt_.toUpperCase()) >= 0) {
				_varreturn = _txt_.toUpperCase() + "/";
			} else if (starter._varcotadllist.IndexOf(_txt_.toUpperCase()) >= 0) {
				_varreturn = _txt_.toUpperCase() + "-";
			} else if (_txt_.toUpperCase().endsWith("FF")) {
				_varreturn = _txt_.toUpperCase() + "-";
			}
			break;
		}
		case 3: {
			// Four characters typed. The first letter must be listed and exactly two characters
			// must follow the slash, e.g. 'X/AB' gives 4-1-1 = 2, then 'X/AB-'. Without a slash
			// indexOf is -1, so 4-(-1)-1 = 4 fails the test.
			if (starter._varrefprefix_1.IndexOf(_txt_.substring(0, 1).toUpperCase()) >= 0
					&& _txt_.length() - _txt_.indexOf("/") - 1 == 2) {
				_varreturn = _txt_.toUpperCase() + "-";
			}
			// WCA members sometimes carry a "/H" suffix
			if (_txt_.toUpperCase().startsWith("G") && _txt_.indexOf("/") > 1 && _txt_.length() - _txt_.indexOf("/") - 1 == 3
					&& _txt_.toUpperCase().substring(_txt_.indexOf("/"), _txt_.indexOf("/") + 2).equals("/H")) {
				_varreturn = _txt_.toUpperCase() + "-";
			}
			// Each later test in this case can overwrite an earlier hit, but all of them produce
			// the same '-' suffix.
			if (_txt_.toUpperCase().endsWith("FF")) {
				_varreturn = _txt_.toUpperCase() + "-";
			}
			// Exact list entries from starter._vartplist also get '-'.
			if (starter._vartplist.IndexOf(_txt_.toUpperCase()) >= 0) {
				_varreturn = _txt_.toUpperCase() + "-";
			}
			break;
		}
		case 4:
		case 5: {
			// Five or six characters typed, and only with a slash after the first character. E.g.
			// 'GB/HAB' has slash at 2, three characters after it, and '/H' at the slash, giving
			// 'GB/HAB-'. 'XY/AB' has two after it and also gets '-'.
			if (_txt_.indexOf("/") > 0) {
				if (_txt_.toUpperCase().startsWith("G") && _txt_.indexOf("/") > 0 && _txt_.length() - _txt_.indexOf("/") - 1 == 3
						&& _txt_.toUpperCase().substring(_txt_.indexOf("/"), _txt_.indexOf("/") + 2).equals("/H")) {
					_varreturn = _txt_.toUpperCase() + "-";
				}
				if (_txt_.length() - _txt_.indexOf("/") - 1 == 2) {
					_varreturn = _txt_.toUpperCase() + "-";
				}
			}
			break;
		}
		default:
			break;
		}
		// No rule fired, so the typed text is returned as it stands.
		if (_varreturn.equals("")) {
			Common.LogImpl("27340111", "varReturn leer, Return = neu", 0);
			return _neu;
		}
		Common.LogImpl("27340114", "Return: " + _varreturn, 0);
		return _varreturn;
	}

	/**
	 * Classifies one token by shape. Regex.IsMatch needs the whole string to match, and the tests
	 * run in a fixed order where the first hit wins. E.g. 'EU-012' is IOTA, 'XXFF-0123' is WWFF
	 * and 'XX/AB-001' is SOTA or GMA. A token that fits nothing gives '', which the callers read
	 * as 'not a reference'.
	 */
	public static String _chk_ref(String _ref) throws Exception {
		String _reft;
		// Upper-cased before matching, so 'eu-012' counts as IOTA too.
		if (Regex.IsMatch("(EU|AS|AF|NA|SA|OC|AN)-\\d{3}", _ref.trim().toUpperCase())) {
			_reft = "IOTA";
		} else if (Regex.IsMatch("[A-Za-z]{2}-\\d{5}", _ref.trim())
				|| Regex.IsMatch("\\d{1}[A-Za-z]{1}-\\d{5}", _ref.trim())
				|| Regex.IsMatch("\\d{1}[A-Za-z]{1}\\d{1}-\\d{5}", _ref.trim())
				|| Regex.IsMatch("[A-Za-z]{1}\\d{1}-\\d{5}", _ref.trim()) && _ref.trim().length() == 8
				|| Regex.IsMatch("[A-Za-z]{2}\\d{1}-\\d{5}", _ref.trim())) {
			// The && binds tighter than ||, so the length check applies only to the fourth WCA
			// pattern.
			_reft = "WCA";
		} else if (Regex.IsMatch("[A-Za-z]{2}\\d{4}", _ref.trim())) {
			// Two letters and four digits with no separator, e.g. 'XY1234'.
			_reft = "WLOTA";
		} else if (Regex.IsMatch("(L|l)\\d{4}", _ref.trim())
				|| Regex.IsMatch("(L|l)\\s\\d{4}", _ref.trim())) {
			// 'L' plus four digits, with or without one space between them.
			_reft = "ILLW";
		} else if (Regex.IsMatch("[A-Za-z]{2}(FF|ff)-\\d{4}", _ref.trim())
				|| Regex.IsMatch("\\d{1}[A-Za-z]{1}(FF|ff)-\\d{4}", _ref.trim())
				|| Regex.IsMatch("[A-Za-z]{1}(FF|ff)-\\d{4}", _ref.trim())
				|| Regex.IsMatch("\\d{1}[A-Za-z]{1}\\d{1}(FF|ff)-\\d{4}", _ref.trim())
				|| Regex.IsMatch("[A-Za-z]{1}\\d{1}(FF|ff)-\\d{4}", _ref.trim()) && _ref.trim().length() == 9
				|| Regex.IsMatch("[A-Za-z]{2}\\d{1}(FF|ff)-\\d{4}", _ref.trim())) {
			// Tested after WCA, WLOTA and ILLW. These codes carry 'FF' before the dash and have
			// four digits after it.
			_reft = "WWFF";
		} else if (Regex.IsMatch("(BBN|BLB|BOB|BRB|FBN|HBN|HHB|KAB|MVB|NBN|NRB|NSB|OBB|RBN|RPB|SAB|SAR|SAX|SHB|SWB|THB|WBB|WNB|WSB)-\\d{3}", _ref.trim().toUpperCase())) {
			// COTA is tested before the two ARLHS shapes, so a listed code such as 'BRB-123'
			// counts as COTA, even though it also fits the three-letters-dash-three-digits ARLHS
			// shape.
			_reft = "COTA";
		} else if (Regex.IsMatch("[A-Za-z]{3}\\s\\d{3}", _ref.trim())) {
			_reft = "ARLHS";
		} else if (Regex.IsMatch("[A-Za-z]{3}-\\d{3}", _ref.trim())) {
			// Same ARLHS shape with a dash instead of a space; the space form can be found only
			// because the reference extractors also test whole ';' segments.
			_reft = "ARLHS";
		} else if (Regex.IsMatch("TP[A-Za-z]{2}-\\d{3}", _ref.trim().toUpperCase())) {
			_reft = "STPW";
		} else if (Regex.IsMatch("([A-Za-z]{1,3}|[A-Za-z]{1,3}\\d{1}|[A-Za-z]{1}\\d{2}|\\d{1}[A-Za-z]{1}\\d{1}|[A-Za-z]{1,2}\\d{1}[A-Za-z]{1}|\\d{1}[A-Za-z]{1})/[A-Za-z]{1,3}-\\d{3,4}", _ref.trim().toUpperCase())) {
			// Splits the trimmed text, which is not upper-cased, on '/'. The part before the slash
			// is then looked up in starter._sota_assoz: a key hit gives SOTA and a miss gives GMA.
			// E.g. 'XX/AB-001' is SOTA only when 'XX' is a key.
			String[] _t = Regex.Split("/", _ref.trim());
			try {
				if (starter._sota_assoz.ContainsKey(_t[0])) {
					_reft = "SOTA";
				} else {
					_reft = "GMA";
				}
			} catch (Exception e) {
				ba.setLastException(e);
				Common.LogImpl("29764910", "chk_Ref Error", 0);
				Common.LogImpl("29764911", BA.ObjectToString(Common.LastException(ba)), 0);
				// Any failure of the lookup counts as GMA, so the summit shape always gets one of
				// the two labels.
				_reft = "GMA";
			}
		} else if (Regex.IsMatch("(X|x)\\d{5}", _ref.trim())) {
			_reft = "MOTA";
		} else {
			_reft = "";
		}
		Common.LogImpl("29764920",
				"Ref: " + Common.SmartStringFormatter("", _ref) + " -> " + Common.SmartStringFormatter("", _reft) + "", 0);
		return _reft;
	}

	/**
	 * Called while a reference field is edited. _neutext is the text after the change and _alttext
	 * the text before it. Only the last ';'-separated entry is checked, and the earlier entries of
	 * the old text are kept in front of any rewrite.
	 */
	public static String _chk_refs(String _neutext, String _alttext,
			TextInputControlWrapper.TextFieldWrapper _object) throws Exception {
		String _txt_replace = "";
		String _alt = "";
		String _neu = "";
		String _vorhanden = "";
		Common.LogImpl("27274497",
				"Chk_Refs:\n\talt: +" + Common.SmartStringFormatter("", _alttext) + "+ "
				+ Common.SmartStringFormatter("", Integer.valueOf(_alttext.length())) + "\n\tneu: +"
				+ Common.SmartStringFormatter("", _neutext) + "+ "
				+ Common.SmartStringFormatter("", Integer.valueOf(_neutext.length())) + "", 0);
		if (_neutext.contains(";")) {
			Common.LogImpl("27274504", "neu Contains ;", 0);
			// A text ending in ';' leaves _neu and _alt empty, so no rule can fire and the field
			// stays as it is.
			if (!_neutext.endsWith(";")) {
				Common.LogImpl("27274506", "end with ; false", 0);
				String[] _l_neu = Regex.Split(";", _neutext);
				String[] _l_alt = Regex.Split(";", _alttext);
				// E.g. old 'XXFF-0001;G' and new 'XXFF-0001;G ' give _neu 'G ', _alt 'G' and, from
				// the loop below, _vorhanden 'XXFF-0001;'.
				_neu = _l_neu[_l_neu.length - 1];
				_alt = _l_alt[_l_alt.length - 1];
				Common.LogImpl("27274513", "Neu", 0);
				for (int _i = 0; _i <= _l_neu.length - 1; _i++) {
					Common.LogImpl("27274515",
							"" + Common.SmartStringFormatter("", Integer.valueOf(_i)) + ", "
							+ Common.SmartStringFormatter("", _l_neu[_i]) + "", 0);
				}
				Common.LogImpl("27274518", "alt", 0);
				StringBuilderWrapper _stbWart = new StringBuilderWrapper();
				_stbWart.Initialize();
				// All old entries except the last are joined back, each with its ';', to form the
				// part that stays in front.
				for (int _i = 0; _i <= _l_alt.length - 2; _i++) {
					_stbWart.Append(_l_alt[_i]).Append(";");
					Common.LogImpl("27274523",
							"" + Common.SmartStringFormatter("", Integer.valueOf(_i)) + ", "
							+ Common.SmartStringFormatter("", _l_alt[_i]) + "", 0);
				}
				_vorhanden = _stbWart.ToString();
			} else {
				_vorhanden = _neutext;
			}
		} else {
			_neu = _neutext;
			_alt = _alttext;
		}
		Common.LogImpl("27274534",
				"Chk_Refs, txt_:\n\talt: +" + Common.SmartStringFormatter("", _alt) + "+ "
				+ Common.SmartStringFormatter("", Integer.valueOf(_alt.length())) + "\n\tneu: +"
				+ Common.SmartStringFormatter("", _neu) + "+ "
				+ Common.SmartStringFormatter("", Integer.valueOf(_neu.length())) + "\n\tvorhanden: +"
				+ Common.SmartStringFormatter("", _vorhanden) + "+ "
				+ Common.SmartStringFormatter("", Integer.valueOf(_vorhanden.length())) + "", 0);
		// a new reference followed by a space
		if (_neu.endsWith(" ") && _neu.length() <= 7 && _alt.length() >= 1) {
			_txt_replace = _check_referenz(_alt, _neu);
		}
		// If no rule fits, _check_referenz hands back _neu, so the field is written with the typed
		// text again. Continuing the example, 'G/' from a listed prefix gives 'XXFF-0001;G/'.
		if (!_txt_replace.equals("") && !_txt_replace.equals(" ")) {
			Common.LogImpl("27274582", "txt_replace <>''", 0);
			if (_alttext.contains(";")) {
				Common.LogImpl("27274584", "alt contains ;", 0);
				_object.setText(_vorhanden + _txt_replace);
			} else {
				Common.LogImpl("27274587", "lbl=replace ;", 0);
				_object.setText(_txt_replace);
			}
		}
		// Always returns ''; the result reaches the caller only through _object.setText.
		return "";
	}

	/**
	 * True as soon as one ADIF-style tag such as '<gridsquare:6>' appears anywhere in the text;
	 * Find does not need the whole text to match.
	 */
	public static boolean _chkcommentcontadif(String _comment) throws Exception {
		Regex.MatcherWrapper _m = Regex.Matcher("<[A-Za-z]+:\\d{1,3}>", _comment);
		if (_m.Find()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true when the maps differ, not when they are equal. A size mismatch, a key of _m1
	 * missing from _m2 or a value failing equals each make it true. Two empty maps give false.
	 */
	public static boolean _comp_map(Map _m1, Map _m2) throws Exception {
		if (_m1.getSize() != _m2.getSize()) {
			return true;
		}
		for (int _i = 0; _i <= _m1.getSize() - 1; _i++) {
			if (!_m2.ContainsKey(_m1.GetKeyAt(_i))) {
				return true;
			}
			if (!_m2.Get(_m1.GetKeyAt(_i)).equals(_m1.GetValueAt(_i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Date is year plus two-digit month and day with no separator, Time is HH:mm, and All is Date,
	 * _separator and Time joined. All three come from the same DateTime.Now reading, in local
	 * time.
	 */
	public static Map _datum_ymd(String _separator) throws Exception {
		Map _result = new Map();
		String _akt = BA.NumberToString(DateTime.getNow());
		String _jahr = BA.NumberToString(DateTime.GetYear((long) Double.parseDouble(_akt)));
		// NumberFormat2 with two minimum digits and no grouping pads single digits, so month 3
		// gives '03'.
		String _monat = Common.NumberFormat2(DateTime.GetMonth((long) Double.parseDouble(_akt)), 2, 0, 0, false);
		String _tag = Common.NumberFormat2(DateTime.GetDayOfMonth((long) Double.parseDouble(_akt)), 2, 0, 0, false);
		String _stunde = Common.NumberFormat2(DateTime.GetHour((long) Double.parseDouble(_akt)), 2, 0, 0, false);
		String _min = Common.NumberFormat2(DateTime.GetMinute((long) Double.parseDouble(_akt)), 2, 0, 0, false);
		_result.Initialize();
		_result.Put("Date", _jahr + _monat + _tag);
		_result.Put("Time", _stunde + ":" + _min);
		_result.Put("All", _jahr + _monat + _tag + _separator + _stunde + ":" + _min);
		return _result;
	}

	/**
	 * Expects 'yyyyMMdd' and places year, month and day at the slots chosen by
	 * _datumformatservice, then joins the slots with starter._vardatumtrenn. E.g. positions y=2,
	 * m=1, d=0 with '.' turn 'yyyyMMdd' into 'dd.MM.yyyy'.
	 */
	public static String _datumformatieren(String _temp_date) throws Exception {
		_datumanzeiger[starter._vardatumposy] = _temp_date.substring(0, 4);
		_datumanzeiger[starter._vardatumposm] = _temp_date.substring(4, 6);
		// substring(6) takes everything after the month, so the input must be at least six
		// characters, and a longer tail ends up in the day slot.
		_datumanzeiger[starter._vardatumposd] = _temp_date.substring(6);
		_datumanzeige = _datumanzeiger[0] + starter._vardatumtrenn + _datumanzeiger[1] + starter._vardatumtrenn + _datumanzeiger[2];
		return _datumanzeige;
	}

	/**
	 * Same input, but the order is fixed to day, month, year, whatever positions
	 * _datumformatservice chose; only the separator comes from starter.
	 */
	public static String _datumformatieren_sbw(String _temp_date) throws Exception {
		_datumanzeiger[2] = _temp_date.substring(0, 4);
		_datumanzeiger[1] = _temp_date.substring(4, 6);
		_datumanzeiger[0] = _temp_date.substring(6);
		_datumanzeige = _datumanzeiger[0] + starter._vardatumtrenn + _datumanzeiger[1] + starter._vardatumtrenn + _datumanzeiger[2];
		return _datumanzeige;
	}

	/**
	 * Derives the system date order once and stores the separator and the year, month and day
	 * slots in starter, for _datumformatieren and _testdate. Returns ''.
	 */
	public static String _datumformatservice() throws Exception {
		String _tempformat = DateTime.getDateFormat();
		byte _tageszif = 0;
		// Scans the first five characters for '.' or '/', writing each scanned character into
		// starter._vardatumtrenn, so after a break it holds the found separator.
		for (int _j = 1; _j <= 5; _j++) {
			starter._vardatumtrenn = _tempformat.substring(_j - 1, _j);
			if (starter._vardatumtrenn.equals(".") || starter._vardatumtrenn.equals("/")) {
				// length of the first date field decides the order
				_tageszif = (byte) Regex.Split("\\" + _tempformat.substring(_j - 1, _j), DateTime.getDateFormat())[0].length();
				break;
			}
		}
		// Length 2 means the year comes last and the first letter decides day versus month. Length
		// 4 means the year comes first and the character at index 5 decides. Any other length,
		// including 0 when no separator was found, leaves the positions unchanged.
		switch (BA.switchObjectToInt(_tageszif, (byte) 2, (byte) 4)) {
		case 0: {
			String _first = DateTime.getDateFormat().substring(0, 1);
			starter._vardatumposy = 2;
			switch (BA.switchObjectToInt(_first.toLowerCase(), "d", "m")) {
			case 0:
				starter._vardatumposd = 0;
				starter._vardatumposm = 1;
				break;
			case 1:
				starter._vardatumposd = 1;
				starter._vardatumposm = 0;
				break;
			default:
				break;
			}
			break;
		}
		case 1: {
			// In 'yyyy/MM/dd' index 5 is 'M', giving month slot 1 and day slot 2.
			String _first = DateTime.getDateFormat().substring(5, 6);
			starter._vardatumposy = 0;
			switch (BA.switchObjectToInt(_first.toLowerCase(), "d", "m")) {
			case 0:
				starter._vardatumposd = 1;
				starter._vardatumposm = 2;
				break;
			case 1:
				starter._vardatumposd = 2;
				starter._vardatumposm = 1;
				break;
			default:
				break;
			}
			break;
		}
		default:
			break;
		}
		return "";
	}

	/**
	 * Fills _lv with the entries of _l that contain _filterstr, ignoring case. When ten or fewer
	 * fit and the summit database is present, up to 15 more matches from it are added below a
	 * separator line, or only a count line is added when _gmasecond is false. Returns ''.
	 */
	public static String _executelistview_1(String _filterstr, List _l,
			ListViewWrapper _lv, boolean _gmasecond) throws Exception {
		SQL _sql_berge = null;
		String _strfilter = "";
		Common.LogImpl("27405569",
				"Execute List View Main: " + Common.SmartStringFormatter("", _filterstr) + ", "
				+ Common.SmartStringFormatter("", Boolean.valueOf(_gmasecond)) + "", 0);
		_lv.getItems().Clear();
		for (int _i = 0; _i <= _l.getSize() - 1; _i++) {
			String _cmt = BA.ObjectToString(_l.Get(_i));
			if (_cmt.toUpperCase().contains(_filterstr.toUpperCase())) {
				_lv.getItems().Add(_cmt);
			}
		}
		// With more than ten direct hits the database is not queried at all.
		if (_lv.getItems().getSize() <= 10) {
			if (File.Exists(starter._pfad_service, "BergePos.db")) {
				try {
					if (_lv.getItems().getSize() > 0) {
						// Excludes references already shown. E.g. items holding 'XX/AB-001' and
						// 'XX/CD-002' give " AND Berg NOT LIKE '%XX/AB-001%' AND Berg NOT LIKE
						// '%XX/CD-002%'".
						_strfilter = " AND Berg NOT LIKE '%" + _extract_gma(_lv.getItems());
					}
					Common.LogImpl("27405589", "Str Filter: " + _strfilter, 0);
					_sql_berge = new SQL();
					_sql_berge.InitializeSQLite(starter._pfad_service, "BergePos.db", false);
					// All three placeholders take the same '%filter%' pattern. The exclusion
					// clause is repeated after each LIKE, so it applies in every branch of the OR.
					String _selectstr = "SELECT Berg, Cmt\nFROM Berge\nWHERE Cmt LIKE ? " + _strfilter
							+ " \n   Or Berg LIKE ? " + _strfilter
							+ " \n   And (Berg, Cmt) Not IN (\n   Select Berg, Cmt\n   FROM Berge\n   WHERE Cmt LIKE ? "
							+ _strfilter + ")\n   GROUP by Cmt ORDER BY Cmt ASC LIMIT 15";
					String _like = "%" + _filterstr + "%";
					List _ll = new List();
					_ll.Initialize2(dbutils._executememorytable(_sql_berge, _selectstr, new String[]{_like, _like, _like}, 0));
					Common.LogImpl("27405610",
							"Size von l: " + Common.SmartStringFormatter("", Integer.valueOf(_ll.getSize())) + "", 0);
					if (_ll.getSize() > 0) {
						if (_gmasecond) {
							_lv.getItems().Add("---- folgendes sind \"nur\" GMA usw. ----");
							for (int _i = 0; _i <= _ll.getSize() - 1; _i++) {
								// Each database row arrives as String[] {Berg, Cmt} and is shown
								// as 'Berg; Cmt'.
								String[] _row = (String[]) _ll.Get(_i);
								_lv.getItems().Add("" + Common.SmartStringFormatter("", _row[0]) + "; "
										+ Common.SmartStringFormatter("", _row[1]) + "");
							}
						} else {
							_lv.getItems().Add("-> weitere "
									+ Common.SmartStringFormatter("", Integer.valueOf(_ll.getSize())) + " von GMA?");
						}
					}
				} catch (Exception e) {
					ba.setLastException(e);
					Common.LogImpl("27405623", BA.ObjectToString(Common.LastException(ba)), 0);
				}
				_sql_berge.Close();
			}
		}
		return "";
	}

	/**
	 * Returns the first summit-shaped reference found anywhere in _ref, e.g. 'XX/AB-001' inside
	 * 'on XX/AB-001 today'. Gives '' when nothing matches. The pattern is the same one _chk_ref
	 * uses, but here it does not have to span the whole text.
	 */
	public static String _ext_gma_ref(String _ref) throws Exception {
		String _ref2 = "";
		Regex.MatcherWrapper _e = Regex.Matcher("([A-Za-z]{1,3}|[A-Za-z]{1,3}\\d{1}|[A-Za-z]{1}\\d{2}|\\d{1}[A-Za-z]{1}\\d{1}|[A-Za-z]{1,2}\\d{1}[A-Za-z]{1}|\\d{1}[A-Za-z]{1})/[A-Za-z]{1,3}-\\d{3,4}",
				_ref);
		while (_e.Find()) {
			_ref2 = _e.getMatch().trim();
			if (!_ref2.equals("")) {
				break;
			}
		}
		return _ref2;
	}

	/**
	 * Same search as _ext_gma_ref, run on _locator; the first non-empty match is returned, or ''
	 * if none.
	 */
	public static String _ext_locator(String _comment, String _locator)
			throws Exception {
		String _ref2 = "";
		Regex.MatcherWrapper _e = Regex.Matcher("([A-Za-z]{1,3}|[A-Za-z]{1,3}\\d{1}|[A-Za-z]{1}\\d{2}|\\d{1}[A-Za-z]{1}\\d{1}|[A-Za-z]{1,2}\\d{1}[A-Za-z]{1}|\\d{1}[A-Za-z]{1})/[A-Za-z]{1,3}-\\d{3,4}",
				_locator);
		while (_e.Find()) {
			_ref2 = _e.getMatch().trim();
			if (!_ref2.equals("")) {
				break;
			}
		}
		return _ref2;
	}

	/**
	 * Builds candidates in order: each ';' segment trimmed, then each space-separated word of it.
	 * The first candidate that _chk_ref recognises is returned. Testing whole segments first lets
	 * references that contain a space, such as 'L 1234', be found. E.g. 'XX/AB-001 top; XXFF-0123'
	 * yields 'XX/AB-001'.
	 */
	public static String _ext_ref(String _comment) throws Exception {
		// Holds at most 200 candidates, and _j is a byte.
		String[] _temp = new String[200];
		Arrays.fill(_temp, "");
		byte _j = 0;
		String[] _l_semi = Regex.Split(";", _comment);
		for (int _i = 0; _i <= _l_semi.length - 1; _i++) {
			_temp[_j] = _l_semi[_i].trim();
			_j++;
			String[] _t = Regex.Split(" ", _l_semi[_i].trim());
			for (int _l2 = 0; _l2 <= _t.length - 1; _l2++) {
				_temp[_j] = _t[_l2].trim();
				_j++;
			}
		}
		String _ref = "";
		for (int _i = 0; _i <= _j - 1; _i++) {
			if (!_chk_ref(_temp[_i]).equals("")) {
				_ref = _temp[_i];
				break;
			}
		}
		return _ref;
	}

	/**
	 * Looks for a summit reference anywhere in the text first, even inside a longer word. Only
	 * when none is found does it fall back to the same segment-then-word search as _ext_ref.
	 */
	public static String _ext_ref_f_karte(String _comment) throws Exception {
		String _ref3 = _ext_gma_ref(_comment);
		if (!_ref3.equals("")) {
			return _ref3;
		}
		String[] _temp = new String[200];
		Arrays.fill(_temp, "");
		byte _j = 0;
		String[] _l_semi = Regex.Split(";", _comment);
		for (int _i = 0; _i <= _l_semi.length - 1; _i++) {
			_temp[_j] = _l_semi[_i].trim();
			_j++;
			String[] _t = Regex.Split(" ", _l_semi[_i].trim());
			for (int _l2 = 0; _l2 <= _t.length - 1; _l2++) {
				_temp[_j] = _t[_l2].trim();
				_j++;
			}
		}
		String _ref2 = "";
		for (int _i = 0; _i <= _j - 1; _i++) {
			if (!_chk_ref(_temp[_i]).equals("")) {
				_ref2 = _temp[_i];
				break;
			}
		}
		return _ref2;
	}

	/**
	 * Maps each recognised type to its token, for every candidate rather than the first only. A
	 * later token of the same type replaces an earlier one, e.g. 'XXFF-0001; XXFF-0002' gives WWFF
	 * → 'XXFF-0002'.
	 */
	public static Map _ext_ref_map(String _comment) throws Exception {
		String[] _temp = new String[200];
		Arrays.fill(_temp, "");
		byte _j = 0;
		String[] _l_semi = Regex.Split(";", _comment);
		Map _list_ref_type = new Map();
		_list_ref_type.Initialize();
		_list_ref_type.Clear();
		for (int _i = 0; _i <= _l_semi.length - 1; _i++) {
			_temp[_j] = _l_semi[_i].trim();
			_j++;
			String[] _t = Regex.Split(" ", _l_semi[_i].trim());
			for (int _l2 = 0; _l2 <= _t.length - 1; _l2++) {
				_temp[_j] = _t[_l2].trim();
				_j++;
			}
		}
		// A one-word segment appears twice as a candidate, once as the segment and once as the
		// word. Both entries hold the same value, so the map is unchanged.
		for (int _i = 0; _i <= _j - 1; _i++) {
			String _t1 = _chk_ref(_temp[_i]);
			if (!_t1.equals("")) {
				_list_ref_type.Put(_t1, _temp[_i]);
			}
		}
		return _list_ref_type;
	}

	/**
	 * Turns the first summit reference of each list entry into a chain for a SQL NOT LIKE filter.
	 * The caller supplies the leading " AND Berg NOT LIKE '%", and this method adds the joins and
	 * the closing "%'". Entries without a reference add nothing.
	 */
	public static String _extract_gma(List _l) throws Exception {
		StringBuilderWrapper _stb_list = new StringBuilderWrapper();
		_stb_list.Initialize();
		for (int _i = 0; _i <= _l.getSize() - 1; _i++) {
			Regex.MatcherWrapper _e = Regex.Matcher("([A-Za-z]{1,3}|[A-Za-z]{1,3}\\d{1}|[A-Za-z]{1}\\d{2}|\\d{1}[A-Za-z]{1}\\d{1}|[A-Za-z]{1,2}\\d{1}[A-Za-z]{1}|\\d{1}[A-Za-z]{1})/[A-Za-z]{1,3}-\\d{3,4}",
					BA.ObjectToString(_l.Get(_i)));
			while (_e.Find()) {
				String _ref2 = _e.getMatch().trim();
				if (_ref2.equals("")) {
					continue;
				}
				if (_stb_list.getLength() > 0) {
					_stb_list.Append("%' AND Berg NOT LIKE '%");
				}
				_stb_list.Append(_ref2);
				// Only the first match per entry is used.
				break;
			}
		}
		// closing quote of the last entry
		if (_stb_list.getLength() > 0) {
			_stb_list.Append("%'");
		}
		return _stb_list.ToString();
	}

	public static String _gendateiname() throws Exception {
		// Passes the shifted instant to _gendateiname2, which reads the calendar fields from it.
		double _now = DateTime.getNow();
		// shift by the time zone offset (hours to ms)
		return _gendateiname2((long) (_now - 3.6E06 * DateTime.getTimeZoneOffset()));
	}

	/**
	 * Builds the log database file name from the save mode and name format chosen on the setup
	 * page. Daily, weekly, monthly and yearly names use the fixed prefix plus the date parts. The
	 * custom mode uses the label text, adding '.db' if it is missing. Unknown modes give ''.
	 */
	public static String _gendateiname2(long _datum) throws Exception {
		String _datname = "";
		String _jahr = BA.NumberToString(DateTime.GetYear(_datum));
		String _monat = Common.NumberFormat2(DateTime.GetMonth(_datum), 2, 0, 0, false);
		String _tag = Common.NumberFormat2(DateTime.GetDayOfMonth(_datum), 2, 0, 0, false);
		// The week is not padded, so week 5 stays '5', while month and day are padded to two
		// digits.
		String _woche = BA.NumberToString(_getweekofyear(_datum));
		// Spinner index 3 → case 0 (per day), 2 → weekly, 1 → monthly, 0 → yearly, 4 → custom
		// name.
		switch (BA.switchObjectToInt(main._setuppage._spinnersavemode._getselectedindex(), 3, 2, 1, 0, 4)) {
		case 0: {
			// Only the exact item 'UDXLog_dd_mm_yyyy' puts the day first; any other selected
			// format falls to year-month-day.
			switch (BA.switchObjectToInt(main._setuppage._spn_dateiformat._getselecteditem(), "UDXLog_dd_mm_yyyy")) {
			case 0:
				_datname = "UDXLog_" + _tag + "_" + _monat + "_" + _jahr + ".db";
				break;
			default:
				_datname = "UDXLog_" + _jahr + "_" + _monat + "_" + _tag + ".db";
				break;
			}
			break;
		}
		case 1: {
			switch (BA.switchObjectToInt(main._setuppage._spn_dateiformat._getselecteditem(), "UDXLog_yyyy_ww")) {
			case 0:
				_datname = "UDXLog_" + _jahr + "_" + _woche + ".db";
				break;
			default:
				_datname = "UDXLog_" + _woche + "_" + _jahr + ".db";
				break;
			}
			break;
		}
		case 2: {
			switch (BA.switchObjectToInt(main._setuppage._spn_dateiformat._getselecteditem(), "UDXLog_yyyy_mm")) {
			case 0:
				_datname = "UDXLog_" + _jahr + "_" + _monat + ".db";
				break;
			default:
				_datname = "UDXLog_" + _monat + "_" + _jahr + ".db";
				break;
			}
			break;
		}
		case 3:
			_datname = "UDXLog_" + _jahr + ".db";
			break;
		case 4: {
			if (!main._setuppage._lbl_dateinamein.getText().equals("")) {
				// The '.db' test ignores case, so 'Log.DB' is kept as it is, not extended.
				if (main._setuppage._lbl_dateinamein.getText().toLowerCase().endsWith(".db")) {
					_datname = main._setuppage._lbl_dateinamein.getText();
				} else {
					_datname = main._setuppage._lbl_dateinamein.getText() + ".db";
				}
			} else {
				_datname = "UDXLog_Logfile.db";
			}
			break;
		}
		default:
			break;
		}
		return _datname;
	}

	/**
	 * Picks the home call out of a call with prefixes and suffixes: every '/' part is tested
	 * against two call shapes, and the last match wins. E.g. 'EA8/XX1YYY/P' gives 'XX1YYY', since
	 * 'EA8' has no letters after its digit and 'P' has no digit. If no part fits, the result is
	 * ''.
	 */
	public static String _getcall(String _call) throws Exception {
		String _stationcall = "";
		String[] _spl = Regex.Split("/", _call.trim());
		// A call starting with 'D' and ending in '/t' in any case is returned whole, suffix
		// included.
		if (_call.toUpperCase().startsWith("D") && _call.toLowerCase().endsWith("/t")) {
			_stationcall = _call;
		} else {
			for (int _c = 0; _c <= _spl.length - 1; _c++) {
				if (Regex.IsMatch("[A-Za-z]{1,2}\\d{1,2}[A-Za-z]{1,4}", _spl[_c])
						|| Regex.IsMatch("\\d{1}[A-Za-z]{1}\\d{1}[A-Za-z]{1,4}", _spl[_c])) {
					_stationcall = _spl[_c];
				}
			}
		}
		return _stationcall;
	}

	/**
	 * Reads Locale.getDefault().getCountry() through reflection, i.e. the JVM default locale's
	 * country code, which may be ''.
	 */
	public static String _getcountry() throws Exception {
		Reflection _lcl = new Reflection();
		_lcl.Target = _lcl.RunStaticMethod("java.util.Locale", "getDefault",
				(Object[]) Common.Null, (String[]) Common.Null);
		String _langk = BA.ObjectToString(_lcl.RunMethod("getCountry"));
		_lcl = (Reflection) Common.Null;
		return _langk;
	}

	/**
	 * Splits at '<'. For each part, the text before ':' becomes a lower-case key and everything
	 * after '>' up to the next '<' becomes the value. The length in the tag is not checked, and
	 * text before the first '<' is ignored. E.g. '<gridsquare:6>AA00AA <x:1>y' gives 'AA00AA '
	 * with the space kept. A part without ':' makes substring throw.
	 */
	public static String _getlocator(String _comment) throws Exception {
		Map _x = new Map();
		_x.Initialize();
		String[] _l = Regex.Split("<", _comment);
		for (int _i = 1; _i <= _l.length - 1; _i++) {
			_x.Put(_l[_i].substring(0, _l[_i].indexOf(":")).toLowerCase(), _l[_i].substring(_l[_i].indexOf(">") + 1));
		}
		return BA.ObjectToString(_x.GetDefault("gridsquare", ""));
	}

	/**
	 * Same parsing as _getlocator, but returns the 'my_gridsquare' value, or '' when the tag is
	 * absent.
	 */
	public static String _getmylocator(String _comment) throws Exception {
		Map _x = new Map();
		_x.Initialize();
		String[] _l = Regex.Split("<", _comment);
		for (int _i = 1; _i <= _l.length - 1; _i++) {
			_x.Put(_l[_i].substring(0, _l[_i].indexOf(":")).toLowerCase(), _l[_i].substring(_l[_i].indexOf(">") + 1));
		}
		return BA.ObjectToString(_x.GetDefault("my_gridsquare", ""));
	}

	/**
	 * Counts weeks starting on Sunday from 1 January. DateTime.GetDayOfWeek gives 1 for Sunday, so
	 * _weekday is how far into its week 1 January falls. E.g. with 1 January on a Wednesday (4)
	 * the offset is 3, and day 5 gives floor((4+3)/7)+1 = 2.
	 */
	public static int _getweekofyear(long _datum) throws Exception {
		int _weekday = DateTime.GetDayOfWeek(dateutils._setdate(DateTime.GetYear(_datum), 1, 1)) - 1;
		return (int) (Common.Floor((DateTime.GetDayOfYear(_datum) - 1 + _weekday) / 7.0) + 1.0);
	}

	/**
	 * Turns an HTTP error text into a localised message. The substring tests run in order and the
	 * first hit wins. For the 'GPX_DL' code the message starts with a newline and uses other text
	 * keys than for any other code. Unmatched errors get txt_err_code_5.
	 */
	public static String _http_err_check(String _fehler, String _code)
			throws Exception {
		StringBuilderWrapper _stbreturn = new StringBuilderWrapper();
		_stbreturn.Initialize();
		if (_fehler.toLowerCase().contains("sslhandshakeexception")) {
			switch (BA.switchObjectToInt(_code, "GPX_DL")) {
			case 0:
				_stbreturn.Append("\n");
				_stbreturn.Append(main._loc._localize("txt_err_code_1")).Append("\n");
				_stbreturn.Append(main._loc._localize("txt_err_code_2"));
				break;
			default:
				_stbreturn.Append(main._loc._localize("txt_err_code_6"));
				break;
			}
		} else if (_fehler.toLowerCase().contains("unable to resolve host")) {
			switch (BA.switchObjectToInt(_code, "GPX_DL")) {
			case 0:
				_stbreturn.Append("\n");
				_stbreturn.Append(main._loc._localize("txt_err_code_3"));
				break;
			default:
				_stbreturn.Append(main._loc._localize("txt_err_code_4"));
				break;
			}
		} else if (_fehler.toLowerCase().contains("permission denied")) {
			_stbreturn.Append(main._loc._localize("txt_err_code_7"));
		} else if (_fehler.toLowerCase().contains("assets folder")) {
			_stbreturn.Append("Assets Folder, keine Schreibrechte");
		} else {
			_stbreturn.Append(main._loc._localize("txt_err_code_5"));
		}
		return _stbreturn.ToString();
	}

	/**
	 * Builds the same HTML page as _msgbox_html but only returns it, with no dialog, and the item
	 * text goes in as it stands without tag filtering. An empty list gives ''. E.g. items 'A',
	 * {'B','-'}, {'C','-'}, 'D' give '<br>A', '<ul>', two <li> lines, '</ul>', '<br>D'.
	 */
	public static String _list_to_html(List _l, String _titel) throws Exception {
		Common.LogImpl("211272193", "list_to_html", 0);
		String _markiere = "";
		StringBuilderWrapper _sbnoe = new StringBuilderWrapper();
		_sbnoe.Initialize();
		if (_l.getSize() > 0) {
			_sbnoe.Append("\n<!DOCTYPE html Public \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">\n   <html>\n\t\t<head>\n\t\t<meta content=\"text/html; charset=UTF-8\" http-equiv=\"content-type\">\n\t\t<title>UDXLog "
					+ Common.SmartStringFormatter("", _titel) + "</title>\n\t\t</head>\n\t<body>\n");
			for (int _i = 0; _i <= _l.getSize() - 1; _i++) {
				String _tempstr = "";
				String[] _ol = new String[2];
				Arrays.fill(_ol, "");
				// A runtime type name starting with '[' marks a Java array, read here as String[]
				// {text, marker}.
				if (Common.GetType(_l.Get(_i)).startsWith("[")) {
					String[] _str_typ = (String[]) _l.Get(_i);
					// A null element or the literal 'null' in any case counts as empty.
					if (_str_typ[0] != null && !_str_typ[0].toLowerCase().equals("null")) {
						_tempstr = _str_typ[0];
					} else {
						_ol[0] = "";
					}
					if (_str_typ[1] != null && !_str_typ[1].toLowerCase().equals("null")) {
						_ol[1] = _str_typ[1];
					} else {
						_ol[1] = "";
					}
				} else {
					_tempstr = BA.ObjectToString(_l.Get(_i));
					_ol[1] = "";
				}
				_ol[0] = _tempstr;
				// A non-'-' item after list items closes the open <ul> first, so consecutive '-'
				// items share one list.
				if (!_ol[1].trim().equals("-") && _markiere.equals("ul")) {
					_sbnoe.Append("</ul>");
					_markiere = "";
				}
				if (_ol[1] == null) {
					_sbnoe.Append("<br>").Append(_ol[0]).Append("\n");
				} else {
					switch (BA.switchObjectToInt(_ol[1].trim(), "-")) {
					case 0:
						if (_markiere.equals("")) {
							_sbnoe.Append("<ul>").Append("\n");
						}
						_sbnoe.Append("  <li>" + Common.SmartStringFormatter("", _ol[0]) + "</li>").Append("\n");
						_markiere = "ul";
						break;
					default:
						_sbnoe.Append("<br>").Append(_ol[0]).Append("\n");
						break;
					}
				}
			}
			// A list still open after the last item is closed before </body>.
			if (_markiere.equals("ul")) {
				_sbnoe.Append("</ul>").Append("\n");
				_markiere = "";
			}
			_sbnoe.Append("</body>").Append("\n");
			_sbnoe.Append("</html>");
			Common.LogImpl("211272267", "msgbox_html, Lade html", 0);
			Common.LogImpl("211272268", "HTML zum Anzeigen:", 0);
			Common.LogImpl("211272269", _sbnoe.ToString(), 0);
			Common.LogImpl("211272270", "--------------------------------------", 0);
		}
		return _sbnoe.ToString();
	}

	/**
	 * Calls the Java method MeasureMultilineTextHeight on this class through JavaObject,
	 * unwrapping the font. The argument order font, text, width must match that method's
	 * parameters.
	 */
	public static double _measuremultilinetextheight(JFX.FontWrapper _font,
			double _width, String _text) throws Exception {
		JavaObject _jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), getObject());
		return BA.ObjectToNumber(_jo.RunMethod("MeasureMultilineTextHeight", new Object[]{_font.getObject(), _text, _width}));
	}

	/**
	 * Shows a list of lines as an HTML page in a dialog and waits for a button. The returned
	 * wrapper completes with the button code, or with null when _msg is empty. _showprog is not
	 * passed on to the dialog.
	 */
	public static Common.ResumableSubWrapper _msgbox_html(List _msg, String _titel,
			String _pos, String _can, String _neg, String _showprog,
			B4XViewWrapper _target) throws Exception {
		ResumableSub_msgbox_html rsub = new ResumableSub_msgbox_html(null,
				_msg, _titel, _pos, _can, _neg, _showprog, _target);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(
				new Common.ResumableSubWrapper(), rsub);
	}

	public static class ResumableSub_msgbox_html extends BA.ResumableSub {
		public ResumableSub_msgbox_html(servicemodul parent, List _msg,
				String _titel, String _pos, String _can, String _neg,
				String _showprog, B4XViewWrapper _target) {
			this.parent = parent;
			this._msg = _msg;
			this._titel = _titel;
			this._pos = _pos;
			this._can = _can;
			this._neg = _neg;
			this._showprog = _showprog;
			this._target = _target;
		}

		servicemodul parent;
		List _msg;
		String _titel;
		String _pos;
		String _can;
		String _neg;
		String _showprog;
		B4XViewWrapper _target;
		boolean _vargentable = false;
		StringBuilderWrapper _sbn = null;
		int _i = 0;
		String _tempstr = "";
		String[] _str = null;
		String[] _org = null;
		b4xdialog _dialog = null;
		B4XViewWrapper _pwv = null;
		Common.ResumableSubWrapper _rs = null;
		int _ret = 0;
		int step10;
		int limit10;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;
				case 0:
					state = 1;
					Common.LogImpl("211010049", "msgbox_html", 0);
					continue;
				case 1:
					// States 1 to 15 turn each empty button label into a single space, so all
					// three labels reach _showcustom non-empty, and the later _getbutton calls for
					// -1 and -2 are made whatever labels the caller passed.
					state = 6;
					if (_pos.equals("")) {
						state = 3;
					}
					continue;
				case 3:
					state = 6;
					_pos = " ";
					continue;
				case 6:
					state = 7;
					continue;
				case 7:
					state = 12;
					if (_neg.equals("")) {
						state = 9;
					}
					continue;
				case 9:
					state = 12;
					_neg = " ";
					continue;
				case 12:
					state = 13;
					continue;
				case 13:
					state = 18;
					if (_can.equals("")) {
						state = 15;
					}
					continue;
				case 15:
					state = 18;
					_can = " ";
					continue;
				case 18:
					state = 19;
					continue;
				case 19:
					state = 70;
					// An empty _msg jumps to state 70 and the sub ends with null, showing no
					// dialog.
					if (_msg.getSize() > 0) {
						state = 21;
					}
					continue;
				case 21:
					state = 22;
					_vargentable = false;
					_sbn = new StringBuilderWrapper();
					_sbn.Initialize();
					_sbn.Append("\n<!DOCTYPE html Public \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">\n   <html>\n\t\t<head>\n\t\t<meta content=\"text/html; charset=UTF-8\" http-equiv=\"content-type\">\n\t\t<title>UDXLog "
							+ Common.SmartStringFormatter("", _titel) + "</title>\n\t\t</head>\n\t<body>\n");
					continue;
				case 22:
					state = 66;
					// States 22, 71 and 72 form the loop over _msg: 71 tests _i against the last
					// index, 24 to 65 handle one item, and 72 moves _i on by one.
					step10 = 1;
					limit10 = _msg.getSize() - 1;
					_i = 0;
					state = 71;
					continue;
				case 24:
					state = 25;
					_tempstr = "";
					_str = new String[2];
					Arrays.fill(_str, "");
					continue;
				case 25:
					state = 46;
					// Arrays are read as String[] {text, marker}; anything else becomes text with
					// an empty marker.
					if (Common.GetType(_msg.Get(_i)).startsWith("[")) {
						state = 27;
						continue;
					}
					state = 45;
					continue;
				case 27:
					state = 28;
					_org = (String[]) _msg.Get(_i);
					continue;
				case 28:
					state = 35;
					// A null element or the literal 'null' in any case counts as empty.
					if (_org[0] != null && !_org[0].toLowerCase().equals("null")) {
						state = 32;
						continue;
					}
					state = 30;
					continue;
				case 30:
					state = 35;
					_str[0] = "";
					continue;
				case 32:
					state = 35;
					_tempstr = _org[0];
					continue;
				case 35:
					state = 36;
					continue;
				case 36:
					state = 43;
					if (_org[1] != null && !_org[1].toLowerCase().equals("null")) {
						state = 40;
						continue;
					}
					state = 38;
					continue;
				case 38:
					state = 43;
					_str[1] = "";
					continue;
				case 40:
					state = 43;
					_str[1] = _org[1];
					continue;
				case 43:
					state = 46;
					continue;
				case 45:
					state = 46;
					_tempstr = BA.ObjectToString(_msg.Get(_i));
					_str[1] = "";
					continue;
				case 46:
					state = 47;
					// Each item's text passes through _processtextwithattributes, so only tags
					// from its short allow list stay markup and all other angle-bracket text shows
					// literally.
					_str[0] = servicemodul._processtextwithattributes(_tempstr);
					continue;
				case 47:
					state = 50;
					// A non-'-' item after a run of list items closes the open <ul> first.
					if (!_str[1].trim().equals("-") && _vargentable) {
						state = 49;
					}
					continue;
				case 49:
					state = 50;
					_sbn.Append("</ul>");
					_vargentable = false;
					continue;
				case 50:
					state = 65;
					if (_str[1] == null) {
						state = 52;
						continue;
					}
					state = 54;
					continue;
				case 52:
					state = 65;
					_sbn.Append("<br>").Append(_str[0]).Append("\n");
					continue;
				case 54:
					state = 55;
					continue;
				case 55:
					state = 64;
					// Marker '-' makes the item an <li>, opening <ul> only when none is open. Any
					// other marker, including '', makes a '<br>' line.
					switch (BA.switchObjectToInt(_str[1].trim(), "-")) {
					case 0:
						state = 57;
						continue;
					default:
						state = 63;
						continue;
					}
				case 57:
					state = 58;
					continue;
				case 58:
					state = 61;
					if (!_vargentable) {
						state = 60;
					}
					continue;
				case 60:
					state = 61;
					_sbn.Append("<ul>").Append("\n");
					continue;
				case 61:
					state = 64;
					_sbn.Append("  <li>" + Common.SmartStringFormatter("", _str[0]) + "</li>").Append("\n");
					_vargentable = true;
					continue;
				case 63:
					state = 64;
					_sbn.Append("<br>").Append(_str[0]).Append("\n");
					continue;
				case 64:
					state = 65;
					continue;
				case 65:
					state = 72;
					continue;
				case 66:
					state = 69;
					// Closes a <ul> left open by a trailing list item before </body>.
					if (_vargentable) {
						state = 68;
					}
					continue;
				case 68:
					state = 69;
					_sbn.Append("</ul>").Append("\n");
					_vargentable = false;
					continue;
				case 69:
					state = 70;
					_sbn.Append("</body>").Append("\n");
					_sbn.Append("</html>");
					Common.LogImpl("211010128", "msgbox_html, Lade html", 0);
					Common.LogImpl("211010129", "HTML zum Anzeigen:", 0);
					Common.LogImpl("211010130", _sbn.ToString(), 0);
					Common.LogImpl("211010131", "--------------------------------------", 0);
					_dialog = new b4xdialog();
					_dialog._initialize(ba, _target);
					_dialog._putattop = true;
					Common.LogImpl("211010137", "Create Panel und Load Layout", 0);
					_pwv = new B4XViewWrapper();
					_pwv = B4XViewWrapper.XUI.CreatePanel(ba, "");
					// Fixed panel of 400 by 500; the HTML goes into the shared _webview1 only
					// after the 'WebView' layout has been loaded into this panel.
					_pwv.SetLayoutAnimated(0, 0.0, 0.0, 400.0, 500.0);
					_pwv.LoadLayout("WebView", ba);
					Common.LogImpl("211010144", "Show Custom", 0);
					_rs = new Common.ResumableSubWrapper();
					_rs = _dialog._showcustom(_pwv, _pos, _neg, _can);
					// -1 = positive, -2 = negative button
					_dialog._getbutton(-1).setLeft(0.0);
					// The negative button moves to x = 200 with width 200, beside the positive
					// button at x = 0.
					_dialog._getbutton(-2).setLeft(200.0);
					_dialog._getbutton(-2).setWidth(200.0);
					_dialog._getbutton(-2).SetTextAlignment("CENTER", "LEFT");
					// Colours and button height are set after _showcustom has already been called.
					_dialog._buttonscolor = servicemodul._buttoncolor;
					_dialog._buttonstextcolor = servicemodul._textcolor;
					_dialog._buttonsheight = Common.DipToCurrent(30);
					Common.LogImpl("211010157", "Lade HTML String", 0);
					servicemodul._webview1.LoadHtml(_sbn.ToString());
					Common.LogImpl("211010166", "Warte auf Entscheidung", 0);
					// Suspends until the dialog raises 'complete'; resume then enters state 73
					// with the button code in result[0].
					Common.WaitFor("complete", ba, this, _rs);
					state = 73;
					return;
				case 70:
					state = -1;
					continue;
				case 71:
					state = 66;
					if (step10 > 0 && _i <= limit10 || step10 < 0 && _i >= limit10) {
						state = 24;
					}
					continue;
				case 72:
					state = 71;
					_i = 0 + _i + step10;
					continue;
				case 73:
					state = 70;
					// Completes the wrapper with the Integer button code from the dialog.
					_ret = (Integer) result[0];
					Common.ReturnFromResumableSub(this, _ret);
					return;
				default:
					continue;
				}
			}
		}
	}

	public static void _complete(int res) throws Exception {
	}

	/**
	 * Like _msgbox_html, but _msg is already a full HTML string and is loaded as it is, with no
	 * building or tag filtering. The panel is wider at 600 by 500, empty button labels are passed
	 * on unchanged, and the negative button is moved only when _neg is non-empty. Completes with
	 * the button code.
	 */
	public static Common.ResumableSubWrapper _msgbox_webview(String _msg,
			String _titel, String _pos, String _can, String _neg,
			String _showprog, B4XViewWrapper _target) throws Exception {
		ResumableSub_msgbox_WebView rsub = new ResumableSub_msgbox_WebView(null,
				_msg, _titel, _pos, _can, _neg, _showprog, _target);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(
				new Common.ResumableSubWrapper(), rsub);
	}

	public static class ResumableSub_msgbox_WebView extends BA.ResumableSub {
		public ResumableSub_msgbox_WebView(servicemodul parent, String _msg,
				String _titel, String _pos, String _can, String _neg,
				String _showprog, B4XViewWrapper _target) {
			this.parent = parent;
			this._msg = _msg;
			this._titel = _titel;
			this._pos = _pos;
			this._can = _can;
			this._neg = _neg;
			this._showprog = _showprog;
			this._target = _target;
		}

		servicemodul parent;
		String _msg;
		String _titel;
		String _pos;
		String _can;
		String _neg;
		String _showprog;
		B4XViewWrapper _target;
		b4xdialog _dialog = null;
		B4XViewWrapper _p = null;
		Common.ResumableSubWrapper _rs = null;
		int _ret = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;
				case 0:
					state = 1;
					Common.LogImpl("211206657", "msgbox_WebView", 0);
					Common.LogImpl("211206658",
							"Pos: " + Common.SmartStringFormatter("", _pos) + "\nNeg: "
							+ Common.SmartStringFormatter("", _neg) + "\nCan: "
							+ Common.SmartStringFormatter("", _can) + "", 0);
					_dialog = new b4xdialog();
					_dialog._initialize(ba, _target);
					Common.LogImpl("211206667", "Create Panel und Load Layout", 0);
					_p = new B4XViewWrapper();
					_p = B4XViewWrapper.XUI.CreatePanel(ba, "");
					_p.SetLayoutAnimated(0, 0.0, 0.0, 600.0, 500.0);
					_p.LoadLayout("WebView", ba);
					Common.LogImpl("211206674", "Show Custom", 0);
					_rs = new Common.ResumableSubWrapper();
					_rs = _dialog._showcustom(_p, _pos, _neg, _can);
					_dialog._getbutton(-1).setLeft(0.0);
					continue;
				case 1:
					state = 4;
					// The negative button is repositioned only when a label for it was given.
					if (!_neg.equals("")) {
						state = 3;
					}
					continue;
				case 3:
					state = 4;
					_dialog._getbutton(-2).setLeft(200.0);
					_dialog._getbutton(-2).setWidth(200.0);
					_dialog._getbutton(-2).SetTextAlignment("CENTER", "LEFT");
					continue;
				case 4:
					state = -1;
					_dialog._buttonscolor = servicemodul._buttoncolor;
					_dialog._buttonstextcolor = servicemodul._textcolor;
					_dialog._buttonsheight = Common.DipToCurrent(30);
					Common.LogImpl("211206689", "Lade HTML String", 0);
					// The HTML is loaded after _showcustom, into the shared _webview1.
					servicemodul._webview1.LoadHtml(_msg);
					Common.LogImpl("211206698", "Warte auf Entscheidung", 0);
					Common.WaitFor("complete", ba, this, _rs);
					state = 5;
					return;
				case 5:
					state = -1;
					_ret = (Integer) result[0];
					Common.ReturnFromResumableSub(this, _ret);
					return;
				default:
					continue;
				}
			}
		}
	}

	/**
	 * Lets the user tick one or more of _items. The wrapper completes with the template's selected
	 * items on OK, and with a new empty list on any other button, so the caller never gets null.
	 */
	public static Common.ResumableSubWrapper _multilist(List _items,
			String _title, B4XViewWrapper _target) throws Exception {
		ResumableSub_MultiList rsub = new ResumableSub_MultiList(null, _items,
				_title, _target);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(
				new Common.ResumableSubWrapper(), rsub);
	}

	public static class ResumableSub_MultiList extends BA.ResumableSub {
		public ResumableSub_MultiList(servicemodul parent, List _items,
				String _title, B4XViewWrapper _target) {
			this.parent = parent;
			this._items = _items;
			this._title = _title;
			this._target = _target;
		}

		servicemodul parent;
		List _items;
		String _title;
		B4XViewWrapper _target;
		b4xdialog _dialog = null;
		b4xlisttemplate _options = null;
		Common.ResumableSubWrapper _rs = null;
		int _z = 0;
		int _result = 0;
		List _l = null;
		int step23;
		int limit23;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;
				case 0: {
					state = 1;
					_dialog = new b4xdialog();
					_dialog._initialize(ba, _target);
					_dialog._backgroundcolor = servicemodul._bgc;
					_dialog._putattop = true;
					_dialog._buttonsheight = Common.DipToCurrent(30);
					_dialog._buttonscolor = servicemodul._buttoncolor;
					_dialog._buttonstextcolor = servicemodul._textcolor;
					_dialog._title = _title;
					_dialog._titlebartextcolor = servicemodul._textcolor;
					_options = new b4xlisttemplate();
					_options._initialize(ba);
					_options._options = _items;
					_options._allowmultiselection = true;
					// At least one item must be ticked, per the template's minimum setting.
					_options._multiselectionminimum = 1;
					customlistview _clv = _options._customlistview1;
					_clv._defaulttextcolor = servicemodul._textcolor;
					_clv._defaulttextbackgroundcolor = servicemodul._bgc;
					// red
					_clv._pressedcolor = -65536;
					_options._mbase.setColor(servicemodul._bgc);
					_options._customlistview1._designerlabel.setAlignment("CENTER_LEFT");
					_options._customlistview1._sv.setColor(servicemodul._bgc);
					_rs = new Common.ResumableSubWrapper();
					_rs = _dialog._showtemplate(_options, "OK", "", "Cancel");
					Common.LogImpl("210879002", BA.NumberToString(_options._customlistview1._getsize()), 0);
					continue;
				}
				case 1:
					state = 4;
					step23 = 1;
					// States 1, 11, 12 and 3 loop over every row, setting each one to 40 dip high
					// after _showtemplate has been called and before the wait.
					limit23 = _options._customlistview1._getsize() - 1;
					_z = 0;
					state = 11;
					continue;
				case 3:
					state = 12;
					_options._customlistview1._resizeitem(_z, Common.DipToCurrent(40));
					continue;
				case 4:
					state = 5;
					// Waits for the dialog; state 13 stores the button code and state 5 branches
					// on it.
					Common.WaitFor("complete", ba, this, _rs);
					state = 13;
					return;
				case 5:
					state = 10;
					// -1 = positive response
					if (_result == -1) {
						state = 7;
						continue;
					}
					state = 9;
					continue;
				case 7:
					state = 10;
					Common.LogImpl("210879019", BA.NumberToString(_options._selecteditem.length()), 0);
					Common.ReturnFromResumableSub(this, _options._selecteditems);
					return;
				case 9:
					state = 10;
					_l = new List();
					_l.Initialize();
					Common.ReturnFromResumableSub(this, _l);
					return;
				case 10:
					state = -1;
					continue;
				case 11:
					state = 4;
					if (step23 > 0 && _z <= limit23 || step23 < 0 && _z >= limit23) {
						state = 3;
					}
					continue;
				case 12:
					state = 11;
					_z = 0 + _z + step23;
					continue;
				case 13:
					state = 5;
					_result = (Integer) result[0];
					continue;
				default:
					continue;
				}
			}
		}
	}

	/**
	 * Multi-select list that starts with _preselecteditems ticked. The template works on a copy,
	 * so the caller's list is not changed. OK returns the template's selection, and any other
	 * button returns the caller's original list.
	 */
	public static Common.ResumableSubWrapper _multilist_select(List _items,
			String _title, B4XViewWrapper _target, List _preselecteditems)
			throws Exception {
		ResumableSub_MultiList_Select rsub = new ResumableSub_MultiList_Select(
				null, _items, _title, _target, _preselecteditems);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(
				new Common.ResumableSubWrapper(), rsub);
	}

	public static class ResumableSub_MultiList_Select extends BA.ResumableSub {
		public ResumableSub_MultiList_Select(servicemodul parent, List _items,
				String _title, B4XViewWrapper _target, List _preselecteditems) {
			this.parent = parent;
			this._items = _items;
			this._title = _title;
			this._target = _target;
			this._preselecteditems = _preselecteditems;
		}

		servicemodul parent;
		List _items;
		String _title;
		B4XViewWrapper _target;
		List _preselecteditems;
		b4xdialog _dialog = null;
		b4xlisttemplate _options = null;
		List _preselecteditemscopy = null;
		Common.ResumableSubWrapper _rs = null;
		int _result = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;
				case 0: {
					state = 1;
					_dialog = new b4xdialog();
					_dialog._initialize(ba, _target);
					_dialog._backgroundcolor = servicemodul._bgc;
					_dialog._putattop = true;
					_dialog._buttonsheight = Common.DipToCurrent(30);
					_dialog._buttonscolor = servicemodul._buttoncolor;
					_dialog._buttonstextcolor = servicemodul._textcolor;
					_dialog._title = _title;
					_dialog._titlebartextcolor = servicemodul._textcolor;
					_options = new b4xlisttemplate();
					_options._initialize(ba);
					_options._options = _items;
					_options._allowmultiselection = true;
					_options._multiselectionminimum = 1;
					customlistview _clv = _options._customlistview1;
					_clv._defaulttextcolor = servicemodul._textcolor;
					_clv._defaulttextbackgroundcolor = servicemodul._bgc;
					// red
					_clv._pressedcolor = -65536;
					_options._mbase.setColor(servicemodul._bgc);
					_options._customlistview1._designerlabel.setAlignment("CENTER_LEFT");
					_options._customlistview1._sv.setColor(servicemodul._bgc);
					_preselecteditemscopy = new List();
					_preselecteditemscopy.Initialize();
					continue;
				}
				case 1:
					state = 4;
					// An uninitialised preselection is skipped, so the dialog starts with nothing
					// ticked.
					if (_preselecteditems.IsInitialized()) {
						state = 3;
					}
					continue;
				case 3:
					state = 4;
					_preselecteditemscopy.AddAll(_preselecteditems);
					continue;
				case 4:
					state = 5;
					// Hands the copy, not the caller's list, to the template as its selection.
					_options._selecteditems = _preselecteditemscopy;
					_rs = new Common.ResumableSubWrapper();
					_rs = _dialog._showtemplate(_options, "OK", "", "Cancel");
					Common.WaitFor("complete", ba, this, _rs);
					state = 11;
					return;
				case 5:
					state = 10;
					// -1 = positive response
					if (_result == -1) {
						state = 7;
						continue;
					}
					state = 9;
					continue;
				case 7:
					state = 10;
					Common.LogImpl("210944550", BA.NumberToString(_options._selecteditem.length()), 0);
					Common.ReturnFromResumableSub(this, _options._selecteditems);
					return;
				case 9:
					state = 10;
					// On cancel the caller's own list comes back, initialised or not.
					Common.ReturnFromResumableSub(this, _preselecteditems);
					return;
				case 10:
					state = -1;
					continue;
				case 11:
					state = 5;
					_result = (Integer) result[0];
					continue;
				default:
					continue;
				}
			}
		}
	}

	/**
	 * Creates every shared object and colour that the static block left null. It must run before
	 * any chooser, dialog, date formatting or setup read or write, or those methods meet null
	 * fields. Returns ''.
	 */
	public static String _process_globals() throws Exception {
		_xui = new B4XViewWrapper.XUI();
		_fx = new JFX();
		// Three empty slots for year, month and day, matching the positions 0 to 2 that
		// _datumformatservice assigns.
		_datumanzeiger = new String[3];
		Arrays.fill(_datumanzeiger, "");
		_datumanzeige = "";
		_fc = new FileChooserWrapper();
		_dc = new DirectoryChooserWrapper();
		_lbl_progdiagspin = new LabelWrapper();
		_cpb = new circularprogressbar();
		_cld_progdiagspin = new b4xdialog();
		_cld_progdiagalt = new b4xdialog();
		_b4xloadingindicator1 = new b4xloadingindicator();
		_lbl_progdiagalt = new LabelWrapper();
		_webview1 = new WebViewWrapper();
		_bgc = B4XViewWrapper.XUI.Color_ARGB(255, 245, 245, 245);
		// light gray
		_buttoncolor = -3355444;
		// black
		_textcolor = -16777216;
		_sql = new SQL();
		_fold = "";
		_progbar = new ProgressIndicatorWrapper.ProgressBarWrapper();
		_lbl_progdiagbar = new LabelWrapper();
		_cld_progdiagbar = new b4xdialog();
		return "";
	}

	/**
	 * Tokenises the text into tags '<...>' and text runs. A tag's name is its first alphanumeric
	 * word after an optional '/'. Tags whose normalised name is on the list are kept with their
	 * attributes, and every other tag is escaped so that it shows as text. E.g. '<b>Hi</b><x>'
	 * gives '<b>Hi</b>&lt;x&gt;'. A '<' with no later '>' matches neither branch, so Find skips it
	 * and it does not appear in the output.
	 */
	public static String _processtextwithattributes(String _text)
			throws Exception {
		List _safetags = new List();
		_safetags.Initialize2(Common.ArrayToList(new String[]{"a", "/a", "b", "/b", "i", "/i", "u", "/u", "span", "/span"}));
		StringBuilderWrapper _sbResult = new StringBuilderWrapper();
		_sbResult.Initialize();
		Regex.MatcherWrapper _matcher = Regex.Matcher("(<[^>]+>)|([^<]+)", _text);
		while (_matcher.Find()) {
			if (_matcher.Group(1) != null && !_matcher.Group(1).equals("")) {
				String _currenttag = _matcher.Group(1);
				Regex.MatcherWrapper _tagmatcher = Regex.Matcher("^</?\\s*([a-zA-Z0-9]+)", _currenttag);
				if (_tagmatcher.Find()) {
					String _tagname = _tagmatcher.Group(1).toLowerCase();
					String _normalized_tag;
					// Closing tags are matched as '/name', so '</b>' and '<b>' are tested as
					// separate list entries.
					if (_currenttag.startsWith("</")) {
						_normalized_tag = "/" + _tagname;
					} else {
						_normalized_tag = _tagname;
					}
					// only whitelisted tags are kept, all others get escaped
					if (_safetags.IndexOf(_normalized_tag) > -1) {
						_sbResult.Append(_currenttag);
						continue;
					}
					_sbResult.Append(_currenttag.replace("<", "&lt;").replace(">", "&gt;"));
					continue;
				}
				// A tag with no name, e.g. '<!>', is escaped.
				_sbResult.Append(_currenttag.replace("<", "&lt;").replace(">", "&gt;"));
				continue;
			}
			if (_matcher.Group(2) != null && !_matcher.Group(2).equals("")) {
				// A text run cannot contain '<', but a stray '>' in it is escaped here.
				_sbResult.Append(_matcher.Group(2).replace("<", "&lt;").replace(">", "&gt;"));
			}
		}
		return _sbResult.ToString();
	}

	/**
	 * Shows the text-only progress dialog or updates it when it is already up. The whole sub runs
	 * without waiting, and the wrapper completes with true.
	 */
	public static Common.ResumableSubWrapper _progdiagalt(String _text,
			B4XViewWrapper _target) throws Exception {
		ResumableSub_ProgDiagAlt rsub = new ResumableSub_ProgDiagAlt(null,
				_text, _target);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(
				new Common.ResumableSubWrapper(), rsub);
	}

	public static class ResumableSub_ProgDiagAlt extends BA.ResumableSub {
		public ResumableSub_ProgDiagAlt(servicemodul parent, String _text,
				B4XViewWrapper _target) {
			this.parent = parent;
			this._text = _text;
			this._target = _target;
		}

		servicemodul parent;
		String _text;
		B4XViewWrapper _target;
		B4XViewWrapper _p = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;
				case 0:
					state = 1;
					Common.LogImpl("210616833", "ProgDiagAlt: " + _text, 0);
					continue;
				case 1:
					state = 10;
					// starter._progdialogalt_run picks building a new dialog (state 3) or updating
					// the shown one through _progdiagalt_change (state 9).
					if (!starter._progdialogalt_run) {
						state = 3;
						continue;
					}
					state = 9;
					continue;
				case 3:
					state = 4;
					continue;
				case 4:
					state = 7;
					// The b4xdialog is initialised only once and is reused by later shows.
					if (!servicemodul._cld_progdiagalt.IsInitialized()) {
						state = 6;
					}
					continue;
				case 6:
					state = 7;
					servicemodul._cld_progdiagalt._initialize(ba, _target);
					continue;
				case 7:
					state = 10;
					_p = new B4XViewWrapper();
					_p = B4XViewWrapper.XUI.CreatePanel(ba, "");
					_p.SetLayoutAnimated(0, 0.0, 0.0, 300.0, 150.0);
					_p.LoadLayout("ProgDiagAlt", ba);
					// white
					_p.setColor(-1);
					servicemodul._lbl_progdiagalt.setText(_text);
					// Shown without buttons and not waited on; only _progdiagalt_off closes it.
					servicemodul._cld_progdiagalt._showcustom(_p, "", "", "");
					continue;
				case 9:
					state = 10;
					servicemodul._progdiagalt_change(_text, _target);
					continue;
				case 10:
					state = -1;
					// Set on both branches, so the next call takes the update path.
					starter._progdialogalt_run = true;
					Common.ReturnFromResumableSub(this, true);
					return;
				default:
					continue;
				}
			}
		}
	}

	public static void _progdiagalt_change(String _wertneu,
			B4XViewWrapper _target) throws Exception {
		// Started without waiting; the caller goes on once the sub finishes or reaches its sleep.
		new ResumableSub_ProgDiagAlt_Change(null, _wertneu, _target).resume(ba, null);
	}

	public static class ResumableSub_ProgDiagAlt_Change extends BA.ResumableSub {
		public ResumableSub_ProgDiagAlt_Change(servicemodul parent, String _wertneu, B4XViewWrapper _target) {
			this.parent = parent;
			this._wertneu = _wertneu;
			this._target = _target;
		}

		servicemodul parent;
		String _wertneu;
		B4XViewWrapper _target;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
						case -1:
							return;
						case 0:
							state = 1;
							continue;
						case 1:
							state = 10;
							// A failure in state 3 jumps to state 5, which clears catchState, so
							// any later exception propagates.
							catchState = 5;
							state = 3;
							continue;
						case 3:
							state = 10;
							catchState = 5;
							servicemodul._lbl_progdiagalt.setText(_wertneu);
							continue;
						case 5:
							state = 6;
							catchState = 0;
							continue;
						case 6:
							state = 9;
							// Only a failure whose message contains 'Object should first be
							// initialized' causes a rebuild; any other failure is dropped without
							// a log.
							if (Common.LastException(ba).getMessage().contains("Object should first be initialized")) {
								state = 8;
							}
							continue;
						case 8:
							state = 9;
							// Clearing the flag first makes _progdiagalt take its build branch
							// instead of calling this sub again.
							starter._progdialogalt_run = false;
							servicemodul._progdiagalt(_wertneu, _target);
							// Waits 50 ms, then resumes in state 11 and ends.
							Common.Sleep(ba, this, 50);
							state = 11;
							return;
						case 9:
							state = 10;
							continue;
						case 10:
							state = -1;
							catchState = 0;
							continue;
						case 11:
							state = 9;
							continue;
						default:
							continue;
						}
					}
				} catch (Exception e) {
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	/**
	 * Closes the dialog with code -1 and clears the flag. If _close throws, the error is logged
	 * and the flag keeps its value, so the next _progdiagalt call takes the update path.
	 */
	public static String _progdiagalt_off() throws Exception {
		Common.LogImpl("210747905", "ProgDiagAlt_Off", 0);
		try {
			_cld_progdiagalt._close(-1);
			starter._progdialogalt_run = false;
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("210747910", BA.ObjectToString(Common.LastException(ba)), 0);
		}
		return "";
	}

	/**
	 * Bar progress dialog with the same open-or-update scheme as _progdiagalt, but without waiting
	 * and with a 330 by 100 panel from the 'ProgDiagBar' layout. The label, bar and flag are set
	 * after either branch, so in the update branch they are written twice. Returns ''.
	 */
	public static String _progdiagbar(String _text, long _wert,
			B4XViewWrapper _target) throws Exception {
		Common.LogImpl("210354689", "ProgDiagBar", 0);
		if (!starter._progdialogbar_run) {
			if (!_cld_progdiagbar.IsInitialized()) {
				_cld_progdiagbar._initialize(ba, _target);
			}
			B4XViewWrapper _p = B4XViewWrapper.XUI.CreatePanel(ba, "");
			_p.SetLayoutAnimated(0, 0.0, 0.0, 330.0, 100.0);
			_p.LoadLayout("ProgDiagBar", ba);
			// white
			_p.setColor(-1);
			_cld_progdiagbar._showcustom(_p, "", "", "");
		} else {
			_progdiagbar_change(_text, _wert, _target);
		}
		_lbl_progdiagbar.setText(_text);
		_progbar.setVisible(true);
		// The long _wert is passed straight to setProgress.
		_progbar.setProgress(_wert);
		starter._progdialogbar_run = true;
		return "";
	}

	public static void _progdiagbar_change(String _wertneu, long _wert,
			B4XViewWrapper _target) throws Exception {
		// Same recovery scheme as _progdiagalt_change: an uninitialised-object failure clears
		// starter._progdialogbar_run and rebuilds through _progdiagbar, and other failures are
		// dropped.
		new ResumableSub_ProgDiagBar_Change(null, _wertneu, _wert, _target).resume(ba, null);
	}

	public static class ResumableSub_ProgDiagBar_Change extends BA.ResumableSub {
		public ResumableSub_ProgDiagBar_Change(servicemodul parent, String _wertneu, long _wert, B4XViewWrapper _target) {
			this.parent = parent;
			this._wertneu = _wertneu;
			this._wert = _wert;
			this._target = _target;
		}

		servicemodul parent;
		String _wertneu;
		long _wert;
		B4XViewWrapper _target;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
						case -1:
							return;
						case 0:
							state = 1;
							continue;
						case 1:
							state = 10;
							catchState = 5;
							state = 3;
							continue;
						case 3:
							state = 10;
							catchState = 5;
							servicemodul._lbl_progdiagbar.setText(_wertneu);
							servicemodul._progbar.setProgress(_wert);
							continue;
						case 5:
							state = 6;
							catchState = 0;
							continue;
						case 6:
							state = 9;
							// Only this message triggers the rebuild; a failure with a null
							// message would throw here, outside the handled region.
							if (Common.LastException(ba).getMessage().contains("Object should first be initialized")) {
								state = 8;
							}
							continue;
						case 8:
							state = 9;
							// The flag is cleared so that _progdiagbar builds the dialog rather
							// than calling back here.
							starter._progdialogbar_run = false;
							servicemodul._progdiagbar(_wertneu, _wert, _target);
							Common.Sleep(ba, this, 50);
							state = 11;
							return;
						case 9:
							state = 10;
							continue;
						case 10:
							state = -1;
							catchState = 0;
							continue;
						case 11:
							state = 9;
							continue;
						default:
							continue;
						}
					}
				} catch (Exception e) {
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	/**
	 * Closes the bar dialog and clears its flag. A failing close is only logged and leaves the
	 * flag as it was.
	 */
	public static String _progdiagbar_off() throws Exception {
		try {
			_cld_progdiagbar._close(-1);
			starter._progdialogbar_run = false;
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("210551302", BA.ObjectToString(Common.LastException(ba)), 0);
		}
		return "";
	}

	public static void _progdiagbar_value(double _wertneu,
			B4XViewWrapper _target) throws Exception {
		// Moves only the bar. When the dialog turns out to be uninitialised, it is rebuilt with
		// the label text it currently holds and the value cut to a long.
		new ResumableSub_ProgDiagBar_Value(null, _wertneu, _target).resume(ba, null);
	}

	public static class ResumableSub_ProgDiagBar_Value extends BA.ResumableSub {
		public ResumableSub_ProgDiagBar_Value(servicemodul parent, double _wertneu, B4XViewWrapper _target) {
			this.parent = parent;
			this._wertneu = _wertneu;
			this._target = _target;
		}

		servicemodul parent;
		double _wertneu;
		B4XViewWrapper _target;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
						case -1:
							return;
						case 0:
							state = 1;
							continue;
						case 1:
							state = 10;
							catchState = 5;
							state = 3;
							continue;
						case 3:
							state = 10;
							catchState = 5;
							servicemodul._progbar.setProgress(_wertneu);
							continue;
						case 5:
							state = 6;
							catchState = 0;
							Common.LogImpl("210485766", "Catch", 0);
							continue;
						case 6:
							state = 9;
							if (Common.LastException(ba).getMessage().contains("Object should first be initialized")) {
								state = 8;
							}
							continue;
						case 8:
							state = 9;
							starter._progdialogbar_run = false;
							servicemodul._progdiagbar(servicemodul._lbl_progdiagbar.getText(), (long) _wertneu, _target);
							Common.Sleep(ba, this, 50);
							state = 11;
							return;
						case 9:
							state = 10;
							continue;
						case 10:
							state = -1;
							catchState = 0;
							continue;
						case 11:
							state = 9;
							continue;
						default:
							continue;
						}
					}
				} catch (Exception e) {
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	/**
	 * Spinner progress dialog with the same open-or-update scheme as _progdiagbar, using a 300 by
	 * 150 panel from the 'ProgDiagSpin' layout and _cpb as the gauge. The text and value are set
	 * after either branch. Returns ''.
	 */
	public static String _progdiagspin(String _text, long _wert,
			B4XViewWrapper _target) throws Exception {
		Common.LogImpl("210092545", "ProgDiagSpin", 0);
		if (!starter._progdialogspin_run) {
			if (!_cld_progdiagspin.IsInitialized()) {
				_cld_progdiagspin._initialize(ba, _target);
			}
			B4XViewWrapper _p = B4XViewWrapper.XUI.CreatePanel(ba, "");
			_p.SetLayoutAnimated(0, 0.0, 0.0, 300.0, 150.0);
			_p.LoadLayout("ProgDiagSpin", ba);
			// white
			_p.setColor(-1);
			_cld_progdiagspin._showcustom(_p, "", "", "");
		} else {
			_progdiagspin_change(_text, _wert, _target);
		}
		_lbl_progdiagspin.setText(_text);
		_cpb._setvalue(_wert);
		starter._progdialogspin_run = true;
		return "";
	}

	public static void _progdiagspin_change(String _wertneu, long _wert,
			B4XViewWrapper _target) throws Exception {
		// Same recovery scheme as the bar: an uninitialised-object failure clears
		// starter._progdialogspin_run and rebuilds through _progdiagspin; other failures are
		// dropped.
		new ResumableSub_ProgDiagSpin_Change(null, _wertneu, _wert, _target).resume(ba, null);
	}

	public static class ResumableSub_ProgDiagSpin_Change extends BA.ResumableSub {
		public ResumableSub_ProgDiagSpin_Change(servicemodul parent, String _wertneu, long _wert, B4XViewWrapper _target) {
			this.parent = parent;
			this._wertneu = _wertneu;
			this._wert = _wert;
			this._target = _target;
		}

		servicemodul parent;
		String _wertneu;
		long _wert;
		B4XViewWrapper _target;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
						case -1:
							return;
						case 0:
							state = 1;
							continue;
						case 1:
							state = 10;
							catchState = 5;
							state = 3;
							continue;
						case 3:
							state = 10;
							catchState = 5;
							servicemodul._lbl_progdiagspin.setText(_wertneu);
							servicemodul._cpb._setvalue(_wert);
							continue;
						case 5:
							state = 6;
							catchState = 0;
							continue;
						case 6:
							state = 9;
							if (Common.LastException(ba).getMessage().contains("Object should first be initialized")) {
								state = 8;
							}
							continue;
						case 8:
							state = 9;
							starter._progdialogspin_run = false;
							servicemodul._progdiagspin(_wertneu, _wert, _target);
							Common.Sleep(ba, this, 50);
							state = 11;
							return;
						case 9:
							state = 10;
							continue;
						case 10:
							state = -1;
							catchState = 0;
							continue;
						case 11:
							state = 9;
							continue;
						default:
							continue;
						}
					}
				} catch (Exception e) {
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	/**
	 * Closes the spinner dialog and clears its flag; a failing close is only logged and leaves the
	 * flag as it was.
	 */
	public static String _progdiagspin_off() throws Exception {
		try {
			_cld_progdiagspin._close(-1);
			starter._progdialogspin_run = false;
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("210289158", BA.ObjectToString(Common.LastException(ba)), 0);
		}
		return "";
	}

	public static void _progdiagspin_value(byte _wertneu,
			B4XViewWrapper _target) throws Exception {
		// Sets only the spinner value, taken as a byte. On an uninitialised-object failure the
		// dialog is rebuilt with the label's current text.
		new ResumableSub_ProgDiagSpin_Value(null, _wertneu, _target).resume(ba, null);
	}

	public static class ResumableSub_ProgDiagSpin_Value extends BA.ResumableSub {
		public ResumableSub_ProgDiagSpin_Value(servicemodul parent, byte _wertneu, B4XViewWrapper _target) {
			this.parent = parent;
			this._wertneu = _wertneu;
			this._target = _target;
		}

		servicemodul parent;
		byte _wertneu;
		B4XViewWrapper _target;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
						case -1:
							return;
						case 0:
							state = 1;
							continue;
						case 1:
							state = 10;
							catchState = 5;
							state = 3;
							continue;
						case 3:
							state = 10;
							catchState = 5;
							servicemodul._cpb._setvalue(_wertneu);
							continue;
						case 5:
							state = 6;
							catchState = 0;
							continue;
						case 6:
							state = 9;
							if (Common.LastException(ba).getMessage().contains("Object should first be initialized")) {
								state = 8;
							}
							continue;
						case 8:
							state = 9;
							starter._progdialogspin_run = false;
							servicemodul._progdiagspin(servicemodul._lbl_progdiagspin.getText(), _wertneu, _target);
							Common.Sleep(ba, this, 50);
							state = 11;
							return;
						case 9:
							state = 10;
							continue;
						case 10:
							state = -1;
							catchState = 0;
							continue;
						case 11:
							state = 9;
							continue;
						default:
							continue;
						}
					}
				} catch (Exception e) {
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	/**
	 * Maps a frequency text to a band name, or '' when it is empty, not numeric or outside every
	 * range. Ranges are in kHz, so the text must be whole kHz or MHz with exactly three decimals.
	 * E.g. '7.100' gives '7100', which is 40m; '144.300' gives '144300', which is 2m; '7.1' stays
	 * 7.1 and gives ''.
	 */
	public static String _qrg_band(String _qrg) throws Exception {
		Common.LogImpl("29109505", "qrg_band", 0);
		Common.LogImpl("29109506", "QRG Org: " + _qrg, 0);
		if (_qrg.equals("")) {
			return "";
		}
		// Only digits, or digits, one point and digits, are accepted; '7,100' or '-7' give ''.
		if (!Regex.IsMatch("\\d+", _qrg) && !Regex.IsMatch("\\d+\\.\\d+", _qrg)) {
			return "";
		}
		String _qrgs;
		if (_qrg.contains(".")) {
			String[] _qrsp = Regex.Split("\\.", _qrg);
			// With two or more decimals the point is dropped; with one decimal the text is parsed
			// as it stands.
			if (_qrsp[1].length() >= 2) {
				_qrgs = _qrsp[0] + _qrsp[1];
			} else {
				_qrgs = _qrg;
			}
		} else {
			_qrgs = _qrg;
		}
		Common.LogImpl("29109521", "QRG 'Such': " + _qrgs, 0);
		if (Double.parseDouble(_qrgs) >= 3500.0 && Double.parseDouble(_qrgs) <= 3900.0) {
			return "80m";
		}
		if (Double.parseDouble(_qrgs) >= 5351.0 && Double.parseDouble(_qrgs) <= 5367.0) {
			return "60m";
		}
		if (Double.parseDouble(_qrgs) >= 7000.0 && Double.parseDouble(_qrgs) <= 7200.0) {
			return "40m";
		}
		if (Double.parseDouble(_qrgs) >= 10100.0 && Double.parseDouble(_qrgs) <= 10150.0) {
			return "30m";
		}
		if (Double.parseDouble(_qrgs) >= 14000.0 && Double.parseDouble(_qrgs) <= 14350.0) {
			return "20m";
		}
		if (Double.parseDouble(_qrgs) >= 18068.0 && Double.parseDouble(_qrgs) <= 18168.0) {
			return "17m";
		}
		if (Double.parseDouble(_qrgs) >= 21000.0 && Double.parseDouble(_qrgs) <= 21450.0) {
			return "15m";
		}
		if (Double.parseDouble(_qrgs) >= 24890.0 && Double.parseDouble(_qrgs) <= 24990.0) {
			return "12m";
		}
		if (Double.parseDouble(_qrgs) >= 28000.0 && Double.parseDouble(_qrgs) <= 29700.0) {
			return "10m";
		}
		// The 4m range is tested before the 6m range; the two do not overlap, so the order does
		// not change the result.
		if (Double.parseDouble(_qrgs) >= 70150.0 && Double.parseDouble(_qrgs) <= 72800.0) {
			return "4m";
		}
		if (Double.parseDouble(_qrgs) >= 50000.0 && Double.parseDouble(_qrgs) <= 51000.0) {
			return "6m";
		}
		if (Double.parseDouble(_qrgs) >= 144000.0 && Double.parseDouble(_qrgs) <= 146000.0) {
			return "2m";
		}
		if (Double.parseDouble(_qrgs) >= 430000.0 && Double.parseDouble(_qrgs) <= 440000.0) {
			return "70cm";
		}
		if (Double.parseDouble(_qrgs) >= 1.26E06 && Double.parseDouble(_qrgs) <= 1.3E06) {
			return "23cm";
		}
		if (Double.parseDouble(_qrgs) >= 2.32E06 && Double.parseDouble(_qrgs) <= 2.45E06) {
			return "13cm";
		}
		if (Double.parseDouble(_qrgs) >= 3.4E06 && Double.parseDouble(_qrgs) <= 3.475E06) {
			return "9cm";
		}
		if (Double.parseDouble(_qrgs) >= 1E07 && Double.parseDouble(_qrgs) <= 1.05E07) {
			return "3cm";
		}
		if (Double.parseDouble(_qrgs) >= 2.4E07 && Double.parseDouble(_qrgs) <= 2.425E07) {
			return "1,2cm";
		}
		if (Double.parseDouble(_qrgs) >= 4.7E07 && Double.parseDouble(_qrgs) <= 4.72E07) {
			return "6mm";
		}
		if (Double.parseDouble(_qrgs) >= 7.55E07 && Double.parseDouble(_qrgs) <= 8.1E07) {
			return "4mm";
		}
		return "";
	}

	/**
	 * Uses the band spinner's value while it is visible; otherwise it derives the band from the
	 * frequency label through _qrg_band.
	 */
	public static String _qrg_band_to_band() throws Exception {
		Common.LogImpl("28912897", "QRG_Band_to_Band", 0);
		if (b4xpages._mainpage()._spinner1.getVisible()) {
			return BA.ObjectToString(b4xpages._mainpage()._spinner1.getValue());
		}
		return _qrg_band(b4xpages._mainpage()._lbl_qrg.getText());
	}

	/**
	 * A text containing 'm' in any case, such as '20m' or '70cm', is taken as a band name;
	 * anything else is first mapped by _qrg_band. Bands missing from the list, e.g. '30m' or
	 * '60m', give ''. '6cm' is reached only when it is passed as a name, since _qrg_band has no 6
	 * cm range.
	 */
	public static String _qrg_cbr(String _qrg) throws Exception {
		String _b;
		if (_qrg.toLowerCase().contains("m")) {
			_b = _qrg;
		} else {
			_b = _qrg_band(_qrg);
		}
		switch (BA.switchObjectToInt(_b, "80m", "40m", "20m", "15m", "10m", "6m", "4m", "2m", "70cm", "23cm", "13cm",
				"9cm", "6cm", "3cm", "1,2cm", "6mm", "4mm")) {
		case 0:
			return " 3500";
		case 1:
			return " 7000";
		case 2:
			return "14000";
		case 3:
			return "21000";
		case 4:
			return "28000";
		case 5:
			return "   50";
		case 6:
			return "   70";
		case 7:
			return "  144";
		case 8:
			return "  432";
		case 9:
			return " 1.2G";
		case 10:
			return " 2.3G";
		case 11:
			return " 3.4G";
		case 12:
			return "  5.7G";
		case 13:
			return "  10G";
		case 14:
			return "  24G";
		case 15:
			return "   47G";
		case 16:
			return "   75G";
		default:
			return "";
		}
	}

	/**
	 * Same input rule as _qrg_cbr, but only bands from 6m upward have a label, so HF bands give
	 * ''. E.g. '432.100' gives 432100 kHz, which is 70cm, then '432MHz'.
	 */
	public static String _qrg_edi(String _qrg) throws Exception {
		String _b;
		if (_qrg.toLowerCase().contains("m")) {
			_b = _qrg;
		} else {
			_b = _qrg_band(_qrg);
		}
		switch (BA.switchObjectToInt(_b, "6m", "4m", "2m", "70cm", "23cm", "13cm", "9cm", "6cm", "3cm", "1,2cm", "6mm",
				"4mm")) {
		case 0:
			return "50MHz";
		case 1:
			return "70MHz";
		case 2:
			return "144MHz";
		case 3:
			return "432MHz";
		case 4:
			return "1,3GHz";
		case 5:
			return "2,3GHz";
		case 6:
			return "3,4GHz";
		case 7:
			return "5,7GHz";
		case 8:
			return "10GHz";
		case 9:
			return "24GHz";
		case 10:
			return "47GHz";
		case 11:
			return "76GHz";
		default:
			return "";
		}
	}

	/**
	 * Inclusive lookup of a plain kHz number in the table below; the first containing row wins.
	 * E.g. '14074' gives 20m, while '3850' gives '' because this table's 80m stops at 3800. Unlike
	 * _qrg_band, the text goes straight to parseDouble, so a non-numeric value throws
	 * NumberFormatException.
	 */
	public static String _qrg_to_band(String _qrg) throws Exception {
		String[] _temp = new String[2];
		Arrays.fill(_temp, "");
		boolean _t = false;
		List _l = new List();
		_l.Initialize();
		_l.Add(new String[]{"1800", "2000", "160m"});
		_l.Add(new String[]{"3500", "3800", "80m"});
		_l.Add(new String[]{"5351", "5367", "60m"});
		_l.Add(new String[]{"7000", "7200", "40m"});
		_l.Add(new String[]{"10100", "10150", "30m"});
		_l.Add(new String[]{"14000", "14350", "20m"});
		_l.Add(new String[]{"18068", "18168", "17m"});
		_l.Add(new String[]{"21000", "21450", "15m"});
		_l.Add(new String[]{"24890", "24990", "12m"});
		_l.Add(new String[]{"28000", "29700", "10m"});
		_l.Add(new String[]{"50000", "51000", "6m"});
		_l.Add(new String[]{"70150", "72800", "4m"});
		_l.Add(new String[]{"144000", "146000", "2m"});
		_l.Add(new String[]{"430000", "440000", "70cm"});
		_l.Add(new String[]{"1240000", "1300000", "23cm"});
		_l.Add(new String[]{"2320000", "2450000", "13cm"});
		_l.Add(new String[]{"3400000", "3475000", "9cm"});
		_l.Add(new String[]{"5650000", "5850000", "6cm"});
		_l.Add(new String[]{"10000000", "10500000", "3cm"});
		_l.Add(new String[]{"24000000", "24250000", "1,2cm"});
		_l.Add(new String[]{"47000000", "47200000", "6mm"});
		_l.Add(new String[]{"75500000", "81000000", "4mm"});
		for (int _i = 0; _i <= _l.getSize() - 1; _i++) {
			_temp = (String[]) _l.Get(_i);
			if (Double.parseDouble(_qrg) >= Double.parseDouble(_temp[0]) && Double.parseDouble(_qrg) <= Double.parseDouble(_temp[1])) {
				_t = true;
				break;
			}
		}
		// _temp holds the last row scanned even when nothing matched, so the match flag, not
		// _temp, decides the result.
		if (_t) {
			return _temp[2];
		}
		return "";
	}

	/**
	 * Returns the table row {low kHz, high kHz, band}. With _rig 'qb' the row is found by
	 * frequency in kHz, e.g. '14074' gives {'14000','14350','20m'}. For any other _rig the row is
	 * found by band name, e.g. '2m' gives {'144000','146000','2m'}. No hit gives three empty
	 * strings.
	 */
	public static String[] _qrg_to_range(String _rig, String _qrg) throws Exception {
		Common.LogImpl("28585217", "R:" + _rig, 0);
		Common.LogImpl("28585218", "Q:" + _qrg, 0);
		String[] _temp = new String[2];
		Arrays.fill(_temp, "");
		boolean _t = false;
		List _l = new List();
		_l.Initialize();
		_l.Add(new String[]{"1800", "2000", "160m"});
		_l.Add(new String[]{"3500", "3800", "80m"});
		_l.Add(new String[]{"5351", "5367", "60m"});
		_l.Add(new String[]{"7000", "7200", "40m"});
		_l.Add(new String[]{"10100", "10150", "30m"});
		_l.Add(new String[]{"14000", "14350", "20m"});
		_l.Add(new String[]{"18068", "18168", "17m"});
		_l.Add(new String[]{"21000", "21450", "15m"});
		_l.Add(new String[]{"24890", "24990", "12m"});
		_l.Add(new String[]{"28000", "29700", "10m"});
		_l.Add(new String[]{"50000", "51000", "6m"});
		_l.Add(new String[]{"70150", "72800", "4m"});
		_l.Add(new String[]{"144000", "146000", "2m"});
		_l.Add(new String[]{"430000", "440000", "70cm"});
		_l.Add(new String[]{"1240000", "1300000", "23cm"});
		_l.Add(new String[]{"2320000", "2450000", "13cm"});
		_l.Add(new String[]{"3400000", "3475000", "9cm"});
		_l.Add(new String[]{"5650000", "5850000", "6cm"});
		_l.Add(new String[]{"10000000", "10500000", "3cm"});
		_l.Add(new String[]{"24000000", "24250000", "1,2cm"});
		_l.Add(new String[]{"47000000", "47200000", "6mm"});
		_l.Add(new String[]{"75500000", "81000000", "4mm"});
		if (_rig.equals("qb")) {
			for (int _i = 0; _i <= _l.getSize() - 1; _i++) {
				_temp = (String[]) _l.Get(_i);
				if (Double.parseDouble(_qrg) >= Double.parseDouble(_temp[0])
						&& Double.parseDouble(_qrg) <= Double.parseDouble(_temp[1])) {
					_t = true;
					break;
				}
			}
		} else {
			for (int _i = 0; _i <= _l.getSize() - 1; _i++) {
				_temp = (String[]) _l.Get(_i);
				if (_qrg.equals(_temp[2])) {
					_t = true;
					break;
				}
			}
		}
		Common.LogImpl("28585266", _temp[0] + "," + _temp[1] + "," + _temp[2], 0);
		if (_t) {
			return _temp;
		}
		return new String[]{"", "", ""};
	}

	/**
	 * Loads one settings table into a Map of key to decrypted UTF-8 text, creating the Service
	 * folder, the database file and the table when they are missing. Any failure is logged and the
	 * map comes back with the rows read so far, possibly empty. _table is pasted into the SQL, so
	 * it must be a plain identifier.
	 */
	public static Map _readsetupmapencoded(String _table) throws Exception {
		Common.LogImpl("211403265", "ReadSetupMapEncoded, Table: " + _table, 0);
		_fold = File.DirData("UDXLog_Win") + main._systrenner + "Service";
		B4XEncryption _bcr = new B4XEncryption();
		Map _m = new Map();
		_m.Initialize();
		_m.Clear();
		try {
			if (!File.Exists(File.DirData("UDXLog_Win"), "Service")) {
				File.MakeDir(File.DirData("UDXLog_Win"), "Service");
			}
			if (!File.Exists(_fold, "UD_UDX.db")) {
				Common.LogImpl("211403281", "SetUpFile wird angelegt", 0);
				// The create flag is true only for a missing file, so an existing file is opened
				// as it is.
				_sql.InitializeSQLite(_fold, "UD_UDX.db", true);
			} else {
				Common.LogImpl("211403284", "Open Setup File", 0);
				_sql.InitializeSQLite(_fold, "UD_UDX.db", false);
			}
			_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS " + _table + " (key TEXT PRIMARY KEY, value BLOB)");
			SQL.ResultSetWrapper _rs = _sql.ExecQuery("SELECT key, value FROM " + _table);
			while (_rs.NextRow()) {
				// Decrypts with the same key string that _writesetupmapencodet encrypts with; the
				// two must stay in step, or every value fails to decode.
				byte[] _bc1 = _bcr.Decrypt(_rs.GetBlob2(1), "pwd");
				_m.Put(_rs.GetString2(0), Common.BytesToString(_bc1, 0, _bc1.length, "UTF8"));
			}
			_rs.Close();
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("211403300", "readMap Error: " + BA.ObjectToString(Common.LastException(ba)), 0);
		}
		// Runs after the catch as well, so the shared connection is closed even when reading
		// failed.
		_sql.Close();
		return _m;
	}

	/**
	 * Turns references separated by ';' into 'REF: name' lines. A summit reference (one with '/'
	 * and '-') is looked up in BergePos.db, and the first one found by ID ends the search. When
	 * the text contains 'TP', the first STPW reference is also looked up in TPSX_Abrechnung.db.
	 * Gives '' without BergePos.db.
	 */
	public static String _reftoname_2(String _ref) throws Exception {
		String _qrabez = "";
		String _s = "";
		Common.LogImpl("29830401", "RefToName_2: " + _ref, 0);
		StringBuilderWrapper _stbreturn = new StringBuilderWrapper();
		_stbreturn.Initialize();
		if (File.Exists(starter._pfad_service, "BergePos.db")) {
			SQL _sql1 = new SQL();
			_sql1.InitializeSQLite(starter._pfad_service, "BergePos.db", false);
			String[] _l = Regex.Split(";", _ref);
			for (int _j = 0; _j <= _l.length - 1; _j++) {
				_qrabez = "";
				_s = _l[_j].trim().toUpperCase();
				// Only entries containing both '/' and '-' are looked up. Both queries use LIKE
				// '%REF%', so a reference also matches longer Berg values that contain it.
				if (_s.contains("/") && _s.contains("-")) {
					_qrabez = _sql1.ExecQuerySingleResult2("SELECT IFNULL(Cmt,'') FROM Berge WHERE Berg LIKE ?",
							Common.ArrayToList(new Object[]{"%" + _s + "%"}));
					String _id = _sql1.ExecQuerySingleResult2("SELECT ID FROM Berge WHERE Berg LIKE ?",
							Common.ArrayToList(new Object[]{"%" + _s + "%"}));
					Common.LogImpl("29830420",
							"" + Common.SmartStringFormatter("", Integer.valueOf(_j)) + ", "
							+ Common.SmartStringFormatter("", _s) + ", " + Common.SmartStringFormatter("", _qrabez) + ", "
							+ Common.SmartStringFormatter("", _id) + "", 0);
					try {
						// The single-result queries return null when no row matches, which is
						// mapped to '' here.
						if (_id == null) {
							_id = "";
						}
						if (_qrabez == null) {
							_qrabez = "";
						}
					} catch (Exception e) {
						ba.setLastException(e);
						Common.LogImpl("29830426", BA.ObjectToString(Common.LastException(ba)), 0);
					}
					if (!_id.equals("")) {
						Common.LogImpl("29830430", "ID Gefunden, verlasse Schleife", 0);
						break;
					}
				}
			}
			_sql1.Close();
			if (!_qrabez.equals("")) {
				// _s is the last entry examined, the one that stopped the loop or else the final
				// one, so the line pairs the name with that entry.
				_stbreturn.Append(_s).Append(": ").Append(_qrabez).Append("\n");
			}
			String _station = "";
			if (_ref.toUpperCase().contains("TP")) {
				// The same SQL object is opened again on the second database after its earlier
				// Close.
				_sql1.InitializeSQLite(starter._pfad_service, "TPSX_Abrechnung.db", false);
				for (int _j = 0; _j <= _l.length - 1; _j++) {
					_station = "";
					_s = _l[_j].trim().toUpperCase();
					Common.LogImpl("29830451", "Teste: " + _s, 0);
					// Only entries that _chk_ref calls STPW are looked up, and the loop stops at
					// the first station found.
					if (_chk_ref(_s).equals("STPW")) {
						Common.LogImpl("29830453",
								"SELECT IFNULL((SELECT Station FROM Ref_St WHERE Ref LIKE '"
								+ Common.SmartStringFormatter("", _s) + "'),'')", 0);
						_station = _sql1.ExecQuerySingleResult("SELECT IFNULL((SELECT Station FROM Ref_St WHERE Ref LIKE '"
								+ Common.SmartStringFormatter("", _s) + "'),'')");
						Common.LogImpl("29830455", "tmpstrTP: " + _station, 0);
					}
					if (!_station.equals("")) {
						break;
					}
				}
				_sql1.Close();
			}
			try {
				if (_station == null) {
					_station = "";
				}
			} catch (Exception e) {
				ba.setLastException(e);
				Common.LogImpl("29830465", BA.ObjectToString(Common.LastException(ba)), 0);
			}
			if (!_station.equals("")) {
				_stbreturn.Append(_s).Append(": ").Append(_station).Append("\n");
			}
			try {
				Common.LogImpl("29830477", "R\u00fcckgabe ist: " + _stbreturn.ToString(), 0);
				return _stbreturn.ToString();
			} catch (Exception e) {
				ba.setLastException(e);
				Common.LogImpl("29830480", "Catch", 0);
				return "";
			}
		}
		return "";
	}

	public static Common.ResumableSubWrapper _reftoname_3(String _referenz)
			throws Exception {
		ResumableSub_RefToName_3 rsub = new ResumableSub_RefToName_3(null,
				_referenz);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(
				new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Tries the local lookup first. If it finds nothing, it waits for get_gma_refs._singlereftodb
	 * with the summit reference found in the text and repeats the lookup only when that returns
	 * true. The result stays "" otherwise.
	 */
	public static class ResumableSub_RefToName_3 extends BA.ResumableSub {
		/**
		 * Starts by trying _reftoname_2 with the reference text as given (state 0).
		 */
		public ResumableSub_RefToName_3(servicemodul parent, String _referenz) {
			this.parent = parent;
			this._referenz = _referenz;
		}

		servicemodul parent;
		String _referenz;
		String _tmpreturn = "";
		boolean _r = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;
				case 0:
					state = 1;
					Common.LogImpl("29895937", "RefToName_3: " + _referenz, 0);
					_tmpreturn = servicemodul._reftoname_2(_referenz);
					continue;
				case 1:
					state = 10;
					if (_tmpreturn.equals("")) {
						state = 3;
					}
					continue;
				case 3:
					state = 4;
					// _ext_gma_ref may return '' when the text holds no summit reference; the
					// Boolean from _singlereftodb arrives in state 11.
					Common.WaitFor("complete", ba, this, get_gma_refs._singlereftodb(servicemodul._ext_gma_ref(_referenz)));
					state = 11;
					return;
				case 4:
					state = 9;
					if (_r) {
						state = 6;
					}
					continue;
				case 6:
					state = 9;
					_tmpreturn = servicemodul._reftoname_2(_referenz);
					continue;
				case 9:
					state = 10;
					continue;
				case 10:
					state = -1;
					Common.LogImpl("29895946", "Ref to Name 3 fertig, rufe Return auf", 0);
					Common.ReturnFromResumableSub(this, _tmpreturn);
					return;
				case 11:
					state = 4;
					_r = (Boolean) result[0];
					continue;
				default:
					continue;
				}
			}
		}
	}

	/**
	 * Replaces every character by its entry in starter._mreplace, and any character without an
	 * entry becomes '_'. So each kept character, plain letters included, must be a key. E.g. with
	 * 'a'→'a' and 'ä'→'ae' only, 'äx' gives 'ae_'.
	 */
	public static String _replace_umlaut(String _r) throws Exception {
		StringBuilderWrapper _stbreturn = new StringBuilderWrapper();
		_stbreturn.Initialize();
		for (int _i = 0; _i <= _r.length() - 1; _i++) {
			String _s = BA.ObjectToString(_r.charAt(_i));
			_stbreturn.Append(_s.replace(_s, BA.ObjectToString(starter._mreplace.GetDefault(_s, "_"))));
		}
		return _stbreturn.ToString();
	}

	/**
	 * Hides an empty list. Otherwise the height is min(300, max(50, 33 per item)), e.g. 1 item
	 * gives 50, 5 give 165, and 10 or more give 300.
	 */
	public static String _setsize_listview(ListViewWrapper _lv) throws Exception {
		switch (BA.switchObjectToInt(_lv.getItems().getSize(), 0)) {
		case 0:
			_lv.setVisible(false);
			break;
		default:
			_lv.setVisible(true);
			_lv.setPrefHeight(Common.Min(300.0, Common.Max(50, _lv.getItems().getSize() * 33)));
			break;
		}
		return "";
	}

	public static void _shownews(B4XViewWrapper _target) throws Exception {
		// Started without waiting; the caller goes on once the sub finishes or reaches its dialog
		// wait.
		new ResumableSub_ShowNews(null, _target).resume(ba, null);
	}

	public static class ResumableSub_ShowNews extends BA.ResumableSub {
		public ResumableSub_ShowNews(servicemodul parent, B4XViewWrapper _target) {
			this.parent = parent;
			this._target = _target;
		}

		servicemodul parent;
		B4XViewWrapper _target;
		SQL _sql_n = null;
		String _varlatest = "";
		String _varversionnews = "";
		String _lang = "";
		Map _lang_m = null;
		List _datenliste_neu = null;
		int _resnews = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
						case -1:
							return;
						case 0:
							state = 1;
							Common.LogImpl("211337729", "====================================", 0);
							Common.LogImpl("211337730", "News", 0);
							_sql_n = new SQL();
							continue;
						case 1:
							state = 52;
							// Any exception in states 3 to 49 jumps to state 51, which logs it,
							// after which state 52 closes the database.
							catchState = 51;
							state = 3;
							continue;
						case 3:
							state = 4;
							catchState = 51;
							// Both news databases are copied from the assets to the service folder
							// on every call, before the edition check picks one.
							File.Copy(File.getDirAssets(), "news.db", starter._pfad_service, "news.db");
							File.Copy(File.getDirAssets(), "news_E.db", starter._pfad_service, "news_E.db");
							_varlatest = BA.NumberToString(0);
							_varversionnews = "";
							_lang = "";
							_lang_m = new Map();
							_lang_m.Initialize();
							_sql_n = new SQL();
							continue;
						case 4:
							state = 29;
							// A version text containing 'E' uses the news_E.db and Show_News_E.udx
							// pair, and any other version uses news.db and Show_News.udx.
							if (main._varversion.contains("E")) {
								state = 6;
								continue;
							}
							state = 18;
							continue;
						case 6:
							state = 7;
							continue;
						case 7:
							state = 16;
							if (File.Exists(starter._pfad_service, "Show_News_E.udx")) {
								state = 9;
							}
							continue;
						case 9:
							state = 10;
							continue;
						case 10:
							state = 15;
							catchState = 14;
							state = 12;
							continue;
						case 12:
							state = 15;
							catchState = 14;
							// The marker file holds the highest news number already dismissed. A
							// missing file leaves '0', and a read failure resets it to '0', so all
							// news is shown.
							_varlatest = File.ReadString(starter._pfad_service, "Show_News_E.udx");
							Common.LogImpl("211337751", "varLatest: " + _varlatest, 0);
							continue;
						case 14:
							state = 15;
							catchState = 51;
							Common.LogImpl("211337753", "Fehler beim Einlesen von Show_News.udx", 0);
							_varlatest = BA.NumberToString(0);
							continue;
						case 15:
							state = 16;
							catchState = 51;
							continue;
						case 16:
							state = 29;
							_sql_n.InitializeSQLite(starter._pfad_service, "news_E.db", false);
							continue;
						case 18:
							state = 19;
							continue;
						case 19:
							state = 28;
							if (File.Exists(starter._pfad_service, "Show_News.udx")) {
								state = 21;
							}
							continue;
						case 21:
							state = 22;
							continue;
						case 22:
							state = 27;
							catchState = 26;
							state = 24;
							continue;
						case 24:
							state = 27;
							catchState = 26;
							_varlatest = File.ReadString(starter._pfad_service, "Show_News.udx");
							Common.LogImpl("211337762", "varLatest: " + _varlatest, 0);
							continue;
						case 26:
							state = 27;
							catchState = 51;
							Common.LogImpl("211337764", "Fehler beim Einlesen von Show_News.udx", 0);
							_varlatest = BA.NumberToString(0);
							continue;
						case 27:
							state = 28;
							catchState = 51;
							continue;
						case 28:
							state = 29;
							_sql_n.InitializeSQLite(starter._pfad_service, "news.db", false);
							continue;
						case 29:
							state = 30;
							// The map's keys are tested for the current language code; when the
							// code is missing, the 'en' column is read instead.
							_lang_m = dbutils._executemap(_sql_n, "SELECT * FROM News", (String[]) Common.Null);
							continue;
						case 30:
							state = 35;
							if (_lang_m.ContainsKey(main._loc._getlanguage())) {
								state = 32;
								continue;
							}
							state = 34;
							continue;
						case 32:
							state = 35;
							_lang = main._loc._getlanguage();
							continue;
						case 34:
							state = 35;
							_lang = "en";
							continue;
						case 35:
							state = 36;
							_datenliste_neu = new List();
							_datenliste_neu.Initialize();
							// Each row comes back as {text, Format}, which _msgbox_html reads as
							// {text, marker}, so a Format of '-' shows that news line as a list
							// item. E.g. marker '12' and a database maximum of 15 show rows 15, 14
							// and 13, newest first. _varlatest is pasted into the SQL, so the
							// marker file must hold a number.
							_datenliste_neu = dbutils._executememorytable(_sql_n,
									"SELECT " + _lang + ", Format FROM News WHERE Nummer > " + _varlatest
									+ " ORDER BY Nummer DESC", (String[]) Common.Null, 0);
							_varversionnews = _sql_n.ExecQuerySingleResult("SELECT MAX(Nummer) FROM News");
							Common.LogImpl("211337792", "News Latest Version: " + _varversionnews, 0);
							Common.LogImpl("211337793", "DatenListe.Size: " + BA.NumberToString(_datenliste_neu.getSize()), 0);
							continue;
						case 36:
							state = 49;
							if (_datenliste_neu.getSize() > 0) {
								state = 38;
							}
							continue;
						case 38: {
							state = 39;
							String _gelesen = main._loc._localize("txt_news_gelesen");
							// The fifth argument is the negative-button label, the one that
							// dismisses the news for good.
							Common.WaitFor("complete", ba, this,
									servicemodul._msgbox_html(_datenliste_neu, "News", "o.K.", "", _gelesen,
									main._loc._localizeparams("txt_Lade_x", Common.ArrayToList(new Object[]{"News"})), _target));
							state = 53;
							return;
						}
						case 39:
							state = 48;
							// -2 = negative response ("do not show again")
							if (_resnews == -2) {
								state = 41;
							}
							continue;
						case 41:
							state = 42;
							Common.LogImpl("211337800", "schreibe das nicht erneut anzeigen", 0);
							continue;
						case 42:
							state = 47;
							if (main._varversion.contains("E")) {
								state = 44;
								continue;
							}
							state = 46;
							continue;
						case 44:
							state = 47;
							// Only the negative button writes the current maximum, so after OK the
							// same news appears again on the next call.
							File.WriteString(starter._pfad_service, "Show_News_E.udx", _varversionnews);
							continue;
						case 46:
							state = 47;
							File.WriteString(starter._pfad_service, "Show_News.udx", _varversionnews);
							continue;
						case 47:
							state = 48;
							continue;
						case 48:
							state = 49;
							continue;
						case 49:
							state = 52;
							continue;
						case 51:
							state = 52;
							catchState = 0;
							Common.LogImpl("211337809", "Fehler bei Copy von News", 0);
							Common.LogImpl("211337810", BA.ObjectToString(Common.LastException(ba)), 0);
							continue;
						case 52:
							state = -1;
							catchState = 0;
							// Runs after a success or a logged failure alike.
							_sql_n.Close();
							continue;
						case 53:
							state = 39;
							_resnews = (Integer) result[0];
							Common.LogImpl("211337797", "++++++++++++++++++", 0);
							continue;
						default:
							continue;
						}
					}
				} catch (Exception e) {
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	/**
	 * Shows a radio-button choice with one line of text above. The wrapper completes with the
	 * selected option's text on OK and with '' on any other button.
	 */
	public static Common.ResumableSubWrapper _showradiodialog(String _title,
			String _text, List _options, B4XViewWrapper _target)
			throws Exception {
		ResumableSub_ShowRadioDialog rsub = new ResumableSub_ShowRadioDialog(
				null, _title, _text, _options, _target);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(
				new Common.ResumableSubWrapper(), rsub);
	}

	public static class ResumableSub_ShowRadioDialog extends BA.ResumableSub {
		public ResumableSub_ShowRadioDialog(servicemodul parent, String _title,
				String _text, List _options, B4XViewWrapper _target) {
			this.parent = parent;
			this._title = _title;
			this._text = _text;
			this._options = _options;
			this._targetview = _target;
		}

		servicemodul parent;
		String _title;
		String _text;
		List _options;
		B4XViewWrapper _targetview;
		b4xdialog _dialog = null;
		B4XViewWrapper _p = null;
		double _width = 0.0;
		double _labelheight = 0.0;
		double _rowheight = 0.0;
		double _height = 0.0;
		LabelWrapper _lbl = null;
		B4XViewWrapper _xlbl = null;
		List _rblist = null;
		ButtonWrapper.RadioButtonWrapper _masterrb = null;
		int _i = 0;
		ButtonWrapper.RadioButtonWrapper _rb = null;
		B4XViewWrapper _xrb = null;
		double _topposition = 0.0;
		Common.ResumableSubWrapper _rs = null;
		int _result = 0;
		int step27;
		int limit27;
		BA.IterableList group42;
		int index42;
		int groupLen42;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;
				case 0:
					state = 1;
					_dialog = new b4xdialog();
					_dialog._initialize(ba, _targetview);
					_dialog._backgroundcolor = servicemodul._bgc;
					_dialog._putattop = true;
					_dialog._buttonsheight = Common.DipToCurrent(30);
					_dialog._buttonscolor = servicemodul._buttoncolor;
					_dialog._buttonstextcolor = servicemodul._textcolor;
					_dialog._title = _title;
					_dialog._titlebartextcolor = servicemodul._textcolor;
					_p = new B4XViewWrapper();
					_p = B4XViewWrapper.XUI.CreatePanel(ba, "");
					_width = Common.DipToCurrent(500);
					_labelheight = Common.DipToCurrent(40);
					_rowheight = Common.DipToCurrent(45);
					// Height in dip = 40 for the label + 45 per option + 20. E.g. 3 options give
					// 40+135+20 = 195, with radios at the tops computed below: 50, 95 and 140.
					_height = _labelheight + _options.getSize() * _rowheight + Common.DipToCurrent(20);
					_p.SetLayoutAnimated(0, 0.0, 0.0, _width, _height);
					_lbl = new LabelWrapper();
					_lbl.Initialize(ba, "");
					_lbl.setWrapText(true);
					_xlbl = new B4XViewWrapper();
					_xlbl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl.getObject());
					_xlbl.setText(_text);
					_xlbl.setTextColor(servicemodul._textcolor);
					_p.AddView((Node) _xlbl.getObject(), Common.DipToCurrent(20),
							Common.DipToCurrent(10), _width - Common.DipToCurrent(40), _labelheight);
					_rblist = new List();
					_rblist.Initialize();
					_masterrb = new ButtonWrapper.RadioButtonWrapper();
					_masterrb.Initialize(ba, "rb");
					continue;
				case 1:
					state = 10;
					step27 = 1;
					limit27 = _options.getSize() - 1;
					_i = 0;
					state = 25;
					continue;
				case 3:
					state = 4;
					_rb = new ButtonWrapper.RadioButtonWrapper();
					_rb.Initialize(ba, "");
					_rb.setText(BA.ObjectToString(_options.Get(_i)));
					continue;
				case 4:
					state = 9;
					// The first option starts selected, so OK always has a selection.
					if (_i == 0) {
						state = 6;
					}
					continue;
				case 6:
					state = 9;
					_rb.setSelected(true);
					continue;
				case 9:
					state = 26;
					_xrb = new B4XViewWrapper();
					_xrb = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _rb.getObject());
					_topposition = _labelheight + Common.DipToCurrent(10) + _i * _rowheight;
					_p.AddView((Node) _xrb.getObject(), Common.DipToCurrent(20), _topposition,
							_width - Common.DipToCurrent(40), Common.DipToCurrent(35));
					_rblist.Add(_rb.getObject());
					continue;
				case 10:
					state = 11;
					// Groups the radios so that selecting one clears the others.
					ButtonWrapper.RadioButtonWrapper.GroupRadioButtons(_rblist);
					_dialog._title = _title;
					_rs = new Common.ResumableSubWrapper();
					_rs = _dialog._showcustom(_p, "OK", "", "Abbrechen");
					Common.WaitFor("complete", ba, this, _rs);
					state = 27;
					return;
				case 11:
					state = 24;
					// -1 = positive response
					if (_result == -1) {
						state = 13;
					}
					continue;
				case 13:
					state = 14;
					continue;
				case 14:
					state = 23;
					_rb = new ButtonWrapper.RadioButtonWrapper();
					group42 = _rblist;
					index42 = 0;
					groupLen42 = group42.getSize();
					state = 28;
					continue;
				case 16:
					state = 17;
					continue;
				case 17:
					state = 22;
					if (_rb.getSelected()) {
						state = 19;
					}
					continue;
				case 19:
					state = 22;
					// Returns the text of the first selected radio in list order, ending the sub
					// at once.
					Common.ReturnFromResumableSub(this, _rb.getText());
					return;
				case 22:
					state = 29;
					continue;
				case 23:
					state = 24;
					continue;
				case 24:
					state = -1;
					Common.ReturnFromResumableSub(this, "");
					return;
				case 25:
					state = 10;
					if (step27 > 0 && _i <= limit27 || step27 < 0 && _i >= limit27) {
						state = 3;
					}
					continue;
				case 26:
					state = 25;
					_i = 0 + _i + step27;
					continue;
				case 27:
					state = 11;
					_result = (Integer) result[0];
					continue;
				case 28:
					state = 23;
					if (index42 < groupLen42) {
						state = 16;
						_rb = (ButtonWrapper.RadioButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper.RadioButtonWrapper(),
								(RadioButton) group42.Get(index42));
					}
					continue;
				case 29:
					state = 28;
					index42++;
					continue;
				default:
					continue;
				}
			}
		}
	}

	/**
	 * Returns the items of _obj ordered by where they appear in _ref, followed by the items not in
	 * _ref in their original order. E.g. obj [c,a,b] with ref [b,x,c] gives [b,c,a]. An item
	 * listed twice in _ref appears twice; a duplicate in _obj that is not in _ref appears once.
	 */
	public static List _sortlistbyref(List _obj, List _ref) throws Exception {
		Map _addedobj = new Map();
		List _l = new List();
		_addedobj.Initialize();
		_l.Initialize();
		BA.IterableList _group1 = _obj;
		int _len1 = _group1.getSize();
		for (int _i = 0; _i < _len1; _i++) {
			_addedobj.Put(_group1.Get(_i), "");
		}
		BA.IterableList _group2 = _ref;
		int _len2 = _group2.getSize();
		for (int _i = 0; _i < _len2; _i++) {
			Object _o = _group2.Get(_i);
			// Map.Get gives null for a missing key, so only items present in _obj pass.
			if (_addedobj.Get(_o) != null) {
				_l.Add(_o);
			}
		}
		BA.IterableList _group3 = _obj;
		int _len3 = _group3.getSize();
		for (int _i = 0; _i < _len3; _i++) {
			Object _o = _group3.Get(_i);
			if (_l.IndexOf(_o) < 0) {
				_l.Add(_o);
			}
		}
		return _l;
	}

	/**
	 * True only for a ten-character date in the system format whose year is from 1950 to the
	 * current year, whose month is at most 12, whose day fits the month, and which is not in the
	 * future. Any parse failure lands in the catch and gives false.
	 */
	public static boolean _testdate(String _datestr) throws Exception {
		Common.LogImpl("28192001", "TestDate", 0);
		Common.LogImpl("28192002",
				"To Test: " + Common.SmartStringFormatter("", _datestr) + ", len "
				+ Common.SmartStringFormatter("", Integer.valueOf(_datestr.length())) + "", 0);
		try {
			if (_datestr.length() != 10) {
				return false;
			}
			Common.LogImpl("28192007", "Test Parsen", 0);
			// DateParse throws on text that does not fit the system format, which ends the test as
			// false before any field checks.
			long _date = DateTime.DateParse(_datestr);
			// Split on the separator and field slots that _datumformatservice stored, so it must
			// have run first.
			String[] _str = Regex.Split("\\" + starter._vardatumtrenn, _datestr);
			for (int _i = 0; _i <= _str.length - 1; _i++) {
				Common.LogImpl("28192017", _str[_i], 0);
			}
			if (_str.length != 3) {
				return false;
			}
			long _jahr = (long) Double.parseDouble(_str[starter._vardatumposy]);
			long _monat = (long) Double.parseDouble(_str[starter._vardatumposm]);
			long _tag = (long) Double.parseDouble(_str[starter._vardatumposd]);
			if (_jahr < 1950L) {
				return false;
			}
			if (_jahr > DateTime.GetYear(DateTime.getNow())) {
				return false;
			}
			if (_monat > 12L) {
				return false;
			}
			if (_tag > dateutils._numberofdaysinmonth((int) _monat, (int) _jahr)) {
				return false;
			}
			if (_tag > 31L) {
				return false;
			}
			Common.LogImpl("28192036", "in Zukunft?", 0);
			if (_date > DateTime.getNow()) {
				return false;
			}
			Common.LogImpl("28192039", "alles o.k.", 0);
			return true;
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("28192043", "LastException: " + BA.ObjectToString(Common.LastException(ba)), 0);
			return false;
		}
	}

	/**
	 * True only for HH:mm from 00:00 to 23:59 with two-digit hours, as the whole text; '9:05' and
	 * '24:00' give false.
	 */
	public static boolean _testtime(String _time) throws Exception {
		if (Regex.IsMatch("(0[0-9]|1[0-9]|2[0-3]):[0-5][0-9]", _time)) {
			return true;
		}
		return false;
	}

	/**
	 * Parses every ADIF-style tag into a map of lower-case name to the text after its '>'. For a
	 * repeated name the later value wins. E.g. '<comment:5>hello<gridsquare:4>AB12' gives comment
	 * 'hello' and gridsquare 'AB12'. Same parsing rules as _getlocator.
	 */
	public static Map _trennadif(String _comment) throws Exception {
		Map _x = new Map();
		_x.Initialize();
		String[] _l = Regex.Split("<", _comment);
		for (int _i = 1; _i <= _l.length - 1; _i++) {
			_x.Put(_l[_i].substring(0, _l[_i].indexOf(":")).toLowerCase(), _l[_i].substring(_l[_i].indexOf(">") + 1));
		}
		return _x;
	}

	/**
	 * Renders the tags as one readable line: comment first, then gridsquare, then the remaining
	 * tags in map order. _state 0 or 1 adds labels to the first two, _state below 3 prefixes the
	 * other tags with 'name: ', and 3 or more gives values only. E.g. comment 'hi', gridsquare
	 * 'AB12', x 'y' at _state 3 give 'hi, AB12,y'.
	 */
	public static String _trenncomment(String _comment, byte _state) throws Exception {
		Map _adif = new Map();
		StringBuilderWrapper _sb = new StringBuilderWrapper();
		_adif.Initialize();
		_sb.Initialize();
		_adif = _trennadif(_comment);
		if (_adif.ContainsKey("comment")) {
			if (_state <= 1) {
				// The comment label is the alias in slot 9 of starter._colnamealias.
				_sb.Append(starter._colnamealias[9]).Append(": ");
			}
			_sb.Append(BA.ObjectToString(_adif.Get("comment")));
		}
		if (_adif.ContainsKey("gridsquare")) {
			if (_sb.getLength() > 0) {
				_sb.Append(", ");
			}
			if (_state <= 1) {
				_sb.Append("Loc: ");
			}
			_sb.Append(BA.ObjectToString(_adif.Get("gridsquare")));
		}
		for (int _i = 0; _i <= _adif.getSize() - 1; _i++) {
			if (!_adif.GetKeyAt(_i).equals("comment") && !_adif.GetKeyAt(_i).equals("gridsquare")) {
				if (_sb.getLength() > 0) {
					_sb.Append(",");
				}
				if (_state < 3) {
					_sb.Append(BA.ObjectToString(_adif.GetKeyAt(_i))).Append(": ");
				}
				_sb.Append(BA.ObjectToString(_adif.GetValueAt(_i)));
			}
		}
		return _sb.ToString();
	}

	/**
	 * Writes each entry of _m into the settings table as an encrypted blob, creating the folder,
	 * the database and the table as needed. Each key is deleted and then inserted, so written keys
	 * are replaced while keys absent from _m stay in the table. Returns ''.
	 */
	public static String _writesetupmapencodet(String _table, Map _m) throws Exception {
		Common.LogImpl("211468801", "WriteSetupMapEncodet", 0);
		_fold = File.DirData("UDXLog_Win") + main._systrenner + "Service";
		Common.LogImpl("211468805", "Folder: " + _fold, 0);
		Common.LogImpl("211468806", "Map: " + _table, 0);
		B4XEncryption _bcr = new B4XEncryption();
		if (!File.Exists(File.DirData("UDXLog_Win"), "Service")) {
			File.MakeDir(File.DirData("UDXLog_Win"), "Service");
		}
		if (!File.Exists(_fold, "UD_UDX.db")) {
			Common.LogImpl("211468817", "SetUpFile wird angelegt", 0);
			_sql.InitializeSQLite(_fold, "UD_UDX.db", true);
		} else {
			Common.LogImpl("211468820", "Open Setup File", 0);
			_sql.InitializeSQLite(_fold, "UD_UDX.db", false);
		}
		_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS " + _table + " (key TEXT PRIMARY KEY, value BLOB)");
		BA.IterableList _li = _m.Keys();
		int _len = _li.getSize();
		for (int _index = 0; _index < _len; _index++) {
			String _key = BA.ObjectToString(_li.Get(_index));
			// Values are converted to strings and encoded as UTF-8, matching the decoding in
			// _readsetupmapencoded.
			byte[] _bc1 = _bcr.Encrypt(BA.ObjectToString(_m.Get(_key)).getBytes("UTF8"), "pwd");
			_sql.ExecNonQuery2("DELETE FROM " + _table + " WHERE key = ?", Common.ArrayToList(new Object[]{_key}));
			_sql.ExecNonQuery2("INSERT INTO " + _table + " VALUES(?, ?)", Common.ArrayToList(new Object[]{_key, _bc1}));
		}
		_sql.Close();
		return "";
	}

	/**
	 * Calls JavaFX's non-public computeTextHeight through reflection to get the height of text
	 * wrapped at the given width. setAccessible lifts the access check. If that class or method is
	 * not present at runtime, Class.forName or getDeclaredMethod throws.
	 */
	public static double MeasureMultilineTextHeight(Font font, String text, double width) throws Exception {
		Method methodTextHeight = Class.forName("com.sun.javafx.scene.control.skin.Utils")
				.getDeclaredMethod("computeTextHeight", Font.class, String.class, double.class, TextBoundsType.class);
		methodTextHeight.setAccessible(true);
		return (Double) methodTextHeight.invoke(null, font, text, width, TextBoundsType.LOGICAL_VERTICAL_CENTER);
	}
}
