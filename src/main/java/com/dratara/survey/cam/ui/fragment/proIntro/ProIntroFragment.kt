/*
 * Shows the Pro introduction screen, using the "pro is here" layout when BuildFlags.layoutVariant
 * selects it and the standard intro layout otherwise. Once the view exists it starts
 * observeProIntro on the IO dispatcher and observeProIntroView on the main dispatcher, both tied
 * to the view lifecycle. The details button moves on to the feature page; the back button, the
 * price button and the system back press all navigate up.
 */
package com.dratara.survey.cam.ui.fragment.proIntro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.dratara.survey.cam.ui.viewmodel.ProViewModel
import config.BuildFlags
import com.dratara.survey.cam.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProIntroFragment : Fragment() {

    val viewModel: ProViewModel by activityViewModels()

    companion object {
        const val initialValue = 0
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val fragment = when (BuildFlags.layoutVariant) {
            R.layout.fragment_pro_is_here -> R.layout.fragment_pro_is_here
            else -> R.layout.fragment_pro_intro
        }

        return inflater.inflate(
            fragment,
            container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cancelled together with the view, because it is tied to viewLifecycleOwner.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            observeProIntro()
        }

        view.findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            findNavController().navigateUp()
        }
        view.findViewById<Button>(R.id.pro_price_button).setOnClickListener {
            findNavController().navigateUp()
        }
        view.findViewById<Button>(R.id.pro_details_button).setOnClickListener {
            findNavController().navigate(R.id.action_introFragment_to_featureFragment)
        }


        // With no dispatcher given, this runs on the lifecycle scope's main dispatcher, where it
        // can touch the passed view.
        viewLifecycleOwner.lifecycleScope.launch {
            observeProIntroView(view)
        }

        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed; while active, back navigates up instead of doing the activity's default.
        activity?.onBackPressedDispatcher
            ?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().navigateUp()
                }
            })
    }
}
