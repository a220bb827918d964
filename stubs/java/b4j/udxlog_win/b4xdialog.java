// Stand-in for the B4X library class b4xdialog (a dialog with up to three buttons).
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

/**
 * Shows a content panel with a title bar and buttons as an overlay over the parent pane. The
 * buttons carry their captions and the ids "dialogbutton-1" (yes), "-2" (no), "-3" (cancel).
 */
public class b4xdialog extends B4AClass.ImplB4AClass {
    public boolean _putattop;
    public int _backgroundcolor;
    public int _buttonsheight;
    public int _buttonscolor;
    public int _buttonstextcolor;
    public Object _title;
    public int _titlebartextcolor;
    private Pane parent;
    private StackPane overlay;
    private final Button[] buttons = new Button[3];
    private BA.ResumableSub pending;
    private b4xlisttemplate template;

    /** A dialog's result: completed by ReturnFromResumableSub, which resumes the waiting sub. */
    static final class Pending extends BA.ResumableSub {
        @Override
        public void resume(BA ba, Object[] result) {
        }
    }

    public boolean IsInitialized() {
        return ba != null;
    }

    public String _initialize(BA ba, B4XViewWrapper parent) {
        this.ba = ba;
        this.parent = (Pane) parent.getObject();
        _backgroundcolor = 0xFFF0F0F0;
        _buttonsheight = 40;
        _buttonscolor = 0xFFE0E0E0;
        _buttonstextcolor = 0xFF000000;
        _title = "";
        _titlebartextcolor = 0xFF000000;
        return "";
    }

    /**
     * Shows the content with a button for each non-empty caption. Completes with the code of the
     * pressed button (-1 yes, -2 no, -3 cancel) or the value given to _close.
     */
    public Common.ResumableSubWrapper _showcustom(B4XViewWrapper content, Object yes, Object no, Object cancel) {
        if (overlay != null) parent.getChildren().remove(overlay);
        template = null;
        Node body = content.getObject();
        double width = body instanceof Region ? ((Region) body).getPrefWidth() : body.getLayoutBounds().getWidth();
        VBox box = new VBox();
        String title = _title == null ? "" : BA.ObjectToString(_title);
        if (!title.isEmpty()) {
            Label bar = new Label(title);
            bar.setMaxWidth(Double.MAX_VALUE);
            bar.setPadding(new Insets(4, 8, 4, 8));
            // The title bar always gets this fixed grey, unlike B4XDialog, whose TitleBarColor
            // field sets it.
            style(bar, 0xFFD0D0D0, _titlebartextcolor);
            box.getChildren().add(bar);
        }
        box.getChildren().add(body);
        Pane buttonBar = new Pane();
        Object[] captions = {yes, no, cancel};
        double right = width;
        for (int i = 2; i >= 0; i--) {      // cancel at the right edge, then no, then yes
            buttons[i] = null;
            String caption = BA.ObjectToString(captions[i]);
            if (caption.isEmpty()) continue;
            int code = -1 - i;
            Button b = new Button(caption);
            b.setId("dialogbutton" + code);
            style(b, _buttonscolor, _buttonstextcolor);
            right -= 95;
            b.setLayoutX(right);
            b.setPrefSize(90, _buttonsheight);
            b.setOnAction(e -> _close(code));
            buttonBar.getChildren().add(b);
            buttons[i] = b;
        }
        if (!buttonBar.getChildren().isEmpty()) {
            buttonBar.setPadding(new Insets(4, 0, 4, 0));
            box.getChildren().add(buttonBar);
        }
        B4XViewWrapper boxView = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), box);
        boxView.setColor(_backgroundcolor);
        box.setMaxSize(Region.USE_PREF_SIZE, Region.USE_PREF_SIZE);
        overlay = new StackPane(box);
        overlay.setAlignment(_putattop ? Pos.TOP_CENTER : Pos.CENTER);
        overlay.setStyle("-fx-background-color: rgba(0,0,0,0.25);");
        overlay.prefWidthProperty().bind(parent.widthProperty());
        overlay.prefHeightProperty().bind(parent.heightProperty());
        parent.getChildren().add(overlay);
        pending = new Pending();
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), pending);
    }

    /** Shows a list template: its panel as content; it is told the result when the dialog closes. */
    public Common.ResumableSubWrapper _showtemplate(Object template, Object yes, Object no, Object cancel) {
        b4xlisttemplate t = (b4xlisttemplate) template;
        B4XViewWrapper panel = t._getpanel(this);
        t._show(this);
        Common.ResumableSubWrapper rs = _showcustom(panel, yes, no, cancel);
        this.template = t;
        return rs;
    }

    /** The button of that result code, or an uninitialized wrapper when the dialog has none. */
    public B4XViewWrapper _getbutton(int resultCode) {
        int i = -1 - resultCode;
        Button b = i >= 0 && i < 3 ? buttons[i] : null;
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), b);
    }

    /** Closes the visible dialog and completes it with the result; false when it is not shown. */
    public boolean _close(int result) {
        if (overlay == null || overlay.getParent() == null) return false;
        parent.getChildren().remove(overlay);
        if (template != null) template._dialogclosed(result);
        Common.ReturnFromResumableSub(pending, result);
        return true;
    }

    private static void style(Region view, int color, int textColor) {
        B4XViewWrapper w = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), view);
        w.setColor(color);
        w.setTextColor(textColor);
    }
}
