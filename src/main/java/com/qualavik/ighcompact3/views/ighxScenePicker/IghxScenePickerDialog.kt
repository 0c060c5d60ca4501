/*
 * Lets the user set, for each button of an IGHX unit (left, right and up to four numbered ones),
 * whether it runs the default action, an exchange scene or a scenario, and which operation it
 * uses. The unit is found again from props stored in the arguments, and a view model built for
 * that unit holds the choices and the LiveData lists the dialog shows. Radio clicks and list picks
 * pass each choice to the view model and enable Apply. Apply starts the button's progress
 * animation and closes the dialog once the view model's applyChanges callback runs. The calls run
 * in this order: onViewCreated wires the listeners and lists, onActivityCreated subscribes to the
 * view model, and onResume sizes the window.
 */
package com.qualavik.ighcompact3.views.ighxScenePicker

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.home.IGHX
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.hexToString
import com.qualavik.ighcompact3.managers.setBoth
import com.qualavik.ighcompact3.databinding.IghxSceneDialogBinding

/**
 * The empty primary constructor lets the fragment manager build the dialog again, so everything
 * the dialog needs must come from arguments.
 */
class IghxScenePickerDialog() : DialogFragment() {
    // The unit's props go into arguments, so a dialog the system builds again finds its unit.
    constructor(unit: IGHX) : this() { arguments = bundleOf("unitProps" to unit.unitProps) }
    /**
     * Lazy, so the arguments are read on first use, after they were set. It throws if the
     * arguments or the "unitProps" key are missing, or if the unit found is not an IGHX.
     */
    private val unit by lazy { HomeManager.getUnitForUnitProps(requireArguments().getString("unitProps")!!) as IGHX }
    /**
     * The view model is scoped to this fragment, so it outlives a rebuilt view. The factory and
     * its unit are only used when no view model exists yet.
     */
    private val viewModel: IghxSceneViewModel by lazy{
        ViewModelProvider(this, IghxSceneViewModelFactory(unit)).get(IghxSceneViewModel::class.java)
    }

    /**
     * Each access binds again to the current view, so binding is only usable between onCreateView
     * and the view's destruction.
     */
    private val binding get() = IghxSceneDialogBinding.bind(requireView())

    /**
     * Tint that marks Apply as enabled.
     */
    private val blueColor = Color.rgb(0x00, 0x89, 0xff)

    /**
     * A pick in the left list is passed to the view model as the Left button's operation and makes
     * Apply usable.
     */
    private val leftAdapter = IghxSceneAdapter {
        viewModel.selectedOperation(IghxButton.Left, it)
        activateApplyButton()
    }

    private val rightAdapter = IghxSceneAdapter {
        viewModel.selectedOperation(IghxButton.Right, it)
        activateApplyButton()
    }

    /**
     * The order B1..B4 sets the indexes: adapters[i] serves lst(i+1)Operation and the view model's
     * buttonItems[i].
     */
    private val adapters = listOf(IghxButton.B1, IghxButton.B2, IghxButton.B3, IghxButton.B4).map{ button ->
        IghxSceneAdapter {
            viewModel.selectedOperation(button, it)
            activateApplyButton()
        }
    }

