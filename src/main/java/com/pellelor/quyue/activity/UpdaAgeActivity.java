/*
 * Lets the user pick a birth date on three wheels and shows the resulting age and zodiac sign,
 * then hands both back to the caller on save. initData fills the two text views from the launching
 * intent's "age" and "zodiac" extras and adds the picker built by getDataPick, which seeds the
 * wheels from the "BORN" preferences. Whenever any wheel stops scrolling, one shared listener does
 * four things: it resizes the day wheel for the chosen month, builds a yyyy-MM-dd string, picks
 * the sign from a month and day cutoff table, and recomputes the age with calculateDatePoor. Save
 * returns the displayed texts, and back finishes without setting a result.
 */
package com.pellelor.quyue.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.yuemo.R;
import com.qy.timeselector.NumericWheelAdapter;
import com.qy.timeselector.OnWheelScrollListener;
import com.qy.timeselector.WheelView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UpdaAgeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_uaa_back;
    private TextView tv_uaa_save;
    private TextView tv_uaa_age;
    private TextView constellation;
    private SharedPreferences sp;
    private LinearLayout ll;

    /**
     * Starting date fields; getDataPick overwrites all three from preferences, and mYear is the
     * fallback when no "years" value is stored.
     */
    private int mYear = 1996;
    private int mMonth = 0;
    private int mDay = 1;
    private LayoutInflater inflater = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_age;
    }

    @Override
    protected void initView() {
        iv_uaa_back = (ImageView) findViewById(R.id.iv_uaa_back);
        tv_uaa_save = (TextView) findViewById(R.id.tv_uaa_save);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        constellation = (TextView) findViewById(R.id.tv_uaa_constellation);
        tv_uaa_age = (TextView) findViewById(R.id.tv_uaa_age);
        ll = (LinearLayout) findViewById(R.id.ll);
    }

    @Override
    protected void initData() {
        sp = getSharedPreferences("BORN", MODE_PRIVATE);
        // The launching intent must carry an extras bundle, since getExtras() is dereferenced
        // directly here and on the next line.
        tv_uaa_age.setText(getIntent().getExtras().getString("age"));
        constellation.setText(getIntent().getExtras().getString("zodiac"));
        // getDataPick inflates with the inflater assigned in initView, so initView has to have run
        // before this.
        ll.addView(getDataPick());
    }

    @Override
    protected void initEvents() {
        iv_uaa_back.setOnClickListener(this);
        tv_uaa_save.setOnClickListener(this);
    }

    /** 日期选择 **/
    private View getDataPick() {

        sp = getSharedPreferences("BORN", MODE_PRIVATE);
        // Stored month and day are 1-based, because they become wheel indices by subtracting 1
        // below; missing values default to January 1 of mYear.
        int years = sp.getInt("years", mYear);
        int Month = sp.getInt("month", 1);
        int Day = sp.getInt("day", 1);

        this.mYear = years;
        this.mMonth = Month;
        this.mDay = Day;


        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        int year = mYear;
        Log.i("TAG", "curYear=" + year);
        int month = mMonth;
        int day = mDay;

        View view = inflater.inflate(R.layout.wheel_date_picker, null);

        year1 = (WheelView) view.findViewById(R.id.year);
        // Wheel index i stands for year 1950 + i, up to the current year, so a stored 1996 becomes
        // item 46.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(1950, curYear);
        year1.setAdapter(numericWheelAdapter1);
        year1.setLabel("年");
        year1.setCyclic(true);
        year1.addScrollingListener(scrollListener);

        month1 = (WheelView) view.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12, "%02d");
        month1.setAdapter(numericWheelAdapter2);
        month1.setLabel("月");
        month1.setCyclic(true);
        month1.addScrollingListener(scrollListener);

        day1 = (WheelView) view.findViewById(R.id.day);
        // The day wheel needs an adapter sized for the stored year and month before setCurrentItem
        // is called on it below.
        initDay(year, month);
        day1.setLabel("日");
        day1.setCyclic(true);
        day1.addScrollingListener(scrollListener);

        // Converts the stored date to wheel indices; for example, month 3 and day 15 become items
        // 2 and 14.
        year1.setCurrentItem(year - 1950);
        month1.setCurrentItem(month - 1);
        day1.setCurrentItem(day - 1);
        return view;
    }

    /**
     * Assigned in getDataPick and read by scrollListener, so the listener depends on the picker
     * having been built.
     */
    private WheelView year1, month1, day1;

    /**
     * One listener is registered on all three wheels and ignores which wheel fired, recomputing
     * everything from the three current items.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
        }

        public void onScrollingFinished(WheelView wheel) {
            int n_year = year1.getCurrentItem() + 1950;// 年
            int n_month = month1.getCurrentItem() + 1;// 月
            int n_day = day1.getCurrentItem() + 1;

            // Rebuilds the day wheel for the newly chosen month, so moving to February of a year
            // not divisible by four leaves 28 entries.
            initDay(n_year, n_month);

            // Month and day are zero-padded to two digits, so month 2 and day 5 become "02" and
            // "05"; the yyyy-MM-dd parser in calculateDatePoor and the fixed substring offsets
            // below both rely on this width.
            String birthday = new StringBuilder().append(year1.getCurrentItem() + 1950).append("-").append((month1.getCurrentItem() + 1) < 10 ? "0" + (month1.getCurrentItem() + 1) : (month1.getCurrentItem() + 1))
                    .append("-").append(day1.getCurrentItem() + 1 < 10 ? "0" + (day1.getCurrentItem() + 1) : (day1.getCurrentItem() + 1)).toString();
            Log.i("TAG", "birthday=" + birthday);

            String str = new StringBuilder().append(year1.getCurrentItem() + 1950).append("-").append((month1.getCurrentItem() + 1) < 10 ? "0" + (month1.getCurrentItem() + 1) : (month1.getCurrentItem() + 1))
                    .append("-").append(day1.getCurrentItem() + 1 < 10 ? "0" + (day1.getCurrentItem() + 1) : (day1.getCurrentItem() + 1)).toString();

            // With the padded layout, characters 5 to 7 are always the month and characters 8 to
            // 10 are always the day.
            String xz_month = str.substring(5, 7);
            int a = Integer.valueOf(xz_month);
            String xz_day = str.substring(8, 10);
            int b = Integer.valueOf(xz_day);
            // Each month has a cutoff day; a day below it shows the first name and any later day
            // shows the second. For example, month 3 with day 21 is not below 21, so the second
            // name is used. These are the same cutoffs as the static constellation method below,
            // which this listener does not call.
            switch (a) {
                case 1:
                    if (b > 19) {
                        constellation.setText("水瓶座");
                    } else {
                        constellation.setText("魔蝎座");
                    }
                    break;
                case 2:
                    if (b < 19) {
                        constellation.setText("水瓶座");
                    } else {
                        constellation.setText("双鱼座");
                    }
                    break;
                case 3:
                    if (b < 21) {
                        constellation.setText("双鱼座");
                    } else {
                        constellation.setText("白羊座");
                    }
                    break;
                case 4:
                    if (b < 20) {
                        constellation.setText("白羊座");
                    } else {
                        constellation.setText("金牛座");
                    }
                    break;
                case 5:
                    if (b < 21) {
                        constellation.setText("金牛座");
                    } else {
                        constellation.setText("双子座");
                    }
                    break;
                case 6:
                    if (b < 22) {
                        constellation.setText("双子座");
                    } else {
                        constellation.setText("巨蟹座");
                    }
                    break;
                case 7:
                    if (b < 23) {
                        constellation.setText("巨蟹座");
                    } else {
                        constellation.setText("狮子座");
                    }
                    break;
                case 8:
                    if (b < 23) {
                        constellation.setText("狮子座");
                    } else {
                        constellation.setText("处女座");
                    }
                    break;
                case 9:
                    if (b < 23) {
                        constellation.setText("处女座");
                    } else {
                        constellation.setText("天枰座");
                    }
                    break;
                case 10:
                    if (b < 23) {
                        constellation.setText("天枰座");
                    } else {
                        constellation.setText("天蝎座");
                    }
                    break;
                case 11:
                    if (b < 21) {
                        constellation.setText("天蝎座");
                    } else {
                        constellation.setText("射手座");
                    }
                    break;
                case 12:
                    if (b < 21) {
                        constellation.setText("射手座");
                    } else {
                        constellation.setText("魔蝎座");
                    }
                    break;
            }
            Log.i("TAG", "month=" + xz_month);
            Log.i("TAG", "day=" + xz_day);
            // The age text is recomputed from the same padded date string on every scroll stop.
            tv_uaa_age.setText(calculateDatePoor(birthday));
            Log.i("TAG", calculateDatePoor(birthday));
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_uaa_back:
                finish();
                break;
            case R.id.tv_uaa_save:
                Intent intent = new Intent();
                intent.putExtra("age", tv_uaa_age.getText().toString());
                intent.putExtra("zodiac", constellation.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    /**
     * Returns the number of days in a month for the day wheel. Any year divisible by four is
     * treated as a leap year, so February has 29 days in 1996 and 28 in 1999.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            // Months 4, 6, 9 and 11, and any value outside 1 to 12, get 30 days.
            default:
                day = 30;
                break;
        }
        return day;
    }

    private void initDay(int arg1, int arg2) {
        // Swaps in a fresh adapter listing 1 to N as two-digit numbers, where N is the day count
        // for that year and month.
        day1.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d"));
    }


    /**
     * 通过生日计算年龄
     */
    public static final String calculateDatePoor(String birthday) {
        // Returns whole years from the given yyyy-MM-dd birthday to today as a decimal string. It
        // returns "0" for an empty input, for a birthday after today, and when parsing fails.
        try {
            if (TextUtils.isEmpty(birthday)) {
                return "0";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date parse = sdf.parse(birthday);
            Date parse1;

            parse1 = sdf.parse(birthday);
            Date parse2;
            // Today is formatted and parsed back so that both dates sit at midnight and a same-day
            // birthday compares equal rather than later.
            parse2 = sdf.parse(sdf.format(new Date()));
            if (parse1.getTime() > parse2.getTime()) {
                return "0";
            }
            long time = parse2.getTime() - parse1.getTime();
            // 得到两个日期相差的天数
            long diff = time / (1000 * 60 * 60 * 24) + 1;

            // 换算成年数
            Calendar born = Calendar.getInstance();
            born.setTime(parse1);
            Calendar now = Calendar.getInstance();
            now.setTime(parse2);
            // The year difference is reduced by one when this year's birthday has not yet arrived.
            // For example, someone born on the 10th of month 5 and checked on the 9th of month 5
            // twenty-four years later gets 24 - 1 = 23.
            int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                    || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
                years--;
            }
            float b = (float) years;
            // The age counts whole calendar years completed, so it rises on the birthday itself.
            // It is formatted to two decimals and then truncated.
            DecimalFormat df = new DecimalFormat("0.00");
            String format = df.format(b);
            if (TextUtils.isEmpty(format)) {
                return "0";
            } else {
                Double aDouble = new Double(format);
                int i = aDouble.intValue();
                return String.valueOf(i);
            }

        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return "0";
    }

    /**
     * Maps a 1-based month and a day to the sign name using the same cutoffs as the scroll
     * listener, and returns an empty string for any month outside 1 to 12.
     */
    public static String constellation(int month, int day) {
        if (month == 1) {
            if (day > 19) {
                return "水瓶座";
            } else {
                return "魔蝎座";
            }
        }
        if (month == 2) {
            if (day < 19) {
                return "水瓶座";
            } else {
                return "双鱼座";
            }
        }
        if (month == 3) {
            if (day < 21) {
                return "双鱼座";
            } else {
                return "白羊座";
            }
        }
        if (month == 4) {
            if (day < 20) {
                return "白羊座";
            } else {
                return "金牛座";
            }
        }
        if (month == 5) {
            if (day < 21) {
                return "金牛座";
            } else {
                return "双子座";
            }
        }
        if (month == 6) {
            if (day < 22) {
                return "双子座";
            } else {
                return "巨蟹座";
            }
        }
        if (month == 7) {

            if (day < 23) {
                return "巨蟹座";
            } else {
                return "狮子座";
            }
        }
        if (month == 8) {
            if (day < 23) {
                return "狮子座";
            } else {
                return "处女座";
            }
        }
        if (month == 9) {
            if (day < 23) {
                return "处女座";
            } else {
                return "天枰座";
            }
        }
        if (month == 10) {
            if (day < 23) {
                return "天枰座";
            } else {
                return "天蝎座";
            }
        }
        if (month == 11) {
            if (day < 21) {
                return "天蝎座";
            } else {
                return "射手座";
            }
        }
        if (month == 12) {
            if (day < 21) {
                return "射手座";
            } else {
                return "魔蝎座";
            }
        }
        return "";
    }
}
