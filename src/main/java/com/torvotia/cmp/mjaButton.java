/*
 * Draws a clickable canvas: a raised 3D background, sunken while pressed, with the label centred
 * on it, or the loaded image at the top-left corner. A press followed by a release inside the
 * button while it is enabled calls click. click tells the listeners, with the label as the action
 * command.
 */
package com.torvotia.cmp;

import java.applet.Applet;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.imageio.ImageIO;

/** A button that shows its label, or its image when the image (beside the page) exists. */
public class mjaButton extends Canvas {

    private String label;
    private Image image;
    private boolean transparent, pressed;
    private ActionListener al;

    /**
     * The image is read once, here; a blank name or a read that throws leaves image null, so the
     * label is drawn.
     */
    public mjaButton(Applet owner, String label, String imageName) {
        this.label = label;
        if (imageName != null && imageName.trim().length() > 0) {
            try {
                image = ImageIO.read(new URL(owner.getDocumentBase(), imageName.trim()));
            } catch (Exception e) {
                image = null;
            }
        }
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { if (isEnabled()) { pressed = true; repaint(); } }
            public void mouseReleased(MouseEvent e) {
                // A release outside the button cancels the click; pressed is cleared either way.
                if (pressed && isEnabled() && contains(e.getPoint())) click();
                pressed = false;
                repaint();
            }
        });
    }

    /** Without a background of its own when it shows an image. */
    public void forceTranspIfImaExists() {
        // With no loaded image the background is still drawn.
        transparent = image != null;
    }

    public void addActionListener(ActionListener l) {
        al = AWTEventMulticaster.add(al, l);
    }

    /** What a click does: tells the listeners, with this button as the source. */
    public void click() {
        if (al != null) al.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label));
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        repaint();
    }

    public Dimension getPreferredSize() {
        // Image size when there is one; otherwise text width plus 16 by font size plus 9, so a 40
        // px label at size 12 gives 56 by 21.
        if (image != null) return new Dimension(image.getWidth(null), image.getHeight(null));
        FontMetrics fm = getFontMetrics(getFont());
        return new Dimension(fm.stringWidth(label) + 16, getFont().getSize() + 9);
    }

    public void paint(Graphics g) {
        int w = getWidth(), h = getHeight();
        if (!transparent) {
            g.setColor(getBackground());
            // Raised when not pressed, sunken while the mouse is held down.
            g.fill3DRect(0, 0, w, h, !pressed);
        }
        if (image != null) {
            g.drawImage(image, 0, 0, this);
            return;
        }
        FontMetrics fm = g.getFontMetrics();
        g.setColor(isEnabled() ? getForeground() : Color.gray);
        // The baseline (h + ascent - descent) / 2 puts the text's visible height in the middle of
        // the button.
        g.drawString(label, (w - fm.stringWidth(label)) / 2, (h + fm.getAscent() - fm.getDescent()) / 2);
    }
}
