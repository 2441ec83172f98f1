package actionbar

/** Work behind an action bar button, invoked when the button is clicked (DispatchAction kind 23). */
fun interface ActionBarInvoker {
    operator fun invoke()
}
