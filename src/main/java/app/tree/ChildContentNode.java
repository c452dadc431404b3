/*
 * ContentNode for a non-root dictionary that adds nothing and keeps every default, including the
 * count-based hasChildren.
 */
package app.tree;

import b4.d;

public final class ChildContentNode extends ContentNode {

    public ChildContentNode(d dictionary) {
        super(dictionary);
    }
}
