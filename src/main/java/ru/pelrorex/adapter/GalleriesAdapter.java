/*
 * Adapts a photo galleries container to a list: count, items and ids all come from the wrapped
 * PhotoGalleriesData. The one-argument constructor starts with an empty container, and the other
 * takes one from the caller. Rows are inflated from the gallery layout, and each new view gets a
 * ViewKeeper as its tag for reuse. setGalleries swaps the whole container, while setItems and add
 * change the one already held; each then refreshes the list.
 */
package ru.pelrorex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.pelrorex.api.photo.object.PhotoGalleriesData;
import ru.pelrorex.api.photo.object.PhotoGalleryData;
import ru.pelrorex.khl.R;

public class GalleriesAdapter  extends BaseAdapter {
	PhotoGalleriesData mGalleries;
	LayoutInflater mInflater;
	
    
    /**
     * Per-row holder for an image, a text view and the row position.
     */
    public class ViewKeeper {
    	private ImageView img;
    	private TextView text;
    	private int position;
		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public TextView getText() {
			return text;
		}

		public void setText(TextView text) {
			this.text = text;
		}

		public ImageView getImg() {
			return img;
		}

		public void setImg(ImageView img) {
			this.img = img;
		}

    	
    }

	public GalleriesAdapter(Context context) {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGalleries = new PhotoGalleriesData();
	}
	
	public GalleriesAdapter(Context context, PhotoGalleriesData photoGalleries) {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGalleries = photoGalleries;
	}

	@Override
	public int getCount() {
		return mGalleries.getPhotogalleries().size();
	}

	@Override
	public PhotoGalleryData getItem(int position) {
		return mGalleries.getPhotogallery(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The id comes from the gallery at that position rather than from the position itself.
		return mGalleries.getPhotogallery(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewKeeper holder;
		if (convertView == null) {
			// With a null root the attach flag has no effect, so the new row view is returned
			// unattached.
			convertView = mInflater.inflate(
					R.layout.gallery_item_listview, null, true);
			holder = new ViewKeeper();
			convertView.setTag(holder);
		} else {
			holder = (ViewKeeper) convertView.getTag();
		}
		
		return convertView;
	}
	
	public PhotoGalleriesData getGalleries() {
		return mGalleries;
	}

	public void setGalleries(PhotoGalleriesData mGalleries) {
		this.mGalleries = mGalleries;
		notifyDataSetChanged();
	}
	
	public void add(ArrayList<PhotoGalleryData> galleryList) {
		for (PhotoGalleryData galleryData: galleryList) {
			mGalleries.add(galleryData);
		}
		notifyDataSetChanged();
	}
	
	public void setItems(ArrayList<PhotoGalleryData> galleryList){
		// Replaces the list inside the current container, so anyone holding that container from
		// getGalleries sees the change.
		mGalleries.setGalleries(galleryList);
		notifyDataSetChanged();
	}
	
	public ArrayList<PhotoGalleryData> getItems(){
		return mGalleries.getGalleriesArray();
	}

}
