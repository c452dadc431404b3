package app.constants.value

import descriptors.ModuleDescriptor
import types.KotlinType

class LongValue(value: Long) : NumberConstantValue<Long>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.longType

    /**
     * Prints the value followed by ".toLong()", e.g. 5 renders as 5.toLong().
     */
    override fun toString() = "$value.toLong()"
}
