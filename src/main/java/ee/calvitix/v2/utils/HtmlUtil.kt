package ee.calvitix.v2.utils

import java.util.regex.Pattern

object HtmlUtil {
    fun replaceUrlWithLocalFilePath(html: String?): String? {
        if (html == null) {
            return null
        }
        var result: String = html
        val urls = extractUrls(html)
        for (url in urls) {
            val path = MediaUtil.getFilePathFromLocalStorageOrUrlUsingUrlFileName(url)
            // URLs with no local copy, or whose resolved path is the URL itself, are left as they
            // are.
            if (path == null || url == path) {
                continue
            }
            // `replace` changes every occurrence at once, so a URL found twice leaves nothing to
            // replace on its second pass.
            result = result.replace(url, "file://${path}")
        }
        return result
    }

    private fun extractUrls(text: String): List<String> {
        val containedUrls: MutableList<String> = ArrayList()
        val urlRegex =
            "((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)"
        val pattern = Pattern.compile(urlRegex, Pattern.CASE_INSENSITIVE)
        val urlMatcher = pattern.matcher(text)
        while (urlMatcher.find()) {
            containedUrls.add(
                (text.substring(urlMatcher.start(0), urlMatcher.end(0)))
            )
        }
        return containedUrls
    }
}
