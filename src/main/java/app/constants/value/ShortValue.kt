package app.constants.value

import descriptors.ModuleDescriptor
import types.KotlinType

class ShortValue(value: Short) : NumberConstantValue<Short>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.shortType

    /**
     * Widened to Int for printing, e.g. 7 renders as 7.toShort().
     */
    override fun toString() = "${value.toInt()}.toShort()"
}
