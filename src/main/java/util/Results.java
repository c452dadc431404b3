package util;

import kotlin.ResultKt;

/** Builds the failure value a kotlin.Result holds for a caught throwable. */
public final class Results {
    private Results() {
    }

    public static Object failureOf(Throwable error) {
        return ResultKt.createFailure(error);
    }
}
