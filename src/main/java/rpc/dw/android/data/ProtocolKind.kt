/*
 * Lists the two legal documents, each with a wire value for lookup, a title, a cache file name and
 * an asset path; fromWireValue returns null for a null or unknown value.
 */
package rpc.dw.android.data

enum class ProtocolKind(
    val wireValue: String,
    val title: String,
    internal val fileName: String,
    internal val assetPath: String,
) {
    SERVICE("service", "用户协议", "user_agreement.html", "legal/user_agreement.html"),
    PRIVACY("privacy", "隐私政策", "privacy_policy.html", "legal/privacy_policy.html");

    companion object {
        fun fromWireValue(value: String?): ProtocolKind? = entries.firstOrNull { it.wireValue == value }
    }
}
