/*
 * Pairs an app-wall ad with its configured section so callers can load the ad and label the
 * result. The title comes from the section's name, then from a string resource named by the
 * section's resource id, then from a fixed default string. Equality and hashing use the section's
 * slot alone.
 */
package ru.pelraro.logic.mytarget;

import android.content.Context;
import android.text.TextUtils;

import com.my.mail.R;
import com.my.target.nativeads.NativeAppwallAd;

import ru.pelraro.config.Configuration;

public class AppwallAdWrapper {
	private final Configuration.AppWallSection section;
	private final NativeAppwallAd ad;

	public AppwallAdWrapper(Configuration.AppWallSection section, NativeAppwallAd ad) {
		this.section = section;
		this.ad = ad;
	}

	public NativeAppwallAd getAd() {
		return ad;
	}

	public String getTitle(Context context){
		if (!TextUtils.isEmpty(section.getName())) {
			return section.getName();
		} else {
			// An unknown resource name makes getIdentifier return 0, and getString(0) throws, so
			// the catch falls back to the default title.
			try {
				return context.getString(
						context.getResources().getIdentifier(section.getResId(), "string", "com.my.mail"));
			}catch (Exception e){
				return context.getString(R.string.adman_wall_section);
			}
		}
	}

	public int getSectionId() {
		return section.getSlot();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		AppwallAdWrapper that = (AppwallAdWrapper) o;

		// Only the slot is compared, so two wrappers holding different ads for the same slot count
		// as equal.
		return section.getSlot() == that.getSectionId();
	}

	@Override
	public int hashCode() {
		return section.getSlot();
	}
}
