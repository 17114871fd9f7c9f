package simplex.laguna.ui.views

import android.content.Context
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import simplex.laguna.ui.utils.AcceleratedTimer

/**
 * A button that can repeat an action with an accelerating timer while it is held.
 */
open class NumberPickerButton(context: Context) : AppCompatButton(context) {

    val timer = AcceleratedTimer()

    init {
        // Set padding to zero / 设置内边距为零
        setPadding(0, 0, 0, 0)

        // Configure timer with initial values / 使用初始值配置计时器
        RepeatTimerConfig.INSTANCE.apply {
            timer.initialDelay = initialDelay
            timer.startDelay = startDelay
            timer.minDelay = minDelay
            timer.acceleration = acceleration
        }
    }

    /**
     * Adds a long-press action that is repeated while the button is held
     * 添加一个在按住按钮时重复执行的长按操作
     *
     * @param action A function that will be called repeatedly while the button is held
     *               在按钮被按住时会重复调用的函数
     */
    /** The same as [addLongPressAction]. */
    fun setLongPressAction(action: () -> Unit) = addLongPressAction(action)

    fun addLongPressAction(action: () -> Unit) {
        // Replaces any earlier touch listener, so only the last action passed here is repeated.
        setOnTouchListener { _, event ->
            when(event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Trigger initial action and start continuous timer
                    action()
                    // Stopping first resets a timer still running from an earlier press before a
                    // new one starts.
                    timer.stop()
                    timer.start { action() }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    timer.stop()
                }
            }
            // Returning false lets the button's own touch handling run too. Because the button
            // consumes DOWN, the UP or CANCEL that stops the timer still arrives here.
            false
        }
    }
}
