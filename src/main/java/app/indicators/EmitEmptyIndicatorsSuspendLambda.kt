/*
 * Emits an empty indicator list into the repository flow, so collectors receive no indicators.
 */
package app.indicators

import com.syrino.android.features.indicators.api.Indicators
import com.syrino.android.features.indicators.api.IndicatorsRepository

suspend fun emitEmptyIndicators() = IndicatorsRepository.indicatorsFlow.emit(emptyList<Indicators>())
