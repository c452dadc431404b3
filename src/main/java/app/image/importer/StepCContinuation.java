/*
 * Continuation frame for ImageImporter.createSession. On resume it stores the result, sets label's
 * sign bit while keeping its low bits, and calls createSession again, passing itself.
 */
package app.image.importer;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepCContinuation extends ContinuationImpl {
    public ImageImporter owner;

    public StepCContinuation(ImageImporter importImage, ContinuationImpl continuation) {
      super(continuation);
      owner2 = importImage;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      label |= Integer.MIN_VALUE;
      return owner2.createSession(this);
   }

   public final ImageImporter owner2;
   public int label;
   public Object result;
}
