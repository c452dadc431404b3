/*
 * Holds a class-literal constant and computes its type as KClass<T>. The payload is either a
 * LocalClassValue with a ready type, or a NormalClassValue with a class id and array depth. For
 * the second kind, getType looks the class up through the module, uses an error type when it is
 * not found, and wraps the result in Array once per dimension.
 */
package app.constants.value

import descriptors.ModuleDescriptor
import descriptors.findClassAcrossModuleDependencies
import errors.ErrorTypeKind
import errors.ErrorUtils
import name.ClassId
import types.KotlinType
import types.KotlinTypeFactory
import types.TypeAttributes
import types.TypeProjectionImpl
import util.replaceArgumentsWithStarProjections

/** Constant value with type of a [kotlin.reflect.KClass] (or possibly its subtypes). */
class KClassValue : ConstantValue<Any> {
    constructor(value: Any) : super(value)
    constructor(classId: ClassId, arrayDimensions: Int) : super(
        NormalClassValue(
            ClassIdWithArrayDepth(
                classId,
                arrayDimensions
            )
        )
    )

    override fun getType(module: ModuleDescriptor): KotlinType {
        // The cast needs the stored value to be one of these two subtypes, even when the object
        // was built through the Any constructor.
        val classValueType = when (val value = value as KClassValueBase) {
            is LocalClassValue -> value.type
            is NormalClassValue -> {
                val (classId, arrayDepth) = value.value
                when (val referencedClass = module.findClassAcrossModuleDependencies(classId)) {
                    null -> ErrorUtils.createErrorType(ErrorTypeKind.UNRESOLVED_KCLASS_CONSTANT_VALUE, classId.toString(), arrayDepth.toString())
                    else -> {
                        var result = referencedClass.defaultType.replaceArgumentsWithStarProjections()
                        // Depth 2 on a resolved String gives Array<Array<String>>; depth 0 leaves
                        // the class type unwrapped.
                        repeat(arrayDepth) {
                            result = module.builtIns.getArrayType(result)
                        }
                        result
                    }
                }
            }
        }

        // Return type is KClass<ClassValueType>
        val kClass = module.builtIns.kClass
        return KotlinTypeFactory.simpleNotNullType(
            TypeAttributes.Empty,
            kClass,
            listOf(TypeProjectionImpl(classValueType))
        )
    }
}
