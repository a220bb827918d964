// Stand-in for the B4J runtime's B4XViewWrapper (any JavaFX node, plus layout loading) and its nested XUI.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;
import javafx.stage.Modality;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;

public class B4XViewWrapper extends AbsObjectWrapper<Node> {

    /**
     * Loads {@code Files/<name>.fxml} from the class path into this pane. Each node with an fx:id
     * is put into the field {@code _<id lower case>} of the module or class instance that owns
     * {@code ba} (wrapped in the field's type, or created as a custom view for a B4X class field),
     * and its events are raised on {@code ba} as {@code <id>_click} etc.
     */
    public void LoadLayout(String name, BA ba) throws Exception {
        // Reads an FXML file from Files/ on the class path, whereas the B4J LoadLayout reads a
        // .bjl layout made in its visual designer.
        URL url = B4XViewWrapper.class.getClassLoader().getResource("Files/" + name + ".fxml");
        if (url == null) throw new IOException("Layout not found: Files/" + name + ".fxml");
        FXMLLoader loader = new FXMLLoader(url);
        Parent layout = loader.load();
        Pane parent = (Pane) object;
        parent.getChildren().add(layout);
        if (layout instanceof Region) {
            ((Region) layout).prefWidthProperty().bind(parent.widthProperty());
            ((Region) layout).prefHeightProperty().bind(parent.heightProperty());
        }
        Object owner = ba.eventsTarget;
        Class<?> ownerClass = owner != null ? owner.getClass() : Class.forName(ba.className);
        for (java.util.Map.Entry<String, Object> e : loader.getNamespace().entrySet()) {
            if (e.getValue() instanceof Node) bindView(e.getKey(), (Node) e.getValue(), ba, owner, ownerClass);
        }
    }

    private static void bindView(String id, Node node, BA ba, Object owner, Class<?> ownerClass) throws Exception {
        Field field;
        try {
            field = ownerClass.getField("_" + id.toLowerCase());
        } catch (NoSuchFieldException e) {
            wireEvents(id, node, node, ba);
            return;
        }
        Object target = Modifier.isStatic(field.getModifiers()) ? null : owner;
        if (target == null && !Modifier.isStatic(field.getModifiers()))
            throw new IllegalStateException("Field " + field.getName() + " of " + ownerClass.getName() + " needs an instance");
        Class<?> type = field.getType();
        if (ObjectWrapper.class.isAssignableFrom(type)) {
            @SuppressWarnings("unchecked")
            ObjectWrapper<Object> w = (ObjectWrapper<Object>) type.getDeclaredConstructor().newInstance();
            w.setObject(node);
            field.set(target, w);
            wireEvents(id, node, w, ba);
        } else if (type.isInstance(node)) {
            field.set(target, node);
            wireEvents(id, node, node, ba);
        } else {
            field.set(target, createCustomView(type, id, (Pane) node, ba, owner, ownerClass));
        }
    }

    /** Creates a B4X custom view class on a placeholder pane: _initialize, then _designercreateview. */
    private static Object createCustomView(Class<?> type, String id, Pane base, BA ba, Object owner, Class<?> ownerClass)
            throws Exception {
        Object view = type.getDeclaredConstructor().newInstance();
        Object callback = owner;
        if (callback == null) {
            try {
                callback = ownerClass.getMethod("getObject").invoke(null);
            } catch (NoSuchMethodException e) {
                callback = ownerClass;
            }
        }
        invokeByName(view, "_initialize", ba, callback, id);
        B4XViewWrapper baseWrapper = new B4XViewWrapper();
        baseWrapper.setObject(base);
        LabelWrapper lbl = new LabelWrapper();
        lbl.setObject(new Label());
        Map props = new Map();
        props.Initialize();
        // the designer's properties: what the layout puts into the placeholder's <properties>
        props.getObject().putAll(base.getProperties());
        invokeByName(view, "_designercreateview", baseWrapper, lbl, props);
        return view;
    }

