/*
 * Enumerates the categories a mail item can be classified into. Each category carries a lower-case
 * string from toString and, for most categories, a TransactionInfo that bundles Android resource
 * ids for icon attribute, color, drawable and title, plus a JSON tag array. Callers turn a stored
 * string back into a constant with from, which matches names case-insensitively and either throws
 * or falls back to NO_CATEGORIES. A fixed sublist of categories is also exposed through
 * getVisibilityRestrictedCategories.
 */
package ru.pelraro.logic.content;

import com.my.mail.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.Nullable;

/**
 * Every constant overrides toString in its own body, so each constant is compiled as an anonymous
 * subclass. Code that compares classes must use getDeclaringClass() rather than getClass().
 */
public enum MailItemTransactionCategory {
	/**
	 * ORDER's TransactionInfo supplies its own icon attribute, color, drawable, title and a
	 * one-element tag array. TRAVEL, FINANCE, REGISTRATION, EVENT and FEES follow the same
	 * pattern, each with distinct resources.
	 */
	ORDER(new TransactionInfo() {
		@Override
		public String getName() {
			return "order";
		}

		@Override
		public int getIconAttrRes() {
			return R.attr.mailappColorIconOrder;
		}

		@Override
		public int getColorRes() {
			return R.color.transaction_order;
		}

		@Override
		public int getDrawableRes() {
			return R.drawable.mrk_order;
		}

		@Override
		public int getTitleRes() {
			return R.string.transaction_category_order;
		}

		@Override
		public String getTagsJson() {
			return "[\"order\"]";
		}

		@Override
		public String toString() {
			return "order";
		}
	}) {
		@Override
		public String toString() {
			return "order";
		}
	},
	TRAVEL(new TransactionInfo() {
		@Override
		public String getName() {
			return "travel";
		}

		@Override
		public int getIconAttrRes() {
			return R.attr.mailappColorIconTravel;
		}

		@Override
		public int getColorRes() {
			return R.color.transaction_travel;
		}

		@Override
		public int getDrawableRes() {
			return R.drawable.mrk_travels;
		}

		@Override
		public int getTitleRes() {
			return R.string.transaction_category_travel;
		}

		@Override
		public String getTagsJson() {
			return "[\"travel\"]";
		}

		@Override
		public String toString() {
			return "travel";
		}
	}) {
		@Override
		public String toString() {
			return "travel";
		}
	},
	FINANCE(new TransactionInfo() {
		@Override
		public String getName() {
			return "finance";
		}

		@Override
		public int getIconAttrRes() {
			return R.attr.mailappColorIconFinance;
		}

		@Override
		public int getColorRes() {
			return R.color.transaction_finance;
		}

		@Override
		public int getDrawableRes() {
			return R.drawable.mrk_finance;
		}

		@Override
		public int getTitleRes() {
			return R.string.transaction_category_finance;
		}

		@Override
		public String getTagsJson() {
			return "[\"finance\"]";
		}

		@Override
		public String toString() {
			return "finance";
		}
	}) {
		@Override
		public String toString() {
			return "finance";
		}
	},
	REGISTRATION(new TransactionInfo() {
		@Override
		public String getName() {
			return "registration";
		}

		@Override
		public int getIconAttrRes() {
			return R.attr.mailappColorIconRegistration;
		}

		@Override
		public int getColorRes() {
			return R.color.transaction_registration;
		}

		@Override
		public int getDrawableRes() {
			return R.drawable.mrk_registration;
		}

		@Override
		public int getTitleRes() {
			return R.string.transaction_category_registration;
		}

		@Override
		public String getTagsJson() {
			return "[\"registration\"]";
		}

		@Override
		public String toString() {
			return "registration";
		}
	}) {
		@Override
		public String toString() {
			return "registration";
		}
	},
	EVENT(new TransactionInfo() {
		@Override
		public String getName() {
			return "event";
		}

		@Override
		public int getIconAttrRes() {
			return R.attr.mailappColorIconEvents;
		}

		@Override
		public int getColorRes() {
			return R.color.transaction_events;
		}

		@Override
		public int getDrawableRes() {
			return R.drawable.mrk_events;
		}

		@Override
		public int getTitleRes() {
			return R.string.transaction_category_event;
		}

		@Override
		public String getTagsJson() {
			return "[\"event\"]";
		}

		@Override
		public String toString() {
			return "event";
		}

	}) {
		@Override
		public String toString() {
			return "event";
		}
	},
	FEES(new TransactionInfo() {
		@Override
		public String getName() {
			return "fees";
		}

		@Override
		public int getIconAttrRes() {
			return R.attr.mailappColorIconFees;
		}

		@Override
		public int getColorRes() {
			return R.color.transaction_fees;
		}

		@Override
		public int getDrawableRes() {
			return R.drawable.mrk_fees;
		}

		@Override
		public int getTitleRes() {
			return R.string.transaction_category_fees;
		}

		@Override
		public String getTagsJson() {
			return "[\"fees\"]";
		}
	}) {
		@Override
		public String toString() {
			return "fees";
		}
	},
	/**
	 * NEWS_LETTER has no TransactionInfo, so getTransactionInfo() returns null for it and callers
	 * must check before reading resources.
	 */
	NEWS_LETTER(null) {
		@Override
		public String toString() {
			return "newsletter";
		}
	},
	/**
	 * OFFICIAL reuses the FEES icon attribute, color and drawable. It differs only in its title
	 * and in a tag array with two entries, "official" then "fees".
	 */
	OFFICIAL(new TransactionInfo() {
		@Override
		public String getName() {
			return "official";
		}

		@Override
		public int getIconAttrRes() {
			return R.attr.mailappColorIconFees;
		}

		@Override
		public int getColorRes() {
			return R.color.transaction_fees;
		}

		@Override
		public int getDrawableRes() {
			return R.drawable.mrk_fees;
		}

		@Override
		public int getTitleRes() {
			return R.string.category_official;
		}

		@Override
		public String getTagsJson() {
			return "[\"official\",\"fees\"]";
		}
	}) {
		@Override
		public String toString() {
			return "official";
		}
	},
	/**
	 * The five TAGGED_* categories share the label drawable and a transparent color. They differ
	 * only by theme icon attribute, title string and their single tag.
	 */
	TAGGED_PERSONAL(new TransactionInfo() {
		@Override
		public String getName() {
			return "tagged_personal";
		}

		@Override
		public int getIconAttrRes() {
			return R.attr.mailAppColorTagPersonal;
		}

		@Override
		public int getColorRes() {
			return R.color.transparent;
		}

		@Override
		public int getDrawableRes() {
			return R.drawable.mrk_label;
		}

		@Override
		public int getTitleRes() {
			return R.string.colored_tag_personal;
		}

		@Override
		public String getTagsJson() {
			return "[\"tagged_personal\"]";
		}
	}) {
		@Override
		public String toString() {
			return "tagged_personal";
		}
	},
	TAGGED_NEEDS_REPLY(new TransactionInfo() {
		@Override
		public String getName() {
			return "tagged_needs_reply";
		}

		@Override
		public int getIconAttrRes() {
			return R.attr.mailAppColorTagNeedsReply;
		}

		@Override
		public int getColorRes() {
			return R.color.transparent;
		}

		@Override
		public int getDrawableRes() {
			return R.drawable.mrk_label;
		}

		@Override
		public int getTitleRes() {
			return R.string.colored_tag_needs_reply;
		}

		@Override
		public String getTagsJson() {
			return "[\"tagged_needs_reply\"]";
		}
	}) {
		@Override
		public String toString() {
			return "tagged_needs_reply";
		}
	},
	TAGGED_IMPORTANT(new TransactionInfo() {
		@Override
		public String getName() {
			return "tagged_important";
		}

		@Override
		public int getIconAttrRes() {
			return R.attr.mailAppColorTagImportant;
		}

		@Override
		public int getColorRes() {
			return R.color.transparent;
		}

		@Override
		public int getDrawableRes() {
			return R.drawable.mrk_label;
		}

		@Override
		public int getTitleRes() {
			return R.string.colored_tag_important;
		}

		@Override
		public String getTagsJson() {
			return "[\"tagged_important\"]";
		}
	}) {
		@Override
		public String toString() {
			return "tagged_important";
		}
	},
	TAGGED_URGENT(new TransactionInfo() {
		@Override
		public String getName() {
			return "tagged_urgent";
		}

		@Override
		public int getIconAttrRes() {
			return R.attr.mailAppColorTagUrgent;
		}

		@Override
		public int getColorRes() {
			return R.color.transparent;
		}

		@Override
		public int getDrawableRes() {
			return R.drawable.mrk_label;
		}

		@Override
		public int getTitleRes() {
			return R.string.colored_tag_urgent;
		}

		@Override
		public String getTagsJson() {
			return "[\"tagged_urgent\"]";
		}
	}) {
		@Override
		public String toString() {
			return "tagged_urgent";
		}
	},
	TAGGED_DOCUMENTS(new TransactionInfo() {
		@Override
		public String getName() {
			return "tagged_documents";
		}

		@Override
		public int getIconAttrRes() {
			return R.attr.mailAppColorTagDocuments;
		}

		@Override
		public int getColorRes() {
			return R.color.transparent;
		}

		@Override
		public int getDrawableRes() {
			return R.drawable.mrk_label;
		}

		@Override
		public int getTitleRes() {
			return R.string.colored_tag_documents;
		}

		@Override
		public String getTagsJson() {
			return "[\"tagged_documents\"]";
		}
	}) {
		@Override
		public String toString() {
			return "tagged_documents";
		}
	},
	/**
	 * NO_CATEGORIES also has no TransactionInfo. from(value, false) returns it whenever no
	 * constant matches.
	 */
	NO_CATEGORIES(null) {
		@Override
		public String toString() {
			return "no_categories";
		}
	};

