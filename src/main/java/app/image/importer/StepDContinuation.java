/*
 * Continuation frame for ImageImporter.waitForIdle, with an Iterator field. On resume it stores
 * the result, sets label's sign bit while keeping its low bits, and re-enters waitForIdle with
 * itself.
 */
package app.image.importer;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepDContinuation extends ContinuationImpl {
    public Iterator iterator;
    public ImageImporter owner;

    public StepDContinuation(ImageImporter importImage, ContinuationImpl continuation) {
      super(continuation);
      owner2 = importImage;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      label |= Integer.MIN_VALUE;
      return owner2.waitForIdle(this);
   }

   public final ImageImporter owner2;
   public int label;
   public Object result;
}
