/*
 * Fills printer list rows from PrinterInfo items and reuses recycled rows through a ViewHolder
 * stored as the row's tag. Each call sets the printer name, then styles the icons, progress bar,
 * text colour and status text by printer type. Remote rows also pick an icon and a status string
 * from the connection and printer states.
 */
package com.hp.eps.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hp.eps.R;
import com.hp.eps.constants.Constants;
import com.hp.eps.model.PrinterInfo;

/**
 * Only local and remote printers get status styling. Rows of any other type only have their name set.
 */
public class PrinterListAdapter extends ArrayAdapter<PrinterInfo> {

	private LayoutInflater mLayoutInflater;
	private Context mContext;

	static final class ViewHolder {
		public ImageView mStatusIcon;
		public ProgressBar mProgressBar;
		public TextView mPrinterName;
		public TextView mPrinterConnectionState;
		public ImageView mPrinterTypeIcon;

	}

	public PrinterListAdapter(Context context, int resource, String requestType) {
		super(context, resource);
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The views are looked up only when a new row is inflated; for a recycled row, the holder
		// saved in its tag is read back below instead.
		ViewHolder viewHolder = new ViewHolder();

		View rowView = convertView;

		if (rowView == null) {

			rowView = mLayoutInflater.inflate(R.layout.printer_list_item, null);

			viewHolder.mStatusIcon = (ImageView) rowView
					.findViewById(R.id.printer_status_icon);
			viewHolder.mProgressBar = (ProgressBar) rowView
					.findViewById(R.id.printer_status_progressBar);
			viewHolder.mPrinterName = (TextView) rowView
					.findViewById(R.id.printer_name);
			viewHolder.mPrinterConnectionState = (TextView) rowView
					.findViewById(R.id.printer_connection_state);
			viewHolder.mPrinterTypeIcon = (ImageView) rowView
					.findViewById(R.id.printer_icon);

			// Storing the holder on the row lets later calls that receive this row as convertView
			// skip the findViewById lookups.
			rowView.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();

		final PrinterInfo item = getItem(position);
		String printer_state = null;
		holder.mPrinterName.setText(item.mPrinterName);

		// local (nearby) printer
		if (item.mPrinterType == Constants.PRINTER_TYPE_LOCAL) {

			// A local printer shows a fixed nearby icon and no status text; GONE removes the
			// progress bar from the layout, while INVISIBLE keeps the space of the status text.
			holder.mStatusIcon.setBackgroundResource(R.drawable.local_nearby);
			holder.mStatusIcon.setVisibility(View.VISIBLE);
			holder.mPrinterConnectionState.setVisibility(View.INVISIBLE);
			holder.mPrinterTypeIcon
					.setBackgroundResource(R.drawable.d_arrow_selector);
			holder.mProgressBar.setVisibility(View.GONE);
			holder.mPrinterName.setTextColor(Color.WHITE);

		}

		// remote printer, status shown once known
		else if (item.mPrinterType == Constants.PRINTER_TYPE_REMOTE) {

			holder.mPrinterTypeIcon
					.setBackgroundResource(R.drawable.d_arrow_selector);

			// A remote printer shows a spinner and no status icon until both its connection state
			// and its printer state are known.
			holder.mStatusIcon.setVisibility(View.GONE);
			holder.mProgressBar.setVisibility(View.VISIBLE);

			
			// Both strings must be non-null because the branches below call equalsIgnoreCase on
			// them.
			if(item.mConnectionState !=null && item.mPrinterState !=null){
				holder.mProgressBar.setVisibility(View.GONE);
				holder.mStatusIcon.setVisibility(View.VISIBLE);

				// Offline takes priority over any printer state. When online, a printer state
				// equal to the ready constant (case ignored) gives the ready icon, and any other
				// printer state falls to the warning icon.
				if (item.mConnectionState.equalsIgnoreCase(Constants.CONNECTION_STATE_OFFLINE)) {

					holder.mStatusIcon.setBackgroundResource(R.drawable.remote_offline);
					holder.mPrinterName.setTextColor(Color.GRAY);
					printer_state = mContext
							.getString(R.string.printer_status_offline);
				} else if (item.mConnectionState.equalsIgnoreCase(Constants.CONNECTION_STATE_ONLINE)
						&& item.mPrinterState.equalsIgnoreCase(Constants.PRINTER_STATE_READY)) {

					holder.mStatusIcon.setBackgroundResource(R.drawable.remote_online);
					holder.mPrinterName.setTextColor(Color.WHITE);
					printer_state = mContext
							.getString(R.string.printer_status_ready);
				}

				else if (item.mConnectionState.equalsIgnoreCase(Constants.CONNECTION_STATE_ONLINE)
						&& !item.mPrinterState.equalsIgnoreCase(Constants.PRINTER_STATE_READY)) {

					holder.mStatusIcon.setBackgroundResource(R.drawable.remote_error);
					holder.mPrinterName.setTextColor(Color.WHITE);
					printer_state = mContext
							.getString(R.string.printer_status_warning);
				}

				// If the connection state matches neither offline nor online, printer_state stays
				// null, so the status text is set to null.
				holder.mPrinterConnectionState.setVisibility(View.VISIBLE);
				holder.mPrinterConnectionState.setText(printer_state);

			}

		}
		return rowView;

	}

}
