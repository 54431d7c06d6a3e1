/*
 * Groups a page's app sections with its separately listed featured applications.
 */
package com.vk.superapp.api.dto.app

data class GamesPage(val sections: List<AppsSection>, val featured: List<WebApiApplication>)
