/*
 * Supplies an InputStream on demand through its single openStream method.
 */
package app.io;

import java.io.InputStream;

public interface InputStreamSource {

    InputStream openStream();

}
