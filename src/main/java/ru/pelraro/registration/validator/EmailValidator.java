/*
 * Validates an e-mail value by running a fixed chain of checks in insertion order and returning
 * the error of the first one that fails. Each check is built fresh by its factory for the value
 * being tested, so no check keeps state between calls. The chain ends with Default, whose
 * isInvalid is always true and whose result is OkResult, so reaching it means every earlier check
 * passed. The minimum length comes from a resource integer; the maximum is fixed at 31.
 */
package ru.pelraro.registration.validator;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.Authenticator.R;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ResourceProvider;
import ru.pelraro.utils.streams.StringUtils;

@LogConfig(logLevel = Level.V, logTag = "EmailValidator")
public class EmailValidator extends BaseStringValidator
{
	private static final Log LOG = Log.getLog(EmailValidator.class);

	private static final int MAX_EMAIL_LENGTH = 31;
	private final int MIN_EMAIL_LENGTH;
	private static final char RUSSIAN_FIRST_UPPER_CASE_CHAR = '\u0410';
	private static final char RUSSIAN_LAST_UPPER_CASE_CHAR = '\u042F';
	private static final char RUSSIAN_FIRST_LOWER_CASE_CHAR = '\u0430';
	private static final char RUSSIAN_LAST_LOWER_CASE_CHAR = '\u044F';
	private static final String EMAIL_PATTERN = "[^a-zA-Z0-9\\+\\.\\_\\-]+";

	/**
	 * A LinkedHashSet keeps insertion order, and that order is the order of the checks; the first
	 * check that fails decides the result.
	 */
	private final Set<ValidatorFactory> mValidators;

	public EmailValidator(ResourceProvider resourceProvider)
	{
		super(resourceProvider);
		// Read from resources, so it is fixed per instance and passed into the minimum-length
		// check built below.
		MIN_EMAIL_LENGTH = resourceProvider.getInteger(R.integer.a);
		mValidators = new LinkedHashSet<ValidatorFactory>();
		mValidators.add(new EmptyTextFactory());
		mValidators.add(new MinEmailLetterCountFactory(MIN_EMAIL_LENGTH));
		mValidators.add(new MaxEmailLetterCountFactory(MAX_EMAIL_LENGTH));
		mValidators.add(new RussianLetterFactory());
		// The border checks call charAt(0) and charAt(length - 1), which throw on an empty string,
		// so they must stay after the empty and minimum-length checks.
		mValidators.add(new IncorrectFirstLetterFactory());
		mValidators.add(new IncorrectLastLetterFactory());
		mValidators.add(new InvalidCharsFactory(this));
		// Must stay last: Default reports itself invalid so that its OkResult ends the loop.
		mValidators.add(new DefFactory());
	}

	@Override
	public Result getValidationResult(String value)
	{
		for (ValidatorFactory current : mValidators)
		{
			ResultValidator validator = current.create(value);
			if (validator.isInvalid())
			{
				return validator.collect();
			}
		}

		// Reached only if no factory produced a failing check, which cannot happen while
		// DefFactory is in the set.
		throw new IllegalStateException("DefaultCollector must be added! Collectors = " + Arrays.asList(mValidators.toArray()));
	}

	/**
	 * One check bound to a single input: isInvalid decides whether it applies, and collect builds
	 * the Result returned for it.
	 */
	private static abstract class ResultValidator
	{
		private final String mSrc;

		protected ResultValidator(String src)
		{
			this.mSrc = src;
		}

		protected String getSrc()
		{
			return mSrc;
		}

		abstract UserDataValidator.Result collect();

		abstract boolean isInvalid();
	}

	private interface ValidatorFactory {
		ResultValidator create(String src);
	}

	private static class DefFactory implements ValidatorFactory {
		@Override
		public ResultValidator create(String src) {
			return new Default(src);
		}
	}

	private static class IncorrectLastLetterFactory implements ValidatorFactory {
		@Override
		public ResultValidator create(String src) {
			return new IncorrectLastLetter(src);
		}
	}

	private static class MaxEmailLetterCountFactory implements ValidatorFactory {
		private final int mEmailLength;

		private MaxEmailLetterCountFactory(int emailLength) {
			mEmailLength = emailLength;
		}

		@Override
		public ResultValidator create(String src) {
			return new MaxEmailLetterCount(src, mEmailLength);
		}
	}

	private static class MinEmailLetterCountFactory implements ValidatorFactory {
		private final int minEmailLength;

		private MinEmailLetterCountFactory(int minEmailLength) {
			this.minEmailLength = minEmailLength;
		}

		@Override
		public ResultValidator create(String src) {
			return new MinEmailLetterCount(src, minEmailLength);
		}
	}

	private static class RussianLetterFactory implements ValidatorFactory {
		@Override
		public ResultValidator create(String src) {
			return new RussianLetter(src);
		}
	}

	private static class IncorrectFirstLetterFactory implements ValidatorFactory {
		@Override
		public ResultValidator create(String src) {
			return new IncorrectFirstLetter(src);
		}
	}

	private static class InvalidCharsFactory implements ValidatorFactory {
		private final BaseStringValidator mValidator;

		private InvalidCharsFactory(BaseStringValidator validator) {
			this.mValidator = validator;
		}

		@Override
		public ResultValidator create(String src) {
			return new InvalidChars(src, mValidator);
		}
	}

	private static class EmptyTextFactory implements ValidatorFactory {
		@Override
		public ResultValidator create(String src) {
			return new EmptyText(src);
		}
	}

