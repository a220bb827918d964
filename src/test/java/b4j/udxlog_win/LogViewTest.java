/*
 * Drives the log view, its filter page and the log check through the running program's own
 * buttons, dialogs and WebView. Each test rewrites today's log file with writeLog, opens the view
 * or starts the check from the main page, then waits until the WebView table shows the expected
 * Call column. Message boxes are found among the open windows by their text and closed by pressing
 * a named button. Every log check is waited out with awaitCheckEnd, because the next run expects
 * no check running and the file released.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.SQL;
import javafx.concurrent.Worker;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Labeled;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;
import javafx.scene.web.WebEngine;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;

/** The log view page, its filter page and the log check, driven through the program's buttons. */
class LogViewTest {
    /**
     * The calls of the first test's log in the order the view lists them, sorted by date and time
     * rather than by insert order: HB9CC at 20240105 1100 comes before F1AAA on the 6th.
     */
    private static final String ALL = "DL1ABC,OE5XYZ,HB9CC,F1AAA,G4BBB";

    @BeforeAll
    static void startProgram() throws Exception {
        Fx.run(() -> main.start(new String[0]));
    }

    /** Replaces the rows of today's log file: Datum, Zeit, Call, Band, Mode, vomBerg, zumBerg, GMA_Upload, QSL_SND. */
    private static String writeLog(String[]... rows) throws Exception {
        return Fx.call(() -> {
            String file = servicemodul._gendateiname();
            SQL sql = new SQL();
            sql.InitializeSQLite(main._setuppage._varlogpfad, file, true);
            // Both tables are dropped before the table is created again, so rows and check results
            // of an earlier test do not survive in the shared day file.
            sql.ExecNonQuery("DROP TABLE IF EXISTS log");
            sql.ExecNonQuery("DROP TABLE IF EXISTS LogCheck");
            sql.ExecNonQuery(starter._tablegenquery);
            for (String[] r : rows)
                sql.ExecNonQuery2("INSERT INTO log (Datum, Zeit, Call, Band, Mode, vomBerg, zumBerg, GMA_Upload, QSL_SND,"
                        + " Send, Recive, Kommentar) VALUES (?,?,?,?,?,?,?,?,?,'59','59','')", Common.ArrayToList(r));
            sql.Close();
            return file;
        });
    }

    private static String[] row(String... v) {
        // Pads the values to the nine insert columns with empty strings: seven values leave
        // GMA_Upload and QSL_SND as "". More than nine values would make Arrays.fill throw.
        String[] r = java.util.Arrays.copyOf(v, 9);
        java.util.Arrays.fill(r, v.length, 9, "");
        return r;
    }

