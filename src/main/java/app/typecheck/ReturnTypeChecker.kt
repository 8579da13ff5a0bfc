package app.typecheck

import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.util.Check
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt

// Checks that a function returns the built-in type selected by transform
sealed class ReturnTypeChecker(
    typeName: String,
    val transform: (KotlinBuiltIns) -> KotlinType,
) : Check {
    /**
     * Built once per checker; getDescription() always returns this same text.
     */
    private val description = "must return $typeName"

    override fun getDescription(): String = description

    override fun invoke(functionDescriptor: FunctionDescriptor): String? = Check.DefaultImpls.invoke(this, functionDescriptor)

    /**
     * Passes only when returnType equals the type that transform builds from this same descriptor, so
     * each subclass decides the expected type.
     */
    override fun check(functionDescriptor: FunctionDescriptor): Boolean =
        functionDescriptor.returnType == transform(DescriptorUtilsKt.getBuiltIns(functionDescriptor))

    object UnitReturnChecker : ReturnTypeChecker(
        "Unit",
        {
            it.unitType
        },
    )
    object IntReturnChecker : ReturnTypeChecker(
        typeName = "Int",
        transform = { it.intType }
    )
    object BooleanReturnChecker : ReturnTypeChecker(
        "Boolean",
        {
            it.getPrimitiveKotlinType(PrimitiveType.BOOLEAN)
        },
    )
}
