package ih

/** A screen that can block its content while work it can't leave runs. */
interface BlockingProgressView {
    fun showBlockingProgress()

    fun hideBlockingProgress()
}
