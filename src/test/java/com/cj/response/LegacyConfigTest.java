/*
 * Checks setFilterConfig on filters that were never initialised, where the stored config is shared
 * between instances.
 */
package com.cj.response;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import javax.servlet.FilterConfig;

import org.junit.Test;

/** Runs in its own JVM (surefire reuseForks=false), where no init has cleared no_init yet. */
public class LegacyConfigTest {

	static FilterConfig config(){
		// Every proxy method returns null, and each call gives a new instance, so assertSame can
		// tell the configs apart.
		return (FilterConfig) Proxy.newProxyInstance(FilterConfig.class.getClassLoader(),
			new Class<?>[]{FilterConfig.class}, (proxy, method, args) -> null);
	}

	@Test
	public void firstSetFilterConfigWins(){
		LastModFilter first = new LastModFilter(), other = new LastModFilter();
		FilterConfig stored = config();
		first.setFilterConfig(stored);
		first.setFilterConfig(config());
		// A second instance gets nothing, because only the first call across all instances is
		// kept.
		other.setFilterConfig(config());
		assertSame(stored, first.getFilterConfig());
		assertNull(other.getFilterConfig());
		// destroy() is expected to clear the stored config.
		first.destroy();
		assertNull(first.getFilterConfig());
	}
}
