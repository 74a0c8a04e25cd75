package ssyx.longlive.host;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The host's runner for screens that use the calendar stand-in {@code sun.bob.mcalendarview}: Robolectric never loads
 * classes of packages starting with "sun." into its sandbox (it takes them for the JDK's), so a calendar view would
 * come from outside the sandbox and not be a sandbox View. This runner has the sandbox load that one package too;
 * otherwise it is RobolectricTestRunner.
 */
public class AppTestRunner extends RobolectricTestRunner {
    /** The stand-in's package, which a phone loads like any other app class. */
    static final String CALENDAR_PACKAGE = "sun.bob.mcalendarview.";

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new CalendarAcquiring(super.createClassLoaderConfig(method));
    }

    /** Robolectric's configuration for the method, copied, that also acquires the calendar package. */
    static final class CalendarAcquiring extends InstrumentationConfiguration {
        CalendarAcquiring(InstrumentationConfiguration config) {
            super(Collections.emptyMap(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null);
            try {
                for (Field f : InstrumentationConfiguration.class.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(this, f.get(config));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean shouldAcquire(String name) {
            return name.startsWith(CALENDAR_PACKAGE) || super.shouldAcquire(name);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CalendarAcquiring && super.equals(o);
        }

        @Override
        public int hashCode() {
            return super.hashCode() + 1;
        }
    }
}
