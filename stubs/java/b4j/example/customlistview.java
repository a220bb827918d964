// Stand-in for the B4X library class customlistview (the list view of b4xlisttemplate).
package b4j.example;

import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.LabelWrapper;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.VBox;

import java.util.function.IntConsumer;

/** A vertical list of text rows in a scroll pane; a click on a row reports its index. */
public class customlistview {
    public int _defaulttextcolor = 0xFF000000;
    public int _defaulttextbackgroundcolor = 0xFFFFFFFF;
    /**
     * Never applied, so a clicked row keeps its colour, unlike CustomListView, where PressedColor
     * shows on the row being clicked.
     */
    public int _pressedcolor = 0xFF7EB4FA;
    /** The template every row copies its alignment from. */
    public LabelWrapper _designerlabel = new LabelWrapper();
    public B4XViewWrapper _sv = new B4XViewWrapper();
    private final VBox rows = new VBox();
    private IntConsumer onItemClick = i -> { };

    public customlistview() {
        _designerlabel.setObject(new Label());
        ScrollPane scroll = new ScrollPane(rows);
        scroll.setFitToWidth(true);
        _sv.setObject(scroll);
    }

    public int _getsize() {
        return rows.getChildren().size();
    }

    public String _resizeitem(int index, int height) {
        Label row = getItem(index);
        row.setMinHeight(height);
        row.setPrefHeight(height);
        return "";
    }

    /** Adds a row showing the text in the default colours. */
    public void addTextItem(String text) {
        Label row = new Label(text);
        row.getStyleClass().add("clv-item");
        row.setAlignment(_designerlabel.getObject().getAlignment());
        row.setMaxWidth(Double.MAX_VALUE);
        row.setPadding(new Insets(4, 8, 4, 8));
        row.setTextFill(B4XViewWrapper.XUI.toColor(_defaulttextcolor));
        int index = rows.getChildren().size();
        // This gives only the index to a Java handler, unlike CustomListView, which raises its
        // ItemClick event with both the index and the row's value.
        row.setOnMouseClicked(e -> onItemClick.accept(index));
        rows.getChildren().add(row);
        setItemColor(index, _defaulttextbackgroundcolor);
    }

    private Label getItem(int index) {
        return (Label) rows.getChildren().get(index);
    }

    public void setItemColor(int index, int argb) {
        getItem(index).setBackground(new Background(new BackgroundFill(B4XViewWrapper.XUI.toColor(argb), null, null)));
    }

    public void setOnItemClick(IntConsumer handler) {
        onItemClick = handler;
    }

    public void clear() {
        rows.getChildren().clear();
    }
}
