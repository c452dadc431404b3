package app.constants.value

import descriptors.ModuleDescriptor
import types.KotlinType

class NullValue(value: Any?) : ConstantValue<Any?>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType {
        // Typed as Nothing?, whose only value is null.
        return module.builtIns.nullableNothingType
    }
}
