package app.result;

/**
 * The type that loaders emit and collectors receive: Idle, Success or Failure. The onSuccess and
 * onFailure dispatch comes from Result.
 */
public abstract class Result2 extends Result {
}
