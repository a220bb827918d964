/*
 * Drives the export page of the running program end to end. Each test writes a small SQLite log
 * with the program's own table schema, points the page at it, fires a button and then checks the
 * status label, the generated HTML pages or the eQSL summary box. All tests share one page
 * instance opened in startProgram, so each test sets the controls it relies on. Long runs are
 * awaited by polling on the FX thread, while the positions map is read as soon as its click
 * returns.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.SQL;
import javafx.concurrent.Worker;
import javafx.scene.control.Button;
import javafx.scene.control.DialogPane;
import javafx.scene.web.WebView;
import javafx.stage.Window;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The export page through the program: summit maps, positions map and eQSL upload (issue 9, issue 10 items 1-5). */
class ExportTest {
    /**
     * Set once from the FX thread in startProgram and reused by every test, so control states left
     * by one test (filter box, file list, folder text) carry into the next unless they are set
     * again.
     */
    static exportpage page;

    @BeforeAll
    static void startProgram() throws Exception {
        Fx.run(() -> main.start(new String[0]));
        Fx.run(() -> {
            // The export button's handler creates and shows the page, which is why the lookup by
            // name runs after it inside the same FX task.
            b4xpages._mainpage()._btn_export_click();
            page = (exportpage) b4xpages._getpage("Export Page");
        });
    }

