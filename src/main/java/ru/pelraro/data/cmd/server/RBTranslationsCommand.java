/*
 * Translations request sent to the mobile/218463 path, with the host taken from preference key
 * "rb" and the rb default host and scheme resources. The annotation turns off platform parameters,
 * signing and the user agent. Its parameters are only the fixed appbuild query value, and the
 * act-mode parameter is turned off.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Keep;

import com.my.mail.R;

import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@HostProviderAnnotation(
        prefKey = "rb",
        defHost = R.string.rb_default_host,
        defScheme = R.string.rb_default_scheme,
        needPlatformParams = false,
        needSign = false,
        needUserAgent = false
)
@UrlPath(pathSegments ={"mobile", "218463"})
@LogConfig(logLevel = Level.D, logTag = "RBTranslationsRequest" )
public class RBTranslationsCommand extends RequestTranslationsCommand<RBTranslationsCommand.RbTranslationParams> {

    public RBTranslationsCommand(Context context) {
        super(context, new RbTranslationParams());
    }

    public static class RbTranslationParams extends ServerCommandBaseParams {

        @Keep
        @Param(name = "appbuild", method = HttpMethod.GET)
        private static final int APP_BUILD = 39591;

        @Override
        protected boolean needAppendActMode() {
            return false;
        }
    }
}
