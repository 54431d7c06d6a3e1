/*
 * Shows the default registration form as one page of the tab pager. On view creation it registers
 * itself with the parent host and keeps that host. It also watches the birthday editor and passes
 * each edited date to TabDefaultRegViewModel, whose state shows or hides the child-registration
 * tooltip. A click on the create button notifies the view model, then asks the host to move to the
 * child-registration tab, passing the form's current field values. Instances should come from
 * newInstance so that registerWithHost finds the tab position and tag in the arguments.
 */
package ru.pelraro.ui.fragments.regtabs

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.my.mail.R
import ru.pelraro.march.viewmodel.collectFlow
import ru.pelraro.registration.request.SocialAuthKnownFields
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment
import ru.pelraro.widget.DateEditor
import java.util.Calendar

class TabDefaultRegFragment : RegistrationLibverifyFragment(), TabsRegContract.ViewPagerTab {

    /**
     * Null until onViewCreated registers with the parent. While it is null, onCreateClick skips
     * the tab switch.
     */
    private var host: TabsRegContract.ViewPagerHost? = null
    private var childRegTooltip: View? = null

    private val viewModel: TabDefaultRegViewModel by viewModels()
    private val views = mutableMapOf<Int, View>()

    override fun getLayoutId(): Int = R.layout.leeloo_default_reg_create_account

    override fun onViewCreated(view: View, saveInstanceState: Bundle?) {
        super.onViewCreated(view, saveInstanceState)

        // Throws if the parent fragment does not implement ViewPagerHost.
        host = TabsRegContract.registerWithHost(this)
        childRegTooltip = view.findViewById(R.id.child_reg_tooltip)

        observeData()
        view.findViewById<TextView>(R.id.create_btn)
            .setOnClickListener { onCreateClick(it) }
        resetContainerGravity(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views.clear()
    }

    fun clearViews() {
        views.clear()
    }

    override fun fillFields(data: SocialAuthKnownFields.KnownFieldValues) {
        super<TabsRegContract.ViewPagerTab>.fillFields(data)
    }

    private fun observeData() {
        // Each emitted state sets only the tooltip's visibility. The tooltip reference may be null
        // if the layout lacks it.
        collectFlow(viewModel.state) {
            childRegTooltip?.isVisible = it.isChildRegTooltipVisible
        }
        // Every edit, including partial input, makes the view model recompute the tooltip flag.
        view?.findViewById<DateEditor>(R.id.h)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.updateBirthday(getBirthday())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }

    private fun onCreateClick(view: View) {
        // The view model is notified before the host switches pages.
        viewModel.onCreateClick()
        host?.moveToTab(
            TabsRegContract.TabType.CHILD_REG,
            buildRegistrationData().fieldValues
        )
    }

    private fun resetContainerGravity(view: View) {
        // Gravity 0 means no gravity, which overrides any gravity the layout sets on the
        // container.
        view.findViewById<LinearLayout>(R.id.reg_container).gravity = 0
    }

    companion object {
        /** The create button's click under the name that TabDefaultRegClickListener calls. */
        @JvmStatic
        fun handleClick(fragment: TabDefaultRegFragment, view: View) = fragment.onCreateClick(view)

        /**
         * Stores the position and tag that registerWithHost reads back, and adds need_toolbar set
         * to false.
         */
        fun newInstance(tabPosition: Int, tabTypeTag: String): TabDefaultRegFragment {
            return TabDefaultRegFragment().also {
                it.arguments = TabsRegContract.createArguments(tabPosition, tabTypeTag)
                    .apply { putBoolean("need_toolbar", false) }
            }
        }
    }
}
