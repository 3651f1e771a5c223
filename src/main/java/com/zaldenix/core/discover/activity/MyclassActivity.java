package com.zaldenix.core.discover.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldenix.core.microclass.fragment.MobClassListFragment;
import com.zaldenix.lib.R;

public class MyclassActivity extends AppCompatActivity {

	private FragmentManager fragmentManager;
	private MobClassListFragment microClassListFragment; //微课列表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myclass);
		setList();
	}

	private void setList() {
		fragmentManager = getSupportFragmentManager();
		if(fragmentManager.findFragmentById(R.id.fragment) instanceof MobClassListFragment){
			microClassListFragment = (MobClassListFragment) fragmentManager.findFragmentById(R.id.fragment);
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// setList is called only from onCreate; a list fragment restored by the fragment manager
		// is reused, otherwise a new one is added into R.id.fragment.
		if(microClassListFragment == null){
			microClassListFragment = new MobClassListFragment();
			transaction.add(R.id.fragment,microClassListFragment);
		}else{
			transaction.show(microClassListFragment);
		}
		transaction.commit();
	}
}
