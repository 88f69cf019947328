/*
 * Shows an issue's cover image full screen under a toolbar titled with the publication name. Both
 * values come from intent extras written by getCallingIntent. onCreate first installs the layout
 * and toolbar, then loads the image. That order matters because setToolbar looks up a view in the
 * content set by getViews, and setData uses the binding created there.
 */
package com.calnovo.baseapplication.issue.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.audiencemedia.app494.R
import com.calnovo.core.presentation.view.CalnovoToolbar
import fh.loadImage
import fh.toImageUrl
import ne.ActivityIssueCoverBinding

class IssueCoverActivity : BaseIssueCoverActivity() {

    private lateinit var binding: ActivityIssueCoverBinding
    private lateinit var toolbar: CalnovoToolbar

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getViews()
        setData()
    }

    private fun getViews() {
        binding = ActivityIssueCoverBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The toolbar is configured only after setContentView, since findViewById would otherwise
        // find nothing.
        setToolbar()
    }

    private fun setData() {
        // Missing extras or a missing key give "", which is still passed through toImageUrl and
        // loadImage.
        val issueCoverImage = intent.extras?.getIssueCoverImage() ?: ""
        binding.coverImageview.loadImage(issueCoverImage.toImageUrl())
    }

    private fun setToolbar() {
        // An absent name gives the toolbar an empty title rather than a null one.
        val publicationName = intent.extras?.getPublicationName() ?: ""
        toolbar = findViewById(R.id.toolbar)
        toolbar
            .withActivity(this)
            .showBackButton(true)
            .showTitle(true)
            .title(publicationName)
    }

    companion object {

        private const val EXTRA_PUBLICATION_NAME = "PUBLICATION_NAME"
        private const val EXTRA_ISSUE_COVER_IMAGE = "ISSUE_COVER_IMAGE"

        /**
         * Both readers fall back to "" when the key is missing or maps to null.
         */
        private fun Bundle.getPublicationName(): String = getString(EXTRA_PUBLICATION_NAME, "")
        private fun Bundle.getIssueCoverImage(): String = getString(EXTRA_ISSUE_COVER_IMAGE, "")

        const val REQUEST_CODE_ISSUE_COVER = 1020

        /**
         * The values are stored under the private keys that the Bundle readers in this companion
         * object look up.
         */
        fun getCallingIntent(context: Context, publicationName: String, issueCoverImage: String) =
            Intent(context, IssueCoverActivity::class.java).apply {
                putExtra(EXTRA_PUBLICATION_NAME, publicationName)
                putExtra(EXTRA_ISSUE_COVER_IMAGE, issueCoverImage)
            }
    }
}
