package ee.calvitix.v2.utils

object AnswerUtil {
    val TAG = "BASE_TAG_" + javaClass.simpleName

    private const val differentAnswersSeparator = ";"
    private const val wildCard = '*'

    /**
     * correctAnswerText may list several accepted answers separated by ";". Both sides are trimmed
     * and compared without case. For example, "Tallinn; tar*" accepts " TARTU ".
     */
    fun checkIfUserAnswerIsTrue(userAnswerWithWhiteSpaces: String, correctAnswerText: String): Boolean {
        // split() takes a regex here, but ";" has no special meaning in a regex, so it splits
        // literally.
        val answers: List<String> = correctAnswerText.split(differentAnswersSeparator.toRegex())
        val userAnswer = userAnswerWithWhiteSpaces.trim()
        try {
            for (answer in answers) {
                val correctAnswer = answer.trim()
                if (correctAnswer.contains(wildCard)) {
                    // Only answers containing '*' reach wildcardMatch, so '?' acts as a wildcard
                    // only in those answers.
                    if (wildcardMatch(userAnswer.lowercase(), correctAnswer.lowercase(), userAnswer.length, correctAnswer.length)) {
                        return true
                    }
                } else if (correctAnswer.equals(userAnswer, true)) {
                    return true
                }
            }
        } catch (e: Exception) {
            // Any exception is logged and the answer is treated as wrong.
            Logger.e(TAG, "checkIfUserAnswerIsTrue:${e.localizedMessage}")
        }
        return false
    }

    /**
     * Table-based match: lookup[i][j] tells whether the first i chars of str match the first j
     * chars of pattern. For example, "a*c" matches "abc" and "ac".
     */
    private fun wildcardMatch(str: String, pattern: String, n: Int, m: Int): Boolean {
        // empty pattern can only match with
        // empty string
        if (m == 0) return n == 0

        // lookup table for storing results of
        // subproblems
        val lookup = Array(n + 1) { BooleanArray(0) }

        // allocate the rows of the lookup table
        for (i in 0..n) lookup[i] = BooleanArray(m + 1)

        // initialize lookup table to false
        for (i in 0..n) lookup[i].fill(false)

        // empty pattern can match with empty string
        lookup[0][0] = true

        // Only '*' can match with empty string
        for (j in 1..m) if (pattern[j - 1] == wildCard) lookup[0][j] = lookup[0][j - 1]

        // fill the table in bottom-up fashion
        for (i in 1..n) {
            for (j in 1..m) {
                // Two cases if we see a '*'
                // a) We ignore '*' character and move
                //    to next character in the pattern,
                //     i.e., '*' indicates an empty sequence.
                // b) '*' character matches with ith
                //     character in input
                if (pattern[j - 1] == wildCard) lookup[i][j] = lookup[i][j - 1] || lookup[i - 1][j] // Current characters are considered as
                // matching in two cases
                // (a) current character of pattern is '?'
                // (b) characters actually match
                else if (pattern[j - 1] == '?' || str[i - 1] == pattern[j - 1])
                    lookup[i][j] = lookup[i - 1][j - 1] // If characters don't match
                else lookup[i][j] = false
            }
        }
        return lookup[n][m]
    }
}
