package com.lorrevel.zlvpn.base

import androidx.fragment.app.Fragment

/** A screen shown over the home and account screens; going back closes it. */
abstract class QMUIFragment : Fragment() {
    protected fun popBackStack() {
        parentFragmentManager.popBackStack()
    }
}
