// Stand-in for the B4J runtime's LabelWrapper (a JavaFX Label).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.geometry.Pos;
import javafx.scene.control.Label;

public class LabelWrapper extends NodeWrapper<Label> {
    /** Creates the label. Labels raise no events here. */
    public void Initialize(BA ba, String eventName) {
        setObject(new Label());
    }

    public String getText() {
        return obj().getText();
    }

    public void setText(String text) {
        obj().setText(text);
    }

    public void setWrapText(boolean wrap) {
        object.setWrapText(wrap);
    }

    /** Sets the alignment by its name, e.g. "CENTER_LEFT". */
    public void setAlignment(String alignment) {
        object.setAlignment(Pos.valueOf(alignment));
    }
}
