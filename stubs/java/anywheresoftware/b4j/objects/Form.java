// Stand-in for the B4J runtime's Form: a JavaFX Stage with an AnchorPane root.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

public class Form {
    public Stage stage;
    private AnchorPane root;

    /** Creates the stage (the callers give no event name). */
    public void Initialize(BA ba, String eventName, double width, double height) {
        // The ba and eventName arguments are ignored, so this stage raises no form events, unlike
        // the B4J Form, which raises events such as CloseRequest and Closed.
        stage = new Stage();
        root = new AnchorPane();
        stage.setScene(new Scene(root, width, height));
    }

    public void Show() {
        stage.show();
    }

    public void Close() {
        stage.close();
    }

    public double getWindowLeft() {
        return stage.getX();
    }

    public void setWindowLeft(double left) {
        stage.setX(left);
    }

    public double getWindowTop() {
        return stage.getY();
    }

    public void setWindowTop(double top) {
        stage.setY(top);
    }

    public double getWindowWidth() {
        return stage.getWidth();
    }

    public void setWindowWidth(double width) {
        stage.setWidth(width);
    }

    public double getWindowHeight() {
        return stage.getHeight();
    }

    public void setWindowHeight(double height) {
        stage.setHeight(height);
    }

    /** Width of the scene (the inner area). */
    public double getWidth() {
        return stage.getScene().getWidth();
    }

    public double getHeight() {
        return stage.getScene().getHeight();
    }

    public void setTitle(String title) {
        stage.setTitle(title);
    }

    public void setIcon(Image icon) {
        stage.getIcons().setAll(icon);
    }

    /** The root pane, wrapped. */
    public B4XViewWrapper getRootPane() {
        B4XViewWrapper w = new B4XViewWrapper();
        w.setObject(root);
        return w;
    }
}
