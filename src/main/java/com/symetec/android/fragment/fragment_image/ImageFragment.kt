/*
 * Shows one image in a fragment. newInstance stores the path in the arguments bundle, and
 * onCreateView inflates the layout and has Glide load that path into its image view.
 */
package com.symetec.android.fragment.fragment_image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.symetec.android.databinding.FragmentImageBinding

/**
 * One page of ViewImageActivity: the image at a file path or URL.
 */
class ImageFragment : Fragment() {

    companion object {
        private const val PARAM_PATH = "PARAM_PATH"

        fun newInstance(path: String): ImageFragment {
            return ImageFragment().apply {
                // Arguments are restored when the system recreates the fragment, which a
                // constructor parameter would not be.
                arguments = Bundle().apply { putString(PARAM_PATH, path) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentImageBinding.inflate(inflater, container, false)
        Glide.with(this).load(requireArguments().getString(PARAM_PATH)).into(binding.imgView)
        return binding.root
    }
}
