package ru.pelraro.ui.addressbook.card

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.addressbook.model.ContactInfo

/**
 * Shows one person's contact card. The intent carries the person ("contactInfo") and the screen it
 * was opened from ("from", for the analytics).
 */
class ContactActivity : BaseMailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        // A recreated activity gets its card back from the fragment manager.
        if (savedInstanceState == null) {
            @Suppress("DEPRECATION")
            val contactInfo = intent.getSerializableExtra("contactInfo") as ContactInfo
            replaceFragment(R.id.fragment_container, ContactCardFragment.newInstance(contactInfo, intent.getStringExtra("from")))
        }
    }
}
