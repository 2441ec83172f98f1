/*
 * Builds an attempt's results view. A score TextView is added to the container first, and then a
 * recycler list fed by the lazily made adapter, so the score sits above the list. Populating sets
 * only the score text, because the rows come from the adapter. The coroutine scope lasts as long
 * as the composite.
 */
package com.syrino.android.features.quiz.components

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/** An attempt's results: the score above the list of answered questions. */
class QuizResultsComposite(model: QuizResultsModel) : BaseCompositeComponent<QuizResultsComposite, QuizResultsModel>(model) {

    /** Ends when the composite is destroyed. */
    val lifecycleScope: CoroutineScope = MainScope()

    private var scoreView: TextView? = null

    /** The results list's adapter: one [QuizResultsItemComponent] per answered question. */
    val adapter: ComponentAdapter by lazy { app.binding2.BindingLambda(this, 6).invoke() as ComponentAdapter }

    override fun onSetupComponents() {
        // scoreView stays null until setup runs, which is why onPopulateView uses a safe call.
        scoreView = TextView(viewContext).also { componentContainer.addView(it) }
        val list = RecyclerComponent(RecyclerModel().setAdapter(adapter).setLayoutManager(LinearLayoutManager(viewContext)))
        addComponent(list)
    }

    override fun onPopulateView() {
        // The template takes the correct count, the question count and the score, in that order.
        scoreView?.text = resolveString(R.string.quiz_score_template, model.correctCount, model.questionCount, model.score)
    }

    override fun destroy() {
        // The scope is cancelled before the base teardown runs, so coroutines launched in it are
        // cancelled along with the composite.
        lifecycleScope.cancel()
        super.destroy()
    }
}
