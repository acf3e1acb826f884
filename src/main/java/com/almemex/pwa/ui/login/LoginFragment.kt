/*
 * Drives the login screen: it shows only the sign-in methods the model reports as active, and it
 * starts a login through user and password, Google or Microsoft, blocking each of these when
 * connectivity is known to be lost. The model is shared with the activity. Observers registered in
 * onCreate react to its LiveData outcomes by navigating to the main screen or to two-factor entry,
 * or by showing an error toast. The Google client is built in onActivityCreated, and its result
 * comes back through onActivityResult, which hands the ID token to the model. Every outcome
 * handler resets the model's login values before moving on.
 */
package com.almemex.pwa.ui.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.almemex.pwa.R
import com.almemex.pwa.databinding.FragmentLoginBinding
import com.almemex.pwa.repository.TokenRepository
import com.almemex.pwa.ui.SharedViewModel
import com.almemex.pwa.utils.Environments
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import io.github.muddz.styleabletoast.StyleableToast
import kotlinx.coroutines.launch
import timber.log.Timber

class LoginFragment : Fragment() {

    private lateinit var binding: FragmentLoginBinding
    private lateinit var gso: GoogleSignInOptions
    private lateinit var gsClient: GoogleSignInClient
    /**
     * Scoped to the activity, so the same instance outlives this fragment and is shared with other
     * fragments of that activity. It is null if no activity is attached when first read, and lazy
     * keeps that first result.
     */
    private val viewModel: LoginViewModel? by lazy {
        activity?.let {
            ViewModelProvider(it).get(LoginViewModel::class.java)
        }
    }

    /**
     * Read only for isConnected, which gates every login button below.
     */
    private val sharedViewModel: SharedViewModel? by lazy {
        activity?.let {
            ViewModelProvider(it).get(SharedViewModel::class.java)
        }
    }


    /**
     * Request codes for startActivityForResult. Only GOOGLE_SIGN_IN is checked in this fragment's
     * onActivityResult.
     */
    companion object {
        const val GOOGLE_SIGN_IN: Int = 1903
        const val MICROSOFT_SIGN_IN: Int = 1904
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as owner, not the view, so each observer is added once per
        // fragment instance and can fire while no view exists. This is why the handlers wrap
        // navigation in view?.let.
        setAuthenticatedObserver()
        setAuthenticatedUserPassErrorObserver()
        setAuthenticatedGoogleErrorObserver()
        setAuthenticatedMicrosoftErrorObserver()
        setUnverifiedEmailObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is created here and reassigned on each view recreation; every setup method
        // called from onViewCreated reads it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false)
        binding.viewModel = viewModel
        // Ties layout LiveData bindings to the view's lifecycle, so updates stop when the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLoginMethodsVisibility()
        setupWhistleblowingVisibility()
        setupLoginUserPasswordButton()
        setupChangeEnterpriseOnClick()
        setupPassRecoverOnClick()
        setupWhistleblowingOnClick()
        setEnterpriseName()
        setupLoginMicrosoftButton()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before setupLoginGoogleButton and googleRevokeAccess, because both use the
        // lateinit gsClient assigned here.
        setupLoginGoogle()
        setupLoginGoogleButton()
    }

    private fun setAuthenticatedObserver() {
        viewModel?.authenticated?.observe(this) {
            if (it) {
                view?.let { fragmentView ->
                    viewModel?.resetMutableLoginValues()
                    // The main destination receives a URL built by Environments from the stored
                    // raw token, under the key "url".
                    fragmentView.findNavController().navigate(R.id.goMain, bundleOf("url" to Environments.getUrlToken(TokenRepository().getTokenRaw()!!)))
                }
            }
        }
        viewModel?.login2FAResponse?.observe(this) {
            if (it != null) {
                view?.let { fragmentView ->
                    viewModel?.resetMutableLoginValues()
                    // The 2FA destination reads these five argument keys by name, so renaming any
                    // key here must be matched there.
                    fragmentView.findNavController().navigate(R.id.go2fa, bundleOf("userId" to it.userId, "companyId" to it.companyId, "secret2FA" to it.secret, "timestamp2FA" to it.timestamp, "mail" to it.mail))
                }
            }
        }
    }

