/*
 * Runs the project manager screen: a list of projects collected from ProjectManagerViewModel, a
 * text field for a new project name, confirm and delete buttons, and a toolbar. onCreateView
 * checks every required view and stores a binding that later methods read with !!, and
 * onDestroyView clears it. onViewCreated creates shared holders for two animators and a shown
 * flag. It passes them both to posted ProjectInsertRunnable instances and to
 * ProjectNameTextWatcher, and attaches listeners to the toolbar, buttons and text field. Each
 * onCreate also increments an open counter in the "surveycam" preferences, and navigateToCamera
 * moves on only while this screen is the current destination.
 */
package com.dratara.survey.cam.ui.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import callbacks.ProjectInsertRunnable

import com.dratara.survey.cam.R
import com.dratara.survey.cam.databinding.FragmentProjectManagerBinding
import com.dratara.survey.cam.ui.viewmodel.ProjectManagerViewModel

import dagger.hilt.android.AndroidEntryPoint

import handlers.ProjectEditorActionListener
import handlers.ProjectManagerCallbacks
import handlers.ProjectManagerClickListener
import handlers.ProjectNameTextWatcher

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import listeners.ProjectItemListener

import models.ProjectListItem

import observers.RecyclerViewObserver

import ui.ProhibitedCharFilter
import ui.ProjectListAdapter

@AndroidEntryPoint
class ProjectManagerFragment : Hilt_ProjectManagerFragment() {

    var binding: FragmentProjectManagerBinding? = null

    val viewModel: ProjectManagerViewModel by viewModels()

