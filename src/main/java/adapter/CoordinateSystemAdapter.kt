package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapters.CoordinateSystemItem
import com.dratara.survey.cam.R
import types.LicenseType

/**
 * The Pro page's list of coordinate systems: each with its flag and name, those that come with Pro
 * marked "Pro" unless the user [isEligible] (has Pro); then a row that offers to suggest a missing
 * system by e-mail through [listener].
 */
class CoordinateSystemAdapter(
    private val items: List<CoordinateSystemItem>,
    private val listener: SendEmailListener,
    private val isEligible: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int =
        if (position < items.size) R.layout.item_pro_coordinate_system else R.layout.item_pro_send_email

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (position == items.size) {
            view.findViewById<Button>(R.id.send_email_button).setOnClickListener { listener.sendEmail() }
            return
        }
        val system = items[position].system
        view.findViewById<ImageView>(R.id.coordinate_system_icon).setImageResource(system.icon)
        view.findViewById<TextView>(R.id.coordinate_system_name).text = system.name
        view.findViewById<TextView>(R.id.coordinate_system_pro).visibility =
            if (system.type == LicenseType.PRO && !isEligible) View.VISIBLE else View.GONE
    }
}
