// Stand-in for the B4X library class b4xloadingindicator (a busy indicator).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.Pane;

public class b4xloadingindicator extends B4AClass.ImplB4AClass {
    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        return "";
    }

    /** Puts a spinning indicator onto the layout's placeholder pane. */
    public String _designercreateview(B4XViewWrapper base, LabelWrapper lbl, Map props) {
        // props is ignored here; the library indicator takes its style and colour from it.
        Pane pane = (Pane) base.getObject();
        ProgressIndicator indicator = new ProgressIndicator();
        indicator.prefWidthProperty().bind(pane.widthProperty());
        indicator.prefHeightProperty().bind(pane.heightProperty());
        pane.getChildren().add(indicator);
        return "";
    }
}
