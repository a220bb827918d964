/*
 * Drives the setup page's download, import, list and lookup buttons and the elevation profile of
 * streckenprofil as a user would. Each job is checked in up to three places: the message box it
 * ends with, the rows of BergePos.db read directly through SQLite, and labels on the page. All
 * tests share one program instance started in startProgram and the setup page held in sp.
 * closeMessages presses away any dialog left open, so that message() in the next test returns only
 * its own job's box. Each test first deletes the rows matching its LIKE pattern, so reruns start
 * from the same table state.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.SQL;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The reference, GPX and elevation jobs against the stand-in server, started as a user starts them. */
class ReferenceJobsTest {
    /**
     * Holds main._setuppage once the program is started; every test sets and clicks the page's
     * controls through it.
     */
    static setuppage sp;

    @BeforeAll
    static void startProgram() throws Exception {
        Fx.run(() -> main.start(new String[0]));
        sp = main._setuppage;
    }

    @BeforeEach
    void closeMessages() throws Exception {
        // Pressing the first button of each open dialog clears boxes left by an earlier test,
        // which message() would otherwise return first.
        Fx.run(() -> messages().forEach(ReferenceJobsTest::press));
    }

    @Test
    void summitDownloadStoresTheAssociationAndLookupShowsIt() throws Exception {
        // Removing every row whose Berg starts with DL/AM- lets the download's rows be compared as
        // an exact list.
        delete("DL/AM-%");
        Fx.run(() -> {
            sp._txt_gma_prefix.setText("DL/AM");
            sp._btn_gipfel_laden_click();
        });
        assertEquals(text("txt_GPX_Fin_OK"), message());
        // The third summit carries a second reference after " ;", so an associated reference is
        // stored in the Berg column together with the summit.
        assertEquals(List.of("DL/AM-001|Zugspitze|JN57LK|2962", "DL/AM-002|Hochvogel|JN57FJ|2592",
                "DL/AM-003 ;DLFF-0002|Watzmann|JN67LN|2713"), rows("DL/AM-%"));

        // An unknown prefix ends with the error message and stores no rows.
        Fx.run(() -> {
            sp._txt_gma_prefix.setText("XX/ZZ");
            sp._btn_gipfel_laden_click();
        });
        assertTrue(message().startsWith(text("txt_GPX_Fin_Err")));
        assertEquals(List.of(), rows("XX/ZZ%"));

        Fx.run(() -> {
            sp._txt_refinfo.setText("DL/AM-003");
            sp._btn_refinfo_click();
        });
        // The label joins Berg, name, locator and height of the row stored above, in the form
        // "Berg: name / locator / height".
        Fx.until(() -> sp._lbl_refinfo.getText().equals("DL/AM-003 ;DLFF-0002: Watzmann / JN67LN / 2713"));
    }

    @Test
    void setupRefInfoShowsANewSummitAtOnceAndTextWithoutReferenceAsNotFound() throws Exception {
        // Deleting OE/SB-001 first means its expected label cannot come from a row left by an
        // earlier run; QWERTZ holds no reference and is shown after the not-found text.
        delete("OE/SB-001%");
        for (String[] c : new String[][] {{"OE/SB-001", "OE/SB-001: Hochkönig / JN67MK / 2941"},
                {"QWERTZ", text("txt_RefInfo_NotFound") + " QWERTZ"}}) {
            Fx.run(() -> {
                sp._txt_refinfo.setText(c[0]);
                sp._btn_refinfo_click();
            });
            Fx.until(() -> sp._lbl_refinfo.getText().equals(c[1]));
        }
    }

    @Test
    void listsFillTheComboAndUpdateStoresTheChosenEntry() throws Exception {
        // Each call gives a list index in spn_refliste, the entries expected in spn_refliste_ar,
        // the entry to update, a LIKE pattern and the rows expected afterwards; in the second
        // pattern each _ matches one character, so 11__ matches ids of four characters that start
        // with 11.
        list(0, List.of("DL", "OE"), "OE", "OE-000%", "OE-00021 ;OECA-K-0003|Burg Hochosterwitz|JN76FS|",
                "OE-00050 ;OECA-S-0001|Festung Hohensalzburg|JN67MT|", "OE-00077|Burg Kreuzenstein|JN88DJ|");
        list(1, List.of("DL", "OZ"), "OZ", "11__ ;DEN-%", "1121 ;DEN-046 ;DK0012|Rubjerg Knude Fyr|JO47VK|",
                "1124 ;DEN-051 ;DK0001|Skagen Fyr|JO57HR|", "1140 ;DEN-028 ;DK0026|Hammeren Fyr|JO75JH|");
        list(2, List.of("DL;Schleswig-Holstein", "DL;Hamburg", "PA;Noord-Holland", "PA;Zuid-Holland"),
                "DL;Schleswig-Holstein", "DL-M00%", "DL-M0012|Windmühle Charlotte|JO44XS|",
                "DL-M0014|Windmühle Amanda|JO44XP|");
    }

