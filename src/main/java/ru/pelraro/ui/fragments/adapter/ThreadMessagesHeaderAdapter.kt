package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.ui.fragments.adapter.order.OrderBinder
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment

/**
 * The one-row header of a thread: its subject, the read state (a tap toggles it), the move
 * button (hidden in edit mode), the actions button, and below them the plates of the thread
 * (payments, order) that ThreadHeaderMutationsDelegate picks.
 */
class ThreadMessagesHeaderAdapter(
    private val context: Context,
    threadModel: ThreadModel,
    val fragment: ThreadMessagesFragment
) : RecyclerView.Adapter<ThreadMessagesHeaderAdapter.ViewHolder>() {

    var threadModel: ThreadModel = threadModel
        private set
    var platesContainer: ViewGroup? = null
        private set
    var divider: View? = null
        private set
    var orderBinder: OrderBinder? = null
        private set

    private var mutationsDelegate: ThreadHeaderMutationsDelegate? = null
    private var threadActionClickListener: View.OnClickListener? = null
    private var headerClickListener: View.OnClickListener? = null
    private var expandBtnClickListener: View.OnClickListener? = null
    private var expandBtnVisible = true
    private var loading = false
    private var holder: ViewHolder? = null
    private var savedPlatesState: Bundle? = null

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = 1

    override fun getItemId(position: Int): Long = threadModel.mailThreadId.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.thread_messages_header, parent, false))

    /**
     * The plates are picked when the header is first bound to a view, and again after the thread
     * changes; a new header view lets the plates of the old one go first.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        this.holder = holder
        holder.subject.text = threadModel.subject
        holder.status.isSelected = threadModel.isUnread
        holder.status.setOnClickListener(headerClickListener)
        holder.move.setOnClickListener(expandBtnClickListener)
        holder.more.setOnClickListener(threadActionClickListener)
        showExpandBtn(holder)
        showLoading(holder)
        if (platesContainer !== holder.plates) {
            releasePlates()
            platesContainer = holder.plates
            divider = holder.divider
        }
        if (mutationsDelegate == null) {
            orderBinder = OrderBinder(holder.plates, threadModel)
            mutationsDelegate = ThreadHeaderMutationsDelegate(this).also {
                savedPlatesState?.let(it::restoreState)
                savedPlatesState = null
                it.applyMutations()
            }
        }
    }

    private fun showExpandBtn(holder: ViewHolder) {
        holder.move.visibility = if (expandBtnVisible) View.VISIBLE else View.GONE
    }

    private fun showLoading(holder: ViewHolder) {
        holder.progress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun currentThreadModel(): ThreadModel = threadModel

    fun updateThreadModel(threadModel: ThreadModel) {
        this.threadModel = threadModel
        releasePlates()
        notifyItemChanged(0)
    }

    fun setHasExpandBtnVisible(visible: Boolean) {
        expandBtnVisible = visible
        holder?.let { showExpandBtn(it) }
    }

    fun setThreadActionClickListener(listener: View.OnClickListener?) {
        threadActionClickListener = listener
    }

    fun setHeaderClickListener(listener: View.OnClickListener?) {
        headerClickListener = listener
    }

    fun setExpandBtnClickListener(listener: View.OnClickListener?) {
        expandBtnClickListener = listener
    }

    /**
     * An attachment of a plate started loading: the header shows progress until it arrives.
     */
    fun onLoadingStarted() {
        setLoading(true)
    }

    fun onAttachLoaded(content: MailMessageContent, targetAttach: AttachInformation, pos: Int) {
        setLoading(false)
        mutationsDelegate?.openAttachInfo(content, targetAttach, pos)
    }

    fun onAttachIdLoaded(content: MailMessageContent, targetAttachId: String, pos: Int) {
        setLoading(false)
        mutationsDelegate?.downloadAttach(content, targetAttachId, pos)
    }

    private fun setLoading(loading: Boolean) {
        this.loading = loading
        holder?.let { showLoading(it) }
    }

    fun saveState(outState: Bundle) {
        // A state still waiting for the plates goes back in; keys the screen has already written
        // keep their current values.
        mutationsDelegate?.saveState(outState) ?: savedPlatesState?.let { saved ->
            outState.putAll(Bundle(saved).apply { outState.keySet().forEach { remove(it) } })
        }
    }

    /**
     * The plates are made at the first bind, after the screen restores its state: until then the
     * state waits for them.
     */
    fun restoreState(savedState: Bundle) {
        mutationsDelegate?.restoreState(savedState) ?: run { savedPlatesState = savedState }
    }

    /**
     * The fragment's view is going away: plates and the attach delegate are let go.
     */
    fun release() {
        releasePlates()
        platesContainer = null
        divider = null
        holder = null
    }

    private fun releasePlates() {
        orderBinder?.hideOrderPlate()
        orderBinder = null
        mutationsDelegate?.let {
            it.releasePlates()
            it.clearAttachDelegate()
        }
        mutationsDelegate = null
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view), RelativePositionViewHolder {
        val subject: TextView = view.findViewById(R.id.thread_header_subject)
        val status: ImageView = view.findViewById(R.id.thread_header_status)
        val move: ImageView = view.findViewById(R.id.thread_header_move)
        val more: ImageView = view.findViewById(R.id.thread_header_more)
        val progress: View = view.findViewById(R.id.thread_header_progress)
        val plates: ViewGroup = view.findViewById(R.id.thread_header_plates)
        val divider: View = view.findViewById(R.id.thread_header_divider)

        /**
         * The header is its adapter's only row; its positions are not needed.
         */
        override fun onPositionBound(position: Int) {}

        override fun onPositionSwiped(position: Int) {}
    }
}
