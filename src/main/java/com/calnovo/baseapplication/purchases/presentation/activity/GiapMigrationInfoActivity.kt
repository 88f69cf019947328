/*
 * Shows an informational screen: onCreate inflates its view binding, sets it as content,
 * configures a toolbar with a back button and title, then records a screen view in analytics.
 * Callers open it through the companion's intent.
 */
package com.calnovo.baseapplication.purchases.presentation.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.presentation.view.activity.BaseActivity
import com.calnovo.core.presentation.presenter.BasePresenter
import com.calnovo.core.presentation.view.CalnovoToolbar
import ne.GiapMigrationInfoBinding
import rd.Analytics

class GiapMigrationInfoActivity : BaseActivity() {

  private lateinit var toolbar: CalnovoToolbar
  private lateinit var binding: GiapMigrationInfoBinding

  companion object {
    fun getCallingIntent(context: Context): Intent {
      return Intent(context, GiapMigrationInfoActivity::class.java)
    }
  }

  private fun setToolbar() {
    // The lookup works only after setContentView in onCreate has installed the binding's layout,
    // so setToolbar must be called after it.
    toolbar = findViewById(R.id.toolbar)
    toolbar.withActivity(this)
      .showBackButton(true)
      .showTitle(true)
      .title(getString(R.string.payment_info_title))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = GiapMigrationInfoBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setToolbar()
    trackScreen()
  }

  fun trackScreen(vararg params: String) {
    Analytics.trackScreen(
      getString(R.string.an_more),
      getString(R.string.an_giap_migration_info)
    )
  }

  /**
   * Null: this screen has no presenter.
   */
  override val presenter: BasePresenter? = null
}
