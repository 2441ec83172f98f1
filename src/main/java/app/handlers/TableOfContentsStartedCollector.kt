/*
 * Collects the screen's events only while its lifecycle is at least STARTED, cancelling on stop
 * and restarting on each new start.
 */
package app.handlers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.syrino.android.features.course.screens.TableOfContentsFragment

suspend fun TableOfContentsFragment.collectWhileStarted() {
    repeatOnLifecycle(Lifecycle.State.STARTED) { EventBusSubscriber(this@collectWhileStarted).collectEvents() }
}
