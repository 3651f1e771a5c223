/*
 * Shows a single TeacherFragment inside the teacher_empty layout's fragment container.
 */
package com.zaldenix.core.teacher.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldenix.core.teacher.fragment.TeacherFragment;
import com.zaldenix.lib.R;

public class TeacherActivity extends FragmentActivity {
    private TeacherFragment teacherFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_empty);
        FragmentManager fm = getSupportFragmentManager();
        teacherFragment = (TeacherFragment) fm.findFragmentById(R.id.fragment);
        // When the activity is recreated, the fragment manager has already restored the fragment,
        // so adding a new one would stack a duplicate.
        if (teacherFragment != null) {
            return;
        }
        teacherFragment = new TeacherFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragment, teacherFragment);
        // commit schedules the add, so the fragment is attached after onCreate returns.
        transaction.commit();
    }

}
