package app.dispatch

/** The name some callers give [app.dispatch2.SwitchedAction]: the same deferred step, picked by opcode. */
typealias SwitchedAction = app.dispatch2.SwitchedAction
