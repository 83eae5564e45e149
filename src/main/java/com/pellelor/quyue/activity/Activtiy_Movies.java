/*
 * Shows a list of movies. initData starts a background thread that waits two seconds, fetches the
 * movies through Util.getDetailsMovies and builds the adapter off the UI thread. The adapter is
 * then handed to the list view through post. The back button closes the screen.
 */
package com.pellelor.quyue.activity;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.pellelor.quyue.adapter.MoviesAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Data_Movies;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.RefreshListView;
import com.pellelor.yuemo.R;

import java.util.ArrayList;
import java.util.List;

public class Activtiy_Movies extends BaseActivity implements View.OnClickListener{

	private Context mContext;
	private ImageView back;
	private RefreshListView movie_list;
	private MoviesAdapter adapter;
	private List<Data_Movies> mList;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_movies;
	}

	@Override
	protected void initView() {
		mContext= this;
		back = (ImageView) findViewById(R.id.back);
		movie_list = (RefreshListView) findViewById(R.id.movie_list);
		
	}

	@Override
	protected void initData() {
		
		new Thread(new Runnable() {
			public void run() {
				SystemClock.sleep(2000);
				// This empty list is replaced at once by the list Util returns.
				mList = new ArrayList<Data_Movies>();
				mList = Util.getDetailsMovies();
				adapter = new MoviesAdapter(mContext, mList);
				// setAdapter must run on the UI thread, so it is posted to the list view instead
				// of being called from the worker thread.
				movie_list.post(new Runnable() {
					public void run() {
						movie_list.setAdapter(adapter);
					}
				});
			}
		}).start();
	
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

}
