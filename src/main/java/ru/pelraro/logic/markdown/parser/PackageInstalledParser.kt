/*
 * Checks whether the package named inside a "/package/<name>/installed" path is installed and
 * returns the answer as a boolean variable.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.safeutils.PackageManagerUtil
import java.util.regex.Matcher

class PackageInstalledParser(context: Context) : RegexParserWithContext(PATTERN, context) {

    /**
     * "/package/com.example/installed" splits into ["", "package", "com.example", "installed"], so
     * index 2 is the name. A shorter path yields null.
     */
    private fun extractPackageName(uri: String?): String? =
            uri?.split("/")
                    ?.getOrNull(2)

    override fun createVariable(regexMatcher: Matcher?): Variable? {
        val url = extractPackageName(regexMatcher?.group())
        // A lookup that yields no result falls back to null through withDefault, which gives
        // false.
        val isInstalled = PackageManagerUtil.from(context)
                .getPackageInfo(url, 0)
                .withDefault(null)
                .result != null
        return BooleanVariable(isInstalled)
    }

    companion object {
        private const val PATTERN = "/package/.*/installed"
    }
}
