/*
 * Caches string and drawable resource values per key and picks the variant that fits a device
 * Configuration. Each key can hold several variants, tagged by language, country, orientation or
 * screen size. putString and resolveDrawable store a value under a prefixed key, tagging it with a
 * UniqueCombo and recording that combo's hash together with the entry's weight. getString and
 * resolveString first run buildMatchResult to learn which qualifiers have any matching variant.
 * They then probe the key's map hash by hash with a lookup combo whose equals applies a chosen
 * matching strategy, and the first hit wins.
 */
package ru.pelraro.data.cache;

import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.DrawableResEntry;
import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.datastructures.SortedList;

@LogConfig(logLevel = Level.D, logTag = "ResourceMemcacheImpl")
public class ResourceMemcacheImpl implements ResourceMemcache {

	private static final Log log = Log.getLog(ResourceMemcacheImpl.class);
	/**
	 * Stored keys are built by prepending these prefixes to the raw resource key, but lookups take
	 * the key as given, so callers must pass the prefixed form.
	 */
	private static final String stringPrefix = String.format("%s:string/", "com.my.mail");
	private static final String drawablePrefix = String.format("%s:drawable/", "com.my.mail");
	/**
	 * Maps each prefixed string key to its variants; putString writes it and getString reads it.
	 */
	private final Map<String, EntryWrapper> stringEntries = new ConcurrentHashMap<>();
	private final ConcurrentHashMap<Locale, ConcurrentHashMap<String, String>> localizedStrings = new ConcurrentHashMap<>();
	/**
	 * Maps each prefixed drawable key to its variants; resolveDrawable writes it and resolveString
	 * reads it.
	 */
	private final Map<String, EntryWrapper> drawableEntries = new ConcurrentHashMap<>();

	public static String drawableKey(String drawableKey) {
		return drawablePrefix + drawableKey;
	}

	public static String stringKey(String key) {
		return stringPrefix + key;
	}

	/**
	 * Pairs each Configuration screen-size constant with the qualifier name stored in drawable
	 * combos.
	 */
	enum ScreenSizeType {
		SMALL(Configuration.SCREENLAYOUT_SIZE_SMALL, "small"), // 1
		NORMAL(Configuration.SCREENLAYOUT_SIZE_NORMAL, "normal"), // 2
		LARGE(Configuration.SCREENLAYOUT_SIZE_LARGE, "large"), // 3
		XLARGE(Configuration.SCREENLAYOUT_SIZE_XLARGE, "xlarge"); //4

		final int mScreenSizeInt;
		final String mName;


		ScreenSizeType(int screenSizeInt, String name) {
			mScreenSizeInt = screenSizeInt;
			mName = name;
		}

		/**
		 * Returns the name whose constant equals the masked size, or null for any other value,
		 * such as SCREENLAYOUT_SIZE_UNDEFINED (0).
		 */
		@Nullable
		public static String getNameForScreenSizeType(int screenSizeInt) {
			if (screenSizeInt == SMALL.mScreenSizeInt) {
				return SMALL.getName();
			}
			if (screenSizeInt == NORMAL.mScreenSizeInt) {
				return NORMAL.getName();
			}
			if (screenSizeInt == LARGE.mScreenSizeInt) {
				return LARGE.getName();
			}
			if (screenSizeInt == XLARGE.mScreenSizeInt) {
				return XLARGE.getName();
			}
			return null;
		}

		public String getName() {
			return mName;
		}
	}


	/**
	 * Maps Configuration orientation constants to the names stored in string combos; NativeRes
	 * compares orientations through these constants rather than through the names.
	 */
	enum Orientation {
		LAND(Configuration.ORIENTATION_LANDSCAPE, "landscape"), //2
		PORT(Configuration.ORIENTATION_PORTRAIT, "portrait"); //1

		final int mOrientationInt;

		final String mOrientation;


		Orientation(int orientationInt, String orientation) {
			mOrientationInt = orientationInt;
			mOrientation = orientation;
		}

