/*
 * Each name is a Kotlin object, so it denotes one shared instance whose invoke does nothing.
 */
package app.login

/** Dismiss actions of the password-reset and permission dialogs: closing the dialog is all they do. */
object EmailSentDialogAction : () -> Unit {
    /**
     * instance is the object itself; Java reaches it as
     * EmailSentDialogAction.INSTANCE.getInstance(), which is the same object as INSTANCE.
     */
    val instance get() = this
    override fun invoke() {}
}

object ResetErrorDialogAction : () -> Unit {
    val instance get() = this
    override fun invoke() {}
}

object ResetNetworkErrorDialogAction : () -> Unit {
    val instance get() = this
    override fun invoke() {}
}

object PermissionDialogAction : () -> Unit {
    val instance get() = this
    override fun invoke() {}
}

/**
 * These five have no instance property, so Java uses INSTANCE directly.
 */
object ResetEmailSentAction : () -> Unit {
    override fun invoke() {}
}

object ResetErrorAction : () -> Unit {
    override fun invoke() {}
}

object ResetNetworkErrorAction : () -> Unit {
    override fun invoke() {}
}

object EmptyEmailAction : () -> Unit {
    override fun invoke() {}
}

object NfcNetworkErrorAction : () -> Unit {
    override fun invoke() {}
}
