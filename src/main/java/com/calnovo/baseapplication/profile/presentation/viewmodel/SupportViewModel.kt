/*
 * Handles the support screen's actions: contact us, FAQ, an external URL and how-to-navigate. The
 * contact and FAQ actions first load device metadata through runTask with the injected
 * dispatchers, then decide where to navigate from the loaded value. When the device is offline,
 * those actions show a network error through snackbarState instead of navigating. The support
 * screen view is tracked once, when the ViewModel is created.
 */
package com.calnovo.baseapplication.profile.presentation.viewmodel

import android.app.Application
import androidx.compose.material.SnackbarHostState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.presentation.presenter.runTask
import com.calnovo.baseapplication.profile.domain.SettingsInteractor
import com.calnovo.baseapplication.profile.navigator.SettingsNavigator
import com.calnovo.baseapplication.webview.navigator.WebViewNavigator
import com.calnovo.baseapplication.zendesk.navigator.ZendeskNavigator
import eh.CoroutineDispatchers
import javax.inject.Inject
import kotlinx.coroutines.launch
import qe.ExternalLinksNavigator
import tf.SettingsAnalytics
import vf.DeviceMetadataMapper
import xg.AppConfiguration
import yg.ResourceProvider

class SupportViewModel @Inject constructor(
    private val application: Application,
    private val configuration: AppConfiguration,
    private val resources: ResourceProvider,
    private val settingsAnalytics: SettingsAnalytics,
    private val settingsInteractor: SettingsInteractor,
    private val settingsNavigator: SettingsNavigator,
    private val webViewNavigator: WebViewNavigator,
    private val externalLinksNavigator: ExternalLinksNavigator,
    private val zendeskNavigator: ZendeskNavigator,
    private val deviceMetadataMapper: DeviceMetadataMapper,
    private val coroutineDispatchers: CoroutineDispatchers
) : ViewModel() {
    /**
     * The UI hosts this state; showNetworkError is the only code here that posts to it.
     */
    val snackbarState = SnackbarHostState()

    init {
        settingsAnalytics.trackSupportScreen()
    }

    fun hasExternalUrl(): Boolean = configuration.hasExternalUrl()

    fun onContactUsClick() {
        // The metadata loaded by the first lambda reaches onResult as it, which every route below
        // passes on in some form.
        runTask(
            { settingsInteractor.deviceMetadata },
            onResult = {
                when {
                    // Branches are tried in order: the Zendesk resource flag wins over a
                    // contact-us URL, and the email fallback applies only when neither holds.
                    // Connectivity is checked only on the Zendesk branch, and being offline there
                    // shows the snackbar rather than falling through to the web view or email.
                    resources.getBoolean(R.bool.zendesk_show_contact_us) -> when (settingsInteractor.isConnectedToInternet()) {
                        true -> zendeskNavigator.navigateToContactUs(
                            urlResId = R.string.zendesk_url,
                            applicationResId = R.string.application_name,
                            zendeskApplicationIdResId = R.string.zendesk_application_id,
                            zendeskOAuthClientIdResId = R.string.zendesk_oauth_client_id,
                            deviceMetadata = it
                        )
                        else -> showNetworkError()
                    }
                    settingsInteractor.hasContactUsUrl() -> {
                        // Only the web view route records the contact-us click in analytics.
                        settingsAnalytics.trackContactUsClick()
                        webViewNavigator.navigateToContactUsUrl(deviceMetadataMapper.mapDeviceMetadataToQueryParams(it))
                    }
                    else -> externalLinksNavigator.navigateToContactUsEmail(deviceMetadataMapper.mapDeviceMetadataToEmailContent(it))
                }
            },
            dispatchers = coroutineDispatchers
        )
    }

    fun onExternalUrlClick() {
        webViewNavigator.navigateToExternalUrl()
    }

    fun onFaqClick() {
        runTask(
            { settingsInteractor.deviceMetadata },
            onResult = {
                when (settingsInteractor.isConnectedToInternet()) {
                    // FAQ always goes to Zendesk help when online, whatever
                    // zendesk_show_contact_us holds; that flag's resource id is passed along for
                    // the help screen to read.
                    true -> zendeskNavigator.navigateToHelp(
                        categoryTitleResId = R.string.zendesk_label,
                        urlResId = R.string.zendesk_url,
                        applicationResId = R.string.application_name,
                        zendeskApplicationIdResId = R.string.zendesk_application_id,
                        zendeskOAuthClientIdResId = R.string.zendesk_oauth_client_id,
                        categoryListResId = R.array.zendesk_category_list,
                        showContactUsResId = R.bool.zendesk_show_contact_us,
                        deviceMetadata = it
                    )
                    else -> showNetworkError()
                }
            },
            dispatchers = coroutineDispatchers
        )
    }

    fun onHowToNavigateClick() = settingsNavigator.navigateToHowToNavigate()

    fun showNetworkError() {
        // showSnackbar suspends until the snackbar is dismissed, so it runs in viewModelScope,
        // which cancels it when the ViewModel is cleared; repeated calls wait their turn on the
        // shared host state.
        viewModelScope.launch { snackbarState.showSnackbar(application.getString(R.string.network_error)) }
    }
}