		/**
		 * The match ignores case, so "Portrait" gives PORT; any other string, including empty or
		 * null, throws IllegalArgumentException.
		 */
		public static Orientation create(String value) {
			for (Orientation res : Orientation.values()) {
				if (res.mOrientation.equalsIgnoreCase(value)) {
					return res;
				}
			}
			throw new IllegalArgumentException("value : " + value + " doesn't define");
		}
	}

	/**
	 * Returns null when the orientation is neither portrait nor landscape, e.g.
	 * ORIENTATION_UNDEFINED; Orient then never matches, and NativeRes treats the orientation as
	 * unknown and accepts any variant.
	 */
	@Nullable
	private static String getOrientationName(Configuration configuration) {
		if (configuration.orientation == Orientation.PORT.mOrientationInt) {
			return Orientation.PORT.mOrientation;
		} else if (configuration.orientation == Orientation.LAND.mOrientationInt){
			return Orientation.LAND.mOrientation;
		}
		return null;
	}

	/**
	 * Scans each recorded hash of one key and reports whether some variant matches the current
	 * language, the language and country together, and all three with orientation. Each probe
	 * carries the stored hash as its resourceId, so its hashCode equals the stored combo's and the
	 * map compares it only against combos with that hash. Example: with variants {ru} and {ru, RU}
	 * and locale ru_RU, hasLang and hasCountry come out true and hasOrient false, because neither
	 * variant has an orientation.
	 */
	private PrimitiveEqualsOperationsResult buildMatchResult(List<Hash> uniqRes, Map<UniqueCombo, String> values, Configuration configuration) {
		final Locale locale = getLocale(configuration);
		final String lang = locale.getLanguage();
		final String country = locale.getCountry();
		final String orientation = getOrientationName(configuration);

		boolean hasLang = false; //some variant exists for the current lang
		boolean hasCountry = false;//some variant exists for the current lang & country
		boolean hasOrient = false;//some variant exists for the current lang, country & orientation


		for (Hash uniqueHash : uniqRes) {
			int hash = uniqueHash.hash;
			// Lang requires both languages to be non-empty and equal, so an empty current language
			// never sets hasLang.
			boolean hasLangTmp = values.containsKey(new UniqueCombo
					(hash, UniqueCombo.ComparableStrategyType.LOCALE_EQUALS, lang, country, orientation, null, null, null, null));//check that resource has valid combination with current lang
			hasLang |= hasLangTmp;

			// The && hasLangTmp requires the country hit and the language hit to come from the
			// same hash.
			hasCountry |= values.containsKey(new UniqueCombo
					(hash, UniqueCombo.ComparableStrategyType.COUNTRY_EQUALS, lang, country, orientation, null, null, null, null)) && hasLangTmp;//check that resource has valid combination with current country and current lang

			hasOrient |= values.containsKey(new UniqueCombo
					(hash, UniqueCombo.ComparableStrategyType.ORIENT_EQUALS, lang, country, orientation, null, null, null, null)) &&//check that resource has valid combination with current orientation, lang and country
					values.containsKey(new UniqueCombo
							(hash, UniqueCombo.ComparableStrategyType.COUNTRY_EQUALS, lang, country, orientation, null, null, null, null)) &&
					hasLangTmp;
		}
		return new PrimitiveEqualsOperationsResult(hasLang, hasCountry, hasOrient, null, null);
	}

	/**
	 * Masks the size bits out of screenLayout: 0x12 (long-no plus normal) & 0x0F gives 2, which
	 * maps to "normal"; an undefined size gives null.
	 */
	public static String getScreenSizeName(Configuration configuration) {
		int screenSizeType = Configuration.SCREENLAYOUT_SIZE_MASK & configuration.screenLayout;
		return ScreenSizeType.getNameForScreenSizeType(screenSizeType);
	}

	/**
	 * Matches by Default equality on screen size alone. Every other probe field is null, so only
	 * variants with no language, country, orientation, width or height match, and their screen
	 * size must equal the current one or both must be empty. The match result is passed along, but
	 * Default ignores it.
	 */
	@Nullable
	private String findDefaultValue(int currentHash, Map<UniqueCombo, String> values, Configuration configuration, PrimitiveEqualsOperationsResult matchOperationResult) {
		String screenSizeName = getScreenSizeName(configuration);
		return values.get(new UniqueCombo(currentHash, UniqueCombo.ComparableStrategyType.DEFAULT_EQUALS, null, null, null, null, null, screenSizeName, matchOperationResult));
	}