    private fun setAuthenticatedUserPassErrorObserver() {
        viewModel?.authenticatedUserPassError?.observe(this) {
            if (it) {
                StyleableToast.makeText(
                    requireContext(),
                    resources.getString(R.string.txt_error_usuario),
                    Toast.LENGTH_LONG,
                    R.style.CustomErrorToast
                ).show()
                Timber.d("Error de autenticacion con usuario y contraseña")
                viewModel?.resetMutableLoginValues()
            }
        }
    }

    private fun setAuthenticatedMicrosoftErrorObserver() {
        viewModel?.authenticatedMicrosoftError?.observe(this) {
            if (it) {
                StyleableToast.makeText(
                    requireContext(),
                    resources.getString(R.string.txt_error_social),
                    Toast.LENGTH_LONG,
                    R.style.CustomErrorToast
                ).show()
                Timber.d("Error de autenticacion con cuenta Microsoft")
                viewModel?.resetMutableLoginValues()
            }
        }
    }

    private fun setAuthenticatedGoogleErrorObserver() {
        viewModel?.authenticatedGoogleError?.observe(this) {
            if (it) {
                StyleableToast.makeText(
                    requireContext(),
                    resources.getString(R.string.txt_error_social),
                    Toast.LENGTH_LONG,
                    R.style.CustomErrorToast
                ).show()
                Timber.d("Error de autenticacion con cuenta Google")
                viewModel?.resetMutableLoginValues()
                // Besides the toast, a Google failure signs the account out and revokes access, so
                // the next attempt starts without the previous grant.
                googleRevokeAccess()
            }
        }
    }

