/*
 * Checks UpdateAliasesInDb on a test alias table holding one alias for box and one for other. The
 * command is then given two new aliases for box. The response must count 2, and the table must
 * hold the other account's alias and the two new ones, with box's old alias gone.
 */
package ru.pelraro.data.cmd.database

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.TestMailDatabase
import ru.pelraro.data.entities.Alias
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import java.util.concurrent.TimeUnit

/**
 * An account's aliases are replaced as a whole; other accounts keep theirs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateAliasesInDbTest {

    /**
     * Builds an Alias row for an account through the Alias builder.
     */
    private fun alias(account: String, name: String) = Alias.Builder().setAccount(account).setAlias(name).build()

    @Test
    fun aliasesOfTheAccountAreReplaced() {
        val aliases = TestMailDatabase.dao<Alias, Long>(TestMailDatabase.install(Alias::class.java), Alias::class.java)
        aliases.create(alias("box@mail.example", "old@mail.example"))
        aliases.create(alias("other@mail.example", "kept@mail.example"))

        val response = UpdateAliasesInDb(RuntimeEnvironment.getApplication(), UpdateAliasesInDb.Params("box@mail.example",
            listOf(alias("box@mail.example", "a@mail.example"), alias("box@mail.example", "b@mail.example"))))
            .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS)

        // The count of 2 matches the two aliases passed in.
        assertEquals(2, response.count)
        // The expected list puts the kept alias before the new ones, so the comparison also
        // depends on the order queryForAll returns rows in.
        assertEquals(listOf("kept@mail.example", "a@mail.example", "b@mail.example"), aliases.queryForAll().map { it.alias })
    }
}
