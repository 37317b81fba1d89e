/*
 * Renders skins as list rows and loads each row in stages. getView reuses row views through a
 * SkinViewHolder. A skin whose data isn't loaded yet gets a blank 160x320 placeholder and starts
 * loadSkin with an AdapterRefreshCallback, which later renames the entry and refreshes the list.
 * Loaded skins go to bindView, which either starts the image load, shows a placeholder, or shows
 * the scaled front view and fades the row in.
 */
package com.miravo.mcgoggles.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SkinListAdapter extends CharacterListAdapter {

	private LayoutInflater inflater;
	private ArrayList skins;
	private DisplayMode appType = DisplayMode.UNKNOWN;
	private ListView listView;

	public SkinListAdapter(Context context, ArrayList list, DisplayMode appType,ListView listView) {
		super(context, list,appType,listView);
		this.appType = appType;
		skins = list;
		inflater = LayoutInflater.from(context);
		this.listView = listView;
	}
	@Override
	public int getCount() {
		return skins.size();
	}

	@Override
	public Object getItem(int position) {
		return skins.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SkinViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.character_details_list_view,
					null);
			holder = new SkinViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.label);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.root = convertView;
			convertView.setTag(holder);
		} else {
			holder = (SkinViewHolder) convertView.getTag();
		}
		// Records which row this possibly reused view now shows.
		holder.position = position;
		
		Skin item = (Skin) getItem(position);
		
		if (!item.skinLoaded){
			holder.label.setText("");
			holder.image.setImageBitmap(Bitmap.createBitmap(160,320,Bitmap.Config.ALPHA_8));

			item.loadSkin(context,new AdapterRefreshCallback(this),holder,position);
			
		}else{
			if (holder.position == position){
				bindView(holder, item, position);
			}
		}
		
		return convertView;
	}
	private void bindView(SkinViewHolder holder, Skin item, int position) {

		if (item.image == null && !item.imageLoaded){
			if (holder.position == position){
				// The bitmap returned here is shown at once, and the SkinDataCallback carries the
				// load on for this position.
				Bitmap result = item.loadSkinImage(context,new SkinDataCallback(this,position),holder,position);
				holder.image.setImageBitmap(result);	
			}
		}else if (item.image == null || item.image.getFrontView() == null){
			holder.image.setImageBitmap(Bitmap.createBitmap(160,320,Bitmap.Config.ALPHA_8));
		}else{
			
			holder.image.setImageBitmap(Bitmap.createScaledBitmap(item.image.getFrontView(), 160, 320,false));
			holder.label.setText(item.name);

			AnimationState state = holder.fadeState;

			// A fresh state marked running is made when the holder has none or its state is for
			// this same row, so the row shows at full alpha with no fade. A view reused from row 3
			// for row 7 keeps row 3's state, and the 750 ms fade starts only if that state is
			// neither running nor finished.
			if (state == null || state.position == position) {

				holder.root.clearAnimation();

				state = new AnimationState(this,position);
				holder.fadeState = state;
				holder.fadeState.running = true;

				holder.root.setAlpha(1.0f);
			}

			if (!state.running && !state.finished) {

				holder.root.setAlpha(0);
				holder.root.animate()
						.alpha(1.0f)
						.setDuration(750)
						.setListener(
								new FadeListener(this,
										holder.root,state));
			}
		}
	}

}
