package app.typecheck

import hf.b0_2
import app.typecheck.a_2
import pd.f_2
import pd.h_2
import sd.t_2

// Checks that a function returns the built-in type selected by transform
sealed class ReturnTypeChecker(
    typeName: String,
    val transform: (f_2) -> b0_2,
) : a_2 {
    /**
     * Built once per checker; a() always returns this same text.
     */
    private val description = "must return $typeName"

    override fun a(): String = description

    override fun b(functionDescriptor: t_2): String? = a_2.a_3.a(this, functionDescriptor)

    /**
     * Passes only when g() equals the type that transform builds from this same descriptor, so
     * each subclass decides the expected type.
     */
    override fun c(functionDescriptor: t_2): Boolean =
        functionDescriptor.g() == transform(xe.a_2.e(functionDescriptor))

    object UnitReturnChecker : ReturnTypeChecker(
        "Unit",
        {
            it.y()
        },
    )
    object IntReturnChecker : ReturnTypeChecker(
        typeName = "Int",
        transform = { it.o() }
    )
    object BooleanReturnChecker : ReturnTypeChecker(
        "Boolean",
        {
            it.u(h_2.BOOLEAN)
        },
    )
}
