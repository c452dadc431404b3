/*
 * Holds three raw HashMap lookup tables by reference as passed in, so holders of those maps share
 * and can mutate them.
 */
package app.typemodel;

import java.util.HashMap;

public final class TypeIndex {

    public final HashMap typeByName;

    public final HashMap typeByDescriptor;

    public final HashMap typeByInternalName;

    public TypeIndex(HashMap typeByName, HashMap typeByDescriptor, HashMap typeByInternalName) {
        this.typeByName = typeByName;
        this.typeByDescriptor = typeByDescriptor;
        this.typeByInternalName = typeByInternalName;
    }
}
