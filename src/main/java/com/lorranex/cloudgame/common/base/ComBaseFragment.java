package com.lorranex.cloudgame.common.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the SDK's fragments.
 */
public class ComBaseFragment extends Fragment {
}
