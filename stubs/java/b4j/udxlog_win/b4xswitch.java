// Stand-in for the B4X library class b4xswitch (an on/off switch custom view).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.Pane;

/**
 * A JavaFX CheckBox in the layout's placeholder pane. {@code <event>_ValueChanged(value)} is raised
 * on the callback only when the user changes it; {@code _setvalue} raises nothing (the callers act
 * themselves after setting it).
 */
public class b4xswitch extends B4AClass.ImplB4AClass {
    private CheckBox box;
    private boolean fromCode;

    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        box = new CheckBox();
        String event = eventName.toLowerCase() + "_valuechanged";
        box.selectedProperty().addListener((o, was, now) -> {
            if (!fromCode) BA.targetBA(callback).raiseEvent(this, event, now);
        });
        return "";
    }

    /** Puts the switch into the placeholder pane, with the designer label's text. */
    public String _designercreateview(B4XViewWrapper base, LabelWrapper lbl, Map props) {
        // props is ignored here, so the initial value and colours set in the designer do not
        // apply, unlike in the library switch.
        Pane pane = (Pane) base.getObject();
        box.setText(lbl.getText());
        pane.getChildren().add(box);
        return "";
    }

    public String _setvalue(boolean value) {
        fromCode = true;
        try {
            box.setSelected(value);
        } finally {
            fromCode = false;
        }
        return "";
    }

    public boolean _getvalue() {
        return box.isSelected();
    }
}
