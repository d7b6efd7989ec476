/*
 * A JUnit runner that keeps Robolectric's setup but changes the class-loader configuration for
 * each test method.
 */
package com.hp.eps;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with JmDNS loaded outside its sandbox: there JmDNS would read Robolectric's paused
 * clock, and mDNS discovery would take far longer than the app waits for it.
 */
public class MdnsTestRunner extends RobolectricTestRunner {

	public MdnsTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// doNotAcquirePackage makes the sandbox load javax.jmdns from the normal class path,
		// uninstrumented.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("javax.jmdns").build();
	}
}
