package ru.pelraro.registration.utils;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.registration.Token;

/**
 * Splits an entered value into runs of ordinary characters and single emoji, so that a validator
 * reports each emoji whole and apart from the characters around it.
 */
public class TokenParser
{
	public static List<Token> parse(String src)
	{
		List<Token> tokens = new ArrayList<Token>();
		char[] chars = src.toCharArray();
		int runStart = 0;
		int i = 0;
		while (i < chars.length)
		{
			int end = emojiEnd(chars, i);
			if (end == i)
			{
				i++;
				continue;
			}
			if (runStart < i)
			{
				tokens.add(new Token(src.substring(runStart, i)));
			}
			tokens.add(new Token(src.substring(i, end)));
			i = end;
			runStart = end;
		}
		if (runStart < chars.length)
		{
			tokens.add(new Token(src.substring(runStart)));
		}
		return tokens;
	}

	/**
	 * The index after the emoji that starts at i, or i when none starts there.
	 */
	private static int emojiEnd(char[] chars, int i)
	{
		int end = i;
		if (CharactersUtils.isSurrogate(chars[i]) && CharactersUtils.hasItem(chars, i + 1))
		{
			boolean enclosed = CharactersUtils.isEnclosedAlphanumericSupplement(chars[i], chars[i + 1]);
			end = i + 2;
			// two regional indicators make one flag
			if (enclosed && CharactersUtils.hasItem(chars, end + 1)
					&& CharactersUtils.isEnclosedAlphanumericSupplement(chars[end], chars[end + 1]))
			{
				end += 2;
			}
		}
		else if (CharactersUtils.isMiscellaneousSymbol(chars[i]))
		{
			end = i + 1;
		}
		if (end > i && CharactersUtils.hasItem(chars, end) && CharactersUtils.isVariationSelector(chars[end]))
		{
			end++;
		}
		return end;
	}
}
