/*
 * Drives servicemodul's progress, message, multi-select and radio dialogs inside one real JavaFX
 * window, shown once and shared by all tests through its root pane. The progress dialogs are
 * called directly on the FX thread, and the test checks their label text, progress values and
 * whether their nodes are still in a scene. The waiting dialogs are started with Fx.start. Their
 * buttons are then found by the id dialogbutton plus the result code and fired, and the Result is
 * awaited off the FX thread; -1 is the confirming button, -3 cancels, and -2 is the extra text
 * button.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.ProgressIndicatorWrapper;
import javafx.concurrent.Worker;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.control.RadioButton;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.web.WebEngine;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.concurrent.Callable;

import static org.junit.jupiter.api.Assertions.*;

/** servicemodul's dialogs, driven through their real buttons and list rows. */
class DialogsTest {
    private static Form form;
    private static B4XViewWrapper root;

    @BeforeAll
    static void startUp() throws Exception {
        Fx.run(() -> {
            starter._process_globals();
            servicemodul._process_globals();
            form = new Form();
            // The form must be shown so that its stage and scene exist for the id and style-class
            // lookups.
            form.Initialize(servicemodul.ba, "", 900, 750);
            form.Show();
            root = form.getRootPane();
        });
    }

    private static Button button(int code) {
        // The result code becomes part of the id, so code -2 looks up #dialogbutton-2; the result
        // is null once the dialog has closed.
        return (Button) form.stage.getScene().lookup("#dialogbutton" + code);
    }

    private static Node find(String styleClass, String text) {
        form.stage.getScene().getRoot().applyCss();     // creates the skins, e.g. the scroll pane's content
        return form.stage.getScene().getRoot().lookupAll("." + styleClass).stream()
                .filter(n -> text.equals(((Labeled) n).getText())).findFirst().orElse(null);
    }

