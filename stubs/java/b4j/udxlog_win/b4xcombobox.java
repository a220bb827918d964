// Stand-in for the B4X library class b4xcombobox (a combo box custom view).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.Pane;

/**
 * A JavaFX ComboBox of Strings in the layout's placeholder pane. {@code <event>_SelectedIndexChanged(index)}
 * is raised on the callback only when the user changes the selection, never when code sets it.
 */
public class b4xcombobox extends B4AClass.ImplB4AClass {
    private ComboBox<String> combo;
    private boolean fromCode;

    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        combo = new ComboBox<>();
        String event = eventName.toLowerCase() + "_selectedindexchanged";
        combo.getSelectionModel().selectedIndexProperty().addListener((o, was, now) -> {
            if (!fromCode) BA.targetBA(callback).raiseEvent(this, event, now.intValue());
        });
        return "";
    }

    /** Puts the combo box into the placeholder pane, filling its width, with the layout's items (none selected). */
    public String _designercreateview(B4XViewWrapper base, LabelWrapper lbl, Map props) {
        Pane pane = (Pane) base.getObject();
        combo.prefWidthProperty().bind(pane.widthProperty());
        combo.setMaxWidth(Double.MAX_VALUE);
        if (props.ContainsKey("items"))
            for (Object item : (java.util.List<?>) props.Get("items")) combo.getItems().add(BA.ObjectToString(item));
        pane.getChildren().add(combo);
        return "";
    }

    public int _getsize() {
        return combo.getItems().size();
    }

    public int _getselectedindex() {
        return combo.getSelectionModel().getSelectedIndex();
    }

    /** The selected item, or "" when nothing is selected. */
    public String _getselecteditem() {
        int i = _getselectedindex();
        return i < 0 ? "" : combo.getItems().get(i);
    }

    public String _getitem(int index) {
        return combo.getItems().get(index);
    }

    /** Replaces the items and selects the first one, if any. */
    public String _setitems(List items) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (Object item : items.getObject()) texts.add(BA.ObjectToString(item));
        fromCode = true;
        try {
            combo.getItems().setAll(texts);
            if (texts.isEmpty()) combo.getSelectionModel().clearSelection();
            else combo.getSelectionModel().select(0);
        } finally {
            fromCode = false;
        }
        return "";
    }

    /** Selects the item at index; -1 clears the selection. */
    public String _setselectedindex(int index) {
        fromCode = true;
        try {
            if (index < 0) combo.getSelectionModel().clearSelection();
            else combo.getSelectionModel().select(index);
        } finally {
            fromCode = false;
        }
        return "";
    }

    /** The index of the item, or -1. */
    public int _indexof(String item) {
        return combo.getItems().indexOf(item);
    }
}
