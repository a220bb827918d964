package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * The setup page: log folder, file naming, lists, home position and the jobs of the reference data.
 */
public class setuppage extends B4AClass.ImplB4AClass {
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public b4j.udxlog_win.kvs _kvs = null;
public String _varlogpfad = "";
public anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rb_listen_extern = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _box_setup_lat = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _box_setup_lon = null;
public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _lbl_dateinamein = null;
public b4j.udxlog_win.b4xcombobox _spinnersavemode = null;
public b4j.udxlog_win.b4xcombobox _spn_dateiformat = null;
public String  _gpx_service_fin(boolean _success,String _err) throws Exception{
throw new UnsupportedOperationException("issue 5: setuppage._gpx_service_fin");
}
public String  _getdatendb_ar_list_fin(boolean _ok,anywheresoftware.b4a.objects.collections.List _entries) throws Exception{
throw new UnsupportedOperationException("issue 5: setuppage._getdatendb_ar_list_fin");
}
public String  _z_info_service_import_fin(int _good,int _bad) throws Exception{
throw new UnsupportedOperationException("issue 5: setuppage._z_info_service_import_fin");
}
}