    private static void click(Node row) {
        // A synthesized single primary-button click is fired straight at the node, so no screen
        // coordinates or layout position are needed.
        Event.fireEvent(row, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, false, null));
    }

    private static List list(Object... items) {
        return Common.ArrayToList(items);
    }

    private static boolean shown(Node n) {
        // A closed dialog's nodes are removed from the scene, so a null scene means not shown.
        return n.getScene() != null;
    }

    @Test
    void progressDialogsOpenChangeAndClose() throws Exception {
        Fx.run(() -> {
            servicemodul._progdiagalt("Lade 1", root);
            // Starter's flags record whether each progress dialog is open; closing clears them
            // again.
            assertTrue(starter._progdialogalt_run);
            assertEquals("Lade 1", servicemodul._lbl_progdiagalt.getText());
            assertTrue(shown(servicemodul._lbl_progdiagalt.getObject()));
            servicemodul._progdiagalt_change("Lade 2", root);
            assertEquals("Lade 2", servicemodul._lbl_progdiagalt.getText());
            servicemodul._progdiagalt_off();
            assertFalse(starter._progdialogalt_run);
            assertFalse(shown(servicemodul._lbl_progdiagalt.getObject()));

            servicemodul._progdiagbar("Balken 1", 0, root);
            assertTrue(shown(servicemodul._lbl_progdiagbar.getObject()));
            servicemodul._progdiagbar_change("Balken 2", 1, root);
            assertEquals("Balken 2", servicemodul._lbl_progdiagbar.getText());
            // A change value of 1 puts the bar at full progress.
            assertEquals(1.0, servicemodul._progbar.getObject().getProgress());
            servicemodul._progdiagbar_value(0.5, root);
            assertEquals(0.5, servicemodul._progbar.getObject().getProgress());
            servicemodul._progdiagbar_off();
            assertFalse(shown(servicemodul._lbl_progdiagbar.getObject()));

            servicemodul._progdiagspin("Dreh 1", 10, root);
            // The spin dialog shows its percentage as a label, found here by the text "10%".
            assertNotNull(find("label", "10%"));
            servicemodul._progdiagspin_change("Dreh 2", 40, root);
            assertEquals("Dreh 2", servicemodul._lbl_progdiagspin.getText());
            servicemodul._progdiagspin_value((byte) 75, root);
            assertNotNull(find("label", "75%"));
            servicemodul._progdiagspin_off();
            assertFalse(shown(servicemodul._lbl_progdiagspin.getObject()));
            assertFalse(starter._progdialogspin_run);
        });
    }

    @Test
    void valueReopensTheDialogWithItsOwnText() throws Exception {
        Fx.run(() -> {
            servicemodul._progdiagalt("Alt-Text", root);
            servicemodul._progdiagalt_off();
            servicemodul._progdiagbar("Balken-Text", 0, root);
            servicemodul._progdiagbar_off();
            servicemodul._progdiagspin("Dreh-Text", 0, root);
            servicemodul._progdiagspin_off();
            // the bar and ring as _process_globals leaves them, before any layout was loaded
            servicemodul._progbar = new ProgressIndicatorWrapper.ProgressBarWrapper();
            servicemodul._cpb = new circularprogressbar();
            // After each dialog was closed, the value calls open them again with the text they had
            // last.
            servicemodul._progdiagbar_value(0.3, root);
            servicemodul._progdiagspin_value((byte) 30, root);
        });
        Fx.run(() -> {
            assertTrue(shown(servicemodul._lbl_progdiagbar.getObject()));
            assertEquals("Balken-Text", servicemodul._lbl_progdiagbar.getText());
            assertTrue(shown(servicemodul._lbl_progdiagspin.getObject()));
            assertEquals("Dreh-Text", servicemodul._lbl_progdiagspin.getText());
            servicemodul._progdiagbar_off();
            servicemodul._progdiagspin_off();
        });
    }

    @Test
    void msgboxHtmlShowsItsHtmlAndCompletesWithThePressedButton() throws Exception {
        // The script tag in the first entry must come out escaped while the bold markup stays, and
        // the entry with "-" as its second element becomes a list item.
        List msg = list(new String[] {"<b>Neu</b> <script>x</script>", ""}, new String[] {"Punkt", "-"}, "Ende");
        // The dialog waits for a button press, so it is started with Fx.start and its result is
        // collected later.
        Fx.Result r = Fx.start(servicemodul.ba, () -> servicemodul._msgbox_html(msg, "News", "OK", "", "Gelesen", "", root));
        WebEngine engine = Fx.call(() -> servicemodul._webview1.getObject().getEngine());
        // The DOM is read only after the WebView has finished loading the generated page.
        Fx.until(() -> engine.getLoadWorker().getState() == Worker.State.SUCCEEDED);
        String body = Fx.call(() -> (String) engine.executeScript("document.body.innerHTML"));
        assertTrue(body.contains("<b>Neu</b> &lt;script&gt;x&lt;/script&gt;"), body);
        assertTrue(body.contains("<li>Punkt</li>"), body);
        Fx.run(() -> {
            assertEquals("Gelesen", button(-2).getText());
            button(-2).fire();
        });
        // The Gelesen button completes the dialog with its own code, -2, after which its OK button
        // no longer exists.
        assertEquals(-2, r.await());
        assertNull(Fx.call(() -> button(-1)));

        // An empty message list opens no dialog at all and completes with null.
        Fx.Result empty = Fx.start(servicemodul.ba, () -> servicemodul._msgbox_html(list(), "News", "OK", "", "", "", root));
        assertNull(Fx.call(() -> button(-1)));
        assertNull(empty.await());
    }

    @Test
    void multilistSelectCompletesWithTheChosenItemsOrThePreselection() throws Exception {
        List items = list("20m", "40m", "80m");
        List pre = list("40m");
        Fx.Result r = Fx.start(servicemodul.ba, () -> servicemodul._multilist_select(items, "Bänder", root, pre));
        Fx.run(() -> {
            // Clicking the preselected 40m deselects it, which leaves nothing chosen, so OK stays
            // disabled until other items are picked.
            click(find("clv-item", "40m"));
            assertTrue(button(-1).isDisable());
            click(find("clv-item", "80m"));
            click(find("clv-item", "20m"));
            assertFalse(button(-1).isDisable());
            button(-1).fire();
        });
        // The result lists the chosen items in click order.
        assertEquals(java.util.List.of("80m", "20m"), ((List) r.await()).getObject());

        Fx.Result cancelled = Fx.start(servicemodul.ba, () -> servicemodul._multilist_select(items, "Bänder", root, pre));
        Fx.run(() -> {
            click(find("clv-item", "20m"));
            button(-3).fire();
        });
        // Cancelling returns the preselection list itself, unchanged, even though 20m was clicked.
        assertSame(pre, cancelled.await());
        assertEquals(java.util.List.of("40m"), pre.getObject());
    }

    @Test
    void radioDialogCompletesWithTheChosenOptionOrEmptyOnCancel() throws Exception {
        List options = list("SSB", "CW", "FT8");
        Fx.Result r = Fx.start(servicemodul.ba, () -> servicemodul._showradiodialog("Mode", "Welcher Mode?", options, root));
        Fx.run(() -> {
            ((RadioButton) find("radio-button", "CW")).fire();
            assertEquals("OK", button(-1).getText());
            button(-1).fire();
        });
        // OK completes with the text of the chosen option; cancelling below completes with "".
        assertEquals("CW", r.await());

        Fx.Result cancelled = Fx.start(servicemodul.ba, () -> servicemodul._showradiodialog("Mode", "Welcher Mode?", options, root));
        Fx.run(() -> button(-3).fire());
        assertEquals("", cancelled.await());
    }
}
