package gen;

/**
 * Implementations return one generated component as a plain Object, so callers must cast it.
 */
public interface GeneratedComponentHolder {
    Object generatedComponent();
}