    /** Loads list index, checks its entries, updates the entry and checks the rows stored. */
    private static void list(int index, List<String> entries, String entry, String like, String... stored)
            throws Exception {
        delete(like);
        Fx.run(() -> {
            sp._spn_refliste._setselectedindex(index);
            sp._btn_liste_laden_click();
        });
        // A size above zero is the sign that the list for the chosen index has been loaded into
        // the entry combo.
        Fx.until(() -> sp._spn_refliste_ar._getsize() > 0);
        Fx.run(() -> {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < sp._spn_refliste_ar._getsize(); i++) items.add(sp._spn_refliste_ar._getitem(i));
            assertEquals(entries, items);
            // _indexof finds the entry by its text, so the check does not depend on the entry's
            // position.
            sp._spn_refliste_ar._setselectedindex(sp._spn_refliste_ar._indexof(entry));
            sp._btn_ref_update_click();
        });
        assertEquals(text("txt_GPX_Fin_OK"), message());
        // rows() returns rows in id order, so the expected rows must be given in ascending id
        // order.
        assertEquals(List.of(stored), rows(like));
    }

    @Test
    void gpxImportStoresTheWaypoint() throws Exception {
        Path dir = Files.createTempDirectory(Fx.HOME, "gpx");
        // one waypoint (xml2map gives it as a map, not a list), its height 0 stored as none
        Files.writeString(dir.resolve("einer.gpx"), "<gpx version=\"1.1\">\n"
                + "<wpt lat=\"47.2\" lon=\"11.2\"><ele>0</ele><name>TST/GP-004</name><cmt>Einzeln JN57NF</cmt></wpt>\n"
                + "</gpx>\n");
        delete("TST/GP-%");
        Fx.run(() -> sp._gpx_import(dir.toString(), "einer.gpx"));
        assertEquals(text("txt_GPX_Fin_OK"), message());
        // The cmt text "Einzeln JN57NF" is split: its locator goes to Loc and the remaining
        // "Einzeln " keeps its trailing space in Cmt, while Ele is left empty.
        assertEquals(List.of("TST/GP-004|Einzeln |JN57NF|"), rows("TST/GP-%"));
        // a track without waypoints stores nothing and still ends
        Files.writeString(dir.resolve("spur.gpx"), "<gpx version=\"1.1\">\n<trk><name>Spur</name></trk>\n</gpx>\n");
        Fx.run(() -> sp._gpx_import(dir.toString(), "spur.gpx"));
        assertEquals(text("txt_GPX_Fin_OK"), message());
    }

    @Test
    void gpxDownloadStoresTheWaypoints() throws Exception {
        delete("OE/TI-%");
        Fx.run(() -> {
            sp._txt_gpx_url.setText(StandIn.URL + "/gpx/summits_oe_ti.gpx");
            sp._btn_gpx_download_click();
        });
        assertEquals(text("txt_GPX_Fin_OK"), message());
        List<String> rows = rows("OE/TI-%");
        assertEquals(4, rows.size());
        assertTrue(rows.contains("OE/TI-004|Hafelekarspitze |JN57QG|2334"));
        // Besides the database rows, the download puts each summit's locator into
        // starter._liste_gma under its reference.
        Fx.run(() -> assertEquals("JN57QG", starter._liste_gma.Get("OE/TI-004")));

        Fx.run(() -> {
            sp._txt_gpx_url.setText(StandIn.URL + "/gpx/fehlt.gpx");
            sp._btn_gpx_download_click();
        });
        String msg = message();
        // A missing file gives an error message that carries the HTTP status 404; msg is also
        // passed as the failure text, so the actual message shows when the check fails.
        assertTrue(msg.startsWith(text("txt_GPX_Fin_Err")) && msg.contains("404"), msg);
    }

    @Test
    void databaseCheckShowsItsResult() throws Exception {
        Fx.run(() -> {
            sp._lbl_refinfo.setText("");
            sp._btn_cleandb_click();
            // The label is read right after the click with no wait, so the cleanup must have
            // finished by the time _btn_cleandb_click returns.
            assertEquals(main._loc._localize("txt_CleanDB_Fin"), sp._lbl_refinfo.getText());
            assertTrue(File.Exists(starter._pfad_service, "BergePos.db"));
        });
    }

    @Test
    void elevationProfileIsFetchedDrawnThenCached() throws Exception {
        streckenprofil p = main._page_streckenprofil;
        Fx.run(() -> {
            // Elevation.db must have no entry for this start and end yet, so the first drawing
            // cannot come from the cache.
            assertEquals(0, cachedProfiles());
            p._vlatd = 47.0123;
            p._vlond = 11.0456;
            p._zlatd = 47.3789;
            p._zlond = 11.4012;
            p._strecke = 49.1;
            p._winkel = 35;
            p._zeichneprofil();
        });
        // The chart label turning invisible is taken as the end of the drawing.
        Fx.until(() -> !p._lbl_chart.getVisible());
        assertEquals(1, Fx.call(ReferenceJobsTest::cachedProfiles));
        // drawn again with the server unreachable: the points come from Elevation.db
        String server = System.getProperty("stubs.server");
        int closed;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so requests to that stubs.server address fail.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("stubs.server", "http://127.0.0.1:" + closed);
        try {
            Fx.run(() -> {
                p._loescheprofil();
                p._zeichneprofil();
            });
            Fx.until(() -> !p._lbl_chart.getVisible());
        } finally {
            // Restoring the property in finally keeps a failed wait from leaving later tests
            // pointed at the closed port.
            System.setProperty("stubs.server", server);
        }
        // Still one cached row means the redraw added no duplicate entry.
        assertEquals(1, Fx.call(ReferenceJobsTest::cachedProfiles));
    }

    private static int cachedProfiles() throws Exception {
        if (!File.Exists(starter._pfad_service, "Elevation.db")) return 0;
        SQL sql = new SQL();
        sql.InitializeSQLite(starter._pfad_service, "Elevation.db", false);
        // The cache row is matched on the start latitude and end longitude only, compared as text,
        // so the values must equal the text the program stores for 47.0123 and 11.4012.
        String n = sql.ExecQuerySingleResult2("SELECT COUNT(*) FROM Elevation WHERE LatVon = ? AND LonZum = ?",
                Common.ArrayToList(new Object[] {"47.0123", "11.4012"}));
        sql.Close();
        return Integer.parseInt(n);
    }

    private static String text(String key) throws Exception {
        return Fx.call(() -> main._loc._localize(key));
    }

    /** The dialog panes of the message boxes now shown. */
    private static List<DialogPane> messages() {
        List<DialogPane> panes = new ArrayList<>();
        // Window.getWindows() is copied before the loop, so windows opening or closing meanwhile
        // do not disturb the iteration.
        for (Window w : new ArrayList<>(Window.getWindows())) {
            // Only windows that are showing and have a scene are searched; the .dialog-pane style
            // class finds the pane inside a message box's window.
            Node n = w.isShowing() && w.getScene() != null ? w.getScene().getRoot().lookup(".dialog-pane") : null;
            if (n instanceof DialogPane) panes.add((DialogPane) n);
        }
        return panes;
    }

    /**
     * Fires the first button type whatever its kind, which is enough to close a one-button message
     * box.
     */
    private static void press(DialogPane pane) {
        ((Button) pane.lookupButton(pane.getButtonTypes().get(0))).fire();
    }

    /** Waits for the job's message box, closes it with its button and returns its text. */
    private static String message() throws Exception {
        Fx.until(() -> !messages().isEmpty());
        return Fx.call(() -> {
            DialogPane pane = messages().get(0);
            press(pane);
            return pane.getContentText();
        });
    }

    /** "Berg|Cmt|Loc|Ele" of the rows of BergePos.db whose Berg is LIKE the pattern, in id order. */
    private static List<String> rows(String like) throws Exception {
        return Fx.call(() -> {
            List<String> rows = new ArrayList<>();
            // A missing database gives an empty list rather than an error, the same as a pattern
            // with no matching rows.
            if (!File.Exists(starter._pfad_service, "BergePos.db")) return rows;
            SQL sql = new SQL();
            sql.InitializeSQLite(starter._pfad_service, "BergePos.db", false);
            SQL.ResultSetWrapper rs = sql.ExecQuery2("SELECT Berg, Cmt, Loc, Ele FROM Berge WHERE Berg LIKE ? ORDER BY id",
                    Common.ArrayToList(new Object[] {like}));
            while (rs.NextRow())
                rows.add(rs.GetString("Berg") + "|" + rs.GetString("Cmt") + "|" + rs.GetString("Loc") + "|" + rs.GetString("Ele"));
            rs.Close();
            sql.Close();
            return rows;
        });
    }

    private static void delete(String like) throws Exception {
        Fx.run(() -> {
            // Nothing is deleted while the database file does not exist yet, so a test on a fresh
            // home folder starts without error.
            if (!File.Exists(starter._pfad_service, "BergePos.db")) return;
            SQL sql = new SQL();
            sql.InitializeSQLite(starter._pfad_service, "BergePos.db", false);
            sql.ExecNonQuery2("DELETE FROM Berge WHERE Berg LIKE ?", Common.ArrayToList(new Object[] {like}));
            sql.Close();
        });
    }
}
