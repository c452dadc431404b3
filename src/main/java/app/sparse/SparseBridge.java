package app.sparse;

/** The same SDK bridge, under the name the mediation loaders extend. */
public abstract class SparseBridge extends KouBridge {
}
