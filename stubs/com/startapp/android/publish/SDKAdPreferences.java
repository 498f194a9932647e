/* Stand-in for the StartApp ad SDK: the targeting preferences, kept by nobody. */
package com.startapp.android.publish;

public class SDKAdPreferences {
	public enum Gender {
		MALE, FEMALE
	}

	/**
	 * The setters drop their values, unlike StartApp's, which keep them for ad targeting.
	 */
	public SDKAdPreferences setAge(int age) {
		return this;
	}

	public SDKAdPreferences setGender(Gender gender) {
		return this;
	}
}
