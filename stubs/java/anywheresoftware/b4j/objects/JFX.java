// Stand-in for the B4J runtime's JFX object: images, screens and fonts.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.image.Image;
import javafx.scene.text.Font;
import javafx.stage.Screen;

import java.io.IOException;
import java.io.InputStream;

public class JFX {
    public ImageWrapper LoadImage(String dir, String fileName) throws IOException {
        try (InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, fileName).getObject()) {
            ImageWrapper w = new ImageWrapper();
            w.setObject(new Image(in));
            return w;
        }
    }

    /** The screens, as javafx.stage.Screen items. */
    public static BA.IterableList getScreens() {
        List l = new List();
        l.Initialize();
        for (Screen s : Screen.getScreens()) l.Add(s);
        return l;
    }

    /**
     * Holds the image only; the B4J runtime's ImageWrapper also offers Initialize, Width and
     * Height, which this stub lacks.
     */
    public static class ImageWrapper extends AbsObjectWrapper<Image> {
    }

    public static class ScreenWrapper extends AbsObjectWrapper<Screen> {
        public double getMinX() {
            return object.getVisualBounds().getMinX();
        }

        public double getMinY() {
            return object.getVisualBounds().getMinY();
        }

        public double getMaxX() {
            return object.getVisualBounds().getMaxX();
        }

        public double getMaxY() {
            return object.getVisualBounds().getMaxY();
        }
    }

    public static class FontWrapper extends AbsObjectWrapper<Font> {
    }
}
