/*
 * Null constant whose type is always the builtin Nothing?, whatever value it was built with.
 */
package app.constants.value

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class NullValue(value: Any?) : ConstantValue<Any?>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType {
        return module.builtIns.nullableNothingType
    }
}
