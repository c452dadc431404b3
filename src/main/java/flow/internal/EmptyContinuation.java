package flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * 空的协程续体实现
 * <p>
 * 不执行任何操作，用于需要 Continuation 实例但不关心其恢复逻辑的场景。
 * </p>
 */
public final class EmptyContinuation implements Continuation {

    /**
     * Stateless, so this one shared instance can serve every caller.
     */
    public static final EmptyContinuation EMPTY = new EmptyContinuation();

    @Override
    public CoroutineContext getContext() {
        // Every caller gets the same context, EmptyCoroutineContext.INSTANCE.
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        // 空操作：忽略任何恢复结果或异常
    }
}
