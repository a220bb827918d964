// Stand-in for the B4X library class preferencesdialog (a settings dialog built from JSON).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shows the items loaded from JSON ({"Items":[{"key","title","type","options"}]}, types Boolean,
 * Text, Options, Decimal Number) in a window of its own with the yes / cancel
 * buttons. OK writes the edited values back into the given map and completes with -1; cancel or
 * closing the window completes with -3 and leaves the map as it was.
 */
public class preferencesdialog extends B4AClass.ImplB4AClass {
    private B4XViewWrapper parent;
    private String title = "";
    private int width;
    private int height;
    private final ArrayList<Item> items = new ArrayList<>();

    private static final class Item {
        final String key;
        final String title;
        final String type;
        final ArrayList<String> options = new ArrayList<>();
        Node editor;

        Item(JSONObject o) {
            key = o.getString("key");
            title = o.optString("title", key);
            type = o.getString("type");
            JSONArray opts = o.optJSONArray("options");
            if (opts != null) for (int i = 0; i < opts.length(); i++) options.add(String.valueOf(opts.get(i)));
        }
    }

    public String _initialize(BA ba, B4XViewWrapper parent, Object title, int width, int height) {
        this.ba = ba;
        this.parent = parent;
        this.title = BA.ObjectToString(title);
        this.width = width;
        this.height = height;
        return "";
    }

    public String _clear() {
        items.clear();
        return "";
    }

    /** Adds the items of the JSON text. */
    public String _loadfromjson(String json) {
        JSONArray list = new JSONObject(json).getJSONArray("Items");
        for (int i = 0; i < list.length(); i++) items.add(new Item(list.getJSONObject(i)));
        return "";
    }

    public String _settitle(Object title) {
        this.title = BA.ObjectToString(title);
        return "";
    }

    public Common.ResumableSubWrapper _showdialog(Map data, Object yes, Object cancel) {
        BA.ResumableSub rs = new b4xdialog.Pending();
        // This stub opens the items in a separate window owned by the parent's window; the B4X
        // preferences dialog shows them over the parent view itself.
        Stage stage = new Stage();
        stage.setTitle(title);
        if (parent != null && parent.getObject() != null && parent.getObject().getScene() != null)
            stage.initOwner(parent.getObject().getScene().getWindow());
        GridPane grid = new GridPane();
        grid.setHgap(10);
        grid.setVgap(8);
        grid.setPadding(new Insets(10));
        for (int row = 0; row < items.size(); row++) {
            Item item = items.get(row);
            item.editor = editor(item, data.getObject().get(item.key));
            grid.add(new Label(item.title), 0, row);
            grid.add(item.editor, 1, row);
        }
        int[] answer = {-3};
        HBox buttons = new HBox(10);
        buttons.setAlignment(Pos.CENTER_RIGHT);
        buttons.setPadding(new Insets(10));
        Button ok = new Button(BA.ObjectToString(yes));
        ok.setDefaultButton(true);
        ok.setOnAction(e -> {
            if (!readBack(data)) return;
            answer[0] = B4XViewWrapper.XUI.DialogResponse_Positive;
            stage.close();
        });
        buttons.getChildren().add(ok);
        Button no = new Button(BA.ObjectToString(cancel));
        no.setCancelButton(true);
        no.setOnAction(e -> stage.close());
        buttons.getChildren().add(no);
        ScrollPane scroll = new ScrollPane(grid);
        scroll.setFitToWidth(true);
        BorderPane root = new BorderPane(scroll);
        root.setBottom(buttons);
        stage.setScene(new Scene(root, width, height));
        stage.setOnHidden(e -> Common.ReturnFromResumableSub(rs, answer[0]));
        stage.show();
        Common.ResumableSubWrapper w = new Common.ResumableSubWrapper();
        w.setObject(rs);
        return w;
    }

    private static Node editor(Item item, Object value) {
        switch (item.type) {
            case "Boolean": {
                CheckBox c = new CheckBox();
                c.setSelected(value != null && BA.ObjectToBoolean(value));
                return c;
            }
            case "Options": {
                ComboBox<String> c = new ComboBox<>();
                c.getItems().setAll(item.options);
                if (value != null && item.options.contains(BA.ObjectToString(value))) c.setValue(BA.ObjectToString(value));
                return c;
            }
            default:
                // Every type except Boolean and Options gets a plain text field in this stub, and
                // any type except Decimal Number is stored back as its text. The B4X dialog has
                // dedicated editors for its other types, such as Date, Color and Numeric Range.
                return new TextField(value == null ? "" : BA.ObjectToString(value));
        }
    }

    /** Writes the editors' values into data; false (nothing written) if a number does not parse. */
    @SuppressWarnings("unchecked")
    private boolean readBack(Map data) {
        java.util.Map<String, Object> values = new java.util.LinkedHashMap<>();
        for (Item item : items) {
            switch (item.type) {
                case "Boolean":
                    values.put(item.key, ((CheckBox) item.editor).isSelected());
                    break;
                case "Options": {
                    String v = ((ComboBox<String>) item.editor).getValue();
                    values.put(item.key, v == null ? "" : v);
                    break;
                }
                case "Decimal Number": {
                    TextField f = (TextField) item.editor;
                    try {
                        values.put(item.key, Double.parseDouble(f.getText().trim()));
                        f.setStyle("");
                    } catch (NumberFormatException e) {
                        f.setStyle("-fx-border-color: red;");
                        f.requestFocus();
                        return false;
                    }
                    break;
                }
                default:
                    values.put(item.key, ((TextField) item.editor).getText());
            }
        }
        data.getObject().putAll(values);
        return true;
    }
}
