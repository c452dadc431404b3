package app.constants.value

import descriptors.ModuleDescriptor
import types.KotlinType

class StringValue(value: String) : ConstantValue<String>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.stringType

    /**
     * Wrapped in double quotes; the content is inserted unchanged.
     */
    override fun toString() = "\"$value\""
}
