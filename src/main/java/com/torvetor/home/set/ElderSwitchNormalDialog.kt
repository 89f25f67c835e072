/*
 * Full-screen dialog offering a switch back to the normal font. One button only dismisses. The
 * other stores the normal typeface through TypeFaceManager, which posts the change event, and then
 * dismisses. A lead view is shown or hidden and, outside one flag value, placed at margins the
 * caller gives. The setters only take effect when called before the view is created, because
 * initView reads the fields once.
 */
package com.torvetor.home.set

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.dazhihui.R
import com.android.dazhihui.ui.widget.BaseDialog
import com.android.dazhihui.util.DzhConstCustom

class ElderSwitchNormalDialog : BaseDialog() {
    /**
     * 0 equals View.VISIBLE, so unless the setters say otherwise the lead view shows at margins
     * 0,0.
     */
    private var leadVisibility = 0
    private var leadTop = 0
    private var leadLeft = 0
    private lateinit var layoutLead: ViewGroup
    private lateinit var tvDismiss: TextView
    private lateinit var tvSwitch: TextView

    fun setLeadLayoutVisibility(visibility: Int) {
        leadVisibility = visibility
    }

    fun setLeadPosition(top: Int, left: Int) {
        leadTop = top
        leadLeft = left
    }

    override fun inflateLayout(inflater: LayoutInflater): View {
        return if (DzhConstCustom.getFlag() == 8650) {
            inflater.inflate(R.layout.torvetor_dialog_home_elder_switch_jz, null)
        } else {
            inflater.inflate(R.layout.torvetor_dialog_home_elder_switch, null)
        }
    }

    override fun onStart() {
        super.onStart()
        // The window is stretched to fill the screen in onStart, once the dialog's window exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initListener()
    }

    private fun initListener() {
        tvDismiss.setOnClickListener { dismiss() }
        tvSwitch.setOnClickListener {
            TypeFaceManager.saveNormalTypeFace()
            dismiss()
        }
    }

    private fun initView(view: View) {
        layoutLead = view.findViewById(R.id.layoutLead)
        tvDismiss = view.findViewById(R.id.tvDismiss)
        tvSwitch = view.findViewById(R.id.tvSwitch)

        layoutLead.visibility = leadVisibility
        if (layoutLead.visibility == View.VISIBLE && DzhConstCustom.getFlag() != 8650) {
            // The cast requires layoutLead's parent in the non-jz layout to be a RelativeLayout;
            // with the jz layout the margins are left untouched.
            val lp = layoutLead.layoutParams as RelativeLayout.LayoutParams
            lp.topMargin = leadTop
            lp.leftMargin = leadLeft
            layoutLead.layoutParams = lp
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
