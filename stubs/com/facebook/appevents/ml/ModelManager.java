// Stands in for Facebook SDK app events: ModelManager. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.appevents.ml;

import java.io.File;

public final class ModelManager {
    /** One model to load. */
    public static final class TaskHandler {
        public Model model;
        public File ruleFile;
        public static final class Companion {
            private Companion() {}
            /** Keeps the downloaded rules with the model. */
            public static void b(TaskHandler handler, Model model, File file) { handler.model = model; handler.ruleFile = file; }
        }
    }
}
