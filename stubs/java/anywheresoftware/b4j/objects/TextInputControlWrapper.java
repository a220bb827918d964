// Stand-in for the B4J runtime's TextInputControlWrapper and its nested TextFieldWrapper.
package anywheresoftware.b4j.objects;

import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;

public class TextInputControlWrapper<T extends TextInputControl> extends NodeWrapper<T> {
    public String getText() {
        return object.getText();
    }

    public void setText(String text) {
        object.setText(text);
    }

    public static class TextFieldWrapper extends TextInputControlWrapper<TextField> {
    }
}
