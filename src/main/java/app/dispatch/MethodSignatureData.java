/*
 * Immutable holder for a return type, value parameters, type parameters and errors, with value
 * equality over those four fields.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.List;

public final class MethodSignatureData {
    public final kotlin.reflect.jvm.internal.impl.types.KotlinType returnType;
    public final List valueParameters;
    public final ArrayList typeParameters;
    public final List errors;

    public MethodSignatureData(kotlin.reflect.jvm.internal.impl.types.KotlinType returnType, List valueParameters, ArrayList typeParameters, List errors) {
        this.returnType = returnType;
        this.valueParameters = valueParameters;
        this.typeParameters = typeParameters;
        this.errors = errors;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MethodSignatureData) {
                MethodSignatureData that = (MethodSignatureData) other;
                // Each field is dereferenced, so a null field throws NullPointerException; the
                // identity check above returns before any field is touched.
                if (this.returnType.equals(that.returnType) && this.valueParameters.equals(that.valueParameters) && this.typeParameters.equals(that.typeParameters) && this.errors.equals(that.errors)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash mixes all four fields with powers of 31 in int arithmetic that may wrap. With
        // hashes 1, 2, 3 and 4 for return type, value parameters, type parameters and errors,
        // result is (961+2)*31 = 29853 and the return is 4 + (3+29853)*961 = 28691620.
        int result = (this.returnType.hashCode() * 961 + this.valueParameters.hashCode()) * 31;
        return this.errors.hashCode() + ((this.typeParameters.hashCode() + result) * 961);
    }

    @Override
    public final String toString() {
        // Receiver type and stable-parameter-names appear as fixed text, not as fields.
        return "MethodSignatureData(returnType=" + this.returnType + ", receiverType=null, valueParameters=" + this.valueParameters + ", typeParameters=" + this.typeParameters + ", hasStableParameterNames=false, errors=" + this.errors + ")";
    }
}
