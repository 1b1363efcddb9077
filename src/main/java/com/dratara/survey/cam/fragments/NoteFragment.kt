/*
 * Builds a note screen by inflating the fragment's own layout, then adding a second layout into
 * that root and wiring its save and delete buttons to listeners that receive this fragment. Cached
 * views are dropped when the view is destroyed.
 */
package com.dratara.survey.cam.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import clickhandlers.NoteSaveListener
import com.dratara.survey.cam.R
import viewhandlers.NoteDeleteListener

class NoteFragment : Fragment() {

    companion object {
        const val ZERO = 0
    }

    val viewCache = mutableMapOf<Int, View>()
    lateinit var container: ConstraintLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_note, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast needs fragment_note's root to be a ConstraintLayout, or it throws
        // ClassCastException.
        container = view as ConstraintLayout

        // Passing a root attaches the inflated layout and returns that root, so the lookups below
        // search the whole container.
        val note = View.inflate(requireContext(), R.layout.camera_ui_container, container)
        note.findViewById<Button>(R.id.note_save_button).setOnClickListener(NoteSaveListener(this, 2))
        note.findViewById<Button>(R.id.note_delete_button).setOnClickListener(NoteDeleteListener(this, 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cache so no cached view outlives the destroyed hierarchy.
        viewCache.clear()
    }
}
