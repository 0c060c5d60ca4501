/*
 * Lets the user pick the DNS name to connect with, either from the list ClientManager keeps or
 * from the text field. The list holds no copy of its own: the item count, the row text and the
 * click handling all read ClientManager.getDnsList() when they run. So after
 * ClientManager.deleteDns, a single notifyDataSetChanged is enough to redraw it. Both ways of
 * choosing end in returnDns, which sets the result and closes the screen.
 */
package com.qualavik.ighcompact3

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.databinding.ActivityDnsBinding
import com.qualavik.ighcompact3.managers.ClientManager

/**
 * Saved DNS names to log in with. Tapping one, or typing a name and accepting it, returns it as
 * the extra "dns"; a long press offers to delete the saved entry.
 */
class DnsActivity : BaseActivity<ActivityDnsBinding>() {

    private val adapter = DnsAdapter()

    override fun inflate(layoutInflater: LayoutInflater): ActivityDnsBinding =
        ActivityDnsBinding.inflate(layoutInflater)

    override fun create(savedInstanceState: Bundle?) {
        // content_dns is included without an id, so its views are looked up directly.
        val lstDNS = findViewById<RecyclerView>(R.id.lstDNS)
        lstDNS.layoutManager = LinearLayoutManager(this)
        lstDNS.adapter = adapter

        val txtDNS = findViewById<EditText>(R.id.txtDNS)
        // Starts from the stored "dns" setting, with "" passed as the fallback.
        txtDNS.setText(ClientManager.getItem("dns", ""))
        findViewById<ImageView>(R.id.btnAccept).setOnClickListener {
            val dns = txtDNS.text.toString().trim()
            // The input is trimmed first, so blank or space-only text leaves the button doing
            // nothing, and " a.b " comes back as "a.b".
            if (dns.isNotEmpty()) returnDns(dns)
        }
    }

    override fun subscribe() {}

    private fun returnDns(dns: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra("dns", dns))
        // setResult runs before finish so the caller receives RESULT_OK together with the extra.
        finish()
    }

    private fun askDelete(dns: String) {
        AlertDialog.Builder(this)
            .setTitle(dns)
            .setPositiveButton(R.string.delete) { _, _ ->
                ClientManager.deleteDns(dns)
                adapter.notifyDataSetChanged()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private inner class DnsAdapter : RecyclerView.Adapter<DnsAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        )

        // Read live, so a deletion shows on the next refresh.
        override fun getItemCount() = ClientManager.getDnsList().size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.label.text = ClientManager.getDnsList()[position].name
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val label: TextView = view.findViewById(android.R.id.text1)

            init {
                view.setOnClickListener {
                    // adapterPosition is -1 while the row's position is unknown, for instance
                    // during a refresh, and getOrNull turns that or any stale index into no
                    // action.
                    ClientManager.getDnsList().getOrNull(adapterPosition)?.let { returnDns(it.name) }
                }
                view.setOnLongClickListener {
                    ClientManager.getDnsList().getOrNull(adapterPosition)?.let { askDelete(it.name) }
                    // Returning true consumes the long press, so the row's click listener does not
                    // also return the name.
                    true
                }
            }
        }
    }
}
