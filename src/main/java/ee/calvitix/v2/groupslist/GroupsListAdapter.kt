/*
 * Binds each account to a card that shows its name and reports taps to a listener. The holder
 * decides between the two callbacks: accounts with a subscription problem produce onError with
 * their problem text, and otherwise onCompanyClicked fires only when the account has a non-null
 * id.
 */
package ee.calvitix.v2.groupslist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ee.calvitix.R
import ee.calvitix.v2.model.response.LoginResponse

class GroupsListAdapter(
        var items: List<LoginResponse.Account>,
        private val itemClickListener: ViewHolder.GroupListClickImpl
) : RecyclerView.Adapter<GroupsListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.groups_cardview, parent, false)
        return ViewHolder(view, itemClickListener)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(items[position])
    }

    class ViewHolder(itemView: View, private val clickListener: GroupListClickImpl) : RecyclerView.ViewHolder(itemView) {

        private val tvCompanyName: TextView = itemView.findViewById(R.id.tv_company_name)

        fun bindItem(group: LoginResponse.Account) {
            // A null name shows as an empty card title rather than "null".
            tvCompanyName.text = group.name ?: ""

            // A new listener is set on each bind, so a recycled view always acts on its current
            // account.
            itemView.setOnClickListener {
                if (group.isProblemWithCompany()) {
                    clickListener.onError(group.subscriptionProblemString)
                } else {
                    // An account without an id ignores the tap silently.
                    group.id?.also {
                        clickListener.onCompanyClicked(group)
                    }
                }
            }
        }

        interface GroupListClickImpl {
            fun onCompanyClicked(group: LoginResponse.Account)
            fun onError(errorString: String)
        }
    }
}
