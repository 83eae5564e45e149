package com.download.demo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelor.yuemo.R;

/**
 * 下载列表：每行一个文件，行的id就是它的序号
 */
class DownloadListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    final MainActivity activity;

    DownloadListAdapter(Context context, MainActivity activity) {
        this.inflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return MainActivity.fileNames.length;
    }

    @Override
    public Object getItem(int position) {
        return MainActivity.fileNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.download_demo_item, parent, false);
        }
        convertView.setId(position);
        ((TextView) convertView.findViewById(R.id.download_name)).setText(MainActivity.fileNames[position]);
        return convertView;
    }
}
