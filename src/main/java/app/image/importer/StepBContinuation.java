package app.image.importer;

import app.account.store.ResultBox;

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
      // The suspension marker is passed through unchanged; any other outcome is wrapped in a Result box.
      return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : ResultBox.box(outcome);
   }
}
