/*
 * Mirrors the platform ApplicationExitInfo reason constants as an enum, so a raw exit reason int
 * can be stored and turned back into a named value.
 */
package ru.pelraro.appmetricstracker.monitors.exitreason

import android.app.ApplicationExitInfo

public enum class ExitReason(public val code: Int) {
  REASON_ANR(ApplicationExitInfo.REASON_ANR),
  REASON_CRASH(ApplicationExitInfo.REASON_CRASH),
  REASON_CRASH_NATIVE(ApplicationExitInfo.REASON_CRASH_NATIVE),
  REASON_DEPENDENCY_DIED(ApplicationExitInfo.REASON_DEPENDENCY_DIED),
  REASON_EXCESSIVE_RESOURCE_USAGE(ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE),
  REASON_EXIT_SELF(ApplicationExitInfo.REASON_EXIT_SELF),
  REASON_INITIALIZATION_FAILURE(ApplicationExitInfo.REASON_INITIALIZATION_FAILURE),
  REASON_LOW_MEMORY(ApplicationExitInfo.REASON_LOW_MEMORY),
  REASON_OTHER(ApplicationExitInfo.REASON_OTHER),
  REASON_PERMISSION_CHANGE(ApplicationExitInfo.REASON_PERMISSION_CHANGE),
  REASON_SIGNALED(ApplicationExitInfo.REASON_SIGNALED),
  REASON_UNKNOWN(ApplicationExitInfo.REASON_UNKNOWN),
  REASON_USER_REQUESTED(ApplicationExitInfo.REASON_USER_REQUESTED),
  REASON_USER_STOPPED(ApplicationExitInfo.REASON_USER_STOPPED);

  public companion object {
    public fun fromCode(code: Int): ExitReason {
      // Linear scan over the entries; first throws NoSuchElementException for any code with no
      // entry here, which ExitReasonMonitor catches while ExitReasonMetric deserialization lets it
      // propagate.
      return values().first { it.code == code }
    }
  }
}
