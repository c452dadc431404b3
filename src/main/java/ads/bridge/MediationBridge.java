package ads.bridge;

import app.sparse.KouBridge;

/** The same SDK bridge, under the name the GDT adapter's loaders extend. */
public abstract class MediationBridge extends KouBridge {
}
