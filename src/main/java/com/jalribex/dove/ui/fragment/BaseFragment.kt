package com.jalribex.dove.ui.fragment

import android.support.v4.app.Fragment

/**
 * Open so fragments can extend it; adds nothing over Fragment.
 */
open class BaseFragment:Fragment(){
}