    /** Calls the public method of that name, giving each parameter the candidate that fits its type. */
    private static void invokeByName(Object target, String name, Object... candidates) throws Exception {
        Method m = null;
        for (Method c : target.getClass().getMethods())
            if (c.getName().equals(name)) m = c;
        if (m == null) throw new NoSuchMethodException(target.getClass().getName() + "." + name);
        Class<?>[] types = m.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = i < candidates.length ? fit(types[i], candidates[i]) : null;
            for (int j = 0; args[i] == null && j < candidates.length; j++)
                if (types[i] != Object.class) args[i] = fit(types[i], candidates[j]);
        }
        BA.invoke(m, target, args);
    }

    private static Object fit(Class<?> type, Object value) {
        if (value == null || type.isInstance(value)) return value;
        if (value instanceof ObjectWrapper && type.isInstance(((ObjectWrapper<?>) value).getObject()))
            return ((ObjectWrapper<?>) value).getObject();
        return null;
    }

    private static void wireEvents(String id, Node node, Object sender, BA ba) {
        String ev = id.toLowerCase();
        if (node instanceof RadioButton) {
            ((RadioButton) node).selectedProperty().addListener(
                    (o, was, now) -> ba.raiseEvent(sender, ev + "_selectedchange", now));
        } else if (node instanceof CheckBox) {
            ((CheckBox) node).selectedProperty().addListener(
                    (o, was, now) -> ba.raiseEvent(sender, ev + "_checkedchange", now));
        } else if (node instanceof ButtonBase) {
            ((ButtonBase) node).setOnAction(e -> ba.raiseEvent(sender, ev + "_click"));
        } else if (node instanceof TextInputControl) {
            ((TextInputControl) node).textProperty().addListener(
                    (o, was, now) -> ba.raiseEvent(sender, ev + "_textchanged", was, now));
            if (node instanceof TextField)
                ((TextField) node).setOnAction(e -> ba.raiseEvent(sender, ev + "_action"));
        } else if (node instanceof ListView) {
            ((ListView<?>) node).getSelectionModel().selectedIndexProperty().addListener(
                    (o, was, now) -> ba.raiseEvent(sender, ev + "_selectedindexchanged", now.intValue()));
        } else if (node instanceof Spinner) {
            ((Spinner<?>) node).valueProperty().addListener((o, was, now) -> ba.raiseEvent(sender, ev + "_valuechanged", now));
        }
    }

    /** Adds a node to this pane at the given position and size. */
    public void AddView(Node view, double left, double top, double width, double height) {
        ((Pane) object).getChildren().add(view);
        place(view, left, top, width, height);
    }

    /** Moves and sizes the view at once (no animation). */
    public void SetLayoutAnimated(int duration, double left, double top, double width, double height) {
        // The duration is ignored and the view jumps straight to its new place and size, whereas
        // the B4X SetLayoutAnimated moves and resizes the view over that many milliseconds.
        place(object, left, top, width, height);
    }

    private static void place(Node n, double left, double top, double width, double height) {
        n.setLayoutX(left);
        n.setLayoutY(top);
        if (n instanceof Region) ((Region) n).setPrefSize(width, height);
        n.resize(width, height);
    }

    public void setLeft(double left) {
        object.setLayoutX(left);
    }

    public void setWidth(double width) {
        if (object instanceof Region) ((Region) object).setPrefWidth(width);
        object.resize(width, object.getLayoutBounds().getHeight());
    }

    public void setHeight(double height) {
        if (object instanceof Region) ((Region) object).setPrefHeight(height);
        object.resize(object.getLayoutBounds().getWidth(), height);
    }

    /** Background colour (ARGB) of a region. */
    public void setColor(int argb) {
        ((Region) object).setBackground(new Background(new BackgroundFill(XUI.toColor(argb), null, null)));
    }

    public void setText(String text) {
        ((Labeled) object).setText(text);
    }

    /** Text colour (ARGB) of a label or button. */
    public void setTextColor(int argb) {
        ((Labeled) object).setTextFill(XUI.toColor(argb));
    }

    /** Aligns the text of a label or button, e.g. ("CENTER", "LEFT"). */
    public void SetTextAlignment(String vertical, String horizontal) {
        ((Labeled) object).setAlignment(Pos.valueOf(vertical + "_" + horizontal));
        ((Labeled) object).setTextAlignment(TextAlignment.valueOf(horizontal));
    }

    public static class XUI {
        public static final int DialogResponse_Positive = -1;

        /** A new empty pane. */
        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            // Both ba and eventName are ignored, so none of this panel's events reach the program,
            // unlike XUI.CreatePanel, which raises the panel's events under eventName.
            B4XViewWrapper w = new B4XViewWrapper();
            w.setObject(new Pane());
            return w;
        }

        public static int Color_ARGB(int alpha, int red, int green, int blue) {
            return (alpha << 24) | (red << 16) | (green << 8) | blue;
        }

        public static Color toColor(int argb) {
            return Color.rgb((argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff, ((argb >>> 24) & 0xff) / 255.0);
        }

        /** Loads an image scaled to fit width x height (dir "AssetsDir" reads the class path). */
        public Image LoadBitmapResize(String dir, String fileName, int width, int height, boolean keepRatio)
                throws IOException {
            try (InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, fileName).getObject()) {
                return new Image(in, width, height, keepRatio, true);
            }
        }

        /** Shows a message with an OK button; raises {@code msgbox_result(Integer)} on ba when closed. */
        public Object MsgboxAsync(BA ba, Object message, Object title) {
            return Msgbox2Async(ba, message, title, "OK", "", "", null);
        }

        /**
         * Shows a message with a positive and a negative button ("" = no button; the callers give
         * no cancel button and no icon), without blocking. When it closes it raises
         * {@code msgbox_result(Integer)} later on ba: -1 positive, -2 negative, -3 closed otherwise.
         * The returned dialog is the event's sender; its window is found through
         * {@code javafx.stage.Window.getWindows()}.
         */
        public Object Msgbox2Async(BA ba, Object message, Object title, String positive, String cancel,
                String negative, Image icon) {
            Alert alert = new Alert(Alert.AlertType.NONE);
            alert.initModality(Modality.NONE);
            alert.setTitle(BA.ObjectToString(title));
            alert.setHeaderText(null);
            alert.setContentText(BA.ObjectToString(message));
            ButtonType pos = button(alert, positive, ButtonBar.ButtonData.OK_DONE);
            ButtonType neg = button(alert, negative, ButtonBar.ButtonData.NO);
            alert.setOnHidden(e -> {
                ButtonType r = alert.getResult();
                int code = r == null ? -3 : r == pos ? DialogResponse_Positive : r == neg ? -2 : -3;
                ba.raiseEventLater(alert, "msgbox_result", code);
            });
            alert.show();
            return alert;
        }

        private static ButtonType button(Alert alert, String text, ButtonBar.ButtonData data) {
            if (text == null || text.isEmpty()) return null;
            ButtonType t = new ButtonType(text, data);
            alert.getButtonTypes().add(t);
            return t;
        }
    }
}
