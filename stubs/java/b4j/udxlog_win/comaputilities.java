// Stand-in for the B4X library class comaputilities (the types and helpers of the map view).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class comaputilities {
    public static class _tmaplatlng {
        public double fLat, fLng;
    }
    public static class _tmaptilenumberoffset {
        public long fTile;
        public double fOffset;
    }
    public static class _tmapgps {
    }
    public static class _tmap {
        public boolean fShowCompass, fShowGrid, fShowCenter, fShowCenterLatLng, fShowZoom, fShowScale;

        public void Initialize() {
            throw new UnsupportedOperationException("issue 6: _tmap.Initialize");
        }
    }
    public static _tmaplatlng _initlatlng(double lat, double lng) {
        throw new UnsupportedOperationException("issue 6: comaputilities._initlatlng");
    }
    public static _tmapgps _initgps(_tmaplatlng ll, int bearing) {
        throw new UnsupportedOperationException("issue 6: comaputilities._initgps");
    }
    public static _tmap _initmap(_tmaplatlng center, int zoom, double compass, boolean offline, boolean menu, boolean grid, boolean centerCross, boolean landmark, boolean centerLatLng, boolean zoomShow, boolean scale, boolean compassShow, boolean shapes, List shapeList, boolean gps, boolean followGps, _tmapgps g) {
        throw new UnsupportedOperationException("issue 6: comaputilities._initmap");
    }
    public static Object _initshapeline(_tmaplatlng a, _tmaplatlng b, int color, double width, Object data) {
        throw new UnsupportedOperationException("issue 6: comaputilities._initshapeline");
    }
    public static Object _instanceshapeline(cvmap map, Object line) {
        throw new UnsupportedOperationException("issue 6: comaputilities._instanceshapeline");
    }
    public static Object _initshapeimage(_tmaplatlng ll, Object bitmap, double rotation, Object data) {
        throw new UnsupportedOperationException("issue 6: comaputilities._initshapeimage");
    }
    public static Object _instanceshapeimage(cvmap map, Object image) {
        throw new UnsupportedOperationException("issue 6: comaputilities._instanceshapeimage");
    }
}
