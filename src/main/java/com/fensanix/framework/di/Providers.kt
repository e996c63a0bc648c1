package com.fensanix.framework.di

/** The defaults of FrameworkConstants' providers, until the application sets its own. */
object UserIdProvider : () -> String {
    override fun invoke() = ""
}

object UserGroupProvider : () -> String {
    override fun invoke() = ""
}

object OtherInfoProvider : () -> String {
    override fun invoke() = ""
}

object FeedbackMapProvider : () -> HashMap<String, String?> {
    override fun invoke() = HashMap<String, String?>()
}
