// Stand-in for the B4X library class b4xpagesmanager (the page manager of b4xpages).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.Form;
import javafx.beans.value.ChangeListener;
import javafx.scene.Scene;
import javafx.stage.Stage;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;

/**
 * Keeps the pages, each in its own Form (the main page in the main form), and raises their
 * B4XPage_* events. {@code _mstackofpageids} holds the lower-case ids of the pages shown.
 */
public class b4xpagesmanager extends B4AClass.ImplB4AClass {
    public b4xset _mstackofpageids;
    Page mainPage;
    private final LinkedHashMap<String, Page> pages = new LinkedHashMap<>();
    private final IdentityHashMap<Object, Page> byObject = new IdentityHashMap<>();

    static final class Page {
        final String id;
        final String title;
        final Object page;
        Form form;
        boolean created;
        boolean shown;
        boolean resizePending;

        Page(String title, Object page) {
            this.id = title.toLowerCase();
            this.title = title;
            this.page = page;
        }
    }

    /**
     * Becomes the program's page manager: creates the main page (b4xmainpage) as "MainPage" in
     * the main form, raises its B4XPage_Created with the form's root pane and shows the form.
     */
    public String _initialize(BA ba, Form mainForm) throws Exception {
        this.ba = ba;
        _mstackofpageids = new b4xset();
        b4xpages.manager = this;
        b4xmainpage mp = new b4xmainpage();
        mp._initialize(ba);
        mainPage = addPage("MainPage", mp);
        mainPage.form = mainForm;
        create(mainPage);
        show(mainPage);
        return "";
    }

    Page addPage(String id, Object page) {
        Page p = new Page(id, page);
        if (pages.containsKey(p.id)) throw new IllegalArgumentException("Page id already added: " + id);
        pages.put(p.id, p);
        byObject.put(page, p);
        return p;
    }

    Page byId(String id) {
        Page p = pages.get(id.toLowerCase());
        if (p == null) throw new IllegalArgumentException("No page with id: " + id);
        return p;
    }

    Page byPage(Object page) {
        Page p = byObject.get(page);
        if (p == null) throw new IllegalArgumentException("Not a page of the manager: " + page);
        return p;
    }

    /**
     * Gives the page a Form (window 600x500, so the page reads real window sizes in Created; titled
     * with its id) unless it has one, and raises B4XPage_Created.
     */
    void create(Page p) {
        if (p.created) return;
        if (p.form == null) {
            p.form = new Form();
            p.form.Initialize(ba, "", 600, 500);
            p.form.setWindowWidth(600);
            p.form.setWindowHeight(500);
            p.form.setTitle(p.title);
        }
        p.created = true;
        raise(p, "b4xpage_created", p.form.getRootPane());
        Stage stage = p.form.stage;
        stage.setOnCloseRequest(e -> {
            e.consume();
            requestClose(p);
        });
        Scene scene = stage.getScene();
        // width and height change one after the other: one B4XPage_Resize later, with the settled size
        ChangeListener<Number> resize = (o, was, now) -> {
            if (p.resizePending) return;
            p.resizePending = true;
            BA.runLater(() -> {
                p.resizePending = false;
                raise(p, "b4xpage_resize", (int) scene.getWidth(), (int) scene.getHeight());
            });
        };
        scene.widthProperty().addListener(resize);
        scene.heightProperty().addListener(resize);
        stage.iconifiedProperty().addListener((o, was, now) -> raise(p, now ? "b4xpage_background" : "b4xpage_foreground"));
    }

    void show(Page p) {
        create(p);
        if (p.shown) {
            p.form.stage.toFront();
            return;
        }
        p.form.Show();
        p.shown = true;
        _mstackofpageids._add(p.id);
        raise(p, "b4xpage_appear");
    }

    /** Hides the page (the main page hides every page first) and raises B4XPage_Disappear. */
    void close(Page p) {
        if (p == mainPage)
            for (Page other : new ArrayList<>(pages.values()))
                if (other != mainPage) close(other);
        if (!p.shown) return;
        p.shown = false;
        _mstackofpageids._remove(p.id);
        raise(p, "b4xpage_disappear");
        p.form.Close();
    }

    /**
     * The user closes a window: B4XPage_CloseRequest is asked and the page closes when it completes
     * with True. A page without that sub closes at once.
     */
    private void requestClose(Page p) {
        Object answer = raise(p, "b4xpage_closerequest");
        if (!(answer instanceof Common.ResumableSubWrapper)) {
            close(p);
            return;
        }
        BA.ResumableSub waiter = new BA.ResumableSub() {
            @Override
            public void resume(BA ba, Object[] result) {
                if (result != null && result.length > 0 && BA.ObjectToBoolean(result[0])) close(p);
            }
        };
        Common.WaitFor("complete", ba, waiter, answer);
    }

    private static Object raise(Page p, String event, Object... params) {
        return BA.targetBA(p.page).raiseEvent2(null, false, event, false, params);
    }
}
