package lib.app.base.task

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** Runs work off the main thread and hands its result back on the main thread. */
object AsyncTaskHelper {
    private val executor = Executors.newCachedThreadPool()
    private val main = Handler(Looper.getMainLooper())

    fun <T> execute(task: () -> T, done: (T) -> Unit) {
        executor.execute {
            val result = task()
            main.post { done(result) }
        }
    }
}
