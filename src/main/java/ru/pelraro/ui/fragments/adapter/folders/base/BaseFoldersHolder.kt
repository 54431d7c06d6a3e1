/*
 * Binds one mailbox folder entry to a list row. It tags the row view, takes an optional nesting
 * cap from the holder's params, indents the icon by the entry's nesting depth, and shows the icon
 * and the name. A click on the row goes to whatever folder listener the holder has at the moment
 * of the click.
 */
package ru.pelraro.ui.fragments.adapter.folders.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.ui.fragments.adapter.folders.getFolderIcon
import ru.pelraro.ui.fragments.adapter.folders.getFolderPadding
import ru.pelraro.ui.fragments.adapter.folders.setFolderTag
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogBuilder
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.V, logTag = "BaseFoldersHolder")
abstract class BaseFoldersHolder<T : MailBoxFolderEntry>(itemView: View) : BaseHolder<T>(itemView) {
    private val leftIcon: ImageView = itemView.findViewById(R.id.left_icon)
    private val textView: TextView = itemView.findViewById(R.id.text)

    /**
     * Starts at 1 and changes only when the params give a non-null cap. Holders are reused, so a
     * later bind without such params keeps the value from the previous bind.
     */
    private var maxNestingLevel: Int = 1

    override fun bind(item: T) {
        item.setFolderTag(itemView)
        (getParams() as FolderParams?)?.maxNestingFoldersLevel?.let {
            maxNestingLevel = it
        }
        log.v(LogBuilder("Folder set")
            .addString("name", item.name)
            .addBool("isSubfolder", item.hasParent())
            .build())
        // The indent comes from the configured cap together with this entry's own depth, so the
        // same depth can give a different indent under a different cap.
        val padding = getFolderPadding(itemView.resources, maxNestingLevel, item.nestingLevel)
        // Only the left padding is set, and the other three sides are reset to 0 on every bind.
        leftIcon.setPadding(padding, 0, 0, 0)
        leftIcon.setImageResource(item.getFolderIcon())
        textView.text = item.getName(context)
        // The listener is fetched when the click happens, not when the row is bound, so a listener
        // swapped after binding is still reached. With no listener the click does nothing.
        itemView.setOnClickListener {
            val listener: OnFolderClickListener? = getListener() as OnFolderClickListener?
            listener?.onFolderClick(item)
        }
    }

    interface OnFolderClickListener : BaseHolder.HolderListener {
        fun onFolderClick(folder: MailBoxFolderEntry)
    }

    /**
     * A null cap means the holder keeps its current maxNestingLevel.
     */
    abstract class FolderParams(open val maxNestingFoldersLevel: Int?): BaseHolder.HolderParams

    companion object {
        private val log = Log.getLog(BaseFoldersHolder::class.java)

        /** The row click under the name that FolderClickListener calls. */
        @JvmStatic
        fun onFolderClick(holder: BaseFoldersHolder<*>, entry: MailBoxFolderEntry, view: View) {
            (holder.getListener() as OnFolderClickListener?)?.onFolderClick(entry)
        }
    }
}