    /**
     * Enables Apply and tints it blue. It looks the button up through the view, so it needs the
     * view to exist.
     */
    private fun activateApplyButton(){
        requireView().findViewById<CircularProgressButton>(R.id.btnApply).isEnabled = true
        ViewCompat.setBackgroundTintList(requireView().findViewById<CircularProgressButton>(R.id.btnApply),
            ColorStateList.valueOf(blueColor))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.ighx_scene_dialog, container)

    }

    /**
     * Shows only the panel that belongs to the clicked header button and hides the rest. An
     * unknown view maps to null, so then all panels are hidden.
     */
    private fun showView(v: View){
        val selected = when(v){
            binding.btn1 -> binding.view1
            binding.btn2 -> binding.view2
            binding.btn3 -> binding.view3
            binding.btn4 -> binding.view4
            binding.btnLeft -> binding.viewLeft
            binding.btnRight -> binding.viewRight
            else -> null
        }
        listOf(binding.viewLeft, binding.viewRight, binding.view1, binding.view2, binding.view3, binding.view4).forEach{
            // view4 stays hidden unless the unit has exactly four switches. For example, with
            // totalSwitches 3, a click on btn4 leaves every panel hidden.
            it.visibility = if (it == selected && !(it == binding.view4 && unit.totalSwitches != 4)) View.VISIBLE else View.GONE
        }
    }

    /**
     * Reads which left radio is checked and reports that category to the view model. Apply is
     * already enabled before the check, even when no radio is checked and the method returns early
     * without calling the view model.
     */
    private fun leftSelected(v: View){
        activateApplyButton()
        viewModel.selectedCategory(IghxButton.Left, when {
            binding.radioLeftDef.isChecked -> {
                // The Default branch also gives Apply a drawable background, which replaces the
                // background set a moment before.
                binding.btnApply.isEnabled = true
                binding.btnApply.setBackgroundResource(R.drawable.corner_blue)
                IghxCategory.Default
            }
            binding.radioLeftExchange.isChecked -> IghxCategory.Exchange
            binding.radioLeftScenario.isChecked -> IghxCategory.Scenario
            else -> return
        })
    }

    /**
     * Does the same for the right button's radio group.
     */
    private fun rightSelected(v: View){
        activateApplyButton()
        viewModel.selectedCategory(IghxButton.Right, when {
            binding.radioRightDef.isChecked -> {
                binding.btnApply.isEnabled = true
                binding.btnApply.setBackgroundResource(R.drawable.corner_blue)
                IghxCategory.Default
            }
            binding.radioRightExchange.isChecked -> IghxCategory.Exchange
            binding.radioRightScenario.isChecked -> IghxCategory.Scenario
            else -> return
        })
    }

    /**
     * Does the same for button 1's radio group. radio2Selected to radio4Selected follow the
     * pattern for buttons 2 to 4.
     */
    private fun radio1Selected(v: View){
        activateApplyButton()
        viewModel.selectedCategory(IghxButton.B1, when {
            binding.radio1Def.isChecked -> {
                binding.btnApply.isEnabled = true
                binding.btnApply.setBackgroundResource(R.drawable.corner_blue)
                IghxCategory.Default
            }
            binding.radio1Ex.isChecked -> IghxCategory.Exchange
            binding.radio1Scene.isChecked -> IghxCategory.Scenario
            else -> return
        })
    }

    private fun radio2Selected(v: View){
        activateApplyButton()
        viewModel.selectedCategory(IghxButton.B2, when {
            binding.radio2Def.isChecked -> {
                binding.btnApply.isEnabled = true
                binding.btnApply.setBackgroundResource(R.drawable.corner_blue)
                IghxCategory.Default
            }
            binding.radio2Ex.isChecked -> IghxCategory.Exchange
            binding.radio2Scene.isChecked -> IghxCategory.Scenario
            else -> return
        })
    }

    private fun radio3Selected(v: View){
        activateApplyButton()
        viewModel.selectedCategory(IghxButton.B3, when {
            binding.radio3Def.isChecked -> {
                binding.btnApply.isEnabled = true
                binding.btnApply.setBackgroundResource(R.drawable.corner_blue)
                IghxCategory.Default
            }
            binding.radio3Ex.isChecked -> IghxCategory.Exchange
            binding.radio3Scene.isChecked -> IghxCategory.Scenario
            else -> return
        })
    }

    private fun radio4Selected(v: View){
        activateApplyButton()
        viewModel.selectedCategory(IghxButton.B4, when {
            binding.radio4Def.isChecked -> {
                binding.btnApply.isEnabled = true
                binding.btnApply.setBackgroundResource(R.drawable.corner_blue)
                IghxCategory.Default
            }
            binding.radio4Ex.isChecked -> IghxCategory.Exchange
            binding.radio4Scene.isChecked -> IghxCategory.Scenario
            else -> return
        })
    }

    // Names starting with "_" or ";" mark exchange scenes
    private fun radioForOffset(unit: IGHX): RadioButton? = when(unit.offset){
        // The offset picks the radio group: offsets 0 to 3 map to groups 1 to 4. A null
        // scenarioName checks Default. A name with one of the prefixes checks Exchange, and any
        // other name checks Scene. For example, offset 1 with name "_x" gives radio2Ex. Any other
        // offset gives null.
        0 -> when(unit.scenarioName){
            null -> binding.radio1Def
            else -> if (unit.scenarioName?.let { it.startsWith("_") || it.startsWith(";") } == true) binding.radio1Ex else binding.radio1Scene
        }
        1 -> when(unit.scenarioName){
            null -> binding.radio2Def
            else -> if (unit.scenarioName?.let { it.startsWith("_") || it.startsWith(";") } == true) binding.radio2Ex else binding.radio2Scene
        }
        2 -> when(unit.scenarioName){
            null -> binding.radio3Def
            else -> if (unit.scenarioName?.let { it.startsWith("_") || it.startsWith(";") } == true) binding.radio3Ex else binding.radio3Scene
        }
        3-> when(unit.scenarioName){
            null -> binding.radio4Def
            else -> if (unit.scenarioName?.let { it.startsWith("_") || it.startsWith(";") } == true) binding.radio4Ex else binding.radio4Scene
        }
        else -> null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Apply stays disabled until the user makes a choice through a radio or a list.
        binding.btnApply.isEnabled = false
        binding.btn1.setOnClickListener(this::showView)
        binding.btn2.setOnClickListener(this::showView)
        binding.btn3.setOnClickListener(this::showView)
        binding.btn4.setOnClickListener(this::showView)
        binding.btnLeft.setOnClickListener(this::showView)
        binding.btnRight.setOnClickListener(this::showView)
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        // The dialog closes only when the view model calls back from applyChanges, so the progress
        // animation runs until then.
        binding.btnApply.setOnClickListener {
            binding.btnApply.startAnimation()
            viewModel.applyChanges{
                dismiss()
            }
        }
        // Each radio of a group shares one handler, which reads the group's checked state rather
        // than the clicked view.
        binding.radio1Def.setOnClickListener(::radio1Selected)
        binding.radio1Ex.setOnClickListener(::radio1Selected)
        binding.radio1Scene.setOnClickListener(::radio1Selected)

        binding.radio2Def.setOnClickListener(::radio2Selected)
        binding.radio2Ex.setOnClickListener(::radio2Selected)
        binding.radio2Scene.setOnClickListener(::radio2Selected)

        binding.radio3Def.setOnClickListener(::radio3Selected)
        binding.radio3Ex.setOnClickListener(::radio3Selected)
        binding.radio3Scene.setOnClickListener(::radio3Selected)

        binding.radio4Def.setOnClickListener(::radio4Selected)
        binding.radio4Ex.setOnClickListener(::radio4Selected)
        binding.radio4Scene.setOnClickListener(::radio4Selected)

        binding.radioLeftDef.setOnClickListener(::leftSelected)
        binding.radioLeftExchange.setOnClickListener(::leftSelected)
        binding.radioLeftScenario.setOnClickListener(::leftSelected)

        binding.radioRightDef.setOnClickListener(::rightSelected)
        binding.radioRightExchange.setOnClickListener(::rightSelected)
        binding.radioRightScenario.setOnClickListener(::rightSelected)
        // Checks a radio for each family unit, chosen by that unit's offset and scenario name.
        // Units outside offsets 0 to 3 give null and are skipped. The observers in subscribe may
        // later set these groups again from view model data.
        unit.getFamily().map(this::radioForOffset).forEach{ radio ->
            radio?.isChecked = true
        }
        // Without a context the lists are not set up. Each list gets the adapter for the same
        // button.
        context?.let {
            binding.lstLeftOperation.setBoth(leftAdapter, it)
            binding.lstRightOperation.setBoth(rightAdapter, it)
            binding.lst1Operation.setBoth(adapters[0], it)
            binding.lst2Operation.setBoth(adapters[1], it)
            binding.lst3Operation.setBoth(adapters[2], it)
            binding.lst4Operation.setBoth(adapters[3], it)
        }
    }

    /**
     * Runs after onViewCreated, so viewLifecycleOwner is available for the observers.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        subscribe()
    }

    /**
     * Any index other than 0, 1 or 3 gives lst3. That covers 2, and also any index out of range.
     */
    private fun listForIndex(index: Int) = when(index){
        0 -> binding.lst1Operation
        1 -> binding.lst2Operation
        3 -> binding.lst4Operation
        else -> binding.lst3Operation
    }

    @SuppressLint("SetTextI18n")
    private fun subscribe(){
        viewModel.leftItems.observe(viewLifecycleOwner){
            leftAdapter.submitList(it)
            // A list with no items is hidden rather than shown empty.
            binding.lstLeftOperation.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }

        viewModel.rightItems.observe(viewLifecycleOwner){
            rightAdapter.submitList(it)
            binding.lstRightOperation.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }

        // adapters holds four entries, so buttonItems is read with at most four.
        viewModel.buttonItems.forEachIndexed { i, item ->
            item.observe(viewLifecycleOwner){
                adapters[i].submitList(it)
                listForIndex(i).visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            }
        }

        // Indexes 0 and 1 are read directly, so buttonButtons must have at least two entries.
        // Indexes 2 and 3 are optional through getOrNull.
        viewModel.buttonButtons[0].observe(viewLifecycleOwner){ scene ->
            if (scene == null) {
                binding.radio1Def.isChecked = true
            } else {
                // The scene name is decoded before the same prefix test that radioForOffset uses.
                // A null scene means the button uses its default action.
                val str = scene.name.hexToString()
                if (str.startsWith("_") || str.startsWith(";"))
                    binding.radio1Ex.isChecked = true
                else binding.radio1Scene.isChecked = true
            }
            // The label shows the scene's displayName, or the default text when no scene is set.
            binding.btn1.text = IGHApplication.instance.getString(R.string.button1, scene?.displayName ?: IGHApplication.instance.getString(R.string.defaultString))
        }

        viewModel.buttonButtons[1].observe(viewLifecycleOwner){ scene ->
            if(scene == null) {
                binding.radio2Def.isChecked = true
            }
            else {
                val str = scene.name.hexToString()
                if (str.startsWith("_") || str.startsWith(";"))
                    binding.radio2Ex.isChecked = true
                else binding.radio2Scene.isChecked = true
            }
            binding.btn2.text = IGHApplication.instance.getString(R.string.button2, scene?.displayName ?: IGHApplication.instance.getString(R.string.defaultString))
        }

        viewModel.buttonButtons.getOrNull(2)?.observe(viewLifecycleOwner) { scene ->
            if(scene == null) {
                binding.radio3Def.isChecked = true
            }
            else {
                val str = scene.name.hexToString()
                if (str.startsWith("_") || str.startsWith(";"))
                    binding.radio3Ex.isChecked = true
                else binding.radio3Scene.isChecked = true
            }
            binding.btn3.text = IGHApplication.instance.getString(R.string.button3, scene?.displayName ?: IGHApplication.instance.getString(R.string.defaultString))
        }

        // Hides the controls the unit lacks. With three entries, button 4 and its panel are
        // hidden. With two, button 3, its panel and the right button with its panel are hidden as
        // well.
        if (viewModel.buttonButtons.size < 4) {
            binding.btn4.visibility = View.GONE
            binding.view4.visibility = View.GONE
            if (viewModel.buttonButtons.size < 3) {
                binding.btn3.visibility = View.GONE
                binding.view3.visibility = View.GONE
                binding.btnRight.visibility = View.GONE
                binding.viewRight.visibility = View.GONE
            }
        }

        viewModel.buttonButtons.getOrNull(3)?.observe(viewLifecycleOwner) { scene ->
            if(scene == null){
                binding.radio4Def.isChecked = true
            }
            else {
                val str = scene.name.hexToString()
                if (str.startsWith("_") || str.startsWith(";"))
                    binding.radio4Ex.isChecked = true
                else binding.radio4Scene.isChecked = true
            }
            binding.btn4.text = IGHApplication.instance.getString(R.string.button4, scene?.displayName ?: IGHApplication.instance.getString(R.string.defaultString))
        }

        // Same pattern for the left button's scene, which sets its radio group and label.
        viewModel.leftButton.observe(viewLifecycleOwner){ scene ->
            if (scene == null) {
                binding.radioLeftDef.isChecked = true
            } else {
                val str = scene.name.hexToString()
                if (str.startsWith("_") || str.startsWith(";"))
                    binding.radioLeftExchange.isChecked = true
                else binding.radioLeftScenario.isChecked = true
            }
            binding.btnLeft.text = IGHApplication.instance.getString(R.string.leftButton, scene?.displayName ?: IGHApplication.instance.getString(R.string.defaultString))
        }

        // Same pattern for the right button's scene.
        viewModel.rightButton.observe(viewLifecycleOwner){ scene ->
            if(scene == null) {
                binding.radioRightDef.isChecked = true
            }
            else {
                val str = scene.name.hexToString()
                if (str.startsWith("_") || str.startsWith(";"))
                    binding.radioRightExchange.isChecked = true
                else binding.radioRightScenario.isChecked = true
            }
            binding.btnRight.text = IGHApplication.instance.getString(R.string.rightButton, scene?.displayName ?: IGHApplication.instance.getString(R.string.defaultString))
        }
    }

    override fun onResume() {
        super.onResume()
        // Throws if the dialog or its window is missing, which onResume does not expect.
        val window = dialog!!.window!!
        val size = Point()
        val display = window.windowManager.defaultDisplay
        display.getSize(size)
        // The size is worked out again on every resume: 90% of the display width and 75% of its
        // height. For example, a 1080x1920 display gives 972x1440.
        window.setLayout((size.x * 0.9).toInt(), (size.y * 0.75).toInt())
        window.setGravity(Gravity.CENTER)
    }
}
