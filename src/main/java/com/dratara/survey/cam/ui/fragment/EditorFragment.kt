/*
 * Runs the photo editing screen: it shows the captured photo, passes tool choices and touches to
 * the editing layout, and saves the result through the fragment's EditorViewModel. Tool buttons
 * set a view state, and followEditorState turns each state into a drawing mode on the layout and
 * forwards undo and reset commands. The save buttons save at once when the "set_default_directory"
 * preference is true. Otherwise they raise a SaveState request, whose confirm dialog stores that
 * preference and then saves. The view model's imageState reports the outcome, which may first need
 * MediaStore write consent. Binding is usable only between onCreateView and onDestroyView.
 */
package com.dratara.survey.cam.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.content.edit
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dratara.survey.cam.R
import com.dratara.survey.cam.databinding.FragmentEditorBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import drawing.DrawingMode
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.onEach
import viewmodel.EditorViewModel

class EditorFragment : Hilt_EditorFragment() {

    /**
     * Navigation arguments, read lazily from the fragment's arguments bundle on first access.
     */
    private val args: EditorFragmentArgs by navArgs()

    var dataSource: DataSource? = null

    private var _binding: FragmentEditorBinding? = null
    /**
     * Throws NullPointerException when read before onCreateView or after onDestroyView, so any
     * callback that can fire after the view is gone must not touch it.
     */
    val binding get() = _binding!!

    /**
     * Scoped to this fragment rather than the activity, so each EditorFragment instance gets its
     * own view model, built by this Hilt fragment's default factory.
     */
    val sharedViewModel: EditorViewModel by viewModels(
        factoryProducer = { defaultViewModelProviderFactory }
    )

