/*
 * Continuation whose invokeSuspend stores the resumed value, sets the sign bit of state and
 * re-enters G5_2.a with two null arguments and itself, returning that result as is; its other
 * fields are not written here.
 */
package app.files;

import S4.c_2;

import T2.j_2;

import X2.G5_2;

import java.io.Closeable;
import java.io.File;
import java.util.Iterator;

public final class FileCopyContinuation extends c_2 {
    public Object result;
    public h4.a_2 sink;
    public File inputFile;
    public j_2 payload;
    public File tempFile;
    public Closeable resource;
    public Iterator entries;
    public File outputFile;
    public int state;

    public FileCopyContinuation(Q4.d continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return G5_2.a(null, null, this);
    }
}
