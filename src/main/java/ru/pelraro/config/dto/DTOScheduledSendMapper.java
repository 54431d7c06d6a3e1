/*
 * Converts the schedule-send section of the parsed configuration DTO into an immutable
 * Configuration.Schedule value. map copies the enabled flag, default tab and delay into a
 * ScheduledSendConfig without changing them. That object returns the values through its getters,
 * and its equals and hashCode use all three fields, so two schedules built from the same DTO
 * values compare equal and hash alike.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOScheduledSendMapper implements DTOMapper<DTOConfiguration.Config.ScheduleSendConfig, ru.pelraro.config.Configuration.Schedule> {
    @Override
    public ru.pelraro.config.Configuration.Schedule map(DTOConfiguration.Config.ScheduleSendConfig from) {
        // The DTO delay is passed on as is and later read back through getDefaultDelayMinutes, so
        // no unit conversion happens anywhere on this path.
        return new ScheduledSendConfig(from.isScheduleSend(), from.getDefaultTab(), from.getDelay());
    }

    public static class ScheduledSendConfig implements Configuration.Schedule {
        private final boolean mIsEnabled;
        private final String mDefaultTab;
        private final long mDelay;

        public ScheduledSendConfig(boolean mIsEnabled, String mDefaultTab, long mDelay) {
            this.mIsEnabled = mIsEnabled;
            this.mDefaultTab = mDefaultTab;
            this.mDelay = mDelay;
        }

        @Override
        public String getDefaultTab() {
            return mDefaultTab;
        }

        @Override
        public long getDefaultDelayMinutes() {
            return mDelay;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            ScheduledSendConfig that = (ScheduledSendConfig) o;

            // The two primitive fields are compared first, and the tab string is compared only
            // when both of them match.
            if (mIsEnabled != that.mIsEnabled) {
                return false;
            }
            if (mDelay != that.mDelay) {
                return false;
            }
            return mDefaultTab.equals(that.mDefaultTab);
        }

        @Override
        public int hashCode() {
            int result = mIsEnabled ? 1 : 0;
            result = 31 * result + mDefaultTab.hashCode();
            // Folds the 64-bit delay into an int by XORing its high and low halves, as
            // Long.hashCode does; a delay of 30 has a zero high half, so it contributes 30.
            result = 31 * result + (int) (mDelay ^ (mDelay >>> 32));
            return result;
        }

        @Override
        public boolean isEnabled() {
            return mIsEnabled;
        }

        @Override
        public String toString() {
            return "ScheduledSendConfig{" +
                    "mIsEnabled=" + mIsEnabled +
                    ", mDefaultTab='" + mDefaultTab + '\'' +
                    ", mDelay=" + mDelay +
                    '}';
        }
    }
}
