/*
 * Checks that the LogFilter page, shown through b4xpages, takes its window placement from
 * starter._windowposm and writes it back to WindowPos.udx when the window is closed. startProgram
 * starts the program once and seeds that map, so the seeding must happen before the page is first
 * shown. The test then inspects the page's stage and controls, deletes the saved file, fires a
 * close request and reads the file again to compare it with the stage's final geometry.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The page manager with a first-commit page (tablogfilter). */
class PagesTest {
    @BeforeAll
    static void startProgram() throws Exception {
        Fx.run(() -> {
            main.start(new String[0]);
            // a saved placement, in the form WindowPos.udx gives it back (strings); width below the minimum
            starter._windowposm.Put("logfilter_left", "120.0");
            starter._windowposm.Put("logfilter_top", "80.0");
            starter._windowposm.Put("logfilter_width", "500.0");
            starter._windowposm.Put("logfilter_height", "700.0");
        });
    }

    @Test
    void logFilterRestoresItsWindowAndSavesItOnClose() throws Exception {
        tablogfilter page = Fx.call(() -> {
            b4xpages._showpage("LogFilter");
            return (tablogfilter) b4xpages._getpage("LogFilter");
        });
        Stage stage = Fx.call(() -> b4xpages._getnativeparent(page).stage);
        Fx.run(() -> {
            assertTrue(stage.isShowing());
            assertNotNull(page._btn_anwenden.getObject());
            Pane vomBerg = (Pane) stage.getScene().getRoot().lookup("#spn_vomBerg");
            assertTrue(vomBerg.getChildren().get(0) instanceof ComboBox);
            // The von combo's first entry is "=", which is also what bis still shows after index 1
            // is picked from code below.
            assertEquals("=", page._spn_flt_von._getitem(0));
            assertEquals(120, stage.getX());
            assertEquals(80, stage.getY());
            assertEquals(page._w, stage.getWidth()); // 500 enlarged to the minimum
            assertEquals(700, stage.getHeight());
            // selecting from code raises no SelectedIndexChanged: bis would follow von to "<="
            page._spn_flt_von._setselectedindex(1);
            assertEquals(">=", page._spn_flt_von._getselecteditem());
            assertEquals("=", page._spn_flt_bis._getselecteditem());
            // Deleting WindowPos.udx first means the values read afterwards can only come from the
            // save done on close.
            File.Delete(starter._pfad_service, "WindowPos.udx");
            stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST));
        });
        Fx.until(() -> !stage.isShowing());
        Fx.run(() -> {
            Map saved = File.ReadMap(starter._pfad_service, "WindowPos.udx");
            // Each saved value is a string, so it is parsed to a double before it is compared with
            // the stage geometry left after closing.
            assertEquals(stage.getX(), Double.parseDouble((String) saved.Get("logfilter_left")));
            assertEquals(stage.getY(), Double.parseDouble((String) saved.Get("logfilter_top")));
            assertEquals(stage.getWidth(), Double.parseDouble((String) saved.Get("logfilter_width")));
            assertEquals(stage.getHeight(), Double.parseDouble((String) saved.Get("logfilter_height")));
        });
    }
}
