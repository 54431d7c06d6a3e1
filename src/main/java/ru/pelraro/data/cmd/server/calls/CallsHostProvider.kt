package ru.pelraro.data.cmd.server.calls

import android.content.Context
import android.net.Uri
import com.my.mail.R
import ru.pelraro.network.HostProvider
import ru.pelraro.network.PreferenceHostProvider

/**
 * Sends a request to the calls host (calls_default_scheme and calls_default_host, or the "calls"
 * host preference where one is saved); the user agent, platform parameters and signature stay
 * those of [delegate].
 */
class CallsHostProvider(private val delegate: HostProvider, context: Context) : HostProvider by delegate {

    private val callsHost = PreferenceHostProvider(context, "calls", R.string.calls_default_scheme, R.string.calls_default_host)

    override fun getUrlBuilder(): Uri.Builder = callsHost.urlBuilder
}
