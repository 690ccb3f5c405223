/*
 * Adapts a list of PhotoData to a list view: count and items are read from photoDataList, which
 * setItems or setPhotoDataList replace before refreshing the view. Rows are inflated from the
 * gallery item layout. Each new row gets a ViewKeeper as its tag, and that holder is reused when
 * the view is recycled.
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

import ru.pelrorex.api.photo.object.PhotoData;
import ru.pelrorex.khl.R;

public class PhotoAdapter extends BaseAdapter {
    private ArrayList<PhotoData> photoDataList = new ArrayList<>();
    LayoutInflater mInflater;

    public PhotoAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return getPhotoDataList().size();
    }

    @Override
    public PhotoData getItem(int position) {
        // A position at or past the end gets a new empty PhotoData instead of an exception, so
        // getItemId still has an object to read; a negative position still throws.
        return getPhotoDataList().size() > position ? getPhotoDataList().get(position) : new PhotoData();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewKeeper holder;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.gallery_item_listview, null, true);
            holder = new ViewKeeper();
            convertView.setTag(holder);
        } else {
            holder = (ViewKeeper) convertView.getTag();
        }

        return convertView;
    }

    public void setItems(ArrayList<PhotoData> photoDataList) {
        setPhotoDataList(photoDataList);
    }

    public ArrayList<PhotoData> getPhotoDataList() {
        return photoDataList;
    }

    public void setPhotoDataList(ArrayList<PhotoData> photoDataList) {
        // Keeps the caller's list itself, not a copy.
        this.photoDataList = photoDataList;
        notifyDataSetChanged();
    }

    /**
     * Inner holder for a row's image, text view and position, reached through its getters and
     * setters.
     */
    public class ViewKeeper {
        private ImageView img;
        private TextView text;
        private int position;

        public int getPosition () {
            return position;
        }

        public void setPosition (int position) {
            this.position = position;
        }

        public TextView getText () {
            return text;
        }

        public void setText (TextView text) {
            this.text = text;
        }

        public ImageView getImg () {
            return img;
        }

        public void setImg (ImageView img) {
            this.img = img;
        }
    }
}
