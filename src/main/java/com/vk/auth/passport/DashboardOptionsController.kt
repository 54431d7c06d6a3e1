/*
 * Holds a mutable dashboard option bit mask; hasOption requires every bit of option.
 */
package com.vk.auth.passport

class DashboardOptionsController(dashboardOptions: Int) {

    var dashboardOptions: Int
    init {
        this.dashboardOptions = dashboardOptions
    }

    fun hasOption(option: Int) = (dashboardOptions and option) == option
}
