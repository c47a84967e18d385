package suppression

open class ThrowableSuppressor : app.throwable.ThrowableSuppressor() {

    override fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressedSafely(cause, exception)
        }
    }

    /**
     * A missing or non-positive SDK level counts as new enough, so addSuppressed is then called
     * directly.
     */
    private fun isAtLeastSdk(sdk: Int): Boolean =
        SdkVersion.sdkInt?.let { it >= sdk } ?: true

    // Read via reflection so this also works outside Android; null when unavailable or not positive.
    private object SdkVersion {
        val sdkInt: Int? = runCatching {
            val field = Class.forName("android.os.Build\$VERSION").getField("SDK_INT")
            field.get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }
}
