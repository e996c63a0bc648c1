/*
 * Lists a Twitter account's recent posts, each as its text and absolute time. bindUi sets up the
 * title, the @handle label and the list, then launches a coroutine on the lifecycle scope that
 * runs recentPosts on the IO dispatcher and hands the result to PostsAdapter on the main thread.
 * recentPosts builds a twitter4j client from string resources, takes one page of posts and may
 * keep only the recent ones. A TwitterException becomes an error snackbar and leaves the list
 * empty.
 */
package com.fensanix.module.twitterdisruptions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.asAbsoluteDisplay
import com.fensanix.locales.str
import com.fensanix.twitter.R
import com.fensanix.twitter.databinding.ActivityTwitterDisruptionsBinding
import com.fensanix.twitter.databinding.ListTwitterPostBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import twitter4j.Paging
import twitter4j.Status
import twitter4j.TwitterException
import twitter4j.TwitterFactory
import twitter4j.conf.ConfigurationBuilder

/**
 * The operator's service updates as posted on its Twitter account (twitter_username): its recent
 * posts, newest first, fetched with the credentials TwitterDisruptionsUiModule requires; with
 * twitter_filter_by_time on, only those of the last twitter_time_limit_hours.
 */
class DisruptionsActivity : BaseActivity() {

    override val binding: ActivityTwitterDisruptionsBinding by ViewBindingPropertyDelegate(
        this,
        ActivityTwitterDisruptionsBinding::inflate
    )

    private val adapter = PostsAdapter()

    override fun bindUi() {
        setDisplayUp(true)
        title = getString(R.string.activity_twitter_disruptions_title)
        val username = getString(R.string.twitter_username)
        binding.twitterAccount.text = "@$username"
        binding.twitterPosts.layoutManager = LinearLayoutManager(this)
        binding.twitterPosts.adapter = adapter
        // lifecycleScope cancels this coroutine when the activity is destroyed, so a fetch that
        // ends later does not touch the views.
        lifecycleScope.launch {
            try {
                adapter.posts = withContext(Dispatchers.IO) { recentPosts(username) }
                // Set only after a successful fetch; on failure the empty label keeps whatever
                // visibility it had.
                binding.twitterEmpty.isVisible = adapter.posts.isEmpty()
            } catch (e: TwitterException) {
                // A network failure and any other Twitter error get different messages.
                SnackbarUtils.queueSnackbar(
                    snackbar,
                    str(if (e.isCausedByNetworkIssue) R.string.generic_network_error else R.string.Error_Generic_Server_Error),
                    SnackbarUtils.Style.Error
                )
            }
        }
    }

    /** The timeline comes newest first; fensanix.twitterUrl, when set, stands in for Twitter's API. */
    private fun recentPosts(username: String): List<Status> {
        val configuration = ConfigurationBuilder()
            .setOAuthConsumerKey(getString(R.string.twitter_consumer_key))
            .setOAuthConsumerSecret(getString(R.string.twitter_consumer_secret))
            .setOAuthAccessToken(getString(R.string.twitter_access_token))
            .setOAuthAccessTokenSecret(getString(R.string.twitter_access_token_secret))
        System.getProperty("fensanix.twitterUrl")?.let { configuration.setRestBaseURL(it) }
        // Paging(1, POST_COUNT) asks for the first page of 20 posts.
        val posts = TwitterFactory(configuration.build()).instance.getUserTimeline(username, Paging(1, POST_COUNT))
        if (!resources.getBoolean(R.bool.twitter_filter_by_time)) return posts
        // E.g. with a 6 hour limit at 14:00, posts from after 08:00 are kept; one made at exactly
        // 08:00 is dropped because isAfter is strict.
        val since = DateTime.now().minusHours(resources.getInteger(R.integer.twitter_time_limit_hours))
        return posts.filter { DateTime(it.createdAt).isAfter(since) }
    }

    private class PostsAdapter : RecyclerView.Adapter<PostsAdapter.PostViewHolder>() {
        var posts: List<Status> = emptyList()
            set(value) {
                // Every assignment redraws the whole list, so bindUi only has to replace posts.
                field = value
                notifyDataSetChanged()
            }

        class PostViewHolder(val binding: ListTwitterPostBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PostViewHolder(ListTwitterPostBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = posts.size

        override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
            holder.binding.twitterPostText.text = posts[position].text
            // createdAt is converted to a Joda DateTime so it can be formatted for display.
            holder.binding.twitterPostTime.text = DateTime(posts[position].createdAt).asAbsoluteDisplay()
        }
    }

    companion object {
        private const val POST_COUNT = 20
    }
}
