package com.torvotia.descartes;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The middle of a scene: its spaces and the controls placed on it (scenario controls). */
public class Scene extends Panel {

    private Descartes D;

    Scene(Descartes D) {
        this.D = D;
        setLayout(null);
    }

    /** Places the spaces and the scenario controls for the scene's size. */
    public void doLayout() {
        for (int i = 0; i < D.spaces.size(); i++) ((Space)D.spaces.elementAt(i)).place(getSize());
        D.updateTextFieldsFromNodes();
    }

    /** Writes the picture of the whole scene (its controls too) to a file, as "png" or "jpeg". */
    public void saveScene(String fileName, String type) {
        Component c = D.main;
        BufferedImage im = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()), BufferedImage.TYPE_INT_RGB);
        Graphics g = im.getGraphics();
        c.printAll(g);
        for (int i = 0; i < D.spaces.size(); i++) {
            Space s = (Space)D.spaces.elementAt(i);
            if (s.isShowing() && s.getComponentCount() == 0) {
                Graphics sg = g.create(s.getX() + getX(), s.getY() + getY(), s.getWidth(), s.getHeight());
                s.draw(sg);
                sg.dispose();
            }
        }
        g.dispose();
        try {
            ImageIO.write(im, type.toLowerCase().startsWith("jp") ? "jpeg" : "png", new File(fileName));
        } catch (Exception e) {
            System.out.println("saveScene " + fileName + ": " + e);
        }
    }
}
