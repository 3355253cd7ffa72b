/*
 * Shows a verify screen whose texts come from toLanguage keys, with a back button and a button
 * that opens the device's mail app. The AuthenticationViewModel comes from activityViewModels, so
 * it is shared with the host activity and any other fragments that get it the same way, and back
 * is sent there. The binding is assigned in onCreateView and only read from onViewCreated onward,
 * so setup runs after inflation.
 */
package com.synera.authentication

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.synera.authentication.databinding.VerifyFragmentBinding

class VerifyFragment : Fragment() {

    private val authentication: AuthenticationViewModel by activityViewModels()

    private lateinit var binding: VerifyFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout {
        // Passing false leaves attaching the view to the fragment manager.
        binding = VerifyFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    private fun setupView() {
        setupBack()
        setupTitle()
        setupBody()
        setupButton()
    }

    private fun setupBack() {
        binding.back.setOnClickListener {
            authentication.back()
        }
    }

    private fun setupTitle() {
        binding.title.text = toLanguage("VERIFY_TITLE")
    }

    private fun setupBody() {
        binding.body.text = toLanguage("VERIFY_BODY")
    }

    private fun setupButton() {
        binding.verify.apply {
            text = toLanguage("VERIFY_VERIFY")
            setOnClickListener {
                // ACTION_MAIN with CATEGORY_APP_EMAIL opens the mail app's main screen, and
                // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                Intent(Intent.ACTION_MAIN).apply {
                    addCategory(Intent.CATEGORY_APP_EMAIL)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(this)
                }
            }
        }
    }

    companion object {
        /**
         * No arguments Bundle is set, since the fragment takes no parameters.
         */
        fun newInstance(): VerifyFragment = VerifyFragment()
    }

}