	/**
	 * From API 24 the first entry of the locale list is used; before that, the single
	 * configuration.locale.
	 */
	private Locale getLocale(Configuration configuration) {
		final Locale locale;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			locale = configuration.getLocales().get(0);
		} else {
			locale = configuration.locale;
		}
		return locale;
	}

	/**
	 * Probes one hash with a NATIVE combo. Equality against the stored DEFAULT_EQUALS combos
	 * therefore goes through NativeRes with this match result. Returns the first stored value that
	 * satisfies it, or null.
	 */
	@Nullable
	private String findNativeValue(int currentHash, Map<UniqueCombo, String> values, Configuration configuration,
								   PrimitiveEqualsOperationsResult matchResult) {
		Locale locale = getLocale(configuration);
		String lang = locale.getLanguage();
		String country = locale.getCountry();
		String orientation = getOrientationName(configuration);
		return values.get(new UniqueCombo(currentHash, UniqueCombo.ComparableStrategyType.NATIVE, lang, country, orientation, null, null, null, matchResult));
	}

	public ResourceMemcacheImpl() {
	}

	/**
	 * Empties all three maps; later lookups return null until entries are stored again.
	 */
	@Override
	public void invalidate() {
		drawableEntries.clear();
		stringEntries.clear();
		localizedStrings.clear();
	}

	/**
	 * Reads drawable variants by the key exactly as given, so the key must already carry the
	 * drawable prefix. Walks the recorded hashes in list order and returns the first Default match
	 * on the current screen size, or null when the key is unknown or no variant fits.
	 */
	@Override
	@Nullable
	public String resolveString(@DrawableRes final String key, final Configuration configuration) {
		final String drawableKey = key;
		String result = null;
		final EntryWrapper entryWrapper = drawableEntries.get(drawableKey);

		if (entryWrapper == null) {
			return null;
		}

		// This is a read-only view over the wrapper's live list, not a copy.
		final List<Hash> hashes = Collections.unmodifiableList(entryWrapper.hashes);
		final Map<UniqueCombo, String> values = entryWrapper.valuesByCombo;
		PrimitiveEqualsOperationsResult matchResult = buildMatchResult(hashes, values, configuration);
		for (int i = 0; i < hashes.size(); i++) {
			result = findDefaultValue(hashes.get(i).hash, values, configuration, matchResult);
			if (result != null) {
				break;
			}
		}
		return result;
	}

	/**
	 * Stores the entry's drawable URL under the prefixed key, tagged only with its screen size,
	 * and returns the value that combo held before, or null. The combo has resourceId -1, so its
	 * hashCode is computed from its fields; that hash is recorded with the entry's weight for
	 * later probes.
	 */
	@Override
	public String resolveDrawable(DrawableResEntry entry) {
		final String key = entry.getKey();
		final String value = entry.getDrawableUrl();
		final String screenSizeType = entry.getScreenSizeType();
		String drawableKey = drawableKey(key);

		EntryWrapper entryWrapper = drawableEntries.get(drawableKey);
		// The wrapper for a key is created the first time that key is stored.
		if (entryWrapper == null) {
			entryWrapper = new EntryWrapper();
			drawableEntries.put(drawableKey, entryWrapper);
		}
		final UniqueCombo uniqueCombo = new UniqueCombo(-1, UniqueCombo.ComparableStrategyType.DEFAULT_EQUALS,
				null, null, null, null, null, screenSizeType, null);
		// A variant with the same qualifiers, compared by Default, replaces the old value instead
		// of adding a second one.
		final String newValue = entryWrapper.put(uniqueCombo, value);
		entryWrapper.addHash(entry, uniqueCombo.hashCode());
		return newValue;
	}

	/**
	 * Files the value under the prefixed string key, tagged with the entry's language, country and
	 * orientation, and returns the previous value for those qualifiers, or null. It also records
	 * the combo's hash with the entry's weight so that getString can probe it.
	 */
	@Override
	public String putString(StringResEntry entry) {
		final String key = entry.getKey();
		final String value = entry.getValue();
		final String lang = entry.getLang();
		final String country = entry.getCountry();
		final String orientation = entry.getOrientation();


		String stringKey = stringKey(key);
		EntryWrapper entryWrapper = stringEntries.get(stringKey);
		if (entryWrapper == null) {
			entryWrapper = new EntryWrapper();
			stringEntries.put(stringKey, entryWrapper);
		}
		final UniqueCombo uniqueCombo = new UniqueCombo(-1, UniqueCombo.ComparableStrategyType.DEFAULT_EQUALS, lang, country, orientation, null, null, null, null);
		final String newValue = entryWrapper.put(uniqueCombo, value);
		entryWrapper.addHash(entry, uniqueCombo.hashCode());
		return newValue;
	}

	/**
	 * Looks the key up as given, so it must carry the string prefix that putString adds. Tries
	 * each recorded hash with a NATIVE probe and returns the first hit. Example: with variants
	 * {ru} and {} and locale en_US, hasLang is false, so the empty language of {} counts as a
	 * wildcard and {} matches, while {ru} fails the language check.
	 */
	@Nullable
	@Override
	public String getString(String key, Configuration configuration) {
		EntryWrapper entryWrapper = stringEntries.get(key);
		String result = null;
		if (entryWrapper == null) {
			return null;
		}
		final List<Hash> hashes = Collections.unmodifiableList(entryWrapper.hashes);
		final Map<UniqueCombo, String> values = entryWrapper.valuesByCombo;
		PrimitiveEqualsOperationsResult matchResult = buildMatchResult(hashes, values, configuration);
		for (int i = 0; i < hashes.size(); i++) {
			result = findNativeValue(hashes.get(i).hash, values, configuration, matchResult);
			if (result != null) {
				break;
			}
		}
		return result;
	}

	/**
	 * EntryWrapper inherits Object.equals, so the maps compare equal only when they hold the very
	 * same wrapper instances.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;

		if (o == null || getClass() != o.getClass()) return false;

		ResourceMemcacheImpl impl = (ResourceMemcacheImpl) o;

		return stringEntries.equals(impl.stringEntries) && drawableEntries.equals(impl.drawableEntries)
				&& localizedStrings.equals(impl.localizedStrings);
	}

	@Override
	public int hashCode() {
		return Objects.hash(stringEntries, drawableEntries, localizedStrings);
	}



	/**
	 * Map key describing a variant's qualifiers. Stored keys use DEFAULT_EQUALS and resourceId -1.
	 * Lookup probes reuse a stored key's hash as their resourceId and pick a strategy, so equals
	 * is a strategy-dependent match rather than a plain value comparison.
	 */
	private static class UniqueCombo {

        /**
         * Each constant builds the strategy its probes use; only NATIVE passes the match result
         * on.
         */
        private enum ComparableStrategyType {
            NATIVE {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult match) {
                    return new ComparableStrategy.NativeRes(match);
                }
            },
            DEFAULT_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult match) {
                    return new ComparableStrategy.Default();
                }
            },
            LOCALE_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult match) {
                    return new ComparableStrategy.Lang();
                }
            },
            COUNTRY_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult match) {
                    return new ComparableStrategy.Country();
                }
            },
            ORIENT_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult match) {
                    return new ComparableStrategy.Orient();
                }
            },
            HEIGHT_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult match) {
                    return new ComparableStrategy.Height();
                }
            },
            WIDTH_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult match) {
                    return new ComparableStrategy.Width();
                }
            },
            SCREEN_SIZE_EQUALS{
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult match) {
                    return new ComparableStrategy.ScreenSize();
                }
            };

            abstract ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult match);
        }

		/**
		 * Holds -1 for stored combos; for a probe, it holds the hash of the stored combo being
		 * targeted, which hashCode returns.
		 */
		private final int resourceId;
		private final ComparableStrategyType strategyType;
		private final String lang;
		private final String orientation;
		private final String country;
		private final String width;
		private final String height;
		/**
		 * Set only on NATIVE probes; NativeRes reads it to decide whether an empty qualifier acts
		 * as a wildcard.
		 */
		@Nullable
		private final PrimitiveEqualsOperationsResult matchResult;
		private final String screenSizeType;


		public UniqueCombo(int resourceId, ComparableStrategyType strategyType, String lang, String country, String orientation,
						   String width, String height, String screenSizeType, @Nullable PrimitiveEqualsOperationsResult matchResult) {
			this.resourceId = resourceId;
			this.strategyType = strategyType;
			this.lang = lang;
			this.country = country;
			this.orientation = orientation;
			this.width = width;
			this.height = height;
			this.matchResult = matchResult;
			this.screenSizeType = screenSizeType;
		}

		/**
		 * A NATIVE/DEFAULT_EQUALS pair uses NativeRes with the NATIVE side's match result and the
		 * DEFAULT side as left, whichever object receives the call. Any other pair uses the
		 * receiver's strategy, with the argument as left.
		 */
		@Override
		public boolean equals(Object that) {
			if (this == that) {
				return true;
			}

			if (!(that instanceof UniqueCombo)) {
				return false;
			}

			final UniqueCombo uniqueCombo = (UniqueCombo) that;
			if (strategyType == ComparableStrategyType.NATIVE && uniqueCombo.strategyType == ComparableStrategyType.DEFAULT_EQUALS) {
				return ComparableStrategyType.NATIVE.createStrategy(matchResult).matches(uniqueCombo, this);
			} else if (strategyType == ComparableStrategyType.DEFAULT_EQUALS && uniqueCombo.strategyType == ComparableStrategyType.NATIVE) {
				return ComparableStrategyType.NATIVE.createStrategy(uniqueCombo.matchResult).matches(this, uniqueCombo);
			}
			return strategyType.createStrategy(matchResult).matches(uniqueCombo, this);
		}

		/**
		 * A probe returns its target hash so that a map looks among combos with the stored combo's
		 * hash. A stored combo hashes its qualifiers with the usual multiply-by-31 scheme, and
		 * that value is what addHash records.
		 */
		@Override
		public int hashCode() {
			if (resourceId != -1) {
				return resourceId;
			}

            int result = lang != null ? lang.hashCode() : 0;
            result = 31 * result + (orientation != null ? orientation.hashCode() : 0);
            result = 31 * result + (country != null ? country.hashCode() : 0);
            result = 31 * result + (width != null ? width.hashCode() : 0);
            result = 31 * result + (height != null ? height.hashCode() : 0);
            result = 31 * result + (screenSizeType != null ? screenSizeType.hashCode() : 0);
            return result;
		}

		@Override
		public String toString() {
			return "UniqueCombo{" +
					"mComparableStrategyType=" + strategyType +
					", mLang='" + lang + '\'' +
					", mOrientation='" + orientation + '\'' +
					", mCountry='" + country + '\'' +
					", mWidth='" + width + '\'' +
					", mHeight='" + height + '\'' +
					", mScreenSizeType='" + screenSizeType + '\'' +
					'}';
		}

        private interface ComparableStrategy {
            boolean matches(UniqueCombo left, UniqueCombo right);

            /**
             * Compares every field, treating null and empty as the same. Storing uses it, so
             * putting the same qualifiers again replaces the value; findDefaultValue also relies
             * on it.
             */
            class Default implements ComparableStrategy {

                @Override
                public boolean matches(final UniqueCombo left, final UniqueCombo right) {
                    if (!(TextUtils.isEmpty(left.lang) ? TextUtils.isEmpty(right.lang) : left.lang.equals(right.lang))) {
                        return false;
                    }

                    if (!(TextUtils.isEmpty(left.orientation) ? TextUtils.isEmpty(right.orientation) : left.orientation.equals(right.orientation))) {
                        return false;
                    }

                    if (!(TextUtils.isEmpty(left.country) ? TextUtils.isEmpty(right.country) : left.country.equals(right.country))) {
                        return false;
                    }

                    if (!(TextUtils.isEmpty(left.width) ? TextUtils.isEmpty(right.width) : left.width.equals(right.width))) {
                        return false;
                    }

                    if (!(TextUtils.isEmpty(left.height) ? TextUtils.isEmpty(right.height) : left.height.equals(right.height))) {
                        return false;
                    }

                    if (!(TextUtils.isEmpty(left.screenSizeType) ? TextUtils.isEmpty(right.screenSizeType) : left.screenSizeType.equals(right.screenSizeType))) {
                        return false;
                    }
                    return true;
                }
            }

            /**
             * This and the other single-field strategies are strict: an empty value on either side
             * never matches. buildMatchResult uses Lang, Country and Orient.
             */
            class Lang implements ComparableStrategy {

                @Override
                public boolean matches(final UniqueCombo left, final UniqueCombo right) {
                    if (TextUtils.isEmpty(left.lang) || TextUtils.isEmpty(right.lang)) {
                        return false;
                    }
                    return left.lang.equals(right.lang);
                }
            }

            class Country implements ComparableStrategy {

                @Override
                public boolean matches(final UniqueCombo left, final UniqueCombo right) {
                    if (TextUtils.isEmpty(left.country) || TextUtils.isEmpty(right.country)) {
                        return false;
                    }
                    return left.country.equals(right.country);
                }
            }

            class Orient implements ComparableStrategy {

                @Override
                public boolean matches(final UniqueCombo left, final UniqueCombo right) {
                    if (TextUtils.isEmpty(left.orientation) || TextUtils.isEmpty(right.orientation)) {
                        return false;
                    }
                    return left.orientation.equals(right.orientation);
                }
            }

            class Width implements ComparableStrategy {

                @Override
                public boolean matches(final UniqueCombo left, final UniqueCombo right) {
                    if (TextUtils.isEmpty(left.width) || TextUtils.isEmpty(right.width)) {
                        return false;
                    }
                    return left.width.equals(right.width);
                }
            }

            class Height implements ComparableStrategy {

                @Override
                public boolean matches(final UniqueCombo left, final UniqueCombo right) {
                    if (TextUtils.isEmpty(left.height) || TextUtils.isEmpty(right.height)) {
                        return false;
                    }
                    return left.height.equals(right.height);
                }
            }

			class ScreenSize implements ComparableStrategy {

				@Override
				public boolean matches(final UniqueCombo left, final UniqueCombo right) {
					if (TextUtils.isEmpty(left.screenSizeType) || TextUtils.isEmpty(right.screenSizeType)) {
						return false;
					}
					return left.screenSizeType.equals(right.screenSizeType);
				}
			}


            /**
             * Decides whether a stored variant (left) suits the current configuration (right) by
             * checking language, then country, then orientation. A qualifier left empty on the
             * variant acts as a wildcard only when buildMatchResult found no variant matching that
             * qualifier; otherwise the variant's value must match.
             */
            class NativeRes implements ComparableStrategy {
                private PrimitiveEqualsOperationsResult matchResult;

                public NativeRes(PrimitiveEqualsOperationsResult matchResult) {
                    this.matchResult = matchResult;
                }

                private boolean countryMatches(UniqueCombo left, UniqueCombo right) {
                    return left.country.equals(right.country);
                }

                private boolean isCountryWildcard(UniqueCombo left) {
                    return TextUtils.isEmpty(left.country) && !this.matchResult.hasCountry;
                }

                private boolean isLangWildcard(UniqueCombo left) {
                    return TextUtils.isEmpty(left.lang) && !this.matchResult.hasLang;
                }

                private boolean isOrientationWildcard(UniqueCombo left) {
                    return TextUtils.isEmpty(left.orientation) && !this.matchResult.hasOrient;
                }

                private boolean langMatches(UniqueCombo left, UniqueCombo right) {
                    return !TextUtils.isEmpty(left.lang) && left.lang.equals(right.lang);
                }

                /**
                 * An unknown current orientation accepts any variant. Otherwise both names are
                 * parsed and compared by their Configuration constants, and Orientation.create
                 * throws for a name that is neither portrait nor landscape.
                 */
                private boolean orientationMatches(UniqueCombo left, UniqueCombo right) {
                    if (TextUtils.isEmpty(right.orientation)) {
                        return true;
                    } else {
                        Orientation orientation1 = Orientation.create(right.orientation);
                        Orientation orientation2 = Orientation.create(left.orientation);
                        return orientation1.mOrientationInt == orientation2.mOrientationInt;
                    }
                }

                /**
                 * A variant with an empty language, when no variant matches the language, is
                 * accepted without checking country or orientation. Example: variant {ru, RU,
                 * portrait} against ru_RU in portrait passes all three checks and returns true.
                 */
                @Override
                public boolean matches(UniqueCombo left, UniqueCombo right) {
                    if (isLangWildcard(left)) {
                        return true;
                    } else if (langMatches(left, right)) {
						log.d("lang is valid");
						if (isCountryWildcard(left) || countryMatches(left, right)) {
							log.d("country is valid");
							if (isOrientationWildcard(left) || orientationMatches(left, right)) {
								log.d("orient is valid");
								return true;
							}
						}
                    }

					log.d("non equals params");
					return false;
                }
            }
        }
    }

	/**
	 * Holds the per-lookup flags from buildMatchResult that tell NativeRes which qualifiers some
	 * variant of the key matches; buildMatchResult is the only place it is built, with null width
	 * and height.
	 */
	private static class PrimitiveEqualsOperationsResult {
		final boolean hasLang;
		final boolean hasCountry;
		final boolean hasOrient;
		final Integer approximaedWidth;
		final Integer approximedHeight;

		public PrimitiveEqualsOperationsResult(boolean hasLang, boolean hasCountry, boolean hasOrient, Integer width, Integer height) {
			this.hasLang = hasLang;
			this.hasCountry = hasCountry;
			this.hasOrient = hasOrient;
			this.approximaedWidth = width;
			this.approximedHeight = height;
		}

		@Override
		public String toString() {
			return "PrimitiveEqualsOperationsResult{" +
					"hasLang=" + hasLang +
					", hasCountry=" + hasCountry +
					", hasOrient=" + hasOrient +
					", approximaedWidth=" + approximaedWidth +
					", approximedHeight=" + approximedHeight +
					'}';
		}
	}

	/**
	 * Holds all variants of one key: the values by qualifier combo, plus each stored combo's hash
	 * with its weight. The lookups walk that hash list in order to pick probe targets.
	 */
	private static class EntryWrapper {
		@NotNull
		private final Map<UniqueCombo, String> valuesByCombo;
		@NotNull
		private final List<Hash> hashes = new SortedList<>();

		public EntryWrapper() {
			this.valuesByCombo = new ConcurrentHashMap<>();
		}

		public String put(UniqueCombo uniqueCombo, String value) {
			return valuesByCombo.put(uniqueCombo, value);
		}

		/**
		 * Pairs the combo's hashCode with the weight reported by the entry.
		 */
		public boolean addHash(ResEntry entry, int hash) {
			final int weight = entry.getWeight();
			log.d("weight = " + weight + " entry : " + entry);

			Hash h = new Hash(hash, weight);
			return hashes.add(h);
		}
	}

	/**
	 * Equality and hashCode use only the combo hash, while ordering uses only the weight, so two
	 * elements can compare as 0 and still be unequal.
	 */
	private static class Hash implements Comparable<Hash>{
		private final int hash;
		private final int weight;

		private Hash(int hash, int weight) {
			this.hash = hash;
			this.weight = weight;
		}

		/**
		 * Returns {@literal -1}, {@literal 0} or {@literal 1} as {@link #weight} of this object
		 * is greater, equal to, or less than the {@link #weight} of the
		 * given object, so heavier entries come first.
		 *
		 * @param another The object with which to compare.
		 * @throws NullPointerException if the given object is {@code null}
		 */
		@Override
		public int compareTo(Hash another) {
			// Example: with weights 5 and 2, comparing the 5 against the 2 returns -1, so the 5
			// sorts first.
			if (another.weight < weight) {
				return -1;
			} else if (another.weight == weight) {
				return 0;
			} else {
				return 1;
			}
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;

			if (!(o instanceof Hash)) return false;

			Hash hashWeight = (Hash) o;

			return hash == hashWeight.hash;
		}

		@Override
		public int hashCode() {
			return hash;
		}

		@Override
		public String toString() {
			return "Hash{" +
					"mHashCode=" + hash +
					", mWeight=" + weight +
					'}';
		}
	}
}
