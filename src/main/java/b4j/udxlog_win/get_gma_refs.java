/*
 * Downloads reference data from a web service, as a JSON array or as text separated by <br>, and
 * stores it as rows of the Berge table in the SQLite file BergePos.db. Each row's Berg column
 * holds all references of one place, joined by " ;". The bulk importers (COTA_Update, LH_Update,
 * MILLS_Update and GetDatenDB) each open or create the database, reset the shared counters,
 * download and parse one array, and upsert one row per element while driving a progress spinner;
 * after the loop they close the connection and report to the Setup Page through GPX_Service_Fin.
 * RefInfo_Abfragen looks up one reference and, when it is missing, first fetches and stores it by
 * chaining SingleRefToDB and GetSingleRef; RefListe_2_db fetches many references in one request
 * and reports to a target the caller gives. All routines share the static connection _sql_g_in,
 * which _process_globals must create first, and each resumable routine suspends at WaitFor and
 * Sleep.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.collections.JSONParser;

import b4j.example.cssutils;
import b4j.example.dateutils;

/**
 * Loads summit, COTA, lighthouse and mill references from the web service
 * into the local BergePos.db.
 */
public class get_gma_refs {
	public static get_gma_refs mostCurrent = new get_gma_refs();
	/**
	 * Framework context handed to every httpjob, WaitFor, Sleep and CallSub in this class; each
	 * resumable sub is resumed with it.
	 */
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.get_gma_refs", null);
	public static Common __c;
	/**
	 * Number of rows upserted in the current bulk import. It feeds the percentage and the final
	 * progress text, and every bulk import sets it back to 0 before its download.
	 */
	public static long _gpx_count;
	/**
	 * Rows written since the spinner was last moved. The percentage is only recomputed once this
	 * reaches 20, and it is reset to 0 only when a higher percentage is actually sent, so after a
	 * check with no gain the test repeats after each following row.
	 */
	public static long _gpx_count_tmp;
	/**
	 * Last percentage sent to the spinner, from 0 to 100, so it fits a byte. A new value is sent
	 * only when it is larger. It is set to 0 at class load, in _process_globals and at the start of
	 * each import run.
	 */
	public static byte _gpx_procount;
	/**
	 * The one connection used by every database step here. Each routine opens it when it is not
	 * open, and several routines close it at the end, so a Close in one routine also ends the
	 * connection for any other routine that is still using it.
	 */
	public static SQL _sql_g_in;
	/**
	 * SQL text of the create or upsert statement about to run; it is reassigned right before each
	 * use.
	 */
	public static String _query_gpx;
	/**
	 * Localized progress text: the planned row count during an import, the stored count after the
	 * loop, and "-" once an import has ended successfully.
	 */
	public static String _gpx_prog_txt;
	/**
	 * Module references, set to null at class load; the code below reaches the other modules
	 * through their static members (servicemodul, main, starter, b4xpages, dbutils) and not
	 * through these fields.
	 */
	public static cssutils _cssutils;
	public static dateutils _dateutils;
	public static main _main;
	public static servicemodul _servicemodul;
	public static dbutils _dbutils;
	public static service_zusatz_info _service_zusatz_info;
	public static comaputilities _comaputilities;
	public static dxcc_modul _dxcc_modul;
	public static eqsl_upload _eqsl_upload;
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
		ba.loadHtSubs(get_gma_refs.class);
		// Only under a ShellBA context are the SHELL and CREATE events raised, announcing the
		// module with its full class name before the fields below get their defaults.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.get_gma_refs", ba);
		}
		// Static defaults. The connection stays null here; only _process_globals creates the SQL
		// object that the routines call methods on.
		__c = null;
		_gpx_count = 0L;
		_gpx_count_tmp = 0L;
		_gpx_procount = 0;
		_sql_g_in = null;
		_query_gpx = "";
		_gpx_prog_txt = "";
		_cssutils = null;
		_dateutils = null;
		_main = null;
		_servicemodul = null;
		_dbutils = null;
		_service_zusatz_info = null;
		_comaputilities = null;
		_dxcc_modul = null;
		_eqsl_upload = null;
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
	 * Passed as the event target to each httpjob, so that its jobdone event comes back to this
	 * class, where the waiting WaitFor resumes.
	 */
	public static Class<?> getObject() {
		return get_gma_refs.class;
	}

	/**
	 * Opens BergePos.db, or creates it with its table, then finds reference ids stored in more
	 * than one row and only logs them with their index; no row is changed. The id is the text
	 * before the first ';' in Berg, so rows "AB-123 ;CD-4" and "AB-123 ;EF-5" both give AB-123
	 * with count 2 and are logged as "0: AB-123". The shared connection is closed at the end.
	 */
	public static String _cleandb() throws Exception {
		Common.LogImpl("2111869953", "Clean DB", 0);
		// A missing file is created by InitializeSQLite with create set to true, and the Berge
		// table is made at once. An existing file is opened only when the connection is not open
		// yet, so a connection left open by a caller is reused. The same pattern opens the
		// database in every routine below.
		if (!File.Exists(starter._pfad_service, "BergePos.db")) {
			Common.LogImpl("2111869956", "Datei wird angelegt (BergePos.db)", 0);
			_sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
			_query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
			_sql_g_in.ExecNonQuery(_query_gpx);
		} else {
			Common.LogImpl("2111869961", "Datei wird ge\u00f6ffnet", 0);
			if (!_sql_g_in.IsInitialized()) {
				_sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
			}
		}
		// reference ids that occur in more than one row
		SQL.ResultSetWrapper rs = _sql_g_in.ExecQuery("Select\n    TRIM(SUBSTR(Berg, 1, INSTR(Berg, ';') - 1)) AS Berg_ID,\n    COUNT(*) As Anzahl\nFROM \n    Berge\nWHERE \n    Berg LIKE '%;%'\nGROUP BY \n    Berg_ID\nHAVING \n    COUNT(*) > 1;");
		List duplicates = new List();
		duplicates.Initialize();
		while (rs.NextRow()) {
			duplicates.Add(rs.GetString("Berg_ID"));
		}
		// With no duplicates, last is -1 and the loop body never runs.
		int last = duplicates.getSize() - 1;
		for (int i = 0; i <= last; i++) {
			Common.LogImpl("2111869985",
					"" + Common.SmartStringFormatter("", Integer.valueOf(i)) + ": "
					+ Common.SmartStringFormatter("", duplicates.Get(i)) + "", 0);
		}
		// This ends the shared connection for every routine that uses it.
		_sql_g_in.Close();
		return "";
	}

	/**
	 * Starts the resumable sub right away: resume runs synchronously up to the first WaitFor, and
	 * then the wrapper is returned so that a caller can wait for completion. The collected list
	 * goes to the Setup Page and not through the wrapper, which completes with null.
	 */
	public static Common.ResumableSubWrapper _cota_lh_get_ar(String tabelle) throws Exception {
		ResumableSub_COTA_LH_Get_AR rsub = new ResumableSub_COTA_LH_Get_AR(null, tabelle);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Runs as a state machine. Each case is one block, state names the block that runs next, and a
	 * return after WaitFor suspends until the framework calls resume again with the event's
	 * arguments in result. Downloads the lines of one table, keeps the non-blank ones and hands
	 * them to the Setup Page; no database is involved.
	 */
	public static class ResumableSub_COTA_LH_Get_AR extends BA.ResumableSub {
		get_gma_refs parent;
		String _tabelle;

		public ResumableSub_COTA_LH_Get_AR(get_gma_refs parent, String tabelle) {
			this.parent = parent;
			_tabelle = tabelle;
		}

		List _ar_list = null;
		httpjob _getrefsinfo = null;
		String _tempstring = "";
		String[] _tmparry = null;
		int _i = 0;
		/**
		 * Step and last index of the line loop; states 18 and 19 form a for loop over the split
		 * array from 0 to limit17.
		 */
		int step17;
		int limit17;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						state = 1;
						Common.LogImpl("2111542273", "COTA_LH_Get_AR", 0);
						_ar_list = new List();
						_ar_list.Initialize();
						// Shows the loading text on the root of the setup page while the request
						// runs.
						servicemodul._progdiagalt_change(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
						_getrefsinfo = new httpjob();
						_getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
						// The table name goes into the query string as given; SmartStringFormatter
						// with an empty format only turns the value into text.
						_getrefsinfo._download("https://www.cqgma.org/refsvc/Get_COTA_LH_AR.php?Tabelle="
								+ Common.SmartStringFormatter("", _tabelle) + "");
						// Suspends until jobdone fires for this job; state 17 then takes the
						// delivered job from result[0] and continues at state 1.
						Common.WaitFor("jobdone", ba, this, _getrefsinfo);
						state = 17;
						return;
					case 1:
						// State 16 is set first as the default exit and is then overwritten by the
						// branch that applies: 3 on success, 15 on failure.
						state = 16;
						if (_getrefsinfo._success) {
							state = 3;
							continue;
						}
						state = 15;
						continue;
					case 3:
						state = 4;
						_tempstring = _getrefsinfo._getstring();
						Common.LogImpl("2111542291",
								"R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
						Common.LogImpl("2111542292", BA.NumberToString(_tempstring.length()), 0);
						// The list is rebuilt, so only the entries of this response are returned.
						_ar_list = new List();
						_ar_list.Initialize();
						// "<br>" contains no regex metacharacters, so it splits on the literal
						// tag. Example: "A<br> <br>B" gives "A", " " and "B"; state 7 drops the
						// blank entry and the list ends as "A", "B".
						_tmparry = Regex.Split("<br>", _tempstring);
						Common.LogImpl("2111542297", BA.NumberToString(_tmparry.length), 0);
						continue;
					case 4:
						state = 13;
						step17 = 1;
						// limit17 is length-1, so for an array with no elements the range test in
						// state 18 fails at once and the list is sent empty.
						limit17 = _tmparry.length - 1;
						_i = 0;
						state = 18;
						continue;
					case 6:
						state = 7;
						continue;
					case 7:
						state = 12;
						// The entry is trimmed before the test and before it is stored, so
						// whitespace around the tags never reaches the list.
						if (!_tmparry[_i].trim().equals("")) {
							state = 9;
						}
						continue;
					case 9:
						state = 12;
						_ar_list.Add(_tmparry[_i].trim());
						continue;
					case 12:
						state = 19;
						continue;
					// Reached when the loop ends: the job is released and GetDatenDB_AR_List_Fin
					// on the Setup Page gets true and the collected list.
					case 13:
						state = 16;
						_getrefsinfo._release();
						Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GetDatenDB_AR_List_Fin", true,
								_ar_list);
						continue;
					// A failed download gives the same callback with false and the empty list
					// created in state 0.
					case 15:
						state = 16;
						_getrefsinfo._release();
						Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GetDatenDB_AR_List_Fin", false,
								_ar_list);
						continue;
					case 16:
						state = -1;
						continue;
					case 17:
						state = 1;
						_getrefsinfo = (httpjob) result[0];
						continue;
					case 18:
						state = 13;
						// For-loop test written to handle negative steps as well; with step17
						// fixed at 1 only the first condition applies.
						if (step17 > 0 && _i <= limit17 || step17 < 0 && _i >= limit17) {
							state = 6;
						}
						continue;
					case 19:
						state = 18;
						_i = 0 + _i + step17;
						continue;
					default:
						continue;
				}
			}
		}
	}

	/**
	 * Empty handler for the jobdone event of httpjob; the routines here take that event through
	 * WaitFor.
	 */
	public static void _jobdone(httpjob job) throws Exception {}

	/**
	 * Runs synchronously up to the download wait and returns the wrapper; the outcome reaches the
	 * Setup Page through GPX_Service_Fin, and the wrapper completes with null.
	 */
	public static Common.ResumableSubWrapper _cota_update(String dxcc) throws Exception {
		ResumableSub_COTA_Update rsub = new ResumableSub_COTA_Update(null, dxcc);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Bulk import for the given dxcc value from table tv_cota. For each JSON element it joins ref,
	 * cota1 and cota2 into one list and upserts a row keyed by that list, with name as Cmt and an
	 * empty Ele.
	 */
	public static class ResumableSub_COTA_Update extends BA.ResumableSub {
		get_gma_refs parent;
		String _dxcc;

		public ResumableSub_COTA_Update(get_gma_refs parent, String dxcc) {
			this.parent = parent;
			_dxcc = dxcc;
		}

		String _tmperr = "";
		httpjob _getrefsinfo = null;
		String _tempstring = "";
		JSONParser _parser = null;
		List _jroot = null;
		int _varcountresult = 0;
		Map _coljroot = null;
		String _ref = "";
		String _latitude = "";
		String _ref_name = "";
		String _locator = "";
		String _cota2 = "";
		String _longitude = "";
		String _cota1 = "";
		StringBuilderWrapper _sb = null;
		String _name = "";
		byte _varbyte = 0;
		BA.IterableList group35;
		int index35;
		int groupLen35;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								Common.ReturnFromResumableSub(this, null);
								return;
							case 0:
								state = 1;
								Common.LogImpl("2111738881", "GetDatenDB_COTA", 0);
								// _tmperr stays empty in this routine and is the text sent with
								// both failure callbacks.
								_tmperr = "";
								servicemodul._progdiagalt(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
								continue;
							case 1:
								// Case 1 chooses between create and open; both paths meet again at
								// state 12.
								state = 12;
								if (!File.Exists(starter._pfad_service, "BergePos.db")) {
									state = 3;
									continue;
								}
								state = 5;
								continue;
							case 3:
								state = 12;
								Common.LogImpl("2111738889", "Datei wird angelegt (BergePos.db)", 0);
								get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
								get_gma_refs._query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
								get_gma_refs._sql_g_in.ExecNonQuery(get_gma_refs._query_gpx);
								continue;
							case 5:
								state = 6;
								Common.LogImpl("2111738894", "Datei wird ge\u00f6ffnet", 0);
								continue;
							case 6:
								state = 11;
								// A connection that is already open, as SingleRefToDB leaves it,
								// is reused and not opened a second time.
								if (!get_gma_refs._sql_g_in.IsInitialized()) {
									state = 8;
								}
								continue;
							case 8:
								state = 11;
								get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
								continue;
							case 11:
								state = 12;
								continue;
							case 12:
								state = 13;
								// The row counters and the shown percentage are reset for each run.
								get_gma_refs._gpx_count = 0L;
								get_gma_refs._gpx_count_tmp = 0L;
								get_gma_refs._gpx_procount = (byte) 0;
								Common.LogImpl("2111738901",
										"Sub COTA, Rufe php auf:\nhttps://www.cqgma.org/refsvc/Get_COTA_LH.php?Tabelle=tv_cota&dxcc="
										+ Common.SmartStringFormatter("", _dxcc) + "", 0);
								_getrefsinfo = new httpjob();
								_getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
								_getrefsinfo._download("https://www.cqgma.org/refsvc/Get_COTA_LH.php?Tabelle=tv_cota&dxcc="
										+ Common.SmartStringFormatter("", _dxcc) + "");
								// Suspends until jobdone; state 89 stores the delivered job and
								// continues at state 13.
								Common.WaitFor("jobdone", ba, this, _getrefsinfo);
								state = 89;
								return;
							case 13:
								state = 88;
								// A failed download goes to state 87, which releases the job and
								// reports false.
								if (_getrefsinfo._success) {
									state = 15;
									continue;
								}
								state = 87;
								continue;
							case 15:
								state = 16;
								_tempstring = _getrefsinfo._getstring();
								Common.LogImpl("2111738913",
										"R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
								continue;
							case 16:
								state = 85;
								// The body counts as data only when it is longer than 20
								// characters and does not contain "failed". A short reply such as
								// "[]" goes to state 84 and is reported as false, the same way as
								// a failed download.
								if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
									state = 18;
									continue;
								}
								state = 84;
								continue;
							case 18:
								state = 19;
								Common.LogImpl("2111738916", "Query: sugcess 3", 0);
								_parser = new JSONParser();
								_parser.Initialize(_tempstring);
								_jroot = new List();
								// A body that is not a JSON array makes NextArray throw;
								// catchState is 0 here, so the exception leaves resume and no
								// callback is sent.
								_jroot = _parser.NextArray();
								// Divisor for the percentage. Whenever the loop body runs it is at
								// least 1, so the division in state 70 never divides by zero.
								_varcountresult = _jroot.getSize();
								Common.LogImpl("2111738924", "StarteSpinner", 0);
								get_gma_refs._gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",
										Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult),
										main._loc._localize("txt_GPX_Save_COTA")}));
								// Starts the spinner at 0 with the planned row count in its text;
								// the Sleep(0) that follows yields once, so the dialog can be
								// drawn before the loop starts.
								servicemodul._progdiagspin(get_gma_refs._gpx_prog_txt, 0L, main._setuppage._root);
								Common.LogImpl("2111738927", "gestartet 3", 0);
								Common.LogImpl("2111738928", get_gma_refs._gpx_prog_txt, 0);
								Common.Sleep(ba, this, 0);
								state = 90;
								return;
							case 19:
								state = 76;
								_coljroot = new Map();
								// The array is walked with index35; state 91 casts each element to
								// a map, so every element has to be a JSON object.
								group35 = _jroot;
								index35 = 0;
								groupLen35 = group35.getSize();
								state = 91;
								continue;
							case 21:
								state = 22;
								// A missing key gives null, and ObjectToString turns it into the
								// text "null"; the checks below skip that text in any letter case,
								// along with empty strings.
								_ref = BA.ObjectToString(_coljroot.Get("ref"));
								_latitude = BA.ObjectToString(_coljroot.Get("latitude"));
								_ref_name = BA.ObjectToString(_coljroot.Get("name"));
								_locator = BA.ObjectToString(_coljroot.Get("locator"));
								_cota2 = BA.ObjectToString(_coljroot.Get("cota2"));
								_longitude = BA.ObjectToString(_coljroot.Get("longitude"));
								_cota1 = BA.ObjectToString(_coljroot.Get("cota1"));
								// A new builder for each element, so the lists of different rows
								// never mix.
								_sb = new StringBuilderWrapper();
								_sb.Initialize();
								continue;
							case 22:
								// ref, cota1 and cota2 each get their own try region, with catch
								// states 36, 51 and 66, so an error on one field is logged with
								// the list built so far and the next field is still tried.
								state = 37;
								catchState = 36;
								state = 24;
								continue;
							case 24:
								state = 25;
								catchState = 36;
								continue;
							case 25:
								state = 34;
								// A value already in the list is skipped. Whole entries are
								// compared, so "AB-1" is still added when "AB-12" is present.
								if (!_ref.equals("") && !_ref.toLowerCase().equals("null")
										&& !_inliste(_sb, _ref)) {
									state = 27;
								}
								continue;
							case 27:
								state = 28;
								continue;
							case 28:
								state = 33;
								// " ;" goes before every entry except the first. Example: ref
								// "AB-1", cota1 "CD-2" and an empty cota2 give "AB-1 ;CD-2"; a
								// cota1 equal to ref is skipped through _inliste.
								if (_sb.getLength() > 0) {
									state = 30;
								}
								continue;
							case 30:
								state = 33;
								_sb.Append(" ;");
								continue;
							case 33:
								state = 34;
								_sb.Append(_ref);
								continue;
							case 34:
								state = 37;
								continue;
							case 36:
								state = 37;
								catchState = 0;
								Common.LogImpl("2111738951",
										"Error bei ref, " + _sb.ToString() + ", "
										+ Common.LastException(ba).getMessage(), 0);
								continue;
							case 37:
								state = 52;
								catchState = 0;
								catchState = 51;
								state = 39;
								continue;
							case 39:
								state = 40;
								catchState = 51;
								continue;
							case 40:
								state = 49;
								if (!_cota1.equals("") && !_cota1.toLowerCase().equals("null")
										&& !_inliste(_sb, _cota1)) {
									state = 42;
								}
								continue;
							case 42:
								state = 43;
								continue;
							case 43:
								state = 48;
								if (_sb.getLength() > 0) {
									state = 45;
								}
								continue;
							case 45:
								state = 48;
								_sb.Append(" ;");
								continue;
							case 48:
								state = 49;
								_sb.Append(_cota1);
								continue;
							case 49:
								state = 52;
								continue;
							case 51:
								state = 52;
								catchState = 0;
								Common.LogImpl("2111738960",
										"Error bei cota1, " + _sb.ToString() + ", "
										+ Common.LastException(ba).getMessage(), 0);
								continue;
							case 52:
								state = 67;
								catchState = 0;
								catchState = 66;
								state = 54;
								continue;
							case 54:
								state = 55;
								catchState = 66;
								continue;
							case 55:
								state = 64;
								if (!_cota2.equals("") && !_cota2.toLowerCase().equals("null")
										&& !_inliste(_sb, _cota2)) {
									state = 57;
								}
								continue;
							case 57:
								state = 58;
								continue;
							case 58:
								state = 63;
								if (_sb.getLength() > 0) {
									state = 60;
								}
								continue;
							case 60:
								state = 63;
								_sb.Append(" ;");
								continue;
							case 63:
								state = 64;
								_sb.Append(_cota2);
								continue;
							case 64:
								state = 67;
								continue;
							case 66:
								state = 67;
								catchState = 0;
								Common.LogImpl("2111738969",
										"Error bei cota2, " + _sb.ToString() + ", "
										+ Common.LastException(ba).getMessage(), 0);
								continue;
							case 67:
								state = 68;
								catchState = 0;
								// The joined list becomes the Berg value; when all three fields
								// were empty or "null" it is an empty string and the row is still
								// written.
								_name = _sb.ToString();
								// replaces an existing row with the same reference list, otherwise inserts
								get_gma_refs._query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
								// Both sides are upper-cased, so the match ignores letter case.
								// When no row matches, the subquery yields NULL and SQLite gives
								// the INTEGER PRIMARY KEY a new rowid, so the statement inserts;
								// when a row matches, that whole row is replaced and its Ele set
								// to an empty string.
								get_gma_refs._sql_g_in.ExecNonQuery2(get_gma_refs._query_gpx,
										Common.ArrayToList(new Object[]{_name.toUpperCase(), _name, _latitude, _longitude,
										_ref_name, _locator, ""}));
								// Sleep(0) after each row lets queued UI events run; state 93 then
								// counts the row in both counters.
								Common.Sleep(ba, this, 0);
								state = 93;
								return;
							case 68:
								state = 75;
								// The percentage is recomputed only after 20 rows since the last
								// spinner update, which limits dialog updates on long lists.
								if (get_gma_refs._gpx_count_tmp >= 20L) {
									state = 70;
								}
								continue;
							case 70:
								state = 71;
								// The product is formed in long arithmetic and then divided as a
								// double. Example: 47 of 180 rows gives 4700/180 = 26.1, rounded
								// to 26. The result never exceeds 100, so the byte cast keeps it.
								_varbyte = (byte) (int) Common.Round2((double) (get_gma_refs._gpx_count * 100L)
										/ _varcountresult, 0);
								continue;
							case 71:
								state = 74;
								// Only a larger percentage is sent, so the spinner never moves
								// backwards; when nothing is sent, _gpx_count_tmp keeps its value
								// and the test runs again after the next row.
								if (_varbyte > get_gma_refs._gpx_procount) {
									state = 73;
								}
								continue;
							case 73:
								state = 74;
								servicemodul._progdiagspin_value(_varbyte, main._setuppage._root);
								get_gma_refs._gpx_procount = _varbyte;
								get_gma_refs._gpx_count_tmp = 0L;
								Common.Sleep(ba, this, 0);
								state = 94;
								return;
							case 74:
								state = 75;
								continue;
							case 75:
								state = 92;
								continue;
							case 76:
								state = 77;
								// After the loop the text switches to the number actually stored.
								// Field errors are caught per field and the insert runs outside
								// any try region, so a finished loop has written every element.
								get_gma_refs._gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",
										Common.ArrayToList(new String[]{BA.NumberToString(get_gma_refs._gpx_count),
										main._loc._localize("txt_GPX_Save_COTA")}));
								servicemodul._progdiagalt_change(get_gma_refs._gpx_prog_txt, main._setuppage._root);
								continue;
							case 77:
								state = 82;
								catchState = 81;
								state = 79;
								continue;
							case 79:
								state = 82;
								catchState = 81;
								// Writes starter's locator map to gma_locator.txt in starter's
								// folder; a failure there is only logged in state 81, and the
								// import still reports success.
								File.WriteMap(starter._liste_gma_pos, "gma_locator.txt", starter._liste_gma);
								continue;
							case 81:
								state = 82;
								catchState = 0;
								Common.LogImpl("2111739005", "Save GMA_Locator.txt fehlgeschlagen", 0);
								continue;
							case 82:
								state = 85;
								catchState = 0;
								// The 100 ms pause comes before state 95 closes the connection and
								// tells the Setup Page.
								Common.Sleep(ba, this, 100);
								state = 95;
								return;
							case 84:
								state = 85;
								_getrefsinfo._release();
								Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
										_tmperr);
								continue;
							case 85:
								state = 88;
								continue;
							case 87:
								state = 88;
								_getrefsinfo._release();
								Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
										_tmperr);
								continue;
							case 88:
								state = -1;
								continue;
							case 89:
								state = 13;
								_getrefsinfo = (httpjob) result[0];
								continue;
							case 90:
								state = 19;
								continue;
							case 91:
								state = 76;
								if (index35 < groupLen35) {
									state = 21;
									_coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
											(Map.MyMap) group35.Get(index35));
								}
								continue;
							case 92:
								state = 91;
								index35++;
								continue;
							case 93:
								state = 68;
								get_gma_refs._gpx_count += 1L;
								get_gma_refs._gpx_count_tmp += 1L;
								continue;
							case 94:
								state = 74;
								continue;
							case 95:
								state = 85;
								// End of the success path: the shared connection is closed, the
								// progress text becomes "-", the job is released, and
								// GPX_Service_Fin gets true with an empty message.
								get_gma_refs._sql_g_in.Close();
								get_gma_refs._gpx_prog_txt = "-";
								_getrefsinfo._release();
								Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
								continue;
							default:
								continue;
						}
					}
				} catch (Exception e) {
					// An exception thrown while catchState is 0 leaves resume unhandled. Otherwise
					// the state machine jumps to the catch block named by catchState and stores
					// the exception, so that LastException can read it there.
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
	 * _referenz goes unchanged into the Ref query value; the outcome reaches the Setup Page
	 * through GPX_Service_Fin.
	 */
	public static Common.ResumableSubWrapper _getdatendb(String referenz) throws Exception {
		ResumableSub_GetDatenDB rsub = new ResumableSub_GetDatenDB(null, referenz);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Summit import. The list starts with ref and then adds wff, gna, cota, wca, gca, wlota and
	 * iota in that order, each once. There are no try regions per field, the height goes into Ele,
	 * and rows are matched by a LIKE on ref instead of on the whole list.
	 */
	public static class ResumableSub_GetDatenDB extends BA.ResumableSub {
		get_gma_refs parent;
		String _referenz;

		public ResumableSub_GetDatenDB(get_gma_refs parent, String referenz) {
			this.parent = parent;
			_referenz = referenz;
		}

		String _tmperr = "";
		httpjob _getrefsinfo = null;
		String _tempstring = "";
		JSONParser _parser = null;
		List _jroot = null;
		int _varcountresult = 0;
		Map _coljroot = null;
		String _gca = "";
		String _ref = "";
		String _wca = "";
		String _wlota = "";
		String _height = "";
		String _longitude = "";
		String _iota = "";
		String _ref_name = "";
		String _locator = "";
		String _latitude = "";
		String _gna = "";
		String _wff = "";
		String _cota = "";
		StringBuilderWrapper _sb = null;
		String _name = "";
		byte _varbyte = 0;
		BA.IterableList group40;
		int index40;
		int groupLen40;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								Common.ReturnFromResumableSub(this, null);
								return;
							case 0:
								state = 1;
								Common.LogImpl("2111607809",
										"GetDatenDB: " + Common.SmartStringFormatter("", _referenz) + "", 0);
								_tmperr = "";
								// Changes the text of the loading dialog; state 18 switches the
								// dialog off before the spinner starts.
								servicemodul._progdiagalt_change(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
								continue;
							case 1:
								state = 12;
								if (!File.Exists(starter._pfad_service, "BergePos.db")) {
									state = 3;
									continue;
								}
								state = 5;
								continue;
							case 3:
								state = 12;
								Common.LogImpl("2111607819", "Datei wird angelegt (BergePos.db)", 0);
								get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
								get_gma_refs._query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
								get_gma_refs._sql_g_in.ExecNonQuery(get_gma_refs._query_gpx);
								continue;
							case 5:
								state = 6;
								Common.LogImpl("2111607824", "Datei wird ge\u00f6ffnet", 0);
								continue;
							case 6:
								state = 11;
								if (!get_gma_refs._sql_g_in.IsInitialized()) {
									state = 8;
								}
								continue;
							case 8:
								state = 11;
								get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
								continue;
							case 11:
								state = 12;
								continue;
							case 12:
								state = 13;
								get_gma_refs._gpx_count = 0L;
								get_gma_refs._gpx_count_tmp = 0L;
								get_gma_refs._gpx_procount = (byte) 0;
								Common.LogImpl("2111607832",
										"Sub GetDatenDB, Rufe Get_Sumits.php auf:\nhttps://www.cqgma.org/refsvc/Get_Sumits.php?Ref="
										+ Common.SmartStringFormatter("", _referenz) + "", 0);
								_getrefsinfo = new httpjob();
								_getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
								_getrefsinfo._download("https://www.cqgma.org/refsvc/Get_Sumits.php?Ref="
										+ Common.SmartStringFormatter("", _referenz) + "");
								Common.LogImpl("2111607842", "Wait....", 0);
								Common.WaitFor("jobdone", ba, this, _getrefsinfo);
								// State 107 logs, stores the delivered job and continues at state
								// 13.
								state = 107;
								return;
							case 13:
								state = 106;
								if (_getrefsinfo._success) {
									state = 15;
									continue;
								}
								state = 105;
								continue;
							case 15:
								state = 16;
								Common.LogImpl("2111607846", "und success", 0);
								_tempstring = _getrefsinfo._getstring();
								Common.LogImpl("2111607848",
										"R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
								continue;
							case 16:
								state = 103;
								// The same rule for a usable body as in the other imports: more
								// than 20 characters and no "failed".
								if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
									state = 18;
									continue;
								}
								state = 102;
								continue;
							case 18:
								state = 19;
								Common.LogImpl("2111607851", "Query: sugcess 3", 0);
								_parser = new JSONParser();
								_parser.Initialize(_tempstring);
								_jroot = new List();
								_jroot = _parser.NextArray();
								_varcountresult = _jroot.getSize();
								// The loading dialog is switched off here; the spinner is started
								// in state 108, after one Sleep(0).
								servicemodul._progdiagalt_off();
								Common.Sleep(ba, this, 0);
								state = 108;
								return;
							case 19:
								state = 94;
								_coljroot = new Map();
								group40 = _jroot;
								index40 = 0;
								groupLen40 = group40.getSize();
								state = 110;
								continue;
							case 21:
								state = 22;
								_gca = BA.ObjectToString(_coljroot.Get("gca"));
								_ref = BA.ObjectToString(_coljroot.Get("ref"));
								_wca = BA.ObjectToString(_coljroot.Get("wca"));
								_wlota = BA.ObjectToString(_coljroot.Get("wlota"));
								_height = BA.ObjectToString(_coljroot.Get("height"));
								_longitude = BA.ObjectToString(_coljroot.Get("longitude"));
								_iota = BA.ObjectToString(_coljroot.Get("iota"));
								_ref_name = BA.ObjectToString(_coljroot.Get("name"));
								_locator = BA.ObjectToString(_coljroot.Get("locator"));
								_latitude = BA.ObjectToString(_coljroot.Get("latitude"));
								_gna = BA.ObjectToString(_coljroot.Get("gna"));
								_wff = BA.ObjectToString(_coljroot.Get("wff"));
								_cota = BA.ObjectToString(_coljroot.Get("cota"));
								_sb = new StringBuilderWrapper();
								_sb.Initialize();
								// ref is appended without the empty and "null" checks that the
								// other fields get, so a ref of "null" is stored as the first
								// entry, and any non-empty ref makes every later field get a
								// separator.
								_sb.Append(_ref);
								continue;
							case 22:
								state = 31;
								// Here "null" is compared case-sensitively, so only the lower-case
								// text is skipped. _inliste keeps a field out when it repeats an
								// entry already in the list.
								if (!_wff.equals("") && !_wff.equals("null") && !_inliste(_sb, _wff)) {
									state = 24;
								}
								continue;
							case 24:
								state = 25;
								continue;
							case 25:
								state = 30;
								if (_sb.getLength() > 0) {
									state = 27;
								}
								continue;
							case 27:
								state = 30;
								_sb.Append(" ;");
								continue;
							case 30:
								state = 31;
								_sb.Append(_wff);
								continue;
							case 31:
								state = 40;
								if (!_gna.equals("") && !_gna.equals("null") && !_inliste(_sb, _gna)) {
									state = 33;
								}
								continue;
							case 33:
								state = 34;
								continue;
							case 34:
								state = 39;
								if (_sb.getLength() > 0) {
									state = 36;
								}
								continue;
							case 36:
								state = 39;
								_sb.Append(" ;");
								continue;
							case 39:
								state = 40;
								_sb.Append(_gna);
								continue;
							case 40:
								state = 49;
								if (!_cota.equals("") && !_cota.equals("null") && !_inliste(_sb, _cota)) {
									state = 42;
								}
								continue;
							case 42:
								state = 43;
								continue;
							case 43:
								state = 48;
								if (_sb.getLength() > 0) {
									state = 45;
								}
								continue;
							case 45:
								state = 48;
								_sb.Append(" ;");
								continue;
							case 48:
								state = 49;
								_sb.Append(_cota);
								continue;
							case 49:
								state = 58;
								if (!_wca.equals("") && !_wca.equals("null") && !_inliste(_sb, _wca)) {
									state = 51;
								}
								continue;
							case 51:
								state = 52;
								continue;
							case 52:
								state = 57;
								if (_sb.getLength() > 0) {
									state = 54;
								}
								continue;
							case 54:
								state = 57;
								_sb.Append(" ;");
								continue;
							case 57:
								state = 58;
								_sb.Append(_wca);
								continue;
							case 58:
								state = 67;
								if (!_gca.equals("") && !_gca.equals("null") && !_inliste(_sb, _gca)) {
									state = 60;
								}
								continue;
							case 60:
								state = 61;
								continue;
							case 61:
								state = 66;
								if (_sb.getLength() > 0) {
									state = 63;
								}
								continue;
							case 63:
								state = 66;
								_sb.Append(" ;");
								continue;
							case 66:
								state = 67;
								_sb.Append(_gca);
								continue;
							case 67:
								state = 76;
								if (!_wlota.equals("") && !_wlota.equals("null") && !_inliste(_sb, _wlota)) {
									state = 69;
								}
								continue;
							case 69:
								state = 70;
								continue;
							case 70:
								state = 75;
								if (_sb.getLength() > 0) {
									state = 72;
								}
								continue;
							case 72:
								state = 75;
								_sb.Append(" ;");
								continue;
							case 75:
								state = 76;
								_sb.Append(_wlota);
								continue;
							case 76:
								state = 85;
								if (!_iota.equals("") && !_iota.equals("null") && !_inliste(_sb, _iota)) {
									state = 78;
								}
								continue;
							case 78:
								state = 79;
								continue;
							case 79:
								state = 84;
								if (_sb.getLength() > 0) {
									state = 81;
								}
								continue;
							case 81:
								state = 84;
								_sb.Append(" ;");
								continue;
							case 84:
								state = 85;
								_sb.Append(_iota);
								continue;
							case 85:
								state = 86;
								_name = _sb.ToString();
								// The match is UPPER(Berg) LIKE '%REF%', so a row that only
								// contains the reference as a substring is replaced too. Example:
								// ref "AB-1" matches Berg "AB-12 ;CD-3". When several rows match,
								// the subquery takes the id of the first row SQLite returns.
								get_gma_refs._query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg) LIKE ?),?,?,?,?,?,?)";
								Common.LogImpl("2111607981", "GetDatenDB Query: " + get_gma_refs._query_gpx, 0);
								get_gma_refs._sql_g_in.ExecNonQuery2(get_gma_refs._query_gpx,
										Common.ArrayToList(new Object[]{"%" + _ref.toUpperCase() + "%", _name, _latitude,
										_longitude, _ref_name, _locator, _height}));
								Common.Sleep(ba, this, 0);
								state = 112;
								return;
							case 86:
								state = 93;
								// Progress works as in COTA_Update: recomputed every 20 rows and
								// sent only when it grows.
								if (get_gma_refs._gpx_count_tmp >= 20L) {
									state = 88;
								}
								continue;
							case 88:
								state = 89;
								_varbyte = (byte) (int) Common.Round2((double) (get_gma_refs._gpx_count * 100L)
										/ _varcountresult, 0);
								continue;
							case 89:
								state = 92;
								if (_varbyte > get_gma_refs._gpx_procount) {
									state = 91;
								}
								continue;
							case 91:
								state = 92;
								servicemodul._progdiagspin_value(_varbyte, main._setuppage._root);
								get_gma_refs._gpx_procount = _varbyte;
								get_gma_refs._gpx_count_tmp = 0L;
								Common.Sleep(ba, this, 0);
								state = 113;
								return;
							case 92:
								state = 93;
								continue;
							case 93:
								state = 111;
								continue;
							case 94:
								state = 95;
								get_gma_refs._gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",
										Common.ArrayToList(new String[]{BA.NumberToString(get_gma_refs._gpx_count),
										main._loc._localize("txt_GPX_Save_Summits")}));
								servicemodul._progdiagalt_change(get_gma_refs._gpx_prog_txt, main._setuppage._root);
								continue;
							case 95:
								state = 100;
								catchState = 99;
								state = 97;
								continue;
							case 97:
								state = 100;
								catchState = 99;
								// A failure while writing the locator map is only logged in state
								// 99; the import still ends with success.
								File.WriteMap(starter._liste_gma_pos, "gma_locator.txt", starter._liste_gma);
								continue;
							case 99:
								state = 100;
								catchState = 0;
								Common.LogImpl("2111608011", "Save GMA_Locator.txt fehlgeschlagen", 0);
								continue;
							case 100:
								state = 103;
								catchState = 0;
								Common.Sleep(ba, this, 100);
								state = 114;
								return;
							case 102:
								state = 103;
								_getrefsinfo._release();
								Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
										_tmperr);
								continue;
							case 103:
								state = 106;
								continue;
							case 105:
								state = 106;
								// Failed download: the job is released and GPX_Service_Fin gets
								// false with the empty _tmperr.
								Common.LogImpl("2111608026", "mist, Fehler", 0);
								_getrefsinfo._release();
								Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
										_tmperr);
								continue;
							case 106:
								state = -1;
								continue;
							case 107:
								state = 13;
								_getrefsinfo = (httpjob) result[0];
								Common.LogImpl("2111607844", "Fin...", 0);
								continue;
							case 108:
								state = 19;
								Common.LogImpl("2111607861", "StarteSpinner", 0);
								get_gma_refs._gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",
										Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult),
										main._loc._localize("txt_GPX_Save_Summits")}));
								servicemodul._progdiagspin(get_gma_refs._gpx_prog_txt, 0L, main._setuppage._root);
								Common.LogImpl("2111607864", "gestartet 3", 0);
								Common.LogImpl("2111607865", get_gma_refs._gpx_prog_txt, 0);
								Common.Sleep(ba, this, 0);
								state = 109;
								return;
							case 109:
								state = 19;
								continue;
							case 110:
								state = 94;
								if (index40 < groupLen40) {
									state = 21;
									_coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
											(Map.MyMap) group40.Get(index40));
								}
								continue;
							case 111:
								state = 110;
								index40++;
								continue;
							case 112:
								state = 86;
								get_gma_refs._gpx_count += 1L;
								get_gma_refs._gpx_count_tmp += 1L;
								continue;
							case 113:
								state = 92;
								continue;
							case 114:
								state = 103;
								// Success path end: close, set the progress text to "-", release
								// the job and report true.
								get_gma_refs._sql_g_in.Close();
								get_gma_refs._gpx_prog_txt = "-";
								_getrefsinfo._release();
								Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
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
	 * The returned wrapper completes with the result map; SingleRefToDB waits on it and reads the
	 * map from result[0].
	 */
	public static Common.ResumableSubWrapper _getsingleref(String reference) throws Exception {
		ResumableSub_GetSingleRef rsub = new ResumableSub_GetSingleRef(null, reference);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Requests one reference with Limit=3 and returns a map with keys Referenzen, lat, lon,
	 * Ref_Name, locator, ele and Success; it never touches the database.
	 */
	public static class ResumableSub_GetSingleRef extends BA.ResumableSub {
		get_gma_refs parent;
		String _reference;

		public ResumableSub_GetSingleRef(get_gma_refs parent, String reference) {
			this.parent = parent;
			_reference = reference;
		}

		Map _retmap = null;
		httpjob _getrefinfo = null;
		String _tempstring = "";
		JSONParser _parser = null;
		List _jroot = null;
		Map _coljroot = null;
		String _lat = "";
		String _lon = "";
		String _ele = "";
		String _ref = "";
		String _wca = "";
		String _wff = "";
		String _wlota = "";
		String _iota = "";
		String _cota = "";
		String _ref_name = "";
		String _locator = "";
		StringBuilderWrapper _sb = null;
		BA.IterableList group16;
		int index16;
		int groupLen16;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								Common.ReturnFromResumableSub(this, null);
								return;
							case 0:
								state = 1;
								Common.LogImpl("2111345665", "GetSingleRef f\u00fcr " + _reference, 0);
								_retmap = new Map();
								_retmap.Initialize();
								_getrefinfo = new httpjob();
								_getrefinfo._initialize(ba, "", get_gma_refs.getObject());
								_getrefinfo._download("http://www.cqgma.org/refsvc/Get_Sumits.php?Ref="
										+ Common.SmartStringFormatter("", _reference) + "&Limit=3");
								Common.WaitFor("jobdone", ba, this, _getrefinfo);
								state = 49;
								return;
							case 1:
								state = 48;
								// Without success the map is returned empty, so readers fall back
								// to defaults, for example Success false.
								if (_getrefinfo._success) {
									state = 3;
								}
								continue;
							case 3:
								state = 4;
								_tempstring = _getrefinfo._getstring();
								Common.LogImpl("2111345679",
										"R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
								continue;
							case 4:
								state = 47;
								if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
									state = 6;
								}
								continue;
							case 6:
								state = 7;
								continue;
							case 7:
								state = 46;
								// Parsing and building the map share one try region. On an
								// exception, state 45 logs it and the map is returned without the
								// Success key, because Success is the last key put.
								catchState = 45;
								state = 9;
								continue;
							case 9:
								state = 10;
								catchState = 45;
								_parser = new JSONParser();
								_parser.Initialize(_tempstring);
								_jroot = new List();
								_jroot = _parser.NextArray();
								continue;
							case 10:
								state = 13;
								_coljroot = new Map();
								group16 = _jroot;
								index16 = 0;
								groupLen16 = group16.getSize();
								state = 50;
								continue;
							case 12:
								// only the values of the last row are kept
								state = 51;
								// Values are read without null filtering; a missing key becomes
								// the text "null" and, being non-empty, is appended.
								_lat = BA.ObjectToString(_coljroot.Get("latitude"));
								_lon = BA.ObjectToString(_coljroot.Get("longitude"));
								_ele = BA.ObjectToString(_coljroot.Get("height"));
								_ref = BA.ObjectToString(_coljroot.Get("ref"));
								_wca = BA.ObjectToString(_coljroot.Get("wca"));
								_wff = BA.ObjectToString(_coljroot.Get("wff"));
								_wlota = BA.ObjectToString(_coljroot.Get("wlota"));
								_iota = BA.ObjectToString(_coljroot.Get("iota"));
								_cota = BA.ObjectToString(_coljroot.Get("cota"));
								_ref_name = BA.ObjectToString(_coljroot.Get("name"));
								_locator = BA.ObjectToString(_coljroot.Get("locator"));
								continue;
							case 13:
								state = 14;
								// The list is built after the loop from the last row's values.
								// With an empty array every value is still "", and the map reports
								// Success true with empty fields.
								_sb = new StringBuilderWrapper();
								_sb.Initialize();
								_sb.Append(_ref);
								continue;
							case 14:
								state = 19;
								// Fields are tested only for empty text, without the duplicate
								// check that the bulk imports make. The order is ref, wff, cota,
								// wca, wlota, iota. Example: ref "AB-1" and wff "XY-2" with the
								// rest empty give "AB-1 ;XY-2".
								if (!_wff.equals("")) {
									state = 16;
								}
								continue;
							case 16:
								state = 19;
								_sb.Append(" ;").Append(_wff);
								continue;
							case 19:
								state = 20;
								continue;
							case 20:
								state = 25;
								if (!_cota.equals("")) {
									state = 22;
								}
								continue;
							case 22:
								state = 25;
								_sb.Append(" ;").Append(_cota);
								continue;
							case 25:
								state = 26;
								continue;
							case 26:
								state = 31;
								if (!_wca.equals("")) {
									state = 28;
								}
								continue;
							case 28:
								state = 31;
								_sb.Append(" ;").Append(_wca);
								continue;
							case 31:
								state = 32;
								continue;
							case 32:
								state = 37;
								if (!_wlota.equals("")) {
									state = 34;
								}
								continue;
							case 34:
								state = 37;
								_sb.Append(" ;").Append(_wlota);
								continue;
							case 37:
								state = 38;
								continue;
							case 38:
								state = 43;
								if (!_iota.equals("")) {
									state = 40;
								}
								continue;
							case 40:
								state = 43;
								_sb.Append(" ;").Append(_iota);
								continue;
							case 43:
								state = 46;
								Common.LogImpl("2111345727", "4", 0);
								_retmap.Put("Referenzen", _sb.ToString());
								_retmap.Put("lat", _lat);
								_retmap.Put("lon", _lon);
								_retmap.Put("Ref_Name", _ref_name);
								_retmap.Put("locator", _locator);
								_retmap.Put("ele", _ele);
								// Success is only set here, after every other key has been stored.
								_retmap.Put("Success", true);
								continue;
							case 45:
								state = 46;
								catchState = 0;
								Common.LogImpl("2111345737", "Feler bei GetSingleRef", 0);
								Common.LogImpl("2111345738", BA.ObjectToString(Common.LastException(ba)), 0);
								continue;
							case 46:
								state = 47;
								catchState = 0;
								continue;
							case 47:
								state = 48;
								continue;
							case 48:
								state = -1;
								// On every path, including after a caught exception, the job is
								// released and the map is returned as the completion value.
								_getrefinfo._release();
								Common.ReturnFromResumableSub(this, _retmap);
								return;
							case 49:
								state = 1;
								_getrefinfo = (httpjob) result[0];
								continue;
							case 50:
								state = 13;
								if (index16 < groupLen16) {
									state = 12;
									_coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
											(Map.MyMap) group16.Get(index16));
								}
								continue;
							case 51:
								state = 50;
								index16++;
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

	/** True when _ref is a whole entry of the " ;"-joined list in _sb, so "AB-1" is not found in "AB-12". */
	public static boolean _inliste(StringBuilderWrapper _sb, String _ref) throws Exception {
		// Wrapping both sides in " ;" lets the first and the last entries match as well. Example:
		// "CD-3" in "AB-12 ;CD-3" is found as " ;CD-3 ;" inside " ;AB-12 ;CD-3 ;".
		return (" ;" + _sb.ToString() + " ;").contains(" ;" + _ref + " ;");
	}

	/**
	 * Runs synchronously to the download wait; the result goes to the Setup Page through
	 * GPX_Service_Fin.
	 */
	public static Common.ResumableSubWrapper _lh_update(String dxcc) throws Exception {
		ResumableSub_LH_Update rsub = new ResumableSub_LH_Update(null, dxcc);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Bulk import for the given dxcc value from table lh. The list is built from wlota, arlhs and
	 * illw, with no ref field and no try regions per field; rows are matched by the whole
	 * upper-cased list, and Ele is written empty.
	 */
	public static class ResumableSub_LH_Update extends BA.ResumableSub {
		get_gma_refs parent;
		String _dxcc;

		public ResumableSub_LH_Update(get_gma_refs parent, String dxcc) {
			this.parent = parent;
			_dxcc = dxcc;
		}

		String _tmperr = "";
		httpjob _getrefsinfo = null;
		String _tempstring = "";
		JSONParser _parser = null;
		List _jroot = null;
		int _varcountresult = 0;
		Map _coljroot = null;
		String _latitude = "";
		String _longitude = "";
		String _wlota = "";
		String _ref_name = "";
		String _arlhs = "";
		String _locator = "";
		String _illw = "";
		StringBuilderWrapper _sb = null;
		String _name = "";
		byte _varbyte = 0;
		BA.IterableList group35;
		int index35;
		int groupLen35;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								Common.ReturnFromResumableSub(this, null);
								return;
							case 0:
								state = 1;
								Common.LogImpl("2111673345", "GetDatenDB LH", 0);
								_tmperr = "";
								servicemodul._progdiagalt(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
								continue;
							case 1:
								state = 12;
								if (!File.Exists(starter._pfad_service, "BergePos.db")) {
									state = 3;
									continue;
								}
								state = 5;
								continue;
							case 3:
								state = 12;
								Common.LogImpl("2111673353", "Datei wird angelegt (BergePos.db)", 0);
								get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
								get_gma_refs._query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
								get_gma_refs._sql_g_in.ExecNonQuery(get_gma_refs._query_gpx);
								continue;
							case 5:
								state = 6;
								Common.LogImpl("2111673358", "Datei wird ge\u00f6ffnet", 0);
								continue;
							case 6:
								state = 11;
								if (!get_gma_refs._sql_g_in.IsInitialized()) {
									state = 8;
								}
								continue;
							case 8:
								state = 11;
								get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
								continue;
							case 11:
								state = 12;
								continue;
							case 12:
								state = 13;
								get_gma_refs._gpx_count = 0L;
								get_gma_refs._gpx_count_tmp = 0L;
								// Counters and the shown percentage start again from zero for this
								// run.
								get_gma_refs._gpx_procount = (byte) 0;
								Common.LogImpl("2111673366",
										"Sub LH_Update, Rufe php auf:\nhttps://www.cqgma.org/refsvc/Get_COTA_LH.php?Tabelle=lh&dxcc="
										+ Common.SmartStringFormatter("", _dxcc) + "", 0);
								_getrefsinfo = new httpjob();
								_getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
								_getrefsinfo._download("https://www.cqgma.org/refsvc/Get_COTA_LH.php?Tabelle=lh&dxcc="
										+ Common.SmartStringFormatter("", _dxcc) + "");
								Common.WaitFor("jobdone", ba, this, _getrefsinfo);
								state = 71;
								return;
							case 13:
								state = 70;
								if (_getrefsinfo._success) {
									state = 15;
									continue;
								}
								state = 69;
								continue;
							case 15:
								state = 16;
								_tempstring = _getrefsinfo._getstring();
								Common.LogImpl("2111673378",
										"R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
								continue;
							case 16:
								state = 67;
								// A body of 20 characters or fewer, or one containing "failed",
								// goes to state 66 and is reported as false.
								if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
									state = 18;
									continue;
								}
								state = 66;
								continue;
							case 18:
								state = 19;
								Common.LogImpl("2111673381", "Query: sugcess 3", 0);
								_parser = new JSONParser();
								_parser.Initialize(_tempstring);
								_jroot = new List();
								_jroot = _parser.NextArray();
								_varcountresult = _jroot.getSize();
								Common.LogImpl("2111673389", "StarteSpinner", 0);
								get_gma_refs._gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",
										Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult),
										main._loc._localize("txt_GPX_Save_LH")}));
								servicemodul._progdiagspin(get_gma_refs._gpx_prog_txt, 0L, main._setuppage._root);
								Common.LogImpl("2111673392", "gestartet 3", 0);
								Common.LogImpl("2111673393", get_gma_refs._gpx_prog_txt, 0);
								Common.Sleep(ba, this, 0);
								state = 72;
								return;
							case 19:
								state = 58;
								_coljroot = new Map();
								group35 = _jroot;
								index35 = 0;
								groupLen35 = group35.getSize();
								state = 73;
								continue;
							case 21:
								state = 22;
								_latitude = BA.ObjectToString(_coljroot.Get("latitude"));
								_longitude = BA.ObjectToString(_coljroot.Get("longitude"));
								_wlota = BA.ObjectToString(_coljroot.Get("wlota"));
								_ref_name = BA.ObjectToString(_coljroot.Get("name"));
								_arlhs = BA.ObjectToString(_coljroot.Get("arlhs"));
								_locator = BA.ObjectToString(_coljroot.Get("locator"));
								_illw = BA.ObjectToString(_coljroot.Get("illw"));
								_sb = new StringBuilderWrapper();
								_sb.Initialize();
								continue;
							case 22:
								state = 31;
								// "null" is compared case-sensitively here, as in GetDatenDB.
								if (!_wlota.equals("") && !_wlota.equals("null") && !_inliste(_sb, _wlota)) {
									state = 24;
								}
								continue;
							case 24:
								state = 25;
								continue;
							case 25:
								state = 30;
								if (_sb.getLength() > 0) {
									state = 27;
								}
								continue;
							case 27:
								state = 30;
								_sb.Append(" ;");
								continue;
							case 30:
								state = 31;
								_sb.Append(_wlota);
								continue;
							case 31:
								state = 40;
								if (!_arlhs.equals("") && !_arlhs.equals("null") && !_inliste(_sb, _arlhs)) {
									state = 33;
								}
								continue;
							case 33:
								state = 34;
								continue;
							case 34:
								state = 39;
								if (_sb.getLength() > 0) {
									state = 36;
								}
								continue;
							case 36:
								state = 39;
								_sb.Append(" ;");
								continue;
							case 39:
								state = 40;
								_sb.Append(_arlhs);
								continue;
							case 40:
								state = 49;
								if (!_illw.equals("") && !_illw.equals("null") && !_inliste(_sb, _illw)) {
									state = 42;
								}
								continue;
							case 42:
								state = 43;
								continue;
							case 43:
								state = 48;
								if (_sb.getLength() > 0) {
									state = 45;
								}
								continue;
							case 45:
								state = 48;
								_sb.Append(" ;");
								continue;
							case 48:
								state = 49;
								_sb.Append(_illw);
								continue;
							case 49:
								state = 50;
								_name = _sb.ToString();
								// As in COTA_Update, a row whose whole list matches is replaced,
								// and otherwise a new row is inserted with a fresh id.
								get_gma_refs._query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
								get_gma_refs._sql_g_in.ExecNonQuery2(get_gma_refs._query_gpx,
										Common.ArrayToList(new Object[]{_name.toUpperCase(), _name, _latitude, _longitude,
										_ref_name, _locator, ""}));
								Common.Sleep(ba, this, 0);
								state = 75;
								return;
							case 50:
								state = 57;
								if (get_gma_refs._gpx_count_tmp >= 20L) {
									state = 52;
								}
								continue;
							case 52:
								state = 53;
								// Example: 60 of 240 rows gives 6000/240 = 25; it is sent only
								// when it is above the last value sent.
								_varbyte = (byte) (int) Common.Round2((double) (get_gma_refs._gpx_count * 100L)
										/ _varcountresult, 0);
								continue;
							case 53:
								state = 56;
								if (_varbyte > get_gma_refs._gpx_procount) {
									state = 55;
								}
								continue;
							case 55:
								state = 56;
								servicemodul._progdiagspin_value(_varbyte, main._setuppage._root);
								get_gma_refs._gpx_procount = _varbyte;
								get_gma_refs._gpx_count_tmp = 0L;
								Common.Sleep(ba, this, 0);
								state = 76;
								return;
							case 56:
								state = 57;
								continue;
							case 57:
								state = 74;
								continue;
							case 58:
								state = 59;
								get_gma_refs._gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",
										Common.ArrayToList(new String[]{BA.NumberToString(get_gma_refs._gpx_count),
										main._loc._localize("txt_GPX_Save_LH")}));
								servicemodul._progdiagalt_change(get_gma_refs._gpx_prog_txt, main._setuppage._root);
								continue;
							case 59:
								state = 64;
								catchState = 63;
								state = 61;
								continue;
							case 61:
								state = 64;
								catchState = 63;
								// A failed write of the locator map is only logged in state 63,
								// and the run still reports success.
								File.WriteMap(starter._liste_gma_pos, "gma_locator.txt", starter._liste_gma);
								continue;
							case 63:
								state = 64;
								catchState = 0;
								Common.LogImpl("2111673458", "Save GMA_Locator.txt fehlgeschlagen", 0);
								continue;
							case 64:
								state = 67;
								catchState = 0;
								Common.Sleep(ba, this, 100);
								state = 77;
								return;
							case 66:
								state = 67;
								_getrefsinfo._release();
								Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
										_tmperr);
								continue;
							case 67:
								state = 70;
								continue;
							case 69:
								state = 70;
								_getrefsinfo._release();
								Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
										_tmperr);
								continue;
							case 70:
								state = -1;
								continue;
							case 71:
								state = 13;
								_getrefsinfo = (httpjob) result[0];
								continue;
							case 72:
								state = 19;
								continue;
							case 73:
								state = 58;
								if (index35 < groupLen35) {
									state = 21;
									_coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
											(Map.MyMap) group35.Get(index35));
								}
								continue;
							case 74:
								state = 73;
								index35++;
								continue;
							case 75:
								state = 50;
								get_gma_refs._gpx_count += 1L;
								get_gma_refs._gpx_count_tmp += 1L;
								continue;
							case 76:
								state = 56;
								continue;
							case 77:
								state = 67;
								// Success path end: close the shared connection, set the text to
								// "-", release the job and report true.
								get_gma_refs._sql_g_in.Close();
								get_gma_refs._gpx_prog_txt = "-";
								_getrefsinfo._release();
								Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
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
	 * Runs synchronously to the download wait; the result goes to the Setup Page through
	 * GPX_Service_Fin.
	 */
	public static Common.ResumableSubWrapper _mills_update(String dxcc) throws Exception {
		ResumableSub_MILLS_Update rsub = new ResumableSub_MILLS_Update(null, dxcc);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Bulk import from the mills script. It follows the flow of COTA_Update, with ref, wff and
	 * iota in their own try regions, and it can add a region parameter taken from the dxcc
	 * selection.
	 */
	public static class ResumableSub_MILLS_Update extends BA.ResumableSub {
		get_gma_refs parent;
		String _dxcc;

		public ResumableSub_MILLS_Update(get_gma_refs parent, String dxcc) {
			this.parent = parent;
			_dxcc = dxcc;
		}

		String _tmperr = "";
		String[] _tmpstr = null;
		httpjob _getrefsinfo = null;
		String _tempstring = "";
		JSONParser _parser = null;
		List _jroot = null;
		int _varcountresult = 0;
		Map _coljroot = null;
		String _iota = "";
		String _latitude = "";
		String _ref = "";
		String _wff = "";
		String _ref_name = "";
		String _locator = "";
		String _longitude = "";
		StringBuilderWrapper _sb = null;
		String _name = "";
		byte _varbyte = 0;
		BA.IterableList group41;
		int index41;
		int groupLen41;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								Common.ReturnFromResumableSub(this, null);
								return;
							case 0:
								state = 1;
								Common.LogImpl("2111804417", "GetDatenDB_MILLS", 0);
								_tmperr = "";
								servicemodul._progdiagalt(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
								continue;
							case 1:
								state = 12;
								if (!File.Exists(starter._pfad_service, "BergePos.db")) {
									state = 3;
									continue;
								}
								state = 5;
								continue;
							case 3:
								state = 12;
								Common.LogImpl("2111804425", "Datei wird angelegt (BergePos.db)", 0);
								get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
								get_gma_refs._query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
								get_gma_refs._sql_g_in.ExecNonQuery(get_gma_refs._query_gpx);
								continue;
							case 5:
								state = 6;
								Common.LogImpl("2111804430", "Datei wird ge\u00f6ffnet", 0);
								continue;
							case 6:
								state = 11;
								if (!get_gma_refs._sql_g_in.IsInitialized()) {
									state = 8;
								}
								continue;
							case 8:
								state = 11;
								get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
								continue;
							case 11:
								state = 12;
								continue;
							case 12:
								state = 13;
								get_gma_refs._gpx_count = 0L;
								get_gma_refs._gpx_count_tmp = 0L;
								get_gma_refs._gpx_procount = (byte) 0;
								// the selection may carry a region after the separator
								_tmpstr = Regex.Split(starter._liste_gma_ar_trenner, _dxcc);
								Common.LogImpl("2111804440", BA.NumberToString(_tmpstr.length), 0);
								// The job is created before the URL is chosen; states 15 and 17
								// start the download, and the single WaitFor in state 18 covers
								// both.
								_getrefsinfo = new httpjob();
								_getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
								Common.LogImpl("2111804445", "Sub MILLS Update, Rufe php auf", 0);
								continue;
							case 13:
								state = 18;
								// Two or more parts send the first as dxcc and the second as
								// regio, and further parts are ignored; a single part sends the
								// selection unchanged as dxcc.
								if (_tmpstr.length > 1) {
									state = 15;
									continue;
								}
								state = 17;
								continue;
							case 15:
								state = 18;
								_getrefsinfo._download("https://www.cqgma.org/refsvc/Get_MILLS.php?dxcc="
										+ Common.SmartStringFormatter("", _tmpstr[0]) + "&regio="
										+ Common.SmartStringFormatter("", _tmpstr[1]) + "");
								continue;
							case 17:
								state = 18;
								_getrefsinfo._download("https://www.cqgma.org/refsvc/Get_MILLS.php?dxcc="
										+ Common.SmartStringFormatter("", _dxcc) + "");
								continue;
							case 18:
								state = 19;
								Common.WaitFor("jobdone", ba, this, _getrefsinfo);
								state = 89;
								return;
							case 19:
								state = 88;
								if (_getrefsinfo._success) {
									state = 21;
									continue;
								}
								state = 87;
								continue;
							case 21:
								state = 22;
								_tempstring = _getrefsinfo._getstring();
								Common.LogImpl("2111804458",
										"R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
								continue;
							case 22:
								state = 85;
								// The same rule for a usable body as in the other imports;
								// anything else is reported to the Setup Page as false.
								if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
									state = 24;
									continue;
								}
								state = 84;
								continue;
							case 24:
								state = 25;
								Common.LogImpl("2111804461", "Query: sugcess 3", 0);
								_parser = new JSONParser();
								_parser.Initialize(_tempstring);
								_jroot = new List();
								_jroot = _parser.NextArray();
								_varcountresult = _jroot.getSize();
								Common.LogImpl("2111804468", "StarteSpinner", 0);
								get_gma_refs._gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",
										Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult),
										main._loc._localize("txt_GPX_Save_MILLS")}));
								servicemodul._progdiagspin(get_gma_refs._gpx_prog_txt, 0L, main._setuppage._root);
								Common.LogImpl("2111804471", "gestartet 3", 0);
								Common.LogImpl("2111804472", get_gma_refs._gpx_prog_txt, 0);
								Common.Sleep(ba, this, 0);
								state = 90;
								return;
							case 25:
								state = 82;
								_coljroot = new Map();
								group41 = _jroot;
								index41 = 0;
								groupLen41 = group41.getSize();
								state = 91;
								continue;
							case 27:
								state = 28;
								_iota = BA.ObjectToString(_coljroot.Get("iota"));
								_latitude = BA.ObjectToString(_coljroot.Get("latitude"));
								_ref = BA.ObjectToString(_coljroot.Get("ref"));
								_wff = BA.ObjectToString(_coljroot.Get("wff"));
								_ref_name = BA.ObjectToString(_coljroot.Get("name"));
								_locator = BA.ObjectToString(_coljroot.Get("locator"));
								_longitude = BA.ObjectToString(_coljroot.Get("longitude"));
								_sb = new StringBuilderWrapper();
								_sb.Initialize();
								continue;
							case 28:
								state = 43;
								catchState = 42;
								state = 30;
								continue;
							case 30:
								state = 31;
								catchState = 42;
								continue;
							case 31:
								state = 40;
								// The "null" test is case-insensitive here, as in COTA_Update.
								if (!_ref.equals("") && !_ref.toLowerCase().equals("null")
										&& !_inliste(_sb, _ref)) {
									state = 33;
								}
								continue;
							case 33:
								state = 34;
								continue;
							case 34:
								state = 39;
								if (_sb.getLength() > 0) {
									state = 36;
								}
								continue;
							case 36:
								state = 39;
								_sb.Append(" ;");
								continue;
							case 39:
								state = 40;
								_sb.Append(_ref);
								continue;
							case 40:
								state = 43;
								continue;
							case 42:
								state = 43;
								catchState = 0;
								Common.LogImpl("2111804511",
										"Error bei ref, " + _sb.ToString() + ", "
										+ Common.LastException(ba).getMessage(), 0);
								continue;
							case 43:
								state = 58;
								catchState = 0;
								catchState = 57;
								state = 45;
								continue;
							case 45:
								state = 46;
								catchState = 57;
								continue;
							case 46:
								state = 55;
								if (!_wff.equals("") && !_wff.toLowerCase().equals("null")
										&& !_inliste(_sb, _wff)) {
									state = 48;
								}
								continue;
							case 48:
								state = 49;
								continue;
							case 49:
								state = 54;
								if (_sb.getLength() > 0) {
									state = 51;
								}
								continue;
							case 51:
								state = 54;
								_sb.Append(" ;");
								continue;
							case 54:
								state = 55;
								_sb.Append(_wff);
								continue;
							case 55:
								state = 58;
								continue;
							case 57:
								state = 58;
								catchState = 0;
								Common.LogImpl("2111804521",
										"Error bei wff, " + _sb.ToString() + ", "
										+ Common.LastException(ba).getMessage(), 0);
								continue;
							case 58:
								state = 73;
								catchState = 0;
								catchState = 72;
								state = 60;
								continue;
							case 60:
								state = 61;
								catchState = 72;
								continue;
							case 61:
								state = 70;
								if (!_iota.equals("") && !_iota.toLowerCase().equals("null")
										&& !_inliste(_sb, _iota)) {
									state = 63;
								}
								continue;
							case 63:
								state = 64;
								continue;
							case 64:
								state = 69;
								if (_sb.getLength() > 0) {
									state = 66;
								}
								continue;
							case 66:
								state = 69;
								_sb.Append(" ;");
								continue;
							case 69:
								state = 70;
								_sb.Append(_iota);
								continue;
							case 70:
								state = 73;
								continue;
							case 72:
								state = 73;
								catchState = 0;
								Common.LogImpl("2111804530",
										"Error bei iota, " + _sb.ToString() + ", "
										+ Common.LastException(ba).getMessage(), 0);
								continue;
							case 73:
								state = 74;
								catchState = 0;
								_name = _sb.ToString();
								// The key is the whole upper-cased list, so a row with the same
								// list is replaced and any other list adds a new row with an empty
								// Ele.
								get_gma_refs._query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
								get_gma_refs._sql_g_in.ExecNonQuery2(get_gma_refs._query_gpx,
										Common.ArrayToList(new Object[]{_name.toUpperCase(), _name, _latitude, _longitude,
										_ref_name, _locator, ""}));
								Common.Sleep(ba, this, 0);
								state = 93;
								return;
							case 74:
								state = 81;
								// Progress works as in the other imports: checked every 20 rows
								// and sent only when it grows.
								if (get_gma_refs._gpx_count_tmp >= 20L) {
									state = 76;
								}
								continue;
							case 76:
								state = 77;
								_varbyte = (byte) (int) Common.Round2((double) (get_gma_refs._gpx_count * 100L)
										/ _varcountresult, 0);
								continue;
							case 77:
								state = 80;
								if (_varbyte > get_gma_refs._gpx_procount) {
									state = 79;
								}
								continue;
							case 79:
								state = 80;
								servicemodul._progdiagspin_value(_varbyte, main._setuppage._root);
								get_gma_refs._gpx_procount = _varbyte;
								get_gma_refs._gpx_count_tmp = 0L;
								Common.Sleep(ba, this, 0);
								state = 94;
								return;
							case 80:
								state = 81;
								continue;
							case 81:
								state = 92;
								continue;
							// After the loop this routine only pauses 100 ms before state 95
							// closes the connection; it neither updates the progress text nor
							// writes gma_locator.txt.
							case 82:
								state = 85;
								Common.Sleep(ba, this, 100);
								state = 95;
								return;
							case 84:
								state = 85;
								_getrefsinfo._release();
								Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
										_tmperr);
								continue;
							case 85:
								state = 88;
								continue;
							case 87:
								state = 88;
								_getrefsinfo._release();
								Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
										_tmperr);
								continue;
							case 88:
								state = -1;
								continue;
							case 89:
								state = 19;
								_getrefsinfo = (httpjob) result[0];
								continue;
							case 90:
								state = 25;
								continue;
							case 91:
								state = 82;
								if (index41 < groupLen41) {
									state = 27;
									_coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
											(Map.MyMap) group41.Get(index41));
								}
								continue;
							case 92:
								state = 91;
								index41++;
								continue;
							case 93:
								state = 74;
								get_gma_refs._gpx_count += 1L;
								get_gma_refs._gpx_count_tmp += 1L;
								continue;
							case 94:
								state = 80;
								continue;
							case 95:
								state = 85;
								// Success path end: close, set the progress text to "-", release
								// the job and report true.
								get_gma_refs._sql_g_in.Close();
								get_gma_refs._gpx_prog_txt = "-";
								_getrefsinfo._release();
								Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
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
	 * Has to run before any routine here: the static block leaves _sql_g_in null, and every
	 * database step calls methods on it. Running it again replaces the connection object with a
	 * new one that is not open and resets the counters and texts.
	 */
	public static String _process_globals() throws Exception {
		_gpx_count = 0L;
		_gpx_count_tmp = 0L;
		_gpx_procount = 0;
		_sql_g_in = new SQL();
		_query_gpx = "";
		_gpx_prog_txt = "";
		return "";
	}

	/**
	 * Completes with the map that dbutils._executemap returns for the stored reference; a
	 * reference that is not stored is fetched from the server first.
	 */
	public static Common.ResumableSubWrapper _refinfo_abfragen(String referenzen) throws Exception {
		ResumableSub_RefInfo_Abfragen rsub = new ResumableSub_RefInfo_Abfragen(null, referenzen);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Looks up one reference in the database; when it is absent it waits for SingleRefToDB, then
	 * reads the row with the same LIKE pattern and closes the connection.
	 */
	public static class ResumableSub_RefInfo_Abfragen extends BA.ResumableSub {
		get_gma_refs parent;
		String _referenzen;

		public ResumableSub_RefInfo_Abfragen(get_gma_refs parent, String referenzen) {
			this.parent = parent;
			_referenzen = referenzen;
		}

		Map _mapreturn = null;
		String _tmpref = "";
		String _id = "";
		boolean _vorhanden = false;
		boolean _r = false;
		String _ele = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								Common.ReturnFromResumableSub(this, null);
								return;
							case 0:
								state = 1;
								Common.LogImpl("2111476737", "RefInfo Abfragen", 0);
								_mapreturn = new Map();
								continue;
							case 1:
								state = 12;
								if (!File.Exists(starter._pfad_service, "BergePos.db")) {
									state = 3;
									continue;
								}
								state = 5;
								continue;
							case 3:
								state = 12;
								Common.LogImpl("2111476741", "Datei wird angelegt (BergePos.db)", 0);
								get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
								get_gma_refs._query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
								get_gma_refs._sql_g_in.ExecNonQuery(get_gma_refs._query_gpx);
								continue;
							case 5:
								state = 6;
								Common.LogImpl("2111476746", "Datei wird ge\u00f6ffnet", 0);
								continue;
							case 6:
								state = 11;
								if (!get_gma_refs._sql_g_in.IsInitialized()) {
									state = 8;
								}
								continue;
							case 8:
								state = 11;
								get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
								continue;
							case 11:
								state = 12;
								continue;
							case 12:
								state = 13;
								// The text that _ext_gma_ref returns is the search term in every
								// LIKE below, wrapped as %text%.
								_tmpref = servicemodul._ext_gma_ref(_referenzen);
								// A null or empty result means no row matched; state 16 then
								// leaves _vorhanden false.
								_id = get_gma_refs._sql_g_in.ExecQuerySingleResult2("SELECT ID FROM Berge WHERE Berg LIKE ?",
										Common.ArrayToList(new Object[]{"%" + _tmpref + "%"}));
								Common.LogImpl("2111476752", "ID: " + Common.SmartStringFormatter("", _id) + "", 0);
								_vorhanden = false;
								continue;
							case 13:
								state = 24;
								// The test runs in a try region; an exception is logged in state
								// 23, and the reference counts as not present.
								catchState = 23;
								state = 15;
								continue;
							case 15:
								state = 16;
								catchState = 23;
								continue;
							case 16:
								state = 21;
								if (_id != null && !_id.equals("")) {
									state = 18;
								}
								continue;
							case 18:
								state = 21;
								_vorhanden = true;
								continue;
							case 21:
								state = 24;
								continue;
							case 23:
								state = 24;
								catchState = 0;
								Common.LogImpl("2111476759", BA.ObjectToString(Common.LastException(ba)), 0);
								continue;
							case 24:
								state = 25;
								catchState = 0;
								Common.LogImpl("2111476762",
										"vorhanden??" + BA.ObjectToString(Boolean.valueOf(_vorhanden)), 0);
								continue;
							case 25:
								state = 30;
								if (Common.Not(_vorhanden)) {
									state = 27;
									continue;
								}
								state = 29;
								continue;
							case 27:
								// unknown reference: fetch it from the server first
								state = 30;
								// WaitFor on complete resumes with SingleRefToDB's boolean in
								// result[0], which state 31 stores in _vorhanden; the final query
								// in state 30 runs either way.
								Common.WaitFor("complete", ba, this, get_gma_refs._singlereftodb(_tmpref));
								state = 31;
								return;
							case 29:
								state = 30;
								// Ele is only read and logged; the returned map comes from the
								// query in state 30.
								_ele = get_gma_refs._sql_g_in.ExecQuerySingleResult2("SELECT ele FROM Berge WHERE Berg LIKE ?",
										Common.ArrayToList(new Object[]{"%" + _tmpref + "%"}));
								Common.LogImpl("2111476769", "Ele: " + Common.SmartStringFormatter("", _ele) + "",
										0);
								continue;
							case 30:
								state = -1;
								// Uses the same LIKE pattern as the id lookup. The shared
								// connection is closed before the map is returned, on both the
								// found path and the fetched path.
								_mapreturn = dbutils._executemap(get_gma_refs._sql_g_in,
										"SELECT * FROM Berge WHERE Berg  LIKE ?",
										new String[]{"%" + _tmpref + "%"});
								get_gma_refs._sql_g_in.Close();
								Common.ReturnFromResumableSub(this, _mapreturn);
								return;
							case 31:
								state = 30;
								_r = (Boolean) result[0];
								_vorhanden = _r;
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
	 * Empty handler for the complete event; RefInfo_Abfragen takes that event through WaitFor.
	 */
	public static void _complete(boolean success) throws Exception {}

	/**
	 * The outcome reaches target through RefListe_2_db_Fin, queued with CallSubDelayed2; the
	 * returned wrapper completes with null.
	 */
	public static Common.ResumableSubWrapper _refliste_2_db(Object target, List referenzen) throws Exception {
		ResumableSub_RefListe_2_db rsub = new ResumableSub_RefListe_2_db(null, target, referenzen);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Fetches all given references in one request to the list script and upserts one row per
	 * returned element, matched by a LIKE on ref, waiting 100 ms after each row.
	 */
	public static class ResumableSub_RefListe_2_db extends BA.ResumableSub {
		get_gma_refs parent;
		Object _target;
		List _referenzen;

		public ResumableSub_RefListe_2_db(get_gma_refs parent, Object target, List referenzen) {
			this.parent = parent;
			_target = target;
			_referenzen = referenzen;
		}

		Map _retmap = null;
		boolean _erfolg = false;
		StringBuilderWrapper _sb = null;
		int _i = 0;
		httpjob _getrefinfo = null;
		String _tempstring = "";
		JSONParser _parser = null;
		List _jroot = null;
		Map _coljroot = null;
		String _lat = "";
		String _lon = "";
		String _ele = "";
		String _ref = "";
		String _wca = "";
		String _wwff = "";
		String _wlota = "";
		String _iota = "";
		String _cota = "";
		String _ref_name = "";
		String _locator = "";
		StringBuilderWrapper _sb_1 = null;
		int step7;
		int limit7;
		BA.IterableList group32;
		int index32;
		int groupLen32;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								Common.ReturnFromResumableSub(this, null);
								return;
							case 0:
								state = 1;
								Common.LogImpl("2111280129", "RefListe_2_db", 0);
								_retmap = new Map();
								_retmap.Initialize();
								_erfolg = false;
								_sb = new StringBuilderWrapper();
								_sb.Initialize();
								continue;
							case 1:
								// joins all references comma separated for a single request
								state = 10;
								step7 = 1;
								// Example: "AB-1" and "CD-2" become "AB-1,CD-2". An empty list
								// gives limit7 = -1, no pass through the loop and an empty Ref
								// value.
								limit7 = _referenzen.getSize() - 1;
								_i = 0;
								state = 71;
								continue;
							case 3:
								state = 4;
								continue;
							case 4:
								state = 9;
								// A comma goes only between entries, never before the first.
								if (_i > 0) {
									state = 6;
								}
								continue;
							case 6:
								state = 9;
								_sb.Append(",");
								continue;
							case 9:
								state = 72;
								_sb.Append(BA.ObjectToString(_referenzen.Get(_i)));
								continue;
							case 10:
								state = 11;
								_getrefinfo = new httpjob();
								_getrefinfo._initialize(ba, "", get_gma_refs.getObject());
								_getrefinfo._download("http://www.cqgma.org/refsvc/Get_Sumits_List.php?Ref="
										+ Common.SmartStringFormatter("", _sb.ToString()) + "");
								Common.WaitFor("jobdone", ba, this, _getrefinfo);
								state = 73;
								return;
							case 11:
								state = 70;
								// The database is only opened after a usable reply; after a failed
								// or short reply it is neither opened nor closed, and _erfolg
								// stays false.
								if (_getrefinfo._success) {
									state = 13;
								}
								continue;
							case 13:
								state = 14;
								_tempstring = _getrefinfo._getstring();
								Common.LogImpl("2111280152",
										"R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
								continue;
							case 14:
								state = 69;
								if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
									state = 16;
								}
								continue;
							case 16:
								state = 17;
								continue;
							case 17:
								state = 68;
								// One try region covers opening, parsing and every insert; any
								// exception goes to state 67, skips the remaining rows and leaves
								// _erfolg false.
								catchState = 67;
								state = 19;
								continue;
							case 19:
								state = 20;
								catchState = 67;
								continue;
							case 20:
								state = 31;
								if (!File.Exists(starter._pfad_service, "BergePos.db")) {
									state = 22;
									continue;
								}
								state = 24;
								continue;
							case 22:
								state = 31;
								Common.LogImpl("2111280158", "Datei wird angelegt (BergePos.db)", 0);
								get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
								get_gma_refs._query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
								get_gma_refs._sql_g_in.ExecNonQuery(get_gma_refs._query_gpx);
								continue;
							case 24:
								state = 25;
								Common.LogImpl("2111280163", "Datei wird ge\u00f6ffnet", 0);
								continue;
							case 25:
								state = 30;
								if (!get_gma_refs._sql_g_in.IsInitialized()) {
									state = 27;
								}
								continue;
							case 27:
								state = 30;
								get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
								continue;
							case 30:
								state = 31;
								continue;
							case 31:
								state = 32;
								_parser = new JSONParser();
								_parser.Initialize(_tempstring);
								_jroot = new List();
								_jroot = _parser.NextArray();
								continue;
							case 32:
								state = 65;
								_coljroot = new Map();
								group32 = _jroot;
								index32 = 0;
								groupLen32 = group32.getSize();
								state = 74;
								continue;
							case 34:
								state = 35;
								_lat = BA.ObjectToString(_coljroot.Get("latitude"));
								_lon = BA.ObjectToString(_coljroot.Get("longitude"));
								_ele = BA.ObjectToString(_coljroot.Get("height"));
								_ref = BA.ObjectToString(_coljroot.Get("ref"));
								_wca = BA.ObjectToString(_coljroot.Get("wca"));
								// The key read here is "wwff", where GetSingleRef and GetDatenDB
								// read "wff".
								_wwff = BA.ObjectToString(_coljroot.Get("wwff"));
								_wlota = BA.ObjectToString(_coljroot.Get("wlota"));
								_iota = BA.ObjectToString(_coljroot.Get("iota"));
								_cota = BA.ObjectToString(_coljroot.Get("cota"));
								_ref_name = BA.ObjectToString(_coljroot.Get("name"));
								_locator = BA.ObjectToString(_coljroot.Get("locator"));
								_sb_1 = new StringBuilderWrapper();
								_sb_1.Initialize();
								_sb_1.Append(_ref);
								continue;
							case 35:
								state = 40;
								// Fields are tested only for empty text; missing keys arrive as
								// "null" and are appended.
								if (!_wwff.equals("")) {
									state = 37;
								}
								continue;
							case 37:
								state = 40;
								_sb_1.Append(" ;").Append(_wwff);
								continue;
							case 40:
								state = 41;
								continue;
							case 41:
								state = 46;
								if (!_cota.equals("")) {
									state = 43;
								}
								continue;
							case 43:
								state = 46;
								_sb_1.Append(" ;").Append(_cota);
								continue;
							case 46:
								state = 47;
								continue;
							case 47:
								state = 52;
								if (!_wca.equals("")) {
									state = 49;
								}
								continue;
							case 49:
								state = 52;
								_sb_1.Append(" ;").Append(_wca);
								continue;
							case 52:
								state = 53;
								continue;
							case 53:
								state = 58;
								if (!_wlota.equals("")) {
									state = 55;
								}
								continue;
							case 55:
								state = 58;
								_sb_1.Append(" ;").Append(_wlota);
								continue;
							case 58:
								state = 59;
								continue;
							case 59:
								state = 64;
								if (!_iota.equals("")) {
									state = 61;
								}
								continue;
							case 61:
								state = 64;
								_sb_1.Append(" ;").Append(_iota);
								continue;
							case 64:
								state = 75;
								get_gma_refs._query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg) LIKE ?),?,?,?,?,?,?)";
								// Rows are matched by UPPER(Berg) LIKE '%REF%', as in GetDatenDB,
								// and the height is stored in Ele.
								get_gma_refs._sql_g_in.ExecNonQuery2(get_gma_refs._query_gpx,
										Common.ArrayToList(new Object[]{"%" + _ref.toUpperCase() + "%", _sb_1.ToString(),
										_lat, _lon, _ref_name, _locator, _ele}));
								// Every row waits 100 ms, so 50 returned rows take at least 5
								// seconds.
								Common.Sleep(ba, this, 100);
								state = 76;
								return;
							case 65:
								state = 68;
								// Reached only when the loop has finished without an exception.
								_erfolg = true;
								continue;
							case 67:
								state = 68;
								catchState = 0;
								Common.LogImpl("2111280219", "Feler bei RefListe_2_db", 0);
								Common.LogImpl("2111280220", BA.ObjectToString(Common.LastException(ba)), 0);
								continue;
							case 68:
								state = 69;
								catchState = 0;
								// Runs after success and after a caught exception alike, so the
								// connection opened in this region is always closed.
								get_gma_refs._sql_g_in.Close();
								continue;
							case 69:
								state = 70;
								continue;
							case 70:
								state = -1;
								_getrefinfo._release();
								// Queues RefListe_2_db_Fin on the caller's target with _erfolg;
								// state -1 then completes the wrapper with null.
								Common.CallSubDelayed2(ba, _target, "RefListe_2_db_Fin", _erfolg);
								continue;
							case 71:
								state = 10;
								if (step7 > 0 && _i <= limit7 || step7 < 0 && _i >= limit7) {
									state = 3;
								}
								continue;
							case 72:
								state = 71;
								_i = 0 + _i + step7;
								continue;
							case 73:
								state = 11;
								_getrefinfo = (httpjob) result[0];
								continue;
							case 74:
								state = 65;
								if (index32 < groupLen32) {
									state = 34;
									_coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
											(Map.MyMap) group32.Get(index32));
								}
								continue;
							case 75:
								state = 74;
								index32++;
								continue;
							case 76:
								state = 75;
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
	 * Only logs; _process_globals is where the connection object is made.
	 */
	public static String _service_create() throws Exception {
		Common.LogImpl("2111214593", "create Service Get_GMA_Refs", 0);
		return "";
	}

	/**
	 * Completes with true after storing the fetched row, or with false when GetSingleRef did not
	 * report Success.
	 */
	public static Common.ResumableSubWrapper _singlereftodb(String reference) throws Exception {
		ResumableSub_SingleRefToDB rsub = new ResumableSub_SingleRefToDB(null, reference);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Fetches one reference through GetSingleRef and upserts it, keyed by its whole reference
	 * list.
	 */
	public static class ResumableSub_SingleRefToDB extends BA.ResumableSub {
		get_gma_refs parent;
		String _reference;

		public ResumableSub_SingleRefToDB(get_gma_refs parent, String reference) {
			this.parent = parent;
			_reference = reference;
		}

		Map _retm = null;
		String _varsuchref = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						state = 1;
						Common.LogImpl("2111411201", "SingleRefToDB f\u00fcr: " + _reference, 0);
						// Waits for GetSingleRef's map; state 19 stores it from result[0] and
						// continues at state 1.
						Common.WaitFor("complete", ba, this, get_gma_refs._getsingleref(_reference));
						state = 19;
						return;
					case 1:
						state = 18;
						// A missing Success key counts as false, which is what GetSingleRef
						// returns after a failed download, a short reply or a parse error.
						if (BA.ObjectToBoolean(_retm.GetDefault("Success", false))) {
							state = 3;
							continue;
						}
						state = 17;
						continue;
					case 3:
						state = 4;
						continue;
					case 4:
						state = 15;
						if (!File.Exists(starter._pfad_service, "BergePos.db")) {
							state = 6;
							continue;
						}
						state = 8;
						continue;
					case 6:
						state = 15;
						Common.LogImpl("2111411210", "Datei wird angelegt (BergePos.db)", 0);
						get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
						get_gma_refs._query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
						get_gma_refs._sql_g_in.ExecNonQuery(get_gma_refs._query_gpx);
						continue;
					case 8:
						state = 9;
						Common.LogImpl("2111411215", "Datei wird ge\u00f6ffnet", 0);
						continue;
					case 9:
						state = 14;
						if (!get_gma_refs._sql_g_in.IsInitialized()) {
							state = 11;
						}
						continue;
					case 11:
						state = 14;
						get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
						continue;
					case 14:
						state = 15;
						continue;
					case 15:
						state = 18;
						_varsuchref = BA.ObjectToString(_retm.Get("Referenzen"));
						// The match uses the whole upper-cased list, so a row with exactly that
						// list is replaced, while a row holding a different list for the same
						// reference stays and a second row is added.
						get_gma_refs._query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
						get_gma_refs._sql_g_in.ExecNonQuery2(get_gma_refs._query_gpx,
								Common.ArrayToList(new Object[]{_varsuchref.toUpperCase(), _retm.Get("Referenzen"),
								_retm.Get("lat"), _retm.Get("lon"), _retm.Get("Ref_Name"), _retm.Get("locator"),
								_retm.Get("ele")}));
						// The connection is left open here; when RefInfo_Abfragen is the caller,
						// it runs its own query next and then closes it.
						Common.Sleep(ba, this, 100);
						state = 20;
						return;
					case 17:
						state = 18;
						Common.ReturnFromResumableSub(this, false);
						return;
					case 18:
						state = -1;
						continue;
					case 19:
						state = 1;
						_retm = (Map) result[0];
						continue;
					case 20:
						state = 18;
						Common.ReturnFromResumableSub(this, true);
						return;
					default:
						continue;
				}
			}
		}
	}
}
