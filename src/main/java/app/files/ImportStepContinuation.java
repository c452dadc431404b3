package app.files;

import M4.j_2;

import R4.a_2;

import S4.c_2;

/**
 * Resumption frame for readFilesAsync. The sign bit set on state marks a resumption, and the null
 * and false arguments are not used.
 */
public final class ImportStepContinuation extends c_2 {
    public Object result;
    public final ContentFileReader importer;
    public int state;

    public ImportStepContinuation(ContentFileReader importer, c_2 continuation) {
        super(continuation);
        this.importer = importer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        obj = this.importer.readFilesAsync(null, false, this);
        if (obj == a_2.COROUTINE_SUSPENDED) {
            return obj;
        }
        return new j_2(obj);
    }
}
