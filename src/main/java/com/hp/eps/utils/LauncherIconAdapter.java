/*
 * Backs a launcher grid of icon-and-label items. Five fixed entries (history, favorites, printers,
 * connect, info) come first, followed by one entry for each FTP record added through setData.
 * Drawable ids and names are kept in two parallel lists filled in the same order, and setIconList
 * pairs them by index into the LauncherIconItem list that the adapter methods read. resetIcons
 * returns the parallel lists to the five fixed entries, but the shown items change only when
 * setData rebuilds the list.
 */
package com.hp.eps.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hp.eps.R;
import com.hp.eps.model.FTP;
import com.hp.eps.model.LauncherIconItem;

import java.util.ArrayList;

public class LauncherIconAdapter extends BaseAdapter {

    private static final int MIN_ITEMS = 4;
    private Context context;
    private ArrayList<LauncherIconItem> mLauncherIconList;
    private static final String TAG = "LauncherIconAdapter";
    private ArrayList<Integer> mThumbnailIDList;
    private ArrayList<String> mIconNamesList;

    public LauncherIconAdapter(Context context, int textViewResourceId) {
        this.context = context;
        mLauncherIconList = new ArrayList<LauncherIconItem>();
        mThumbnailIDList = new ArrayList<Integer>(4);
        mIconNamesList = new ArrayList<String>(4);
        // Both parallel lists are filled in matching order before setIconList pairs them, so index
        // i in one matches index i in the other.
        setInitialThumbId();
        setInitialIconNames();
        setIconList();
    }

    private void setInitialIconNames() {
        String[] infoListName = {
                context.getString(R.string.history),
                context.getString(R.string.favorites),
                context.getString(R.string.printers),
                context.getString(R.string.connect),
                context.getString(R.string.info)
        };

        for (int i = 0; i < infoListName.length; i++) {
            mIconNamesList.add(infoListName[i]);
        }

    }

    private void setInitialThumbId() {
        int[] thumbID = {
                R.drawable.d_history,
                R.drawable.d_favorites,
                R.drawable.d_printers,
                R.drawable.d_connect,
                R.drawable.d_info
        };

        for (int i = 0; i < thumbID.length; i++) {
            mThumbnailIDList.add(Integer.valueOf(thumbID[i]));
        }
    }

    private void setIconList() {
        mLauncherIconList.clear();
        // Loops over the names list, so the ids list must be at least as long; the two lists grow
        // together in every shown path.
        for (int i = 0; i < mIconNamesList.size(); i++) {

            LauncherIconItem icon = new LauncherIconItem(mThumbnailIDList.get(i),
                    mIconNamesList.get(i));
            mLauncherIconList.add(icon);

        }

    }

    @Override
    public int getCount() {
        return mLauncherIconList.size();
    }

    @Override
    public Object getItem(int position) {
        return mLauncherIconList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v;
        // A recycled view is reused as it is; its text and top drawable are overwritten below.
        if (convertView == null) {
            new View(context);
            v = LayoutInflater.from(context).inflate(R.layout.launcher_item, null);

        } else {
            v = convertView;

        }
        TextView tv = (TextView) v.findViewById(R.id.launcher_text);

        try {
            // The icon is drawn above the label; if the resource is missing, the stack trace is
            // printed and the view keeps whatever it showed before.
            tv.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources()
                    .getDrawable(mLauncherIconList.get(position).mDrawableId), null, null);
            tv.setText(mLauncherIconList.get(position).mRepositoryName);

        } catch (Resources.NotFoundException e) {

            e.printStackTrace();
        }

        return v;
    }

    /**
     * Appends rather than replaces: calling setData twice with the same 2 FTP records after
     * construction gives 5 + 2 + 2 = 9 items unless resetIcons runs in between. A null list
     * appends nothing and only rebuilds the shown list.
     */
    public void setData(ArrayList<FTP> FTPList) {

        if (FTPList != null) {

            Log.d(TAG, "FTPList.size() : " + FTPList.size());

            for (int i = 0; i < FTPList.size(); i++) {
                mThumbnailIDList.add(Integer.valueOf(R.drawable.d_ftp));
                mIconNamesList.add(FTPList.get(i).mFTPName);

            }
        }

        setIconList();
        Log.d(TAG, " updated List: " + mLauncherIconList.size());
        // Tells the bound view to redraw from the rebuilt list.
        notifyDataSetChanged();

    }

    public void resetIcons() {

        // Clearing both lists before refilling them keeps them the same length; mLauncherIconList
        // stays as it was until setData calls setIconList.
        mThumbnailIDList.clear();
        mIconNamesList.clear();
        setInitialThumbId();
        setInitialIconNames();

    }
}