    /** A log file with the rows {Call, Zeit, Band, Mode, vomBerg, zumBerg, Kommentar} (Datum 20240615). */
    static void writeLog(String dir, String file, String[]... rows) throws Exception {
        // An old file of the same name is removed first, otherwise the new rows would be added to
        // its old ones; InitializeSQLite with true then creates the file afresh.
        Files.createDirectories(Path.of(dir));
        Files.deleteIfExists(Path.of(dir, file));
        Fx.run(() -> {
            SQL sql = new SQL();
            sql.InitializeSQLite(dir, file, true);
            // The table is made with the program's own creation query, so the columns match what
            // the export reads.
            sql.ExecNonQuery(starter._tablegenquery);
            // Each row array is ordered {Call, Zeit, Band, Mode, vomBerg, zumBerg, Kommentar}, and
            // the parameter list swaps the first two to fit the INSERT's column order: for
            // {"DL1AA", "10:00", ...} Zeit gets "10:00" and Call gets "DL1AA".
            for (String[] r : rows)
                sql.ExecNonQuery2("INSERT INTO log (Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar)"
                        + " VALUES ('20240615', ?, ?, '59', '57', ?, ?, ?, ?, ?)",
                        anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{r[1], r[0], r[2], r[3], r[4], r[5], r[6]}));
            sql.Close();
        });
    }

    static void chooseFile(String dir, String file) throws Exception {
        Fx.run(() -> {
            // The file list is emptied and given a single entry at key 0 holding {folder, name},
            // and the selected-log radio button makes the export read that list instead of the
            // current log file.
            page._listedateien.Initialize();
            page._listedateien.Put(0, new String[]{dir, file});
            page._rb_log_sel.setSelected(true);
        });
    }

    /** Fires the summit-map button and waits for ExportKarte_Fin (the button is on again). */
    static String exportMaps(Path out, String suffix) throws Exception {
        Fx.run(() -> {
            page._txt_ordner.setText(out.toString());
            page._txt_nameadd.setText(suffix);
            page._btn_karte.getObject().fire();
        });
        // The summit export runs on after the click and keeps its button disabled while busy, so
        // the button being enabled again is the only end signal; until gives up after 30 seconds.
        Fx.until(() -> !page._btn_karte.getObject().isDisable());
        return Fx.call(() -> page._lbl_status.getText());
    }

    /** Name -> {lat, lon} of the bandData entries of a summit page. */
    static HashMap<String, String[]> points(Path file) throws Exception {
        HashMap<String, String[]> m = new HashMap<>();
        // Each match yields latitude, longitude and name of one bandData entry; the map is keyed
        // by name, so several bands of one summit collapse into one key and size() counts distinct
        // summits.
        Matcher x = Pattern.compile("\\{lat: ([^,]+), lon:(\\S+) , BergName:\"([^\"]+)\"\\}").matcher(Files.readString(file));
        while (x.find()) m.put(x.group(3), new String[]{x.group(1), x.group(2)});
        return m;
    }

    static void assertAt(HashMap<String, String[]> pts, String name, double lat, double lon) {
        assertTrue(pts.containsKey(name), name + " missing in " + pts.keySet());
        // A missing position is written as the text null; checking for it first gives a clear
        // message instead of a NumberFormatException from parseDouble.
        assertNotEquals("null", pts.get(name)[0], name + " has no position");
        assertEquals(lat, Double.parseDouble(pts.get(name)[0]), 1e-6, name);
        assertEquals(lon, Double.parseDouble(pts.get(name)[1]), 1e-6, name);
    }

    static double[] locPos(String loc) throws Exception {
        Map m = Fx.call(() -> loc_service._loc2latlon(loc));
        // The conversion returns latitude under "b" and longitude under "l"; going through Number
        // accepts whatever numeric type the map holds.
        return new double[]{((Number) m.Get("b")).doubleValue(), ((Number) m.Get("l")).doubleValue()};
    }

    @Test
    void summitMapsUsePositionsFromTheDatabasesAndTheServer() throws Exception {
        Path service = Files.createTempDirectory(Fx.HOME, "service");
        Fx.run(() -> starter._pfad_service = service.toString());   // no BergePos.db yet: BergePos_sx.db is used
        String logDir = Fx.call(() -> main._setuppage._varlogpfad);
        // The program's name for today's log file, so a log written there under the log folder is
        // what the current-log choice reads.
        String current = Fx.call(servicemodul::_gendateiname);
        // Traced through the rows: activated are DL/AM-001 (twice, counted once), OE/TI-003 and
        // the MY_GRIDSQUARE locator JN57MK, while the filter removes XX9XX's OE/SB-001, giving 3;
        // worked are DL/BW-002, DL/BW-001, the GRIDSQUARE locator JO62QM and DL/HE-001, giving 4.
        writeLog(logDir, current,
                new String[]{"DL1AA", "10:00", "20m", "CW", "DL/AM-001", "", ""},
                new String[]{"DL1AB", "10:05", "2m", "FM", "OE/TI-003", "DL/BW-002", ""},
                new String[]{"DL1AC", "10:10", "20m", "CW", "", "DL/BW-001", "<MY_GRIDSQUARE:6>JN57MK"},
                new String[]{"DL1AD", "10:15", "20m", "SSB", "", "", "<GRIDSQUARE:6>JO62QM"},
                new String[]{"DL1AE", "10:20", "2m", "FM", "DL/AM-001", "DL/HE-001", ""},
                new String[]{"XX9XX", "10:25", "2m", "FM", "OE/SB-001", "", ""});
        Path out = Files.createTempDirectory(Fx.HOME, "maps");
        Fx.run(() -> {
            page._rb_log_akt.setSelected(true);
            page._chk_filter.setChecked(true);
            // The filter is an SQL condition held in starter._varfilter; the checked box makes the
            // export apply it.
            starter._varfilter = "Call <> 'XX9XX'";
        });
        String status = exportMaps(out, "t1");
        assertTrue(status.startsWith(main._loc._localize("txt_Exp_Karte_OK")), status);
        assertTrue(status.contains(out.resolve("Summits_Activated_t1.htm").toString()), status);
        assertTrue(status.contains(out.resolve("Summits_Worked_t1.htm").toString()), status);
        // issue 10 item 4: activated and worked counts under their own keys
        assertEquals(3, karte._sumexport.Get("Akt"));
        assertEquals(4, karte._sumexport.Get("Wrk"));

        HashMap<String, String[]> akt = points(out.resolve("Summits_Activated_t1.htm"));
        assertEquals(3, akt.size(), akt.keySet().toString());
        assertAt(akt, "DL/AM-001", 47.4211, 10.9853);        // BergePos_sx.db
        assertAt(akt, "OE/TI-003", 46.9653, 11.1528);        // server, stored in BergePos.db (item 1)
        double[] jn57mk = locPos("JN57MK");
        assertAt(akt, "JN57MK", jn57mk[0], jn57mk[1]);       // activated by locator keeps its position (item 2)
        HashMap<String, String[]> wrk = points(out.resolve("Summits_Worked_t1.htm"));
        assertEquals(4, wrk.size(), wrk.keySet().toString());
        assertAt(wrk, "DL/BW-001", 47.8742, 8.0047);
        assertAt(wrk, "DL/BW-002", 47.8225, 7.8331);
        assertAt(wrk, "DL/HE-001", 50.4981, 9.9383);
        double[] jo62qm = locPos("JO62QM");
        assertAt(wrk, "JO62QM", jo62qm[0], jo62qm[1]);       // zumBerg locator from GRIDSQUARE (items 2, 3)
        // OE/TI-003's position from the server is kept here, which the second run below depends
        // on.
        assertTrue(Files.exists(service.resolve("BergePos.db")));

        // the page draws one point per summit and band, with no outside script
        String html = Files.readString(out.resolve("Summits_Worked_t1.htm"));
        assertFalse(html.contains("const bandData = {};") || html.contains("src="));
        // -1 marks a page not yet loaded; the load listener replaces it with the number of SVG
        // circle elements once the WebView reports SUCCEEDED, and until waits for that.
        int[] circles = {-1};
        Fx.run(() -> {
            WebView web = new WebView();
            web.getEngine().getLoadWorker().stateProperty().addListener((o, was, now) -> {
                if (now == Worker.State.SUCCEEDED)
                    circles[0] = ((Number) web.getEngine().executeScript("document.querySelectorAll('circle').length")).intValue();
            });
            web.getEngine().loadContent(html);
        });
        Fx.until(() -> circles[0] >= 0);
        // Four worked summits, each logged on one band only, give four circles.
        assertEquals(4, circles[0]);

        // issue 10 item 5 (and item 1): every summit is in BergePos.db, so no reference request is
        // made (all requests would fail here) and the export ends True
        writeLog(out.toString(), "known.db",
                new String[]{"DL1BA", "11:00", "2m", "FM", "OE/TI-003", "DL/BW-002", "<MY_GRIDSQUARE:6>JN57MK"},
                new String[]{"DL1BB", "11:05", "2m", "FM", "", "", "<MY_GRIDSQUARE:6>JN57MK<GRIDSQUARE:6>JO62QM"});
        // Everything in this log is already known from the first run: activated OE/TI-003 and
        // JN57MK, worked DL/BW-002 and JO62QM, two of each.
        chooseFile(out.toString(), "known.db");
        // With the box unchecked, the XX9XX condition still held in starter._varfilter is not
        // applied.
        Fx.run(() -> page._chk_filter.setChecked(false));
        // Requests now go to a /no-service path under StandIn.URL; finally restores the address
        // for the following tests even when the export throws.
        System.setProperty("stubs.server", StandIn.URL + "/no-service");
        try {
            status = exportMaps(out, "t2");
        } finally {
            System.setProperty("stubs.server", StandIn.URL);
        }
        assertTrue(status.startsWith(main._loc._localize("txt_Exp_Karte_OK")), status);
        assertEquals(2, karte._sumexport.Get("Akt"));
        assertEquals(2, karte._sumexport.Get("Wrk"));
        assertAt(points(out.resolve("Summits_Activated_t2.htm")), "OE/TI-003", 46.9653, 11.1528);
        assertAt(points(out.resolve("Summits_Worked_t2.htm")), "JO62QM", jo62qm[0], jo62qm[1]);
    }

    @Test
    void summitMapsEndWithOnlyWorkedSummitsAndWithAFileAsFolder() throws Exception {
        Path out = Files.createTempDirectory(Fx.HOME, "wrk");
        writeLog(out.toString(), "wrk.db", new String[]{"DL1DA", "14:00", "20m", "CW", "", "DL/BW-001", ""});
        chooseFile(out.toString(), "wrk.db");
        Fx.run(() -> page._chk_filter.setChecked(false));
        // no activated summit: the worked page is still written (issue 25 find 3)
        String status = exportMaps(out, "w");
        assertTrue(status.startsWith(main._loc._localize("txt_Exp_Karte_OK")), status);
        assertEquals(0, karte._sumexport.Get("Akt"));
        assertEquals(1, karte._sumexport.Get("Wrk"));
        assertTrue(points(out.resolve("Summits_Worked_w.htm")).containsKey("DL/BW-001"));
        // split with limit -1 keeps trailing empty parts, so length - 1 is the number of "const
        // bandData" occurrences; exactly one means the page holds a single data block.
        assertEquals(1, Files.readString(out.resolve("Summits_Worked_w.htm")).split("const bandData", -1).length - 1);
        // a file given as output folder: the run ends and says the pages failed (issue 25 find 11)
        writeLog(out.toString(), "both.db", new String[]{"DL1DB", "14:05", "20m", "CW", "DL/AM-001", "DL/BW-001", ""});
        chooseFile(out.toString(), "both.db");
        // The output folder here is the path of the database file just written, so the pages
        // cannot be written into it.
        status = exportMaps(out.resolve("both.db"), "f");
        assertTrue(status.startsWith(main._loc._localize("txt_Exp_Karte_Err")), status);
        // The worked count is still set from the rows even though writing the pages failed.
        assertEquals(1, karte._sumexport.Get("Wrk"));
    }

    @Test
    void positionsMapHasOnePointPerOwnPosition() throws Exception {
        Path out = Files.createTempDirectory(Fx.HOME, "pos");
        // Positions come from mylat/mylon fields in Kommentar, in either case: the first two rows
        // share one position, the fourth has no longitude and the fifth has neither, so only two
        // points are expected.
        writeLog(out.toString(), "pos.db",
                new String[]{"DL1CA", "12:00", "2m", "FM", "", "", "<mylat:7>47.1000<mylon:7>11.2000"},
                new String[]{"DL1CB", "12:05", "2m", "FM", "", "", "<mylat:7>47.1000<mylon:7>11.2000"},
                new String[]{"DL1CC", "12:10", "2m", "FM", "", "", "<MYLAT:7>48.3000<MYLON:7>12.4000"},
                new String[]{"DL1CD", "12:15", "2m", "FM", "", "", "<mylat:7>49.0000"},
                new String[]{"DL1CE", "12:20", "2m", "FM", "", "", ""});
        chooseFile(out.toString(), "pos.db");
        Fx.run(() -> {
            page._txt_ordner.setText(out.toString());
            page._txt_nameadd.setText("p");
            // Nothing is awaited after this click: the file is read as soon as the FX task
            // returns, so this export must finish inside the button handler.
            page._btn_positionen.getObject().fire();
        });
        String html = Files.readString(out.resolve("Positions_p.htm"));
        // Points are written longitude first, so "11.2000 47.1000" means lon 11.2, lat 47.1.
        Matcher pt = Pattern.compile("OpenLayers\\.Geometry\\.Point\\(([^,]+), ([^)]+)\\)").matcher(html);
        ArrayList<String> pts = new ArrayList<>();
        while (pt.find()) pts.add(pt.group(1) + " " + pt.group(2));
        assertEquals(2, pts.size(), pts.toString());
        assertTrue(pts.contains("11.2000 47.1000") && pts.contains("12.4000 48.3000"), pts.toString());
        String[] first = pts.get(0).split(" ");
        // The expected centre goes through Double.parseDouble and back to text, so "11.2000"
        // becomes "11.2" and "47.1000" becomes "47.1"; the page must print the centre in that
        // shortened form.
        String center = "var center = new OpenLayers.LonLat(" + Double.parseDouble(first[0]) + ", " + Double.parseDouble(first[1]) + ");";
        // The page must run: fixed head, feature lines, ende_1, the centre line, then ende_2.
        assertTrue(html.startsWith(starter._karte_html_grund));
        assertTrue(html.endsWith(center + "\n" + starter._karte_html_ende_2), html.substring(html.indexOf("LonLat") - 10));
        assertTrue(html.indexOf(starter._karte_html_ende_1) > html.lastIndexOf("VectorLayer.addFeatures"));
        assertTrue(Fx.call(() -> page._lbl_status.getText()).contains(out.resolve("Positions_p.htm").toString()));
    }

    /** Waits for the eQSL summary box, reads it and presses its button. */
    static String eqslSummary() throws Exception {
        String[] text = new String[1];
        Fx.until(() -> {
            // The window list is copied because firing the button closes the box and changes
            // Window.getWindows() during the loop.
            for (Window w : new ArrayList<>(Window.getWindows()))
                if (w.isShowing() && w.getScene().getRoot() instanceof DialogPane dp && dp.getContentText().contains("Add Success")) {
                    // Pressing the first button closes the box, so the next call waits for a new
                    // summary instead of finding this one again.
                    text[0] = dp.getContentText();
                    ((Button) dp.lookupButton(dp.getButtonTypes().get(0))).fire();
                    return true;
                }
            return false;
        });
        return text[0];
    }

    @Test
    void eqslUploadAddsThenReportsDuplicatesAndWrongPasswords() throws Exception {
        Path out = Files.createTempDirectory(Fx.HOME, "eqsl");
        writeLog(out.toString(), "eqsl.db",
                new String[]{"DL9QA", "13:00", "20m", "CW", "", "", ""},
                new String[]{"DL9QB", "13:05", "40m", "SSB", "", "", ""},
                new String[]{"DL9QC", "13:10", "2m", "FM", "DL/AM-001", "", ""},
                new String[]{"DL9QD", "13:15", "70cm", "FM", "DL/AM-001", "OE/TI-002", ""});
        chooseFile(out.toString(), "eqsl.db");
        Fx.run(() -> {
            page._chk_filter.setChecked(false);
            page._txt_ordner.setText("");              // the upload needs no output folder
            main._setuppage._txt_eqsl_user_home.setText("N0CALL");
            main._setuppage._txt_eqsl_pw_home.setText("secret1");
            main._setuppage._txt_eqsl_user_port.setText("N0CALL/P");
            main._setuppage._txt_eqsl_pw_port.setText("secret2");
            page._btn_eqsl.getObject().fire();
        });
        String first = eqslSummary();
        assertTrue(first.contains("Add Success: 4") && first.contains("Dups: 0") && first.contains("Verarbeitet: 4 von 4"), first);
        // The rows without vomBerg (DL9QA, DL9QB) go to the home account list, and the two with a
        // summit go to the portable list.
        assertEquals(2, eqsl_upload._liste_home.getSize());
        // The ADIF form of the first portable record: each field is <NAME:length>value, Zeit
        // "13:10" becomes TIME_ON 1310 with length 4, and the RST fields come from the Send and
        // Recive columns.
        assertEquals("<CALL:5>DL9QC<QSO_DATE:8>20240615<TIME_ON:4>1310<BAND:2>2m<MODE:2>FM<RST_SENT:2>59<RST_RCVD:2>57<EOR>",
                eqsl_upload._liste_port.Get(0));
        assertEquals("<EOH>", eqsl_upload._adif_header.Get(eqsl_upload._adif_header.getSize() - 1));

        // Uploading the same four records again must add none and count all four as duplicates.
        Fx.run(() -> page._btn_eqsl.getObject().fire());
        String second = eqslSummary();
        assertTrue(second.contains("Add Success: 0") && second.contains("Dups: 4"), second);

        // A wrong home password gives the localized user/password error, and that box must still
        // contain "Add Success", since eqslSummary finds only boxes with that text.
        Fx.run(() -> {
            main._setuppage._txt_eqsl_pw_home.setText("wrong");
            page._btn_eqsl.getObject().fire();
        });
        assertTrue(eqslSummary().contains(main._loc._localize("txt_UserPass_err")));
    }
}
