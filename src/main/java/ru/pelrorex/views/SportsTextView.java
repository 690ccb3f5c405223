/*
 * Sets a TextView's typeface and text size from three integer XML attributes. The type (0 headers,
 * 1 articles, 2 comments) picks the FontUtils keys, the style picks normal or bold, and the size
 * picks small or big. These values are applied once, during construction. setSportsTextStyle
 * applies the typeface again but leaves the size as it is. A code outside the handled ones throws
 * IllegalArgumentException.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import ru.pelrorex.R;
import ru.pelrorex.utils.FontUtils;

/**
 * Класс кастомно заюзывает шрифты
 *
 */
public class SportsTextView extends TextView {

	/**
	 * Value 0 is the default whenever an attribute is missing: small size, normal style, headers
	 * type.
	 */
	private int mTextSize = 0;
	private int mTextStyle = 0;
	private int mTextType = 0;
	/**
	 * When true, the size from XML or the theme is left unchanged.
	 */
	private boolean shouldUseSystemSize;

	public SportsTextView(final Context context) {
		super(context);
		this.init(context, null);
	}

	public SportsTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs);
	}

	public SportsTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.init(context, attrs);
	}

	private void init(final Context context, final AttributeSet attrs) {
		this.initValues(context, attrs);
		this.setValues();
	}

	/**
	 * With null attrs, for example from the one-argument constructor, the defaults stay.
	 */
	private void initValues(final Context context, final AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = null;
			try {
				typedArray = context.obtainStyledAttributes(attrs, R.styleable.SportsTextView);
				// The array must be recycled even if a read throws.
				this.mTextSize = typedArray.getInt(R.styleable.SportsTextView_sportsTextSize, this.mTextSize);
				this.mTextStyle = typedArray.getInt(R.styleable.SportsTextView_sportsTextStyle, this.mTextStyle);
				this.mTextType = typedArray.getInt(R.styleable.SportsTextView_sportsTextType, this.mTextType);
				this.shouldUseSystemSize = typedArray.getBoolean(R.styleable.SportsTextView_sportsUseSystemSize, false);
			} finally {
				if (typedArray != null) {
					typedArray.recycle();
				}
			}
		}
	}

	private void setValues() {
		// Typeface and size are set independently, so either can be skipped without affecting the
		// other.
		this.setValuesTypeface();
		this.setValuesSize();
	}

	private void setValuesTypeface() {
		final Typeface typeface = this.getSportsTypeface();
		// A null typeface, which comes only from a null context, leaves the current typeface in
		// place.
		if (typeface != null) {
			super.setTypeface(typeface);
		}
	}

	private void setValuesSize() {
		if (!shouldUseSystemSize) {
			// The unit is dip. Example: size 1 with type 2 uses FontUtils.getSizeBig(context,
			// "font_size_comments").
			super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getSportsTextSize());
		}
	}

	/**
	 * Получить ключ для шрифта в зависимости от выбранного типа
	 *
	 * @return
	 */
	private String getKeyType() {
		final String key;
		// getKeySize switches on the same field, so type and size keys always belong to the same
		// category.
		switch (this.mTextType) {
			case 0:
				key = "font_type_headers";
				break;
			case 1:
				key = "font_type_articles";
				break;
			case 2:
				key = "font_type_comments";
				break;
			default:
				throw new IllegalArgumentException("Font type is not registered");
		}
		return key;
	}

	/**
	 * Получить ключ для размера шрифта в зависимости от выбранного
	 *
	 * @return
	 */
	private String getKeySize() {
		final String key;
		switch (this.mTextType) {
			case 0:
				key = "font_size_headers";
				break;
			case 1:
				key = "font_size_articles";
				break;
			case 2:
				key = "font_size_comments";
				break;
			default:
				throw new IllegalArgumentException("Font type is not registered");

		}
		return key;
	}

	/**
	 * Получить размер шрифта. По дефолту задается 0, то есть настройка.
	 *
	 * @return
	 */
	private int getSportsTextSize() {
		final int textSize;
		// Code 0 derives the small size from the big one through FontUtils.getSizeSmall; code 1
		// uses the big size directly.
		switch (this.mTextSize) {
			case 0:
				textSize = FontUtils.getSizeSmall(this.getSportsTextSizeBig());
				break;
			case 1:
				textSize = this.getSportsTextSizeBig();
				break;
			default:
				throw new IllegalArgumentException("Font size is not registered");
		}
		return textSize;
	}

	private int getSportsTextSizeBig() {
		// Gives size 0 when there is no context.
		return super.getContext() == null ? 0 : FontUtils.getSizeBig(super.getContext(), this.getKeySize());
	}

	/**
	 * Получить шрифт в зависимости от выбранного стиля
	 *
	 * @return
	 */
	private Typeface getSportsTypeface() {
		if (super.getContext() == null) {
			return null;
		}
		switch (this.mTextStyle) {
			case 0:
				return FontUtils.getTypefaceNormal(this.getContext(), this.getKeyType());
			case 1:
				return FontUtils.getTypefaceBold(this.getContext(), this.getKeyType());
			default:
				throw new IllegalArgumentException("Unregistered style of text");
		}
	}

	/**
	 * Only the typeface is reapplied. An unknown style throws here, after mTextStyle has already
	 * been stored.
	 */
	public void setSportsTextStyle(final int textStyle) {
		this.mTextStyle = textStyle;
		this.setValuesTypeface();
	}
}
