/*
 * Runs the enterprise-entry screen. The Continue button strips spaces from the typed name,
 * lowercases it and hands it to EnterpriseViewModel.requestEnterprise. Two observers added in
 * onCreate react to the view model's flags: a true enterpriseExists navigates to login, and a true
 * enterpriseExistsError shows an error toast and then clears the flag. The finder link navigates
 * to the search screen, and a debug environment switcher is attached over the root view.
 */
package com.almemex.pwa.ui.enterprise

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.almemex.pwa.R
import com.almemex.pwa.databinding.FragmentEnterpriseBinding
import com.almemex.pwa.utils.Environments
import com.almemex.pwa.utils.debug.environments.DebugEnvironmentFab
import io.github.muddz.styleabletoast.StyleableToast
import timber.log.Timber

class EnterpriseFragment : Fragment() {

    private lateinit var binding: FragmentEnterpriseBinding

    /**
     * Resolved on first access and then cached. If that access happens while no activity is
     * attached, it stays null and every viewModel?. call below does nothing.
     */
    private val viewModel: EnterpriseViewModel? by lazy {
        activity?.let {
            ViewModelProvider(this).get(EnterpriseViewModel::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered here with the fragment as owner, so each observer is added once per fragment
        // instance rather than again for each recreated view.
        setEnterpriseExistsObserver()
        setEnterpriseExistErrorObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_enterprise,
            container,
            false
        )

        binding.viewModel = viewModel

        // Lets the layout's binding expressions follow LiveData such as isRequestingEnterprise,
        // for as long as this view lives.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setContinueButton()
        setupEnterpriseFinderOnClick()
        setupDebugEnvironmentSwitcher()
    }

    private fun setContinueButton() {
        // The name sent is the sanitized form, so " Acme Co " is requested as "acmeco".
        binding.enterpriseButton.setOnClickListener {
            viewModel?.requestEnterprise(
                sanitizeEnterpriseText(binding.enterpriseText.text.toString())
            )
        }
    }

    private fun setEnterpriseExistsObserver() {
        // The flag starts as false, so the first delivery does nothing. Navigation is skipped when
        // there is no view to find a NavController from.
        viewModel?.enterpriseExists?.observe(this) {
            if (it) {
                Timber.d("setEnterpriseExistsObserver goLogin it = %s", it)
                view?.let { fragmentView -> Navigation.findNavController(fragmentView)
                    .navigate(R.id.goLogin) }
            }
        }
    }

    private fun setEnterpriseExistErrorObserver() {
        viewModel?.enterpriseExistsError?.observe(this) {
            if (it) {
                val message = resources.getString(R.string.txt_error_empresa)
                StyleableToast.makeText(
                    requireContext(),
                    message,
                    Toast.LENGTH_LONG,
                    R.style.CustomErrorToast
                ).show()

                Timber.d(
                    "La empresa %s no existe",
                    sanitizeEnterpriseText(binding.enterpriseText.text.toString())
                )
                // Clearing the flag keeps the toast from reappearing when LiveData redelivers its
                // latest value, such as when the fragment becomes active again.
                viewModel?.setEnterpriseExistsErrorValue(false)
            }
        }
    }

    private fun setupEnterpriseFinderOnClick() {
        binding.txtEnterpriseFinder.setOnClickListener {
            Timber.d("click on find enterprise")
            view?.let { Navigation.findNavController(it).navigate(R.id.goFinder, null) }
        }
    }

    /**
     * Removes only plain spaces, not tabs or other whitespace, then lowercases; for example "Mi
     * Empresa" becomes "miempresa".
     */
    private fun sanitizeEnterpriseText(txtEnterprise: String): String {
        return txtEnterprise.replace(" ", "").lowercase()
    }

    private fun setupDebugEnvironmentSwitcher() {
        // Offers every Environments.Type value, and the callback stores the chosen one in
        // preferences.
        DebugEnvironmentFab
            .attachTo(
                this,
                binding.root as ViewGroup,
                Environments.Type.values().toList(),
                { env -> Environments.setEnvironmentOnPrefs(env) },
                viewModel?.userRepository,
                false
            )
    }
}