	/**
	 * Holds eight categories: NO_CATEGORIES, NEWS_LETTER, OFFICIAL and the five TAGGED_* ones.
	 * Only ORDER, TRAVEL, FINANCE, REGISTRATION, EVENT and FEES are left out. Arrays.asList gives
	 * a fixed-size list, and the getter hands out this same instance, so callers must not modify
	 * it.
	 */
	private static List<MailItemTransactionCategory> sVisibilityRestrictedItems = Arrays.asList(new MailItemTransactionCategory[]{
			NO_CATEGORIES, NEWS_LETTER, OFFICIAL, TAGGED_PERSONAL, TAGGED_NEEDS_REPLY, TAGGED_IMPORTANT
			, TAGGED_URGENT, TAGGED_DOCUMENTS
	});

	/**
	 * This is null only for NEWS_LETTER and NO_CATEGORIES; every other constant passes a
	 * TransactionInfo.
	 */
	@Nullable
	private final TransactionInfo mTransactionInfo;

	MailItemTransactionCategory(final TransactionInfo transactionInfo) {
		mTransactionInfo = transactionInfo;
	}

	/**
	 * The one-argument form is strict: a null or unknown value throws NoSuchElementException.
	 */
	public static MailItemTransactionCategory from(final String value) {
		return from(value, true);
	}

