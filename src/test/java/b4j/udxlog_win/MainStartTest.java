/*
 * Starts the whole program through main.start and checks what a user would see afterwards. It
 * covers the lists loaded at start-up, prefix completion and summit suggestions, setup values and
 * window positions surviving a restart, per-call extra info (name, QSL, locator), the news dialog
 * and an export/import round trip of the extra info. Every test works on the one running program,
 * so all of them share the static state of main, starter, b4xpages and the pages. Asynchronous
 * saves are awaited by polling the starter caches with Fx.until before the next step reads them.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.SQL;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

/** The program started through main, as a user meets it. */
class MainStartTest {
    /**
     * Runs once for the class, so later tests find the files and settings that earlier tests left
     * behind.
     */
    @BeforeAll
    static void startProgram() throws Exception {
        Fx.run(() -> main.start(new String[0]));
    }

    @Test
    void startUpLoadsTheLists() throws Exception {
        Fx.run(() -> {
            // The Calls table in calls.db must hold exactly as many rows as callliste.txt in the
            // assets has lines.
            SQL calls = new SQL();
            calls.InitializeSQLite(starter._pfad_service, "calls.db", false);
            assertEquals(File.ReadList(File.getDirAssets(), "callliste.txt").getSize(),
                    Integer.parseInt(calls.ExecQuerySingleResult("SELECT COUNT(*) FROM Calls")));
            calls.Close();
            // The reference prefix list must contain DL and must not contain F.
            assertTrue(starter._varrefprefix_2.IndexOf("DL") >= 0);
            assertTrue(starter._varrefprefix_2.IndexOf("F") < 0);
            assertTrue(starter._vers_bergliste.contains("2024.1"));
            // The first column alias is the first semicolon-separated field of the localized
            // txt_LogHead text, and it must not be empty.
            assertEquals(main._loc._localize("txt_LogHead").split(";")[0], starter._colnamealias[0]);
            assertFalse(starter._colnamealias[0].isEmpty());
            assertTrue(starter._liste_gma.ContainsKey("DL/AM-001"));
            // Worked example: ä becomes ae, Ä becomes AE, ā loses its macron and œ becomes oe.
            assertEquals("Kaese AE a Coeur", servicemodul._replace_umlaut("K\u00e4se \u00c4 \u0101 C\u0153ur"));
        });
    }

    @Test
    void typingCompletesThePrefixAndListsSummits() throws Exception {
        b4xmainpage mp = Fx.call(b4xpages::_mainpage);
        Fx.run(() -> {
            // The text is typed one step at a time. A space after a bare prefix is turned into the
            // slash separator, so "DL " ends as "DL/".
            mp._lbl_vomberg.setText("D");
            mp._lbl_vomberg.setText("DL");
            mp._lbl_vomberg.setText("DL ");
            assertEquals("DL/", mp._lbl_vomberg.getText());
            // A partial name is enough to fill the suggestion list with the matching summit.
            mp._lbl_zumberg.setText("Zugsp");
            assertTrue(mp._lv_vorschlag.getItems().getObject().stream().anyMatch(o -> o.toString().contains("Zugspitze")));
        });
    }

    @Test
    void setupSavesAndReloadsAfterRestart() throws Exception {
        Fx.run(() -> {
            // The saved values must reach the key-value store under Setup_Lat and must be loaded
            // back into the boxes when start runs again.
            main._setuppage._box_setup_lat.setText("47.42");
            main._setuppage._box_setup_lon.setText("10.98");
            main._setuppage._btn_save_click();
        });
        Fx.run(() -> main.start(new String[0]));
        Fx.run(() -> {
            assertEquals("47.42", main._setuppage._box_setup_lat.getText());
            assertEquals("10.98", main._setuppage._box_setup_lon.getText());
            assertEquals("47.42", main._setuppage._kvs._setupkey.Get("Setup_Lat"));
        });
    }

