/*
 * Shows FTP folders and files in a list, one reused row per FTPItem with a folder or file icon,
 * the item name and its date.
 */
package com.hp.eps.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hp.eps.R;
import com.hp.eps.constants.Constants;
import com.hp.eps.model.FTPItem;

public class FTPChildListAdapter extends ArrayAdapter<FTPItem> {

    private LayoutInflater mLayoutInflater;

    public FTPChildListAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup partent) {
        // A recycled row is reused as it is; every view in it is rewritten below, so no earlier
        // content remains.
        View eventView = convertView;

        if (null == eventView) {
            eventView = mLayoutInflater.inflate(R.layout.eventitem, null);

        }

        FTPItem event = getItem(position);

        // mFTPItemType must be non-null; any type other than FTPTYPE_FOLDER is drawn with the file
        // icon.
        if (event.mFTPItemType.equals(Constants.FTPTYPE_FOLDER)) {
            ImageView imgeview = (ImageView) eventView.findViewById(R.id.item_image);
            imgeview.setBackgroundResource(R.drawable.ftp_child_icon);

        } else {
            ImageView imgeview = (ImageView) eventView.findViewById(R.id.item_image);
            imgeview.setBackgroundResource(R.drawable.icon_file);
        }

        TextView tv = (TextView) eventView.findViewById(R.id.item_title);
        tv.setText(event.mFTPItemName);

        TextView tv1 = (TextView) eventView.findViewById(R.id.item_desc);
        // The date string is shown as stored, without formatting.
        tv1.setText(event.mFTPItemdate);

        return eventView;
    }

}
