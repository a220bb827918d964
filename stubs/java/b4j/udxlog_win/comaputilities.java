// Stand-in for the B4X library class comaputilities (the types and helpers of the map view cvmap).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.FxBA;
import javafx.scene.image.Image;

public class comaputilities {
    public static class _tmaplatlng {
        public double fLat, fLng;
    }

    /** A tile number and the position (pixels, 0..256) of a point within that tile. */
    public static class _tmaptilenumberoffset {
        public long fTile;
        public double fOffset;

        @Override
        public String toString() {
            return "[fTile=" + fTile + ", fOffset=" + fOffset + "]";
        }
    }

    public static class _tmapgps {
        public _tmaplatlng fLatLng = new _tmaplatlng();
        public int fBearing;
    }

    /** The state of a map: centre, zoom, what to show, and its shapes (instances of _tmapshape). */
    public static class _tmap {
        public _tmaplatlng fCenterLatLng;
        public int fZoomLevel;
        public double fCompassDirection;
        public boolean fOfflineMode, fShowMenu, fShowGrid, fShowCenter, fShowLandmark, fShowCenterLatLng,
                fShowZoom, fShowScale, fShowCompass, fShowShapes, fShowGPS, fFollowGPS;
        public List fShapes;
        public _tmapgps fGPS;

        public _tmap() {
            Initialize();
        }

        /** Resets every field: centre 0/0, zoom 0, nothing shown, no shapes. */
        public void Initialize() {
            fCenterLatLng = new _tmaplatlng();
            fZoomLevel = 0;
            fCompassDirection = 0;
            fOfflineMode = fShowMenu = fShowGrid = fShowCenter = fShowLandmark = fShowCenterLatLng = false;
            fShowZoom = fShowScale = fShowCompass = fShowShapes = fShowGPS = fFollowGPS = false;
            fShapes = new List();
            fShapes.Initialize();
            fGPS = new _tmapgps();
        }
    }

    public static class _tmapshapeline {
        public _tmaplatlng fLatLng1, fLatLng2;
        public int fColor;
        public double fStrokeWidth;
        public Object fData;
    }

    public static class _tmapshapeimage {
        public _tmaplatlng fLatLng;
        public Image fBitmap;
        public double fRotation;
        public Object fData;
    }

    /** A shape on a map; answers CallSub "getShape_Data" and "getShape_Type". */
    public static class _tmapshape extends B4AClass.ImplB4AClass {
        public _tmapshapeline fLine;
        public _tmapshapeimage fImage;

        _tmapshape(_tmapshapeline line, _tmapshapeimage image) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.comaputilities._tmapshape", this);
            fLine = line;
            fImage = image;
        }

        public Object _getshape_data() {
            return fLine != null ? fLine.fData : fImage.fData;
        }

        public String _getshape_type() {
            return fLine != null ? "line" : "image";
        }
    }

    /** Latitude limited to the Web-Mercator range, longitude to -180..180. */
    public static _tmaplatlng _initlatlng(double lat, double lng) {
        _tmaplatlng ll = new _tmaplatlng();
        ll.fLat = Math.max(-85.0511, Math.min(85.0511, lat));
        ll.fLng = Math.max(-180, Math.min(180, lng));
        return ll;
    }

    public static _tmapgps _initgps(_tmaplatlng ll, int bearing) {
        _tmapgps g = new _tmapgps();
        g.fLatLng = ll;
        g.fBearing = bearing;
        return g;
    }

    public static _tmap _initmap(_tmaplatlng center, int zoom, double compass, boolean offline, boolean menu,
            boolean grid, boolean centerCross, boolean landmark, boolean centerLatLng, boolean zoomShow, boolean scale,
            boolean compassShow, boolean shapes, List shapeList, boolean gps, boolean followGps, _tmapgps g) {
        _tmap m = new _tmap();
        m.fCenterLatLng = center;
        m.fZoomLevel = zoom;
        m.fCompassDirection = compass;
        m.fOfflineMode = offline;
        m.fShowMenu = menu;
        m.fShowGrid = grid;
        m.fShowCenter = centerCross;
        m.fShowLandmark = landmark;
        m.fShowCenterLatLng = centerLatLng;
        m.fShowZoom = zoomShow;
        m.fShowScale = scale;
        m.fShowCompass = compassShow;
        m.fShowShapes = shapes;
        m.fShapes = shapeList;
        m.fShowGPS = gps;
        m.fFollowGPS = followGps;
        m.fGPS = g;
        return m;
    }

    public static _tmapshapeline _initshapeline(_tmaplatlng a, _tmaplatlng b, int color, double width, Object data) {
        _tmapshapeline l = new _tmapshapeline();
        l.fLatLng1 = a;
        l.fLatLng2 = b;
        l.fColor = color;
        l.fStrokeWidth = width;
        l.fData = data;
        return l;
    }

    public static _tmapshape _instanceshapeline(cvmap map, _tmapshapeline line) {
        return new _tmapshape(line, null);
    }

    public static _tmapshapeimage _initshapeimage(_tmaplatlng ll, Image bitmap, double rotation, Object data) {
        _tmapshapeimage i = new _tmapshapeimage();
        i.fLatLng = ll;
        i.fBitmap = bitmap;
        i.fRotation = rotation;
        i.fData = data;
        return i;
    }

    public static _tmapshape _instanceshapeimage(cvmap map, _tmapshapeimage image) {
        return new _tmapshape(null, image);
    }
}
