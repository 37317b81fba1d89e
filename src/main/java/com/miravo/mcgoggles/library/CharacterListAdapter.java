package com.miravo.mcgoggles.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class CharacterListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items;

	private DisplayMode mode = DisplayMode.UNKNOWN;
	private ListView listView = null;
	protected Context context = null;
	public BaseAdapter adapter;

	public CharacterListAdapter(Context context, ArrayList itemsIn,
			DisplayMode mode, ListView listview) {
		this.context = context;
		this.mode = mode;

		items = itemsIn;
		inflater = LayoutInflater.from(context);
		this.listView = listview;
		this.adapter = this;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Ids equal positions, so they are not stable when items change.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need to reinflate it.
		// We only inflate a new View when the convertView supplied by ListView
		// is null.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.character_details_list_view, null);

			// Creates a ViewHolder and store references to the two children
			// views.
			holder = new ViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.label);
			holder.image = (ImageView) convertView.findViewById(R.id.image);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView and
			// the ImageView.
			holder = (ViewHolder) convertView.getTag();
		}

		// Every item must be a SkinBitmap, or this cast throws ClassCastException.
		holder.label.setText(((SkinBitmap) items.get(position))
				.getDisplayName());

		switch (mode) {
		case HEADCRAFT:
			Bitmap thumbnail = ((SkinBitmap) items.get(position))
					.getThumbnail();
			// Scaled to its own size, this makes a copy.
			Bitmap scaledThumb = Bitmap.createScaledBitmap(thumbnail,
					thumbnail.getWidth(), thumbnail.getHeight(),
					false);
			holder.image.setImageBitmap(scaledThumb);
			break;
		case PAPERCRAFT:
		case MCGOGGLES:
			Bitmap headThumb = ((SkinBitmap) items.get(position))
					.getFrontBitmap();
			// Scales by 5 without filtering, so pixel edges stay sharp. For example, a 10x10
			// bitmap becomes 50x50.
			headThumb = Bitmap.createScaledBitmap(headThumb,
					headThumb.getWidth() * 5, headThumb.getHeight() * 5, false);
			holder.image.setImageBitmap(headThumb);
			break;
		// Other modes leave whatever image the recycled row already held.
		default:
			break;
		}
		return convertView;
	}
}
