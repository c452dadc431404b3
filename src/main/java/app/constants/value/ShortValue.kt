/*
 * Short constant typed as the builtin Short; toString goes through Int, so 7 renders as
 * 7.toShort().
 */
package app.constants.value

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerValueConstant as NumberConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class ShortValue(value: Short) : NumberConstantValue<Short>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.shortType

    override fun toString() = "${value.toInt()}.toShort()"
}
