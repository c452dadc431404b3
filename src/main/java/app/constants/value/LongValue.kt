/*
 * Long constant typed as the builtin Long; toString renders source-like text, so 5 prints as
 * 5.toLong().
 */
package app.constants.value

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerValueConstant as NumberConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class LongValue(value: Long) : NumberConstantValue<Long>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.longType

    override fun toString() = "$value.toLong()"
}
