// Stand-in for the B4J runtime's ProgressIndicatorWrapper and its nested ProgressBarWrapper.
package anywheresoftware.b4j.objects;

import javafx.scene.control.ProgressBar;
import javafx.scene.control.ProgressIndicator;

public class ProgressIndicatorWrapper<T extends ProgressIndicator> extends NodeWrapper<T> {
    /** Progress from 0 to 1; a negative value shows an indeterminate indicator. */
    public void setProgress(double progress) {
        obj().setProgress(progress);
    }

    public static class ProgressBarWrapper extends ProgressIndicatorWrapper<ProgressBar> {
    }
}