    /**
     * Registered in a property initializer so registration happens while the fragment is being
     * created, as the Activity Result API requires; the callback receives the user's answer to the
     * write request built in requestWritePermission.
     */
    private val writeRequestLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // filterNotNull().take(1) waits for the first non-null item uri and then ends the
                // collection, so each granted request handles exactly one uri.
                sharedViewModel.itemUri.filterNotNull().take(1).onEach { uri ->
                    if (uri != null) {
                        when (it.resultCode) {
                            Activity.RESULT_OK -> {
                                // The uri is cleared before saving, so a later grant waits for a
                                // new non-null uri instead of acting on this one again.
                                sharedViewModel.setUri(null)
                                if (sharedViewModel.editedBitmap != null) {
                                    sharedViewModel.saveEditedPhoto()
                                }
                            }

                            else -> Unit
                        }
                    }
                }.launchIn(lifecycleScope)
            }
        }
    }

    // Asks the user for write access to media items this app does not own
    @RequiresApi(Build.VERSION_CODES.R)
    private fun requestWritePermission(uris: List<Uri>) {
        // createWriteRequest builds a PendingIntent for the system consent dialog; only its
        // IntentSender is needed to launch it through the activity result launcher.
        val intentSender =
            MediaStore.createWriteRequest(requireContext().contentResolver, uris).intentSender
        writeRequestLauncher.launch(IntentSenderRequest.Builder(intentSender).build())
    }

    /**
     * Clears text focus and hides suggestions so no text edit stays open while saving. It then
     * waits for STARTED and picks the uri to save: initMedia and saveBitmap write an edited bitmap
     * if there is one, otherwise the photo's external content uri is used. saveImage receives that
     * uri.
     */
    fun saveDefaultOrEditedImage() {
        binding.imageViewLayout.focusEditText(null)
        binding.imageViewLayout.disableSuggestions()
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val saveUri = if (sharedViewModel.editedBitmap != null) {
                sharedViewModel.initMedia(requireContext(), requireView())
                sharedViewModel.saveBitmap(requireContext())
            } else {
                sharedViewModel.getImageExternalContentUri(requireContext())
            }
            sharedViewModel.saveImage(requireContext(), saveUri)
        }
    }

    /**
     * Follows the same path as saveDefaultOrEditedImage; only the last step differs, calling
     * saveImageCopy instead of saveImage.
     */
    fun saveCopyOrEditedImage() {
        binding.imageViewLayout.focusEditText(null)
        binding.imageViewLayout.disableSuggestions()
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val saveUri = if (sharedViewModel.editedBitmap != null) {
                sharedViewModel.initMedia(requireContext(), requireView())
                sharedViewModel.saveBitmap(requireContext())
            } else {
                sharedViewModel.getImageExternalContentUri(requireContext())
            }
            sharedViewModel.saveImageCopy(requireContext(), saveUri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this fragment as the lifecycle owner makes the callback active only while the
        // fragment is at least STARTED and removes it when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back first leaves either text editing state for the initial state; only from any
                // other state does it leave the editor.
                when (sharedViewModel.findCurrentViewState()) {
                    is ViewState.EditTextFieldActive -> {
                        sharedViewModel.setViewState(ViewState.InitialViewState)
                        binding.imageViewLayout.disableSuggestions()
                    }

                    is ViewState.EditMeasureTextFieldActive -> {
                        sharedViewModel.setViewState(ViewState.InitialViewState)
                        binding.imageViewLayout.disableSuggestions()
                    }

                    else -> {
                        // No addToBackStack here, so the editor is replaced outright and back from
                        // the camera does not bring it back.
                        parentFragmentManager.beginTransaction()
                            .replace(
                                R.id.host_fragment,
                                CameraFragment::class.java,
                                null
                            )
                            .commit()
                    }
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentEditorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Lets the system choose the orientation again each time the editor starts.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Holds the "set_default_directory" flag that decides whether saving asks for confirmation
        // first.
        val saveSharedPreferences =
            requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)

        // Both Glide caches are skipped, so every load reads the current photo instead of a cached
        // decode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // SIZE_ORIGINAL decodes at full resolution rather than scaling down to the view size;
            // below Q Glide sizes the image to the target view.
            Glide.with(requireContext()).load(sharedViewModel.photo).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(binding.photo)
        } else {
            Glide.with(requireContext())
                .load(sharedViewModel.photo).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .into(binding.photo)
        }

        binding.arrowButton.setOnClickListener {
            sharedViewModel.setViewState(ViewState.InitialViewState)
            binding.imageViewLayout.disableSuggestions()
        }

        binding.backResetButton.setOnClickListener {
            // Resetting drops the edited photos, leaves undo mode and returns to the initial
            // state, in that order.
            sharedViewModel.deleteEditedPhotos()
            sharedViewModel.undoMode = false
            sharedViewModel.setViewState(ViewState.InitialViewState)
            binding.imageViewLayout.disableSuggestions()
        }

        binding.circleButton.setOnClickListener {
            sharedViewModel.setViewState(ViewState.CircleViewViewState)
        }

        binding.lineButton.setOnClickListener {
            sharedViewModel.setViewState(ViewState.LineViewState)
        }

        binding.measureButton.setOnClickListener {
            sharedViewModel.setViewState(ViewState.MeasureViewState)
        }

        binding.textButton.setOnClickListener {
            sharedViewModel.setViewState(ViewState.TextViewState)
        }

        binding.undoButton.setOnClickListener {
            // undoMode is set before undo() so the view model already sees undo mode while
            // undoing.
            sharedViewModel.undoMode = true
            sharedViewModel.undo()
        }

        // A stored true value saves at once. A missing key or false disables every button and
        // raises SaveRequest; the saveState collector turns that into a confirm dialog. The
        // buttons are enabled again by that dialog's cancel or by a Failed image state.
        binding.saveButton.setOnClickListener {
            if (saveSharedPreferences.contains("set_default_directory")) {
                if (saveSharedPreferences.getBoolean("set_default_directory", false)) {
                    saveDefaultOrEditedImage()
                } else {
                    binding.root.disableAllButtons()
                    sharedViewModel.setSaveState(SaveState.SaveRequest)
                }
            } else {
                binding.root.disableAllButtons()
                sharedViewModel.setSaveState(SaveState.SaveRequest)
            }
        }

        // Same choice as the save button, but it ends in saveCopyOrEditedImage or SaveCopyRequest.
        binding.saveCopyButton.setOnClickListener {
            if (saveSharedPreferences.contains("set_default_directory")) {
                if (saveSharedPreferences.getBoolean("set_default_directory", false)) {
                    saveCopyOrEditedImage()
                } else {
                    binding.root.disableAllButtons()
                    sharedViewModel.setSaveState(SaveState.SaveCopyRequest)
                }
            } else {
                binding.root.disableAllButtons()
                sharedViewModel.setSaveState(SaveState.SaveCopyRequest)
            }
        }

        binding.settingsButton.setOnClickListener {
            // Added to the back stack, unlike the camera transaction, so back from settings
            // returns to this editor.
            parentFragmentManager.beginTransaction()
                .replace(R.id.host_fragment,
                    EditorSettingsFragment::class.java,
                    null
                )
                .addToBackStack(null)
                .commit()
        }

        binding.root.setOnTouchListener { _, event ->
            val viewState = sharedViewModel.findCurrentViewState()
            val editorActive = sharedViewModel.findCurrentEditorState()?.editorAction
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // On a press, suggestions are hidden in the initial state, in the select state
                    // while an edit action is active, or whenever a view action is active.
                    if (((editorActive is EditorAction.EditAction && viewState is ViewState.SelectViewState) || (viewState is ViewState.InitialViewState))
                        || (editorActive is EditorAction.ViewAction)
                    ) {
                        binding.imageViewLayout.disableSuggestions()
                    }
                }

                else -> Unit
            }
            val x = event.x
            val y = event.y
            // Every touch action, not just the press, is passed to the layout with its
            // coordinates.
            binding.imageViewLayout.touchProcess(x, y, event.action)
            // Returning false leaves the event unconsumed, so the root's normal touch handling
            // still runs.
            false
        }

        // Measured sizes are zero before the first layout pass, so the size is read from a layout
        // callback.
        binding.imageViewLayout.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on the first call, so the size is recorded once; a 1080 by 1920
                    // layout gives ScreenSize(1080, 1920).
                    binding.imageViewLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    sharedViewModel.bitmapSize.value = ScreenSize(
                        binding.imageViewLayout.measuredWidth,
                        binding.imageViewLayout.measuredHeight
                    )
                }
            }
        )

        followEditorState()

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // flowWithLifecycle stops collecting below STARTED and resubscribes when the view
            // starts again.
            sharedViewModel.imageState.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect {
                when (it) {
                    is Success -> {
                        if (it.bitmap != null) {
                            // Each result of writing the bitmap picks the next step: a consent
                            // request, a successful save, or a failure.
                            sharedViewModel.provideBitmapOutput(
                                it.bitmap
                            ).onEach { result ->
                                when (result) {
                                    is Result.RequestPermission -> {
                                        // The consent dialog exists only on Android R and later;
                                        // below R a permission request is left unanswered here.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                            requestWritePermission(listOf(result.uri))
                                        }
                                    }

                                    is Result.Success -> {
                                        // A successful write clears the edited bitmap and posts
                                        // Failed with no exception, which the Failed branch shows
                                        // as the saved toast.
                                        sharedViewModel.setEditedBitmap(null)
                                        sharedViewModel.updateImageState(Failed())
                                    }

                                    is Result.Failure -> {
                                        // Carries the exception into Failed so the Failed branch
                                        // shows the error dialog.
                                        sharedViewModel.updateImageState(Failed(result.e))
                                    }
                                }
                            }.collect()
                        }
                    }

                    is Failed -> {
                        // The save has ended: the buttons its request disabled work again.
                        binding.root.enableAllButtons()
                        // A non-null exception with non-empty text shows the error dialog, and the
                        // non-null dialog stops the elvis. A null exception, as after
                        // Result.Success, yields null and falls through to the saved toast.
                        it.exception?.toString()?.takeIf { exception ->
                            exception.isNotEmpty()
                        }
                            ?.let { info ->
                                MaterialAlertDialogBuilder(requireContext())
                                    .setTitle(getString(R.string.info))
                                    .setMessage(getString(R.string.multiple_save_error))
                                    .setPositiveButton(getString(R.string.accept)) { dialog, _ ->
                                        sharedViewModel.setEditedBitmap(null)
                                        // Posting Failed with no exception re-enters the Failed
                                        // branch, so accepting the error dialog ends with the
                                        // saved toast.
                                        sharedViewModel.updateImageState(Failed())
                                        dialog.dismiss()
                                    }
                                    .show()
                            }
                            ?:Toast.makeText(
                                requireContext(),
                                getString(R.string.photo_saved),
                                Toast.LENGTH_LONG
                            ).show()
                    }

                    IdleState -> Unit
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            sharedViewModel.saveState.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect {
                when (it) {
                    is SaveState.SaveCopyRequest -> {
                        MaterialAlertDialogBuilder(requireContext())
                            .setTitle(getString(R.string.save_image))
                            .setPositiveButton(getString(R.string.accept)) { dialog, _ ->
                                val saveSharedPreferences = requireContext().getSharedPreferences(
                                    "surveycam", Context.MODE_PRIVATE
                                )
                                // commit = true writes synchronously, so the flag is stored before
                                // the save starts and the next tap skips this dialog.
                                saveSharedPreferences.edit(commit = true) {
                                    putBoolean("set_default_directory", true)
                                }
                                // The save runs in its own coroutine, so the state returns to
                                // IdleState without waiting for it to finish.
                                saveCopyOrEditedImage()
                                sharedViewModel.setSaveState(SaveState.IdleState)
                                dialog.dismiss()
                            }
                            .setNeutralButton(getString(R.string.cancel_button_title)) { dialog, _ ->
                                dialog.dismiss()
                                // Cancel undoes the button disabling done by the tap that raised
                                // this request.
                                binding.root.enableAllButtons()
                                sharedViewModel.setSaveState(SaveState.IdleState)
                            }
                            .show()
                    }

                    is SaveState.SaveRequest -> {
                        // Same dialog as SaveCopyRequest, but accepting saves through
                        // saveDefaultOrEditedImage.
                        MaterialAlertDialogBuilder(requireContext())
                            .setTitle(getString(R.string.save_image))
                            .setPositiveButton(getString(R.string.accept)) { dialog, _ ->
                                val saveSharedPreferences =
                                    requireContext().getSharedPreferences(
                                        "surveycam", Context.MODE_PRIVATE
                                    )
                                saveSharedPreferences.edit(commit = true) {
                                    putBoolean("set_default_directory", true)
                                }
                                saveDefaultOrEditedImage()
                                sharedViewModel.setSaveState(SaveState.IdleState)
                                dialog.dismiss()
                            }
                            .setNeutralButton(getString(R.string.cancel_button_title)) { dialog, _ ->
                                dialog.dismiss()
                                binding.root.enableAllButtons()
                                sharedViewModel.setSaveState(SaveState.IdleState)
                            }
                            .show()
                    }

                    else -> Unit
                }
            }
        }
    }

    /** The tool chosen, and the undo and reset requests, go on to the editing area. */
    private fun followEditorState() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            sharedViewModel.viewState.collect {
                // DrawingMode.of maps each view state to the layout's mode, so the layout's mode
                // always follows the latest state.
                binding.imageViewLayout.drawingMode = DrawingMode.of(it)
                // A tap in text mode reaches the editing area through a layer that takes it
                if (DrawingMode.of(it) == DrawingMode.TEXT) binding.imageViewLayout.addDrawingView()
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // UNDO undoes on the layout and RESET removes all of its edits.
            sharedViewModel.editCommands.collect {
                when (it) {
                    EditorViewModel.EditCommand.UNDO -> binding.imageViewLayout.undo()
                    EditorViewModel.EditCommand.RESET -> binding.imageViewLayout.removeAllEdits()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here so the destroyed view
        // hierarchy is not held.
        _binding = null
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
