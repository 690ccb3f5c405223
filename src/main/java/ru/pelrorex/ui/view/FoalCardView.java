/*
 * A horizontal, bottom-aligned row that shows a coloured card image next to a number, built from
 * its own inflated layout. The colour is fixed once during construction, from the foalCardType XML
 * attribute. After that only the count can change, through setCardsCount.
 */
package ru.pelrorex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.R;

public class FoalCardView extends LinearLayout {
    private TextView mTextView;
    private ImageView mImageView;
    private int mType;

    public FoalCardView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FoalCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FoalCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Every constructor funnels here, and the attribute is read before initCard runs so the card
     * uses the final mType.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.FoalCardView);
            // A value of 1 means red; anything else, including no attributes (mType 0), means
            // yellow.
            mType = styledAttrs.getInt(R.styleable.FoalCardView_foalCardType, 0);
            // Recycling returns the TypedArray to the system pool, so it must not be read after
            // this line.
            styledAttrs.recycle();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        inflate(context, ru.pelrorex.khl.R.layout.te_foal_view_layout, this);
        mImageView = (ImageView) findViewById(ru.pelrorex.khl.R.id.foal_view_card);
        mTextView = (TextView) findViewById(ru.pelrorex.khl.R.id.foal_view_count);
        initCard();
    }

    private void initCard() {
        if (mType == 1) {
            setCard(getResources().getColor(ru.pelrorex.khl.R.color.foal_view_red_card));
        } else {
            setCard(getResources().getColor(ru.pelrorex.khl.R.color.foal_view_yellow_card));
        }
    }

    private void setCard(int color) {
        // The image becomes a plain colour block whose size comes entirely from the layout,
        // because a ColorDrawable has no intrinsic size.
        mImageView.setImageDrawable(new ColorDrawable(color));
    }

    public void setCardsCount(int count) {
        // The count is written as plain decimal text, so 0 shows as "0". The view never hides
        // itself, so callers control its visibility.
        mTextView.setText(String.valueOf(count));
    }
}
