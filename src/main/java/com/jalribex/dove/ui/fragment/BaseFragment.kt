package com.jalribex.dove.ui.fragment

import android.support.v4.app.Fragment
import android.view.View

/**
 * Open so fragments can extend it; adds requireView() over Fragment.
 */
open class BaseFragment:Fragment(){
    /**
     * The fragment's view; only valid between onCreateView and onDestroyView.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
}
