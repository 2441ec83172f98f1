/*
 * Adapts one holder of four untyped slots to three unrelated callbacks: a media session
 * custom-command hook, a platform service completion, and the cancellation of a fragment
 * animation. Each callback casts the slots to the types it needs, so an instance must be built
 * with the slot order of the callback that will actually be invoked.
 */
package app.dispatch8

import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import android.view.View
import androidx.core.os.CancellationSignal
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.SpecialEffectsController
import androidx.fragment.app.f_2
import androidx.fragment.app.g_2
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.V_2
import androidx.media3.session.W_2
import com.facebook.LoginStatusCallback
import com.facebook.internal.PlatformServiceClient
import com.facebook.login.LoginLogger
import com.facebook.login.LoginManager
import com.google.common.util.concurrent.MoreExecutors

/**
 * The slots have no fixed type, and a non-nullable cast of a null or mismatched value throws only
 * when that callback runs, not at construction.
 */
class CallbackHolder(val primary: Any?, val secondary: Any?, val tertiary: Any?, val quaternary: Any?) :
    CancellationSignal.OnCancelListener,
    PlatformServiceClient.CompletedListener,
    V_2
{
    override fun c(controller: MediaSession.ControllerInfo) {
        val session = primary as W_2
        // A null extras slot becomes Bundle.EMPTY, so q always receives a bundle.
        val args: Bundle = tertiary as Bundle? ?: Bundle.EMPTY

        val future = session.g.q(controller, secondary as SessionCommand, args)

        (quaternary as ResultReceiver?)?.run {
            // Forwards the custom command result to the receiver once the future completes
            val r = DispatchTask(subject = future, extra = this, opcode = 0)

            // The direct executor runs the forwarding task on whichever thread completes the
            // future. With no receiver in the last slot, the result is never forwarded.
            future.addListener(r, MoreExecutors.directExecutor())
        }
    }

    override fun completed(parameters: Bundle?) {
        // The four slots are passed through in slot order, followed by the received parameters.
        LoginManager.c(primary as String?, secondary as LoginLogger?, tertiary as LoginStatusCallback?, quaternary as String?, parameters)
    }

    override fun onCancel() {
        val op = secondary as DefaultSpecialEffectsController
        val si: g_2 = tertiary as f_2
        val def = quaternary as SpecialEffectsController.Operation
        val view = primary as View

        view.clearAnimation()

        op.container.endViewTransition(view)

        si.a()

        if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) Log.v("FragmentManager", "Animation from operation $def has been cancelled.")
    }
}
