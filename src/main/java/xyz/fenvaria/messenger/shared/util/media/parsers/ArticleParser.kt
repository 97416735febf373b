/*
 * Holds one companion constant that can be read without an instance; the class has no other
 * members.
 */
package xyz.fenvaria.messenger.shared.util.media.parsers

/** Settings of the article viewer that opens web pages (the privacy policy). */
class ArticleParser {
    companion object {
        /** The article service's key; this build has no article service, so there is none. */
        val ARTICLE_API_KEY: String = ""
    }
}
