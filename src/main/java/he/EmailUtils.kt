package he

object EmailUtils {
    /** Keeps the first and last letters of the name and the domain: "robin@example.com" -> "r***n@example.com". */
    fun maskEmail(email: String): String {
        val name = email.substringBefore('@')
        // Names up to two letters stay unmasked; without '@' the whole string is masked as a name.
        return if (name.length <= 2) email else name.first() + "*".repeat(name.length - 2) + name.last() + email.substring(name.length)
    }
}
