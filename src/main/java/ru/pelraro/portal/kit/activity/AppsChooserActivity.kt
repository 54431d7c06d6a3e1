package ru.pelraro.portal.kit.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.pelraro.portal.kit.view.chooser.AppsChooserFragment

/**
 * Hosts the portal apps chooser, where the user picks and orders the apps of the tab bar.
 */
class AppsChooserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, AppsChooserFragment())
                .commit()
        }
    }
}
