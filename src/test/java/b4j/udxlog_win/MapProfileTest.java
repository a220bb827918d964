/*
 * Checks the main page's distance text, the map line and pins, the height profile and the map
 * settings against a running program. Setup starts the program once and waits until the reference
 * summit's position has been fetched into BergePos.db. Before each test the summit becomes the
 * origin, with no locator target and both views hidden. Each test then sets a target by locator or
 * reference and inspects the shared state of the osm_karte and streckenprofil pages (map shapes,
 * centre, zoom, chart data). The databases are read and written directly over JDBC SQLite, and
 * expected distances and bearings come from this class's own formulas. Helpers build mouse events,
 * find dialogs by title and project coordinates onto the map canvas.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4a.BA;
import javafx.event.Event;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.zip.Deflater;

/** Distance, map line, height profile and map settings, driven through the main page. */
class MapProfileTest {
    /** Zugspitze as the reference service (the stand-in's refs.csv) gives it. */
    static final String SUMMIT = "DL/AM-001";
    /**
     * summitInBergePos compares the stored position with these values exactly, and the distance
     * checks use them as the origin.
     */
    static final double LAT = 47.4211, LON = 10.9853;
    /**
     * The main page is shared by all tests and set once in startProgram.
     */
    static b4xmainpage mp;

    @BeforeAll
    static void startProgram() throws Exception {
        Fx.run(() -> main.start(new String[0]));
        mp = Fx.call(b4xpages::_mainpage);
        // A target not in BergePos.db is fetched from the reference service and stored there;
        // that is how the program comes to know a summit's position. The distance ends the lookup.
        Fx.run(() -> {
            // Choosing SUMMIT as the target of another summit makes the program fetch SUMMIT's
            // position and store it.
            mp._lbl_vomberg.setText("DL/AM-003");
            mp._lbl_zumberg.setText(SUMMIT);
        });
        // The distance label being filled shows that the lookup has finished.
        Fx.until(() -> summitInBergePos() && !mp._lbl_dist.getText().isEmpty());
        // The target is cleared again so that each test starts without one.
        Fx.run(() -> mp._lbl_zumberg.setText(""));
    }

    @BeforeEach
    void startFromTheSummitWithoutTarget() throws Exception {
        Fx.run(() -> {
            // Both views are hidden first, so each test opens them in its own order after setting
            // a target.
            mp._view_karte.setChecked(false);
            mp._view_profil.setChecked(false);
            mp._lbl_locator_in.setText("");
            mp._lbl_vomberg.setText(SUMMIT);
        });
    }