    private fun setupLoginGoogle() {
        gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.server_client_id_web))
            .requestEmail()
            .build()

        // Build a GoogleSignInClient with the options specified by gso.
        gsClient = GoogleSignIn.getClient(requireContext(), gso)
        // Signs out any cached account at setup, so a later tap on the Google button starts from a
        // signed-out client.
        gsClient.signOut()
    }

    private fun setupChangeEnterpriseOnClick() {
        binding.txtChangeEnterprise.setOnClickListener {
            Timber.d("click on changeEnterprise")
            view?.let {
                // The session is deleted before leaving for enterprise selection; the argument
                // true is passed through unchanged.
                viewModel?.deleteSession(true)
                it.findNavController().navigate(R.id.goEnterprise, null)
            }
        }
    }

    private fun setupLoginMethodsVisibility() {
        lifecycleScope.launch {
            // Comparing with true turns both a null model and an inactive method into false, so
            // the matching section is hidden.
            val showLoginPass = viewModel?.isLoginPassMethodActive() == true

            val showLoginGoogle = viewModel?.isLoginGoogleMethodActive() == true

            val showLoginMicrosoft = viewModel?.isLoginMicrosoftMethodActive() == true

            if (!showLoginPass) binding.lytLoginUserPass.visibility = View.GONE
            if (!showLoginMicrosoft) binding.loginSocialMicrosoft.visibility = View.GONE
            if (!showLoginGoogle) binding.loginSocialGoogle.visibility = View.GONE
            // The social container is hidden only when both social methods are off. For example,
            // Google off and Microsoft on hides only the Google button.
            if (!showLoginGoogle && !showLoginMicrosoft) binding.lytLoginSocial.visibility =
                View.GONE
        }
    }

    private fun setupWhistleblowingVisibility() {
        lifecycleScope.launch {
            // With a null model the channel is treated as disabled and its link is hidden.
            val isWhistleblowingEnabled = viewModel?.isWhistleblowingEnabled() ?: false

            if (!isWhistleblowingEnabled) binding.txtCanalDenuncias.visibility = View.GONE
        }
    }

    private fun setupWhistleblowingOnClick() {
        binding.txtCanalDenuncias.setOnClickListener {
            Timber.d("WhistleblowingOnClick")
            view?.let {
                it.findNavController().navigate(R.id.goWhistleblowing, null)
            }
        }
    }

    private fun setupPassRecoverOnClick() {
        binding.txtRecoverPass.setOnClickListener {
            Timber.d("PassRecoverOnClick")
            view?.let {
                it.findNavController().navigate(R.id.goPassRecover, null)
            }
        }
    }

    private fun setupLoginUserPasswordButton() {
        binding.btnLoginEntrar.setOnClickListener {
            // Only an explicit false aborts. A null model or an unset value lets the login go
            // ahead.
            if (sharedViewModel?.isConnected?.value == false) {
                StyleableToast.makeText(
                    requireContext(),
                    getString(R.string.error_no_connection),
                    Toast.LENGTH_LONG,
                    R.style.CustomErrorToast
                ).show()
                Timber.d("Login abortado: sin conexión a Internet")
                return@setOnClickListener
            }
            viewModel?.requestLoginUserPassword(binding.txtMail.text.toString(), binding.txtPassword.text.toString())
        }
    }

    private fun setupLoginGoogleButton() {
        binding.loginSocialGoogle.setOnClickListener {
            if (sharedViewModel?.isConnected?.value == false) {
                StyleableToast.makeText(
                    requireContext(),
                    getString(R.string.error_no_connection),
                    Toast.LENGTH_LONG,
                    R.style.CustomErrorToast
                ).show()
                Timber.d("Login Google abortado: sin conexión a Internet")
                return@setOnClickListener
            }
            Timber.d("Click on loginSocialGoogle")
            val signInIntent = gsClient.signInIntent
            // The result arrives in onActivityResult with GOOGLE_SIGN_IN as the request code.
            startActivityForResult(signInIntent, GOOGLE_SIGN_IN)
        }
    }

    private fun setupLoginMicrosoftButton() {
        binding.loginSocialMicrosoft.setOnClickListener {
            if (sharedViewModel?.isConnected?.value == false) {
                StyleableToast.makeText(
                    requireContext(),
                    getString(R.string.error_no_connection),
                    Toast.LENGTH_LONG,
                    R.style.CustomErrorToast
                ).show()
                Timber.d("Login Microsoft abortado: sin conexión a Internet")
                return@setOnClickListener
            }
            // The URI is opened as given, with ACTION_VIEW, so any app that handles such links can
            // show it.
            val uri = "https://login.microsoftonline.com/common/oauth2/v2.0/authorize?client_id=YOUR_MICROSOFT_CLIENT_ID&prompt=login&redirect_uri=msauth%3A%2F%2Fcom.almemex.pwa%2FPZbA29%252BYzXT6dPbHJHlU97D6AzQ%253D&response_type=code&scope=https%3A%2F%2Fgraph.microsoft.com%2Fuser.read+openid+email+offline_access"
            val microsoftIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            Timber.d("setupLoginMicrosoftAlternative uri %s", uri)
            // Started on the activity, so the result goes to the activity's onActivityResult and
            // not to this fragment's.
            requireActivity().startActivityForResult(microsoftIntent, MICROSOFT_SIGN_IN)
        }
    }

    private fun setEnterpriseName() {
        lifecycleScope.launch {
            // A null model or a null title leaves the enterprise name empty.
            binding.txtEnterpriseName.text = (viewModel?.getEnterpriseTitle() ?: "")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are ignored here, after the superclass call.
        if (requestCode == GOOGLE_SIGN_IN) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when the sign-in failed or was cancelled, which
                // skips the call to the model.
                val account = task.getResult(ApiException::class.java)!!
                Timber.d("IdToken received")
                viewModel?.requestLoginGoogle(account.idToken)
            } catch (e: ApiException) {
                // A failed Google sign-in is only logged; no toast is shown and the model is not
                // notified.
                Timber.d("Fail code: " + e.statusCode)
            }
        }
    }

    /**
     * Called from the Google error observer; signOut is issued before revokeAccess.
     */
    fun googleRevokeAccess() {
        gsClient.signOut()
        gsClient.revokeAccess()
    }

    private fun setUnverifiedEmailObserver() {
        // Handled like the other errors: a toast, a log entry, then a reset of the model's login
        // values.
        viewModel?.unverifiedEmail?.observe(this) {
            if (it) {
                StyleableToast.makeText(
                    requireContext(),
                    getString(R.string.error_unverified_email),
                    Toast.LENGTH_LONG,
                    R.style.CustomErrorToast
                ).show()
                Timber.d("Login fallido: email no verificado")
                viewModel?.resetMutableLoginValues()
            }
        }
    }

}
