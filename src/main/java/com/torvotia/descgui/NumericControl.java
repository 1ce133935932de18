package com.torvotia.descgui;

import com.torvotia.descartes.Action;
import com.torvotia.descartes.Descartes;
import com.torvotia.descartes.controlConfig;
import com.torvotia.parser.Node;
import com.torvotia.parser.Parser;
import com.torvotia.util.BasicStr;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A numeric control: a widget that shows and changes the value of the variable named by its id,
 * with its name as label. The value keeps to the bounds and (when discrete) to the steps of the
 * increment; each change runs the control's action and brings the scene up to date.
 */
public abstract class NumericControl extends Panel {

    protected Descartes D;
    protected Parser p;
    protected controlConfig cc;
    protected String name, id;
    protected Node var, decimals, incr, inf, sup, notexp, condVis, condActiv;
    protected boolean fixed, visible, discrete, interior, scenario;
    protected Label label;
    protected String typeName = "", space = "", controlID = "", tooltip = "", explanation = "";
    private int action = -1, msgloc;
    private String param = "";
    private Node xN, yN, wN, hN;

    protected NumericControl(Descartes D, controlConfig cc, String name, String id, String decimals, boolean fixed,
                             String value, String incr, String inf, String sup, boolean visible, String notexp,
                             String condVis, String condActiv) {
        this(D, D.p, cc, name, id, decimals, fixed, value, incr, inf, sup, visible, notexp, condVis, condActiv);
    }

    /** A control of a parser's variable only, out of any scene, when D is null. */
    protected NumericControl(Descartes D, Parser p, controlConfig cc, String name, String id, String decimals, boolean fixed,
                             String value, String incr, String inf, String sup, boolean visible, String notexp,
                             String condVis, String condActiv) {
        this.D = D;
        this.p = p;
        this.cc = cc;
        this.name = name;
        this.id = id;
        this.fixed = fixed;
        this.visible = visible;
        var = p.Var(id);
        this.decimals = p.Analyse(decimals, 2);
        this.incr = p.Analyse(incr, 0.1);
        this.inf = p.Analyse(inf, Double.NEGATIVE_INFINITY);
        this.sup = p.Analyse(sup, Double.POSITIVE_INFINITY);
        this.notexp = p.Analyse(notexp, 9);
        this.condVis = p.Analyse(condVis, "1");
        this.condActiv = p.Analyse(condActiv, "1");
        var.setDouble(p.Analyse(value, 0).Evaluate(0));
        setLayout(new BorderLayout());
        if (BasicStr.hasContent(name)) {
            label = new Label(name, Label.RIGHT);
            add("West", label);
        }
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) { status(); }
        });
    }

    private void status() {
        if (D != null && tooltip.length() > 0) D.showStatus(tooltip);
    }

    /** Shows the value in the widget. */
    protected abstract void show(double v);

    /** The widget that takes the mouse, for the tooltip. */
    protected void widget(Component c) {
        add("Center", c);
        c.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) { status(); }
        });
    }

    public String getId() { return id; }
    public controlConfig getConfig() { return cc; }

    public double getValue() { return var.getDouble(); }

    /** The value within the bounds, on the steps when discrete. */
    public double limit(double v) {
        double lo = inf.Evaluate(Double.NEGATIVE_INFINITY), hi = sup.Evaluate(Double.POSITIVE_INFINITY);
        if (discrete) {
            double step = incr.Evaluate(0.1), base = Double.isInfinite(lo) ? 0 : lo;
            if (step != 0) v = base + Math.round((v - base) / step) * step;
        }
        return Math.max(lo, Math.min(hi, v));
    }

    /** A change made by the user: the variable takes it, the action runs, the scene follows. */
    public void setValue(double v) {
        v = limit(v);
        var.setDouble(v);
        show(v);
        if (D != null) D.controlChanged(this);
    }

    public String format(double v) {
        int d = (int)Math.round(decimals.Evaluate(2));
        double ne = notexp.Evaluate(9);
        if (v != 0 && (Math.abs(v) >= Math.pow(10, ne) || Math.abs(v) < Math.pow(10, -ne)))
            return String.format(java.util.Locale.ROOT, "%." + Math.max(d, 0) + "E", v).replace(".", BasicStr.decimal_symbol);
        return BasicStr.DoubleToString(v, d, fixed);
    }

    /** Shows the variable's value and follows the show and active conditions and the bounds. */
    public void update() {
        show(var.getDouble());
        setVisible(visible && condVis.Evaluate(1) > 0);
        setEnabled(isEnabledByScene() && condActiv.Evaluate(1) > 0);
        if (xN != null) setBounds((int)Math.round(xN.Evaluate(0)), (int)Math.round(yN.Evaluate(0)),
                                  (int)Math.round(wN.Evaluate(100)), (int)Math.round(hN.Evaluate(23)));
    }

    private boolean isEnabledByScene() { return D == null || !D.disableControls; }

    public void runAction() {
        if (action >= 0 && D != null) Action.execute(D, action, param, msgloc);
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        for (int i = 0; i < getComponentCount(); i++) getComponent(i).setEnabled(b);
    }

    public void setTypeName(String s) { typeName = s; }
    public void setAction(String action, String param, Font paramFont, int msgloc) {
        this.action = Action.parse(action);
        this.param = param;
        this.msgloc = msgloc;
    }
    public void setInterior(boolean b) { interior = b; }
    public boolean isInterior() { return interior; }
    public void setInScenario(boolean b) { scenario = b; }
    public boolean inScenario() { return scenario; }
    public void setSpace(String s) { space = s; }
    public String getSpace() { return space; }
    public void setTooltip(String text, String title, Font f) { tooltip = text; }
    public void setExplanation(String text, Font f) { explanation = text; }
    public void setDiscrete(boolean b) { discrete = b; }
    public void setControlID(String s) { controlID = s; }
    public void setNodeBounds(Node x, Node y, Node w, Node h) { xN = x; yN = y; wN = w; hN = h; }

    /** The font that suits a widget of that height in pixels. */
    public void setFont(int height) {
        setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(8, (int)Math.round(height * 0.55))));
    }
}
