/*
 * Immutable row model. The private constructor is reached only through the two factories, so a row
 * is fixed at creation as either an item or a header.
 */
package ru.pelrorex.common.objects;

/**
 * A row of a sectioned list: either an item, or a section header with its title.
 */
public class SectionAdapterItem<T> {

    private final T mItem;
    private final String mSectionTitle;
    /**
     * This flag alone tells headers from items; a title does not, since newSectionHeader also
     * accepts a null title.
     */
    private final boolean mIsSectionHeader;

    private SectionAdapterItem(T item, String sectionTitle, boolean isSectionHeader) {
        mItem = item;
        mSectionTitle = sectionTitle;
        mIsSectionHeader = isSectionHeader;
    }

    /**
     * Plain item rows always have a null section title.
     */
    public static <T> SectionAdapterItem<T> newItem(T item) {
        return new SectionAdapterItem<T>(item, null, false);
    }

    /**
     * The item may be null for a header that carries only its title.
     */
    public static <T> SectionAdapterItem<T> newSectionHeader(T item, String sectionTitle) {
        return new SectionAdapterItem<T>(item, sectionTitle, true);
    }

    /**
     * For a header, this is whatever item was passed in, possibly null.
     */
    public T get() {
        return mItem;
    }

    public String getSectionTitle() {
        return mSectionTitle;
    }

    public boolean isSectionHeader() {
        return mIsSectionHeader;
    }
}
