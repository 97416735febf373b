package tutorial

/**
 * Provider for Pages which manages the number of pages.
 */
class PageProvider(private val activity: TutorialActivity) {
    /** Index of page. */
    var index: Int = 0

    /** Pages which has been shown. */
    val shownPages: HashSet<Int> = hashSetOf(0)

    /**
     * Returns pages list provided by [TutorialActivity]
     */
    val tutorialPages: List<AppWhitelistProvider> by lazy { activity.pages }

    // throw if no pages.
    init {
        // Reading tutorialPages here forces the lazy load at construction, so activity.pages must
        // already be set; an empty list throws IllegalStateException.
        check(this.tutorialPages.isNotEmpty()) { "No pages have been configured." }
    }


    // Visible functions
    /**
     * Returns the current page
     */
    fun getCurrentPage(): AppWhitelistProvider = this.tutorialPages[this.index]
}
