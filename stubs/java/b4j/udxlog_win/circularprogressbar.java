// Stand-in for the B4X library class circularprogressbar (a ring showing a value 0..100).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import javafx.scene.Group;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Arc;
import javafx.scene.shape.Circle;

public class circularprogressbar extends B4AClass.ImplB4AClass {
    private Arc arc;
    private Label label;

    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        return "";
    }

    /** Draws a grey ring, the value arc over it and the value in the middle, on the placeholder pane. */
    public String _designercreateview(B4XViewWrapper base, LabelWrapper lbl, Map props) {
        Pane pane = (Pane) base.getObject();
        double r = Math.min(pane.getPrefWidth(), pane.getPrefHeight()) / 2 - 6;
        Circle ring = new Circle(r, Color.TRANSPARENT);
        ring.setStroke(Color.LIGHTGRAY);
        ring.setStrokeWidth(8);
        arc = new Arc(0, 0, r, r, 90, 0);
        arc.setFill(Color.TRANSPARENT);
        arc.setStroke(Color.DODGERBLUE);
        arc.setStrokeWidth(8);
        label = new Label();
        StackPane ringPane = new StackPane(new Group(ring, arc), label);
        ringPane.prefWidthProperty().bind(pane.widthProperty());
        ringPane.prefHeightProperty().bind(pane.heightProperty());
        pane.getChildren().add(ringPane);
        return "";
    }

    /** Shows the value (0..100) as the arc's share of the ring and as text. */
    public String _setvalue(float value) {
        if (arc == null) throw new RuntimeException("Object should first be initialized (CircularProgressBar)");
        double v = Math.max(0, Math.min(100, value));
        // The arc jumps to the value at once; the library bar animates to it over a duration taken
        // from the designer props, which are ignored here.
        arc.setLength(-360 * v / 100);
        label.setText(Math.round(v) + "%");
        return "";
    }
}
