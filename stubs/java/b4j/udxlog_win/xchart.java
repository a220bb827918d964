// Stand-in for the B4X library class xchart (a line chart custom view).
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import javafx.geometry.VPos;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;

import java.util.ArrayList;

/**
 * A line chart on a canvas: one value per line at each X point. With different scales the first
 * line uses the left Y axis (scale 0) and the others the right one (scale 1). Moving the mouse over
 * the chart raises {@code <eventName>_CursorTouch(2, index of the nearest point)}.
 */
public class xchart extends B4AClass.ImplB4AClass {
    private static final double LEFT = 60, RIGHT = 60, TOP = 30, BOTTOM = 40;
    private Object callback;
    private String eventName;
    private Pane pane;
    private Canvas canvas;
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<Integer> colors = new ArrayList<>();
    private final ArrayList<String> labels = new ArrayList<>();
    private final ArrayList<double[]> points = new ArrayList<>();
    private boolean automaticScale = true, differentScales, drawXScale = true;
    private final double[] scaleMin = {0, 0}, scaleMax = {100, 100};
    private String scaleValues = "1!2!5", yAxisName = "", yAxisName2 = "", xAxisName = "", title = "";
    private int cursor = -1;

    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = new FxBA("b4j.udxlog_win", xchart.class.getName(), this);
        this.callback = callback;
        this.eventName = eventName.toLowerCase();
        return "";
    }

    public String _designercreateview(B4XViewWrapper base, LabelWrapper lbl, Map props) {
        pane = (Pane) base.getObject();
        canvas = new Canvas();
        canvas.setManaged(false);
        canvas.widthProperty().bind(pane.widthProperty());
        canvas.heightProperty().bind(pane.heightProperty());
        canvas.widthProperty().addListener(o -> _drawchart());
        canvas.heightProperty().addListener(o -> _drawchart());
        canvas.setOnMouseMoved(e -> moved(e.getX()));
        canvas.setOnMouseDragged(e -> moved(e.getX()));
        pane.getChildren().add(canvas);
        return "";
    }

    public String _setvisible(boolean v) {
        if (pane != null) pane.setVisible(v);
        return "";
    }

    /** Removes all lines and points. */
    public String _cleardata() {
        names.clear();
        colors.clear();
        labels.clear();
        points.clear();
        cursor = -1;
        return "";
    }

    public String _addline(String name, int color) {
        names.add(name);
        colors.add(color);
        return "";
    }

    /** Adds an X point with one value per line. */
    public String _addbarmultiplepoint(String x, double[] values) {
        // This stub always draws these points as lines, while the xChart library draws points
        // added this way as bars when its chart type is a bar chart.
        labels.add(x);
        points.add(values.clone());
        return "";
    }

    public String _setautomaticscale(boolean v) {
        automaticScale = v;
        return "";
    }

    public String _setyscalenminvalue(int index, double v) {
        scaleMin[index] = v;
        return "";
    }

    public String _setyscalenmaxvalue(int index, double v) {
        scaleMax[index] = v;
        return "";
    }

    /** The allowed tick steps (times a power of ten), separated by "!", e.g. "1!5!10". */
    public String _setscalevalues(String v) {
        scaleValues = v;
        return "";
    }

    public String _setdifferentscales(boolean v) {
        differentScales = v;
        return "";
    }

    public String _setyaxisname(String v) {
        yAxisName = v;
        return "";
    }

    public String _setyaxisname2(String v) {
        yAxisName2 = v;
        return "";
    }

    public String _setdrawxscale(boolean v) {
        drawXScale = v;
        return "";
    }

    public String _setxaxisname(String v) {
        xAxisName = v;
        return "";
    }

    public String _settitle(String v) {
        title = v;
        return "";
    }

    private int scaleOf(int line) {
        return differentScales && line > 0 ? 1 : 0;
    }

    /** {min, max} of a scale: the data range (automatic) or the values set for it. */
    private double[] range(int scale) {
        if (!automaticScale) return new double[] {scaleMin[scale], Math.max(scaleMax[scale], scaleMin[scale] + 1)};
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (double[] p : points)
            for (int i = 0; i < p.length; i++)
                if (scaleOf(i) == scale) {
                    min = Math.min(min, p[i]);
                    max = Math.max(max, p[i]);
                }
        if (min > max) return new double[] {0, 1};
        return min == max ? new double[] {min - 1, max + 1} : new double[] {min, max};
    }

    /** The smallest allowed step that gives at most about 8 ticks. */
    private double step(double span) {
        double raw = span / 8, mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double best = Double.MAX_VALUE;
        for (String s : scaleValues.split("!")) {
            double b = Double.parseDouble(s.trim());
            for (int k = -1; k <= 1; k++) {
                double v = b * mag * Math.pow(10, k);
                if (v >= raw && v < best) best = v;
            }
        }
        return best == Double.MAX_VALUE ? raw : best;
    }

    private double pointX(int i) {
        double w = canvas.getWidth() - LEFT - RIGHT;
        return points.size() < 2 ? LEFT + w / 2 : LEFT + i * w / (points.size() - 1);
    }

    public String _drawchart() {
        if (canvas == null) return "";
        GraphicsContext g = canvas.getGraphicsContext2D();
        double w = canvas.getWidth(), h = canvas.getHeight(), bottom = h - BOTTOM, plotH = bottom - TOP;
        g.setFill(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setFill(Color.BLACK);
        g.setTextBaseline(VPos.CENTER);
        g.setTextAlign(TextAlignment.CENTER);
        g.fillText(title, w / 2, TOP / 2);
        if (drawXScale) {
            int every = Math.max(1, (int) Math.ceil(points.size() * 60 / Math.max(1, w - LEFT - RIGHT)));
            for (int i = 0; i < labels.size(); i += every) g.fillText(labels.get(i), pointX(i), bottom + 12);
        }
        g.fillText(xAxisName, w / 2, h - 10);
        double[][] ranges = {range(0), range(1)};
        for (int s = 0; s < (differentScales ? 2 : 1); s++) {
            double[] r = ranges[s];
            double step = step(r[1] - r[0]), x = s == 0 ? LEFT : w - RIGHT;
            g.setStroke(Color.BLACK);
            g.strokeLine(x, TOP, x, bottom);
            g.setTextAlign(s == 0 ? TextAlignment.RIGHT : TextAlignment.LEFT);
            for (double v = Math.ceil(r[0] / step) * step; v <= r[1] + step / 1e6; v += step) {
                double y = bottom - (v - r[0]) / (r[1] - r[0]) * plotH;
                g.fillText(BA.NumberToString(Math.round(v / step) * step), s == 0 ? x - 6 : x + 6, y);
                g.setStroke(Color.rgb(220, 220, 220));
                g.strokeLine(LEFT, y, w - RIGHT, y);
            }
            g.save();
            g.translate(s == 0 ? 12 : w - 12, TOP + plotH / 2);
            g.rotate(s == 0 ? -90 : 90);
            g.setTextAlign(TextAlignment.CENTER);
            g.fillText(s == 0 ? yAxisName : yAxisName2, 0, 0);
            g.restore();
        }
        g.setStroke(Color.BLACK);
        g.strokeLine(LEFT, bottom, w - RIGHT, bottom);
        g.setLineWidth(2);
        for (int line = 0; line < names.size(); line++) {
            double[] r = ranges[scaleOf(line)];
            g.setStroke(B4XViewWrapper.XUI.toColor(colors.get(line)));
            g.beginPath();
            for (int i = 0; i < points.size(); i++) {
                if (line >= points.get(i).length) continue;
                double y = bottom - (points.get(i)[line] - r[0]) / (r[1] - r[0]) * plotH;
                if (i == 0) g.moveTo(pointX(i), y);
                else g.lineTo(pointX(i), y);
            }
            g.stroke();
            g.setFill(g.getStroke());
            g.setTextAlign(TextAlignment.LEFT);
            g.fillText(names.get(line), LEFT + 10 + line * 100, TOP + 10);
        }
        g.setLineWidth(1);
        if (cursor >= 0 && cursor < points.size()) {
            g.setStroke(Color.BLUE);
            g.strokeLine(pointX(cursor), TOP, pointX(cursor), bottom);
        }
        return "";
    }

    /** Puts the cursor on the nearest point and raises CursorTouch(2, index) when it changes. */
    private void moved(double x) {
        if (points.isEmpty()) return;
        double w = canvas.getWidth() - LEFT - RIGHT;
        int i = points.size() < 2 ? 0 : (int) Math.round((x - LEFT) / (w / (points.size() - 1)));
        i = Math.max(0, Math.min(points.size() - 1, i));
        if (i == cursor) return;
        cursor = i;
        _drawchart();
        BA.targetBA(callback).raiseEventLater(this, eventName + "_cursortouch", 2, i);
    }
}
