/*
 * Empty fragment with a factory that returns a new instance.
 */
package com.rendalix.fragments.profile

import androidx.fragment.app.Fragment

class ProfileActivitiesFragment : Fragment() {

    companion object {
        fun newInstance() = ProfileActivitiesFragment()
    }
}
