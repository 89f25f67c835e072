/*
 * Wraps one DzhTypeFace so a type face change travels as an event.
 */
package com.torvetor.event

import com.android.dazhihui.ui.screen.DzhTypeFace

data class TypeFaceEvent(var typeFace: DzhTypeFace)
