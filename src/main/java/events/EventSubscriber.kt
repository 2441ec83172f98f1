package events

import com.google.common.eventbus.EventBus
import com.google.common.eventbus.SubscriberExceptionContext
import com.google.common.eventbus.SubscriberExceptionHandler
import java.lang.reflect.Method
import java.util.concurrent.Executor
import tasks.TaskRunnable

/**
 * One subscriber method registered on a bus: [dispatchEvent] hands the event to [executor], which
 * calls [method] on [target]. A failure inside the method goes to [exceptionHandler].
 */
class EventSubscriber(
    val bus: EventBus,
    val target: Any,
    val method: Method,
    val exceptionHandler: SubscriberExceptionHandler,
    private val executor: Executor = Executor { it.run() },
) {
    init {
        method.isAccessible = true
    }

    /** Delivers [event] to the subscriber through the executor. */
    fun dispatchEvent(event: Any?) {
        executor.execute(TaskRunnable(this, event, 14))
    }

    /** Calls the subscriber method; its own failures come out as InvocationTargetException. */
    fun invokeSubscriberMethod(event: Any?) {
        method.invoke(target, event)
    }

    /** The context handed to [exceptionHandler] when delivering [event] fails. */
    fun exceptionContext(event: Any?): SubscriberExceptionContext {
        val constructor = SubscriberExceptionContext::class.java.getDeclaredConstructor(
            EventBus::class.java, Any::class.java, Any::class.java, Method::class.java,
        )
        constructor.isAccessible = true
        return constructor.newInstance(bus, event, target, method)
    }
}
