/*
 * Narrows Hilt's GeneratedComponentManager to Object and declares the generatedComponent accessor.
 */
package gen;

import dagger.hilt.internal.GeneratedComponentManager;

public interface GeneratedComponentHolder extends GeneratedComponentManager<Object> {
    Object generatedComponent();
}
