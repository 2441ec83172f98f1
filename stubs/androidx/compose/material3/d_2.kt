// Stands in for an obfuscated coroutine body of Material 3's time picker (androidx.compose.material3
// d_2, which the shrunk library launched from its clock dial node). Plain stand-in: the body does
// nothing.
package androidx.compose.material3

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The coroutine body a clock dial [node] launches; [continuation] is unused (null on creation). */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun d_2(node: Any, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = {}
