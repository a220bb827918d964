// Stand-in for the B4X library class cvmap (a tile map custom view with shapes and a tile cache).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Draws Web-Mercator tiles ({z}/{x}/{y}.png of the tile server) on a canvas, with the shapes of the
 * map and the overlays its flags ask for. Offline mode multi: 1 online without cache, 2 only the
 * cache, 3 online and stored in the cache, 4 the cache first, missing tiles online and stored.
 * {@code _setofflinemode(true)} also reads only the cache.
 */
public class cvmap extends B4AClass.ImplB4AClass {
    private static final String DEFAULT_SERVER = "https://a.tile.openstreetmap.org/";
    private static final double TILE = 256, BOX = 30;
    private Object callback;
    private String eventName;
    private Canvas canvas;
    private comaputilities._tmap map = new comaputilities._tmap();
    private byte offlineModeMulti = 4;
    private Connection db;
    /** Tiles in memory by server and z/x/y; null = blank (missing, failed or being fetched). */
    private final LinkedHashMap<String, Image> tiles = new LinkedHashMap<>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(java.util.Map.Entry<String, Image> e) {
            return size() > 400;
        }
    };
    private final HashMap<httpjob, Pending> pending = new HashMap<>();
    private double pressX, pressY, pressCx, pressCy;
    private boolean dragged;

    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = new FxBA("b4j.udxlog_win", cvmap.class.getName(), this);
        this.callback = callback;
        this.eventName = eventName.toLowerCase();
        return "";
    }

    /** Puts the canvas on the placeholder pane; raises Ready later. */
    public String _designercreateview(B4XViewWrapper base, LabelWrapper lbl, Map props) {
        Pane pane = (Pane) base.getObject();
        canvas = new Canvas();
        canvas.setManaged(false);
        canvas.widthProperty().bind(pane.widthProperty());
        canvas.heightProperty().bind(pane.heightProperty());
        Rectangle clip = new Rectangle();
        clip.widthProperty().bind(pane.widthProperty());
        clip.heightProperty().bind(pane.heightProperty());
        pane.setClip(clip);
        pane.getChildren().add(canvas);
        canvas.widthProperty().addListener(o -> redraw());
        canvas.heightProperty().addListener(o -> redraw());
        canvas.setOnMousePressed(this::pressed);
        canvas.setOnMouseDragged(this::dragged);
        canvas.setOnMouseReleased(this::released);
        raise("ready");
        return "";
    }

    private void raise(String event, Object... params) {
        BA.targetBA(callback).raiseEventLater(this, eventName + "_" + event, params);
    }

    // ---- settings ----

    public String _setofflinemode_multi(byte m) {
        offlineModeMulti = m;
        forgetMissingTiles();
        return "";
    }

    public byte _getofflinemode_multi() {
        return offlineModeMulti;
    }

    public String _setofflinemode(boolean v) {
        map.fOfflineMode = v;
        forgetMissingTiles();
        return "";
    }

    public boolean _getofflinemode() {
        return map.fOfflineMode;
    }

    public String _setshowgrid(boolean v) {
        map.fShowGrid = v;
        redraw();
        return "";
    }

    public boolean _getshowgrid() {
        return map.fShowGrid;
    }

    public String _setshowcenter(boolean v) {
        map.fShowCenter = v;
        redraw();
        return "";
    }

    public boolean _getshowcenter() {
        return map.fShowCenter;
    }

    public String _setshowcenterlatlng(boolean v) {
        map.fShowCenterLatLng = v;
        redraw();
        return "";
    }

    public boolean _getshowcenterlatlng() {
        return map.fShowCenterLatLng;
    }

    public String _setshowzoom(boolean v) {
        map.fShowZoom = v;
        redraw();
        return "";
    }

    public boolean _getshowzoom() {
        return map.fShowZoom;
    }

    public String _setshowscale(boolean v) {
        map.fShowScale = v;
        redraw();
        return "";
    }

    public boolean _getshowscale() {
        return map.fShowScale;
    }

    public String _setcenterlatlng(comaputilities._tmaplatlng ll) {
        map.fCenterLatLng = comaputilities._initlatlng(ll.fLat, ll.fLng);
        redraw();
        return "";
    }

    /** Zoom 0..19; raises ZoomLevelChanged when it changes. */
    public String _setzoomlevel(int z) {
        z = Math.max(0, Math.min(19, z));
        if (z != map.fZoomLevel) raise("zoomlevelchanged", z);
        map.fZoomLevel = z;
        redraw();
        return "";
    }

    public int _getzoomlevel() {
        return map.fZoomLevel;
    }

    public String _setcompassdirection(double d) {
        if (d != map.fCompassDirection) raise("compassdirectionchanged", d);
        map.fCompassDirection = d;
        return "";
    }

    /** Shows this map; the view keeps working on the given object (its flags, centre, zoom, shapes). */
    public String _setmap(comaputilities._tmap m) {
        map = m;
        map.fZoomLevel = Math.max(0, Math.min(19, map.fZoomLevel));
        return "";
    }

    /** A change of tile mode fetches again the tiles that were drawn blank, then redraws. */
    private void forgetMissingTiles() {
        tiles.values().removeIf(java.util.Objects::isNull);
        redraw();
    }

    // ---- tile maths ----

    private static double worldSize(int z) {
        return Math.scalb(TILE, z);
    }

    private static double worldX(double lng, int z) {
        return (lng + 180) / 360 * worldSize(z);
    }

    private static double worldY(double lat, int z) {
        double r = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * worldSize(z);
    }

    private static comaputilities._tmaptilenumberoffset tileOf(double world) {
        comaputilities._tmaptilenumberoffset t = new comaputilities._tmaptilenumberoffset();
        t.fTile = (long) Math.floor(world / TILE);
        t.fOffset = world - t.fTile * TILE;
        return t;
    }

    /** The tile row of a latitude and the pixel offset (0..256) of the point within that tile. */
    public comaputilities._tmaptilenumberoffset _lattotiley(double lat, byte zoom) {
        return tileOf(worldY(lat, zoom));
    }

    /** The tile column of a longitude and the pixel offset (0..256) of the point within that tile. */
    public comaputilities._tmaptilenumberoffset _lngtotilex(double lng, byte zoom) {
        return tileOf(worldX(lng, zoom));
    }

    private comaputilities._tmaplatlng latLngAt(double sx, double sy) {
        int z = map.fZoomLevel;
        double wx = worldX(map.fCenterLatLng.fLng, z) + sx - canvas.getWidth() / 2;
        double wy = worldY(map.fCenterLatLng.fLat, z) + sy - canvas.getHeight() / 2;
        return fromWorld(wx, wy, z);
    }

    /** The position at world pixel (wx, wy) of zoom level z (inverse Web Mercator). */
    private static comaputilities._tmaplatlng fromWorld(double wx, double wy, int z) {
        double n = Math.PI - 2 * Math.PI * wy / worldSize(z);
        return comaputilities._initlatlng(Math.toDegrees(Math.atan(Math.sinh(n))), wx / worldSize(z) * 360 - 180);
    }

    private double screenX(comaputilities._tmaplatlng ll) {
        int z = map.fZoomLevel;
        return worldX(ll.fLng, z) - worldX(map.fCenterLatLng.fLng, z) + canvas.getWidth() / 2;
    }

    private double screenY(comaputilities._tmaplatlng ll) {
        int z = map.fZoomLevel;
        return worldY(ll.fLat, z) - worldY(map.fCenterLatLng.fLat, z) + canvas.getHeight() / 2;
    }

    /** Metres per pixel at the centre. */
    private double metresPerPixel() {
        return 40075016.686 * Math.cos(Math.toRadians(map.fCenterLatLng.fLat)) / worldSize(map.fZoomLevel);
    }

    // ---- tiles ----

    private static String server() {
        String s = main._ftilteserver == null || main._ftilteserver.isEmpty() ? DEFAULT_SERVER : main._ftilteserver;
        return s.endsWith("/") ? s : s + "/";
    }

    private Connection db() throws Exception {
        if (db == null) {
            String dir = starter._pfad_service == null || starter._pfad_service.isEmpty()
                    ? File.DirData("UDXLog_Win") : starter._pfad_service;
            db = DriverManager.getConnection("jdbc:sqlite:" + new java.io.File(dir, "TileCache.db").getPath());
            try (Statement st = db.createStatement()) {
                st.execute("CREATE TABLE IF NOT EXISTS tiles(z INTEGER, x INTEGER, y INTEGER, data BLOB, PRIMARY KEY(z, x, y))");
            }
        }
        return db;
    }

    private byte[] readCache(int z, long x, long y) throws Exception {
        try (PreparedStatement ps = db().prepareStatement("SELECT data FROM tiles WHERE z=? AND x=? AND y=?")) {
            ps.setInt(1, z);
            ps.setLong(2, x);
            ps.setLong(3, y);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getBytes(1) : null;
            }
        }
    }

    private static Image decode(byte[] data) {
        if (data == null) return null;
        Image img = new Image(new ByteArrayInputStream(data));
        return img.isError() ? null : img;
    }

    /** The tile image, or null (drawn blank); a tile to be fetched arrives later and redraws. */
    private Image tile(int z, long x, long y) throws Exception {
        String key = server() + z + "/" + x + "/" + y;
        if (tiles.containsKey(key)) return tiles.get(key);
        boolean cacheOnly = map.fOfflineMode || offlineModeMulti == 2;
        Image img = !cacheOnly && (offlineModeMulti == 1 || offlineModeMulti == 3) ? null : decode(readCache(z, x, y));
        tiles.put(key, img);
        if (img == null && !cacheOnly) {
            httpjob job = new httpjob();
            job._initialize(ba, "tile", this);
            job._download(key + ".png");
            pending.put(job, new Pending(key, z, x, y));
        }
        return img;
    }

    private record Pending(String key, int z, long x, long y) {
    }

    /** A tile reply: stored in the cache (modes other than 1) and drawn. */
    public String _jobdone(httpjob job) throws Exception {
        Pending p = pending.remove(job);
        if (p == null || !job._success) return "";
        byte[] data = job._getinputstream().getObject().readAllBytes();
        job._release();
        Image img = decode(data);
        if (img == null) return "";
        if (offlineModeMulti != 1) {
            try (PreparedStatement ps = db().prepareStatement("INSERT OR REPLACE INTO tiles(z, x, y, data) VALUES (?, ?, ?, ?)")) {
                ps.setInt(1, p.z);
                ps.setLong(2, p.x);
                ps.setLong(3, p.y);
                ps.setBytes(4, data);
                ps.execute();
            }
        }
        tiles.put(p.key, img);
        _draw();
        return "";
    }

    /** Removes all cached tiles and redraws; returns how many there were. */
    public long _emptydb() throws Exception {
        tiles.clear();
        try (Statement st = db().createStatement()) {
            long n = st.executeUpdate("DELETE FROM tiles");
            redraw();
            return n;
        }
    }

    // ---- drawing ----

    private void redraw() {
        try {
            _draw();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String _draw() throws Exception {
        if (canvas == null) return "";
        GraphicsContext g = canvas.getGraphicsContext2D();
        double w = canvas.getWidth(), h = canvas.getHeight();
        int z = map.fZoomLevel;
        long n = 1L << z;
        double left = worldX(map.fCenterLatLng.fLng, z) - w / 2, top = worldY(map.fCenterLatLng.fLat, z) - h / 2;
        g.setFill(Color.rgb(230, 230, 230));
        g.fillRect(0, 0, w, h);
        g.setStroke(Color.GRAY);
        g.setLineWidth(1);
        for (long ty = (long) Math.floor(top / TILE); ty * TILE < top + h; ty++) {
            if (ty < 0 || ty >= n) continue;
            for (long tx = (long) Math.floor(left / TILE); tx * TILE < left + w; tx++) {
                double px = tx * TILE - left, py = ty * TILE - top;
                Image img = tile(z, Math.floorMod(tx, n), ty);
                if (img != null) g.drawImage(img, px, py, TILE, TILE);
                if (map.fShowGrid) g.strokeRect(px, py, TILE, TILE);
            }
        }
        if (map.fShowShapes && map.fShapes != null && map.fShapes.IsInitialized()) {
            for (Object o : map.fShapes.getObject()) drawShape(g, (comaputilities._tmapshape) o);
        }
        g.setFill(Color.BLACK);
        g.setStroke(Color.BLACK);
        g.setLineWidth(1.5);
        if (map.fShowCenter) {
            g.strokeLine(w / 2 - 10, h / 2, w / 2 + 10, h / 2);
            g.strokeLine(w / 2, h / 2 - 10, w / 2, h / 2 + 10);
        }
        if (map.fShowMenu) {
            box(g, 5, 5);
            for (int i = 0; i < 3; i++) g.strokeLine(12, 13 + i * 7, 28, 13 + i * 7);
        }
        if (map.fShowZoom) g.fillText("Zoom " + z, map.fShowMenu ? 42 : 5, 24);
        if (map.fShowCompass) {
            box(g, w - 35, 5);
            double a = Math.toRadians(map.fCompassDirection);
            g.setStroke(Color.RED);
            g.strokeLine(w - 20, 20, w - 20 + 12 * Math.sin(a), 20 - 12 * Math.cos(a));
        }
        if (map.fShowScale) {
            double bar = TILE / 2;
            g.setStroke(Color.BLACK);
            g.strokeLine(10, h - 10, 10 + bar, h - 10);
            g.strokeLine(10, h - 15, 10, h - 5);
            g.strokeLine(10 + bar, h - 15, 10 + bar, h - 5);
            g.fillText(scaleText(metresPerPixel() * bar), 12, h - 15);
        }
        if (map.fShowCenterLatLng) {
            g.setFill(Color.rgb(255, 255, 255, 0.8));
            g.fillRect(w - 185, h - 25, 180, 20);
            g.setFill(Color.BLACK);
            g.fillText(String.format(java.util.Locale.ROOT, "%.5f, %.5f", map.fCenterLatLng.fLat, map.fCenterLatLng.fLng),
                    w - 180, h - 10);
        }
        return "";
    }

    private static String scaleText(double m) {
        return m >= 1000 ? String.format(java.util.Locale.ROOT, "%.1f km", m / 1000) : Math.round(m) + " m";
    }

    private static void box(GraphicsContext g, double x, double y) {
        g.setFill(Color.rgb(255, 255, 255, 0.8));
        g.fillRect(x, y, BOX, BOX);
        g.setStroke(Color.BLACK);
        g.strokeRect(x, y, BOX, BOX);
        g.setFill(Color.BLACK);
    }

    private void drawShape(GraphicsContext g, comaputilities._tmapshape s) {
        if (s.fLine != null) {
            g.setStroke(B4XViewWrapper.XUI.toColor(s.fLine.fColor));
            g.setLineWidth(s.fLine.fStrokeWidth);
            g.strokeLine(screenX(s.fLine.fLatLng1), screenY(s.fLine.fLatLng1), screenX(s.fLine.fLatLng2), screenY(s.fLine.fLatLng2));
        } else if (s.fImage.fBitmap != null) {
            Image img = s.fImage.fBitmap;
            g.save();
            g.translate(screenX(s.fImage.fLatLng), screenY(s.fImage.fLatLng));
            g.rotate(s.fImage.fRotation);
            g.drawImage(img, -img.getWidth() / 2, -img.getHeight() / 2);
            g.restore();
        }
    }

    /** Moves the image shape whose data is {@code data} to ll and redraws. */
    public String _moveto(comaputilities._tmaplatlng ll, Object data) throws Exception {
        if (map.fShapes == null || !map.fShapes.IsInitialized()) return "";
        for (Object o : map.fShapes.getObject()) {
            comaputilities._tmapshape s = (comaputilities._tmapshape) o;
            if (s.fImage != null && String.valueOf(s.fImage.fData).equals(String.valueOf(data))) s.fImage.fLatLng = ll;
        }
        _draw();
        return "";
    }

    // ---- mouse ----

    private void pressed(MouseEvent e) {
        pressX = e.getX();
        pressY = e.getY();
        pressCx = worldX(map.fCenterLatLng.fLng, map.fZoomLevel);
        pressCy = worldY(map.fCenterLatLng.fLat, map.fZoomLevel);
        dragged = false;
    }

    /** Pans the map with the mouse. */
    private void dragged(MouseEvent e) {
        double dx = e.getX() - pressX, dy = e.getY() - pressY;
        if (!dragged && Math.abs(dx) < 4 && Math.abs(dy) < 4) return;
        dragged = true;
        map.fCenterLatLng = fromWorld(pressCx - dx, pressCy - dy, map.fZoomLevel);
        redraw();
    }

    private static boolean in(double x, double y, double left, double top, double width, double height) {
        return x >= left && x <= left + width && y >= top && y <= top + height;
    }

    private void released(MouseEvent e) {
        if (dragged) {
            raise("centerlatlngchanged", comaputilities._initlatlng(map.fCenterLatLng.fLat, map.fCenterLatLng.fLng));
            return;
        }
        double x = e.getX(), y = e.getY(), w = canvas.getWidth(), h = canvas.getHeight();
        if (map.fShowMenu && in(x, y, 5, 5, BOX, BOX)) raise("menuclicked");
        else if (map.fShowCompass && in(x, y, w - 35, 5, BOX, BOX)) raise("compassclicked", map.fCompassDirection);
        else if (map.fShowScale && in(x, y, 0, h - 30, 150, 30)) raise("scaleclicked", metresPerPixel() * TILE);
        else if (map.fShowCenterLatLng && in(x, y, w - 185, h - 25, 180, 20))
            raise("centerlatlngclicked", comaputilities._initlatlng(map.fCenterLatLng.fLat, map.fCenterLatLng.fLng));
        else {
            comaputilities._tmaplatlng ll = latLngAt(x, y);
            raise("mapclicked", ll);
            List hits = shapesAt(x, y);
            if (hits.getSize() > 0) raise("shapesclicked", ll, hits);
        }
    }

    /** The shapes under a point: a line within a few pixels, an image within its bounds. */
    private List shapesAt(double x, double y) {
        List hits = new List();
        hits.Initialize();
        if (!map.fShowShapes || map.fShapes == null || !map.fShapes.IsInitialized()) return hits;
        for (Object o : map.fShapes.getObject()) {
            comaputilities._tmapshape s = (comaputilities._tmapshape) o;
            if (s.fLine != null) {
                double x1 = screenX(s.fLine.fLatLng1), y1 = screenY(s.fLine.fLatLng1);
                double dx = screenX(s.fLine.fLatLng2) - x1, dy = screenY(s.fLine.fLatLng2) - y1;
                double len2 = dx * dx + dy * dy;
                double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - x1) * dx + (y - y1) * dy) / len2));
                if (Math.hypot(x - x1 - t * dx, y - y1 - t * dy) <= Math.max(4, s.fLine.fStrokeWidth / 2 + 2)) hits.Add(s);
            } else if (s.fImage.fBitmap != null) {
                double iw = s.fImage.fBitmap.getWidth(), ih = s.fImage.fBitmap.getHeight();
                if (in(x, y, screenX(s.fImage.fLatLng) - iw / 2, screenY(s.fImage.fLatLng) - ih / 2, iw, ih)) hits.Add(s);
            }
        }
        return hits;
    }
}
