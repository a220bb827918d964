// Stand-in for the B4X library class cvmap (a tile map view).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class cvmap extends B4AClass.ImplB4AClass {
    public String _setofflinemode_multi(byte m) {
        throw new UnsupportedOperationException("issue 6: cvmap._setofflinemode_multi");
    }
    public byte _getofflinemode_multi() {
        throw new UnsupportedOperationException("issue 6: cvmap._getofflinemode_multi");
    }
    public String _setofflinemode(boolean v) {
        throw new UnsupportedOperationException("issue 6: cvmap._setofflinemode");
    }
    public boolean _getofflinemode() {
        throw new UnsupportedOperationException("issue 6: cvmap._getofflinemode");
    }
    public String _setshowgrid(boolean v) {
        throw new UnsupportedOperationException("issue 6: cvmap._setshowgrid");
    }
    public boolean _getshowgrid() {
        throw new UnsupportedOperationException("issue 6: cvmap._getshowgrid");
    }
    public String _setshowcenter(boolean v) {
        throw new UnsupportedOperationException("issue 6: cvmap._setshowcenter");
    }
    public boolean _getshowcenter() {
        throw new UnsupportedOperationException("issue 6: cvmap._getshowcenter");
    }
    public String _setshowcenterlatlng(boolean v) {
        throw new UnsupportedOperationException("issue 6: cvmap._setshowcenterlatlng");
    }
    public boolean _getshowcenterlatlng() {
        throw new UnsupportedOperationException("issue 6: cvmap._getshowcenterlatlng");
    }
    public String _setshowzoom(boolean v) {
        throw new UnsupportedOperationException("issue 6: cvmap._setshowzoom");
    }
    public boolean _getshowzoom() {
        throw new UnsupportedOperationException("issue 6: cvmap._getshowzoom");
    }
    public String _setshowscale(boolean v) {
        throw new UnsupportedOperationException("issue 6: cvmap._setshowscale");
    }
    public boolean _getshowscale() {
        throw new UnsupportedOperationException("issue 6: cvmap._getshowscale");
    }
    public String _setcenterlatlng(comaputilities._tmaplatlng ll) {
        throw new UnsupportedOperationException("issue 6: cvmap._setcenterlatlng");
    }
    public String _setzoomlevel(int z) {
        throw new UnsupportedOperationException("issue 6: cvmap._setzoomlevel");
    }
    public int _getzoomlevel() {
        throw new UnsupportedOperationException("issue 6: cvmap._getzoomlevel");
    }
    public String _setcompassdirection(double d) {
        throw new UnsupportedOperationException("issue 6: cvmap._setcompassdirection");
    }
    public String _draw() {
        throw new UnsupportedOperationException("issue 6: cvmap._draw");
    }
    public String _setmap(comaputilities._tmap m) {
        throw new UnsupportedOperationException("issue 6: cvmap._setmap");
    }
    public long _emptydb() {
        throw new UnsupportedOperationException("issue 6: cvmap._emptydb");
    }
    public comaputilities._tmaptilenumberoffset _lattotiley(double lat, byte zoom) {
        throw new UnsupportedOperationException("issue 6: cvmap._lattotiley");
    }
    public comaputilities._tmaptilenumberoffset _lngtotilex(double lng, byte zoom) {
        throw new UnsupportedOperationException("issue 6: cvmap._lngtotilex");
    }
    public String _moveto(comaputilities._tmaplatlng ll, Object data) {
        throw new UnsupportedOperationException("issue 6: cvmap._moveto");
    }
}
