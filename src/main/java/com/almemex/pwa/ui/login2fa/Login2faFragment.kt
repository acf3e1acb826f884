/*
 * Runs the two-factor verification screen. It binds Login2faViewModel to the layout, copies the
 * user and 2FA values from the fragment arguments into it, and reacts to its LiveData. The verify
 * button and a resend link embedded in the body text call into the view model. Loading, error,
 * resend and verification results come back through observers. On verification success it reads
 * the stored token, builds a URL from it and navigates to the main screen.
 */
package com.almemex.pwa.ui.login2fa

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.almemex.pwa.R
import com.almemex.pwa.databinding.FragmentLogin2faBinding
import com.almemex.pwa.repository.TokenRepository
import com.almemex.pwa.utils.Environments
import io.github.muddz.styleabletoast.StyleableToast

class Login2faFragment : Fragment() {

    private lateinit var binding: FragmentLogin2faBinding
    private lateinit var viewModel: Login2faViewModel


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentLogin2faBinding.inflate(inflater,container,false)
        // Scoped to this fragment, so the instance and the values copied into it survive
        // configuration changes.
        viewModel = ViewModelProvider(this).get(Login2faViewModel::class.java)

        binding.viewModel = viewModel
        // Binding updates follow the view lifecycle, not the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 1. Setup UI Actions
        setupVerifyButton()
        setupResendClickableText()

        // 2. Extract fragment arguments into ViewModel
        extractArgumentsToViewModel()

        // 3. Observe ViewModel State
        observeViewModel()
    }

    private fun setupVerifyButton() {
        binding.btnVerify2FA.setOnClickListener {
            viewModel.verify2FACode()
        }
    }

    private fun setupResendClickableText() {
        val resendText = getString(R.string.two_factor_resend_button)
        val fullText = getString(R.string.two_factor_body, resendText)
        val spannableString = SpannableString(fullText)
        // The body string must contain resendText, which is passed to it as a format argument.
        // Otherwise indexOf gives -1 and setSpan rejects the negative start. Example: resendText
        // of length 7 found at index 30 gives a span from 30 to 37.
        val startIndex = fullText.indexOf(resendText)
        val endIndex = startIndex + resendText.length

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                viewModel.resend2FACode()
            }

            // Draws the link as bold black text with no underline, so it reads as emphasised text
            // rather than a default link.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                // Force color to black
                ds.color = ContextCompat.getColor(requireContext(), android.R.color.black)
                ds.typeface = Typeface.DEFAULT_BOLD
            }
        }

        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.txtBody2FA.text = spannableString
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the press colour.
        binding.txtBody2FA.movementMethod = LinkMovementMethod.getInstance()
        binding.txtBody2FA.highlightColor = Color.TRANSPARENT
    }

    private fun extractArgumentsToViewModel() {
        val bundle = requireArguments()

        // Missing strings fall back to empty strings rather than null.
        viewModel.userId.value = bundle.getString("userId") ?: ""
        viewModel.companyId.value = bundle.getString("companyId") ?: ""
        viewModel.secret2FA.value = bundle.getString("secret2FA") ?: ""
        // getLong returns 0 when the key is absent.
        viewModel.timestamp2FA.value = bundle.getLong("timestamp2FA")
        viewModel.mail.value = bundle.getString("mail") ?: ""
    }

    private fun observeViewModel() {
        // Handle Loading State
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.btnVerify2FA.isEnabled = !isLoading
            // The verify button is disabled while loading, which blocks repeat taps.
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        // Handle Error Messages
        viewModel.errorMessage.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                // Null values are ignored. A non-null error is shown as a long toast, and
                // clearError is then called on the view model.
                showError(error)
                viewModel.clearError()
            }
        }

        // Handle Resend Success
        viewModel.resendSuccess.observe(viewLifecycleOwner) { success ->
            if (success == true) {
                // Only true shows the toast; null and false are ignored.
                showSuccess(getString(R.string.two_factor_success_resend))
            }
        }

        // Handle Final Verification Success
        viewModel.verificationSuccess.observe(viewLifecycleOwner) { success ->
            if (success == true) {
                val tokenRepository = TokenRepository()
                // A null raw token makes !! throw, so this path relies on a token being stored by
                // the time verification succeeds.
                val token = tokenRepository.getTokenRaw()!!
                val url = Environments.getUrlToken(token)

                // Uses the goMain action id with the same "url" key that
                // LoginFragmentDirections.GoMain puts in its Bundle.
                findNavController().navigate(
                    R.id.goMain,
                    bundleOf("url" to url)
                )
            }
        }
    }

    // --- HELPER UI METHODS ---
    private fun showError(message: String) {
        StyleableToast.makeText(requireContext(), message, Toast.LENGTH_LONG, R.style.CustomErrorToast).show()
    }

    private fun showSuccess(message: String) {
        StyleableToast.makeText(requireContext(), message, Toast.LENGTH_SHORT, R.style.CustomInfoGreenToast).show()
    }
}