    /**
     * A missing file, table or row, or any query error, counts as not stored yet. The text columns
     * are parsed and compared exactly with LAT and LON.
     */
    static boolean summitInBergePos() {
        File db = new File(starter._pfad_service, "BergePos.db");
        if (!db.exists()) return false;
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db);
                ResultSet rs = c.createStatement().executeQuery(
                        "SELECT Lat, Lon FROM Berge WHERE Berg LIKE '%" + SUMMIT + "%'")) {
            return rs.next() && Double.parseDouble(rs.getString(1)) == LAT && Double.parseDouble(rs.getString(2)) == LON;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    void summitAndLocatorGiveDistanceLineAndPins() throws Exception {
        // The target coordinate comes from the program's own locator conversion, so the expected
        // values match its rounding.
        comaputilities._tmaplatlng target = latLng("JN58TD");
        Fx.run(() -> {
            mp._lbl_locator_in.setText("JN58TD");
            mp._view_karte.setChecked(true);
        });
        // The label reads "<km>km, <bearing>°". Splitting at "km, " gives the two numbers, which
        // are checked within 0.1 km and 1 degree.
        String[] dist = Fx.call(() -> mp._lbl_dist.getText()).split("km, ");
        assertEquals(greatCircleKm(LAT, LON, target.fLat, target.fLng), Double.parseDouble(dist[0]), 0.1);
        assertEquals(bearing(LAT, LON, target.fLat, target.fLng), Double.parseDouble(dist[1].replace("°", "")), 1);

        osm_karte page = main._page_osm_karte;
        Canvas canvas = Fx.call(() -> canvas(page._root));
        // The map page lives in its own window, and its canvas has width 0 until that window is
        // shown and laid out.
        Fx.until(() -> b4xpages._getnativeparent(page).stage.isShowing() && canvas.getWidth() > 0);
        Fx.run(() -> {
            comaputilities._tmap map = page._fmap;
            // There are four shapes: the line at index 0 and three image pins at 1 to 3, of which
            // pin 1 is the one named PointX.
            assertEquals(4, map.fShapes.getSize());
            comaputilities._tmapshape line = shape(map, 0);
            assertNotNull(line.fLine);
            // The line runs from the summit (first end) to the target (second end).
            assertEquals(LAT, line.fLine.fLatLng1.fLat, 1e-9);
            assertEquals(target.fLng, line.fLine.fLatLng2.fLng, 1e-9);
            for (int i = 1; i < 4; i++) assertNotNull(shape(map, i).fImage.fBitmap);
            assertEquals("PointX", shape(map, 1).fImage.fData);
            // The map centre is the plain average of the two ends' degrees.
            assertEquals((LAT + target.fLat) / 2, map.fCenterLatLng.fLat, 1e-9);
            assertEquals((LON + target.fLng) / 2, map.fCenterLatLng.fLng, 1e-9);
            // The chosen zoom must fit: both ends lie on the canvas at this level, and two levels
            // closer (four times the scale) at least one end falls outside.
            int zoom = page._fcvmap._getzoomlevel();
            assertTrue(onScreen(page, canvas, line.fLine.fLatLng1, zoom) && onScreen(page, canvas, line.fLine.fLatLng2, zoom));
            assertFalse(onScreen(page, canvas, line.fLine.fLatLng1, zoom + 2) && onScreen(page, canvas, line.fLine.fLatLng2, zoom + 2));
        });

        // a click on the middle of the line shows its text
        comaputilities._tmapshapeline line = Fx.call(() -> shape(page._fmap, 0).fLine);
        Fx.run(() -> {
            int z = page._fcvmap._getzoomlevel();
            Point2D a = screen(page, canvas, line.fLatLng1, z), b = screen(page, canvas, line.fLatLng2, z);
            click(canvas, (a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2);
        });
        Fx.until(() -> dialog("Info") != null);
        Fx.run(() -> {
            DialogPane box = (DialogPane) dialog("Info").getScene().getRoot();
            // The dialog shows the line's data text, which includes the distance in km.
            assertEquals(line.fData, box.getContentText().trim());
            assertTrue(box.getContentText().contains(dist[0] + "km"));
            ((Button) box.lookupButton(box.getButtonTypes().get(0))).fire();
        });

        // clearing the locator clears the distance and the map
        Fx.run(() -> mp._lbl_locator_in.setText(""));
        Fx.run(() -> {
            // Clearing the locator must empty the distance label and remove every shape.
            assertEquals("", mp._lbl_dist.getText());
            assertEquals(0, page._fmap.fShapes.getSize());
        });
    }

    @Test
    void pickedSuggestionGivesTheDistanceAndRefInfoNamesEachOnce() throws Exception {
        java.util.List<Throwable> errors = new java.util.ArrayList<>();
        // Uncaught exceptions on the FX thread are collected, so an error in the pick handler
        // fails the list comparison below instead of only being printed.
        Fx.run(() -> Thread.currentThread().setUncaughtExceptionHandler((t, e) -> errors.add(e)));
        try {
            Fx.run(() -> {
                mp._lbl_zumberg.setText("Watzm");
                // Layout is forced so that the list cells exist, and the cell at index 0 is then
                // clicked.
                mp._lv_vorschlag.getObject().layout();
                for (Node cell : mp._lv_vorschlag.getObject().lookupAll(".list-cell"))
                    if (((javafx.scene.control.ListCell<?>) cell).getIndex() == 0) click(cell, 5, 5);
            });
            // Picking a suggestion hides the list and sets the distance from SUMMIT, which must
            // start with 146.6km.
            Fx.until(() -> !mp._lv_vorschlag.getVisible() && mp._lbl_dist.getText().startsWith("146.6km"));
            assertEquals(java.util.List.of(), errors);
            // a picked summit that is not stored yet is fetched by its reference
            Fx.run(() -> mp._lbl_vomberg.setText("OE/ST-001; Hoher Dachstein"));
            String title = Fx.call(() -> main._loc._localize("txt_RefInfo"));
            Fx.run(mp::_btn_refinfo_click);
            Fx.until(() -> dialog(title) != null);
            Fx.run(() -> {
                DialogPane box = (DialogPane) dialog(title).getScene().getRoot();
                // The info names the origin and then the target, one line each, as "reference:
                // name", each reference once.
                assertEquals("OE/ST-001: Hoher Dachstein\nDL/AM-003: Watzmann", box.getContentText());
                ((Button) box.lookupButton(box.getButtonTypes().get(0))).fire();
            });
        } finally {
            Fx.run(() -> {
                // The handler is reset in finally, so a failing test does not leave it set for the
                // others.
                Thread.currentThread().setUncaughtExceptionHandler(null);
                mp._lbl_zumberg.setText("");
            });
        }
    }

    @Test
    void cachedProfileDrawsTwoLinesAndCursorMovesPointX() throws Exception {
        comaputilities._tmaplatlng target = latLng("JN58TD");
        // The five heights sit at t = 0, 0.25, 0.5, 0.75 and 1 along a straight line from the
        // summit to the target.
        int[] heights = {2962, 1800, 1100, 700, 520};
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < heights.length; i++) {
            double t = i / 4.0;
            json.append(i > 0 ? "," : "").append("{\"latitude\":").append(LAT + (target.fLat - LAT) * t)
                    .append(",\"longitude\":").append(LON + (target.fLng - LON) * t)
                    .append(",\"elevation\":").append(heights[i]).append('}');
        }
        // The profile is placed in the cache before the views open, so the chart built below uses
        // these heights.
        cacheProfile(target, json.append(']').toString());
        Fx.run(() -> {
            mp._view_karte.setChecked(true);
            // The map is opened before the locator is set, and the profile is opened last.
            mp._lbl_locator_in.setText("JN58TD");
            mp._view_profil.setChecked(true);
        });
        streckenprofil profile = main._page_streckenprofil;
        Fx.until(() -> chartShown(profile));
        Fx.run(() -> {
            // The chart's series names and points are private fields of xchart1 and are read by
            // reflection.
            assertEquals(java.util.List.of("Höhe", "Direkt"), field(profile._xchart1, "names"));
            java.util.List<double[]> points = field(profile._xchart1, "points");
            assertEquals(heights.length, points.size());
            // Series 0 holds each point's height. Series 1, the direct line, must start at the
            // summit's height and end at the target's.
            for (int i = 0; i < heights.length; i++) assertEquals(heights[i], points.get(i)[0]);
            assertEquals(heights[0], points.get(0)[1]);
            assertEquals(heights[4], points.get(4)[1], 1e-9);
        });

        // moving the cursor over the third point moves the map's PointX pin there
        Canvas chart = Fx.call(() -> canvas(profile._root));
        Fx.until(() -> chart.getWidth() > 120);
        Fx.run(() -> {
            // The plot area is taken to start at x = 60 and to span the width minus 120, so 60 +
            // w/2 is its middle: the third of five points, at t = 0.5.
            double w = chart.getWidth() - 120;
            Event.fireEvent(chart, mouse(chart, MouseEvent.MOUSE_MOVED, 60 + w / 2, chart.getHeight() / 2));
        });
        // Pin 1 must then move to the midpoint of the path.
        Fx.until(() -> {
            comaputilities._tmaplatlng p = shape(main._page_osm_karte._fmap, 1).fImage.fLatLng;
            return Math.abs(p.fLat - (LAT + target.fLat) / 2) < 1e-6 && Math.abs(p.fLng - (LON + target.fLng) / 2) < 1e-6;
        });
    }

    @Test
    void aNewTargetGetsItsProfileToo() throws Exception {
        comaputilities._tmaplatlng first = latLng("JN58SB"), second = latLng("JN68CC");
        Fx.run(() -> {
            mp._view_karte.setChecked(true);
            mp._lbl_locator_in.setText("JN58SB");
            mp._view_profil.setChecked(true);
        });
        streckenprofil profile = main._page_streckenprofil;
        // Waiting for endsAt as well as chartShown keeps an older profile from satisfying the
        // check.
        Fx.until(() -> chartShown(profile) && endsAt(profile, first));
        // A new locator while the profile is open must load a profile for the new target.
        Fx.run(() -> mp._lbl_locator_in.setText("JN68CC"));
        Fx.until(() -> chartShown(profile) && endsAt(profile, second));
        // over 1000 km the distance text carries a grouping comma ("1,6xx.x")
        comaputilities._tmaplatlng far = latLng("KN41KA");
        Fx.run(() -> mp._lbl_locator_in.setText("KN41KA"));
        Fx.until(() -> chartShown(profile) && endsAt(profile, far));
        // _strecke must match the great-circle distance within 0.1 km, also for a target more than
        // 1000 km away.
        assertEquals(greatCircleKm(LAT, LON, far.fLat, far.fLng), profile._strecke, 0.1);
    }

    @Test
    void referenceTargetsGetStatisticsAndTheirDatabaseIsClosed() throws Exception {
        // Statistik.db is created in the maps folder only for this test and deleted in finally.
        Path db = Path.of(starter._pfad_karten, "Statistik.db");
        osm_karte page = main._page_osm_karte;
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db)) {
            c.createStatement().execute("CREATE TABLE TimeStamp(ID INTEGER, Datum TEXT, Zeit TEXT)");
            // The second timestamp row is empty, while the first gives the date shown in the pin
            // text.
            c.createStatement().execute("INSERT INTO TimeStamp VALUES (1, '01.05.2024', '12:00'), (2, '', '')");
            c.createStatement().execute("CREATE TABLE StatistikZum(Berg TEXT, M2 TEXT, M2_Calls TEXT, CM70 TEXT, "
                    + "CM70_Calls TEXT, CM23 TEXT, CM23_Calls TEXT, CM13 TEXT, CM13_Calls TEXT)");
            c.createStatement().execute("INSERT INTO StatistikZum VALUES ('DL/AM-003', 'X', '3', '-', '', '5', '1', '-', '')");
        }
        try {
            Fx.run(() -> {
                mp._view_karte.setChecked(true);
                mp._lbl_zumberg.setText("DL/AM-003");
            });
            // Pin 3, the target pin, carries the statistics text with the timestamp.
            Fx.until(() -> page._fmap.fShapes.getSize() == 4
                    && BA.ObjectToString(shape(page._fmap, 3).fImage.fData).contains("Statistikwerte von: 01.05.2024"));
            // After the query, no descriptor of this process may stay open on the file.
            assertEquals(0, openHandles(db));
            // a locator target has no reference, so it gets no summit's statistics
            comaputilities._tmaplatlng loc = latLng("JN67LN");
            Fx.run(() -> {
                mp._lbl_zumberg.setText("");
                mp._lbl_locator_in.setText("JN67LN");
            });
            // The wait is for pin 3 to reach the locator's longitude, so its data is read only
            // after it has moved.
            Fx.until(() -> page._fmap.fShapes.getSize() == 4 && shape(page._fmap, 3).fImage.fLatLng.fLng == loc.fLng);
            assertEquals("", Fx.call(() -> shape(page._fmap, 3).fImage.fData));
            Fx.run(() -> mp._lbl_locator_in.setText(""));
            // a statistics query that throws closes the database too
            try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db)) {
                // Without the table the statistics query throws; the pin then carries only the
                // reference, and the file must be closed all the same.
                c.createStatement().execute("DROP TABLE StatistikZum");
            }
            // The target is cleared first so that setting the same reference counts as a change.
            Fx.run(() -> mp._lbl_zumberg.setText(""));
            Fx.run(() -> mp._lbl_zumberg.setText("DL/AM-003"));
            Fx.until(() -> page._fmap.fShapes.getSize() == 4 && "DL/AM-003".equals(shape(page._fmap, 3).fImage.fData));
            assertEquals(0, openHandles(db));
        } finally {
            Fx.run(() -> mp._lbl_zumberg.setText(""));
            Files.delete(db);
        }
    }

    /** The file descriptors of this process open on the file (Linux). */
    static long openHandles(Path file) throws Exception {
        // Works only where /proc exists. Each descriptor link is resolved and compared with the
        // file's real path; entries that vanish or cannot be read count as no match.
        try (java.util.stream.Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(file.toRealPath());
                } catch (Exception e) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    void mapSettingsShowAtOnceAndAnOnlineModeFetchesTheBlankTiles() throws Exception {
        osm_karte page = main._page_osm_karte;
        Fx.run(() -> mp._view_karte.setChecked(true));
        Canvas canvas = Fx.call(() -> canvas(page._root));
        Fx.until(() -> canvas.getWidth() > 0 && tilesShown(canvas));
        // The current grid and scale settings are recorded so the test can flip them and restore
        // the scale afterwards.
        boolean grid = Fx.call(() -> page._fcvmap._getshowgrid());
        boolean scale = Fx.call(() -> page._fcvmap._getshowscale());
        // cache only, with the cache emptied; the scale and the emptied cache show as soon as the dialog closes
        settings(canvas, 2, items -> {
            ((CheckBox) editor(items, "Show grid")).setSelected(!grid);
            ((CheckBox) editor(items, "Show scale")).setSelected(!scale);
            ((CheckBox) editor(items, "Empty the tile cache")).setSelected(true);
        });
        // The new scale setting is visible at once: the scale bar follows it, and the emptied
        // cache leaves the canvas without tile colour.
        Fx.until(() -> page._fcvmap._getshowscale() != scale);
        Fx.run(() -> {
            assertEquals(!scale, scaleShown(canvas));
            assertFalse(tilesShown(canvas));
            // ShowGrid is stored as 1 or 0, so flipping an enabled grid must store 0.
            assertEquals(grid ? 0 : 1, (int) BA.ObjectToNumber(main._setuppage._kvs._osm_key.Get("ShowGrid")));
            assertEquals(2, (int) BA.ObjectToNumber(main._setuppage._kvs._osm_key.Get("OfflineMode_Multi")));
        });
        // Only the scale is restored. The mode stays cache-only, so tiles stay blank.
        settings(canvas, 2, items -> ((CheckBox) editor(items, "Show scale")).setSelected(scale));
        Fx.until(() -> page._fcvmap._getshowscale() == scale);
        Fx.run(() -> {
            assertEquals(scale, scaleShown(canvas));
            assertFalse(tilesShown(canvas));
        });
        // an online mode fetches the tiles that were drawn blank
        settings(canvas, 3, items -> { });
        Fx.until(() -> tilesShown(canvas));
        assertEquals(3, (int) BA.ObjectToNumber(main._setuppage._kvs._osm_key.Get("OfflineMode_Multi")));
    }

    /** Opens the map settings through the menu button, picks the tile mode, sets items and presses OK. */
    static void settings(Canvas canvas, int mode, java.util.function.Consumer<GridPane> set) throws Exception {
        // The map's menu button sits in the canvas's top left corner, where this click opens the
        // settings.
        Fx.run(() -> click(canvas, 20, 20));
        Fx.until(() -> dialog("Settings") != null);
        Fx.run(() -> {
            BorderPane root = (BorderPane) dialog("Settings").getScene().getRoot();
            GridPane items = (GridPane) ((ScrollPane) root.getCenter()).getContent();
            ComboBox<?> source = (ComboBox<?>) editor(items, "Tile source");
            // Combo index mode - 1 holds the entry whose text starts with the mode number.
            source.getSelectionModel().select(mode - 1);
            assertTrue(source.getValue().toString().startsWith(String.valueOf(mode)));
            set.accept(items);
            // OK is found by its text among the dialog's bottom buttons.
            for (Node n : ((HBox) root.getBottom()).getChildren())
                if ("OK".equals(((Button) n).getText())) ((Button) n).fire();
        });
        // Waiting for the dialog to close means the settings have been applied before the caller
        // checks them.
        Fx.until(() -> dialog("Settings") == null);
    }

    /** Whether the canvas shows any part of a tile (the stand-in server's tiles are plain F2EFE9). */
    static boolean tilesShown(Canvas c) {
        // Every fifth pixel in both directions is sampled, which is enough to hit any visible
        // tile.
        javafx.scene.image.Image img = c.snapshot(null, null);
        for (int y = 0; y < img.getHeight(); y += 5)
            for (int x = 0; x < img.getWidth(); x += 5)
                if ((img.getPixelReader().getArgb(x, y) & 0xffffff) == 0xF2EFE9) return true;
        return false;
    }

    /** Whether the scale bar stands at the bottom left. */
    static boolean scaleShown(Canvas c) {
        javafx.scene.image.Image img = c.snapshot(null, null);
        // Column 74 is scanned from 12 to 8 pixels above the bottom, and any pixel with brightness
        // below 0.5 counts as the bar.
        for (int y = (int) img.getHeight() - 12; y < img.getHeight() - 7; y++)
            if (img.getPixelReader().getColor(74, y).getBrightness() < 0.5) return true;
        return false;
    }

    // ---- helpers ----

    static comaputilities._tmaplatlng latLng(String locator) throws Exception {
        // The map's b and l values become the coordinate's two components.
        anywheresoftware.b4a.objects.collections.Map m = loc_service._loc2latlon(locator);
        return comaputilities._initlatlng(BA.ObjectToNumber(m.Get("b")), BA.ObjectToNumber(m.Get("l")));
    }

    /** Writes the profile of the path summit to target into the program's cache Elevation.db. */
    static void cacheProfile(comaputilities._tmaplatlng target, String json) throws Exception {
        Deflater d = new Deflater();
        d.setInput(json.getBytes(StandardCharsets.UTF_8));
        d.finish();
        byte[] buf = new byte[65536];
        // Only the bytes the deflater produced are kept, out of a 64 KiB buffer.
        byte[] data = java.util.Arrays.copyOf(buf, d.deflate(buf));
        // The key is the four coordinates as String.valueOf text, in the order LatVon, LatZum,
        // LonVon, LonZum, with the summit as the from end.
        String[] key = {String.valueOf(LAT), String.valueOf(target.fLat), String.valueOf(LON), String.valueOf(target.fLng)};
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(starter._pfad_service, "Elevation.db"))) {
            c.createStatement().execute("CREATE TABLE IF NOT EXISTS Elevation(id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "LatVon TEXT, LatZum TEXT, LonVon TEXT, LonZum TEXT, Daten BLOB)");
            // Any earlier row with this key is deleted first, so exactly one profile remains for
            // it.
            PreparedStatement del = c.prepareStatement("DELETE FROM Elevation WHERE LatVon=? AND LatZum=? AND LonVon=? AND LonZum=?");
            for (int i = 0; i < 4; i++) del.setString(i + 1, key[i]);
            del.execute();
            PreparedStatement ins = c.prepareStatement("INSERT INTO Elevation(LatVon, LatZum, LonVon, LonZum, Daten) VALUES (?,?,?,?,?)");
            for (int i = 0; i < 4; i++) ins.setString(i + 1, key[i]);
            ins.setBytes(5, data);
            ins.execute();
        }
    }

    static boolean chartShown(streckenprofil p) {
        // The chart counts as shown when the placeholder label is hidden and the result list holds
        // at least two points.
        return !p._lbl_chart.getVisible() && p._resultlist.IsInitialized() && p._resultlist.getSize() > 1;
    }

    /** The profile's points run from the summit to the target. */
    static boolean endsAt(streckenprofil p, comaputilities._tmaplatlng target) {
        java.util.Map<?, ?> last = (java.util.Map<?, ?>) p._resultlist.Get(p._resultlist.getSize() - 1);
        java.util.Map<?, ?> first = (java.util.Map<?, ?>) p._resultlist.Get(0);
        // Only the first point's latitude is checked against the summit, but both coordinates of
        // the last point are checked against the target.
        return Math.abs(BA.ObjectToNumber(first.get("latitude")) - LAT) < 1e-5
                && Math.abs(BA.ObjectToNumber(last.get("latitude")) - target.fLat) < 1e-5
                && Math.abs(BA.ObjectToNumber(last.get("longitude")) - target.fLng) < 1e-5;
    }

    static comaputilities._tmapshape shape(comaputilities._tmap map, int i) {
        return (comaputilities._tmapshape) map.fShapes.Get(i);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            // A missing field turns into an AssertionError, so the test fails and shows the
            // reason.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The first canvas in the page: the drawing surface of its custom view. */
    static Canvas canvas(anywheresoftware.b4a.objects.B4XViewWrapper root) {
        // lookup("Canvas") matches by type selector and returns the first canvas found.
        return (Canvas) root.getObject().lookup("Canvas");
    }

    /** The point's position on the canvas at the zoom level, the map centre in the middle. */
    static Point2D screen(osm_karte page, Canvas c, comaputilities._tmaplatlng p, int zoom) {
        cvmap v = page._fcvmap;
        comaputilities._tmaplatlng m = page._fmap.fCenterLatLng;
        comaputilities._tmaptilenumberoffset x = v._lngtotilex(p.fLng, (byte) zoom), y = v._lattotiley(p.fLat, (byte) zoom);
        comaputilities._tmaptilenumberoffset cx = v._lngtotilex(m.fLng, (byte) zoom), cy = v._lattotiley(m.fLat, (byte) zoom);
        // Tiles are 256 px wide. The position is the tile difference times 256 plus the offset
        // difference from the centre, shifted by half the canvas. Example: one tile east with
        // equal offsets lands 256 px right of the middle.
        return new Point2D((x.fTile - cx.fTile) * 256 + x.fOffset - cx.fOffset + c.getWidth() / 2,
                (y.fTile - cy.fTile) * 256 + y.fOffset - cy.fOffset + c.getHeight() / 2);
    }

    static boolean onScreen(osm_karte page, Canvas c, comaputilities._tmaplatlng p, int zoom) {
        Point2D s = screen(page, c, p, zoom);
        return s.getX() >= 0 && s.getX() <= c.getWidth() && s.getY() >= 0 && s.getY() <= c.getHeight();
    }

    static MouseEvent mouse(Node n, javafx.event.EventType<MouseEvent> type, double x, double y) {
        Point2D s = n.localToScene(x, y);
        // The event carries the node's point in scene coordinates, with the primary button held
        // and the still-since-press flag set.
        return new MouseEvent(type, s.getX(), s.getY(), 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, true, null);
    }

    static void click(Node n, double x, double y) {
        // Only a press and a release are fired, with no CLICKED event.
        Event.fireEvent(n, mouse(n, MouseEvent.MOUSE_PRESSED, x, y));
        Event.fireEvent(n, mouse(n, MouseEvent.MOUSE_RELEASED, x, y));
    }

    static Stage dialog(String title) {
        // Only showing stages count; null means no such dialog is open yet.
        for (Window w : Window.getWindows())
            if (w instanceof Stage s && w.isShowing() && title.equals(s.getTitle())) return s;
        return null;
    }

    /** The editor beside the item's title in the settings grid. */
    static Node editor(GridPane grid, String title) {
        // The item's label is found first, then any other node in the same grid row is returned as
        // its editor.
        for (Node n : grid.getChildren())
            if (n instanceof Label l && title.equals(l.getText()))
                for (Node e : grid.getChildren())
                    if (e != n && GridPane.getRowIndex(e).equals(GridPane.getRowIndex(n))) return e;
        throw new AssertionError("no item " + title);
    }

    static double greatCircleKm(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
        // Haversine formula with an earth radius of 6378.137 km, which is the value the 0.1 km
        // tolerance above is checked against.
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6378.137 * Math.asin(Math.sqrt(h));
    }

    static double bearing(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
        double b = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(p2),
                Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl)));
        // atan2 yields -180 to 180 degrees; adding 360 and taking the remainder maps this to 0 to
        // 360, so -90 becomes 270.
        return (b + 360) % 360;
    }
}
