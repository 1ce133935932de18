/*
 * Picks the type and the name of a new element. A Choice of type names is kept in step with a
 * Vector of default names, index for index. Choosing a type overwrites the name field with that
 * type's default.
 */
package com.torvotia.descedit;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Vector;

/** The type and the name of a new element: choosing a type proposes its default name. */
public class editTextField extends Panel {

    Choice types = new Choice();
    TextField name;
    private Vector defaults = new Vector();

    public editTextField(Frame parent, int cols) {
        name = new TextField(cols);
        setLayout(new BorderLayout());
        add("West", types);
        add("Center", name);
        // The selected index also indexes defaults, because addType appends to both lists
        // together.
        types.addItemListener(e -> name.setText((String)defaults.elementAt(types.getSelectedIndex())));
    }

    /**
     * Both lists are cleared together so that their indexes stay aligned.
     */
    public void removeTypes() {
        types.removeAll();
        defaults.removeAllElements();
    }

    public void addType(String typeName, String defaultExpr) {
        types.add(typeName);
        defaults.addElement(defaultExpr);
        // The first type added becomes the selection without an item event, so its default is
        // proposed here.
        if (types.getItemCount() == 1) name.setText(defaultExpr);
    }

    String getType() { return types.getSelectedItem(); }
    String getElementName() { return name.getText(); }
}
