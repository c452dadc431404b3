package app.image.importer;

import M4.j_2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepBContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ImageImporter owner;

    public StepBContinuation(ImageImporter importImage, ContinuationImpl continuation) {
      super(continuation);
      this.owner = importImage;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit is set on the label, so decodeBounds treats this call as a resume of this
      // frame.
      this.label |= Integer.MIN_VALUE;
      Object outcome = owner.decodeBounds(null, this);
      // The suspension marker is passed through unchanged; any other outcome is wrapped in j_2.
      return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new j_2(outcome);
   }
}
