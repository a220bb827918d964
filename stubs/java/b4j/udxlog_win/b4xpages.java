// Stand-in for the B4X library module b4xpages: static access to the program's one b4xpagesmanager.
package b4j.udxlog_win;

import anywheresoftware.b4j.objects.Form;

/** Page ids are kept lower case; every call goes to the manager made by b4xpagesmanager._initialize. */
public class b4xpages {
    /**
     * The library module also has calls such as ShowPageAndRemovePreviousPages, which this stub
     * lacks.
     */
    static b4xpagesmanager manager;

    private static b4xpagesmanager manager() {
        if (manager == null) throw new IllegalStateException("b4xpagesmanager is not initialized");
        return manager;
    }

    public static b4xpagesmanager _getmanager() {
        return manager();
    }

    /** Registers a page under the id; it is created when first shown. */
    public static String _addpage(String id, Object page) {
        manager().addPage(id, page);
        return "";
    }

    /** Registers a page and creates it (its own Form, B4XPage_Created) without showing it. */
    public static String _addpageandcreate(String id, Object page) {
        manager().create(manager().addPage(id, page));
        return "";
    }

    /** Creates the page if needed and shows its window; a page already shown comes to the front. */
    public static String _showpage(String id) {
        manager().show(manager().byId(id));
        return "";
    }

    /** Hides the page's window without asking B4XPage_CloseRequest; the main page closes every page. */
    public static String _closepage(Object page) {
        manager().close(manager().byPage(page));
        return "";
    }

    public static Object _getpage(String id) {
        return manager().byId(id).page;
    }

    public static String _getpageid(Object page) {
        return manager().byPage(page).id;
    }

    /** The page's Form (the main form for the main page); null before the page is created. */
    public static Form _getnativeparent(Object page) {
        return manager().byPage(page).form;
    }

    public static String _settitle(Object page, String title) {
        _getnativeparent(page).setTitle(title);
        return "";
    }

    public static b4xmainpage _mainpage() {
        return (b4xmainpage) manager().mainPage.page;
    }
}
