/*
 * Continuation frame for ImageImporter.runTracked, with a Job field. On resume it stores the
 * result, sets label's sign bit while keeping its low bits, and re-enters runTracked with a null
 * first argument and itself.
 */
package app.image.importer;

import kotlinx.coroutines.Job;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepGContinuation extends ContinuationImpl {
    public Job deferred;
    public ImageImporter owner;

    public StepGContinuation(ImageImporter importImage, ContinuationImpl continuation) {
      super(continuation);
      owner2 = importImage;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      label |= Integer.MIN_VALUE;
      return owner2.runTracked(null, this);
   }

   public final ImageImporter owner2;
   public int label;
   public Object result;
}
