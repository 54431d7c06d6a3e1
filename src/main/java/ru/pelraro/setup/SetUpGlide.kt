/*
 * Calls Glide.get at setup, so the Glide singleton is created early.
 */
package ru.pelraro.setup

import com.bumptech.glide.Glide
import ru.pelraro.MailApplication

class SetUpGlide : SetUp {
    override fun setUp(app: MailApplication) {
        Glide.get(app)
    }
}
