package ru.dornevia.preferences.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the detail screens a preferences list opens, in the support fragment framework the
 * hosting activity uses.
 */
public class BaseFragment extends Fragment {

}
