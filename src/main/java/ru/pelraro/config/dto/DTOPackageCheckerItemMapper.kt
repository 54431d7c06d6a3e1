/*
 * Turns each installed package entry into a PackageCheckerItem of its name and package name. The
 * result is a new mutable ArrayList in input order, and an empty input gives an empty list.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPackageCheckerItemMapper :
    DTOMapper<List<DTOConfiguration.Config.InstalledPackages>, MutableList<Configuration.PackageCheckerItem>> {

    override fun map(from: List<DTOConfiguration.Config.InstalledPackages>): MutableList<Configuration.PackageCheckerItem> =
        from.mapTo(ArrayList()) { Configuration.PackageCheckerItem(it.name, it.packageName) }
}
