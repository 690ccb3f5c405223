package ru.pelrorex.common.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.pelrorex.SportsApplication;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.category.object.CategoryData;
import ru.pelrorex.common.CommonUtils;

/**
 * Single app-wide instance. The holder class is loaded on the first instance() call, so the object
 * is created lazily and exactly once.
 */
public class CategoriesProvider {

    private SportsApplication mApp;
    private Context           mContext;
    private List<CategoryData> mCategories;

    private CategoriesProvider() {}

    public static CategoriesProvider instance() {
        return SingletonHolder.sCategoriesProvider;
    }

    private static class SingletonHolder {
        private static final CategoriesProvider sCategoriesProvider = new CategoriesProvider();
    }

    /**
     * Must run before anything that needs the application or its context. Fills the categories
     * with the supported sports and their names.
     */
    public void init(SportsApplication app) {
        mApp = app;
        mContext = mApp.getApplicationContext();
        mCategories = new ArrayList<CategoryData>();
        for (int id : DEFINED.SUPPORTED_CATEGORIES) {
            mCategories.add(new CategoryData(id, CommonUtils.getSportNameById(id, mContext)));
        }
    }

    /**
     * Never returns null. Before init or with no matching id, a new empty CategoryData is
     * returned on every miss.
     */
    public CategoryData findCategory(int id) {
        if (mCategories != null) {
            Iterator<CategoryData> iterator = mCategories.iterator();
            while (iterator.hasNext()) {
                CategoryData data = iterator.next();
                if (data.getId() == id) {
                    return data;
                }
            }
        }
        return new CategoryData();
    }
}
