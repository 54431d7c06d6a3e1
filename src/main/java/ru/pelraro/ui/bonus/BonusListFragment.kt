/*
 * Builds its views in code: a list, a centered progress and a centered error text stacked in a
 * frame. showState makes only the view that matches the presenter's state visible. The presenter
 * is created in onViewCreated, asked at once to load the bonuses of the current data-manager
 * context, and detached in onDestroyView. Taps on the error text come back through the companion's
 * onBonusListClick to load again. Taps on a card go to the host activity, which must implement
 * Listener.
 */
package ru.pelraro.ui.bonus

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.ui.bonus.presenter.BonusListPresenter
import ru.pelraro.ui.bonus.presenter.BonusListPresenterImpl

/**
 * The current account's bonuses as cards; while they load a progress is shown, and after a failed
 * load a message that loads them again when tapped. A tapped card goes to the host activity.
 */
class BonusListFragment : Fragment(), BonusListPresenter.View, BonusListAdapter.ItemClickListener {

    private lateinit var presenter: BonusListPresenter
    private lateinit var list: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var error: TextView
    /**
     * Created with the fragment, so it outlives a view and is set on each new RecyclerView in
     * onCreateView.
     */
    private val adapter = BonusListAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BonusListFragment.adapter
        }
        progress = ProgressBar(context)
        error = TextView(context).apply {
            setText(R.string.bonus_list_loading_failed)
            gravity = Gravity.CENTER
            setOnClickListener(BonusListFragmentClickListener(this@BonusListFragment))
        }
        // Shared by the progress; the error gets its own copy, so the two views do not share one
        // params object.
        val centered = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        return FrameLayout(context).apply {
            addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(progress, centered)
            addView(error, FrameLayout.LayoutParams(centered))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created after onCreateView so that the views showState writes to already exist; each new
        // view gets a new presenter.
        presenter = BonusListPresenterImpl(this, requireContext().applicationContext)
        loadBonuses()
    }

    override fun onDestroyView() {
        // Detached here, paired with its creation in onViewCreated.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showState(state: BonusListPresenter.State) {
        // One of the three views is visible for Loading, Error or Success; a state of none of
        // these kinds hides all three.
        progress.visibility = if (state is BonusListPresenter.State.Loading) View.VISIBLE else View.GONE
        error.visibility = if (state is BonusListPresenter.State.Error) View.VISIBLE else View.GONE
        list.visibility = if (state is BonusListPresenter.State.Success) View.VISIBLE else View.GONE
        // Only Success carries data; in other states the adapter is left untouched, and its old
        // items stay hidden with the list.
        if (state is BonusListPresenter.State.Success) {
            adapter.setItems(state.data)
        }
    }

    /**
     * A host activity that does not implement Listener makes this cast throw ClassCastException.
     */
    override fun onItemClick(item: Bonus, position: Int) {
        (activity as Listener).onBonusClick(item)
    }

    private fun loadBonuses() {
        // The current context is read at each call, so a reload after an error uses the context
        // current at that moment.
        presenter.loadBonuses(CommonDataManager.getInstance(requireContext()).getCurrentContext())
    }

    /** Implemented by the host activity: a bonus card was tapped. */
    interface Listener {
        fun onBonusClick(bonus: Bonus)
    }

    companion object {
        /** The message of a failed load was tapped: the bonuses are loaded again. */
        @JvmStatic
        fun onBonusListClick(fragment: BonusListFragment, view: View) {
            // Reached from the error text's click listener, it repeats the same load as the first
            // one.
            fragment.loadBonuses()
        }
    }
}
