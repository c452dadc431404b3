/*
 * Base wrapper over a d dictionary reached through m(). It finds a child dictionary by key and the
 * node stored under j_2.E2, which it wraps as a RootContentNode or a ChildContentNode depending on
 * that node's j_2.x3 entry. adjustCount walks up this chain, changing the integer under j_2.j0.
 */
package app.tree;

import b4.d;
import b4.j_2;

import i4.e;

public abstract class ContentNode extends e {

    public ContentNode(d dictionary) {
        super(dictionary);
    }

    public final ChildContentNode findChild(j_2 key) {
        b4.b base = m().w(key);
        // A missing entry and one that is not a dictionary both give null.
        d child = base instanceof d ? (d) base : null;
        if (child != null) {
            return new ChildContentNode(child);
        }
        return null;
    }

    public final ContentNode resolveNode() {
        b4.b base = m().w(j_2.E2);
        d parent = base instanceof d ? (d) base : null;
        if (parent == null) {
            return null;
        }
        return j_2.v2.equals(parent.v(j_2.x3)) ? new RootContentNode(parent) : new ChildContentNode(parent);
    }

    public boolean hasChildren() {
        // A missing j_2.j0 value reads as 0 and so counts as no children.
        return m().C(j_2.j0, null, 0) > 0;
    }

    // Applies the count change to the resolved node and keeps walking up while nodes report children.
    public final void adjustCount(int delta) {
        ContentNode resolveNode = resolveNode();
        if (resolveNode == null) {
            return;
        }
        if (resolveNode.hasChildren()) {
            resolveNode.m().K(j_2.j0, resolveNode.m().C(j_2.j0, null, 0) + delta);
            // The walk stops at a node with no resolvable j_2.E2 entry; a RootContentNode always
            // reports children, so it continues whenever its own E2 entry resolves.
            resolveNode.adjustCount(delta);
        } else {
            // e.g. a count of 5 with delta 2 becomes 3 here, while a node reporting children would
            // go to 7.
            resolveNode.m().K(j_2.j0, resolveNode.m().C(j_2.j0, null, 0) - delta);
        }
    }
}
