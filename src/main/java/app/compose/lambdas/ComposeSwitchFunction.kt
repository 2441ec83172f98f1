/*
 * Holds one captured value and, when invoked with no arguments, runs the computation selected by
 * kind on it, casting the value to the type that branch expects. Branches either read or derive
 * something from the value, such as a pixel threshold, a shader, a reflected field or a descriptor
 * scope, or perform a side effect and return Unit or true. Any kind not listed, including
 * negatives, returns the value cast to File. A value of the wrong type for its kind throws
 * ClassCastException only when invoke runs, and nothing is cached between calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.compose.lambdas

import android.graphics.BitmapFactory

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.DrawerState
import androidx.compose.material.SwipeableState
import androidx.compose.material.ripple.AndroidRippleIndicationInstance
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ClockDialNode
import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.SliderState
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.platform.style.ShaderBrushSpan
import androidx.compose.ui.tooling.animation.PreviewAnimationClock
import androidx.compose.ui.tooling.animation.clock.ComposeAnimationClock
import androidx.compose.ui.unit.dp
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

import coil.compose.AsyncImagePainter
import coil.decode.BitmapFactoryDecoder

import com.google.firebase.sessions.settings.SettingsCache

import java.io.File

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.math.max
import kotlin.reflect.jvm.internal.KPackageImpl
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1
import kotlin.reflect.KProperty2
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.DescriptorKProperty
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ScopesHolderForClass
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.BuiltInAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner

import kotlinx.coroutines.launch

import androidx.compose.material3.d_2
import app.compose.state.OffsetSizeState

/**
 * kind is fixed at construction, so one instance always runs the same branch; the Lambda arity 0
 * matches the Function0 it implements.
 */
class ComposeSwitchFunction(
    val captured: Any?,
    val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * The result type differs per branch, from Float and Int to Boolean, Unit and null, so callers
     * cast it to what their kind produces.
     */
    override fun invoke(): Any? = when (kind) {
        // 400.dp and 125.dp: the library's private drawer and dismiss velocity thresholds.
        0 -> with((captured as DrawerState).density!!) { 400.dp.toPx() }
        1 -> (captured as SwipeableState<*>).anchors
        2 -> {
            val span = captured as ShaderBrushSpan
            // Returns null while the span has no size or a zero or negative width or height, and
            // otherwise builds a shader at exactly that size.
            if (span.size == Size.Unspecified || span.size.isEmpty()) null
            else span.shaderBrush.createShader(span.size)
        }
        // A new cache object is built on every call, wrapping the given preferences store.
        3 -> SettingsCache(captured as DataStore<Preferences>)
        4 -> (captured as KPackageImpl).Data()
        5 -> {
            // A zero-receiver property has no receivers to pass.
            (captured as KProperty0<*>).getDelegate()
        }
        6 -> (captured as KProperty1<*, *>).javaField
        7 -> (captured as KProperty2<*, *, *>).javaField
        8 -> {
            val property = captured as DescriptorKProperty<*>
            // Looks up the descriptor through the property's container, keyed by both its name and
            // its signature.
            property.container.findPropertyDescriptor(property.name, property.signature)
        }
        9 -> {
            (captured as KTypeParameter).upperBounds
        }
        10 -> {
            val state = captured as OffsetSizeState
            state.parentBounds.value != null && state.contentSize.value != null
        }
        11 -> {
            val clock = captured as PreviewAnimationClock
            // Example: animation clocks with longest durations 300 and 500 and an infinite
            // transition whose longest iteration is 800 give 800; with no clocks at all each side
            // defaults to 0 and the result is 0.
            val maxDuration = (clock.d() as Iterable<ComposeAnimationClock<*, *>>)
                .maxOfOrNull { it.getMaxDuration() } ?: 0L
            val maxIterationDuration = clock.infiniteTransitionClocks.values
                .maxOfOrNull { it.getMaxDurationPerIteration() } ?: 0L
            max(maxDuration, maxIterationDuration)
        }
        12 -> (captured as ModuleDescriptor).getPackage(StandardNames.KOTLIN_REFLECT_FQ_NAME).memberScope
        // Reads the declared moduleDescriptor field by reflection; getDeclaredField throws
        // NoSuchFieldException if that field is absent.
        13 -> (JvmBuiltInsCustomizer::class.java.getDeclaredField("moduleDescriptor").apply { isAccessible = true }.get(captured) as ModuleDescriptor).builtIns.anyType
        14 -> {
            val instance = captured as AndroidRippleIndicationInstance
            // Flips the flag on each call, so two calls in a row restore its first value.
            instance.invalidateTick = !instance.invalidateTick
            Unit
        }
        15 -> {
            // The default refiner never refines, so this is the owner module's scope.
            (captured as ScopesHolderForClass<*>).getScope(KotlinTypeRefiner.Default.INSTANCE)
        }
        16 -> {
            val behavior = captured as TopAppBarScrollBehavior?
            val overlappedFraction = behavior?.state?.overlappedFraction ?: 0f
            // Example: an overlap of 0.005 gives 0f and 0.02 gives 1f; a null behavior or state
            // counts as 0 and gives 0f.
            if (overlappedFraction > 0.01f) 1f else 0f
        }
        17 -> (captured as BottomSheetScaffoldState).bottomSheetState.requireOffset()
        18 -> {
            val node = captured as ClockDialNode
            // Starts the coroutine on the node's scope and returns without waiting for it.
            node.coroutineScope.launch(block = d_2(node, null))
            Unit
        }
        19 -> (captured as DatePickerColors).dateTextFieldColors
        20 -> (captured as LazyListState).firstVisibleItemIndex
        // Same threshold as kind 0, taken from the material3 drawer's density instead.
        21 -> with((captured as androidx.compose.material3.DrawerState).density!!) { 400.dp.toPx() }
        // Returns true whether or not focus actually moved.
        22 -> {
            (captured as FocusRequester).requestFocus()
            true
        }
        23 -> {
            val state = captured as SliderState
            // The finished callback fires only once dragging has stopped; during a drag nothing is
            // called.
            if (!state.isDragging) {
                state.onValueChangeFinished?.invoke()
            }
            Unit
        }
        // This library version keeps no density in the state: the screen's density is used.
        24 -> with(androidx.compose.ui.unit.Density((captured as SwipeToDismissBoxState).let { android.content.res.Resources.getSystem().displayMetrics.density })) { 125.dp.toPx() }
        25 -> (captured as TextFieldColors).textSelectionColors
        26 -> {
            // The built-in class type of the annotation's fqName.
            (captured as BuiltInAnnotationDescriptor).type
        }
        27 -> (captured as AsyncImagePainter).request
        28 -> {
            // Fresh default options are built for every decode, so no settings carry over between
            // calls.
            val options = BitmapFactory.Options()
            (captured as BitmapFactoryDecoder).decode(options)
        }
        else -> captured as File
    }
}
