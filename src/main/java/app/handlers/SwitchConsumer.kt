package app.handlers

/**
 * The name some callers give [ProgressButtonAction]: the same consumer, picking its branch by kind
 * (10 poll reloaded, 22 settings edit saved, 25 gates status tapped, 26 expiring-plan answer,
 * 28 plan switch, 5 notification toggle...).
 */
typealias SwitchConsumer = ProgressButtonAction