	/**
	 * Matching compares against name(), not toString(). For example, "tagged_urgent" or
	 * "Tagged_Urgent" gives TAGGED_URGENT, and "news_letter" gives NEWS_LETTER. A null value skips
	 * the search entirely, and throwIfNone then decides between throwing and returning
	 * NO_CATEGORIES.
	 */
	public static MailItemTransactionCategory from(final String value, boolean throwIfNone) {
		if (value != null) {
			final String upperCasedValue = value.toUpperCase(Locale.ENGLISH);
			for (MailItemTransactionCategory transactionCategory : values()) {
				if (transactionCategory.name().equals(upperCasedValue)) {
					return transactionCategory;
				}
			}
		}
		if (throwIfNone) {
			// For a null input the exception message is null.
			throw new NoSuchElementException(value);
		}
		return NO_CATEGORIES;
	}

	public static List<MailItemTransactionCategory> getVisibilityRestrictedCategories() {
		return sVisibilityRestrictedItems;
	}

	@Nullable
	public TransactionInfo getTransactionInfo() {
		return mTransactionInfo;
	}

	/**
	 * Holds display data for one category. The int getters return Android resource ids: a theme
	 * attribute for the icon, then color, drawable and title string. getTagsJson returns a JSON
	 * array literal of tag names. In every instance here, getName returns the same string as the
	 * owning constant's toString.
	 */
	public static abstract class TransactionInfo {
		public abstract String getName();

		public abstract int getIconAttrRes();

		public abstract int getColorRes();

		public abstract int getDrawableRes();

		public abstract int getTitleRes();

		public abstract String getTagsJson();

	}
}
