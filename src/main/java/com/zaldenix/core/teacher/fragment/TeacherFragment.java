package com.zaldenix.core.teacher.fragment;

import androidx.fragment.app.Fragment;

/**
 * The teacher tab's content, hosted by TeacherActivity.
 */
public class TeacherFragment extends Fragment {
}