	private static class Default extends ResultValidator {

		protected Default(String src) {
			super(src);
		}

		@Override
		public UserDataValidator.Result collect() {
			return new UserDataValidator.OkResult();
		}

		/**
		 * Returning true is how the chain succeeds: once this check is reached,
		 * getValidationResult returns collect(), the OkResult.
		 */
		@Override
		public boolean isInvalid() {
			return true;
		}
	}

	private static class InvalidChars extends ResultValidator
	{

		private final List<String> mChars;

		private InvalidChars(String src, BaseStringValidator validator)
		{
			super(src);
			// The list is computed once when the check is created, so isInvalid and collect share
			// it. A run of disallowed characters counts as one entry, e.g. "a#$b" gives "#$".
			mChars = validator.getInvalidChars(EMAIL_PATTERN, src);
		}

		@Override
		public Result collect()
		{
			return new InvalidCharsResult(R.string.N1, mChars);
		}

		@Override
		public boolean isInvalid()
		{
			// Only a non-empty list reaches collect, which keeps InvalidCharsResult from throwing.
			return mChars.size() > 0;
		}
	}

	private static class IncorrectLastLetter extends IncorrectBorderLetters {

		protected IncorrectLastLetter(String src) {
			super(src);
		}

		@Override
		protected char getChar(String src) {
			return src.charAt(src.length() - 1);
		}

		@Override
		protected int getResId() {
			return R.string.L1;
		}
	}

	private static class IncorrectFirstLetter extends IncorrectBorderLetters {

		protected IncorrectFirstLetter(String src) {
			super(src);
		}

		@Override
		protected char getChar(String src) {
			return src.charAt(0);
		}

		@Override
		protected int getResId() {
			return R.string.K1;
		}
	}

	private static abstract class IncorrectBorderLetters extends ResultValidator {

		protected IncorrectBorderLetters(String src) {
			super(src);
		}

		/**
		 * Codes 48 to 57 are '0' to '9'.
		 */
		private boolean isDigit(char c) {
			return (c >= 48 && c <= 57);
		}

		@Override
		public Result collect()
		{
			return new ResStrResult(getResId());
		}

		protected abstract char getChar(String src);

		protected abstract int getResId();

		@Override
		public boolean isInvalid()
		{
			char lastLetter = getChar(getSrc());
			// A border char passes only as an ASCII letter or digit, e.g. "_abc" fails the
			// first-letter check and "abc." fails the last-letter check.
			return (!isDigit(lastLetter) && !isLetter(lastLetter));
		}

		protected boolean isLetter(char c) {
			// 97 to 122 are 'a' to 'z', and 65 to 90 are 'A' to 'Z'.
			return (c >= 97 && c <= 122) || (c >= 65 && c <= 90);
		}
	}

	private static class RussianLetter extends ResultValidator {

		protected RussianLetter(String src) {
			super(src);
		}

		private boolean hasRussianLetter(String text)
		{
			for (char c : text.toCharArray())
			{
				if (isRussian(c))
				{
					return true;
				}
			}
			return false;
		}

		private boolean isRussian(Character character)
		{
			// The two ranges are the basic Cyrillic small and capital letters, U+0430 to U+044F
			// and U+0410 to U+042F. The letters at U+0401 and U+0451 fall outside them and are
			// left to the invalid-chars check.
			return (character >= RUSSIAN_FIRST_LOWER_CASE_CHAR && character <= RUSSIAN_LAST_LOWER_CASE_CHAR) || (character >= RUSSIAN_FIRST_UPPER_CASE_CHAR && character <= RUSSIAN_LAST_UPPER_CASE_CHAR);
		}

		@Override
		public Result collect() {
			return new ResStrResult(R.string.e1);
		}

		@Override
		public boolean isInvalid() {
			return hasRussianLetter(getSrc());
		}
	}

	private static abstract class MaxMinLength extends ResultValidator {

		/**
		 * Holds the bound for either length check; the maximum check treats it as an inclusive
		 * upper bound and the minimum check as an inclusive lower bound.
		 */
		private final int mAccountLength;

		protected MaxMinLength(String src, int emailLength) {
			super(src);
			this.mAccountLength = emailLength;
		}

		public int getAccountLength() {
			return mAccountLength;
		}
	}

	private static class MaxEmailLetterCount extends MaxMinLength {

		protected MaxEmailLetterCount(String src, int emailLength) {
			super(src, emailLength);
		}

		@Override
		public Result collect() {
			return new ResStrResult(R.string.M1);
		}

		@Override
		public boolean isInvalid() {
			// A length of 31 passes and 32 fails.
			return getSrc().length() > getAccountLength();
		}
	}

	private static class MinEmailLetterCount extends MaxMinLength {

		protected MinEmailLetterCount(String src, int emailLength) {
			super(src, emailLength);
		}

		@Override
		public Result collect() {
			return new ResStrResult(R.string.U0);
		}

		@Override
		public boolean isInvalid() {
			// Length is counted in chars, and a value exactly at the minimum passes.
			return getSrc().length() < getAccountLength();
		}
	}

	private static class EmptyText extends ResultValidator {

		protected EmptyText(String src) {
			super(src);
		}

		@Override
		public Result collect() {
			return new ResStrResult(R.string.O1);
		}

		@Override
		public boolean isInvalid() {
			return StringUtils.isEmpty(getSrc());
		}
	}
}
