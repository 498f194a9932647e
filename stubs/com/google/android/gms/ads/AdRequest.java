/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): a request that asks for nothing. */
package com.google.android.gms.ads;

import java.util.Date;

public class AdRequest {
	public static final int GENDER_MALE = 1;

	/**
	 * The setters ignore their arguments, so build gives a request with no targeting, unlike the
	 * SDK's Builder.
	 */
	public static class Builder {
		public Builder setGender(int gender) {
			return this;
		}

		public Builder setBirthday(Date birthday) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
