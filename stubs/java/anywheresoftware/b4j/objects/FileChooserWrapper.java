// Stand-in for the B4J runtime's FileChooserWrapper (a JavaFX FileChooser).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import javafx.stage.FileChooser;
import javafx.stage.Window;

import java.io.File;
import java.util.ArrayList;

public class FileChooserWrapper {
    private FileChooser chooser;

    public void Initialize() {
        chooser = new FileChooser();
    }

    public void setInitialDirectory(String dir) {
        chooser.setInitialDirectory(new File(dir));
    }

    /** Shows only files matching the patterns (e.g. "*.adi"). */
    public void SetExtensionFilter(String name, List patterns) {
        ArrayList<String> p = new ArrayList<>();
        for (Object o : patterns.getObject()) p.add(BA.ObjectToString(o));
        chooser.getExtensionFilters().setAll(new FileChooser.ExtensionFilter(name, p));
    }

    /** The chosen path, or "" if cancelled. */
    public String ShowOpen(Form owner) {
        return path(chooser.showOpenDialog(window(owner)));
    }

    /** The chosen path, or "" if cancelled. */
    public String ShowSave(Form owner) {
        return path(chooser.showSaveDialog(window(owner)));
    }

    /** The chosen paths, or an uninitialized List if cancelled. */
    public List ShowOpenMultiple(Form owner) {
        java.util.List<File> files = chooser.showOpenMultipleDialog(window(owner));
        List l = new List();
        if (files == null) return l;
        l.Initialize();
        for (File f : files) l.Add(f.getAbsolutePath());
        return l;
    }

    static Window window(Form owner) {
        return owner == null ? null : owner.stage;
    }

    static String path(File f) {
        return f == null ? "" : f.getAbsolutePath();
    }
}
