// Stand-in for the B4X library class bctoast (a short message shown over the window).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import javafx.animation.FadeTransition;
import javafx.animation.PauseTransition;
import javafx.animation.SequentialTransition;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.util.Duration;

/** Shows a message label near the bottom of the parent pane; it fades out after about 2 s. */
public class bctoast extends B4AClass.ImplB4AClass {
    private Pane parent;

    public String _initialize(BA ba, B4XViewWrapper parent) {
        this.ba = ba;
        this.parent = (Pane) parent.getObject();
        return "";
    }

    public String _show(String text) {
        Label label = new Label(text);
        label.setStyle("-fx-background-color: rgba(40,40,40,0.85); -fx-text-fill: white;"
                + " -fx-padding: 8 14 8 14; -fx-background-radius: 6;");
        label.setMouseTransparent(true);
        parent.getChildren().add(label);
        label.applyCss();
        double w = label.prefWidth(-1);
        double h = label.prefHeight(w);
        label.resizeRelocate(Math.max(0, (parent.getWidth() - w) / 2), Math.max(0, parent.getHeight() - h - 30), w, h);
        FadeTransition fade = new FadeTransition(Duration.millis(500), label);
        fade.setToValue(0);
        SequentialTransition t = new SequentialTransition(new PauseTransition(Duration.seconds(2)), fade);
        t.setOnFinished(e -> parent.getChildren().remove(label));
        t.play();
        return "";
    }
}
