/*
 * Gives MyTargetSectionsAdapter the Leeloo section and banner layouts and the all-apps icon,
 * starting from an empty list.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import com.my.mail.R

class LeelooMyTargetSectionsAdapter(context: Context) : MyTargetSectionsAdapter(context, ArrayList()) {

    override fun getSectionItemLayoutRes(): Int = R.layout.leeloo_folder_list_section_item

    override fun getBannerItemLayoutRes(): Int = R.layout.leeloo_folder_list_banner_item

    override fun getIconRes(): Int = R.drawable.leeloo_ic_all_apps
}
