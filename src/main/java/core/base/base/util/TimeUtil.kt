package core.base.base.util

object TimeUtil {
    /** [seconds] as two-digit [days (empty when none), hours, minutes, seconds]. */
    fun splitCountDown(seconds: Int): Array<String?> {
        val days = seconds / 86400
        return arrayOf(
            if (days > 0) days.toString() else "",
            "%02d".format(seconds % 86400 / 3600),
            "%02d".format(seconds % 3600 / 60),
            "%02d".format(seconds % 60)
        )
    }
}
