// Stand-in for the B4J runtime's DirectoryChooserWrapper (a JavaFX DirectoryChooser).
package anywheresoftware.b4j.objects;

import javafx.stage.DirectoryChooser;

import java.io.File;

public class DirectoryChooserWrapper {
    private DirectoryChooser chooser;

    public void Initialize() {
        chooser = new DirectoryChooser();
    }

    public void setInitialDirectory(String dir) {
        chooser.setInitialDirectory(new File(dir));
    }

    /** The chosen folder, or "" if cancelled. */
    public String Show(Form owner) {
        return FileChooserWrapper.path(chooser.showDialog(FileChooserWrapper.window(owner)));
    }
}