    /** The Call column of the rows the log view shows, comma-joined; "" while loading (FX thread). */
    private static String shownCalls() {
        // Returns "" before the page has finished loading or when the script fails, so callers
        // keep polling instead of seeing an error.
        if (!main._page_logview._webview1.IsInitialized()) return "";
        WebEngine engine = main._page_logview._webview1.getObject().getEngine();
        if (engine.getLoadWorker().getState() != Worker.State.SUCCEEDED) return "";
        try {
            // Row 0 is the header, and cell 2 of every later row holds the Call.
            return (String) engine.executeScript("(function(){var r=document.querySelectorAll('tr'),a=[];"
                    + "for(var i=1;i<r.length;i++)a.push(r[i].cells[2].textContent);return a.join(',');})()");
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void awaitCalls(String expected) throws Exception {
        // When polling times out, the single assertEquals afterwards reports the expected and the
        // shown list instead of a plain timeout.
        try {
            Fx.until(() -> expected.equals(shownCalls()));
        } catch (AssertionError e) {
            assertEquals(expected, Fx.call(LogViewTest::shownCalls));
        }
    }

    private static void fire(Object node) throws Exception {
        Fx.run(() -> ((javafx.scene.control.ButtonBase) node).fire());
    }

    private static Scene scene(Object page) {
        return b4xpages._getnativeparent(page).stage.getScene();
    }

    /** Waits for a message box containing the text, presses its button with that label, returns its text. */
    private static String press(String contains, String button) throws Exception {
        Fx.until(() -> pane(contains, button) != null);
        return Fx.call(() -> {
            DialogPane p = pane(contains, button);
            // Buttons are matched by their exact label; the content text is read from the pane
            // after the press.
            for (ButtonType t : p.getButtonTypes())
                if (t.getText().equals(button)) ((Button) p.lookupButton(t)).fire();
            return p.getContentText();
        });
    }

    private static DialogPane pane(String contains, String button) {
        // The window list is copied because a press can close a window during the loop; windows
        // not showing or without a scene are skipped.
        for (Window w : new ArrayList<>(Window.getWindows())) {
            Node n = w.isShowing() && w.getScene() != null ? w.getScene().getRoot().lookup(".dialog-pane") : null;
            if (n instanceof DialogPane && ((DialogPane) n).getContentText().contains(contains)
                    && ((DialogPane) n).getButtonTypes().stream().anyMatch(t -> t.getText().equals(button)))
                return (DialogPane) n;
        }
        return null;
    }

    /**
     * In check mode Weiter and Abbruch are shown and the filter button is hidden; outside it, the
     * reverse.
     */
    private static void checkMode(boolean on) throws Exception {
        Fx.run(() -> {
            logview page = main._page_logview;
            assertEquals(on, page._btn_weiter.getVisible());
            assertEquals(on, page._btn_abbruch.getVisible());
            assertEquals(!on, page._btn_filter.getVisible());
        });
    }

    @Test
    void viewListsTheLogAndTheFilterPageFiltersIt() throws Exception {
        writeLog(row("20240105", "1000", "DL1ABC", "20M", "CW", "DL/AM-001", ""),
                row("20240105", "1010", "OE5XYZ", "40M", "SSB", "DL/AM-001", ""),
                row("20240106", "0900", "F1AAA", "40M", "CW", "DL/AM-001", ""),
                row("20240107", "0800", "G4BBB", "20M", "CW", "DL/AM-001", ""),
                row("20240105", "1100", "HB9CC", "20M", "CW", "DM/BW-001", ""));
        fire(Fx.call(() -> scene(b4xpages._mainpage()).lookup("#btn_LogView")));
        awaitCalls(ALL);
        logview page = main._page_logview;
        Fx.run(() -> {
            assertEquals(servicemodul._gendateiname(), page._vartoopenfile);
            assertEquals(main._setuppage._varlogpfad, page._vartoopenphat);
        });

        // the filter page: summit, mode and a date range, then Anwenden
        fire(Fx.call(() -> page._btn_filter.getObject()));
        tablogfilter f = Fx.call(() -> (tablogfilter) b4xpages._getpage("LogFilter"));
        Fx.run(() -> {
            assertTrue(b4xpages._getnativeparent(f).stage.isShowing());
            f._spn_vomberg._setselectedindex(f._spn_vomberg._indexof("DL/AM-001"));
            f._spn_mode._setselectedindex(f._spn_mode._indexof("CW"));
            f._spn_flt_von._setselectedindex(f._spn_flt_von._indexof(">="));
            // The date combos list dates formatted by the program, so the raw value is formatted
            // the same way to find its index, while the filter keeps the raw yyyyMMdd text.
            f._spn_datum._setselectedindex(f._spn_datum._indexof(servicemodul._datumformatieren("20240105")));
            f._spn_flt_bis._setselectedindex(f._spn_flt_bis._indexof("<="));
            f._spn_bisdatum._setselectedindex(f._spn_bisdatum._indexof(servicemodul._datumformatieren("20240106")));
            f._btn_anwenden.getObject().fire();
            // Each part is checked on its own, so only their presence is fixed, not their order or
            // how they are joined.
            for (String part : new String[] {"vomBerg LIKE 'DL/AM-001%'", "Mode='CW'", "Datum>='20240105'", "Datum<='20240106'"})
                assertTrue(starter._varfilter.contains(part), starter._varfilter);
        });
        // Traced: DL/AM-001 with CW from the 5th to the 6th leaves DL1ABC and F1AAA; OE5XYZ is
        // SSB, G4BBB is on the 7th and HB9CC is on DM/BW-001.
        awaitCalls("DL1ABC,F1AAA");

        // the switch, turned by the user: off lists all, on filters again
        CheckBox sw = Fx.call(() -> (CheckBox) scene(page).lookup("#switch_Filter .check-box"));
        fire(sw);
        awaitCalls(ALL);
        fire(sw);
        awaitCalls("DL1ABC,F1AAA");

        // Clear filter (the view follows with Anwenden)
        fire(Fx.call(() -> f._btn_clearfilter.getObject()));
        fire(Fx.call(() -> f._btn_anwenden.getObject()));
        awaitCalls(ALL);

        // bands chosen in the band dialog: all are offered chosen, 40M is taken out
        fire(Fx.call(() -> f._btn_band.getObject()));
        Fx.run(() -> {
            Scene s = scene(f);
            // CSS is applied first so lookupAll finds the list items; the primary-button
            // MOUSE_CLICKED event with click count 1 toggles the 40M item, and dialogbutton-1 then
            // closes the dialog with that choice.
            s.getRoot().applyCss();
            Node item = s.getRoot().lookupAll(".clv-item").stream()
                    .filter(n -> "40M".equals(((Labeled) n).getText())).findFirst().orElseThrow();
            Event.fireEvent(item, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, true, false, false, null));
            ((Button) s.lookup("#dialogbutton-1")).fire();
        });
        Fx.until(() -> starter._varfilter.contains("Band='20M'"));
        assertFalse(Fx.call(() -> starter._varfilter).contains("40M"));

        // Cancel in the band dialog keeps the choice (the filter is built anew after it)
        fire(Fx.call(() -> f._btn_band.getObject()));
        Fx.run(() -> {
            // "-" marks the filter as not yet rebuilt, so the wait below ends only once closing
            // the dialog has produced a new filter; its exact text "Band='20M' " shows that the
            // earlier choice was kept.
            starter._varfilter = "-";
            ((Button) scene(f).lookup("#dialogbutton-3")).fire();
        });
        Fx.until(() -> !starter._varfilter.equals("-"));
        Fx.run(() -> assertEquals("Band='20M' ", starter._varfilter));
        fire(Fx.call(() -> f._btn_anwenden.getObject()));
        // Only the 20M rows remain, in date order.
        awaitCalls("DL1ABC,HB9CC,G4BBB");

        // reopened, the page shows the chosen band once, and the filter holds it once
        fire(Fx.call(() -> page._btn_filter.getObject()));
        fire(Fx.call(() -> f._btn_anwenden.getObject()));
        Fx.run(() -> {
            assertEquals("20M", f._btn_band.getObject().getText());
            // Counting split parts shows that the band condition appears exactly once after
            // reopening, not once per visit.
            assertEquals(1, starter._varfilter.split("Band=", -1).length - 1, starter._varfilter);
        });
        awaitCalls("DL1ABC,HB9CC,G4BBB");
    }

    @Test
    void filterCombosOfTheLayoutNarrowTheViewAndShowTheirOperators() throws Exception {
        // each of the last three rows fails one of S2S, GMA uploaded and QSL sent "Y"
        writeLog(row("20240105", "1000", "DL1ABC", "20M", "CW", "DL/AM-001", "OE/OO-001", "20240105", "Y"),
                row("20240105", "1010", "OE5XYZ", "20M", "CW", "DL/AM-001", "", "20240105", "Y"),
                row("20240105", "1020", "F1AAA", "20M", "CW", "DL/AM-001", "OE/OO-001", "", "Y"),
                row("20240105", "1030", "G4BBB", "20M", "CW", "DL/AM-001", "OE/OO-001", "20240105", "N"));
        fire(Fx.call(() -> scene(b4xpages._mainpage()).lookup("#btn_LogView")));
        awaitCalls("DL1ABC,OE5XYZ,F1AAA,G4BBB");
        fire(Fx.call(() -> main._page_logview._btn_filter.getObject()));
        tablogfilter f = Fx.call(() -> (tablogfilter) b4xpages._getpage("LogFilter"));
        fire(Fx.call(() -> f._btn_clearfilter.getObject()));
        Fx.run(() -> {
            f._spn_bzb_filter._setselectedindex(f._spn_bzb_filter._indexof("S2S"));
            f._spn_gma_upload._setselectedindex(f._spn_gma_upload._indexof("hochgeladen"));
            f._spn_flt_qsl_send._setselectedindex(f._spn_flt_qsl_send._indexof("Y; ja"));
            f._spn_flt_von._setselectedindex(f._spn_flt_von._indexof(">="));
            f._spn_flt_bis._setselectedindex(f._spn_flt_bis._indexof("<="));
            f._btn_anwenden.getObject().fire();
            Scene s = scene(f);
            // CSS and layout are run so that the combos' list cells hold Text nodes the lookups
            // below can read.
            s.getRoot().applyCss();
            s.getRoot().layout();
            // the operators as shown in the combos' fields
            assertEquals(">=", ((Text) s.lookup("#spn_flt_von > .combo-box > .list-cell > .text")).getText());
            assertEquals("<=", ((Text) s.lookup("#spn_flt_bis > .combo-box > .list-cell > .text")).getText());
        });
        // Only DL1ABC meets all three conditions: OE5XYZ has no zumBerg, F1AAA no GMA_Upload date
        // and G4BBB has QSL_SND "N".
        awaitCalls("DL1ABC");

        // a date picked by the user warns only while a filter is set; the empty entries are none
        Fx.run(() -> {
            f._spn_bzb_filter._setselectedindex(0);
            f._spn_gma_upload._setselectedindex(0);
            f._spn_flt_qsl_send._setselectedindex(0);
            // The inner ComboBox is selected directly, as a user pick would be, rather than
            // through _setselectedindex.
            ComboBox<?> datum = (ComboBox<?>) scene(f).lookup("#spn_Datum > .combo-box");
            datum.getSelectionModel().select(1);
            // No such box is open right after a date is picked with no filter set.
            assertNull(pane("Filter werden", "OK"));
            f._spn_bzb_filter._setselectedindex(f._spn_bzb_filter._indexof("S2S"));
            datum.getSelectionModel().select(0);
        });
        // With S2S set again, changing the date must open the warning box; press waits for it and
        // closes it with OK.
        press("Filter werden", "OK");
    }

    /** Starts "Log prüfen" on today's file and waits for the first page. */
    private static void startCheck(String firstPage) throws Exception {
        Fx.run(() -> {
            // A page left from an earlier test could already show the expected calls and let
            // awaitCalls pass before the check has shown its first finding.
            if (main._page_logview._webview1.IsInitialized()) main._page_logview._webview1.LoadHtml("");  // no earlier page
        });
        fire(Fx.call(() -> scene(b4xpages._mainpage()).lookup("#btn_LogCheck")));
        // The start box is answered with the button labelled txt_LogCheck_C.
        press(main._loc._localize("txt_LogCheck_F"), main._loc._localize("txt_LogCheck_C"));
        awaitCalls(firstPage);
        checkMode(true);
    }

    private static void weiter(String nextPage) throws Exception {
        fire(Fx.call(() -> main._page_logview._btn_weiter.getObject()));
        awaitCalls(nextPage);
    }

    private static void awaitCheckEnd() throws Exception {
        // The check is over once its running flag is cleared and the log view window is closed.
        Fx.until(() -> !logcheck._varchecklogrun && !b4xpages._getnativeparent(main._page_logview).stage.isShowing());
        checkMode(false);
        Fx.until(() -> !logcheck._sql_check.IsInitialized());    // the check has let go of the file
    }

    @Test
    void logCheckShowsEachFindingOnceAndContinueMovesOn() throws Exception {
        // One finding per group: the DL1ABC and OE5XYZ duplicate pairs, F1AAA without mode, G4BBB
        // with vomBerg equal to zumBerg, the call ending in a slash, and HB9CC's reference written
        // in two forms.
        String file = writeLog(row("20240105", "1000", "DL1ABC", "20M", "CW", "Garten", ""),
                row("20240105", "1005", "DL1ABC", "20M", "CW", "Garten", ""),
                row("20240106", "1000", "OE5XYZ", "40M", "SSB", "Wald", ""),
                row("20240106", "1005", "OE5XYZ", "40M", "SSB", "Wald", ""),
                row("20240107", "1100", "F1AAA", "40M", "", "DL/AM-001", "OE/OO-001"),
                row("20240108", "1200", "G4BBB", "20M", "SSB", "DM/BW-001", "DM/BW-001"),
                row("20240109", "1300", "I1MNO/", "20M", "CW", "DL/AM-002", ""),
                row("20240110", "1400", "HB9CC", "20M", "CW", "DM/BW-002", ""),
                row("20240110", "1410", "HB9CC", "20M", "CW", "DM/BW-002 Gipfel", ""));
        startCheck("DL1ABC,DL1ABC");                      // the two duplicate groups
        Fx.run(() -> assertEquals(file, main._page_logview._alterfile));
        weiter("OE5XYZ,OE5XYZ");
        weiter("F1AAA");                                  // the QSO without mode
        weiter("G4BBB");                                  // vomBerg = zumBerg
        weiter("I1MNO/");                                 // the call ending in "/"
        weiter("HB9CC,HB9CC");                            // the reference written twice differently
        fire(Fx.call(() -> main._page_logview._btn_weiter.getObject()));
        // After the last finding, Weiter leads to the summary box, which is found by the file name
        // in its text.
        String summary = press(file, "OK");
        assertTrue(summary.contains(main._loc._localize("txt_dups_Suc")), summary);
        awaitCheckEnd();
        Fx.run(() -> {
            SQL sql = new SQL();
            sql.InitializeSQLite(main._setuppage._varlogpfad, file, false);
            // The check's results are kept in the LogCheck table of the log file itself; F1AAA's
            // row holds its vomBerg in V_GMA.
            assertEquals("DL/AM-001", sql.ExecQuerySingleResult("SELECT V_GMA FROM LogCheck WHERE Call='F1AAA'"));
            sql.Close();
        });
    }

    @Test
    void logCheckRaisesOneResultPerFile() throws Exception {
        // fifty QSOs without mode: shown one by one, the check is not reported as "nothing found"
        String[][] rows = new String[50][];
        // Fifty rows with times 1000 to 1049 and calls DL0X to DL49X, all without mode, so the
        // first page shows DL0X alone.
        for (int i = 0; i < 50; i++)
            rows[i] = row("20240105", String.valueOf(1000 + i), "DL" + i + "X", "20M", "", "Garten", "");
        String file = writeLog(rows);
        startCheck("DL0X");
        fire(Fx.call(() -> main._page_logview._btn_abbruch.getObject()));
        String summary = press(main._loc._localize("txt_dups_abb"), "OK");
        // Aborted after the first of fifty findings, the summary must not claim that nothing was
        // found.
        assertFalse(summary.contains(main._loc._localize("txt_dups_noErr")), summary);
        awaitCheckEnd();

        // a duplicate whose table cannot be shown (no comment) ends the check as an error at once
        writeLog(row("20240105", "1000", "DL1ABC", "20M", "CW", "Garten", ""),
                row("20240105", "1005", "DL1ABC", "20M", "CW", "Garten", ""),
                row("20240106", "1100", "OE5XYZ", "40M", "", "Wald", ""));
        Fx.run(() -> {
            SQL sql = new SQL();
            sql.InitializeSQLite(main._setuppage._varlogpfad, file, false);
            // Only the duplicate rows get a NULL Kommentar, so OE5XYZ's missing mode stays as a
            // later finding that the check must not reach.
            sql.ExecNonQuery("UPDATE log SET Kommentar=NULL WHERE Call='DL1ABC'");
            sql.Close();
        });
        fire(Fx.call(() -> scene(b4xpages._mainpage()).lookup("#btn_LogCheck")));
        press(main._loc._localize("txt_LogCheck_F"), main._loc._localize("txt_LogCheck_C"));
        Fx.until(() -> pane(file, "OK") != null);
        // When the summary box appears, the check has already closed its database, so it did not
        // go on to the missing-mode list.
        assertFalse(Fx.call(() -> logcheck._sql_check.IsInitialized()), "the check went on with the next list");
        summary = press(file, "OK");
        assertTrue(summary.contains(main._loc._localize("txt_dups_err")), summary);
        awaitCheckEnd();

        // a .db without a log table (nor LogCheck) is reported as an error, the check does not stop
        Fx.run(() -> {
            SQL sql = new SQL();
            sql.InitializeSQLite(main._setuppage._varlogpfad, file, false);
            // Without the log table the check cannot read the file; the summary must still report
            // it as an error.
            sql.ExecNonQuery("DROP TABLE log");
            sql.ExecNonQuery("DROP TABLE IF EXISTS LogCheck");
            sql.Close();
        });
        fire(Fx.call(() -> scene(b4xpages._mainpage()).lookup("#btn_LogCheck")));
        press(main._loc._localize("txt_LogCheck_F"), main._loc._localize("txt_LogCheck_C"));
        summary = press(file, "OK");
        assertTrue(summary.contains(main._loc._localize("txt_dups_err")), summary);
        awaitCheckEnd();
    }

    @Test
    void abortOrClosingTheViewEndsTheLogCheckAndTheNextRunsAlone() throws Exception {
        writeLog(row("20240105", "1000", "DL1ABC", "20M", "CW", "Garten", ""),
                row("20240105", "1005", "DL1ABC", "20M", "CW", "Garten", ""),
                row("20240106", "1100", "OE5XYZ", "40M", "", "Wald", ""));
        startCheck("DL1ABC,DL1ABC");
        fire(Fx.call(() -> main._page_logview._btn_abbruch.getObject()));
        Fx.until(() -> pane(main._loc._localize("txt_dups_abb"), "OK") != null);
        // Read while the abort box is open: the view still shows the duplicate pair.
        assertEquals("DL1ABC,DL1ABC", Fx.call(LogViewTest::shownCalls));    // no further list after Abbruch
        String summary = press(main._loc._localize("txt_dups_abb"), "OK");
        assertFalse(summary.contains(main._loc._localize("txt_dups_Suc")), summary);
        awaitCheckEnd();

        startCheck("DL1ABC,DL1ABC");                      // closing the log view ends the check as Abbruch
        Fx.run(() -> {
            Stage stage = b4xpages._getnativeparent(main._page_logview).stage;
            // A close request is fired at the stage, as the window's close button would send it.
            stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST));
        });
        press(main._loc._localize("txt_dups_abb"), "OK");
        awaitCheckEnd();

        startCheck("DL1ABC,DL1ABC");                      // the next check runs alone to its end
        // After the duplicate pair only OE5XYZ's missing mode remains, and the Weiter after it
        // brings the success summary.
        weiter("OE5XYZ");
        fire(Fx.call(() -> main._page_logview._btn_weiter.getObject()));
        summary = press(main._loc._localize("txt_dups_Suc"), "OK");
        assertFalse(summary.contains(main._loc._localize("txt_dups_abb")), summary);
        awaitCheckEnd();
    }
}
