/*
 * Shows a dialog listing every ModBusUnit in the home's rooms whose remoteType equals the given
 * type, and sends the same address-to-value map to the units the user picks through
 * DuplicateModbusViewModel. Three panels take turns being visible: viewStep1 holds the list,
 * viewStep2 shows while sending, and viewStepFailed appears when units failed. The view model's
 * callback returns the failures. An empty result dismisses the dialog; otherwise the failed names
 * are shown and Retry resends only those. failedUnits carries that result from Done to Retry.
 */
package com.qualavik.ighcompact3.views

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.CheckboxAdapter
import com.qualavik.ighcompact3.customObjects.StringIntPair
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit
import com.qualavik.ighcompact3.managers.HomeManager

class DuplicateModbusDialog() : DialogFragment() {
    // The values go into arguments, so a dialog the system builds again keeps them.
    constructor(type: Int, addresses: HashMap<Int,Int>, ighc: String) : this() { arguments = bundleOf("type" to type, "addresses" to addresses, "ighc" to ighc) }
    /**
     * Only units whose remoteType equals this value are listed.
     */
    val type by lazy { requireArguments().getInt("type") }
    @Suppress("UNCHECKED_CAST")
    val addresses by lazy { requireArguments().getSerializable("addresses") as HashMap<Int, Int> }
    private val ighc by lazy { requireArguments().getString("ighc")!! }

    /**
     * The adapter holds this same list, so refilling it and calling notifyDataSetChanged updates
     * the rows.
     */
    val items = ArrayList<StringIntPair>()
    val viewModel by lazy { ViewModelProvider(this).get(DuplicateModbusViewModel::class.java) }

    private val adapter: CheckboxAdapter = CheckboxAdapter(items)

    /**
     * Holds the last failures reported by the view model; Retry resends exactly these.
     */
    var failedUnits : List<Pair<String,Int>> = emptyList()


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.duplicate_dialog, container)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.btnDone).setOnClickListener {
            // Rows whose drawableId is 1 count as chosen; otherProps holds the slaveId text set
            // when the rows are built, and toInt throws if it is not numeric.
            val selected = items.filter { it.drawableId==1 }.map { Pair(it.lineText, it.otherProps.toInt()) }
            viewModel.transmitData(selected,addresses, ighc){
                failedUnits = it
                if(failedUnits.isNotEmpty()){
                    // Joins names with a trailing comma; for example, failures named Hall and
                    // Kitchen give "Hall,Kitchen,".
                    requireView().findViewById<TextView>(R.id.lblFailed).text = failedUnits.fold("") { acc, next -> "$acc${next.first}," }
                    requireView().findViewById<ConstraintLayout>(R.id.viewStepFailed).visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.viewStep2).visibility = View.GONE
                }
                else{
                    dismiss()
                }
            }
            // These run right after the send is launched and before the callback, so viewStep2
            // stays visible while units are written.
            requireView().findViewById<ConstraintLayout>(R.id.viewStep1).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.viewStep2).visibility = View.VISIBLE
        }

        requireView().findViewById<Button>(R.id.btnRetry).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.viewStep2).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.viewStepFailed).visibility = View.GONE
            // The callback hands back the view model's own list, which transmitData clears first;
            // copying it keeps the slaves being resent from being emptied.
            viewModel.transmitData(failedUnits.toMutableList().toList(),addresses,ighc){
                failedUnits = it
                if(failedUnits.isNotEmpty()){
                    requireView().findViewById<TextView>(R.id.lblFailed).text = failedUnits.fold("") { acc, next -> "$acc${next.first}," }
                    requireView().findViewById<ConstraintLayout>(R.id.viewStepFailed).visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.viewStep2).visibility = View.GONE
                }
                else{
                    dismiss()
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<RecyclerView>(R.id.lstUnits).adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.lstUnits).layoutManager = LinearLayoutManager(context)

        // Clearing first keeps a rebuilt view from listing the same units twice.
        items.clear()
        HomeManager.home.rooms.forEach { room ->
            ArrayList(room.units.map { it.unit }).filterIsInstance<ModBusUnit>().filter { it.remoteType==type }.map {
                StringIntPair(1,it.nameWithRoom,"${it.slaveId}")
            }.apply {
                items.addAll(this)
            }
        }
        adapter.notifyDataSetChanged()

    }

    override fun onResume() {
        super.onResume()
        val window = dialog!!.window
        val displayRectangle = Point()
        window!!.windowManager.defaultDisplay.getSize(displayRectangle)
        // Sizes the dialog to 90% of display width and 75% of height; for example, 1080x1920 gives
        // 972x1440.
        window.setLayout((displayRectangle.x * 0.9).toInt(), (displayRectangle.y *0.75).toInt())
        window.setGravity(Gravity.CENTER)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Whatever text is posted to step appears in lblName, the label on the sending panel.
        viewModel.step.observe(this, {
            requireView().findViewById<TextView>(R.id.lblName).text = it
        })
    }
}
