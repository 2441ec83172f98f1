/*
 * Wraps a MainScreenLambda as an RxJava Function; a result that is not an ObservableSource throws
 * ClassCastException.
 */
package callbacks

import app.main.MainScreenLambda
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class ObservableMapper(val function: MainScreenLambda) : Function<Any, ObservableSource<*>> {
    override fun apply(t: Any): ObservableSource<*> =
        function.invoke(t) as ObservableSource<*>
}
