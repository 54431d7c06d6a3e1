/*
 * Sets up a login screen with a scrolling carousel of service logos above the login field. Tapping
 * a logo scrolls to it, logs the click to analytics and replaces everything from '@' onward in the
 * login field with that service suffix. The carousel is built in onCreateView, after the parent
 * layout is inflated, and starts near the middle of a very large position range. Toolbar back,
 * hardware back and the back button all run one close routine. That routine reads an intent extra:
 * it finishes the activity when opened from adding an account, and otherwise pops the fragment
 * back stack.
 */
package ru.pelraro.ui.auth.universal

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import kotlin.properties.Delegates
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.BaseToolbarActivity
import ru.pelraro.uikit.drawable.BackgroundTheme
import ru.pelraro.utils.resolveColorAttr
import ru.pelraro.utils.KeyboardVisibilityHelper

class VkExternalLoginScreenFragment : UniversalLoginScreenFragment(), LogoClickListener {
    private var iconView: ImageView? = null
    private var backButton: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var container: FrameLayout? = null

    private lateinit var dataProvider: LogoDataProvider
    private val cachedViews: MutableMap<Int, View?> = LinkedHashMap()

    /**
     * Reading this before setLogoOffset runs in onCreateView throws IllegalStateException, because
     * a notNull delegate has no default value.
     */
    private var offset: Int by Delegates.notNull()

    /**
     * Built on first access with whatever backButton and iconView hold at that moment, so it must
     * first be requested after onCreateView has assigned them.
     */
    private val listener by lazy {
        LogoAlphaKeyboardListener(
            backButton = backButton,
            logoIcon = iconView
        )
    }

    override fun createHideCreateAccountListener()
            : KeyboardVisibilityHelper.KeyboardVisibilityListener = listener

    // горизонтальный список логотипов сервисов
    private fun setupLogoList(view: View) {
        recyclerView = view.findViewById(R.id.logo_recycleview)
        recyclerView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        dataProvider = LogoDataProvider(requireContext())

        val horizontalCarouselAdapter = HorizontalLogoAdapter(
            dataProvider = dataProvider,
            listener = this,
            context = requireContext()
        )
        recyclerView?.adapter = horizontalCarouselAdapter
        val horizontalLayoutManager = CenterLayoutManager(
            context = requireContext(),
            orientation = RecyclerView.HORIZONTAL,
            reverseLayout = false
        )
        recyclerView?.layoutManager = horizontalLayoutManager
        centerLogoList()
    }

    // прокручиваем к середине списка, к позиции, кратной числу логотипов
    private fun centerLogoList() {
        // Picks a start position that is a multiple of the item count, halfway into the Int range.
        // For example, with 5 logos: 1073741823 % 5 = 3, so index is 1073741820. An empty provider
        // list makes this a division by zero and throws ArithmeticException.
        val index = (Int.MAX_VALUE / 2) - (Int.MAX_VALUE / 2) % dataProvider.getItems().size
        recyclerView?.scrollToPosition(index - 1)
    }

    private fun setLogoOffset(offset: Int) {
        this.offset = offset
    }

    override fun handleToolbarBack(): Boolean {
        closeScreen()
        return true
    }

    // если экран открыт при добавлении аккаунта, бэк закрывает активити,
    // иначе возвращаемся к предыдущему экрану
    private fun closeScreen() {
        // A missing intent, missing extras or missing key all give an empty string, which takes
        // the pop-back-stack branch. VkMainLoginScreenFragment sets this extra to the "from_login"
        // value, which also takes that branch.
        val vkLoginCallAction = activity?.intent?.extras
            ?.getString("extra_from_show_external_vk_login", "") ?: ""

        if (vkLoginCallAction == "value_need_show_external_vk_login_from_add") {
            activity?.finish()
        } else {
            activity?.supportFragmentManager?.let {
                BaseToolbarActivity.hideKeyboard(activity)
                it.popBackStack()
            }
        }
    }

    // добавление выбранного сервиса к введенной части почтового адреса
    private fun appendServiceSuffix(service: String, backgroundTheme: BackgroundTheme) {
        // For example, "ivan@x" with service S becomes "ivan" + S, and the cursor is placed at 4,
        // just before the suffix. Input with no '@' keeps its full text and gets S appended.
        val loginValue = loginField.text.toString()
        val suffixIndex = loginValue.indexOf('@')

        val suffixFreeValue = if (suffixIndex != -1) {
            // оставляем только часть до @
            loginValue.replaceRange(suffixIndex..loginValue.length - 1, "")
        } else {
            loginValue
        }

        val length = suffixFreeValue.length
        loginField.setText(suffixFreeValue + service)
        // The selection index is the length of the part before the suffix, so the cursor lands
        // where the user continues typing the name.
        loginField.setSelection(length)
        showKeyboard(loginField)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The parent builds the layout that every view lookup below uses. A null result throws
        // NullPointerException here.
        val superView = super.onCreateView(inflater, container, savedInstanceState)!!

        iconView = superView.findViewById(R.id.icon)
        backButton = superView.findViewById(R.id.back_button)
        this.container = superView.findViewById(R.id.container)

        // The offset must be stored before anything reads the offset delegate.
        val logoOffset =
            requireContext().resources.getDimensionPixelSize(R.dimen.leeloo_logo_login_recycleview_offset)
        setLogoOffset(logoOffset)

        setupLogoList(superView)
        backButton?.imageTintList = ColorStateList.valueOf(
            superView.context.resolveColorAttr(
                R.attr.vkuiColorIconPrimaryActive
            )
        )
        backButton?.setOnClickListener(VkExternalLoginScreenClickListener(this))
        return superView
    }

    /**
     * The adapter calls this with the tapped position. Scrolling, the analytics event and the
     * field update happen in that order.
     */
    override fun onLogoClick(position: Int, service: String, theme: BackgroundTheme) {
        recyclerView?.smoothScrollToPosition(position)
        MailAppDependencies.analytics(context).logoListClick(service)
        appendServiceSuffix(service, theme)
    }

    private fun clearViewCache() = cachedViews.clear()

    override fun handleHardwareBack(): Boolean {
        closeScreen()
        return true
    }

    // скрываем нижний блок
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.bottom_container).visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        /**
         * Ignores the view and closes the screen the same way as the toolbar back button.
         */
        @JvmStatic fun onBackButtonClick(f: VkExternalLoginScreenFragment, view: View) = f.handleToolbarBack()
    }
}
