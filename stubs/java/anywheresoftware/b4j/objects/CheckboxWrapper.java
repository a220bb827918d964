// Stand-in for the B4J runtime's CheckboxWrapper (a JavaFX CheckBox).
package anywheresoftware.b4j.objects;

import javafx.scene.control.CheckBox;

public class CheckboxWrapper extends NodeWrapper<CheckBox> {
    public boolean getChecked() {
        return object.isSelected();
    }

    public void setChecked(boolean checked) {
        object.setSelected(checked);
    }
}
