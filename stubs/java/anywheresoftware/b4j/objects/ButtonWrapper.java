// Stand-in for the B4J runtime's ButtonWrapper and its nested RadioButtonWrapper (JavaFX Button / RadioButton).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;

public class ButtonWrapper extends NodeWrapper<Button> {
    public void setText(String text) {
        object.setText(text);
    }

    public static class RadioButtonWrapper extends NodeWrapper<RadioButton> {
        /** Creates the radio button (no sub of the program handles its event). */
        public void Initialize(BA ba, String eventName) {
            // Adds no listener, whereas the B4J RadioButton raises <eventName>_SelectedChange.
            setObject(new RadioButton());
        }

        public boolean getSelected() {
            return object.isSelected();
        }

        public void setSelected(boolean selected) {
            object.setSelected(selected);
        }

        public String getText() {
            return object.getText();
        }

        public void setText(String text) {
            object.setText(text);
        }

        /** Puts the radio buttons of the list (nodes or wrappers) into one toggle group. */
        public static void GroupRadioButtons(List radioButtons) {
            ToggleGroup group = new ToggleGroup();
            for (Object o : radioButtons.getObject()) {
                Object rb = o instanceof ObjectWrapper ? ((ObjectWrapper<?>) o).getObject() : o;
                ((RadioButton) rb).setToggleGroup(group);
            }
        }
    }
}
