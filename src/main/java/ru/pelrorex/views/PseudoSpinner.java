/*
 * Makes a TextView look like a dropdown and show, on click, an AlertDialog with a single-choice
 * list built from the current adapter, with the row at mSelected checked. Picking a row stores its
 * index, notifies the object listener and then the index listener, shows the item's text and
 * closes the dialog. setSelection changes the choice from code and can notify only the index
 * listener. Both setAdapter overloads reset the choice to the first item without notifying anyone.
 */
package ru.pelrorex.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import ru.pelrorex.khl.R;

public class PseudoSpinner extends TextView {

	/**
	 * Index of the current item in mAdapter; it is passed to the dialog as the checked row.
	 */
	private int mSelected;
	private ListAdapter mAdapter;
	private Context mContext;
	private String mDropDownName;

	/**
	 * Both fields are replaced on every click and cleared only when a row is picked.
	 */
	private AlertDialog mDropDownDialog;
	private AlertDialog.Builder mBuilder;

	private int mLastOrientation;

	/**
	 * The two listeners are independent; a row picked in the dialog fires both, while setSelection
	 * fires only this one.
	 */
	private OnSpinnerItemSelected mListener;

	private OnSpinnerItemSelectedListener mOnSpinnerItemSelectedListener;

	public PseudoSpinner(final Context context) {
		super(context);
		this.mContext = context;
		this.init();
	}

	public PseudoSpinner(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.init();
	}

	private void init() {
		this.setBackgroundResource(R.drawable.btn_dropdown_light);
		// setPadding takes raw pixels, so these 10s do not scale with screen density.
		this.setPadding(10, 0, 10, 0);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setSingleLine(true);

		this.setOnClickListener(new OnSpinnerClickListener());
	}

	/**
	 * Уведомить о выборе подписчика.
	 *
	 * @param object
	 *            выбранный объект
	 */
	private void notifyListenerWithAdapterItem(final Object object) {
		if (this.mOnSpinnerItemSelectedListener != null) {
			this.mOnSpinnerItemSelectedListener.apply(object);
		}
	}

	/**
	 * Уведомить о выборе подписчика.
	 *
	 * @param index
	 *            индекс выбранного объекта
	 */
	private void notifyListenerWithIndex(final int index) {
		if (this.mListener != null) {
			this.mListener.onSelect(index);
		}
	}

	private void createAndShowDropDown() {
		// mBuilder must already be set up by the click handler, because the dialog is created from
		// it.
		this.mDropDownDialog = this.mBuilder.create();
		// Closing by a touch outside does not go through dismissDropDown, so the old dialog and
		// builder stay referenced until the next click replaces them.
		this.mDropDownDialog.setCanceledOnTouchOutside(true);
		this.mDropDownDialog.show();
		this.mLastOrientation = this.mContext.getResources().getConfiguration().orientation;
	}

	private void dismissDropDown() {
		// The null check makes a second call a no-op.
		if (this.mDropDownDialog != null) {
			this.mDropDownDialog.dismiss();
			this.mDropDownDialog = null;
			this.mBuilder = null;
		}
	}

	public void setSelection(final int index) {
		this.setSelection(index, true);
	}

	/**
	 * mAdapter must be set and index must be valid for it. The text changes only when the item is
	 * non-null.
	 */
	public void setSelection(final int index, final boolean notifyListener) {
		this.mSelected = index;
		final Object object = this.mAdapter.getItem(index);
		if (object != null) {
			this.setText(object.toString());
		}
		if (notifyListener) {
			this.notifyListenerWithIndex(index);
		}
	}

	public int getSelectedItemPosition() {
		return this.mSelected;
	}

	public void setDropDownName(final String dropDownName) {
		this.mDropDownName = dropDownName;
	}

	/**
	 * Установить адаптер в fixed варианте, в котором объекты приводятся к строке. <b>Примечание!</b> установить текст
	 * для данного view не получится, он будет заменен текстом первого элемента.
	 *
	 * @param adapter
	 */
	public void setAdapter(final ArrayAdapter adapter) {
		this.mAdapter = adapter;
		this.mSelected = 0;

		// Unlike the ListAdapter overload, this one never hides the view, and an empty adapter
		// gives "". Both overloads reset mSelected to the first item.
		if (this.mAdapter.getCount() != 0) {
			this.setVisibility(View.VISIBLE);
			this.setText(this.mAdapter.getItem(0).toString());
		} else {
			this.setText("");
		}
	}

	/**
	 * Таким уж образом устанавливается пустой и не пустой листы
	 */
	public void setAdapter(final ListAdapter adapter) {
		this.mAdapter = adapter;
		this.mSelected = 0;
		// An empty adapter hides the view with GONE, so it takes no layout space. A non-empty one
		// shows the first item's text.
		if (this.mAdapter.isEmpty()) {
			this.setVisibility(View.GONE);
			this.setText(null);
		} else {
			this.setText(this.mAdapter.getItem(0).toString());
			this.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Листенер клика по элементу
	 *
	 * @param listener
	 */
	public void setOnSpinnerItemSelectedListener(final OnSpinnerItemSelected listener) {
		this.mListener = listener;
	}

	/**
	 * Листинер клика по элементу с передачей этого элемента.
	 *
	 * @param listener
	 */
	public void setOnSpinnerItemSelectedListener(final OnSpinnerItemSelectedListener listener) {
		this.mOnSpinnerItemSelectedListener = listener;
	}

	/**
	 * Uses INVISIBLE, which keeps the layout space, unlike the GONE used by setAdapter. Does
	 * nothing when no adapter is set.
	 */
	public void handleChangesSetInvisible() {
		if (this.mAdapter != null) {
			if (this.mAdapter.getCount() == 0) {
				this.setVisibility(View.INVISIBLE);
			} else {
				this.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Листенер, который принимает только индекс
	 *
	 */
	public interface OnSpinnerItemSelected {
		public void onSelect(int index);
	}

	private class OnSpinnerClickListener implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
			// A new builder on each click makes the dialog show the adapter and selection as they
			// are now.
			PseudoSpinner.this.mBuilder = new AlertDialog.Builder(PseudoSpinner.this.mContext);

			if (PseudoSpinner.this.mAdapter != null) {
				// With no adapter the dialog opens with no list, only a title if one is set.
				PseudoSpinner.this.mBuilder.setSingleChoiceItems(PseudoSpinner.this.mAdapter, PseudoSpinner.this.mSelected,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(final DialogInterface dialog, final int index) {
								PseudoSpinner.this.mSelected = index;
								final Object object = PseudoSpinner.this.mAdapter.getItem(index);
								// The object listener runs before the index listener, and the text
								// changes only after both return.
								PseudoSpinner.this.notifyListenerWithAdapterItem(object);
								PseudoSpinner.this.notifyListenerWithIndex(index);
								PseudoSpinner.this.setText(object.toString());
								PseudoSpinner.this.dismissDropDown();
							}
						});
			}
			if (PseudoSpinner.this.mDropDownName != null) {
				PseudoSpinner.this.mBuilder.setTitle(PseudoSpinner.this.mDropDownName);
			}
			PseudoSpinner.this.createAndShowDropDown();
		}

	}

	/**
	 * Листенер, передающий сам выбранный объект.
	 *
	 */
	interface OnSpinnerItemSelectedListener {
		/**
		 * Package-private, so only code in this package can implement it.
		 */
		public void apply(Object object);
	}
}
