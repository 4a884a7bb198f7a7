/*
 * Binds a list of JSON strings to coupon rows. Each row view is inflated once by resource name,
 * and its three text views are cached in a ViewHolder stored as the view's tag, so recycled rows
 * skip the lookups. Every bind parses that row's JSON again.
 */
package com.valrevo.shuiyusdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevo.shuiyusdk.utils.SYUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 领券中心列表，每行是一张代金券的 JSON（字段 price / name / endTime），布局 sy_item_coupon
 */
public class CouponListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mDatas;

    public CouponListAdapter(Context context, List<String> datas) {
        mContext = context;
        // The list is kept by reference, so the caller's changes appear after
        // notifyDataSetChanged.
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the layout's root parameters without
            // adding the row itself.
            convertView = LayoutInflater.from(mContext).inflate(SYUtils.getResId(mContext, "R.layout.sy_item_coupon"), parent, false);
            holder = new ViewHolder();
            holder.sy_tv_price = convertView.findViewById(SYUtils.getResId(mContext, "R.id.sy_tv_price"));
            holder.sy_tv_msg_01 = convertView.findViewById(SYUtils.getResId(mContext, "R.id.sy_tv_msg_01"));
            holder.sy_tv_msg_02 = convertView.findViewById(SYUtils.getResId(mContext, "R.id.sy_tv_msg_02"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Missing fields become empty text through optString; a row that is not valid JSON
            // keeps whatever its recycled view showed before.
            JSONObject json = new JSONObject(mDatas.get(position));
            holder.sy_tv_price.setText(json.optString("price"));   //面额
            holder.sy_tv_msg_01.setText(json.optString("name"));   //名称
            holder.sy_tv_msg_02.setText(json.optString("endTime")); //有效期
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView sy_tv_price;
        TextView sy_tv_msg_01;
        TextView sy_tv_msg_02;
    }
}
