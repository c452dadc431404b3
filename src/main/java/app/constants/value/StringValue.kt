/*
 * String constant typed as the builtin String; toString wraps the text in double quotes, so abc
 * prints as "abc".
 */
package app.constants.value

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class StringValue(value: String) : ConstantValue<String>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.stringType

    override fun toString() = "\"$value\""
}
