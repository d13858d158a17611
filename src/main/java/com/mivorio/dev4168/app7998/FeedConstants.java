package com.mivorio.dev4168.app7998;

/**
 * Holder that cannot be instantiated; the private constructor blocks instances.
 */
public final class FeedConstants {
	private FeedConstants() {
	}
}
