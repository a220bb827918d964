/*
 * Exercises dbutils' SQLite helpers against throwaway database files: schema and version helpers,
 * record insert, update and delete, the in-memory, CSV, JSON, map and HTML result builders, and
 * the two log-copy routines. Every test body runs through Fx.run or Fx.call so the B4J objects are
 * touched on the FX thread. The module globals are set up once before any test, because the column
 * type constants, starter's log table query and the date format come from them. logDb builds the
 * same three-row log for most tests, and each test gives it its own file name.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.SQL;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class DbutilsTest {
    /**
     * The field is non-static, so JUnit creates a fresh directory for each test method; every
     * database file opened below lives there.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void globals() throws Exception {
        // The globals must exist before any dbutils call: the type constants such as _db_text and
        // starter._tablegenquery come from _process_globals. The date format is set before
        // servicemodul._datumformatservice runs, and the day.month.year strings asserted later
        // depend on it.
        Fx.run(() -> {
            dbutils._process_globals();
            starter._process_globals();
            servicemodul._process_globals();
            DateTime.setDateFormat("dd.MM.yyyy");
            servicemodul._datumformatservice();
        });
    }

    private SQL open(String file) throws Exception {
        SQL sql = new SQL();
        // The final true lets SQLite create the file when it does not exist yet.
        sql.InitializeSQLite(dir.toString(), file, true);
        return sql;
    }

    private static Map map(Object... kv) {
        // Keys and values alternate in the argument list, so map("Ref", type) is one entry.
        return Common.createMap(kv);
    }

    private static List list(Object... items) {
        return Common.ArrayToList(items);
    }

    /** A log table (starter's schema) with three QSOs; the second has no comment. */
    private SQL logDb(String file) throws Exception {
        SQL sql = open(file);
        sql.ExecNonQuery(starter._tablegenquery);
        // The first row's Kommentar holds tagged fields, which the HTML log output later renders
        // as "hi, JN58TD".
        sql.ExecNonQuery("INSERT INTO log (Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar)"
                + " VALUES ('20240315', '10:05', 'DL1AB', '59', '57', '20m', 'CW', 'DL/AL-001', 'OE/TI-002',"
                + " '<comment:2>hi<gridsquare:6>JN58TD')");
        // Kommentar is left out on purpose, so it stays NULL; later tests rely on it for
        // NULL-as-empty output and for the IS NOT NULL filter.
        sql.ExecNonQuery("INSERT INTO log (Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg)"
                + " VALUES ('20240316', '11:00', 'DL2CD', '55', '59', '40m', 'SSB', '', '')");
        // Band holds a kHz frequency instead of a band name for the band-conversion check, and the
        // doubled quote stores a single apostrophe.
        sql.ExecNonQuery("INSERT INTO log (Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar)"
                + " VALUES ('20240317', '12:30', 'OE3EF', '57', '55', '14074', 'FT8', '', '', 'it''s plain')");
        return sql;
    }

    @Test
    void schemaHelpersCreateTablesColumnsAndVersion() throws Exception {
        Fx.run(() -> {
            SQL sql = open("schema.db");
            // The last argument names the primary key column; the second insert with the same Ref
            // fails, which proves it.
            dbutils._createtable(sql, "Refs", map("Ref", dbutils._db_text, "Hoehe", dbutils._db_integer), "Ref");
            assertTrue(dbutils._dbtableexists(sql, "Refs"));
            assertFalse(dbutils._dbtableexists(sql, "Nope"));
            sql.ExecNonQuery("INSERT INTO Refs VALUES ('DL/AL-001', 1200)");
            assertThrows(Exception.class, () -> sql.ExecNonQuery("INSERT INTO Refs VALUES ('DL/AL-001', 1)"),
                    "Ref is the primary key");

            // existing columns are left alone, missing ones added with their type
            dbutils._addcolumnstotable(sql, "Refs", map("Hoehe", dbutils._db_integer, "Lat", dbutils._db_real));
            dbutils._addcolumntotable(sql, "Refs", "Name", dbutils._db_text);
            // Adding an existing column a second time must pass silently rather than raise a
            // duplicate-column error.
            dbutils._addcolumntotable(sql, "Refs", "Name", dbutils._db_text);
            assertTrue(dbutils._existcolumnintable(sql, "Refs", "Lat"));
            assertTrue(dbutils._existcolumnintable(sql, "Refs", "Name"));
            assertFalse(dbutils._existcolumnintable(sql, "Refs", "Lon"));
            assertEquals("REAL", sql.ExecQuerySingleResult("SELECT type FROM pragma_table_info('Refs') WHERE name='Lat'"));

            // Before _setdbversion is called, the version reads back as 1.
            assertEquals(1, dbutils._getdbversion(sql), "a new database starts at version 1");
            dbutils._setdbversion(sql, 3);
            assertEquals(3, dbutils._getdbversion(sql));

            dbutils._droptable(sql, "Refs");
            assertFalse(dbutils._dbtableexists(sql, "Refs"));
            sql.Close();
        });
    }

    @Test
    void recordHelpersInsertUpdateAndDelete() throws Exception {
        Fx.run(() -> {
            SQL sql = open("records.db");
            sql.ExecNonQuery("CREATE TABLE t (Call TEXT, Band TEXT, Mode TEXT)");
            // _insertmaps takes a List of the underlying Java maps, hence getObject on each
            // wrapper.
            dbutils._insertmaps(sql, "t", list(map("Call", "DL1AB", "Band", "20m", "Mode", "CW").getObject(),
                    map("Call", "DL1AB", "Band", "40m", "Mode", "CW").getObject(),
                    map("Call", "OE3EF", "Band", "40m", "Mode", "SSB").getObject()));
            assertEquals("3", sql.ExecQuerySingleResult("SELECT count(*) FROM t"));

            Map same = map("Call", "X", "Band", "2m", "Mode", "FM");
            // The same map object twice leaves the count at 3, so neither row is inserted, not
            // just the duplicate.
            dbutils._insertmaps(sql, "t", list(same.getObject(), same.getObject()));
            assertEquals("3", sql.ExecQuerySingleResult("SELECT count(*) FROM t"), "the same map twice is refused");
            // The second map names a column that does not exist. The exception escapes, and the
            // unchanged count shows that the first, valid row was rolled back with it.
            assertThrows(Exception.class, () -> dbutils._insertmaps(sql, "t",
                    list(map("Call", "A1").getObject(), map("Nope", "x").getObject())), "a failed insert is reported");
            assertEquals("3", sql.ExecQuerySingleResult("SELECT count(*) FROM t"), "and the whole batch rolled back");

            // All where-map pairs must match, so only the 40m row of that call changes and the 20m
            // row keeps CW.
            dbutils._updaterecord(sql, "t", "Mode", "FT8", map("Call", "DL1AB", "Band", "40m"));
            assertEquals("FT8", sql.ExecQuerySingleResult("SELECT Mode FROM t WHERE Call='DL1AB' AND Band='40m'"));
            assertEquals("CW", sql.ExecQuerySingleResult("SELECT Mode FROM t WHERE Call='DL1AB' AND Band='20m'"));
            // _updaterecord2 sets every field of the first map, here Band and Mode, on rows
            // matching the second map.
            dbutils._updaterecord2(sql, "t", map("Band", "30m", "Mode", "RTTY"), map("Call", "OE3EF"));
            assertEquals("30m|RTTY", sql.ExecQuerySingleResult("SELECT Band || '|' || Mode FROM t WHERE Call='OE3EF'"));

            dbutils._deleterecord(sql, "t", map("Call", "DL1AB", "Band", "20m"));
            assertEquals("2", sql.ExecQuerySingleResult("SELECT count(*) FROM t"));
            // An empty where map must not turn into an unconditional DELETE.
            dbutils._deleterecord(sql, "t", map());
            assertEquals("2", sql.ExecQuerySingleResult("SELECT count(*) FROM t"), "an empty where map deletes nothing");
            // DeleteRecordNeu leaves out empty values: only Call is a condition here
            dbutils._deleterecordneu(sql, "t", map("Call", "OE3EF", "Band", ""));
            // If the empty Band had been kept as a condition, the other call's row would not match
            // and would remain; only one call is left.
            assertEquals("DL1AB", sql.ExecQuerySingleResult("SELECT group_concat(Call) FROM t"));
            sql.Close();
        });
    }

    @Test
    void memoryTablesReturnRowsWithNullsAsEmptyText() throws Exception {
        Fx.run(() -> {
            SQL sql = logDb("mem.db");
            // Each row comes back as a String array. The NULL Kommentar of the second row becomes
            // "", and a maxRows of 0 means no limit.
            List rows = dbutils._executememorytable(sql, "SELECT Call, Kommentar FROM log ORDER BY id", null, 0);
            assertEquals(3, rows.getSize());
            assertArrayEquals(new String[]{"DL2CD", ""}, (String[]) rows.Get(1));
            // A maxRows of 2 stops after two rows.
            assertEquals(2, dbutils._executememorytable(sql, "SELECT Call FROM log", null, 2).getSize());
            // The third argument supplies the values for the ? placeholders.
            List one = dbutils._executememorytable(sql, "SELECT Band FROM log WHERE Call = ?", new String[]{"OE3EF"}, 0);
            assertArrayEquals(new String[]{"14074"}, (String[]) one.Get(0));

            // The _1 variant keeps only the first column, as a flat list of strings.
            assertEquals(java.util.List.of("DL1AB", "DL2CD", "OE3EF"),
                    dbutils._executememorytable_1(sql, "SELECT Call FROM log ORDER BY id", null, 0).getObject());

            List into = list((Object) new String[]{"before"});
            // _add appends to the list passed in, so one existing entry plus three rows gives 4,
            // with the last row at index 3.
            dbutils._executememorytable_add(sql, "SELECT Call, Mode FROM log ORDER BY id", null, 0, into);
            assertEquals(4, into.getSize());
            assertArrayEquals(new String[]{"OE3EF", "FT8"}, (String[]) into.Get(3));

            // The Datum column's stored yyyyMMdd text comes back in day.month.year form, while the
            // other columns pass through, NULL still as "".
            List dated = dbutils._executememorytable_datum(sql, "SELECT Datum, Call, Kommentar FROM log ORDER BY id", null, (byte) 0, 0);
            assertArrayEquals(new String[]{"16.03.2024", "DL2CD", ""}, (String[]) dated.Get(1));

            // The first element is the header line joined with the separator. A NULL value leaves
            // nothing after ";", and the apostrophe is not quoted.
            List csv = dbutils._executememorytable_csv(sql, "SELECT Call, Kommentar FROM log ORDER BY id", null, 0, ";");
            assertEquals(java.util.List.of("Call;Kommentar", "DL1AB;<comment:2>hi<gridsquare:6>JN58TD", "DL2CD;",
                    "OE3EF;it's plain"), csv.getObject());
            // With maxRows 2 the result has three elements: the header plus two data rows.
            assertEquals(java.util.List.of("Call", "DL1AB", "DL2CD"),
                    dbutils._executememorytable_csv(sql, "SELECT Call FROM log ORDER BY id", null, 2, ";").getObject(),
                    "maxRows counts data rows, not the header");
            sql.Close();
        });
    }

    @Test
    void jsonAndMapOutput() throws Exception {
        Fx.run(() -> {
            SQL sql = logDb("json.db");
            // The type list is matched to the columns in order: INTEGER yields a Long and REAL a
            // Double, so the stored "55" of Send comes out as 55.0. The rows sit in a list under
            // "root".
            Map json = dbutils._executejson(sql, "SELECT Call, id, Send FROM log ORDER BY id", null, 2,
                    list("TEXT", "INTEGER", "REAL"));
            @SuppressWarnings("unchecked")
            java.util.List<java.util.Map<Object, Object>> root = (java.util.List<java.util.Map<Object, Object>>) json.Get("root");
            assertEquals(2, root.size());
            assertEquals(java.util.Map.of("Call", "DL2CD", "id", 2L, "Send", 55.0), root.get(1));

            Map m = dbutils._executemap(sql, "SELECT Call, Kommentar, vomBerg FROM log WHERE id = ?", new String[]{"2"});
            // Keys come back lowercased and NULL columns as "".
            assertEquals(java.util.Map.of("call", "DL2CD", "kommentar", "", "vomberg", ""), m.getObject());
            // With no matching row the map is left uninitialized, not merely empty.
            assertFalse(dbutils._executemap(sql, "SELECT Call FROM log WHERE id = 99", null).IsInitialized(),
                    "no row gives an uninitialized map");
            sql.Close();
        });
    }

    @Test
    void htmlTablesHideLastColumnAndFormatDatesAndComments() throws Exception {
        Fx.run(() -> {
            SQL sql = logDb("html.db");
            // The last selected column becomes a hidden col_hid column whose cells are written
            // empty. Rows alternate, and the first data row carries class odd.
            String html = dbutils._executehtml(sql, "SELECT Call, Band, id FROM log ORDER BY id", null, 2, false);
            assertTrue(html.contains("<style type='text/css'>" + dbutils._htmlcss + "</style>"));
            assertTrue(html.contains("<tr>\n<th>Call</th><th>Band</th><th id='col_hid'>id</th></tr>"));
            assertTrue(html.contains("<tr class='odd'><td>DL1AB</td><td>20m</td><td id='col_hid'></td></tr>"));
            assertTrue(html.contains("<tr><td>DL2CD</td><td>40m</td><td id='col_hid'></td></tr>"));
            assertFalse(html.contains("OE3EF"), "maxRows 2");
            // With true, the first column's value is wrapped in a link.
            String linked = dbutils._executehtml(sql, "SELECT Call, id FROM log WHERE id = 3", null, 0, true);
            assertTrue(linked.contains("<td><a href='http://0.1.com'>OE3EF</a></td>"));

            // The date and both reference columns are marked col_nowarp, and the date is
            // reformatted. The tagged comment is shown as its values joined by ", ". Two hidden
            // columns follow: id, and Full Comment, which holds a plain comment.
            String log = dbutils._executehtmldatum(sql, "SELECT Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg,"
                    + " zumBerg, Kommentar, id FROM log WHERE Kommentar IS NOT NULL ORDER BY id", null, 0, false, (byte) 0);
            assertTrue(log.contains("<th id='col_nowarp'>Datum</th><th>Zeit</th>"));
            assertTrue(log.contains("<th id='col_nowarp'>vomBerg</th><th id='col_nowarp'>zumBerg</th><th>Kommentar</th>"
                    + "<th id='col_hid'>id</th><th id='col_hid'>Full Comment</th>"));
            assertTrue(log.contains("<tr class='odd'><td id='col_nowarp'>15.03.2024</td><td>10:05</td><td>DL1AB</td>"));
            assertTrue(log.contains("<td id='col_nowarp'>DL/AL-001</td><td id='col_nowarp'>OE/TI-002</td><td>hi, JN58TD</td>"));
            assertTrue(log.endsWith("<td id='col_hid'>it's plain</td></tr>\n</table></body></html>"),
                    "a plain comment goes into the hidden Full Comment column");
            // Sorting in descending order puts the plain-comment row first, so the check shows
            // that its Full Comment value is not carried into the following tagged row.
            String desc = dbutils._executehtmldatum(sql, "SELECT Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg,"
                    + " zumBerg, Kommentar, id FROM log WHERE Kommentar IS NOT NULL ORDER BY id DESC", null, 0, false, (byte) 0);
            assertTrue(desc.endsWith("<td>hi, JN58TD</td><td id='col_hid'></td><td id='col_hid'></td></tr>\n</table></body></html>"),
                    "an ADIF row after a plain one does not get that row's Full Comment");
            sql.Close();
        });
    }

    @Test
    void sqlToSqlCopiesLogRowsWithSource() throws Exception {
        Fx.run(() -> {
            SQL from = logDb("from.db");
            SQL to = open("to.db");
            to.ExecNonQuery(starter._tablegenquery);
            // The target needs Quelle and Quell_ID columns to receive the source name and the old
            // id.
            dbutils._addcolumnstotable(to, "log", map("Quelle", "TEXT", "Quell_ID", "TEXT"));
            // Taking id 1 in the target forces the copies onto new ids 2 and 3, which tells them
            // apart from the source ids.
            to.ExecNonQuery("INSERT INTO log (Call) VALUES ('FIRST')");

            // The result map reports Error "0" and the number of rows copied, here two because the
            // row without a comment is filtered out.
            Map r = dbutils._sql_to_sql(from, to, "SELECT * FROM log WHERE Call <> 'DL2CD'", "from.db");
            assertEquals(java.util.Map.of("Error", "0", "Count", 2), r.getObject());
            List rows = dbutils._executememorytable(to, "SELECT id, Datum, Call, Kommentar, Quelle, Quell_ID FROM log ORDER BY id", null, 0);
            assertEquals(3, rows.getSize());
            assertArrayEquals(new String[]{"2", "20240315", "DL1AB", "<comment:2>hi<gridsquare:6>JN58TD", "from.db", "1"},
                    (String[]) rows.Get(1), "new id in the target, the old id kept as Quell_ID");
            assertArrayEquals(new String[]{"3", "20240317", "OE3EF", "it's plain", "from.db", "3"}, (String[]) rows.Get(2));

            // An empty query copies all three rows, and an empty source name leaves Quelle without
            // a value.
            assertEquals(java.util.Map.of("Error", "0", "Count", 3), dbutils._sql_to_sql(from, to, "", "").getObject(),
                    "an empty query copies the whole log");
            assertEquals("", to.ExecQuerySingleResult("SELECT IFNULL(max(Quelle), '') FROM log WHERE id > 3"),
                    "no source given: Quelle stays empty");

            // A query on a missing table gives Error "1" and a count of 0.
            assertEquals(java.util.Map.of("Error", "1", "Count", 0),
                    dbutils._sql_to_sql(from, to, "SELECT * FROM nolog", "x").getObject());
            Map more = map("A1", "TEXT", "A2", "TEXT", "A3", "TEXT", "A4", "TEXT", "A5", "TEXT", "A6", "TEXT");
            // Six more columns in both logs make the copied row wider; the copy must still work
            // with 21 columns.
            dbutils._addcolumnstotable(from, "log", more);
            dbutils._addcolumnstotable(to, "log", more);
            assertEquals(java.util.Map.of("Error", "0", "Count", 1),
                    dbutils._sql_to_sql(from, to, "SELECT * FROM log WHERE id = 2", "x").getObject(), "21 columns");
            to.ExecNonQuery("DROP TABLE log");
            // With the target table gone the query still succeeds but the insert fails, which is
            // reported as Error "2", distinct from the query failure.
            assertEquals("2", dbutils._sql_to_sql(from, to, "", "x").Get("Error"), "a failed insert");
            from.Close();
            to.Close();
        });
    }

    @Test
    void sqlToSqlQslAttachesAndCopiesWithBandNames() throws Exception {
        // The source is created and closed first, because _sql_to_sql_qsl attaches it by directory
        // and file name instead of taking an open connection.
        Fx.run(() -> logDb("quelle.db").Close());
        // Fx.call hands the open target back, so later steps can query it from separate FX calls.
        SQL to = Fx.call(() -> {
            SQL t = open("ziel.db");
            t.ExecNonQuery(starter._tablegenquery);
            dbutils._addcolumnstotable(t, "log", map("Quelle", "TEXT", "Quell_ID", "TEXT", "BandCng", "TEXT"));
            // Rows matching the query are copied from the attached file, with Quelle set to the
            // last argument and BandCng filled with a band name.
            dbutils._sql_to_sql_qsl(t, dir.toString(), "quelle.db", "SELECT * FROM log WHERE Call <> 'DL2CD'", "QSL");
            return t;
        });
        List rows = Fx.call(() -> dbutils._executememorytable(to,
                "SELECT Call, Band, BandCng, Quelle, Quell_ID FROM log ORDER BY id", null, 0));
        assertEquals(2, rows.getSize());
        assertArrayEquals(new String[]{"DL1AB", "20m", "20m", "QSL", "1"}, (String[]) rows.Get(0));
        // Band keeps the stored frequency; only BandCng holds the converted name.
        assertArrayEquals(new String[]{"OE3EF", "14074", "20m", "QSL", "3"}, (String[]) rows.Get(1),
                "a kHz frequency becomes its band name");

        assertThrows(Exception.class, () -> Fx.run(() -> dbutils._sql_to_sql_qsl(to, dir.toString(), "quelle.db",
                "SELECT * FROM log WHERE Nope = 1", "QSL")));
        // the source is detached again, also after a failed copy, so a second copy can attach it
        Fx.run(() -> dbutils._sql_to_sql_qsl(to, dir.toString(), "quelle.db", "SELECT * FROM log WHERE Call = 'DL2CD'", "QSL"));
        // A count of 3 shows that the second attach and copy worked after the failed one.
        assertEquals("3", Fx.call(() -> to.ExecQuerySingleResult("SELECT count(*) FROM log")));
        Fx.run(to::Close);
    }
}
