/*
 * Copies the class-loader configuration that Robolectric builds for each test method, and
 * overrides shouldAcquire so classes named javax.microedition.* are loaded by the sandbox loader.
 * Every other name keeps Robolectric's own decision.
 */
package javax.microedition;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric leaves every javax.* class to the JVM's class loader, outside its Android sandbox;
 * the app's own port layer, javax.microedition.*, must load inside it, beside the code that uses it.
 */
public class MidpTestRunner extends RobolectricTestRunner {

	public MidpTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b =
				new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		// All the lists of the base configuration pass through unchanged. Only the anonymous
		// subclass's methods differ.
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire,
				b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
				b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}

			@Override
			public boolean equals(Object o) {
				// The exact class comparison and the shifted hash keep this configuration from
				// ever counting as equal to Robolectric's own configuration with the same lists.
				return o != null && o.getClass() == getClass() && super.equals(o);
			}

			@Override
			public int hashCode() {
				return super.hashCode() + 1;
			}
		};
	}
}
