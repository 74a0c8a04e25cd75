// Stand-in for the desugar runtime's ThrowableExtension (not served by any registry): plain JVM behaviour.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