    /**
     * The launcher is a field initializer because result launchers must be registered before the
     * fragment is created. The toolbar's menu listener later uses a separate
     * ProjectManagerCallbacks instance.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            ProjectManagerCallbacks(this),
        )

    companion object {
        const val initialFlag = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Counts how often the project manager has been opened.
        val sharedPreferences =
            requireContext().getSharedPreferences("surveycam", Context.MODE_PRIVATE)
        // A missing key reads as 0, so the first open stores 1 and each later onCreate adds one;
        // apply() writes the new value asynchronously.
        val counterProject =
            sharedPreferences.getLong("project_manager_fragment_open_counter", 0L) + 1
        sharedPreferences.edit().putLong("project_manager_fragment_open_counter", counterProject).apply()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_project_manager, container, false)
        val layout = view as LinearLayout
        // Each required view is checked on its own, and a missing one throws a
        // NullPointerException carrying its resource name, so a layout that drops or renames one
        // of these ids fails at inflation rather than later.
        val id = R.id.project_empty_list
        val projectEmptyList = ViewBindings.findChildViewById<TextView>(view, id)
        if (projectEmptyList == null) {
            val missingId = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val id2 = R.id.project_manager_confirm_btn
        val projectManagerConfirmBtn = ViewBindings.findChildViewById<ImageButton>(view, id2)
        if (projectManagerConfirmBtn == null) {
            val missingId = view.resources.getResourceName(id2)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val id3 = R.id.project_manager_delete
        val projectManagerDelete = ViewBindings.findChildViewById<ImageButton>(view, id3)
        if (projectManagerDelete == null) {
            val missingId = view.resources.getResourceName(id3)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val id4 = R.id.project_manager_project_insert
        val projectManagerProjectInsert = ViewBindings.findChildViewById<EditText>(view, id4)
        if (projectManagerProjectInsert == null) {
            val missingId = view.resources.getResourceName(id4)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val id5 = R.id.project_manager_toolbar
        val projectManagerToolbar = ViewBindings.findChildViewById<Toolbar>(view, id5)
        if (projectManagerToolbar == null) {
            val missingId = view.resources.getResourceName(id5)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val id6 = R.id.project_recycler_view
        val projectRecyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id6)
        if (projectRecyclerView == null) {
            val missingId = view.resources.getResourceName(id6)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val id7 = R.id.project_recycler_view_container
        val projectRecyclerViewContainer = ViewBindings.findChildViewById<RelativeLayout>(view, id7)
        if (projectRecyclerViewContainer != null) {
            // The binding is built and stored only when all seven views exist, and then the root
            // is returned.
            val viewBinding = FragmentProjectManagerBinding(
                layout,
                layout,
                projectEmptyList,
                projectManagerConfirmBtn,
                projectManagerDelete,
                projectManagerProjectInsert,
                projectManagerToolbar,
                projectRecyclerView,
                projectRecyclerViewContainer,
            )
            binding = viewBinding
            val root = viewBinding.rootView as LinearLayout
            return root
        }
        val missingId = view.resources.getResourceName(id7)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Setting portrait in onStart reapplies the lock each time the screen becomes visible
        // again.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    var fadeOutAnimator: ValueAnimator? = null

    var fadeInAnimator: ValueAnimator? = null

    var animating = false

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
        }

        // The same three objects are passed both to the posted runnables and to the text watcher
        // below, so all of them share this state: the animators that fade the confirm and clear
        // buttons in and out, and whether the buttons show.
        val valueAnimator = Ref.ObjectRef<ValueAnimator>()
        val valueAnimator2 = Ref.ObjectRef<ValueAnimator>()
        // Ref.ObjectRef starts with a null element, so buttonsShown holds null until something
        // writes it.
        val buttonsShown = Ref.ObjectRef<Boolean>()

        // post queues each runnable on the main thread, so it runs after onViewCreated returns
        // rather than during it. The first runnable gets the buttonsShown holder and true, the
        // second no holder and false.
        binding!!.projectManagerProjectInsert.post(ProjectInsertRunnable(valueAnimator, this, buttonsShown, true))

        binding!!.projectManagerProjectInsert.post(ProjectInsertRunnable(valueAnimator2, this, null, false))

        val inputFilter = ProhibitedCharFilter(requireContext())
        // Assigning the array replaces any filters already on the field, including one from an XML
        // maxLength, and += then builds a new two-element array. Filters apply in array order, so
        // prohibited characters are dealt with before the max_length_project limit is checked.
        binding!!.projectManagerProjectInsert.filters = arrayOf<InputFilter>(inputFilter)
        binding!!.projectManagerProjectInsert.filters += InputFilter.LengthFilter(resources.getInteger(R.integer.max_length_project))

        val adapter = ProjectListAdapter(requireContext())
        adapter.listener = ProjectItemListener(this)
        val recyclerView = binding!!.projectRecyclerView
        adapter.registerAdapterDataObserver(RecyclerViewObserver(recyclerView))
        recyclerView.adapter = adapter
        // setHasFixedSize(true) tells RecyclerView that adapter changes do not alter its own size,
        // so it can skip a full relayout on each update.
        recyclerView.setHasFixedSize(true)
        // The list follows the view model's items while the view is started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each emission is cast to a list of ProjectListItem and replaces the adapter
            // contents. An emission of zero items makes project_empty_list visible, and any later
            // non-empty emission sets it back to GONE.
            viewModel.projectsState.collect { items ->
                adapter.setItems(items as List<ProjectListItem>)
                binding!!.projectEmptyList.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }
        }

        binding!!.projectManagerToolbar.setOnMenuItemClickListener(ProjectManagerCallbacks(this))

        // Navigation, delete and confirm clicks all go to ProjectManagerClickListener, told apart
        // by the numbers 0, 1 and 2.
        binding!!.projectManagerToolbar.setNavigationOnClickListener(ProjectManagerClickListener(this, 0))

        binding!!.projectManagerDelete.setOnClickListener(ProjectManagerClickListener(this, 1))

        binding!!.projectManagerConfirmBtn.setOnClickListener(ProjectManagerClickListener(this, 2))

        binding!!.projectManagerProjectInsert.setOnEditorActionListener(ProjectEditorActionListener(this))

        // The argument order differs from the runnables: here buttonsShown sits between the two
        // animator holders.
        binding!!.projectManagerProjectInsert.addTextChangedListener(
            ProjectNameTextWatcher(this, valueAnimator, buttonsShown, valueAnimator2),
        )
    }

    fun showWaitDialog() {
        val builder =
            AlertDialog.Builder(requireContext())
        // A non-cancelable dialog stays open when the user presses Back or touches outside it.
        builder.setCancelable(false)

        val inflater = LayoutInflater.from(requireContext())
        val dialogView = inflater.inflate(R.layout.dialog_wait, null)
        builder.setView(dialogView)

        builder.setTitle(R.string.please_wait)

        builder.setMessage(R.string.wait_one_minute)

        builder.create()

        val alertDialog = builder.show()
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            alertDialog.dismiss()
        }
    }

    fun navigateToCamera() {
        // Navigating only while this fragment is the current destination avoids the
        // IllegalArgumentException NavController throws for an action unknown from the current
        // destination, as on a second call once the camera is already showing.
        val destination = findNavController().currentDestination
        if (destination != null && destination.id == R.id.projectManagerFragment) {
            findNavController().navigate(R.id.action_projectManagerFragment_to_cameraFragment)
        }
    }

}
