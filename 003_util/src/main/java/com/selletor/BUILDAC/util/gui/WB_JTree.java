/*
 * Swing tree whose every constructor applies the font from WB_Font.getPlainFont(12) after the
 * JTree constructor has built the model. Data may come as a ready model, a root node, or a
 * Hashtable, Vector or array of values.
 */
package com.selletor.BUILDAC.util.gui;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 *  This is a modified JTree class for use by the BUILDAC applications
 */
public class WB_JTree extends JTree {

    private static final WB_Font DEFAULT_FONT = WB_Font.getPlainFont(12);

    public WB_JTree() {
        super();
        this.setFont(DEFAULT_FONT);
    }

    public WB_JTree(Hashtable value) {
        // For Hashtable, Vector and Object[] input, JTree puts the entries as children under a
        // hidden root that it creates, so the top level shows the entries themselves.
        super(value);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JTree(Object[] value) {
        super(value);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JTree(TreeModel newModel) {
        super(newModel);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JTree(TreeNode root) {
        super(root);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JTree(TreeNode root, boolean asksAllowsChildren) {
        // When asksAllowsChildren is true, a node counts as a leaf when getAllowsChildren returns
        // false, rather than only when it has no children.
        super(root, asksAllowsChildren);
        this.setFont(DEFAULT_FONT);
    }

    public WB_JTree(Vector value) {
        super(value);
        this.setFont(DEFAULT_FONT);
    }
}
