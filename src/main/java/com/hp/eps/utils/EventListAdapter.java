/*
 * Binds Event objects to rows of an event list, reusing each row's views through a ViewHolder kept
 * as the view tag. For each row, getView picks the favorite icons from the selection flag, builds
 * the description from job status, printer and sharing, and adds lock and share icons unless the
 * current tab is shared-with-me. The selection flag and request type are changed by showChechBox,
 * hideCheckBox and setCurrentRequestType and read only when a row is bound.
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
import com.hp.eps.model.Event;

/**
 * Adapter for eventlist
 */
public class EventListAdapter extends ArrayAdapter<Event> {
    /**
     * Used only to inflate new rows.
     */
    private LayoutInflater mLayoutInflater;
    private static final String TAG = "HistoryListAdapter";
    /** Flag for multifile selection */
    private boolean mIsMultiFileSelection = false;
    /** tab selected */
    private String mCurrentRequestType = Constants.TYPE_ALL;
    /**
     * Gives access to resources and to the shared-event check.
     */
    private Context mContext = null;

    /**
     * 
     * @param context
     * @param TextViewResourceId
     */
    @SuppressWarnings("static-access")
    public EventListAdapter(Context context, int TextViewResourceId) {
        super(context, TextViewResourceId);
        mLayoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "getView called");
        // This holder is replaced by the tagged one when the row is recycled.
        ViewHolder holder = new ViewHolder();

        String desc = null;
        if (convertView == null) {
            // Inflated with no parent, so the list does not supply layout params for the row root.
            convertView = mLayoutInflater.inflate(R.layout.event_listitem, null);
            holder.mGrayoutFrame = convertView.findViewById(R.id.grayout_view);
            holder.mSelectionFavoriteImage = (ImageView) convertView.findViewById(R.id.item_favoriteImage);
            holder.mThumbnail = (ImageView) convertView.findViewById(R.id.item_thumbnail);
            holder.mTitle = (TextView) convertView.findViewById(R.id.item_title);
            holder.mDescription = (TextView) convertView.findViewById(R.id.item_desc);
            holder.mDate = (TextView) convertView.findViewById(R.id.item_date);
            holder.mThumbnailFavoriteIcon = (ImageView) convertView.findViewById(R.id.favorite_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Event event = getItem(position);

        // In selection mode the favorite checkbox image is shown and the thumbnail heart hidden;
        // otherwise a non-favorite's heart is INVISIBLE rather than GONE, so it keeps its space in
        // the row.
        if (mIsMultiFileSelection) {
            holder.mSelectionFavoriteImage.setVisibility(View.VISIBLE);
            holder.mThumbnailFavoriteIcon.setVisibility(View.GONE);

        } else {
            holder.mSelectionFavoriteImage.setVisibility(View.GONE);
            holder.mThumbnailFavoriteIcon.setVisibility(event.mIsfavourite ? View.VISIBLE : View.INVISIBLE);
        }
        // Set in both modes so the checkbox image always matches mIsfavourite.
        holder.mSelectionFavoriteImage.setBackgroundResource(event.mIsfavourite ? R.drawable.checked_fav_icon
                : R.drawable.unchecked_fav_icon);

        holder.mThumbnail.setImageBitmap(event.mThumbnailBitmap);
        // Status matching ignores case. Any other non-null status leaves desc null, so the
        // description is blank. A recycled row first loses the status icon and grayout it showed.
        holder.mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.mGrayoutFrame.setVisibility(View.GONE);
        if (event.mJobStatus != null) {
            if (event.mJobStatus.equalsIgnoreCase(Constants.PROCESSING)) {
                // Example: a processing status with printer name P gives the sending label, a
                // space and P; a null printer gives an empty description.
                desc = event.mPrinterName != null ? mContext.getResources().getString(R.string.sending) + " " + event.mPrinterName
                        : "";
                holder.mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_processing, 0);
                holder.mGrayoutFrame.setVisibility(View.VISIBLE);
            } else if (event.mJobStatus.equalsIgnoreCase(Constants.FAILED)) {
                desc = event.mPrinterName != null ? mContext.getResources().getString(R.string.failed_to) + " "
                        + event.mPrinterName : "";
                holder.mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
                holder.mGrayoutFrame.setVisibility(View.VISIBLE);
            } else if (event.mJobStatus.equalsIgnoreCase(Constants.COMPLETED)
                    || event.mJobStatus.equalsIgnoreCase(Constants.NOT_ALLOWED)) {
                desc = event.mPrinterName != null ? mContext.getResources().getString(R.string.sent_to) + " " + event.mPrinterName
                        : "";
                holder.mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.mGrayoutFrame.setVisibility(View.GONE);
            }
            // 4 pixels between the title text and its status icon, applied for any non-null
            // status.
            holder.mTitle.setCompoundDrawablePadding(4);
        } else {
            // With no status the description is just the printer name, which may be null.
            desc = event.mPrinterName;
        }

        // A shared event overrides any status text with the shared-by label and the owner's email.
        if (Utility.isSharedEvent(event.mOwnerName, mContext)) {
            desc = mContext.getString(R.string.shared_by) + " " + event.mFileOwnerEmail;
        }

        holder.mTitle.setText(event.mEventName);
        holder.mDate.setText(Utility.getFormatDate(event.mLastUpdateDate));
        holder.mDescription.setText(desc);

        // mCurrentRequestType must not be null, since equals is called on it.
        if (mCurrentRequestType.equals(Constants.TYPE_SHARED_WITH_ME)) {
            holder.mDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.mDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {

            // Boolean.parseBoolean gives true only for "true" in any case and false for null, so
            // the lock shows only for locked events that are not shared.
            holder.mDate.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    (Boolean.parseBoolean(event.mIsLocked) && !Utility.isSharedEvent(event.mOwnerName, mContext)) ? mContext
                            .getResources().getDrawable(R.drawable.ic_lock) : null, null);

            // The share icon depends on mIsShared alone.
            holder.mDescription.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    Boolean.parseBoolean(event.mIsShared) ? mContext.getResources().getDrawable(R.drawable.ic_share) : null,
                    null);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return super.getCount();

    }

    /**
     * Views of one row, kept in its tag so recycled rows skip findViewById; mSearchHeader is never
     * assigned in this adapter.
     */
    static final class ViewHolder {
        public TextView mSearchHeader;
        public ImageView mThumbnail;
        public TextView mTitle;
        public TextView mDate;
        public TextView mDescription;
        public ImageView mSelectionFavoriteImage;
        public View mGrayoutFrame;
        public ImageView mThumbnailFavoriteIcon;
    }

    /**
     * To show checkbox against each item
     */
    public void showChechBox() {
        // Rows change only when they are next bound, since getView reads this flag.
        mIsMultiFileSelection = true;
    }

    /**
     * To hide checkbox
     */
    public void hideCheckBox() {
        mIsMultiFileSelection = false;
    }

    public void setCurrentRequestType(String requestType) {
        // Affects only rows bound after the call.
        this.mCurrentRequestType = requestType;
    }
}
