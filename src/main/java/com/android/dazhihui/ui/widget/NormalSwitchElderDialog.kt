/*
 * Shows a dialog that offers to switch to the elder typeface. The switch button saves that
 * typeface through TypeFaceManager and then closes the dialog, while the other button only closes
 * it. Views are looked up in onViewCreated before the listeners attach.
 */
package com.android.dazhihui.ui.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.android.dazhihui.R
import com.torvetor.home.set.TypeFaceManager

class NormalSwitchElderDialog : BaseDialog() {
    private lateinit var tvSwitch: TextView
    private lateinit var tvNotSwitch: TextView

    private fun initListener() {
        tvNotSwitch.setOnClickListener {
            dismiss()
        }
        tvSwitch.setOnClickListener {
            TypeFaceManager.saveElderTypeFace()
            dismiss()
        }
    }

    private fun initView(view: View) {
        tvSwitch = view.findViewById(R.id.tvSwitch)
        tvNotSwitch = view.findViewById(R.id.tvNotSwitch)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before initListener, because the listeners read lateinit fields that throw
        // if they are not yet assigned.
        initView(view)
        initListener()
    }

    override fun inflateLayout(inflater: LayoutInflater): View {
        // With a null root, the layout's root attributes are not resolved against any parent.
        return inflater.inflate(R.layout.torvetor_dialog_home_set_elder_switch, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
