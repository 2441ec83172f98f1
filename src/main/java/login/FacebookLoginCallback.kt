package login

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import io.reactivex.ObservableEmitter

/**
 * Hands the result of a Facebook sign-in to [emitter]: the result then completion on success,
 * completion alone on cancel, the error on failure.
 */
class FacebookLoginCallback(private val emitter: ObservableEmitter<Any?>) : FacebookCallback<LoginResult> {
    override fun onSuccess(result: LoginResult) {
        emitter.onNext(result)
        emitter.onComplete()
    }

    override fun onCancel() {
        emitter.onComplete()
    }

    override fun onError(error: FacebookException) {
        emitter.tryOnError(error)
    }
}
