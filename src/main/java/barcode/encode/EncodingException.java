package barcode.encode;

/** Thrown when an exception occurs during encoding.
 */
@SuppressWarnings("serial")
public final class EncodingException extends Exception {

  /**
   * A checked exception, so callers must catch or declare it.
   */
  public EncodingException() {
    super();
  }

  public EncodingException(String message) {
    super(message);
  }

  public EncodingException(String message, Throwable cause) {
    super(message, cause);
  }

  public EncodingException(Throwable cause) {
    super(cause);
  }

}
