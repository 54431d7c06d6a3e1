/*
 * Hosts the bonus screens in one container. onCreate sets up the toolbar, reports the opening
 * source once and puts in the welcome or the list. The fragments then call back through the
 * listener interfaces this activity implements to move on. The welcome is swapped for the list
 * through replaceFragment, while a bonus screen goes on the back stack, so Back or the Up arrow
 * returns to the list.
 */
package ru.pelraro.ui.bonus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.bonus.BonusManager
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.ui.bonus.model.PromoCode
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver

/**
 * The offline bonuses: the welcome with the terms until the user accepts them, then the list of
 * the account's bonuses, and a tapped bonus on its own screen (back returns to the list).
 */
class BonusActivity : BaseMailActivity(),
    ToolbarManagerResolver,
    BonusWelcomeFragment.BonusWelcomeClickListener,
    BonusListFragment.Listener,
    BonusScreenFragment.BarcodeClickListener {

    /**
     * Set in onCreate and handed out by getToolbarManager; reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toolbarManager: ToolbarManager

    /** Where the bonuses were opened from, as the analytics name it. */
    enum class Source {
        /**
         * Its name travels in the intent extra and is what the analytics receive.
         */
        SIDEBAR
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bonus_activity)
        val toolbar = findViewById<CustomToolbar>(ru.pelraro.mailapp.R.id.s0)
        toolbar.title = getString(R.string.bonus_offline_toolbar_title)
        setSupportActionBar(toolbar)
        // toolbarManager must be set before the Up indicator, whose icon comes from its
        // theme-based configuration.
        toolbarManager = ToolbarConfigurator().configure(this, toolbar, ThemeConfigToolbarConfigurationCreator(applicationContext).create())
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(toolbarManager.configuration.upIcon)
        // Only on a fresh start: after recreation the shown fragment is restored and the opening
        // is not reported twice.
        if (savedInstanceState == null) {
            // An intent without the extra counts as opened from the sidebar.
            val source = intent.getStringExtra(EXTRA_SOURCE) ?: Source.SIDEBAR.name
            MailAppDependencies.analytics(this).sendBonusActivityOpenedAnalytics(source)
            // If the terms are not accepted, the welcome is shown first; its onSeeDiscountsClicked
            // later moves to the list.
            val fragment = if (BonusManager.getInstance(this).isTermsAccepted) BonusListFragment() else BonusWelcomeFragment()
            replaceFragment(R.id.fragment_container, fragment)
        }
    }

    override fun getToolbarManager(): ToolbarManager = toolbarManager

    override fun onSeeDiscountsClicked() {
        replaceFragment(R.id.fragment_container, BonusListFragment())
    }

    /**
     * Added to the back stack so that Back pops it and the list shown before it comes back.
     */
    override fun onBonusClick(bonus: Bonus) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, BonusScreenFragment.newInstance(bonus))
            .addToBackStack(null)
            .commit()
    }

    /** The code the barcode stands for, large enough to be read out or typed in at the till. */
    override fun onBarcodeClick(promoCode: PromoCode) {
        AlertDialog.Builder(this)
            .setMessage(promoCode.code)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // Up is routed to onBackPressed, so it pops a bonus screen first, just as Back does.
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    companion object {
        private const val EXTRA_SOURCE = "bonus_source"

        /**
         * The source goes in by its enum name, which onCreate reads back.
         */
        @JvmStatic
        fun createIntent(context: Context, source: Source): Intent =
            Intent(context, BonusActivity::class.java).putExtra(EXTRA_SOURCE, source.name)
    }
}
