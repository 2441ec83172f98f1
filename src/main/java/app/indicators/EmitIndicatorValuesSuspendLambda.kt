/*
 * Snapshots the current indicator map values as a list and emits them.
 */
package app.indicators

import com.syrino.android.features.indicators.api.IndicatorsRepository

suspend fun emitIndicatorValues() = IndicatorsRepository.indicatorsFlow.emit(IndicatorsRepository.indicators.values.toList())
