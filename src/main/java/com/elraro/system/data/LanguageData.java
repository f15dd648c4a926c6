/*
 * Immutable serializable pair of a language and a country string, read back through two getters.
 */
package com.elraro.system.data;

import java.io.Serializable;

public class LanguageData implements Serializable {
	public static final long serialVersionUID = 8584254054076017560L;
	public final String mCountry;
	public final String mLanguage;

	/**
	 * Arguments come language first, then country.
	 */
	public LanguageData(String language, String country) {
		mLanguage = language;
		mCountry = country;
	}

	public String getCountry() {
		return mCountry;
	}

	public String getLanguage() {
		return mLanguage;
	}
}
