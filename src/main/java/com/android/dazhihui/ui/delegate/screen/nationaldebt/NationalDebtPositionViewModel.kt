/*
 * Holds two LiveData strings for the screen and fills them from one repository call when the
 * ViewModel is created. Until the call finishes, or when it returns null, both show "--".
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class NationalDebtPositionViewModel(private val repository: NationalDebtPositionRepository) : ViewModel() {
    private val _marketValue = MutableLiveData("--")
    val marketValue: LiveData<String> = _marketValue
    private val _yieldMaturity = MutableLiveData("--")
    val yieldMaturity: LiveData<String> = _yieldMaturity

    init {
        request22280()
    }

    fun request22280() {
        viewModelScope.launch {
            // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared.
            // Both values are then assigned on the main thread.
            val details = repository.request22280()
            _marketValue.value = details?.str6848 ?: "--"
            _yieldMaturity.value = details?.str6849 ?: "--"
        }
    }
}
