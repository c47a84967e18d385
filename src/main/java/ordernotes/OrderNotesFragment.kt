/*
 * Shows a horizontally scrolling list of order notes given at creation and passes the tapped
 * note's text back to the fragment that targeted this one. newInstance stores the list in the
 * arguments under "notes", onCreate reads it back, and onViewCreated wires the OK button and the
 * list. A tap has an effect only when the target fragment is an OrderInfoFragment, whose
 * pickedNote receives the note text.
 */
package ordernotes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.OrderNoteAdapter
import app.checkout.OrderInfoFragment
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPButton
import com.brabebex.sodexo.plusapplication.model.OrderNote
import base.BaseFragment

class OrderNotesFragment : BaseFragment(), OrderNoteAdapter.OrderNoteClickListener {


    /**
     * Null until onCreate reads the arguments, and stays null if the fragment was built without
     * newInstance; in that case no adapter is attached.
     */
    private var notes: ArrayList<OrderNote>? = null

    companion object {
        fun newInstance(list: ArrayList<OrderNote>): OrderNotesFragment {

            val args = Bundle()

            // This key must match the one read in onCreate.
            args.putParcelableArrayList("notes", list)

            val fragment = OrderNotesFragment()
            fragment.arguments = args
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            notes = it.getParcelableArrayList("notes")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.brabebex.sodexo.R.layout.fragment_order_notes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupNotesList()
    }

    private fun setupNotesList() {
        requireView().findViewById<SPButton>(ViewIds.btnOkNoteList).setOnClickListener {
            activity?.onBackPressed()
        }

        requireView().findViewById<RecyclerView>(ViewIds.rvNotes)?.run {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            notes?.apply {
                // Inside apply, this is the notes list, and the fragment serves as both context
                // source and click listener; context!! throws if the fragment is detached.
                requireView().findViewById<RecyclerView>(ViewIds.rvNotes).adapter = OrderNoteAdapter(this, this@OrderNotesFragment.context!!, this@OrderNotesFragment)
            }
        }
    }

    override fun hideProgress() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Ignored when there is no target fragment or it is another type.
     */
    override fun onNoteSelected(note: OrderNote) {
        (targetFragment as? OrderInfoFragment)?.pickedNote = note.noteText
    }
}
