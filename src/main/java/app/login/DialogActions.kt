package app.login

/** Dismiss actions of the login dialogs: closing the dialog is all they do. */
object EmptyEmailAction : () -> Unit {
    override fun invoke() {}
}

object NfcNetworkErrorAction : () -> Unit {
    override fun invoke() {}
}

object ResetEmailSentAction : () -> Unit {
    override fun invoke() {}
}

object ResetErrorAction : () -> Unit {
    override fun invoke() {}
}

object ResetNetworkErrorAction : () -> Unit {
    override fun invoke() {}
}

object PermissionDialogAction : () -> Unit {
    val instance get() = this

    override fun invoke() {}
}
