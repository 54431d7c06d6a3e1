package ru.pelraro.ui.auth.universal

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.BaseToolbarActivity
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.auth.universal.authDesign.ChangeThemeResolver
import ru.pelraro.uikit.drawable.BackgroundTheme
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * The login screen of the Leeloo design: the universal two-step login under a row of mail service
 * logos. A tap on a logo puts the service's domain after the typed name and switches the screen's
 * background to the service's theme, as typing a login of that service does. Back leaves the
 * screen, a touch outside the fields hides the keyboard, and the VK ID button signs in through VK.
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "LeelooUniversalLoginScreenFragment")
class LeelooUniversalLoginScreenFragment : Hilt_LeelooUniversalLoginScreenFragment(), LogoClickListener {

    @Inject
    lateinit var analytics: MailAppAnalytics

    @Inject
    lateinit var configurationRepository: ConfigurationRepository

    private var backButton: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private lateinit var dataProvider: LogoDataProvider

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)!!
        backButton = root.findViewById(R.id.back_button)
        backButton?.setOnClickListener(LeelooUniversalLoginScreenClickListener(this))
        root.setOnTouchListener(LeelooUniversalLoginScreenTouchListener(this))
        setupLogoList(root)
        initVKID(root)
        loginField.addTextChangedListener(ThemeByLoginWatcher())
        return root
    }

    private fun setupLogoList(view: View) {
        dataProvider = LogoDataProvider(requireContext())
        recyclerView = view.findViewById(R.id.logo_recycleview)
        recyclerView?.layoutManager = CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        recyclerView?.adapter = HorizontalLogoAdapter(dataProvider, this, requireContext())
        // The row is endless: it starts in the middle, on a multiple of the logo count, so the
        // first logo leads and the row scrolls far both ways.
        val middle = Int.MAX_VALUE / 2
        recyclerView?.scrollToPosition(middle - middle % dataProvider.getItems().size)
    }

    private fun initVKID(view: View) {
        view.findViewById<View>(R.id.vk_id_button)?.apply {
            visibility = View.VISIBLE
            setOnClickListener(LeelooUniversalLoginScreenInitVkidClickListener(this@LeelooUniversalLoginScreenFragment))
        }
    }

    override fun onLogoClick(position: Int, service: String, theme: BackgroundTheme) {
        recyclerView?.smoothScrollToPosition(position)
        analytics.logoListClick(service)
        appendServiceSuffix(service)
        changeTheme(theme)
    }

    /**
     * Keeps the typed name (up to the first '@') and puts the service's suffix after it, with the
     * caret before the suffix.
     */
    private fun appendServiceSuffix(service: String) {
        val login = loginField.text.toString()
        val name = login.substringBefore('@')
        loginField.setText(name + service)
        loginField.setSelection(name.length)
    }

    private fun changeTheme(theme: BackgroundTheme) {
        (activity as? ChangeThemeResolver)?.changeTheme(theme)
    }

    private inner class ThemeByLoginWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            changeTheme(dataProvider.findThemeForLogin(s?.toString().orEmpty()))
        }
    }

    companion object {

        @JvmStatic
        fun onBackButtonClick(fragment: LeelooUniversalLoginScreenFragment, view: View) {
            fragment.handleToolbarBack()
        }

        /**
         * A service suffix shown as text is put after the typed name, as a logo tap does.
         */
        @JvmStatic
        fun onTextClick(fragment: LeelooUniversalLoginScreenFragment, text: String, view: View) {
            fragment.appendServiceSuffix(text)
        }

        /**
         * A touch outside the fields hides the keyboard; the touch itself is not consumed.
         */
        @JvmStatic
        fun onScreenTouch(fragment: LeelooUniversalLoginScreenFragment, view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                BaseToolbarActivity.hideKeyboard(fragment.activity)
            }
            return false
        }

        @JvmStatic
        fun onVkIdClick(fragment: LeelooUniversalLoginScreenFragment, view: View) {
            fragment.analytics.onDefaultVKIDAuthClicked()
            fragment.startVkConnectAuth(false, false)
        }
    }
}
