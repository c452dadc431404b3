/*
 * Root variant of ContentNode that writes the j_2.x3 marker into its dictionary when constructed
 * and always reports having children.
 */
package app.tree;

import b4.d;
import b4.j_2;

public final class RootContentNode extends ContentNode {
    public RootContentNode(d dictionary) {
        super(dictionary);
        m().O(j_2.x3, j_2.v2.b_3);
    }

    @Override
    public final boolean hasChildren() {
        return true;
    }
}
