/*
 * Lets the user choose a travel tool from a grid and a cost-sharing option from a list, then
 * returns both indexes as the "tools" and "charge" extras with RESULT_OK. The charge list always
 * holds two fixed entries. A third entry is present only while tool 0, the airplane, is selected.
 * The tool grid's click handler adds or removes that third entry, and it resets the charge
 * selection when the selection would point past the end of the list.
 */
package com.pellelor.quyue.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pellelor.quyue.adapter.Travel_chargeAdapter;
import com.pellelor.quyue.adapter.Travel_toolsAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Data_travel_charge;
import com.pellelor.quyue.bean.Data_travel_tools;
import com.pellelor.yuemo.R;

import java.util.ArrayList;
import java.util.List;

public class ActivtiyTravel_mode extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private ImageView back;
	private ImageView ok;
	private GridView travel_tool;
	private ListView travel_charge;
	private List<Data_travel_tools> tList;
	private List<Data_travel_charge> cList;
	private Travel_toolsAdapter tAdapter;
	private Travel_chargeAdapter cAdapter;
	/**
	 * Index of the selected tool in tList, starting at 0 once initData runs.
	 */
	public int selectPosition = -1;
	/**
	 * Index of the selected charge entry in cList, kept below cList.size() by the tool click
	 * handler.
	 */
	public int select = -1;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_travel_mode;
	}

	@Override
	protected void initView() {
		mContext = this;
		
		back = (ImageView) findViewById(R.id.back);
		ok = (ImageView) findViewById(R.id.ok);
		travel_tool = (GridView) findViewById(R.id.travel_tool);
		travel_charge = (ListView) findViewById(R.id.travel_charge);
	}

	@Override
	protected void initData() {
		// The adapters are created inside initTools and initCharge, so these calls must come
		// before the changState calls below.
		initTools();
		initCharge();
		
		tAdapter.changState(0);
		selectPosition = 0;
		cAdapter.changState(0);
		select = 0;
		
		// Tool 0 is selected by default, so the airplane-only third charge entry is added at
		// start.
		Data_travel_charge data_chargeTwo = new Data_travel_charge();
		data_chargeTwo.setCharge("来回机票我承担");
		cList.add(data_chargeTwo);
		cAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	private void initTools() {
		tList = new ArrayList<Data_travel_tools>();
		Data_travel_tools data_airplane = new Data_travel_tools("往返双飞", R.drawable.airplane);
		tList.add(data_airplane);
		Data_travel_tools data_train = new Data_travel_tools("动车高铁", R.drawable.train);
		tList.add(data_train);
		Data_travel_tools data_cruise = new Data_travel_tools("游轮", R.drawable.cruise);
		tList.add(data_cruise);
		Data_travel_tools data_car = new Data_travel_tools("自驾", R.drawable.car);
		tList.add(data_car);
		Data_travel_tools data_bus = new Data_travel_tools("大巴", R.drawable.bus);
		tList.add(data_bus);
		Data_travel_tools data_bike = new Data_travel_tools("骑行", R.drawable.bike);
		tList.add(data_bike);
		tAdapter = new Travel_toolsAdapter(mContext, tList);
		travel_tool.setAdapter(tAdapter);
		travel_tool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tAdapter.changState(position);
				selectPosition = position;
				// With three entries the extra one is present. Picking tool 0 again adds nothing,
				// so no duplicate appears. Trace: select 2, user taps tool 1, the last entry is
				// removed, size becomes 2, and 2 >= 2 resets the selection to 0.
				if (cList.size() >= 3) {
					if (selectPosition != 0) {
						cList.remove(cList.size() - 1);
						if (select >= cList.size()) {
							cAdapter.changState(0);
							select = 0;
						}
						cAdapter.notifyDataSetChanged();
					}
				} else {
					// With two entries, only tool 0 restores the third entry. Other tools leave
					// the list as it is.
					if (selectPosition == 0) {
						Data_travel_charge data_chargeTwo = new Data_travel_charge();
						data_chargeTwo.setCharge("来回机票我承担");
						cList.add(data_chargeTwo);
						cAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	private void initCharge() {
		cList = new ArrayList<Data_travel_charge>();
		Data_travel_charge data_chargeOne = new Data_travel_charge();
		data_chargeOne.setCharge("我承担全部");
		cList.add(data_chargeOne);
		Data_travel_charge data_chargeThree = new Data_travel_charge();
		data_chargeThree.setCharge("AA");
		cList.add(data_chargeThree);
		cAdapter = new Travel_chargeAdapter(mContext, cList);
		travel_charge.setAdapter(cAdapter);
		travel_charge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cAdapter.changState(position);
				select = position;
				cAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.ok:
			Intent intent = new Intent();
			// Both values are list positions, not labels; the caller must map them back to the
			// same order as tList and cList.
			intent.putExtra("tools", selectPosition);
			intent.putExtra("charge", select);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

}
