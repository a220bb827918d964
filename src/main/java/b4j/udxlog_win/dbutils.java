/*
 * Static SQLite helpers that take an `SQL` connection, build DDL and DML text from `Map` and
 * `List` arguments, run the statements, and shape query results for callers. Results come back as
 * HTML tables styled by `_htmlcss`, as typed row maps under a "root" key, as lists of `String[]`
 * rows or delimiter-joined lines, or as a single lower-cased column map. Shared state is the
 * type-name constants `_db_text`, `_db_integer` and `_db_real` and the CSS string. These stay
 * empty until `_process_globals` runs, so `_executejson`, `_getdbversion` and the HTML builders
 * depend on it being called first. Two routines copy rows into a `log` table: `_sql_to_sql` writes
 * one literal INSERT per source row, and `_sql_to_sql_qsl` attaches a database file and runs a
 * single INSERT ... SELECT.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

/**
 * Holds only static members; every method takes the connection as its first argument, so one class
 * serves any number of open databases.
 */
public class dbutils {

    public static dbutils mostCurrent = new dbutils();
    /**
     * Context used to record caught exceptions (`setLastException`) and to drive the
     * `Common.Sleep` in the resumable copy routine.
     */
    public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.dbutils", null);
    public static Common __c;
    /**
     * Column type names used as map values for `_createtable` and as type tags in `_executejson`;
     * `_process_globals` sets them to REAL, INTEGER and TEXT.
     */
    public static String _db_real;
    public static String _db_integer;
    public static String _db_text;
    /**
     * Style sheet copied into the head of every HTML document the Execute*Html methods produce;
     * the ids `col_hid` and `col_nowarp` and the class `odd` that those methods emit are defined
     * here.
     */
    public static String _htmlcss;
    public static cssutils _cssutils;
    public static dateutils _dateutils;
    public static main _main;
    public static servicemodul _servicemodul;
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
        ba.loadHtSubs(dbutils.class);
        // Only when the context class name ends in "ShellBA" are the SHELL and CREATE events
        // raised; in any other context the static setup just resets the fields below.
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.dbutils", ba);
        }
        // Every shared field starts empty or null here; the usable constant and CSS values are
        // assigned later in `_process_globals`.
        __c = null;
        _db_real = "";
        _db_integer = "";
        _db_text = "";
        _htmlcss = "";
        _cssutils = null;
        _dateutils = null;
        _main = null;
        _servicemodul = null;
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

    public static Class<?> getObject() {
        return dbutils.class;
    }

    /**
     * Adds every column of `_columns` (name to SQL type) that the table lacks; existing columns
     * are left untouched even if their declared type differs. Example: table has Datum and Zeit,
     * map is {Datum:TEXT, Band:TEXT}, so only "ALTER TABLE t ADD COLUMN Band TEXT" runs. Always
     * returns "".
     */
    public static String _addcolumnstotable(SQL _sql, String _table, Map _columns) throws Exception {
        int _i = 0;
        String _oldcols = "";
        String _colname = "";
        Map _oldcolumns = null;
        SQL.ResultSetWrapper _tabinfo = null;
        Common.LogImpl("216908289", "AddColumnsToTable", 0);
        _tabinfo = new SQL.ResultSetWrapper();
        _oldcols = "";
        _oldcolumns = new Map();
        _oldcolumns.Initialize();
        _tabinfo = _sql.ExecQuery("PRAGMA table_info ('" + _table + "')");
        while (_tabinfo.NextRow()) {

            _oldcolumns.Put(_tabinfo.GetString2(1), "-");
        }
        _tabinfo.Close();
        {
            final int step8 = 1;
            final int limit8 = (int) (_columns.getSize() - 1);
            _i = 0;
            for (; _i <= limit8; _i = _i + step8) {

                if (_oldcolumns.ContainsKey(_columns.GetKeyAt(_i)) == false) {

                    _colname = BA.ObjectToString(_columns.GetKeyAt(_i));

                    _sql.ExecNonQuery("ALTER TABLE " + _table + " ADD COLUMN " + _colname + " " + BA.ObjectToString(_columns.GetValueAt(_i)));

                }
            }
        }

        Common.LogImpl("216908316", "AddColumnsToTable Fin", 0);
        return "";
    }

    /**
     * Single-column form of `_addcolumnstotable`: scans table_info for a name equal to `_i_feld`
     * and issues one ALTER TABLE ADD COLUMN with `_feldtyp` only when none matched. Always returns
     * "".
     */
    public static String _addcolumntotable(SQL _sql, String _tabname, String _i_feld, String _feldtyp) throws Exception {
        SQL.ResultSetWrapper _tabinfo = null;
        int _counter = 0;
        String _feldname = "";
        _tabinfo = new SQL.ResultSetWrapper();
        _feldname = "";
        _tabinfo = _sql.ExecQuery("PRAGMA table_info ('" + _tabname + "')");
        _counter = 0;
        while (_tabinfo.NextRow() && _counter == 0) {

            Common.LogImpl("216842770", _tabinfo.GetString2(1) + ":" + _tabinfo.GetString2(2), 0);

            if (_tabinfo.GetString2(1).equals(_i_feld)) {

                _counter = 1;

            }
        }
        _tabinfo.Close();

        if (_counter == 0) {

            _sql.ExecNonQuery("ALTER TABLE " + _tabname + " ADD COLUMN " + _i_feld + " " + _feldtyp);

        }
        return "";
    }

    /**
     * Builds the column list from the map in iteration order, bracketing each name and appending "
     * PRIMARY KEY" to the field whose name equals `_iprimary`. Example: {version: INTEGER} with
     * primary "version" gives "CREATE TABLE IF NOT EXISTS [DBVersion] ([version] INTEGER PRIMARY
     * KEY)".
     */
    public static String _createtable(SQL _sql, String _i_tabname, Map _i_feld_art, String _iprimary) throws Exception {
        int _i = 0;
        String _feld = "";
        String _feldart = "";
        StringBuilderWrapper _it = null;
        String _create = "";
        _it = new StringBuilderWrapper();
        _feld = "";
        _feldart = "";
        _create = "";
        _it.Initialize();
        _it.Append("(");
        {
            final int step4 = 1;
            final int limit4 = (int) (_i_feld_art.getSize() - 1);
            _i = 0;
            for (; _i <= limit4; _i = _i + step4) {

                _feld = BA.ObjectToString(_i_feld_art.GetKeyAt(_i));

                _feldart = BA.ObjectToString(_i_feld_art.GetValueAt(_i));

                // The separator is written before every entry except the first, so the list never
                // has a leading or trailing comma.
                if (_i > 0) {

                    _it.Append(", ");

                }
                _it.Append("[").Append(_feld).Append("] ").Append(_feldart);

                if (_feld.equals(_iprimary)) {

                    _it.Append(" PRIMARY KEY");

                }
            }
        }

        _it.Append(")");

        // IF NOT EXISTS leaves an existing table of that name as it is, even when its columns
        // differ from the map; an empty map produces "()", which SQLite rejects with an exception.
        _create = "CREATE TABLE IF NOT EXISTS [" + _i_tabname + "] " + _it.ToString();

        Common.LogImpl("215532047", "CreateTable: " + _create, 0);

        _sql.ExecNonQuery(_create);

        return "";
    }

    /**
     * Looks the name up in sqlite_master and returns true as soon as one row comes back; any
     * failure while querying is caught, logged and reported as false.
     */
    public static boolean _dbtableexists(SQL _sql, String _t) throws Exception {
        boolean _b = false;
        int _i = 0;
        SQL.ResultSetWrapper _res = null;
        int _rsct = 0;
        _res = new SQL.ResultSetWrapper();
        _b = false;
        _rsct = 0;
        try {
            _res = _sql.ExecQuery("SELECT name FROM sqlite_master WHERE type='table' AND name = '" + _t + "'");
            if (_res.IsInitialized()) {
                // The do/while reads at most one row: if the first NextRow fails, the set is
                // closed and false returned; otherwise the loop ends after one row and the result
                // becomes true.
                do {
                    if (!(_res.NextRow())) { _res.Close(); return _b; }
                    _rsct++;
                } while (_rsct < 1);
                _b = true;
                _res.Close();
            }
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("217039379", "DBTableExists failed.\n" + Common.LastException(ba).getMessage(), 0);
        }

        return _b;
    }

    /**
     * Builds "DELETE FROM [t] WHERE [k1] = ? AND [k2] = ?" from the map and binds the values in
     * the same order. Example: {Call:"X", Band:"20m"} deletes rows where both columns match
     * exactly.
     */
    public static String _deleterecord(SQL _sql, String _table, Map _where) throws Exception {
        StringBuilderWrapper _sb = null;
        int _i = 0;
        List _l = null;
        int _min = 0;
        int _max = 0;
        _sb = new StringBuilderWrapper();
        _sb.Initialize();
        _sb.Append("DELETE FROM [").Append(_table).Append("] WHERE ");
        _min = 0;
        // An empty condition map logs and returns before anything runs, so this method never
        // issues a DELETE without a condition.
        if (_where.getSize() == 0) {
            Common.LogImpl("216646150", "WhereFieldEquals map empty!", 0);
            return "";
        }
        _l = new List();
        _l.Initialize();
        _max = (int) (_where.getSize() - 1);
        {
            final int step9 = 1;
            final int limit9 = _max;
            _i = _min;
            for (; _i <= limit9; _i = _i + step9) {

                Common.LogImpl("216646156", BA.ObjectToString(_where.GetKeyAt(_i)) + "-" + BA.ObjectToString(_where.GetValueAt(_i)) + "-", 0);

                if (_i > _min) {

                    _sb.Append(" AND ");

                }
                _sb.Append("[").Append(BA.ObjectToString(_where.GetKeyAt(_i))).Append("] = ?");

                // Values are collected in key order so each one lines up with its "?" placeholder.
                _l.Add(_where.GetValueAt(_i));

            }
        }

        Common.LogImpl("216646162", "DeleteRecord: " + _sb.ToString(), 0);

        _sql.ExecNonQuery2(_sb.ToString(), _l);

        return "";
    }

    /**
     * Like `_deleterecord`, but column names are not bracketed and map entries whose value is null
     * or "" add no condition. Example: {Call:"X", Band:""} deletes only by Call.
     */
    public static String _deleterecordneu(SQL _sql, String _i_table, Map _i_where) throws Exception {
        StringBuilderWrapper _sb = null;
        int _i = 0;
        List _list1 = null;
        _sb = new StringBuilderWrapper();
        _sb.Initialize();
        _sb.Append("DELETE FROM ").Append(_i_table).Append(" WHERE ");
        if (_i_where.getSize() == 0) {
            Common.LogImpl("216580613", "WhereFieldEquals map empty!", 0);
            return "";
        }
        _list1 = new List();
        _list1.Initialize();
        {
            final int step6 = 1;
            final int limit6 = (int) (_i_where.getSize() - 1);
            _i = 0;
            for (; _i <= limit6; _i = _i + step6) {

                // leere Werte werden nicht als Bedingung verwendet
                if (_i_where.GetValueAt(_i) != null && _i_where.GetValueAt(_i).equals("") == false) {

                    // Whether " AND " is needed is decided by the number of values already
                    // collected, not by the map index, so skipped entries leave no dangling AND.
                    // If every value is skipped, the statement ends in "WHERE " and ExecNonQuery2
                    // throws.
                    if (_list1.getSize() > 0) {

                        _sb.Append(" AND ");

                    }
                    _sb.Append(BA.ObjectToString(_i_where.GetKeyAt(_i))).Append(" = ?");

                    _list1.Add(_i_where.GetValueAt(_i));

                }
            }
        }

        Common.LogImpl("216580625", "DeleteRecord: " + _sb.ToString(), 0);

        _sql.ExecNonQuery2(_sb.ToString(), _list1);

        return "";
    }

    /**
     * IF EXISTS makes dropping a missing table a no-op instead of an error.
     */
    public static String _droptable(SQL _sql, String _tabname) throws Exception {
        String _drop = "";
        _drop = "DROP TABLE IF EXISTS [" + _tabname + "]";

        Common.LogImpl("215597571", "DropTable: " + _drop, 0);

        _sql.ExecNonQuery(_drop);

        return "";
    }

    /**
     * Runs the query, binding `_iparams` only when not null, and returns a full HTML page with
     * `_htmlcss` and one table. The last result column is marked `col_hid` (collapsed by the CSS)
     * and its values are never written, only empty cells. `_i_maxrows` caps the rows written; 0
     * means no limit.
     */
    public static String _executehtml(SQL _sql, String _imysql, String[] _iparams, int _i_maxrows, boolean _show_links) throws Exception {
        int _colcount = 0;
        String _colname = "";
        int _i = 0;
        int _rowct = 0;
        SQL.ResultSetWrapper _res = null;
        StringBuilderWrapper _htshow = null;
        _res = new SQL.ResultSetWrapper();
        _colname = "";
        _i = 0;
        _rowct = 0;
        if (_iparams != null) {
            _res = _sql.ExecQuery2(_imysql, Common.ArrayToList(_iparams));
        } else {
            _res = _sql.ExecQuery(_imysql);
        }
        Common.LogImpl("216384013", "ExecuteHtml: " + _imysql, 0);

        _htshow = new StringBuilderWrapper();
        _htshow.Initialize();
        _htshow.Append("<html><body>").Append("\n");
        _htshow.Append("<style type='text/css'>").Append(_htmlcss).Append("</style>").Append("\n");
        _htshow.Append("<table><tr>").Append("\n");
        {
            final int step11 = 1;
            final int limit11 = _res.getColumnCount() - 1;
            _colcount = 0;
            for (; _colcount <= limit11; _colcount = _colcount + step11) {

                // Only the header of the final column gets the hidden id; all other headers are
                // plain th cells.
                if (_colcount == _res.getColumnCount() - 1) {

                    _htshow.Append("<th id='col_hid'>").Append(_res.GetColumnName(_colcount)).Append("</th>");

                } else {

                    _htshow.Append("<th>").Append(_res.GetColumnName(_colcount)).Append("</th>");

                }
            }
        }

        _htshow.Append("</tr>").Append("\n");

        _rowct = 0;

        // `_rowct` is incremented only after NextRow succeeds, and evaluation short-circuits.
        // Example with `_i_maxrows` 2: rows 1 and 2 are written, and on the third row `_rowct`
        // becomes 3, which exceeds 2 and ends the loop.
        while ((_res.NextRow()) && ((_rowct += 1) <= _i_maxrows || _i_maxrows == 0)) {

            // Row numbers start at 1, so the first, third and later odd rows get class "odd" and
            // the alternating background from the CSS.
            if (_rowct % 2 == 0) {

                _htshow.Append("<tr>");

            } else {

                _htshow.Append("<tr class='odd'>");

            }
            {
                final int step27 = 1;
                final int limit27 = _res.getColumnCount() - 1;
                _i = 0;
                for (; _i <= limit27; _i = _i + step27) {

                    if (_i == _res.getColumnCount() - 1) {

                        _htshow.Append("<td id='col_hid'>");

                    } else {

                        _htshow.Append("<td>");

                        if (_show_links) {

                            _htshow.Append("<a href='http://").Append(BA.NumberToString(_i)).Append(".");

                            _htshow.Append(BA.NumberToString(_rowct));

                            _htshow.Append(".com'>").Append(_res.GetString2(_i)).Append("</a>");

                        } else {

                            _htshow.Append(_res.GetString2(_i));

                        }
                    }
                    _htshow.Append("</td>");

                }
            }

            _htshow.Append("</tr>").Append("\n");

        }

        _res.Close();

        _htshow.Append("</table></body></html>");

        return _htshow.ToString();
    }

    /**
     * HTML variant for log rows. The column at index `_datum_feld` is reformatted when it holds 8
     * characters. The second-to-last column is treated as a comment, split or moved into an extra
     * hidden "Full Comment" column. Columns 7 and 8 and the date column are marked `col_nowarp`,
     * which the CSS keeps from wrapping. The last result column stays hidden as in `_executehtml`.
     */
    public static String _executehtmldatum(SQL _sql, String _imysql, String[] _iparams, int _i_maxrows, boolean _show_links, byte _datum_feld) throws Exception {
        int _colcount = 0;
        String _colname = "";
        int _i = 0;
        int _rowct = 0;
        SQL.ResultSetWrapper _res = null;
        StringBuilderWrapper _htshow = null;
        String _sdat = "";
        String _fcomment = "";
        Common.LogImpl("216711681", "DBUtils, ExecuteHTMLDatum", 0);
        _colname = "";
        _res = new SQL.ResultSetWrapper();
        _sdat = "";
        _fcomment = "";
        if (_iparams != null) {
            _res = _sql.ExecQuery2(_imysql, Common.ArrayToList(_iparams));
        } else {
            _res = _sql.ExecQuery(_imysql);
        }
        Common.LogImpl("216711693", "ExecuteHtml: " + _imysql, 0);

        _htshow = new StringBuilderWrapper();
        _htshow.Initialize();
        _htshow.Append("<html><body>").Append("\n");
        _htshow.Append("<style type='text/css'>").Append(_htmlcss).Append("</style>").Append("\n");
        _htshow.Append("<table><tr>").Append("\n");
        {
            final int step12 = 1;
            final int limit12 = _res.getColumnCount();
            _colcount = 0;
            // This header loop runs up to getColumnCount inclusive. The extra index equal to the
            // count produces the hidden "Full Comment" header that matches the extra cell appended
            // at the end of each row.
            for (; _colcount <= limit12; _colcount = _colcount + step12) {

                if (_colcount == _res.getColumnCount() - 1) {

                    _htshow.Append("<th id='col_hid'>").Append(_res.GetColumnName(_colcount)).Append("</th>");

                } else if (_colcount == _res.getColumnCount()) { // FullComment

                    _htshow.Append("<th id='col_hid'>").Append("Full Comment").Append("</th>");

                } else if (_colcount == 7 || _colcount == 8 || _colcount == _datum_feld) {

                    _htshow.Append("<th id='col_nowarp'>").Append(_res.GetColumnName(_colcount)).Append("</th>");

                } else {

                    _htshow.Append("<th>").Append(_res.GetColumnName(_colcount)).Append("</th>");

                }
            }
        }

        _htshow.Append("</tr>").Append("\n");

        _rowct = 0;

        while ((_res.NextRow()) && ((_rowct += 1) <= _i_maxrows || _i_maxrows == 0)) {

            if (_rowct % 2 == 0) {

                _htshow.Append("<tr>");

            } else {

                _htshow.Append("<tr class='odd'>");

            }
            {
                final int step31 = 1;
                final int limit31 = _res.getColumnCount() - 1;
                _i = 0;
                for (; _i <= limit31; _i = _i + step31) {

                    if (_i == _res.getColumnCount() - 1) {

                        _htshow.Append("<td id='col_hid'>");

                    } else {

                        // The date test comes before the comment test, so if `_datum_feld` is the
                        // second-to-last column it is treated as a date. Only values of exactly 8
                        // characters go through `servicemodul._datumformatieren`; others are shown
                        // unchanged.
                        if (_i == _datum_feld) {

                            if ((_res.GetString2(_i)).length() == 8) {

                                _sdat = servicemodul._datumformatieren(_res.GetString2(_i));

                            } else {

                                _sdat = _res.GetString2(_i);

                            }
                        } else if (_i == _res.getColumnCount() - 2) {

                            // Both strings are cleared when the comment column is reached, so
                            // nothing from the previous row's comment carries over into this row's
                            // cells.
                            _sdat = "";
                            _fcomment = "";

                            String _comment = _res.GetString2(_i);

                            // When `servicemodul._chkcommentcontadif` accepts the comment, the
                            // visible cell shows `_trenncomment(comment, 2)` and the hidden
                            // full-comment cell stays empty. Otherwise the visible cell is empty
                            // and the whole comment goes to the hidden cell.
                            if (servicemodul._chkcommentcontadif(_comment)) {

                                _sdat = servicemodul._trenncomment(_comment, (byte) (2));

                            } else {

                                _fcomment = _comment;

                            }
                        } else {

                            _sdat = _res.GetString2(_i);

                        }
                        if (_i == 7 || _i == 8 || _i == _datum_feld) {

                            _htshow.Append("<td id='col_nowarp'>");

                        } else {

                            _htshow.Append("<td>");

                        }
                        if (_show_links) {

                            _htshow.Append("<a href='http://").Append(BA.NumberToString(_i)).Append(".");

                            _htshow.Append(BA.NumberToString(_rowct));

                            _htshow.Append(".com'>").Append(_sdat).Append("</a>");

                        } else {

                            _htshow.Append(_sdat);

                        }
                    }
                    _htshow.Append("</td>");

                }
            }

            // One extra hidden cell per row, written after all result columns, carries the full
            // comment selected above.
            _htshow.Append("<td id='col_hid'>").Append(_fcomment).Append("</td>");

            _htshow.Append("</tr>").Append("\n");

        }

        _res.Close();

        _htshow.Append("</table></body></html>");

        Common.LogImpl("216711779", "DBUtils, ExecuteHTMLDatum Fin", 0);

        return _htshow.ToString();
    }

    /**
     * Diagnostic-style HTML variant: every column is visible, no cell gets an id, and each row
     * ends with an added "DateTime" cell. That cell shows the last column read as a long tick
     * value, followed by `DateTime.Date` and `DateTime.Time` of it, joined by "-". Every row of
     * the result is written.
     */
    public static String _executehtmldatum_full(SQL _sql, String _imysql, String[] _iparams, int _i_maxrows, boolean _show_links, byte _datum_feld) throws Exception {
        int _colcount = 0;
        String _colname = "";
        int _i = 0;
        int _rowct = 0;
        SQL.ResultSetWrapper _res = null;
        StringBuilderWrapper _htshow = null;
        String _sdat = "";
        long _lasttime = 0L;
        _colname = "";
        _res = new SQL.ResultSetWrapper();
        _sdat = "";
        _lasttime = 0;
        if (_iparams != null) {
            _res = _sql.ExecQuery2(_imysql, Common.ArrayToList(_iparams));
        } else {
            _res = _sql.ExecQuery(_imysql);
        }
        Common.LogImpl("216777229", "ExecuteHtml: " + _imysql, 0);

        _htshow = new StringBuilderWrapper();
        _htshow.Initialize();
        _htshow.Append("<html><body>").Append("\n");
        _htshow.Append("<style type='text/css'>").Append(_htmlcss).Append("</style>").Append("\n");
        _htshow.Append("<table><tr>").Append("\n");
        {
            final int step11 = 1;
            final int limit11 = _res.getColumnCount() - 1;
            _colcount = 0;
            for (; _colcount <= limit11; _colcount = _colcount + step11) {

                _htshow.Append("<th>").Append(_res.GetColumnName(_colcount)).Append("</th>");

            }
        }

        _htshow.Append("<th>").Append("DateTime").Append("</th>");

        _htshow.Append("</tr>").Append("\n");

        _rowct = 0;

        while ((_res.NextRow())) {

            _rowct = _rowct + 1;

            if (_rowct % 2 == 0) {

                _htshow.Append("<tr>");

            } else {

                _htshow.Append("<tr class='odd'>");

            }
            {
                final int step22 = 1;
                final int limit22 = _res.getColumnCount() - 1;
                _i = 0;
                for (; _i <= limit22; _i = _i + step22) {

                    if (_i == _res.getColumnCount() - 1) {

                        // The last column is read here as a long for the extra cell; it is still
                        // also written as a string in its own cell below.
                        _lasttime = _res.GetLong2(_i);

                    }
                    // Date formatting applies as in `_executehtmldatum`: 8-character values are
                    // passed through `servicemodul._datumformatieren`.
                    if (_i == _datum_feld) {

                        if ((_res.GetString2(_i)).length() == 8) {

                            _sdat = servicemodul._datumformatieren(_res.GetString2(_i));

                        } else {

                            _sdat = _res.GetString2(_i);

                        }
                    } else if (_i == _res.getColumnCount() - 2) {

                        String _fcomment = _res.GetString2(_i);

                        _sdat = "";

                        if (_fcomment.contains("<gridsquare:") && _fcomment.contains(">")) {

                            if (_sdat.equals("") == false) {

                                _sdat = _sdat + ", ";

                            }
                        }

                        // The comment column is shown in full only when
                        // `servicemodul._chkcommentcontadif` accepts it; otherwise its cell is
                        // empty.
                        if (servicemodul._chkcommentcontadif(_fcomment)) {

                            _sdat = _fcomment;

                        }
                    } else {

                        _sdat = _res.GetString2(_i);

                    }
                    _htshow.Append("<td>");

                    if (_show_links) {

                        _htshow.Append("<a href='http://").Append(BA.NumberToString(_i)).Append(".");

                        _htshow.Append(BA.NumberToString(_rowct));

                        _htshow.Append(".com'>").Append(_sdat).Append("</a>");

                    } else {

                        _htshow.Append(_sdat);

                    }
                    _htshow.Append("</td>");

                }
            }

            _htshow.Append("<td>");

            // Example: a last-column value of 0 is written as "0-" followed by the date and time
            // that `DateTime` formats for tick 0.
            _htshow.Append(BA.NumberToString(_lasttime)).Append("-").Append(DateTime.Date(_lasttime)).Append("-").Append(DateTime.Time(_lasttime));

            _htshow.Append("</td>");

            _htshow.Append("</tr>").Append("\n");

        }

        _res.Close();

        _htshow.Append("</table></body></html>");

        return _htshow.ToString();
    }

    /**
     * Converts each row into a map from column name to a value typed by the same-index entry of
     * `_i_types`, and returns {"root": list of row maps}. `_i_types` needs one entry per result
     * column. The row cap works as in `_executehtml`, with 0 meaning all rows.
     */
    public static Map _executejson(SQL _sql, String _imysql, String[] _iparams, int _i_maxrows, List _i_types) throws Exception {
        Map _sline = null;
        int _colcount = 0;
        String _colname = "";
        int _i = 0;
        int _rowct = 0;
        List _lst_rows = null;
        SQL.ResultSetWrapper _res = null;
        _lst_rows = new List();
        _res = new SQL.ResultSetWrapper();
        _colname = "";
        _i = 0;
        _rowct = 0;
        if (_iparams != null) {
            _res = _sql.ExecQuery2(_imysql, Common.ArrayToList(_iparams));
        } else {
            _res = _sql.ExecQuery(_imysql);
        }
        Common.LogImpl("216318472", "ExecuteJSON: " + _imysql, 0);

        _lst_rows.Initialize();
        _rowct = 0;
        while ((_res.NextRow()) && ((_rowct += 1) <= _i_maxrows || _i_maxrows == 0)) {

            _sline = new Map();
            _sline.Initialize();
            {
                final int step8 = 1;
                final int limit8 = _res.getColumnCount() - 1;
                _i = 0;
                for (; _i <= limit8; _i = _i + step8) {

                    // The type tag is matched against `_db_text`, `_db_integer` and `_db_real`
                    // (cases 0, 1, 2), so `_process_globals` must have set them. Example: tags
                    // [TEXT, INTEGER] give {"Call": string, "Nr": long}.
                    switch (BA.switchObjectToInt(_i_types.Get(_i), _db_text, _db_integer, _db_real)) {
                        case 0: {
                            _sline.Put(_res.GetColumnName(_i), _res.GetString2(_i));
                            break;
                        }
                        case 1: {
                            _sline.Put(_res.GetColumnName(_i), (Object) (_res.GetLong2(_i)));
                            break;
                        }
                        case 2: {
                            _sline.Put(_res.GetColumnName(_i), (Object) (_res.GetDouble2(_i)));
                            break;
                        }
                        // An unknown tag is logged and that column is left out of the row map; the
                        // remaining columns are still added.
                        default: {
                            Common.LogImpl("216318494", "Invalid type: " + BA.ObjectToString(_i_types.Get(_i)), 0);
                        }
                    }
                }
            }

            _lst_rows.Add((_sline.getObject()));

        }
        _res.Close();

        _sline = new Map();
        _sline.Initialize();
        // Wrapping the rows under "root" yields a single map whose shape a JSON generator can turn
        // into an object holding an array.
        _sline.Put("root", _lst_rows.getObject());

        return _sline;
    }

    /**
     * Returns the first row only, keyed by lower-cased column name, with null or empty values
     * stored as "". Any rows after the first are ignored.
     */
    public static Map _executemap(SQL _sql, String _imysql, String[] _iparams) throws Exception {
        Map _retmap = null;
        int _colc = 0;
        SQL.ResultSetWrapper _res = null;
        int _rowct = 0;
        String _colname = "";
        _res = new SQL.ResultSetWrapper();
        _rowct = 0;
        _colname = "";
        if (_iparams != null) {
            _res = _sql.ExecQuery2(_imysql, Common.ArrayToList(_iparams));
        } else {
            _res = _sql.ExecQuery(_imysql);
        }
        Common.LogImpl("216187399", "ExecuteMap: " + _imysql, 0);

        if (_res.NextRow()) {
            _rowct = 1;
        }
        // With no row, the result set is closed and a Map wrapping null is returned, so callers
        // must check IsInitialized before reading it.
        if (_rowct == 0) {

            Common.LogImpl("216187407", "nix gefunden", 0);

            _res.Close();
            return (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) Common.Null);
        }

        _retmap = new Map();
        _retmap.Initialize();
        {
            final int step13 = 1;
            final int limit13 = _res.getColumnCount() - 1;
            _colc = 0;
            for (; _colc <= limit13; _colc = _colc + step13) {

                // Spaltennamen komplett klein
                if ((_res.GetString2((int) (_colc))) == null || _res.GetString2((int) (_colc)).toLowerCase().equals("")) {
                    // Lower-casing the keys lets callers look fields up by lower-case name
                    // regardless of how the query spelled the columns.
                    _retmap.Put(_res.GetColumnName(_colc).toLowerCase(), "");
                } else {
                    _retmap.Put(_res.GetColumnName(_colc).toLowerCase(), _res.GetString2((int) (_colc)));
                }
            }
        }

        _res.Close();

        return _retmap;
    }

    /**
     * Same behaviour as `_executemap` (first row only, lower-cased keys, uninitialized map when
     * empty) but without logging the query text.
     */
    public static Map _executemap_nolog(SQL _sql, String _imysql, String[] _iparams) throws Exception {
        Map _retmap = null;
        int _colc = 0;
        SQL.ResultSetWrapper _res = null;
        int _rowct = 0;
        String _colname = "";
        _res = new SQL.ResultSetWrapper();
        _rowct = 0;
        _colname = "";
        if (_iparams != null) {
            _res = _sql.ExecQuery2(_imysql, Common.ArrayToList(_iparams));
        } else {
            _res = _sql.ExecQuery(_imysql);
        }

        if (_res.NextRow()) {
            _rowct = 1;
        }
        // No row found: close and hand back the uninitialized map, as in `_executemap`.
        if (_rowct == 0) {

            _res.Close();
            return (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) Common.Null);
        }

        _retmap = new Map();
        _retmap.Initialize();
        {
            final int step13 = 1;
            final int limit13 = _res.getColumnCount() - 1;
            _colc = 0;
            for (; _colc <= limit13; _colc = _colc + step13) {

                // Spaltennamen komplett klein
                if ((_res.GetString2((int) (_colc))) == null || _res.GetString2((int) (_colc)).toLowerCase().equals("")) {
                    _retmap.Put(_res.GetColumnName(_colc).toLowerCase(), "");
                } else {
                    _retmap.Put(_res.GetColumnName(_colc).toLowerCase(), _res.GetString2((int) (_colc)));
                }
            }
        }

        _res.Close();

        return _retmap;
    }

    /**
     * Returns one `String[]` per row, sized to the column count, with database nulls and the text
     * "null" in any letter case replaced by "". `_i_maxrows` caps the row count, with 0 meaning
     * all rows.
     */
    public static List _executememorytable(SQL _sql, String _imysql, String[] _iparams, int _i_maxrows) throws Exception {
        List _ret = null;
        int _rowct = 0;
        SQL.ResultSetWrapper _res = null;
        int _Colcount = 0;
        String[] _row_str = null;
        String _value = "";
        _ret = new List();
        _rowct = 0;
        _res = new SQL.ResultSetWrapper();
        _Colcount = 0;
        _row_str = new String[20];
        java.util.Arrays.fill(_row_str, "");
        _value = "";
        Common.LogImpl("215859713", _imysql, 0);
        if (_iparams != null) {
            _res = _sql.ExecQuery2(_imysql, Common.ArrayToList(_iparams));
        } else {
            _res = _sql.ExecQuery(_imysql);
        }
        Common.LogImpl("215859720", "ExecuteMemoryTable: " + _imysql, 0);

        _ret.Initialize();
        _rowct = 0;
        while ((_res.NextRow()) && ((_rowct += 1) <= _i_maxrows || _i_maxrows == 0)) {

            // A fresh array is created for every row, so each list entry is its own object; the
            // 20-element array made at the start is never added.
            _row_str = new String[(int) (_res.getColumnCount())];
            java.util.Arrays.fill(_row_str, "");
            {
                final int step10 = 1;
                final int limit10 = _res.getColumnCount() - 1;
                _Colcount = 0;
                for (; _Colcount <= limit10; _Colcount = _Colcount + step10) {

                    _value = _res.GetString2((int) (_Colcount));

                    try {
                        // Example: a NULL column and a stored "NULL" string both end up as "" in
                        // the row array.
                        if (_value == null || _value.toLowerCase().equals("null") == true) {

                            _value = "";

                        }
                    } catch (Exception e) {
                        ba.setLastException(e);

                        Common.LogImpl("215859735", "Fehler bei ExecutememoryTable, Str. Auslesen", 0);

                    }

                    _row_str[_Colcount] = _value;

                }
            }

            _ret.Add((Object) (_row_str));

        }
        _res.Close();

        return _ret;
    }

    /**
     * Returns only the first column of every row as strings, unconverted, so a database null
     * arrives as null in the list.
     */
    public static List _executememorytable_1(SQL _sql, String _imysql, String[] _iparams, int _i_maxrows) throws Exception {
        int _rowct = 0;
        SQL.ResultSetWrapper _res = null;
        List _ret = null;
        String[] _r_row = null;
        _res = new SQL.ResultSetWrapper();
        _r_row = new String[0];
        _ret = new List();
        if (_iparams != null) {
            _res = _sql.ExecQuery2(_imysql, Common.ArrayToList(_iparams));
        } else {
            _res = _sql.ExecQuery(_imysql);
        }
        Common.LogImpl("215925255", "ExecuteMemoryTable: " + _imysql, 0);

        _ret.Initialize();

        while (_res.NextRow()) {
            _ret.Add((Object) (_res.GetString2(0)));

        }
        _res.Close();

        return _ret;
    }

    /**
     * Appends each row as a new `String[]` to the caller's list `_ret`, which must already be
     * initialized. Values are stored exactly as `GetString2` returns them, including null. All
     * rows are appended; the method itself returns "".
     */
    public static String _executememorytable_add(SQL _sql, String _imysql, String[] _iparams, int _i_maxrows, List _ret) throws Exception {
        int _rowct = 0;
        SQL.ResultSetWrapper _res = null;
        int _Colcount = 0;
        String[] _row_str = null;
        _res = new SQL.ResultSetWrapper();
        _Colcount = 0;
        _row_str = new String[0];
        if (_iparams != null) {
            _res = _sql.ExecQuery2(_imysql, Common.ArrayToList(_iparams));
        } else {
            _res = _sql.ExecQuery(_imysql);
        }
        Common.LogImpl("215990791", "ExecuteMemoryTable: " + _imysql, 0);

        while (_res.NextRow()) {

            _row_str = new String[(int) (_res.getColumnCount())];
            java.util.Arrays.fill(_row_str, "");
            {
                final int step7 = 1;
                final int limit7 = _res.getColumnCount() - 1;
                _Colcount = 0;
                for (; _Colcount <= limit7; _Colcount = _Colcount + step7) {

                    _row_str[_Colcount] = _res.GetString2((int) (_Colcount));

                }
            }

            _ret.Add((Object) (_row_str));

        }
        _res.Close();

        return "";
    }

    /**
     * Returns delimited text lines: entry 0 is the header of column names joined by `_del`, and
     * each later entry is one row. Null or "null" values become empty fields, and values are
     * written without quoting. Example with `_del` ";": "Call;Band", then "X;20m".
     */
    public static List _executememorytable_csv(SQL _sql, String _imysql, String[] _iparams, int _i_maxrows, String _del) throws Exception {
        StringBuilderWrapper _csv = null;
        int _Colcount = 0;
        String _value = "";
        List _ret = null;
        SQL.ResultSetWrapper _res = null;
        _csv = new StringBuilderWrapper();
        _res = new SQL.ResultSetWrapper();
        _Colcount = 0;
        if (_iparams != null) {
            _res = _sql.ExecQuery2(_imysql, Common.ArrayToList(_iparams));
        } else {
            _res = _sql.ExecQuery(_imysql);
        }
        Common.LogImpl("216121863", "ExecuteMemoryTable: " + _imysql, 0);

        _ret = new List();
        _ret.Initialize();
        _csv.Initialize();
        {
            final int step7 = 1;
            final int limit7 = _res.getColumnCount() - 1;
            _Colcount = 0;
            for (; _Colcount <= limit7; _Colcount = _Colcount + step7) {

                _csv.Append(_res.GetColumnName(_Colcount));

                // The delimiter goes between fields only, so a line has exactly column count minus
                // one delimiters.
                if (_Colcount < _res.getColumnCount() - 1) {

                    _csv.Append(_del);

                }
            }
        }

        _ret.Add((Object) (_csv.ToString()));

        while (_res.NextRow()) {

            _csv = new StringBuilderWrapper();
            _csv.Initialize();
            {
                final int step13 = 1;
                final int limit13 = _res.getColumnCount() - 1;
                _Colcount = 0;
                for (; _Colcount <= limit13; _Colcount = _Colcount + step13) {

                    _value = _res.GetString2((int) (_Colcount));

                    if (_value == null || _value.toLowerCase().equals("null") == true) {

                    } else {

                        _csv.Append(_value);

                    }
                    if (_Colcount < _res.getColumnCount() - 1) {

                        _csv.Append(_del);

                    }
                }
            }

            _ret.Add(_csv.ToString());

            // The header counts as a list entry, so `_i_maxrows` limits data rows exactly. Example
            // with 3: the header gives size 1, and after the third data row size is 4 > 3, so the
            // loop stops with three rows. 0 means no limit.
            if (_ret.getSize() > _i_maxrows && _i_maxrows > 0) {

                break;

            }
        }
        _res.Close();

        return _ret;
    }

    /**
     * Like `_executememorytable`, but the column at `_feld_datum` is reformatted through
     * `servicemodul._datumformatieren` when it holds 8 characters. Rows stop once `_maxsatz` rows
     * are collected; 0 means all rows.
     */
    public static List _executememorytable_datum(SQL _sql, String _imysql, String[] _iparams, byte _feld_datum, int _maxsatz) throws Exception {
        List _ret = null;
        int _rowct = 0;
        SQL.ResultSetWrapper _res = null;
        int _Colcount = 0;
        String[] _row_str = null;
        String _value = "";
        _ret = new List();
        _rowct = 0;
        _res = new SQL.ResultSetWrapper();
        _Colcount = 0;
        _row_str = new String[0];
        _value = "";
        if (_iparams != null) {
            _res = _sql.ExecQuery2(_imysql, Common.ArrayToList(_iparams));
        } else {
            _res = _sql.ExecQuery(_imysql);
        }
        Common.LogImpl("216056327", "ExecuteMemoryTable: " + _imysql, 0);

        _ret.Initialize();
        while (_res.NextRow()) {

            _row_str = new String[(int) (_res.getColumnCount())];
            java.util.Arrays.fill(_row_str, "");
            {
                final int step11 = 1;
                final int limit11 = _res.getColumnCount() - 1;
                _Colcount = 0;
                for (; _Colcount <= limit11; _Colcount = _Colcount + step11) {

                    if (_Colcount == _feld_datum) {

                        if ((_res.GetString2((int) (_Colcount))).length() == 8) {

                            _value = servicemodul._datumformatieren(_res.GetString2((int) (_Colcount)));

                        } else {

                            _value = _res.GetString2((int) (_Colcount));

                        }
                    } else {

                        _value = _res.GetString2((int) (_Colcount));

                    }
                    // The null check runs after date formatting, so a NULL or "null" value in any
                    // column, the date column included, ends up as "".
                    if (_value == null || _value.toLowerCase().equals("null") == true) {

                        _row_str[_Colcount] = "";

                    } else {

                        _row_str[_Colcount] = _value;

                    }
                }
            }

            _ret.Add((Object) (_row_str));

            // Example with `_maxsatz` 2: the check is made after each add, so the loop breaks when
            // the list size reaches 2.
            if (_ret.getSize() >= _maxsatz && _maxsatz > 0) {

                break;

            }
        }
        _res.Close();

        return _ret;
    }

    public static boolean _existcolumnintable(SQL _sql, String _tabname, String _i_feld) throws Exception {
        SQL.ResultSetWrapper _tabinfo = null;
        int _counter = 0;
        String _feldname = "";
        _tabinfo = new SQL.ResultSetWrapper();
        _feldname = "";
        _tabinfo = _sql.ExecQuery("PRAGMA table_info ('" + _tabname + "')");
        _counter = 0;
        while (_tabinfo.NextRow() && _counter == 0) {

            if (_tabinfo.GetString2(1).equals(_i_feld)) {

                _counter = 1;

            }
        }
        _tabinfo.Close();

        if (_counter == 0) {

            return false;

        } else {

            return true;

        }
    }

    /**
     * Reads the schema version from the one-row table DBVersion. If that table is missing, it is
     * created with an INTEGER primary key column `version`, seeded with 1, and 1 is returned. The
     * count and version arrive as text and are parsed through double to int.
     */
    public static int _getdbversion(SQL _sql) throws Exception {
        int _out = 0;
        Map _defmap = null;
        _out = 0;
        if ((int) (Double.parseDouble(_sql.ExecQuerySingleResult("SELECT count(*) FROM sqlite_master WHERE Type='table' AND name='DBVersion'"))) > 0) {

            _out = (int) (Double.parseDouble(_sql.ExecQuerySingleResult("SELECT version FROM DBVersion")));

        } else {

            _defmap = new Map();
            _defmap.Initialize();
            _defmap.Put("version", _db_integer);

            // `_db_integer` supplies the column type, so `_process_globals` must have run before a
            // new table is created here.
            _createtable(_sql, "DBVersion", _defmap, "version");

            _sql.ExecNonQuery("INSERT INTO DBVersion VALUES (1)");

            _out = 1;
        }
        return _out;
    }

    /**
     * Inserts each map of `_dicts` as one row inside a single transaction. Each map builds its own
     * column list, so the maps may have different keys. Example: {Call:"X", Band:"20m"} gives
     * "INSERT INTO [t] ([Call], [Band]) VALUES (?, ?)" with both values bound in order.
     */
    public static String _insertmaps(SQL _sql, String _table, List _dicts) throws Exception {
        StringBuilderWrapper _sb = null;
        StringBuilderWrapper _cols = null;
        StringBuilderWrapper _places = null;
        List _args = null;
        Map _m = null;
        Object _v = null;
        String _k = "";
        int _row = 0;
        _sb = new StringBuilderWrapper();
        _cols = new StringBuilderWrapper();
        _places = new StringBuilderWrapper();
        _args = new List();
        _m = new Map();
        _v = new Object();
        _k = "";
        _row = 0;
        // Only the first two items are compared; if they are equal, the method logs and returns
        // before the transaction starts, so nothing is inserted.
        if (_dicts.getSize() > 1 && _dicts.Get((int) (0)).equals(_dicts.Get((int) (1)))) {
            Common.LogImpl("215663108", "Same Map found twice in list. Each item in the list should include a different map object.", 0);
            return "";
        }
        _sql.BeginTransaction();
        try {
            {
                final int step9 = 1;
                final int limit9 = _dicts.getSize() - 1;
                _row = 0;
                for (; _row <= limit9; _row = _row + step9) {

                    // The builders and argument list are re-initialized per row so each statement
                    // starts empty instead of accumulating the previous row's columns.
                    _sb.Initialize();
                    _cols.Initialize();
                    _places.Initialize();
                    _args.Initialize();
                    _sb.Append("INSERT INTO [" + _table + "] (");

                    _m = new Map();
                    _m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _dicts.Get((int) (_row)));

                    {
                        final int step14 = 1;
                        final int limit14 = _m.getSize() - 1;
                        int i = 0;
                        for (; i <= limit14; i = i + step14) {

                            _k = BA.ObjectToString(_m.GetKeyAt(i));

                            _v = _m.GetValueAt(i);

                            if (i > 0) {

                                _cols.Append(", ");

                                _places.Append(", ");

                            }

                            _cols.Append("[").Append(_k).Append("]");

                            _places.Append("?");

                            _args.Add(_v);

                        }
                    }

                    _sb.Append(_cols.ToString()).Append(") VALUES (").Append(_places.ToString()).Append(")");

                    // Only the first generated statement is logged, together with the total count,
                    // to keep the log short for large lists.
                    if (_row == 0) {

                        Common.LogImpl("215663139", "InsertMaps (first query out of " + BA.NumberToString(_dicts.getSize()) + "): " + _sb.ToString(), 0);

                    }
                    _sql.ExecNonQuery2(_sb.ToString(), _args);

                }
            }

            _sql.TransactionSuccessful();
        } catch (Exception e) {
            ba.setLastException(e);

            Common.LogImpl("215663150", BA.ObjectToString(Common.LastException(ba)), 0);

            // On any failure the whole transaction is rolled back and the exception rethrown, so
            // either all maps are inserted or none are.
            _sql.Rollback();
            throw e;
        }
        return "";
    }

    /**
     * Assigns the type-name constants and the HTML style sheet. It must run before `_executejson`,
     * `_getdbversion` or the HTML builders, which read these fields. In the CSS, `#col_hid`
     * collapses hidden cells, `#col_nowarp` stops wrapping, `.odd` shades alternate rows, and
     * links take the plain text colour.
     */
    public static String _process_globals() throws Exception {
        _db_real = "";
        _db_integer = "";
        _db_text = "";
        _db_real = "REAL";
        _db_integer = "INTEGER";
        _db_text = "TEXT";
        _htmlcss = "";
        _htmlcss = "table {width: auto;border: 1px solid #cef;text-align: left; } th { font-weight: bold;\tbackground-color: #acf;\tborder-bottom: 1px solid #cef; }td,th {\tpadding: 4px 5px; }.odd {background-color: #def; } .odd td {border-bottom: 1px solid #cef; }#col_hid { visibility: collapse; }#col_nowarp { white-space:nowrap; }a { text-decoration:none; color: #000;}";
        return "";
    }

    /**
     * The UPDATE has no condition, so it changes every row of DBVersion; `_getdbversion` keeps
     * that table to a single row.
     */
    public static String _setdbversion(SQL _sql, int _tobe) throws Exception {
        _sql.ExecNonQuery2("UPDATE DBVersion set version = ?", Common.ArrayToList(new Object[]{(Object) (_tobe)}));
        return "";
    }

    /**
     * Copies rows from `_fromsql` into the `log` table of `_tosql` with one literal INSERT per
     * row, outside any transaction. Rows written before a failure stay in the target. The returned
     * map has "Error" set to "0" on success, "1" if the source query failed, or "2" if reading or
     * inserting failed. "Count" holds the number of rows read.
     */
    public static Map _sql_to_sql(SQL _fromsql, SQL _tosql, String _i_query, String _quelle) throws Exception {
        Map _ret = null;
        String _fehler = "";
        int _i_count = 0;
        String[] _fs = null;
        String[] _ws = null;
        String _query = "";
        SQL.ResultSetWrapper _erg = null;
        String _cv = "";
        int _colct = 0;
        String _colname = "";
        String _colvalue = "";
        StringBuilderWrapper _csv = null;
        StringBuilderWrapper _csw = null;
        String _sqs = "";
        String _quellid = "";
        Common.LogImpl("217104897", "SQL_to_SQL", 0);
        _ret = new Map();
        _fehler = BA.NumberToString(0);
        _i_count = 0;
        _fs = new String[20];
        java.util.Arrays.fill(_fs, "");
        _ws = new String[20];
        java.util.Arrays.fill(_ws, "");
        _erg = new SQL.ResultSetWrapper();
        _ret.Initialize();
        _query = _i_query;
        // An empty query string falls back to copying the whole source `log` table.
        if (_query.equals("")) {

            _query = "SELECT * FROM log";

        }
        try {
            Common.LogImpl("217104909", "Query: " + _query, 0);

            _erg = _fromsql.ExecQuery(_query);
        } catch (Exception e) {
            ba.setLastException(e);

            Common.LogImpl("217104912", BA.ObjectToString(Common.LastException(ba)), 0);

            _fehler = BA.NumberToString(1);
        }

        // Copying runs only when the source query succeeded; otherwise `_erg` was never filled and
        // the result map reports error "1" with count 0.
        if (_fehler.equals(BA.NumberToString(0)) == true) {

            try {
                _quellid = "";
                while ((_erg.NextRow())) {

                    _i_count = _i_count + 1;

                    _cv = "";
                    _ws = new String[(int) (_erg.getColumnCount())];
                    java.util.Arrays.fill(_ws, "");
                    _fs = new String[(int) (_erg.getColumnCount())];
                    {
                        final int step16 = 1;
                        final int limit16 = _erg.getColumnCount() - 1;
                        _colct = 0;
                        for (; _colct <= limit16; _colct = _colct + step16) {

                            _colname = _erg.GetColumnName(_colct);

                            _colvalue = _erg.GetString2((int) (_colct));

                            _fs[_colct] = _colname;

                            _ws[_colct] = _colvalue;

                        }
                    }

                    _csv = new StringBuilderWrapper();
                    _csw = new StringBuilderWrapper();
                    _csv.Initialize();
                    _csw.Initialize();

                    {
                        final int step28 = 1;
                        final int limit28 = _erg.getColumnCount() - 1;
                        _colct = 0;
                        for (; _colct <= limit28; _colct = _colct + step28) {

                            if (_ws[_colct] == null || _ws[_colct].equals("null") == true) {

                                _ws[_colct] = "";

                            }
                            // A column named ID in any letter case is not copied; its value is
                            // kept in `_quellid` so it can be stored as Quell_ID instead of
                            // clashing with the target's own key.
                            if (_fs[_colct].toUpperCase().equals("ID")) {

                                _quellid = _ws[_colct];

                            } else {

                                _csv.Append(_fs[_colct]);

                                // Hochkommas im Wert verdoppeln, damit das SQL-Literal gültig bleibt
                                _csw.Append(_ws[_colct].replace("'", "''"));

                                if (_colct < _erg.getColumnCount() - 1) {

                                    _csv.Append(",");

                                    _csw.Append("','");

                                }
                            }
                        }
                    }

                    // With a non-empty `_quelle`, the source name and source ID are appended as
                    // Quelle and Quell_ID. Example: ID 5, Call "AB'C", Band "20m", source "A" give
                    // values 'AB''C','20m','A','5'.
                    if (_quelle.equals("") == false) {

                        _csv.Append(", Quelle, Quell_ID");

                        _csw.Append("','" + Common.SmartStringFormatter("", _quelle.replace("'", "''")) + "','" + Common.SmartStringFormatter("", _quellid.replace("'", "''")) + "");

                        _quellid = "";

                    }
                    // The values builder already holds the inner "','" separators, so wrapping it
                    // in a single pair of quotes turns every field into a quoted text literal.
                    _sqs = "INSERT INTO log (" + BA.ObjectToString(_csv) + ") VALUES ('" + BA.ObjectToString(_csw) + "')";

                    Common.LogImpl("217104956", "To: " + BA.NumberToString(_i_count) + "-" + _sqs, 0);

                    _tosql.ExecNonQuery(_sqs);

                }

                _erg.Close();
            } catch (Exception e) {
                ba.setLastException(e);

                Common.LogImpl("217104961", BA.ObjectToString(Common.LastException(ba)), 0);

                _fehler = BA.NumberToString(2);
            }
        }

        _ret.Put("Error", _fehler);

        _ret.Put("Count", (Object) (_i_count));

        return _ret;
    }

    /**
     * Starts the resumable copy. Attach, insert and detach all run synchronously inside this call;
     * only the finishing step after the 200 ms sleep runs later.
     */
    public static void _sql_to_sql_qsl(SQL _nachsql, String _qpfad, String _qdatei, String _squery, String _quelle) throws Exception {
        new ResumableSub_SQL_to_SQL_QSL(null, _nachsql, _qpfad, _qdatei, _squery, _quelle).resume(ba, null);
    }

    /**
     * Two-state machine: state 0 does the attach, insert and detach, then sleeps; state 1 just
     * marks the routine finished by setting state -1.
     */
    public static class ResumableSub_SQL_to_SQL_QSL extends BA.ResumableSub {
        public ResumableSub_SQL_to_SQL_QSL(b4j.udxlog_win.dbutils parent,
                                           SQL _nachsql, String _qpfad, String _qdatei, String _squery, String _quelle) {
            this.parent = parent;
            this._nachsql = _nachsql;
            this._qpfad = _qpfad;
            this._qdatei = _qdatei;
            this._squery = _squery;
            this._quelle = _quelle;
        }

        b4j.udxlog_win.dbutils parent;
        SQL _nachsql;
        String _qpfad;
        String _qdatei;
        String _squery;
        String _quelle;
        String _stmpquery = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = -1;
                        // Attaches the source file as schema qDB and builds an INSERT ... SELECT
                        // from qDB.log into `log`. Source ID goes to Quell_ID, and BandCng comes
                        // from the CASE. A Band ending in "m" is kept, a numeric value inside a
                        // listed range becomes that band name (14074 gives "20m"), and any other
                        // value stays unchanged. The WHERE text is `_squery` with its leading
                        // "SELECT * FROM log WHERE" removed, so `_squery` must be a condition in
                        // that form or on its own.
                        _nachsql.ExecNonQuery2("ATTACH DATABASE ? AS qDB", Common.ArrayToList(new Object[]{(Object) (File.Combine(_qpfad, _qdatei))}));
                        // BandCng erhält die aus der Frequenz umgesetzte Bandbezeichnung, Band bleibt wie in der Quelle
                        _stmpquery = ("INSERT INTO log \n" +
                                "      (Datum,Zeit,Call,Send,Recive,Band,Mode,vomBerg,zumBerg,Kommentar," +
                                "Quell_ID,GMA_Upload,QSL_SND,QSL_SND_Date,QSL_RCV,BandCng, Quelle)\n" +
                                "SELECT Datum,Zeit,Call,Send,Recive,Band,Mode,vomBerg,zumBerg,Kommentar,ID,GMA_Upload,QSL_SND," +
                                "QSL_SND_Date,QSL_RCV,\n" +
                                "CASE\n" +
                                "\tWHEN Band LIKE '%m' then Band\n" +
                                "\tWHEN CAST(Band as INT) >=1800 AND CAST(Band as INT) <=2000  THEN '160m'\n" +
                                "\tWHEN CAST(Band as INT) >=3500 AND CAST(Band as INT) <=3800  THEN '80m'\n" +
                                "\tWHEN CAST(Band as INT) >=5351 AND CAST(Band as INT) <=5366  THEN '60m'\n" +
                                "\tWHEN CAST(Band as INT) >=7000 AND CAST(Band as INT) <=7200  THEN '40m'\n" +
                                "\tWHEN CAST(Band as INT) >=10100 AND CAST(Band as INT) <=10150  THEN '30m'\n" +
                                "\tWHEN CAST(Band as INT) >=14000 AND CAST(Band as INT) <=14350  THEN '20m'\n" +
                                "\tWHEN CAST(Band as INT) >=18068 AND CAST(Band as INT) <=18168  THEN '17m'\n" +
                                "\tWHEN CAST(Band as INT) >=21000 AND CAST(Band as INT) <=21450  THEN '15m'\n" +
                                "\tWHEN CAST(Band as INT) >=24890 AND CAST(Band as INT) <=24990 THEN '12m'\n" +
                                "\tWHEN CAST(Band as INT) >=28000 AND CAST(Band as INT) <=29700  THEN '10m'\n" +
                                "\tWHEN CAST(Band as INT) >=50000 AND CAST(Band as INT) <=51000  THEN '6m'\n" +
                                "\tWHEN CAST(Band as INT) >=70150 AND CAST(Band as INT) <=72800  THEN '4m'\n" +
                                "\tWHEN CAST(Band as INT) >=144000 AND CAST(Band as INT) <=146000  THEN '2m'\n" +
                                "\tWHEN CAST(Band as INT) >=430000 AND CAST(Band as INT) <=440000  THEN '70cm'\n" +
                                "\tWHEN CAST(Band as INT) >=1240000 AND CAST(Band as INT) <=1300000  THEN '23cm'\n" +
                                "\tWHEN CAST(Band as INT) >=2320000 AND CAST(Band as INT) <=2450000  THEN '13cm'\n" +
                                "\tWHEN CAST(Band as INT) >=3400000 AND CAST(Band as INT) <=3475000  THEN '9cm'\n" +
                                "ELSE\n" +
                                "\tBand\n" +
                                "END BandChange,\n" + "?\n" +
                                "FROM qDB.log WHERE " + Common.SmartStringFormatter("", _squery.replace("SELECT * FROM log WHERE", "")) + "");
                        // The single "?" in the statement is bound to `_quelle`, which fills the
                        // Quelle column. The finally block detaches qDB even when the insert
                        // throws, so a later call can attach under the same alias again.
                        try {
                            _nachsql.ExecNonQuery2(_stmpquery, Common.ArrayToList(new Object[]{(Object) (Common.SmartStringFormatter("", _quelle))}));
                        } finally {
                            _nachsql.ExecNonQuery("DETACH DATABASE 'qDB'");
                        }
                        Common.Sleep(ba, this, 200);
                        this.state = 1;
                        return;
                    case 1:
                        this.state = -1;
                        break;
                }
            }
        }
    }

    /**
     * Builds "UPDATE [t] SET [field] = ? WHERE [k1] = ? AND ...". The new value is bound first and
     * the condition values follow in key order, matching the placeholders. An empty condition map
     * logs and returns, so this method never updates a whole table.
     */
    public static String _updaterecord(SQL _sql, String _table, String _field, Object _value, Map _where) throws Exception {
        StringBuilderWrapper _sb = null;
        int _i = 0;
        List _l = null;
        _sb = new StringBuilderWrapper();
        _sb.Initialize();
        _sb.Append("UPDATE [").Append(_table).Append("] SET [").Append(_field).Append("] = ? WHERE ");
        if (_where.getSize() == 0) {
            Common.LogImpl("215728646", "WhereFieldEquals map empty!", 0);
            return "";
        }
        _l = new List();
        _l.Initialize();
        _l.Add(_value);
        {
            final int step9 = 1;
            final int limit9 = (int) (_where.getSize() - 1);
            _i = 0;
            for (; _i <= limit9; _i = _i + step9) {

                if (_i > 0) {

                    _sb.Append(" AND ");

                }
                _sb.Append("[").Append(BA.ObjectToString(_where.GetKeyAt(_i))).Append("] = ?");

                _l.Add(_where.GetValueAt(_i));

            }
        }

        Common.LogImpl("215728657", "UpdateRecord: " + _sb.ToString(), 0);

        _sql.ExecNonQuery2(_sb.ToString(), _l);

        return "";
    }

    /**
     * Multi-field update: returns without running anything if either map is empty. Example: fields
     * {Band:"20m", Mode:"CW"} and where {Call:"X"} give "UPDATE [t] SET [Band]=?,[Mode]=? WHERE
     * [Call] = ?", with arguments bound in that same order.
     */
    public static String _updaterecord2(SQL _sql, String _table, Map _fields, Map _where) throws Exception {
        StringBuilderWrapper _sb = null;
        int _i = 0;
        List _l = null;
        _sb = new StringBuilderWrapper();
        _i = 0;
        if (_where.getSize() == 0) {
            Common.LogImpl("215794178", "WhereFieldEquals map empty!", 0);
            return "";
        }
        if (_fields.getSize() == 0) {
            Common.LogImpl("215794182", "Fields empty", 0);
            return "";
        }
        _sb.Initialize();
        _sb.Append("UPDATE [").Append(_table).Append("] SET ");
        _l = new List();
        _l.Initialize();
        {
            final int step7 = 1;
            final int limit7 = (int) (_fields.getSize() - 1);
            _i = 0;
            for (; _i <= limit7; _i = _i + step7) {

                // A comma follows every SET entry except the last, so the list runs straight into
                // " WHERE " with no trailing separator.
                if (_i != _fields.getSize() - 1) {

                    _sb.Append("[").Append(BA.ObjectToString(_fields.GetKeyAt(_i))).Append("]=?,");

                } else {

                    _sb.Append("[").Append(BA.ObjectToString(_fields.GetKeyAt(_i))).Append("]=?");

                }
                _l.Add(_fields.GetValueAt(_i));

            }
        }

        _sb.Append(" WHERE ");

        {
            final int step13 = 1;
            final int limit13 = (int) (_where.getSize() - 1);
            _i = 0;
            for (; _i <= limit13; _i = _i + step13) {

                if (_i > 0) {

                    _sb.Append(" AND ");

                }
                _sb.Append("[").Append(BA.ObjectToString(_where.GetKeyAt(_i))).Append("] = ?");

                // Condition values are appended after all field values, keeping the argument list
                // in placeholder order.
                _l.Add(_where.GetValueAt(_i));

            }
        }

        Common.LogImpl("215794207", "UpdateRecord: " + _sb.ToString(), 0);

        _sql.ExecNonQuery2(_sb.ToString(), _l);

        return "";
    }
}
