// Stand-in for the B4J runtime's Timer: raises <eventName>_tick on the JavaFX thread while enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.util.Duration;

public class Timer {
    private BA ba;
    private String eventName;
    private Timeline timeline;
    private boolean enabled;

    /** Sets up a disabled timer that ticks every interval ms once enabled; stops a previous setup. */
    public void Initialize(BA ba, String eventName, long interval) {
        setEnabled(false);
        this.ba = ba;
        this.eventName = eventName;
        Timeline t = new Timeline(new KeyFrame(Duration.millis(interval), e -> tick()));
        t.setCycleCount(Animation.INDEFINITE);
        timeline = t;
    }

    /** Starts or stops the ticks. */
    public void setEnabled(boolean on) {
        if (on == enabled) return;
        enabled = on;
        Timeline t = timeline;
        if (t == null) return;
        Runnable r = on ? t::playFromStart : t::stop;
        if (Platform.isFxApplicationThread()) r.run();
        else BA.runLater(r);
    }

    private void tick() {
        if (!enabled) return;
        try {
            ba.raiseEvent(this, eventName + "_tick");
        } catch (RuntimeException e) {
            System.err.println("Error in " + eventName + "_tick: " + e);
            e.printStackTrace();
        }
    }
}