    @Test
    void windowsComeBackWhereTheyWereAfterARestart() throws Exception {
        // Both secondary pages are opened so that they have stages, and each of the three windows
        // is moved to its own position.
        Fx.run(() -> {
            b4xpages._showpage("OSM Karte");
            b4xpages._showpage("StreckenProfil");
            place(main._mainform.stage, 30, 40);
            place(b4xpages._getnativeparent(main._page_osm_karte).stage, 200, 120);
            place(b4xpages._getnativeparent(main._page_streckenprofil).stage, 320, 260);
            Stage stage = main._mainform.stage;
            // The main window is closed through a close request, the same path as the window's
            // close button, so that the program stores the positions while closing.
            stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST));
        });
        // The restart must wait until the main window is really hidden; otherwise start could read
        // positions that were not yet stored.
        Fx.until(() -> !main._mainform.stage.isShowing());
        Fx.run(() -> main.start(new String[0]));
        Fx.run(() -> {
            assertAt(main._mainform.stage, 30, 40);
            assertAt(b4xpages._getnativeparent(main._page_osm_karte).stage, 200, 120);
            assertAt(b4xpages._getnativeparent(main._page_streckenprofil).stage, 320, 260);
        });
    }

    static void place(Stage stage, double x, double y) {
        stage.setX(x);
        stage.setY(y);
    }

    /**
     * The comparison is exact, so any rounding of the stored positions fails the test.
     */
    static void assertAt(Stage stage, double x, double y) {
        assertEquals(x, stage.getX());
        assertEquals(y, stage.getY());
    }

    @Test
    void savedNameQslInfoAndLocatorComeWithTheCall() throws Exception {
        // Each kind is saved and then awaited in its own starter cache (callname, callqsl,
        // callloc) before the next kind is saved.
        Fx.run(() -> service_zusatz_info._save_z_info("Name", "OE5AUL", "Hans"));
        Fx.until(() -> "Hans".equals(starter._callname.GetDefault("OE5AUL", "")));
        Fx.run(() -> service_zusatz_info._save_z_info("QSL", "OE5AUL", "via Buero"));
        Fx.until(() -> "via Buero".equals(starter._callqsl.GetDefault("OE5AUL", "")));
        Fx.run(() -> service_zusatz_info._save_z_info("Locator", "OE5AUL", "JN78DF"));
        Fx.until(() -> "JN78DF".equals(starter._callloc.GetDefault("OE5AUL", "")));
        b4xmainpage mp = Fx.call(b4xpages::_mainpage);
        Fx.run(() -> {
            // the stored locator replaces the previous call's; a call with none stored leaves it
            mp._lbl_locator_in.setText("JN58TD");
            // The "/P" suffix is stripped for the lookup, so the locator stored for the bare call
            // is found.
            mp._txt_call.setText("OE5AUL/P");
            mp._txt_call_action();
            assertEquals("JN78DF", mp._lbl_locator_in.getText());
            mp._txt_call.setText("DL9ZZZ");
            mp._txt_call_action();
            assertEquals("JN78DF", mp._lbl_locator_in.getText());
            // Entering the bare call again fills the extra-info label with the name and the QSL
            // info, joined by " / ".
            mp._txt_call.setText("OE5AUL");
            mp._txt_call_action();
            mp._lbl_locator_in.setText("");
        });
        Fx.until(() -> "Hans / via Buero".equals(mp._lbl_z_info.getText()));
        // deleting one kind's database empties that kind's cache alone
        Fx.run(() -> {
            // Deleting the QSL database must remove the entry from callqsl while callname keeps
            // its entry.
            service_zusatz_info._deletedb("QSL");
            assertFalse(starter._callqsl.ContainsKey("OE5AUL"));
            assertEquals("Hans", starter._callname.GetDefault("OE5AUL", ""));
        });
    }

    @Test
    void setupPageDeletesAPortableCallItSaved() throws Exception {
        setuppage page = main._setuppage;
        Fx.run(() -> {
            // Index 1 of the kind spinner stores into callloc, as the wait below shows. The call
            // is typed in lower case with a suffix and is found upper case without it.
            page._spn_zinfo_was._setselectedindex(1);
            page._txt_zinfo_call.setText("oe5xyz/p");
            page._txt_zinfo_info.setText("JN78AB");
            page._btn_zinfo_save_click();
        });
        Fx.until(() -> "JN78AB".equals(starter._callloc.GetDefault("OE5XYZ", "")));
        // The delete button works on the same inputs that are still in the boxes and removes the
        // entry again.
        Fx.run(page::_btn_zinfo_delete_click);
        Fx.until(() -> !starter._callloc.ContainsKey("OE5XYZ"));
    }

    @Test
    void newsShowsTheUnreadEntriesOnce() throws Exception {
        b4xmainpage mp = Fx.call(b4xpages::_mainpage);
        javafx.scene.Scene scene = Fx.call(() -> mp._root.getObject().getScene());
        // The first press shows the news dialog; its second button closes it and writes
        // Show_News.udx.
        Fx.run(mp::_btn_news_click);
        Fx.until(() -> scene.lookup("#dialogbutton-2") != null);
        Fx.run(() -> ((javafx.scene.control.Button) scene.lookup("#dialogbutton-2")).fire());
        Fx.until(() -> File.Exists(starter._pfad_service, "Show_News.udx"));
        // The marker file must hold "3" after the dialog is closed.
        assertEquals("3", Fx.call(() -> File.ReadString(starter._pfad_service, "Show_News.udx")));
        Fx.run(mp::_btn_news_click);
        // The pause gives a dialog time to appear, since the check below is for its absence.
        Thread.sleep(500);
        assertNull(Fx.call(() -> scene.lookup("#dialogbutton-2")));
    }

    @Test
    void zusatzInfoExportThenImportRoundTrips() throws Exception {
        Path dir = Files.createTempDirectory(Fx.HOME, "export");
        Fx.run(() -> service_zusatz_info._save_z_info("Locator", "OE5AUL", "JN78DF"));
        Fx.until(() -> "JN78DF".equals(starter._callloc.GetDefault("OE5AUL", "")));
        // The export of the locator kind must report success.
        Fx.run(() -> assertTrue(service_zusatz_info._export("Locator", dir.toString(), "loc.txt")));
        // as the setup page's "DB löschen" does
        Fx.run(() -> {
            // Deleting the database and then calling _updatenamen empties the locator cache, which
            // is awaited below before the import.
            service_zusatz_info._deletedb("Locator");
            service_zusatz_info._updatenamen("Locator");
        });
        Fx.until(() -> !starter._callloc.ContainsKey("OE5AUL"));
        Fx.run(() -> service_zusatz_info._import("Locator", dir.toString(), "loc.txt"));
        // The expected status joins the localized good and bad labels with the counts 1 and 0.
        String done = Fx.call(() -> main._loc._localize("txt_ZInfo_Import_Good") + " 1, "
                + main._loc._localize("txt_ZInfo_Import_Bad") + " 0");
        Fx.until(() -> done.equals(main._setuppage._lbl_zinfo_status.getText()));
        Fx.until(() -> "JN78DF".equals(starter._callloc.GetDefault("OE5AUL", "")));
    }
}
