/*
 * Compiles each regex string in the config's send-HTTP-request events filter into a Pattern and
 * keeps the list order. A string that fails to compile is logged and dropped instead of stopping
 * the mapping, so the list holds only the valid patterns and may be empty.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "DTOSendHttpRequestAnalyticEventsFilterMapper")
public class DTOSendHttpRequestAnalyticEventsFilterMapper implements DTOMapper<DTOConfiguration.Config, List<Pattern>> {

    private static final Log log = Log.getLog(DTOSendHttpRequestAnalyticEventsFilterMapper.class);

    @Override
    public List<Pattern> map(DTOConfiguration.Config from) {
        List<Pattern> result = new ArrayList<>();
        for (String pattern : from.getSendHttpRequestEventsFilter()) {
            try {
                result.add(Pattern.compile(pattern));
            } catch (PatternSyntaxException e) {
                log.e("Could not parse pattern " + pattern);
            }
        }
        return result;
    }
}
